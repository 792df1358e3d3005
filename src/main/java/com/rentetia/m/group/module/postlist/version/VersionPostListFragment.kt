/*
 * Shows a post list routed at "/group/versionPost" and keeps a typed reference to its presenter.
 * receiveMessage uses that presenter to show new or new-video posts and to update edited posts in
 * place. The reference is set only when the base class calls createBlogModel, so it must run
 * first.
 */
package com.rentetia.m.group.module.postlist.version

import android.os.Bundle
import com.rentetia.m.group.model.PostDetailInfo
import com.rentetia.m.group.module.postlist.base.BasePostListFragment
import com.didi.drouter.annotation.Router
import com.rentetia.m.group.module.postlist.base.mvpcontract.BasePostListPresenter
import unnamed.VersionPostListPresenter

@Router(path = "/group/versionPost")
class VersionPostListFragment : BasePostListFragment() {

    /**
     * 消息通知
     */
    override fun receiveMessage(bundle: Bundle) {
        // Until createBlogModel has stored the presenter, every message is dropped, including the
        // ones that would go to super.
        val nq = versionPresenter ?: return
        if (bundle.containsKey("newPost")) {
            val p = bundle.getSerializable("newPost")
            if (p != null && p is PostDetailInfo) {
                nq.showPostDetail(p)
            }
        } else if (bundle.containsKey("editPost")) {
            val p = bundle.getSerializable("editPost")
            if (p != null && p is PostDetailInfo) {
                val items = nq.getItems()
                if (items != null) {
                    // Only the first item with the same post id is changed. Its post, modelGroup
                    // and group are copied onto the existing object, and only that row is redrawn.
                    for ((i, obj) in items.withIndex()) {
                        if (obj is PostDetailInfo && obj.post?.id == p.post?.id) {
                            obj.post = p.post
                            obj.modelGroup = p.modelGroup
                            obj.group = p.group
                            mAdapter.notifyItemChanged(i)
                            break
                        }
                    }
                }
            }
        } else if (bundle.containsKey("newPostVideo")) {
            val p = bundle.getSerializable("newPostVideo")
            if (p != null && p is PostDetailInfo) {
                nq.showPostDetail(p)
            }
        } else {
            super.receiveMessage(bundle)
        }
    }

    /**
     * This is null until createBlogModel runs and holds the same object returned there.
     */
    var versionPresenter: VersionPostListPresenter? = null

    override fun createBlogModel(type: Int, typeId: String?): BasePostListPresenter {
        val newPresenter = VersionPostListPresenter(this, mRepository, type, typeId)
        this.versionPresenter = newPresenter
        return newPresenter
    }

}
