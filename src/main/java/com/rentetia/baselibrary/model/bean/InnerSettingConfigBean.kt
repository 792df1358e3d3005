/*
 * Holds a set of configuration values as one immutable object: nested settings objects, lists of
 * entries, two string IDs, boolean switches and an integer. Every property has a default, so any
 * value that is not supplied stays null, false or 0.
 */
package com.rentetia.baselibrary.model.bean

import java.io.Serializable

/**
 * Java serialization of an instance throws NotSerializableException if any non-null property
 * value, including list elements, is not itself Serializable at runtime.
 */
data class InnerSettingConfigBean(
    val widgetCategory: WidgetCategoryConfigBean? = null,
    val raspberryV2: List<RaspCredentialConfigBean>? = null,
    val deviceTutorial: DeviceTutorial? = null,

    val device: List<InnerSettingDeviceConfigBean>? = null,
    val square: SquareInfo? = null,
    val deviceFull: List<InnerSettingDeviceConfigBean>? = null,
    val memberHelp: List<VipHelpInfo?>? = null,
    val printerService: PrinterServiceBean? = null,
    val giftPackSettings: ActiveInfoBean? = null,
    val contentCollcetionDoc: InnerSettingDeviceConfigBean? = null,
    val systemMaintenance: List<SystemTimeInfo>?=null,
    val scoreDimension: List<ScoreDimensionLangBean?>? = null,
    val activityId: String? = null,
    val taskCenterDrawId: String? = null,
    val vipModelSwitch: Boolean = false,
    val discountModelSwitch: Boolean = false,
    val tiroLead: TiroLeadBean? = null,
    val insufficientSpace: Int = 0,
    val exclusiveModelSwitch: Boolean = false,
    val printFileModelSwitch: Boolean = false,
    val noviceModelSwitch: Boolean = false,
    val lightCuringModelSwitch: Boolean = false,
    val configTypeConsoleEmpty: List<WorkbenchGuideBean>? = null
) : Serializable
