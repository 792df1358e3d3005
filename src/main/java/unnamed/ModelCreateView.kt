package unnamed

import android.content.Context
import com.rentetia.baselibrary.model.bean.CategoryInfoBean
import com.rentetia.modulemodel.model.bean.GroupModelInfoBean

/**
 * The page that creates a model from a maker tool's export: it shows the presenter's progress,
 * categories and results, and says whether the model is to be shared.
 */
interface ModelCreateView {
    var presenter: ToolView

    fun getHostContext(): Context

    /** True when the share tab (the left one) is selected. */
    fun isLeftTabSelected(): Boolean

    fun showMessage(msg: Any)

    fun showProgress()

    fun dismissProgress()

    fun onProgressUpdate(percent: String)

    fun onRequestError(code: Int, msg: String)

    fun showSpaceNotEnoughDialog()

    fun onCategoryLoaded(categoryList: CategoryInfoBean?)

    fun onCreateSuccess(group: GroupModelInfoBean)
}
