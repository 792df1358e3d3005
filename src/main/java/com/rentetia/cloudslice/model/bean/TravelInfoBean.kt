/*
 * Holds the retraction settings (on/off, distance, speed) along with default, maximum and minimum
 * values for distance and speed, which are kept in two private SPDefaultChildAtomBean instances
 * seeded with 8/20/0 and 100/200/50. The public range getters read those beans, so
 * updateDefaultBean, or update when not resetting, changes what reset, the per-field resets and
 * isDefault treat as default. Each per-field reset takes the value from a supplied bean if there
 * is one; otherwise it falls back to those defaults, or to true for enable.
 */
package com.rentetia.cloudslice.model.bean

/**
 * Title: TravelInfoBean
 *
 * Description: 移动
 */
data class TravelInfoBean(
    var enableRetraction: Boolean = true, //启用回抽
    var retractionDistance: Float = 8f, //回抽距离
    var retractionSpeed: Float = 100f, //回抽速度
) : BaseFdmSliceParams<TravelInfoBean>() {

    val distanceDefault get() = distanceDefaultBean.getDefaultValue(8f)
    val distanceMax get() = distanceDefaultBean.getMaxValue(20f)
    val distanceMin get() = distanceDefaultBean.getMinValue(0f)
    val speedDefault get() = speedDefaultBean.getDefaultValue(100f)
    val speedMax get() = speedDefaultBean.getMaxValue(200f)
    val speedMin get() = speedDefaultBean.getMinValue(50f)

    /** 距离默认参数 */
    private val distanceDefaultBean = SPDefaultChildAtomBean().apply {
        defaultValue = "8.0"
        maxValue = "20.0"
        minValue = "0.0"
    }

    /** 速度默认参数 */
    private val speedDefaultBean = SPDefaultChildAtomBean().apply {
        defaultValue = "100.0"
        maxValue = "200.0"
        minValue = "50.0"
    }

    /**
     * The Float comparison is exact, so a distance of 8.01 against a default of 8.0 does not count
     * as default.
     */
    private val isDefaultRd: Boolean
        get() = retractionDistance == distanceDefault

    private val isDefaultRs: Boolean
        get() = retractionSpeed == speedDefault

    /**
     * Retraction is on by default, so the enabled flag itself is the default test.
     */
    private val isDefaultER: Boolean
        get() = enableRetraction

    override fun reset() {
        enableRetraction = true
        retractionDistance = distanceDefault
        retractionSpeed = speedDefault
    }

    /**
     * 重置距离默认值
     */
    fun resetDistance(defaultBean: TravelInfoBean?) {
        retractionDistance = defaultBean?.retractionDistance ?: distanceDefault
    }

    /**
     * 重置enable默认值
     */
    fun resetEnable(defaultBean: TravelInfoBean?) {
        enableRetraction = defaultBean?.enableRetraction ?: true
    }

    /**
     * 重置速度默认值
     */
    fun resetSpeed(defaultBean: TravelInfoBean?) {
        retractionSpeed = defaultBean?.retractionSpeed ?: speedDefault
    }

    override fun updateDefaultBean(
        defaultParams: List<SPDefaultChildren>,
        overDefaultView: Boolean
    ) {
        // Only the two key names below are matched and any other entry is ignored, so no entry can
        // change the default for enable.
        defaultParams.forEach {
            when (it.key) {
                "retractionDistance" -> distanceDefaultBean.update(it, overDefaultView)
                "retractionSpeed" -> speedDefaultBean.update(it, overDefaultView)
            }
        }
    }

    override fun isDefault(d: TravelInfoBean?): Boolean {
        // With a reference bean, all three values must match it; with null, each value is checked
        // against this bean's own configured defaults instead.
        return d?.let {
            it.enableRetraction == enableRetraction && it.retractionDistance == retractionDistance &&
                    it.retractionSpeed == retractionSpeed
        } ?: (isDefaultRd && isDefaultRs && isDefaultER)
    }

    override fun update(d: TravelInfoBean, isReset: Boolean) {
        enableRetraction = d.enableRetraction
        retractionDistance = d.retractionDistance
        retractionSpeed = d.retractionSpeed
        // A reset copies the values only and keeps this bean's current default ranges.
        if (isReset) {
            return
        }
        //默认值
        distanceDefaultBean.update(d.distanceDefaultBean)
        speedDefaultBean.update(d.speedDefaultBean)
    }

}
