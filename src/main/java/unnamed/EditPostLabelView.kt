package unnamed

import com.rentetia.m.group.model.EditPostInfoBean
import com.rentetia.m.group.model.PostLabelInfoBean

interface EditPostLabelView: BaseView2 {
    /** Sets up what publishing needs (the square channel) when the screen is created. */
    fun onCreate()
    fun getLabels(): MutableList<PostLabelInfoBean>
    fun showPostInfo(postInfo: EditPostInfoBean)
    /** Replaces the labels; null or empty clears them. */
    fun selectLabel(labels: List<PostLabelInfoBean>?)
    fun loadPostDetail(id: String)
    /**
     * Labels are loaded by post id but removed by list position.
     */
    fun removeLabel(index: Int)
}
