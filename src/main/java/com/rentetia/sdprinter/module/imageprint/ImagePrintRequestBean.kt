package com.rentetia.sdprinter.module.imageprint

import java.io.Serializable

/**
 * 生成请求Bean
 */
data class ImagePrintRequestBean(
  var base: String?,
  var up: String?,
  var model: String?,
  var smooth: String?,
  var isSmooth: Boolean,
  var isBack: Boolean,
) : Serializable
