/*
 * Serializable result pairing sectioned area entries with a list of tag strings.
 */
package com.rentetia.location.model

import java.io.Serializable

data class AreaLocationResult(
    val datas: ArrayList<AreaSectionLocationBean>,
    val tags:ArrayList<String>):
    Serializable
