package com.rentetia.invite.model.entities

import java.io.Serializable

/**
 * @param shareMethod 分享方式 1:单分享，2:多分享
 * @param inviteNumReward 1-邀请人奖励发放状态，0-未发，1-已发
 * @param inviteNum 邀请人数
 * @param rewardStatus 1-奖励发放状态，0-未发，1-已发 仅单分享有
 * @param rewardTime 奖励时间 仅单分享有
 * @param beInvitedRewardTime 被邀请人奖励时间 仅单分享有
 * @param beInvitedRewardStatus 2-被邀请人奖励发放状态，0-未发，1-已发 仅单分享有
 * @param getKwbeans 领取奖励的kwbeans 仅多分享有
 */
data class InviteCodeBean(
    val acInviteID: String = "",
    val activePic: String = "",
    val beInvitedRewardStatus: Int = 0,
    val beInvitedRewardTime: Long = 0,
    val beginTime: Long = 0,
    val endTime: Long = 0,
    val getKwbeans: Long = 0,
    val inviteCode: String = "",
    val inviteNum: Int = 0,
    val inviteNumReward: Int = 0,
    val progressCfg: String = "",
    val rewardDesc: String = "",
    val rewardStatus: Int = 0,
    val rewardTime: Long = 0,
    val shareDesc: String = "",
    val shareMethod: Int = 0,
    val status: Int = 0
) : Serializable {
    /**
     * True only for multi-share (shareMethod 2) while now lies within [beginTime, endTime), with
     * begin inclusive and end exclusive.
     */
    fun isProgress(): Boolean {
        // Bounds are seconds scaled to milliseconds: beginTime 100 means 100000 ms. Zero defaults
        // give an empty window, so false.
        val timeMillis = System.currentTimeMillis()
        //仅多分享支持
        if (shareMethod == 2 && timeMillis < endTime*1000 && beginTime*1000 <= timeMillis) {
            return true
        }
        return false
    }
}
