/*
 * Enumerates data types, each paired with a fixed integer code v.
 */
package com.rentetia.moduledevices.model.bean

/**
 * The codes run from 0 to 22 in declaration order, so v equals the ordinal for every entry.
 */
enum class BoxDataType(val v:Int) {
    TYPE_LINE(0),
    TYPE_INFO(1),
    TYPE_NET(2),
    TYPE_EDIT(3),
    TYPE_GROUP(4),
    TYPE_DEL(5),
    TYPE_SHARE(6),
    TYPE_VIDEO(7),
    TYPE_VIDEO_DELAY(8),
    TYPE_VIDEO_LCD_DELAY(9),
    TYPE_UPDATE(10),
    TYPE_TF(11),
    TYPE_TF_FORMAT(12),
    TYPE_IP(13),
    TYPE_PAI(14),
    TYPE_LOCAL_FAIL(15),
    TYPE_FEED_BACK(16),
    TYPE_STORAGE_MANAGER(17),
    TYPE_AI(18),
    TYPE_TIME(19),
    TYPE_BOX_AI_CHECK(20),
    TYPE_CFS_SETTING(21),
    TYPE_DRY_SETTING(22)
}
