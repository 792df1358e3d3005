/*
 * Serializable quality settings that keep the quality as its integer code plus a line width, and
 * derive layer height from that code.
 */
package com.rentetia.modulecloudslice.model.bean

import java.io.Serializable

/**
 * 质量信息
 */
data class QualityInfoBean(
    var quality: Int = Quality.Medium.v, //质量
    var lineWidth: Float = 0.4f //line width
) : Serializable {

    fun update(qualityInfoBean: QualityInfoBean) {
        quality = qualityInfoBean.quality
        lineWidth = qualityInfoBean.lineWidth
    }

    /**
     * True only for Medium with a line width exactly equal to the 0.4f literal.
     */
    fun isDefault(): Boolean {
        return quality == Quality.Medium.v && lineWidth == 0.4f
    }

    /**
     * 层高
     */
    fun getLayerHeight() : Float{
        // High gives 0.1, Low gives 0.2, and Medium or any unknown code gives 0.15.
        return when(quality){
            Quality.High.v ->{
                0.1F
            }
            Quality.Low.v->{
                0.2F
            }
            else ->{
                0.15F
            }
        }
    }
}
