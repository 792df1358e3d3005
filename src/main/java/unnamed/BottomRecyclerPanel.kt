/*
 * Shows a list panel that is inflated once and attached to a parent container supplied by the
 * caller. The constructor inflates the layout and sets up the RecyclerView. It calls the
 * subclass's createLayoutManager and createAdapter before the subclass constructor has run, so
 * those overrides must not depend on subclass fields. show detaches the root from any earlier
 * parent, adds it to parentView and makes that container visible. hide detaches the root and sets
 * the container to GONE.
 */
package unnamed

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.rentetia.sdpriter.parkingsign.R

/**
 * 功能描述：适用于以主界面为父布局，覆盖在底部的列表面板
 */
abstract class BottomRecyclerPanel(
    val activity: Activity,
    private val parentView: ViewGroup
) : BottomPanel {
    /**
     * Created lazily on the first show and reused on every later show.
     */
    val layoutParams: FrameLayout.LayoutParams by lazy {
        createLayoutParams()
    }

    private var rootView: View? = null
    var recyclerView: RecyclerView? = null

    init {
        inflateView()
    }

    private fun createLayoutParams(): FrameLayout.LayoutParams {
        return FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT)
    }

    override fun hide() {
        if (rootView?.parent != null) {
            (rootView?.parent as ViewGroup).removeView(rootView)
        }

        parentView.visibility = View.GONE
    }

    open fun getLayoutResId(): Int {
        return R.layout.m_ps_create_bottom
    }

    fun inflateView() {
        // Inflated with no parent, so the root has no layout params until show supplies
        // layoutParams.
        rootView = LayoutInflater.from(activity).inflate(getLayoutResId(), null)
        recyclerView = rootView?.findViewById(R.id.rv)
        configureRecyclerView()
    }

    fun configureRecyclerView() {
        recyclerView?.apply {
            itemAnimator = null  // 禁用 RecyclerView 的默认动画
            layoutManager = createLayoutManager()
            adapter = createAdapter()
        }
    }

    open fun show() {
        if (rootView?.parent != null) {
            (rootView?.parent as ViewGroup).removeView(rootView)
        }

        parentView.addView(rootView, layoutParams)
        parentView.visibility = View.VISIBLE
    }

    /**
     * 创建Adapter，由实现类提供
     */
    abstract fun createAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder>

    abstract fun createLayoutManager(): RecyclerView.LayoutManager
}
