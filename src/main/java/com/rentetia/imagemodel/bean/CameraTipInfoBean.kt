/*
 * Serializable holder pairing a mutable name with a selection flag, which starts unselected.
 */
package com.rentetia.imagemodel.bean

import java.io.Serializable

data class CameraTipInfoBean(var name: String="", var isSelect: Boolean=false):Serializable
