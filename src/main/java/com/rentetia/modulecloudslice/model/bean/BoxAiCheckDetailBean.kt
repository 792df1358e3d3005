package com.rentetia.modulecloudslice.model.bean

import android.content.Context
import com.rentetia.cloudslice.model.bean.GCodeContentBean
import com.rentetia.modulecloudslice.R
import java.io.Serializable
import java.text.DecimalFormat

/**
 * 盒子AI检查详情
 * @param confirmRes Int
 * @param content GCodeContentBean?
 * @param damagePic String
 * @param filamentLen Float?
 * @param filamentRealVolume Float?
 * @param gcodeName String
 * @param id String
 * @param printId String
 * @param size Long
 * @param gcodePic String
 * @constructor
 *
 *
 * @property filament String
 */
data class BoxAiCheckDetailBean(
    var confirmRes: Int,// 确认结果
    val content: GCodeContentBean? = null,// gcode 内容
    val damagePic: String = "",// 盒子进料口损坏图片
    val filamentLen: Float? = null,// 耗材长度
    var filamentRealVolume:Float? = 0f,// 耗材实际消耗体积
    val gcodeName: String,// gcode名称
    val id: String,// 唯一id
    val printId: String,// 打印记录id
    val size: Long,// 大小
    val gcodePic:String,// gcode预览图
) : Serializable {
    /**
     * 盒子耗材消耗量，单位m
     */
    val filament: String
        get() {
            // Volume is divided by 1000 for metres, so 1234.5 gives "1.23m". Null, zero or
            // negative volume shows "--".
            return filamentRealVolume?.takeIf { it > 0 }?.run {
                "${String.format("%.2f", this / 1000)}m"
            } ?: "--"
        }

    fun getLayerCount(context: Context): String {
        // A null, zero or negative layer count shows "-", not the "--" used for filament.
        return content?.layerCount?.takeIf { it > 0 }?.run {
            String.format(context.getString(R.string.m_cs_text_value_layers), content?.layerCount.toString())
        } ?: "-"
    }

    /**
     * 模型尺寸
     */
    val sizeStr: String?
        get() = content?.takeIf { it.x > 0 || it.y > 0 }?.run {
            // Null when content is missing or both x and y are 0. A zero z still prints. Each axis
            // gets two decimals, so 12.5 becomes "12.50".
            String.format("%s x %s x %s", DecimalFormat("0.00").format(content.x), DecimalFormat("0.00").format(content.y), DecimalFormat("0.00").format(content.z))
        }


}
