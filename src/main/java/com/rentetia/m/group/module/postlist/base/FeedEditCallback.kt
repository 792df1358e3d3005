/*
 * On a successful edit result, replaces the list entry whose post id matches the edited post and
 * tells the fragment that this row changed.
 */
package com.rentetia.m.group.module.postlist.base

import android.app.Activity
import android.content.Intent
import com.didi.drouter.router.RouterCallback
import com.rentetia.m.group.model.PostDetailInfo
import com.rentetia.m.group.model.PostInfoBean

/**
 * The result of editing a post from the list: the edited post ("newPost") takes the old one's row.
 */
class FeedEditCallback(
    private val fragment: BasePostListFragment,
    private val post: PostInfoBean
) : RouterCallback.ActivityCallback() {

    override fun onActivityResult(resultCode: Int, data: Intent?) {
        // Cancelled edits and results without data leave the list as it was.
        if (resultCode != Activity.RESULT_OK || data == null) return
        val newPost = (data.getSerializableExtra("newPost") as? PostDetailInfo) ?: return
        val list = fragment.presenter.getDataList() as? ArrayList<PostDetailInfo> ?: return
        val index = list.indexOfFirst { it.post?.id == post.id }
        // Rows that are already gone are ignored.
        if (index == -1) return
        // Swapped in place, so the list keeps its length.
        list[index] = newPost
        fragment.notifyItemRangeChanged(index, 1)
    }
}
