/*
 * Holds one medal's data as read by Gson, where medalIdStr accepts either the "medalIdStr" or the
 * "medalId" key and behaviorId is read from "behavior". The getters choose what to show: the
 * description and name prefer the list fields when they are not blank and otherwise fall back to
 * the plain fields, while the time prefers a positive sendTime over receiveTime.
 */
package com.rentetia.libuser.model.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 一个勋章的详细数据
 */
data class MedalInfoEntity(
    /**
     * 行为id
     */
    @SerializedName("behavior")
    val behaviorId: Int = 0,
    val id: String = "",
    /**
     * 开关
     */
    val isRemind: Boolean = false,
    @SerializedName(value = "medalIdStr", alternate = ["medalId"])
    val medalIdStr: String = "",
    val medalDescList: String? = "",
    val medalIconGet: String = "",
    /**
     * 单个勋章的领取状态
     */
    val medalLogStatus: Int = 0,
    val medalNameList: String? = "",
    /**
     * 勋章类型
     */
    val medalType: Int = 0,
    /**
     * 勋章获得时间
     */
    val receiveTime: Long = 0L,
    /**
     * 所在等级
     */
    var medalLevelHave: Int = 0,
    /**
     * 是否戴上了勋章
     */
    var isWear: Boolean = false,
    var icon: String = "",
    var name: String = "",
    var notifyDesc: String = "",
    var desc: String = "",
    var sendTime: Long? = 0L,
) : Serializable {
    /**
     * 获取勋章描述
     */
    fun getLevelMedalDesc(lang: Int): String {
        return desc
    }

    /**
     * 获取描述文案，medalDescList 为空时取 notifyDesc
     */
    fun getDesc(lang: Int): String {
        // A blank value such as "  " counts as empty, so it falls through to notifyDesc.
        if (!medalDescList.isNullOrBlank()) {
            return medalDescList
        }
        return notifyDesc
    }

    /**
     * 获取名称，medalNameList 为空时取 name
     */
    fun getName(lang: Int): String {
        if (!medalNameList.isNullOrBlank()) {
            return medalNameList
        }
        return name
    }

    /**
     * sendTime 大于 0 时优先使用，否则使用 receiveTime
     */
    fun getTime(): Long {
        // If sendTime is null, 0 or negative, receiveTime is used. For example, a sendTime of 5
        // returns 5, while a null sendTime returns receiveTime.
        if ((sendTime ?: 0L) > 0L) {
            // The elvis is needed because sendTime is a nullable var that cannot be smart-cast.
            // The value is already known to be positive here.
            return sendTime ?: 0L
        } else {
            return receiveTime
        }
    }
}
