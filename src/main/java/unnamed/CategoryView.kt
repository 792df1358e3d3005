package unnamed

import android.content.Context
import androidx.lifecycle.Lifecycle

/**
 * The page that shows the category tabs of the model list; [CategoryPresenter] fills its
 * categories and tells it when they or their red dots change.
 */
interface CategoryView {
    var presenter: CategoryListView

    fun getViewContext(): Context?

    fun getViewLifecycle(): Lifecycle

    fun notifyCategoryChanged()

    fun notifyRedDotChanged()

    /** isClear: nothing came back, so the page shows its empty state rather than an error. */
    fun showError(code: Int = 0, msg: String = "", isClear: Boolean = false)
}
