/*
 * Holds retraction settings that can be copied in place or checked against their defaults.
 */
package com.rentetia.modulecloudslice.model.bean

import java.io.Serializable

data class TravelInfoBean(
    var enableRetraction: Boolean = true,
    var retractionDistance: Int = 8,
    var retractionSpeed: Int = 100,
): Serializable {
    fun update(t: TravelInfoBean) {
        enableRetraction = t.enableRetraction
        retractionDistance = t.retractionDistance
        retractionSpeed = t.retractionSpeed
    }

    /**
     * Compares against literal copies of the constructor defaults, so changing a default above
     * also needs a change here.
     */
    fun isDefault(): Boolean {
        return retractionDistance == 8 && retractionSpeed == 100 && enableRetraction
    }
}
