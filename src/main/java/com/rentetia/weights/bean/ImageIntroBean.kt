/*
 * Serializable holder of a required resource id plus a name and description that default to empty.
 */
package com.rentetia.weights.bean

import java.io.Serializable

data class ImageIntroBean(
    var name : String = "",
    var des : String = "",
    var resId : Int,
): Serializable
