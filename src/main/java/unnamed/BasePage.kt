package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.rentetia.moduledevices.R

/**
 * A page of the device parameter sheet. All pages share one container (the inner tab layout);
 * showing a page puts its view there in place of the page shown before, detach takes it out.
 * A page gives its view through getContentView, getRootView or createView.
 */
abstract class BasePage(private val parentView: ConstraintLayout) {
    private var contentView: View? = null

    fun getParentView(): ConstraintLayout = parentView

    fun getPageView(): ConstraintLayout = parentView

    fun getContainerView(): ConstraintLayout = parentView

    fun getParentLayout(): ConstraintLayout = parentView

    /** Whether the page is shown in the container. */
    fun isAvailable(): Boolean = contentView != null

    open fun getContentView(): View = getRootView()

    open fun getRootView(): View = createView()

    open fun createView(): View = throw IllegalStateException("${javaClass.simpleName} gives no view")

    /** Showing a page also loads its data, as a reselected page is refreshed (so the CFS port picker lists units). */
    open fun show() {
        attach()
        refresh()
    }

    open fun attach() = onShow()

    /** The CFS pages are shown through their print-job callback onStop and refreshed through onResume. */
    open fun onStop() = attach()

    open fun onResume() = refresh()

    open fun onStart() {}

    open fun onPause() {}

    open fun onShow() {
        val previous = parentView.getTag(R.id.innerTabLayout) as? BasePage
        if (previous != null && previous !== this) previous.detach()
        val view = getContentView()
        contentView?.takeIf { it !== view }?.let { parentView.removeView(it) }
        if (view.parent !== parentView) {
            (view.parent as? ViewGroup)?.removeView(view)
            parentView.addView(view, ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { topToBottom = R.id.innerTabTitle })
        }
        contentView = view
        parentView.setTag(R.id.innerTabLayout, this)
        onViewCreated()
        onAttach()
        onBind()
        bindData()
        updateTitle()
    }

    open fun detach() {
        contentView?.let { parentView.removeView(it) }
        contentView = null
        if (parentView.getTag(R.id.innerTabLayout) === this) parentView.setTag(R.id.innerTabLayout, null)
        onDismiss()
    }

    open fun refresh() {
        refreshData()
        onDataUpdated()
    }

    open fun release() = detach()

    open fun onViewCreated() {}

    open fun onAttach() {}

    open fun onBind() {}

    open fun bindData() {}

    open fun updateTitle() {}

    open fun onDismiss() {}

    open fun refreshData() {}

    open fun onDataUpdated() {}

    open fun clampInitialTemp() {}
}
