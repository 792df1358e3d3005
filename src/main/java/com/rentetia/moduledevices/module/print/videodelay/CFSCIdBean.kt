/*
 * Holds one filament record's brand, type, color, nozzle temperature bounds and pressure advance
 * as strings, each defaulting to empty and Java-serializable.
 */
package com.rentetia.moduledevices.module.print.videodelay

import java.io.Serializable

data class CFSCIdBean(
    var cId: String = "",
    var cBrandName: String = "",
    var filamentType: String = "",
    var name: String = "",
    var filamentsColor: String = "",
    var nozzleTempMin: String = "",
    var nozzleTempMax: String = "",
    var cPressureAdvance: String = ""
) : Serializable
