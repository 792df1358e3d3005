/*
 * Represents one filament that a G-code file uses: its type, color text, ids, an optional CFS port
 * and the mass used in grams, with a way to turn the color text into an Android color int.
 */
package com.rentetia.cloudslice.model.bean

import android.graphics.Color
import java.io.Serializable

data class GCodeFilamentsItemBean(
    var filamentId: String,
    var filamentType: String = "",
    var filamentsColor: String = "",
    var cId: String = "",
    var cfsPort: CFSIotPortBean? = null,
    var use:Double? = null //  耗材使用质量/G
) : Serializable {

    // 标识实际耗材与G-Code耗材不符合， 或者耗材数量发生变化
    var emptyPortHint = false

    /**
     * Text longer than 9 characters is cut at its first "-" before conversion, and any exception
     * from the conversion or from Color.parseColor returns default.
     */
    fun getColor(default: Int): Int {
        return runCatching {
            Color.parseColor(
                if (filamentsColor.length > 9) {
                    val split = filamentsColor.split("-")

                    if (split.isNotEmpty()) {
                        CFSIotPortBean.toHexColor(split[0])
                    } else CFSIotPortBean.toHexColor(filamentsColor)
                } else CFSIotPortBean.toHexColor(filamentsColor)
            )
        }.getOrNull() ?: default
    }

    fun isUnknown(): Boolean {
        return filamentType.isEmpty() || filamentsColor.isEmpty()
    }

    /**
     * Prefers the port's cId over the other item's own cId, while type, color and use stay as they
     * were.
     */
    fun update(gCodeFilamentsItemBean: GCodeFilamentsItemBean) {
        cfsPort = gCodeFilamentsItemBean.cfsPort
        cId = gCodeFilamentsItemBean.cfsPort?.cId ?: gCodeFilamentsItemBean.cId
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as GCodeFilamentsItemBean

        if (filamentType != other.filamentType) return false
        if (filamentsColor != other.filamentsColor) return false

        return true
    }

    /**
     * Matches equals, so items that differ only in ids, port, use or emptyPortHint count as one
     * key in hash collections.
     */
    override fun hashCode(): Int {
        var result = filamentType.hashCode()
        result = 31 * result + filamentsColor.hashCode()
        return result
    }
}
