/*
 * Holds a column's name, id and publish flag; equals and hashCode use all three, so two columns
 * sharing an id but differing in publish are unequal.
 */
package com.rentetia.m.group.model

import java.io.Serializable

data class CircleColumnInfoBean(
    var name: String = "",
    var id: String = "",
    var publish: Boolean = true
):Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CircleColumnInfoBean) return false

        if (name != other.name) return false
        if (id != other.id) return false
        if (publish != other.publish) return false

        return true
    }

    /**
     * Folds name, id and publish in that order with multiplier 31.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + publish.hashCode()
        return result
    }


}
