/*
 * Gson-mapped, serializable holder for a JSON "list" array of question details.
 */
package com.rentetia.m.group.module.qa

import com.rentetia.m.group.model.QADetailInfoBean
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class FaqBean(
        @SerializedName("list")
        var list: List<QADetailInfoBean> = mutableListOf()
) : Serializable
