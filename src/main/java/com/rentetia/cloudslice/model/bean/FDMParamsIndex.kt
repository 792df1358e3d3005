package com.rentetia.cloudslice.model.bean

/**
 * value holds the string key for each reading or control; match on value rather than constant
 * name, since several differ, e.g. K1Feed is "feedState" and K1WithSelfTest is "withSelfTest".
 */
enum class FDMParamsIndex(val value: String) {
    /**
     * 热床温度
     */
    BedTemp("bedTemp"),

    /**
     * 喷嘴温度
     */
    NozzleTemp("nozzleTemp"),

    /**
     * 打印速度
     */
    FeedratePct("feedratePct"),

    /**
     * 当前位置
     */
    Position("position"),

    /**
     * 当前打印数量
     */
    CurPrintNum("curPrintNum"),

    /**
     * 喷头风扇
     */
    Fan1("fan1"),

    /**
     * 灯光
     */
    LedLight("ledLight"),

    /**
     * 挤出量
     */
    FlowratePct("flowratePct"),

    /**
     * 偏移量
     */
    ZOffset("zOffset"),

    /**
     * 模型风扇
     */
    ModelFan("modelFan"),

    /**
     * 辅助风扇
     */
    AuxiliaryFan("auxiliaryFan"),

    /**
     * 腔体风扇
     */
    CaseFan("caseFan"),

    /**
     * 进料
     */
    K1Feed("feedState"),

    /**
     * 一键回原点开启后，运动到初始位置
     */
    K1WithSelfTest("withSelfTest"),

    /**
     * 当前打印速度类型 	纯数字 0-3 速度等级，0：关闭静音模式， 1：开启静音模式， 2:平衡模式， 9：疾速模式
     */
    K1SpeedType("speedType"),

    /**
     * 一键校准标准位
     */
    CombinationTest("combinationTest"),

    /**
     * 多色
     */
    DevicesCFS("devicesCFS"),

    /**
     * 腔体温度
     */
    BoxTemp("boxTemp"),


}
