/*
 * Holds the LCD support settings as a serializable mutable bean. Density 50, minimal distance 5
 * and both switches on are the baseline shared by the constructor defaults, reset and the null
 * fallbacks of the other methods.
 */
package com.rentetia.cloudslice.model.bean

import java.io.Serializable

/**
 * @description lcd 支撑参数
 */
data class LcdSupportParamInfo(
    var supportEnable: Boolean = true,
    var supportPointsDensityRelative: Int = 50,
    var supportPointsMinimalDistance: Float = 5f,
    var padEnable:Boolean = true //底部放置在托盘上
) : Serializable {

    fun isDefault(d: LcdSupportParamInfo?): Boolean {
        return if (d != null) {
            if (d.supportEnable != supportEnable) {
                false
            } else if (d.supportEnable) {
                d.supportPointsDensityRelative == supportPointsDensityRelative && d.supportPointsMinimalDistance == supportPointsMinimalDistance && d.padEnable == padEnable
            } else {
                true
            }
        } else {
            // Without a reference bean, it compares against the same built-in values that reset
            // writes.
            supportEnable && supportPointsDensityRelative == 50 && supportPointsMinimalDistance == 5f && padEnable
        }
    }

    fun reset() {
        supportEnable = true
        supportPointsDensityRelative = 50
        supportPointsMinimalDistance = 5f
        padEnable = true
    }

    fun resetDensity(defaultBean: LcdSupportParamInfo?) {
        supportPointsDensityRelative = defaultBean?.supportPointsDensityRelative ?:50
    }
    fun resetPadEnable(defaultBean: LcdSupportParamInfo?) {
        padEnable = defaultBean?.padEnable ?:true
    }
    fun update(s:LcdSupportParamInfo?) {
        if (s != null) {
            supportEnable = s.supportEnable
            supportPointsDensityRelative = s.supportPointsDensityRelative
            supportPointsMinimalDistance = s.supportPointsMinimalDistance
            padEnable = s.padEnable
        }else{
            reset()
        }
    }
}
