/*
 * One segment's label and optional colour; null uses ringColor.
 */
package com.rentetia.moduledevices.module.print.dialog

import java.io.Serializable

data class RingSegment(val text: String, val color: Int? = null):Serializable
