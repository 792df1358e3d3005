/*
 * Serializable record of media URLs, link settings, time range, size and optional nested Advance
 * children.
 */
package com.rentetia.modulemodel.model.bean

import java.io.Serializable

/**
 * All parameters have defaults, allowing construction with no arguments.
 */
data class Advance(
  var id: String = "",
  var position: Int = 0,
  var name: String = "",
  var pictureUrl: String = "",
  var videoUrl: String = "",
  var isJump: Boolean = false,
  var linkType: Int = 0,
  var linkUrl: String = "",
  var startDate: Long = 0,
  var endDate: Long = 0,
  var keepTime: Int = 0,
  var type: Int = 0,
  var width: Double = 0.0,
  var height: Double = 0.0,
  var title: String = "",
  var tag: String = "",
  var showPos: Int = 0,
  var children: List<Advance>? = null
) : Serializable
