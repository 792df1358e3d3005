/*
 * Pairs a group id with a join flag. Unlike GroupInfoBean, equality and hash cover both fields, so
 * the same id with differing isJoined values compares unequal.
 */
package com.rentetia.m.group.model

import java.io.Serializable

data class GroupInfoEvent(
    val id: String,
    var isJoined: Boolean = false
) : Serializable{

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GroupInfoEvent) return false

        if (id != other.id) return false
        if (isJoined != other.isJoined) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + isJoined.hashCode()
        return result
    }

}
