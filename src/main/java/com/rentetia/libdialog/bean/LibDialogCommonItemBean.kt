/*
 * Holds one dialog item made of an id, an icon resource id and a name, with equality and hashing
 * covering all three.
 */
package com.rentetia.libdialog.bean

import java.io.Serializable

data class LibDialogCommonItemBean(
        val id: Int = 0,
        val iconId: Int = 0,
        val name: String = "",
) : Serializable {


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LibDialogCommonItemBean) return false

        if (id != other.id) return false
        if (iconId != other.iconId) return false
        if (name != other.name) return false

        return true
    }

    /**
     * Each field folds in with a factor of 31, so the same three values give the same hash.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + iconId.hashCode()
        result = 31 * result + name.hashCode()
        return result
    }


}
