package com.rentetia.m.group.module.postlist.base

import com.rentetia.libshare.ShareParamBean
import com.rentetia.m.group.model.PostInfoBean
import unnamed.NoopCallback

/**
 * The share params of a list post arrived: the post's action sheet opens with its share channels
 * and the actions the reader may take (own posts: about tag, edit, delete; others: report).
 */
class PostMoreCallback(
    private val isMine: Boolean,
    private val fragment: BasePostListFragment,
    private val postInfo: PostInfoBean
) : NoopCallback<ShareParamBean>() {

    override fun onSuccess(value: ShareParamBean?) {
        val share = value ?: return
        val typeList = arrayListOf(0, 6, 1)
        if (isMine) {
            if (postInfo.mediaType != 4 && postInfo.modelGroupId.isEmpty()) {
                typeList.add(0, 10)
            }
            typeList.add(7)
            typeList.add(5)
        } else {
            typeList.add(2)
        }
        fragment.getSharePanel(postInfo)?.updatePost(postInfo.id, 1, typeList, share)
    }
}
