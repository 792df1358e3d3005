/*
 * Declares the callbacks a post list screen receives: loading completion, single-post updates,
 * bundle dispatch, text prompts, progress, and item range insert, change and remove notices given
 * as a start index and a length.
 */
package unnamed

import android.os.Bundle
import com.rentetia.m.group.model.BlogFromType
import com.rentetia.m.group.model.PostInfoBean

interface PostEditView: BaseView3<PostListView3> {
    /** 完成加载*/
    fun finishLoading()
    /** 更新列表中的一个帖子*/
    fun updatePost(postInfo: PostInfoBean?, position: Int, isAnim: Boolean)
    /** 分发消息*/
    fun dispatchMsg(bundle: Bundle)
    /** 显示文案信息提示*/
    fun showMessage(msg: Any?)

    fun showProgress(len: Int)

    fun notifyItemRangeInserted(index: Int, len: Int)
    fun notifyItemRangeChanged2(index: Int, len: Int)
    fun notifyItemRangeRemoved(removeIndex: Int, len: Int)

    object PostDefaults{
        // Ignores the view argument and always returns FromHome.
        @JvmStatic
        fun getDefaultFromType(view: PostEditView): BlogFromType {
            return BlogFromType.FromHome
        }
    }
}
