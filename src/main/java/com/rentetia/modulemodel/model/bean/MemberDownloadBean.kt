/*
 * Wraps a nullable list of download entries. Two beans are equal when both lists are null or equal
 * element by element, and a null list hashes to 0.
 */
package com.rentetia.modulemodel.model.bean

import java.io.Serializable

data class MemberDownloadBean(
    var downloadUrls: List<ModeDownBean>? = null
) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MemberDownloadBean) return false

        if (downloadUrls != other.downloadUrls) return false

        return true
    }

    override fun hashCode(): Int {
        return downloadUrls?.hashCode() ?: 0
    }
}
