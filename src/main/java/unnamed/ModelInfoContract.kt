/*
 * Pairs the model detail page with its presenter. The presenter loads the model and its item,
 * tracks likes and collections, and pushes results to the View through its show and update
 * methods.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import com.rentetia.modulemodel.model.bean.GroupModelInfoBean
import com.rentetia.modulemodel.model.bean.GroupModelItemBean

/** The model detail page (ModelInfoActivity and ModelInfoPresenter). */
interface ModelInfoContract {

    interface View {
        val context: Context?
        fun setLoading(visible: Boolean)
        /**
         * isReload defaults to false, so a first load can leave it out.
         */
        fun showModelInfo(info: GroupModelInfoBean, isOwner: Boolean, isReload: Boolean = false)
        fun showItem(item: GroupModelItemBean?)
        fun showItemExtra(item: GroupModelItemBean?)
        fun refreshOnResume()
        fun updateLikeState(like: Boolean, likeNum: Int, isAnim: Boolean)
        fun updateCollectionState(collect: Boolean, collectNum: Int)
        fun showLoadingDialog()
        fun hideLoadingDialog()
        fun showError(code: Int, message: String?)
        fun showToast(msg: Any?)
    }

    /**
     * As a lifecycle observer, the presenter can be registered on the page's lifecycle.
     */
    interface Presenter : DefaultLifecycleObserver {
        fun start()
        fun getInfo(): GroupModelInfoBean
        fun getItem(): GroupModelItemBean?
        fun getType(): Int
        /** -1 not loaded, 0 shown, 103 hidden from this user, 104 deleted. */
        fun getState(): Int
        fun isAuthor(): Boolean
        /**
         * bean defaults to null, so callers may check ownership without passing a model.
         */
        fun isOwner(bean: GroupModelInfoBean? = null): Boolean
        fun updateInfo(info: GroupModelItemBean)
        fun onLikeClick()
        fun onCollectClick()
        fun onShareClick()
        fun onDeleteSuccess()
        fun fetchDetail()
    }
}
