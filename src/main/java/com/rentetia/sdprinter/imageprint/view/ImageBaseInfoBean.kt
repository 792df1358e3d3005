/*
 * Serializable size option: a display name, image dimensions, a preview width and height, optional
 * scales and a type string.
 */
package com.rentetia.sdprinter.imageprint.view

import java.io.Serializable

data class ImageBaseInfoBean(
    val name: String = "",
    var imageWidth: Int = 0,
    var imageHeight: Int = 0,
    var width: Int = 0,
    var height: Int = 0,
    var scaleX: Float? = null,
    var scaleY: Float? = null,
    var type: String = ""
) : Serializable
