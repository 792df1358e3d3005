package com.rentetia.modulecloudslice.model.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 设备信息
 * @property id 设备id
 * @property name 设备名称
 * @property xSize X尺寸
 * @property ySize Y尺寸
 * @property zSize Z尺寸
 * @property thumbnail 缩略图
 * @property seriesId 设备系列id
 * @property buildPlateShape 配置盘形式  1=长方形 2= 椭圆
 * @property originAtCenter 是否中心原点
 * @property heatedBed 是否加热床
 * @property gcodeFlavor gcode 格式
 * @property nozzleSize 配置喷嘴尺寸
 * @property startGcode 开始G代码
 * @property endGcode 结束G代码
 */
data class DeviceTypeInfoBean(
    @SerializedName(value = "id", alternate = ["deviceId"])
    var id: Long = 0,
    var name: String? = null,
    var xSize: Int = 0,
    var ySize: Int = 0,
    var zSize: Int = 0,
    var thumbnail: String? = null,
    var seriesId: Int = 1,

    //配置盘形式  1=长方形 2= 椭圆
    var buildPlateShape: Int = DevicePlateShape.Rectangle.v,
    //是否中心原点
    var originAtCenter: Boolean = false,
    //是否加热床
    var heatedBed: Boolean = true,
    //gcode 格式
    var gcodeFlavor: Int = 0,
    //配置喷嘴尺寸
    var nozzleSize: Float = 0f,
    //开始G代码
    var startGcode: String = "",
    //结束G代码
    var endGcode: String = "",
    //是否是自定义
    var custom: Boolean = false
) : Serializable {
    /**
     * Copies every field in place, id and seriesId included, so equals and hashCode change too; an
     * instance used as a hash key would no longer be found.
     */
    fun update(infoBean: DeviceTypeInfoBean) {
        id = infoBean.id
        name = infoBean.name
        xSize = infoBean.xSize
        ySize = infoBean.ySize
        zSize = infoBean.zSize
        thumbnail = infoBean.thumbnail
        seriesId = infoBean.seriesId
        buildPlateShape = infoBean.buildPlateShape
        originAtCenter = infoBean.originAtCenter
        heatedBed = infoBean.heatedBed
        gcodeFlavor = infoBean.gcodeFlavor
        nozzleSize = infoBean.nozzleSize
        startGcode = infoBean.startGcode
        endGcode = infoBean.endGcode
        custom = infoBean.custom
    }

    /**
     * Equality uses only id and seriesId; devices differing in size, name or G-code still compare
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as DeviceTypeInfoBean
        if (id != other.id) return false
        if (seriesId != other.seriesId) return false
        return true
    }

    /**
     * Must stay consistent with equals, so only id and seriesId are hashed; id 5, seriesId 2 gives
     * 31*5+2 = 157.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + seriesId
        return result
    }

    /**
     * Prints every field, although equals compares only two.
     */
    override fun toString(): String {
        return "DeviceTypeInfoBean(id=$id, name=$name, xSize=$xSize, ySize=$ySize, zSize=$zSize, " +
                "thumbnail=$thumbnail, seriesId=$seriesId, buildPlateShape=$buildPlateShape, originAtCenter=$originAtCenter, " +
                "heatedBed=$heatedBed, gcodeFlavor=$gcodeFlavor, nozzleSize=$nozzleSize, startGcode=$startGcode, endGcode=$endGcode, custom=$custom)"
    }


    //是否是时间打印 模式
    fun isPrintTimes(): Boolean {
        //这里以Z为大尺寸进行定义
        return zSize >= 99999
    }
}
