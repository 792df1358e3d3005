/*
 * Serializable continent heading used as a row in a multi-type list.
 */
package com.rentetia.account.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/**
 * dtc大陆
 */
data class DtcContinentItemBean(
    val areaName: String = ""
) : Serializable, MultiItemEntity {
    /**
     * Type 0 keeps continent rows apart from store rows, which report type 1.
     */
    override fun getItemType(): Int {
        return 0
    }
}
