package unnamed

import com.rentetia.m.group.model.EditPostInfoBean
import com.rentetia.m.group.model.PostLabelInfoBean

interface EditPostLabelView: BaseView2 {
    fun getLabels(): MutableList<PostLabelInfoBean>
    fun showPostInfo(postInfo: EditPostInfoBean)
    fun showLabels(labels: MutableList<PostLabelInfoBean>)
    /**
     * Labels are selected by id but deleted by list position.
     */
    fun selectLabel(id: String)
    fun deleteLabel(index: Int)
    fun dismissLoading()
}
