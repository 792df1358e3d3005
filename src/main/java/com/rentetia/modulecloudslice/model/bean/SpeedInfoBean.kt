/*
 * Holds three integer speed settings with defaults.
 */
package com.rentetia.modulecloudslice.model.bean

import java.io.Serializable

data class SpeedInfoBean(
    var printSpeed: Int = 50,
    var initialLayerSpeed: Int = 25,
    var travelSpeed: Int = 100,
): Serializable {
    /**
     * Copies every field in place, so this instance keeps its identity.
     */
    fun update(s: SpeedInfoBean) {
        printSpeed = s.printSpeed
        initialLayerSpeed = s.initialLayerSpeed
        travelSpeed = s.travelSpeed
    }

}
