/*
 * One color change group built by getColorAutoList.
 */
package com.rentetia.cloudslice.model.bean

import java.io.Serializable

data class ColorSameMaterial(
    var items: ArrayList<ColorMaterialItem> = ArrayList(),
    var materialName: String = ""
): Serializable
