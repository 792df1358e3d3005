/*
 * Builds the list of action types for the share panel, passes the post info to the panel, and
 * updates the panel with the share parameters. The action types depend on whether the post is
 * editable and followed, as reported by the presenter.
 */
package com.rentetia.m.group.module.post

import com.rentetia.libshare.ShareParamBean
import com.rentetia.m.group.model.PostInfoBean
import unnamed.NoopCallback

/**
 * 分享参数的回调, 设置帖子信息并传入操作项列表
 * @param isEditable 是否可编辑
 * @param activity 详情的activity对象
 */
class ShareResultCallback(
    private val isEditable: Boolean,
    private val activity: PostDetailActivity
): NoopCallback<ShareParamBean>() {

    override fun onSuccess(t: ShareParamBean?) {
        // Resulting lists: not editable gives [0,6,1], editable but not followed gives [0,6,1,2],
        // and followed gives [0,6,1,7,5]. The followed case becomes [10,0,6,1,7,5] when the media
        // type is not 4 and there is no model group.
        val typeList = arrayListOf(0, 6, 1)
        if (isEditable) {
            if (activity.presenter.isFollowed()) {
                typeList.add(7)
                val modelInfo: PostInfoBean? = activity.presenter.getPostInfo()
                if (modelInfo?.mediaType != 4 && activity.presenter.getPostDetail()?.modelGroup == null) {
                    typeList.add(0, 10)
                }
                typeList.add(5)
            } else {
                typeList.add(2)
            }
        }
        activity.presenter.getPostInfo()?.let {
            activity.getSharePanel()?.setPostInfo(it)
        }
        // t must not be null, because the non-null assertion throws otherwise.
        activity.getSharePanel()?.updatePost(activity.presenter.getPostId(), 1, typeList, t!!)
    }
}
