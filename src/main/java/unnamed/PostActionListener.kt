/*
 * Callbacks for like, update, report and delete actions on a post; update also receives a
 * position.
 */
package unnamed

import com.rentetia.m.group.model.PostInfoBean

interface PostActionListener {

    fun likePost(bean: PostInfoBean)

    fun updatePost(postInfo: PostInfoBean, position: Int)

    fun reportPost(id: String)

    fun deletePost(id: String)
}
