/*
 * Holds the chosen adhesion type as its string code, defaulting to the SimpleRaft code.
 */
package com.rentetia.cloudslice.model.bean

data class AdhesionInfoBean(
    var type: String = Adhesion.SimpleRaft.v
) : BaseFdmSliceParams<AdhesionInfoBean>() {

    /**
     * Copies the type whether or not isReset is set.
     */
    override fun update(d: AdhesionInfoBean, isReset: Boolean) {
        this.type = d.type
    }

    override fun reset() {
        type = Adhesion.SimpleRaft.v
    }
}
