/*
 * Keeps a print quality code, a layer height and a line width, and reads their defaults and bounds
 * from three SPDefaultChildAtomBean holders that updateDefaultBean fills by key. The High, Medium
 * and Low codes pin the layer height, and only Custom keeps customLayerH; getLayerHeight writes
 * the pinned value back into customLayerH. reset, isDefault and update compare or copy these
 * fields against either the held defaults or another bean.
 */
package com.rentetia.cloudslice.model.bean

/**
 * 画质
 */
data class QualityInfoBean(
    // 画质
    private var quality:Int = Quality.Low.v,
    // 自定义层高
    var customLayerH:Float = 0f,
    // 线宽
    var lineWidth:Float = 0.4f
) : BaseFdmSliceParams<QualityInfoBean>(){

    /**
     * The default quality is held as the string form of the enum's v, so Low is stored as "3".
     */
    private val qualityDefault = SPDefaultChildAtomBean().apply {
        defaultValue = Quality.Low.v.toString()
    }

    // 自定义层高默认
    private val customLayerDefault = SPDefaultChildAtomBean().apply {
        // This 0.0 to 0.5 range is what layerHMin and layerHMax read back.
        defaultValue = "0"
        maxValue = "0.5"
        minValue = "0.0"
    }

    // 线宽默认
    private val lineWidthDefault = SPDefaultChildAtomBean().apply {
        defaultValue = "0.4"
        maxValue = "2.0"
        minValue = "0.2"
    }

    /**
     * Custom reaches the else branch and gets 0.15 here, whereas getLayerHeight keeps customLayerH
     * for Custom.
     */
    fun getDefaultLayerHByQuality(quality: Quality): Float {
        return when (quality) {
            Quality.High -> 0.1f
            Quality.Low -> 0.2f
            Quality.Medium -> 0.15f
            else -> 0.15f
        }
    }

    /**
     * 自定义层高默认值
     */
    private val customLayerHDefault get() = customLayerDefault.getDefaultValue(0.2f)

    /**
     * 获取默认的层高
     */
    private fun getLayerHDefault(): Float {
        // This branches on the stored quality default: Custom takes the custom layer default, and
        // Medium or an unknown code falls to 0.15.
        return when (getQualityDefault()) {
            Quality.High.v -> 0.1f
            Quality.Low.v -> 0.2f
            Quality.Custom.v -> customLayerHDefault
            else -> 0.15f
        }
    }

    /**
     * 获取画质
     */
    fun getQuality(): Quality {
        // Any stored code outside 1 to 3 maps to Custom.
        return when(quality){
            Quality.High.v -> Quality.High
            Quality.Medium.v -> Quality.Medium
            Quality.Low.v -> Quality.Low
            else -> Quality.Custom
        }
    }

    /**
     * 获取默认线宽
     */
    private fun getLineDefault() = lineWidthDefault.getDefaultValue(0.4f)

    /**
     * 默认画质
     */
    private fun getQualityDefault(): Int = qualityDefault.getDefaultValue(Quality.Low.v)

    /**
     * 是否是默认的层高
     */
    val isDefaultLayerH:Boolean get() = customLayerH == getLayerHDefault()

    /**
     * 根据层高获取画质
     */
    fun getQualityByLayerH(layerH:Float): Quality {
        // The match uses exact float equality, so a height such as 0.1 produced by arithmetic may
        // miss 0.1f and return Custom.
        return when(layerH){
            0.1f -> Quality.High
            0.15f -> Quality.Medium
            0.2f -> Quality.Low
            else -> Quality.Custom
        }
    }

    /**
     * 层高最大值
     */
    val layerHMax
        get() = customLayerDefault.getMaxValue(0.5f)

    /**
     * 层高最小值
     */
    val layerHMin get() = customLayerDefault.getMinValue(0f)

    /**
     * 线宽最大值
     */
    val lineMax
        get() = lineWidthDefault.getMaxValue(2.0f)

    /**
     * 线宽最小值
     */
    val lineMin get() = lineWidthDefault.getMinValue(0.2f)

    // 是否是默认线宽
    val isDefaultLineWidth:Boolean get() = lineWidth == getLineDefault()

    fun getLayerHeight(): Float {
        // This normalizes customLayerH as a side effect: for example, quality 1 with customLayerH
        // 0.3 sets customLayerH to 0.1 and returns it.
        customLayerH = when(quality){
            Quality.High.v -> 0.1f
            Quality.Low.v -> 0.2f
            Quality.Custom.v -> customLayerH
            else -> 0.15f
        }
        return customLayerH
    }

    /**
     * The two values are stored without checking that layerH fits q, and a later getLayerHeight
     * call overwrites layerH unless q is Custom.
     */
    fun setQualityAndLayerH(q: Quality,layerH: Float){
        this.quality = q.v
        this.customLayerH = layerH
    }

    fun resetLayerH(defaultBean: QualityInfoBean?) {
        if (defaultBean != null) {
            quality = defaultBean.quality
            customLayerH = defaultBean.customLayerH
            // It is called for its side effect, so the copied height agrees with the copied
            // quality.
            getLayerHeight()
            return
        }
        quality = getQualityDefault()
        customLayerH = getLayerHDefault()
    }

    fun resetLineWidth(defaultBean: QualityInfoBean?) {
        lineWidth = defaultBean?.lineWidth ?: getLineDefault()
    }

    override fun reset() {
        quality = getQualityDefault()
        customLayerH = getLayerHDefault()
        lineWidth = getLineDefault()
    }

    /**
     * Given a bean, only heights and line widths are compared, not quality codes; without one, the
     * check runs against the held defaults.
     */
    override fun isDefault(d: QualityInfoBean?): Boolean {
        if (d != null) {
            return d.customLayerH == customLayerH && d.lineWidth == lineWidth
        }
        return isDefaultLayerH && isDefaultLineWidth
    }

    override fun update(d: QualityInfoBean, isReset: Boolean) {
        quality = d.quality
        customLayerH = d.customLayerH
        getLayerHeight()
        lineWidth = d.lineWidth
        // When isReset is true, only the values are copied and this bean's default holders stay
        // unchanged.
        if (isReset) {
            return
        }
        qualityDefault.update(d.qualityDefault)
        customLayerDefault.update(d.customLayerDefault)
        lineWidthDefault.update(d.lineWidthDefault)
    }

    override fun updateDefaultBean(defaultParams: List<SPDefaultChildren>,overDefaultView: Boolean) {
        for(item in defaultParams){
            // Keys other than these three are ignored, and overDefaultView is passed unchanged to
            // each holder.
            when(item.key){
                "quality" -> qualityDefault.update(item,overDefaultView)
                "customLayerH" -> customLayerDefault.update(item,overDefaultView)
                "lineWidth" -> lineWidthDefault.update(item,overDefaultView)
                else -> {}
            }
        }
    }
}
