/*
 * Immutable serializable record of six text fields, each defaulting to an empty string, so
 * no-argument construction never leaves one null.
 */
package com.rentetia.baselibrary.model.bean

import java.io.Serializable

data class InnerSettingDeviceConfigBean(
    val title: String = "",
    val dec: String = "",
    val link: String = "",
    val pic: String = "",
    val promoModelLink: String = "",
    val sliceTutorial: String = ""
): Serializable
