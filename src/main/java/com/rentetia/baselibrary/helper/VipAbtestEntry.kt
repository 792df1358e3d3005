/*
 * Maps each VIP A/B test entry point to the string key held in value; entries are grouped by area,
 * and nothing here reads or checks the keys.
 */
package com.rentetia.baselibrary.helper

/**
 * VIP AB 测试入口对应的 key
 */
enum class VipAbtestEntry(val value: String) {
    PROFILE("profile"),
    MEMBER_MODELS("memberModels"),

    MEMBER_MODEL_DETAILS("memberModelDetails"),
    MODEL_DETAILS_FILES("modelDetailsFiles"),

    CLASSIC_CLOUD_SLICING("classicCloudSlicing"),
    CLASSIC_PRINT_FILES("classicPrintFiles"),

    FLOW_SLICER_SLICING("flowSlicerSlicing"),
    FLOW_SLICER_SLICE_LIST("flowSlicerSliceList"),

    TIMELAPSE("timelapse"),

    MEMBER_REWARDS_DETAILS("memberRewardsDetails"),
    MISSIONS("missions"),
    CHECKIN_MAKEUP_CARD("checkinMakeupCard"),

    MAKE_NOW("makeNow")
}
