/*
 * Holds a material's printing and build-plate temperatures, plus a private holder of default,
 * maximum and minimum values for each, kept as strings. The get*Default/Max/Min methods read those
 * holders, each passing the literal that matches the holder's initial string. reset, isDefault and
 * the single-field resets build on those getters. updateDefaultBean feeds keyed entries into the
 * holders, while update copies another bean's temperatures and, unless resetting, its holders.
 * Equality and hashing use only the two temperatures, so beans with different limits can still be
 * equal.
 */
package com.rentetia.cloudslice.model.bean

/**
 * 材料温度类信息
 * */
data class MaterialExtraInfoBean(
    // 打印温度
    var printingTemperature: Float = 200.0f,
    // 热床温度
    var buildPlateTemperature: Float = 60.0f,
) : BaseFdmSliceParams<MaterialExtraInfoBean>() {
    // 打印温度默认值
    private val printingTempDefault = SPDefaultChildAtomBean().apply {
        // The initial limits agree with the constructor default of 200.0 and with the literals
        // passed in getPrintDefault, getPrintMax and getPrintMin.
        defaultValue = "200.0"
        maxValue = "300.0"
        minValue = "50.0"
    }

    // 热床温度默认值
    private val bedTempDefault = SPDefaultChildAtomBean().apply {
        defaultValue = "60.0"
        maxValue = "120.0"
        minValue = "0.0"
    }

    /**
     * 是否热床温度是默认值
     * */
    private fun isDefaultBt(): Boolean {
        return buildPlateTemperature == getBedDefault()
    }

    /**
     * 是否打印温度是默认值
     * */
    private fun isDefaultPt(): Boolean {
        return printingTemperature == getPrintDefault()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MaterialExtraInfoBean) return false
        // compareTo is used rather than ==, so NaN counts as equal to itself and 0.0 differs from
        // -0.0, which keeps equals in line with the bit-based Float.hashCode.
        if (printingTemperature.compareTo(other.printingTemperature) != 0) return false
        if (buildPlateTemperature.compareTo(other.buildPlateTemperature) != 0) return false
        return true
    }

    /**
     * 热床温度默认值
     * */
    fun getBedDefault(): Float = bedTempDefault.getDefaultValue(60.0f)

    fun getBedMax(): Float = bedTempDefault.getMaxValue(120.0f)

    fun getBedMin(): Float = bedTempDefault.getMinValue(0.0f)

    /**
     * 打印温度默认值
     * */
    fun getPrintDefault(): Float = printingTempDefault.getDefaultValue(200.0f)

    fun getPrintMax(): Float = printingTempDefault.getMaxValue(300.0f)

    fun getPrintMin(): Float = printingTempDefault.getMinValue(50.0f)

    override fun hashCode(): Int {
        var result = printingTemperature.hashCode()
        result = 31 * result + buildPlateTemperature.hashCode()
        return result
    }

    override fun reset() {
        printingTemperature = getPrintDefault()
        buildPlateTemperature = getBedDefault()
    }

    fun resetBuildPlate(defaultBean: MaterialExtraInfoBean?) {
        // The fallback runs only when defaultBean is null; for example, a null argument sets the
        // bed to getBedDefault().
        this.buildPlateTemperature = defaultBean?.buildPlateTemperature ?: getBedDefault()
    }

    fun resetPrinting(defaultBean: MaterialExtraInfoBean?) {
        this.printingTemperature = defaultBean?.printingTemperature ?: getPrintDefault()
    }

    override fun toString(): String {
        return "MaterialExtraInfoBean(printingTemperature=$printingTemperature, buildPlateTemperature=$buildPlateTemperature)"
    }

    override fun updateDefaultBean(defaultParams: List<SPDefaultChildren>, overDefaultView: Boolean) {
        defaultParams.forEach {
            // Entries with any other key are ignored.
            when(it.key){
                "printingTemperature" -> printingTempDefault.update(it, overDefaultView)
                "buildPlateTemperature" -> bedTempDefault.update(it, overDefaultView)
            }
        }
    }

    override fun isDefault(d: MaterialExtraInfoBean?): Boolean {
        // With a reference bean, only its two temperatures are compared. The let block always
        // returns, so the elvis branch, which checks the held defaults, runs only when d is null.
        d?.let {
            return d.printingTemperature == printingTemperature && d.buildPlateTemperature == buildPlateTemperature
        } ?: return isDefaultPt() && isDefaultBt()
    }

    override fun update(d: MaterialExtraInfoBean, isReset: Boolean) {
        this.printingTemperature = d.printingTemperature
        this.buildPlateTemperature = d.buildPlateTemperature
        // A reset copies the temperatures only and keeps this bean's limits.
        if (isReset) return
        printingTempDefault.update(d.printingTempDefault)
        bedTempDefault.update(d.bedTempDefault)
    }
}
