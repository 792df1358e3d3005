/*
 * Serializable data holder pairing a named polygon's float coordinates with its center.
 */
package com.rentetia.moduledevices.model.bean

import java.io.Serializable

data class ModelPolygonInfoBean(
    var polygon : FloatArray,
    val center : FloatArray,
    val name : String
):Serializable
