/*
 * Shows the selected items in a bottom panel that slides in and out over a host ViewGroup, laid
 * out as a two-column staggered grid. The constructor inflates the layout and wires the adapter
 * once. show() attaches the panel between footCL and bottomCL and starts the slide-in after
 * layout, or calls hide() if the panel is already attached. hide() runs the reverse animation, and
 * resetViews() then detaches the panel and restores its offsets and alpha. Each animation cancels
 * any running one first, and imageView's icon switches between two mipmap images to track whether
 * the panel is open or closed.
 */
package unnamed

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.module.modelpick.MaxHeightRecycler
import com.rentetia.modulemodel.module.modelpick.adapter.TopicModelListAdapter
import com.qmuiteam.qmui.util.QMUIDisplayHelper

class ModelPickPanel(
    private val context: Context,
    private val viewModel: SelectedMembersViewModel,
    private val parent: ViewGroup,
    private val imageView: AppCompatImageView
) {

    /**
     * Assigned in initViews(), which init calls, so every other method can read it.
     */
    private lateinit var mRootView: View
    private var adapter: TopicModelListAdapter? = null
    private var recycler: MaxHeightRecycler? = null
    private var hideAnimator: Animator? = null
    private var showAnimator: Animator? = null

    /**
     * Created once and reused on every show(); show() reassigns its constraints each time.
     * MATCH_CONSTRAINT means the panel's height comes from its top and bottom constraints.
     */
    private val bottomLayoutParams by lazy {
        ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
        )
    }
    private val fullLayoutParams by lazy {
        FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
    }
    private var headView: View? = null

    // 初始化视图
    init {
        initViews()
    }

    // 初始化视图
    fun initViews() {
        // Inflated with a null root, so show() supplies the layout params when it attaches the
        // view.
        mRootView =
            LayoutInflater.from(context).inflate(R.layout.m_model_activity_model_pick_bottom, null)
        recycler = mRootView.findViewById(R.id.recyclerView)
        headView = mRootView.findViewById(R.id.headFl)

        mRootView.findViewById<ConstraintLayout>(R.id.pickBottomCL).clickWithTrigger {
            hide()
        }
        setupAdapter(recycler!!)
        //设置返回按钮点击事件
        mRootView.findViewById<AppCompatImageView>(R.id.back).clickWithTrigger {
            this.hide()
        }
    }

    /**
     * 设置适配器
     * @param recyclerView 目标 RecyclerView
     */
    fun setupAdapter(recyclerView: RecyclerView) {
        // With no item animator, the notifyItemRemoved call below updates the grid without the
        // default removal animation.
        recyclerView.itemAnimator = null
        recyclerView.layoutManager = setupLayoutManager(recyclerView)
        adapter = TopicModelListAdapter(
            viewModel.selectedItems,
            viewModel
        ).apply {
            setOnItemChildClickListener { _, view, position ->
                val item = getItem(position)
                if (item is GroupModelSimpleBean) {
                    // Clicks are ignored while FastClickUtils.isClickAllowed() returns false.
                    if (FastClickUtils.isClickAllowed()) {
                        when (view.id) {
                            R.id.modelItemLayout -> {
                                this.viewModel.toggleSelection(item)
                                // Reports a removal at the clicked position right after the
                                // selection is toggled. When the last selected item is gone, the
                                // panel closes itself.
                                notifyItemRemoved(position)
                                if (this.viewModel.selectedItems.isEmpty()) {
                                    this@ModelPickPanel.hide()
                                }
                            }
                        }
                    }
                }
            }
        }
        recyclerView.adapter = adapter
    }

    /**
     * 配置布局管理器并添加条目间距
     * @param recyclerView 目标 RecyclerView 实例
     */
    fun setupLayoutManager(recyclerView: RecyclerView): RecyclerView.LayoutManager {
        // Adds spacing of 5dp and 7dp, converted to pixels. setupLayoutManager runs once per
        // setupAdapter call, so repeated calls would add more decorations.
        recyclerView.addItemDecoration(
            StaggeredGridItemDecoration(
                QMUIDisplayHelper.dpToPx(5),
                QMUIDisplayHelper.dpToPx(7)
            )
        )
        return StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
    }

    // 显示，已显示时隐藏
    fun show() {
        // A null parent means the panel is detached, so this branch opens it. An attached panel is
        // closed instead, which makes show() a toggle.
        if (mRootView.parent == null) {
            parent.removeView(mRootView)
            bottomLayoutParams.topToTop = R.id.footCL
            bottomLayoutParams.bottomToTop = R.id.bottomCL
            parent.addView(mRootView, bottomLayoutParams)
            adapter?.let {
                it.notifyDataSetChanged()
            }
            // Kept invisible until the animation starts, so it does not flash at its final
            // position for a frame.
            mRootView.alpha = 0f
            // Posted so the recycler has been measured and measuredHeight is valid.
            recycler?.post {
                startShowAnimation()
            }
        } else {
            hide()
        }
    }

    fun startShowAnimation() {
        // Falls back to 58dp when there is no recycler.
        val recyclerHeight = recycler?.measuredHeight ?: DensityUtils2.dp2px(58f)

        headView?.translationY = recyclerHeight.toFloat()
        recycler?.translationY = recyclerHeight.toFloat()

        cancelAnimations()

        // The value runs from 1 to 0. With a height of 400px, the midpoint value 0.5 gives
        // translationY 200 and alpha 0.5. The panel ends at offset 0 with alpha 1.
        showAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
            duration = 300L
            addUpdateListener { anim ->
                headView?.translationY = recyclerHeight * anim.animatedValue as Float
                recycler?.translationY = recyclerHeight * anim.animatedValue as Float
                mRootView.alpha = 1f - (anim.animatedValue as Float)
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(p0: Animator) {}
                override fun onAnimationEnd(p0: Animator) {
                    // Switches to the open-state icon.
                    imageView.setImageResource(R.mipmap.m_model_pick_bottom)
                }

                override fun onAnimationCancel(p0: Animator) {}
                override fun onAnimationRepeat(p0: Animator) {}
            })
            start()
        }
    }

    // 隐藏
    fun hide() {
        // Re-reads the height so the slide-out distance matches the current layout.
        val recyclerHeight = recycler?.measuredHeight ?: DensityUtils2.dp2px(58f)

        cancelAnimations()

        // The value runs from 0 to 1, sliding both views down by the full height while fading the
        // panel out.
        hideAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 300L
            addUpdateListener { anim ->
                headView?.translationY = recyclerHeight * anim.animatedValue as Float
                recycler?.translationY = recyclerHeight * anim.animatedValue as Float
                mRootView.alpha = 1f - (anim.animatedValue as Float)
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(p0: Animator) {}
                override fun onAnimationEnd(p0: Animator) {
                    // Detaches the panel only after the slide-out finishes.
                    resetViews()
                }

                override fun onAnimationCancel(p0: Animator) {}
                override fun onAnimationRepeat(p0: Animator) {}
            })
            start()
        }
    }

    /**
     * 取消所有正在进行的动画
     */
    fun cancelAnimations() {
        // On Android, cancel() on a running animator also calls onAnimationEnd. Cancelling a hide
        // therefore still runs resetViews, and cancelling a show still sets the open icon.
        hideAnimator?.cancel()
        showAnimator?.cancel()
    }

    /**
     * 重置视图状态并移除面板
     */
    fun resetViews() {
        // The guard skips the removal when the panel is already detached.
        if (mRootView.parent != null) {
            parent.removeView(mRootView)
        }
        headView?.translationY = 0f
        recycler?.translationY = 0f
        mRootView.alpha = 1f
        // Restores the closed-state icon.
        imageView.setImageResource(R.mipmap.m_model_pick_top)
    }
}
