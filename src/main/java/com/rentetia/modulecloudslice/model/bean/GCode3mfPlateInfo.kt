/*
 * One plate's string key-value parameters, null until set.
 */
package com.rentetia.modulecloudslice.model.bean

import java.io.Serializable

data class GCode3mfPlateInfo(
    var kvParams: HashMap<String, String>? = null,//轻量级kv存储
):Serializable
