/*
 * Describes a tree of named classification nodes with a selection flag and status. createCategory
 * turns a node and all its descendants into a matching CategoryInfoBean tree.
 */
package com.rentetia.baselibrary.model.bean

import java.io.Serializable

data class ClassInfoBean(
    val id: String,
    val name: String,
    var select: Boolean = false,
    val status: Int = 0,
    val children: List<ClassInfoBean>? = null,
    var fatherId: String = ""
) :
    Serializable {
    /**
     * Recurses depth-first through children. A node with null children yields an empty list, not
     * null. select and status are dropped, and every other CategoryInfoBean field takes its
     * default.
     */
    fun createCategory(): CategoryInfoBean {
        val items = mutableListOf<CategoryInfoBean>()
        children?.forEach { items.add(it.createCategory()) }
        return CategoryInfoBean(
            id,
            name,
            children = items,
            fatherId = fatherId
        )
    }

    /**
     * All six properties count, children compared recursively. Toggling select therefore changes
     * both equality and hashCode, so a node should not be changed while it is a key in a
     * hash-based collection.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ClassInfoBean) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (select != other.select) return false
        if (status != other.status) return false
        if (children != other.children) return false
        if (fatherId != other.fatherId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + select.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + (children?.hashCode() ?: 0)
        result = 31 * result + fatherId.hashCode()
        return result
    }

    override fun toString(): String {
        return "ClassInfoBean(id=$id, name=$name, select=$select, status=$status, children=$children, fatherId=$fatherId)"
    }
}
