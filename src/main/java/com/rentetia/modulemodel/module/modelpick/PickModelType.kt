/*
 * Pick-list modes, each with an integer code v.
 */
package com.rentetia.modulemodel.module.modelpick

enum class PickModelType(val v: Int) {
    NORMAL(1),

    TOPIC(2),

    ACTIVE(3),

    UPLOAD_FOLDER(4),

    COLLECT_FOLDER(5),

    REP_WORK(6),

    BOOST(7);
}
