/*
 * Holds a single vase-mode flag that is off by default; with no reference bean, isDefault treats
 * off as default, and update copies the flag regardless of isReset.
 */
package com.rentetia.cloudslice.model.bean

/**
 * Title: VaseMode
 *
 * Description: 花瓶打印模式
 */
data class VaseMode(var vaseMode: Boolean = false) :BaseFdmSliceParams<VaseMode>() {

    override fun reset() {
        vaseMode = false
    }

    override fun isDefault(d: VaseMode?): Boolean {
        return d?.let { it.vaseMode == vaseMode } ?: !vaseMode
    }

    override fun update(d: VaseMode, isReset: Boolean) {
        vaseMode = d.vaseMode
    }
}
