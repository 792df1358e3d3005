package com.rentetia.moduledevices.model.bean

/**
 * AI托管功能属性
 */
enum class TBIotPropertyAITestType(val index:String) {
    /**
     * AI智能托管
     */
    AI_TEST("enableAITest"),
    /**
     * AI失败归户
     */
    AI_FAULT_STOP("enableFaultStop"),
    /**
     * AI首层故障检测
     */
    AI_FIRST_FAULT("firstFaultReminder"),
    /**
     * AI自检
     */
    AI_SELF_TEST("enableSelfTest")
}
