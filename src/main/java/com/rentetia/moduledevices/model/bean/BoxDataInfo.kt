/*
 * Carries display text and flags for one entry as a serializable data class.
 */
package com.rentetia.moduledevices.model.bean

import java.io.Serializable

/**
 * Every property has a default, so an empty constructor gives an entry with type -1.
 */
data class BoxDataInfo(
        var title: String="",
        var content: String="",
        var isGo: Boolean=false,
        var isCopy: Boolean=false,
        var isLine: Boolean=false,
        var isRed: Boolean=false,
        var type: Int = -1,
        var isContent:Boolean=true,
        var isUpdate: Boolean = false,
        var isTime: Boolean = false
): Serializable
