/*
 * Serializable activity record with defaults for every field and one method that builds display
 * text.
 */
package com.rentetia.model.bean

import android.content.Context
import java.io.Serializable

/**
 *
 *@Description:
 *模型活动奖励

 */
data class ActivityPrizeInfo(
    /**
     * 活动ID
     */
    val activityId: String="",
    /**
     * 名称
     */
    val name: String="",
    /**
     * 活动路径别名
     */
    val urlAlias: String="",
    /**
     * 奖励
     */
    val prizeAward: Int=0
):Serializable{
    fun getStringStr(context: Context, strId: Int):String{
        // With prizeAward 2, strId is filled with "2" and appended to the name. With 0 or 4, only
        // the name is returned.
        val rewardStr = if(prizeAward in 1..3) context.getString(strId,prizeAward.toString()) else ""
        return "${name}${rewardStr}"
    }

}
