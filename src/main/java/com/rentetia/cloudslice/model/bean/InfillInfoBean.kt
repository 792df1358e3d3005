/*
 * Holds FDM infill density and pattern, and keeps the density's default, max and min in a child
 * bean that loaded defaults can overwrite. Reset, the reset helpers and isDefault all read that
 * child bean, so they reflect whatever updateDefaultBean or update last copied into it.
 */
package com.rentetia.cloudslice.model.bean

data class InfillInfoBean(
    var infillDensity: Int = 30,
    var infillPattern: Int = 10,
) : BaseFdmSliceParams<InfillInfoBean>() {

    //-----填充密度默认值-----
    private val infillDensityDefault = SPDefaultChildAtomBean().apply {
        defaultValue = "30"
        maxValue = "100"
        minValue = "0"
    }

    val infillDefault
        get() = infillDensityDefault.getDefaultValue(30)

    val infillMax
        get() = infillDensityDefault.getMaxValue(100)

    val infillMin
        get() = infillDensityDefault.getMinValue(0)

    /**
     * The pattern default is fixed at 10 and cannot be changed by loaded defaults.
     */
    val patternDefault
        get() = 10

    private val isDefaultDensity
        get() = infillDensity == infillDefault
    private val isDefaultPattern
        get() = infillPattern == patternDefault

    /**
     * The given bean's density is used when present; with null the tracked default applies.
     */
    fun resetDensity(defaultBean: InfillInfoBean?){
        this.infillDensity = defaultBean?.infillDensity ?: infillDefault
    }

    fun resetPattern(defaultBean: InfillInfoBean?){
        this.infillPattern = defaultBean?.infillPattern ?: patternDefault
    }

    override fun reset() {
        infillDensity = infillDefault
        infillPattern = patternDefault
    }

    override fun updateDefaultBean(defaultParams: List<SPDefaultChildren>, overDefaultView: Boolean) {
        defaultParams.forEach {
            // Only the infillDensity entry is applied; any other key, including a pattern entry,
            // is ignored.
            if (it.key == "infillDensity") {
                infillDensityDefault.update(it, overDefaultView)
            }
        }
    }

    /**
     * With a reference bean both fields must equal it; with null both are checked against this
     * bean's own defaults.
     */
    override fun isDefault(d: InfillInfoBean?): Boolean {
        return d?.let {
            it.infillDensity == infillDensity && it.infillPattern == infillPattern
        } ?: (isDefaultDensity && isDefaultPattern)
    }

    override fun update(d: InfillInfoBean, isReset: Boolean) {
        infillPattern = d.infillPattern
        infillDensity = d.infillDensity
        // On reset the bean keeps its own density limits; otherwise the source's limits are copied
        // as well.
        if(isReset) return

        this@InfillInfoBean.infillDensityDefault.update(d.infillDensityDefault)
    }
}
