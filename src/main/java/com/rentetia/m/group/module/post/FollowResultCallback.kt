/*
 * Acts on a follow or unfollow result. It saves the new relationship value on the other user's
 * info, then shows the follow-done toast when RelationshipUtil.isLeftRelation accepts that value
 * and the unfollow toast otherwise.
 */
package com.rentetia.m.group.module.post

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.R
import unnamed.FollowButtonPresenter
import unnamed.RelationshipUtil

/**
 * 关注或取消关注的回调处理, 用于修改对方的关系, 并提示用户操作的结果
 * @param info 对方用户信息
 * @param activity 所属的activity
 */
class FollowResultCallback(
    private val info: SimpleUserInfo,
    private val activity: PostDetailActivity
): FollowButtonPresenter.RelationshipListener {

    override fun onRelationshipChanged(relationShip: Int) {
        // The value is stored before either toast, so the info is updated in both branches.
        info.relationship = relationShip
        if (RelationshipUtil.isLeftRelation(relationShip)) {
            // 新增了关系, 需要显示关注成功
            activity.showToast(R.string.text_follow_done)
        } else {
            activity.showToast(R.string.text_unfollow)
        }
    }
}
