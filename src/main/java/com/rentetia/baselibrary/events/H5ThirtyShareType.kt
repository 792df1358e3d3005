/*
 * Share-target codes; codes 8 and 9 are not assigned to any value.
 */
package com.rentetia.baselibrary.events

enum class H5ThirtyShareType(val v: Int) {
    WX_IM(1),
    WX_TL(2),
    QQ_IM(3),
    Q_ZONE(4),
    POSTER(5),
    LINK(6),
    FACEBOOK(7),
    X(10),
    INSTAGRAM(11),
    DISCORD(12),
    PINTEREST(13),
    REDDIT(14)
}
