/*
 * Holds one printer device type as read from JSON by Gson, covering build volume, G-code, nozzle,
 * slicing and package metadata, and answers model checks by comparing internalName against fixed
 * codes. Most checks strip spaces and ignore case, while the R-code checks compare exactly.
 * Equality and hashing rest on the inherited id alone, so beans in sets or maps match by id even
 * when their other fields differ.
 */
package com.rentetia.cloudslice.model.bean

import com.google.gson.annotations.SerializedName
import unnamed.DeviceTypeManager

data class DeviceTypeInfoBean(
    var xSize: Int = 0,
    var ySize: Int = 0,
    var zSize: Int = 0,
    var thumbnail: String? = null,
    var seriesId: String = "1",//默认是1
    var buildPlateShape: Int? = null,
    var originAtCenter: Boolean? = null,
    var heatedBed: Boolean? = null,
    var gcodeFlavor: Int = 0,
    var nozzleSize: Float = 0f,
    var startGcode: String = "",
    var endGcode: String = "",
    //兼容返回的字段名可能不一致
    @SerializedName(value = "internalName", alternate = ["printerIntName"])
    var internalName: String = "",
    var zDirection: Int = 1,//打印机竖直方向
    var isPrintMultiples: Boolean = false,
    var multipleMax: Int = 999,
    var multipleMin: Int = 1,
    var tag: Int = -1,//标签类型
    var isBuiltInNetwork: Boolean = false,//默认不支持联网
    var dbId: String = "",
    var isGiven: Boolean = false,
    var printerDeviceId: String = "",
    var slugVer: Int? = null,
    var additional: ArrayList<Int>? = null,
    var engineVersion: String = "",

    //默认打印机参数是否选中
    var hotItem: DeviceHotItemBean? = null,
    //是否支持cfs， 双色/多色
    var multicolor: Boolean? = false,
    //是否支持腔体温度
    var cavityTemperature: Boolean? = false,
    var strictMatchGcode: Boolean? = false,
    var speedRegulationMode: String? = null,
    @SerializedName("zipUrl")val zipUrl: String = "",
    var nozzleDiameter: List<String>? = null,
    var zipMap: Map<String, String>? = null,
    var printer: Printer? = null,
    //选择的打印机配置的直径
    var chooseNozzleDiameter: String? = null,
    //国际化字段
    var descriptionI18n: String? = null,
    var supMaterialType: List<String>? = null,

    var showVersion: String? = null,

    var customPrinter : HashMap<String ,Any>? = null,
    var zipHomeUrl: String? = null,
    var version: String? = null,

    var slicePrinterName: String? = null,
    //打印机切片展示的版本
    var sliceDisplayVersions:List<String>? = null,
    var deviceType: String? = null,
    var nozzleCount: Int = 1,
) : DeviceTypeBaseEntity() {

    // These three are body properties, so the generated copy and component functions leave them
    // out, and so do equals, hashCode and toString here.
    var hasSelected = false
    var printerVersion = ""
    var dn = ""

    fun isF022(): Boolean {
        // Every space is removed and case is ignored, so "f 022" matches. The other F-code checks
        // follow the same pattern.
        return internalName.replace(" ", "").equals("F022", true)
    }

    fun isF005(): Boolean {
        return internalName.replace(" ", "").equals("F005", true)
    }

    fun isF033(): Boolean {
        return internalName.replace(" ", "").equals("F033", true)
    }

    fun isF039(): Boolean {
        return internalName.replace(" ", "").equals("F039", true)
    }

    fun isF030(): Boolean {
        return internalName.replace(" ", "").equals("F030", true)
    }

    fun isF027(): Boolean {
        return internalName.replace(" ", "").equals("F027", true)
    }

    /**
     * 是否支持CFS
     */
    fun isSupportCFS(): Boolean {
        // multicolor is nullable, so both null and false give false.
        return multicolor == true
    }

    fun isR012(): Boolean {
        // This is an exact comparison with no space removal or case folding, so "r012" or "R012 "
        // does not match, unlike the F-code checks.
        return internalName == "R012"
    }

    fun isR009OrR012(): Boolean {
        return internalName == "R009" || internalName == "R012"
    }

    fun showLcdCut(): Boolean {
        // This is true for R009, R027 and R012, which is the isR009OrR012 set plus R027.
        return internalName == "R009" || internalName == "R027" || internalName == "R012"
    }

    fun engineSupportSlice(): Boolean {
        // Because isNotBlank is used, a whitespace-only engineVersion counts as not supporting
        // slicing.
        return engineVersion.isNotBlank()
    }

    fun engineSupportTree(): Boolean {
        // Because isNotEmpty is used, a whitespace-only version passes here even though
        // engineSupportSlice rejects it. "fdm48" in any case is excluded: "FDM48" gives false and
        // "fdm50" gives true.
        return engineVersion.isNotEmpty() && !engineVersion.equals("fdm48", true)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass means a subclass instance never equals a plain DeviceTypeInfoBean.
        if (javaClass != other?.javaClass) return false

        other as DeviceTypeInfoBean

        // Only the inherited id decides equality, and every other field is ignored.
        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        // This matches equals, so equal beans always share a hash.
        return id.hashCode()
    }

    fun is3DPrintMill(): Boolean {
        // The result is true when zSize is at least 99999, or when DeviceTypeManager.isMillType
        // accepts the trimmed inherited name. A null name stays null through the safe call.
        return zSize >= 99999 || DeviceTypeManager.isMillType(name?.trim())
    }

    /**
     * 是否需要隐藏初始状态
     */
    fun hideFirstStatus(): Boolean {
        // This is true for F001, F002, F003 and F005 after space removal and without regard to
        // case, so every bean for which isF005 is true also returns true here.
        return internalName.replace(" ", "")
            .equals("F001", true) ||
                internalName.replace(" ", "")
                    .equals("F002", true) ||
                internalName.replace(" ", "")
                    .equals("F003", true) ||
                internalName.replace(" ", "")
                    .equals("F005", true)
    }

    fun isK1ForName(): Boolean {
        // Spaces are removed before comparing, so "CR-K1 Max" becomes "CR-K1Max" and matches, and
        // "k1c" matches through the case-insensitive comparison.
        return internalName.replace(" ", "").equals("CR-K1Max", true)
                || internalName.replace(" ", "").equals("CR-K1", true)
                || internalName.replace(" ", "").equals("GS-01", true)
                || internalName.replace(" ", "").equals("K1C", true)
    }

    fun isK2Plus(): Boolean {
        return internalName.replace(" ", "")
            .equals("F008", true)
    }

    fun isDefaultSelected(): Boolean {
        // A missing hotItem counts as not selected.
        return hotItem?.isSelect ?: false
    }

    override fun toString(): String {
        // Only constructor properties are listed. The body properties hasSelected, printerVersion
        // and dn are not printed.
        return "DeviceTypeInfoBean(xSize=$xSize, ySize=$ySize, zSize=$zSize, thumbnail=$thumbnail, seriesId=$seriesId, buildPlateShape=$buildPlateShape, originAtCenter=$originAtCenter, heatedBed=$heatedBed, gcodeFlavor=$gcodeFlavor, nozzleSize=$nozzleSize, startGcode=$startGcode, endGcode=$endGcode, internalName=$internalName, zDirection=$zDirection, isPrintMultiples=$isPrintMultiples, multipleMax=$multipleMax, multipleMin=$multipleMin, tag=$tag, isBuiltInNetwork=$isBuiltInNetwork, dbId=$dbId, isGiven=$isGiven, printerDeviceId=$printerDeviceId, slugVer=$slugVer, additional=$additional, engineVersion=$engineVersion, hotItem=$hotItem, multicolor=$multicolor, cavityTemperature=$cavityTemperature, strictMatchGcode=$strictMatchGcode, speedRegulationMode=$speedRegulationMode, zipUrl=$zipUrl, nozzleDiameter=$nozzleDiameter, zipMap=$zipMap, printer=$printer, chooseNozzleDiameter=$chooseNozzleDiameter, descriptionI18n=$descriptionI18n, supMaterialType=$supMaterialType, showVersion=$showVersion, customPrinter=$customPrinter, zipHomeUrl=$zipHomeUrl, version=$version, slicePrinterName=$slicePrinterName, sliceDisplayVersions=$sliceDisplayVersions)"
    }

}
