/*
 * Shell slicing settings whose two thicknesses carry their own default, max and min bounds.
 * updateDefaultBean loads bounds by key, reset and the resetX methods restore values from a given
 * bean or the bounds' defaults, isDefault compares with a bean or those defaults, and update
 * copies values plus, unless resetting, bounds.
 */
package com.rentetia.cloudslice.model.bean

/**
 * 内壁信息
 *
 * @property wallThickness 壁厚
 * @property topBottomThickness 顶层、底层厚度
 * @property hideZSeam 隐藏Z接缝
 */
data class ShellInfoBean(
    var wallThickness:Float = 1.2f,
    var topBottomThickness:Float = 1f,
    var hideZSeam:Boolean = true
) : BaseFdmSliceParams<ShellInfoBean>() {

    /**
     * Built-in bounds used until updateDefaultBean replaces them; the getters parse these strings,
     * falling back to the hard-coded numbers.
     */
    private val wallThicknessDefault = SPDefaultChildAtomBean().apply {
        defaultValue = "1.2"
        maxValue = "5.0"
        minValue = "0.4"
    }

    private val topBottomThicknessDefault = SPDefaultChildAtomBean().apply {
        defaultValue = "1.0"
        maxValue = "10.0"
        minValue = "0.0"
    }

    /**
     * hideZSeam counts as default only when true, matching reset.
     */
    private fun isDefaultHideZSeam(): Boolean = hideZSeam

    private fun isDefaultTopBottom(): Boolean = topBottomThickness == getTopDefault()

    private fun isDefaultWall(): Boolean = wallThickness == getWallDefault()



    /**
     * compareTo makes NaN equal NaN and 0.0 unequal to -0.0, unlike ==.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ShellInfoBean) return false

        if (wallThickness.compareTo(other.wallThickness) != 0) return false
        if (topBottomThickness.compareTo(other.topBottomThickness) != 0) return false
        if (hideZSeam != other.hideZSeam) return false

        return true
    }

    fun getTopDefault()= topBottomThicknessDefault.getDefaultValue(1f)
    fun getTopMax()= topBottomThicknessDefault.getMaxValue(10f)
    fun getTopMin()= topBottomThicknessDefault.getMinValue(0f)
    fun getWallDefault()= wallThicknessDefault.getDefaultValue(1.2f)
    fun getWallMax()= wallThicknessDefault.getMaxValue(5f)
    fun getWallMin()= wallThicknessDefault.getMinValue(0.4f)


    /**
     * Only entries keyed wallThickness or topBottomThickness are used; others are ignored, and a
     * later duplicate key overwrites an earlier one.
     */
    override fun updateDefaultBean(defaultParams: List<SPDefaultChildren>, overDefaultView: Boolean) {
        defaultParams.forEach {
            when(it.key){
                "wallThickness" -> wallThicknessDefault.update(it, overDefaultView)
                "topBottomThickness" -> topBottomThicknessDefault.update(it, overDefaultView)
            }
        }

    }


    override fun reset() {
        wallThickness = getWallDefault()
        topBottomThickness = getTopDefault()
        hideZSeam = true
    }

    /**
     * A null defaultBean falls back to the stored default, e.g. 1.2 unless updated.
     */
    fun resetThickness(defaultBean: ShellInfoBean?){
        wallThickness = defaultBean?.wallThickness ?: getWallDefault()
    }

    fun resetTopBottom(defaultBean: ShellInfoBean?){
        topBottomThickness = defaultBean?.topBottomThickness ?: getTopDefault()
    }

    fun resetHideZSeam(defaultBean: ShellInfoBean?){
        hideZSeam = defaultBean?.hideZSeam ?: true
    }

    /**
     * With d, every field must match exactly; without it, each thickness must equal its stored
     * default and hideZSeam must be true.
     */
    override fun isDefault(d: ShellInfoBean?): Boolean {
        return if (d != null) d.wallThickness == wallThickness
                &&  d.topBottomThickness == topBottomThickness
                && d.hideZSeam == hideZSeam
        else isDefaultWall() && isDefaultTopBottom() && isDefaultHideZSeam()
    }

    override fun update(d: ShellInfoBean, isReset: Boolean) {
        wallThickness = d.wallThickness
        topBottomThickness = d.topBottomThickness
        hideZSeam = d.hideZSeam
        // On reset only values are copied, keeping this bean's bounds; otherwise d's default, max
        // and min replace them.
        if (!isReset) {
            wallThicknessDefault.update(d.wallThicknessDefault)
            topBottomThicknessDefault.update(d.topBottomThicknessDefault)
        }
    }




}
