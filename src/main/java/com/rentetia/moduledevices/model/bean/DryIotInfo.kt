package com.rentetia.moduledevices.model.bean

import android.content.Context

/**
 * Every field defaults to 0 or an empty string, so a report that carries only some properties
 * leaves the rest at these values, and an unreported field cannot be told apart from a reported 0.
 * Left and right box fields mirror each other in name and meaning.
 */
class DryIotInfo(
    /**
     * 协议版本号
     */
    var dryboxVersion: String = "",
    /**
     * 左侧干燥盒累计干燥时间上报
     */
    var dryTimeSumLBox: Int = 0,
    /**
     * 右侧干燥盒累计干燥时间上报
     */
    var dryTimeSumRBox: Int = 0,
    /**
     * 左侧干燥盒 "自动除湿使能"
     */
    var autoDryLBoxEnable: Int = 0,
    /**
     * 左侧干燥盒 "自动除湿湿度阈值"
     */
    var autoDryLBoxHumidityThreshold: Int = 0,
    /**
     * 左侧干燥盒 "自动除湿目标温度"
     */
    var autoDryLBoxTargetTemperature: Int = 0,
    /**
     * 左侧干燥盒 "自动除湿时长"
     */
    var autoDryLBoxDuration: Int = 0,
    /**
     * 左侧干燥盒 "除湿模式使能"
     */
    var autoDryLBoxDehumidifyEnable: Int = 0,
    /**
     * 右侧干燥盒 "自动除湿使能"
     */
    var autoDryRBoxEnable: Int = 0,
    /**
     * 右侧干燥盒 "自动除湿湿度阈值"
     */
    var autoDryRBoxHumidityThreshold: Int = 0,
    /**
     * 右侧干燥盒 "自动除湿目标温度"
     */
    var autoDryRBoxTargetTemperature: Int = 0,
    /**
     * 右侧干燥盒 "自动除湿时长"
     */
    var autoDryRBoxDuration: Int = 0,
    /**
     * 右侧干燥盒 "除湿模式使能"
     */
    var autoDryRBoxDehumidifyEnable: Int = 0,
    /**
     * 声音
     */
    var systemSettingAutoMute: Int = 0,
    /**
     * 干燥盒 "自动照明"
     */
    var systemSettingDryAutoLighting: Int = 0,
    /**
     * "干燥结束时警告音效"
     */
    var systemSettingEndBuzzerAlert: Int = 0,
    /**
     * 干燥盒 "屏幕息屏时间"
     */
    var systemSettingScreenOffTime: Int = 0,
    /**
     * 干燥盒 "屏幕亮度"
     */
    var systemSettingScreenBrightness: Int = 0,
    /**
     * 干燥盒 "温度单位"
     */
    var systemSettingTemperatureUnit: Int = 0,
    /**
     * 干燥盒 "语言"
     */
    var systemSettingLanguage: Int = 0,
    /**
     * 干燥盒 "退火模式"
     */
    var systemSettingAnnealingSwitch: Int = 0,
    /**
     * 干燥盒 "退火温度阶段时长"
     */
    var systemSettingAnnealingTempStep: Int = 0,
    /**
     * 左侧干燥盒中线材1活动
     */
    var filamentLBOXType1: String = "",
    /**
     * 左侧干燥盒中线材2活动
     */
    var filamentLBOXType2: String = "",
    /**
     * 右侧干燥盒中线材1活动
     */
    var filamentRBOXType1: String = "",
    /**
     * 右侧干燥盒中线材2活动
     */
    var filamentRBOXType2: String = "",
    /**
     * 氛围灯状态
     */
    var lightStatus: Int = 0,
    /**
     * RFID设置
     */
    var rfidSet: Int = 0,
    /**
     * 自定义1温度
     */
    var myDrySet1Temp: Int = 0,
    /**
     * 自定义1时间
     */
    var myDrySet1hours: Int = 0,
    /**
     * 自定义2温度
     */
    var myDrySet2Temp: Int = 0,
    /**
     * 自定义2时间
     */
    var myDrySet2hours: Int = 0,
    /**
     * 自定义3温度
     */
    var myDrySet3Temp: Int = 0,
    /**
     * 自定义3时间
     */
    var myDrySet3hours: Int = 0,
    /**
     * 氛围灯 "左侧干燥盒氛围灯数据"
     */
    var lightSetLBox: String = "",
    /**
     * 氛围灯 "右侧干燥盒氛围灯数据"
     */
    var lightSetRBox: String = "",
    /**
     * 故障代码
     */
    var faultCode: Int = 0,

    // ------------- 左侧干燥盒-------------------
    /**
     * 左侧干燥盒 "目标温度"
     */
    var dryStatusLBoxTargetTemperature: Int = 0,
    /**
     * 左侧干燥盒 "当前工作状态"
     * 0 - 关闭
     * 1 - 暂停
     * 2 - 干燥中
     * 3 - 退火中
     * 4 - 自动干燥中（自动除湿）
     */
    var dryStatusLBoxCurrentState: Int = 0,
    /**
     * 左侧干燥盒 "实时温度"
     */
    var dryStatusLBoxRealtimeTemperature: Int = 0,
    /**
     * 左侧干燥盒 "实时湿度"
     */
    var dryStatusLBoxRealtimeHumidity: Int = 0,
    /**
     * 左侧干燥盒 "设置干燥时长"
     */
    var dryStatusLBoxSetDryDuration: Int = 0,
    /**
     * 左侧干燥盒 "剩余干燥时长"
     */
    var dryStatusLBoxRemainingDryDuration: Int = 0,

    // ------------- 右侧干燥盒-------------------
    /**
     * 右侧干燥盒 "目标温度"
     */
    var dryStatusRBoxTargetTemperature: Int = 0,
    /**
     * 右侧干燥盒 "当前工作状态"
     * 0 - 关闭
     * 1 - 暂停
     * 2 - 干燥中
     * 3 - 退火中
     * 4 - 自动干燥中（自动除湿）
     */
    var dryStatusRBoxCurrentState: Int = 0,
    /**
     * 右侧干燥盒 "实时温度"
     */
    var dryStatusRBoxRealtimeTemperature: Int = 0,
    /**
     * 右侧干燥盒 "实时湿度"
     */
    var dryStatusRBoxRealtimeHumidity: Int = 0,
    /**
     * 右侧干燥盒 "设置干燥时长"
     */
    var dryStatusRBoxSetDryDuration: Int = 0,
    /**
     * 右侧干燥盒 "剩余干燥时长"
     */
    var dryStatusRBoxRemainingDryDuration: Int = 0,
) : IotCommonPropertyInfo() {

    // 根据干燥状态，获取状态文本
    fun getStatusText(context: Context, state: Int): String =
        when (state) {
            // These codes must stay in step with the state lists on dryStatusLBoxCurrentState and
            // dryStatusRBoxCurrentState, since both sides share this one mapping. Any code outside
            // 0 to 4, negative ones included, falls through to an empty string, so callers should
            // not assume the text is non-empty. A box whose state was never reported keeps the
            // default 0 and therefore reads as off.
            0 -> "关闭"
            1 -> "暂停"
            2 -> "干燥中"
            3 -> "退火中"
            // Code 4 is automatic dehumidifying; the label leaves out the bracketed note used in
            // the field docs.
            4 -> "自动干燥中"
            else -> ""
        }
}
