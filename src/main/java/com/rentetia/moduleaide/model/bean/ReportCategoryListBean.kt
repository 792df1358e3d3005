package com.rentetia.moduleaide.model.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 【注释】:举报的原因
 *
 */
data class ReportCategoryListBean(

    /**
     * 举报原因ID
     */
    @SerializedName("id")
    var reasonId: String?,

    /**
     * 举报原因名称
     */
    @SerializedName("content")
    var reasonName: String?
):Serializable
