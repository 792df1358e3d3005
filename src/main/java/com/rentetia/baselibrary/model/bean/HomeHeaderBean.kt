/*
 * Holds one home-page header entry, exposing id, name and drag flag through CategoryItem; equality
 * and hashing use sensorId alone.
 */
package com.rentetia.baselibrary.model.bean

import java.io.Serializable
import unnamed.CategoryItem

/**
 * 首页的headbean
 * **/
data class HomeHeaderBean(
    val id: String = "",
    val desc: String = "",
    /**板块图标****/
    val appIcon: String? = "",
    var iconId: Int = 0,
    val lang: Int = 1,
    val name: String = "",
    val tags: ArrayList<String>? = null,
    var canDrag: Boolean = true,
    var sensorId: String = "",
    var linkType: Int = 0,
    var linkUrl: String = "",//跳转的网页
    val isNew: Boolean = false,
    val advancedIcon: String? = "",//远程更高质量的icon
):Serializable,CategoryItem{
    /**
     * Declared in the body, so copy() and toString() leave it out.
     */
    var remoteIcon: String = ""//图标

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Exact class check, so null or other types are unequal.
        if (other?.javaClass != HomeHeaderBean::class.java) {
            return false
        }
        val ns: HomeHeaderBean = other as HomeHeaderBean
        // A blank sensorId makes a bean equal only to itself.
        return !sensorId.isBlank() && sensorId== ns.sensorId
    }

    override fun hashCode(): Int {
        // Consistent with equals: equal beans share sensorId, so they share hashes.
        return sensorId.hashCode()
    }

    override fun id(): String {
        return id
    }

    override fun name(): String {
        return name
    }

    override fun isCanDrag(): Boolean {
        return canDrag
    }
}
