/*
 * Holds one place result: optional geometry plus name and vicinity strings that default to empty,
 * and is serializable.
 */
package com.rentetia.location

import java.io.Serializable

data class GPlaceInfoBean (
    var geometry:GPlaceGeometryBean?=null,
    var name:String="",
    var vicinity:String="",
):Serializable {
    override fun toString(): String {
        return "GPlaceInfoBean(geometry=$geometry, name='$name', vicinity='$vicinity')"
    }
}
