/*
 * Pairs each named guide constant with an integer index; declaration order does not follow index
 * order.
 */
package com.rentetia.baselibrary.helper

enum class GuideIndex(val index: Int) {
    //模型
    GUIDE_HOME_REC(1), GUIDE_HOME_FOLLOW(0), GUIDE_HOME_GROUP(2), GUIDE_HOME_MODEL(3),
    /**
     * GUIDE_HOME_DEVICE and GUIDE_MODEL_DETAIL both carry 5, so an index alone does not identify
     * one constant.
     */
    GUIDE_HOME_DEVICE(5), GUIDE_MODEL_DETAIL(5), GUIDE_MODEL_DETAIL_2(6), GUIDE_MODEL_DETAIL_3(7),
    GUIDE_MODEL_DETAIL_4(8),GUIDE_MODEL_DETAIL_5(9),
    //切片
    GUIDE_SLICE_DETAIL(10), GUIDE_SLICE_DETAIL_2(11), GUIDE_SLICE_DETAIL_3(12),
    GUIDE_SLICE_DETAIL_4(14),
    //HOME我的
    GUIDE_HOME_MINDE_KEFU(4), GUIDE_HOME_MINDE_ADD(15), GUIDE_HOME_MINDE_VIDEO(16)
}
