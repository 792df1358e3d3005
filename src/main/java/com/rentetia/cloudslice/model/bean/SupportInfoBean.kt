/*
 * Holds the support settings of an FDM slice: whether support is generated, placement and pattern
 * codes, overhang angle and infill rate. Two default holders, one for the angle and one for the
 * density, carry default, min and max strings; updateDefaultBean overwrites them from server
 * parameters and the getters read them with hard-coded fallbacks. reset, enableReset and the
 * per-field reset methods restore or compare against placement 1, pattern 5 and these holder
 * values, while isDefault and update work against another bean.
 */
package com.rentetia.cloudslice.model.bean

data class SupportInfoBean(
    var generateSupport: Boolean = false, // 是否生成支撑
    var supportPlacement: Int = 1, // 放置范围： 0全部 1 仅平台
    var supportPattern: Int = 5, // 支撑结构
    var supportOverhangAngle: Float = 60F, // 最大悬垂角（60） [45, 90]
    var supportInfillRate: Float = 30F, // 支撑填充率  [0, 100]
) : BaseFdmSliceParams<SupportInfoBean>() {

    /**
     * 支撑角度默认值
     */
    private val supportAngleDefault: SPDefaultChildAtomBean = SPDefaultChildAtomBean().apply {
        this.defaultValue = "60.0"
        this.maxValue = "90.0"
        this.minValue = "45.0"
    }

    /**
     * 支撑密度默认值
     */
    private val supportInfillRateDefault: SPDefaultChildAtomBean = SPDefaultChildAtomBean().apply {
        // Runs once during construction, after the constructor parameters are set, so the stored
        // default follows the pattern given then: 5 gives "30.0", any other value "20.0"; later
        // pattern changes do not rewrite it.
        this.defaultValue =
            when (this@SupportInfoBean.supportPattern) {
                5 -> "30.0"
                else -> "20.0"
            }
        this.maxValue = "100.0"
        this.minValue = "0.0"
    }


    /**
     * 描述当前是否有与默认值不同的参数
     */
    fun enableReset(d: SupportInfoBean?): Boolean {
        // Ignores generateSupport. With a bean given, true when any of the other four fields
        // differs; with null, compares against placement 1, pattern 5 and the holder defaults, so
        // pattern 3 alone makes it true.
        return if (d != null) {
            d.supportPlacement != supportPlacement || d.supportPattern != supportPattern ||
                    d.supportOverhangAngle != supportOverhangAngle || d.supportInfillRate != supportInfillRate
        } else {
            supportPlacement != 1 ||
                    supportPattern != 5 ||
                    supportOverhangAngle != getAngleDefault() ||
                    supportInfillRate != getDensityDefault()
        }
    }

    /**
     * Compares the same five fields a data class would; floats use compareTo, so NaN equals NaN
     * while 0.0 and -0.0 differ, consistent with the Float hashes used in hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SupportInfoBean) return false

        if (generateSupport != other.generateSupport) return false
        if (supportPlacement != other.supportPlacement) return false
        if (supportPattern != other.supportPattern) return false
        if (supportOverhangAngle.compareTo(other.supportOverhangAngle) != 0) return false
        if (supportInfillRate.compareTo(other.supportInfillRate) != 0) return false

        return true
    }

    fun getAngleDefault(): Float {
        return supportAngleDefault.getDefaultValue(60F)
    }

    fun getAngleMax(): Float {
        return supportAngleDefault.getMaxValue(90F)
    }

    fun getAngleMin(): Float {
        return supportAngleDefault.getMinValue(45F)
    }

    /**
     * The current pattern only picks the fallback handed to the holder, 30F for pattern 5 and 20F
     * otherwise; the stored default string is whatever construction or updateDefaultBean left.
     */
    fun getDensityDefault(): Float {
        return when (supportPattern) {
            5 -> supportInfillRateDefault.getDefaultValue(30F)
            else -> supportInfillRateDefault.getDefaultValue(20F)
        }
    }

    fun getDensityMax(): Float {
        return supportInfillRateDefault.getMaxValue(100F)
    }

    fun getDensityMin(): Float {
        return supportInfillRateDefault.getMinValue(0F)
    }

    override fun hashCode(): Int {
        var result = generateSupport.hashCode()
        result = 31 * result + supportPlacement.hashCode()
        result = 31 * result + supportPattern.hashCode()
        result = 31 * result + supportOverhangAngle.hashCode()
        result = 31 * result + supportInfillRate.hashCode()
        return result
    }

    override fun reset() {
        generateSupport = false
        supportPlacement = 1
        supportPattern = 5
        // Pattern is set to 5 before getDensityDefault runs, so the density default is read with
        // the pattern-5 fallback of 30F.
        supportOverhangAngle = getAngleDefault()
        supportInfillRate = getDensityDefault()
    }

    /**
     * With a null defaultBean, each per-field reset falls back to the same value reset would
     * assign.
     */
    fun resetGenerate(defaultBean: SupportInfoBean?) {
        generateSupport = defaultBean?.generateSupport ?: false
    }

    fun resetInfillRate(defaultBean: SupportInfoBean?) {
        // Reads the pattern at call time, so resetting the pattern first can change which density
        // fallback applies.
        supportInfillRate = defaultBean?.supportInfillRate ?: getDensityDefault()
    }

    fun resetOverhangAngle(defaultBean: SupportInfoBean?) {
        supportOverhangAngle = defaultBean?.supportOverhangAngle ?: getAngleDefault()
    }

    fun resetPattern(defaultBean: SupportInfoBean?) {
        supportPattern = defaultBean?.supportPattern ?: 5
    }

    fun resetPlacement(defaultBean: SupportInfoBean?) {
        supportPlacement = defaultBean?.supportPlacement ?: 1
    }

    override fun toString(): String {
        return "SupportInfoBean(generateSupport=$generateSupport, supportPlacement=$supportPlacement, " +
                "supportPattern=$supportPattern, supportOverhangAngle=$supportOverhangAngle, " +
                "supportInfillRate=$supportInfillRate)"
    }

    /**
     * Only supportOverhangAngle and supportInfillRate reach a holder, with overDefaultView passed
     * through; any other key is skipped.
     */
    override fun updateDefaultBean(defaultParams: List<SPDefaultChildren>, overDefaultView: Boolean) {
        defaultParams.forEach {
            when (it.key) {
                "supportOverhangAngle" -> {
                    supportAngleDefault.update(
                        it,
                        overDefaultView
                    )
                }
                "supportInfillRate" -> {
                    supportInfillRateDefault.update(
                        it,
                        overDefaultView
                    )
                }
                else -> {
                }
            }
        }
    }

    /**
     * With support on, every field must match d; with it off, only the on/off flag is compared. A
     * null d counts as default exactly when support is off.
     */
    override fun isDefault(d: SupportInfoBean?): Boolean {
        return if (d != null) {
            if (generateSupport) {
                d.generateSupport == generateSupport &&
                        d.supportPlacement == supportPlacement &&
                        d.supportPattern == supportPattern &&
                        d.supportOverhangAngle == supportOverhangAngle &&
                        d.supportInfillRate == supportInfillRate
            } else {
                d.generateSupport == generateSupport
            }
        } else {
            !generateSupport
        }
    }

    /**
     * Unless isReset is true, also pulls d's default holders into this bean's own holder objects,
     * which stay the same instances because they are vals.
     */
    override fun update(d: SupportInfoBean, isReset: Boolean) {
        generateSupport = d.generateSupport
        supportPlacement = d.supportPlacement
        supportPattern = d.supportPattern
        supportOverhangAngle = d.supportOverhangAngle
        supportInfillRate = d.supportInfillRate
        if (isReset) {
            return
        }
        this.supportAngleDefault.update(d.supportAngleDefault)
        this.supportInfillRateDefault.update(d.supportInfillRateDefault)
    }
}
