/*
 * Integer identifiers of this package's two notification layout resources.
 */
package com.rentetia.push.zh;

public final class R$layout {
    public static final int upush_bar_image_notification = 2131559836;
    public static final int upush_notification = 2131559837;
}
