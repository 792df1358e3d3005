/*
 * Gathers one print job's material, printer, key-value print settings, timing, thumbnail and
 * G-code content in a Serializable bean.
 */
package com.rentetia.cloudslice.model.bean

import java.io.Serializable
import java.util.HashMap

/**
 * By default id, printId and printTaskId are empty, times are zero, material is a new
 * MaterialBaseEntity and kvParams an empty HashMap.
 */
data class PostParameterBean(
  var id: String = "",
  var name: String? = null,

  var material: MaterialBaseEntity? = MaterialBaseEntity(),

  var printer: DeviceTypeBaseEntity? = null,
  //参数 打印配置信息
  var kvParams: HashMap<String, String>? = HashMap(),

  //产品Id
  var productId: String? = "",

  var type: Int? = null,

  var printId: String = "",

  var printTaskId: String = "",

  var printTime: Long = 0,

  var printStartTime: Long = 0,

  var printEndTime: Long = 0,

  var thumbnail: String? = "",

  var content: GCodeContentBean? = null,

  var isUpload: Boolean = false,

  var isCutImport: Boolean = false
) : Serializable
