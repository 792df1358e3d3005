package unnamed

import androidx.lifecycle.DefaultLifecycleObserver
import com.rentetia.m.group.model.PostInfoBean

/**
 * The presenter of a post feed of [T]: it holds the list the adapter shows, pages it, and carries
 * the post actions of its rows. It follows the page's lifecycle.
 */
interface ListPresenter2<T> : BasePresenter<T>, DefaultLifecycleObserver {

    fun getDataList(): ArrayList<T>

    fun likePost(post: PostInfoBean, position: Int)

    fun deletePost(id: String)

    fun updatePost(post: PostInfoBean)
}
