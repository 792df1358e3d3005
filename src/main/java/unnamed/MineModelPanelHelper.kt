/*
 * Drives a collapsible panel laid over a fragment: it inflates the panel, adds it to the
 * fragment's root view, and switches between a collapsed entry view and an expanded menu with a
 * dimming overlay and mask. Every click handler flips the one shared expanded flag, then calls
 * updateVisibility and startAnimations, which both read that flag, so the flag must change first.
 * The overlay is inserted into the activity's content hierarchy the first time the panel expands.
 * As a lifecycle observer it clears animations and detaches the overlay when the fragment is
 * destroyed; setupViews must run after the fragment's view exists.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.libutils.LogUtils
import com.rentetia.modulemodel.module.mine.MineAllModelActivity
import com.rentetia.ui.R
import org.json.JSONObject

class MineModelPanelHelper(private val context: BaseFragment) : DefaultLifecycleObserver {

    /**
     * Single source of truth for panel state; false means collapsed, so the entry view shows while
     * the menu, overlay and mask are hidden.
     */
    private var expanded = false

    private val startConstraints = androidx.constraintlayout.widget.ConstraintSet()

    private val endConstraints = androidx.constraintlayout.widget.ConstraintSet()

    private var newDirectory: (() -> Unit)? = null

    /**
     * Inflated on first access without a parent, which needs the fragment attached to a context;
     * setupViews then adds it to the fragment's root view.
     */
    val binding: MineModelPanelBinding by lazy {
        MineModelPanelBinding.inflate(LayoutInflater.from(context.requireContext()))
    }

    /**
     * Created on first access from the host activity and tinted translucent black; it enters the
     * view hierarchy only through attachOverlay.
     */
    val overlayView: View by lazy {
        val activity = context.requireActivity()
        View(activity).apply {
            setBackgroundColor(ContextCompat.getColor(activity, R.color.c_40_black))
        }
    }

    init {
        // Ties onDestroy to the fragment's lifecycle so the overlay is removed from the activity
        // when the fragment goes away.
        context.lifecycle.addObserver(this)
    }

    fun setNewDirectoryListener(listener: (() -> Unit)?) {
        this.newDirectory = listener
    }

    /**
     * A blank keyword such as "" or "  " shows the panel; any non-blank text hides it entirely.
     */
    fun updateForKeyword(keyword: String) {
        val showPanel = keyword.isBlank()
        binding.root.visibility = if (showPanel) View.VISIBLE else View.GONE
    }

    fun setupViews() {
        // If the fragment's view is null or not a ViewGroup, the panel is not added, but the steps
        // below still run.
        with(context.view as? ViewGroup) {
            this?.addView(
                binding.root,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
        }

        // Both casts assume the inflated root is a ConstraintLayout and throw a ClassCastException
        // otherwise.
        startConstraints.clone(binding.root as ConstraintLayout)
        endConstraints.clone(binding.root as ConstraintLayout)

        overlayView.clickWithTrigger {
            onPanelClick(it)
        }

        binding.showFl.clickWithTrigger {
            onShowLayoutClick(it)
        }

        binding.senContentCl.clickWithTrigger {
            onCloseClick(it)
        }

        binding.switchIv.clickWithTrigger {
            onMaskClick(it)
        }

        binding.mineModelLl.clickWithTrigger {
            onMineModelClick(it)
        }

        binding.newDirectoryLayout.root.clickWithTrigger {
            onNewDirectoryClick(it)
        }

        // Applies the initial collapsed state before any click happens.
        updateVisibility()
    }

    private fun onPanelClick(view: View) {
        // Flipping first matters: the animation factories read expanded to choose their direction.
        expanded = !expanded
        updateVisibility()
        startAnimations()
    }

    private fun onShowLayoutClick(layout: ConstraintLayout) {
        expanded = !expanded
        updateVisibility()
        startAnimations()
    }

    private fun onCloseClick(imageView: AppCompatImageView) {
        expanded = !expanded
        updateVisibility()
        startAnimations()
        // Click types 1, 2 and 3 tell close, mine-model and new-directory taps apart in tracking.
        trackClick(1)
    }

    private fun onMaskClick(imageView: AppCompatImageView) {
        expanded = !expanded
        updateVisibility()
        startAnimations()
    }

    private fun onMineModelClick(layout: LinearLayout) {
        expanded = !expanded
        updateVisibility()
        startAnimations()
        // The action runs after the toggle, so the panel changes state together with navigating
        // away.
        openMineModels()
        trackClick(2)
    }

    private fun onNewDirectoryClick(v: View) {
        expanded = !expanded
        updateVisibility()
        startAnimations()
        invokeNewDirectory()
        trackClick(3)
    }

    fun updateVisibility() {
        binding.senContentCl.visibility = if (expanded) View.GONE else View.VISIBLE
        binding.showFl.visibility = if (expanded) View.VISIBLE else View.GONE
        // Attaching happens lazily: once the overlay has a parent, later calls only change its
        // visibility.
        if (expanded && overlayView.parent == null) {
            attachOverlay()
        }
        overlayView.visibility = if (expanded) View.VISIBLE else View.GONE
        binding.masksView.visibility = if (expanded) View.VISIBLE else View.GONE
    }

    fun startAnimations() {
        // Clearing first drops any running animation so rapid taps restart from the new state; the
        // new-directory item takes 230 ms against the menu's 200, so it trails slightly.
        binding.menuLayout.clearAnimation()
        binding.menuLayout.startAnimation(createSlideAnimation(200L))

        binding.newDirectoryLayout.root.clearAnimation()
        binding.newDirectoryLayout.root.startAnimation(createSlideAnimation(230L))

        binding.switchIv.startAnimation(createRotateAnimation())
        binding.showFl.startAnimation(createFadeAnimation(200L))

        overlayView.startAnimation(createFadeAnimation(201L))

        binding.masksView.startAnimation(createFadeAnimation(201L))
    }

    /** Puts the overlay just below the top child of the activity's content root. */
    fun attachOverlay() {
        // Any failure while walking the window hierarchy is logged instead of thrown.
        try {
            context.requireActivity()
                .window.decorView.let {
                    // The overlay is added only when the content's first child is a ViewGroup, at
                    // index childCount - 1, so below its last child: with 3 children it goes to
                    // index 2, with 0 children the index is coerced to 0.
                    if (it is ViewGroup) {
                        (it.findViewById<View>(android.R.id.content) as? ViewGroup)
                            ?.let { contentView ->
                                when (contentView.getChildAt(0)) {
                                    is ViewGroup -> {
                                        (contentView.getChildAt(0) as ViewGroup)
                                            .addView(
                                                overlayView,
                                                (contentView.getChildAt(0) as ViewGroup).childCount
                                                    .minus(1).coerceAtLeast(0),
                                                ViewGroup.LayoutParams(
                                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                                    ViewGroup.LayoutParams.MATCH_PARENT
                                                )
                                            )
                                    }
                                }
                            }
                    }
                }
        } catch (e: Throwable) {
            LogUtils.e("CreateModelHelper  updateUi() error!error!error!error!error! :" + e.message)
        }
    }

    /**
     * Does nothing when no listener is set.
     */
    fun invokeNewDirectory() {
        newDirectory?.invoke()
    }

    /**
     * Does nothing unless the host activity is a MineAllModelActivity.
     */
    private fun openMineModels() {
        (context.requireActivity() as? MineAllModelActivity)
            ?.startModelCreate()
    }

    /**
     * Removes the overlay from whatever parent holds it, since it lives in the activity's
     * hierarchy and would otherwise outlast the fragment.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        binding.menuLayout.clearAnimation()
        binding.newDirectoryLayout.root.clearAnimation()
        binding.switchIv.clearAnimation()
        overlayView.clearAnimation()
        (overlayView.parent as? ViewGroup)?.removeView(overlayView)
    }

    /**
     * Slides horizontally by the view's own width: expanding moves from 1 to 0 so the view enters
     * from the right, collapsing from 0 to 1; fillAfter keeps the end offset, and on end
     * updateVisibility reapplies visibility for the current flag.
     */
    fun createSlideAnimation(time: Long): TranslateAnimation {
        val fromXDelta = if (expanded) 1f else 0f
        val toXDelta = if (expanded) 0f else 1f
        return TranslateAnimation(
            Animation.RELATIVE_TO_SELF, fromXDelta,
            Animation.RELATIVE_TO_SELF, toXDelta,
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f
        ).apply {
            duration = time
            interpolator = LinearInterpolator()
            fillAfter = true
            setAnimationListener(object : AnimationListenerAdapter() {
                override fun onAnimationEnd(animation: Animation) {
                    updateVisibility()
                }
            })
        }
    }

    /**
     * Fades in from 0 to 1 when expanded and out from 1 to 0 otherwise; with no fillAfter, the
     * final look comes from the visibility that updateVisibility sets.
     */
    fun createFadeAnimation(time: Long): AlphaAnimation {
        val fromAlpha = if (expanded) 0f else 1f
        val toAlpha = if (expanded) 1f else 0f
        return AlphaAnimation(fromAlpha, toAlpha).apply {
            duration = time
            interpolator = LinearInterpolator()
        }
    }

    /**
     * Rotates about the view's center to 45 degrees when expanding and back to 0 when collapsing;
     * fillAfter holds the final angle.
     */
    fun createRotateAnimation(): RotateAnimation {
        val from = if (expanded) 0f else 45f
        val to = if (expanded) 45f else 0f
        return RotateAnimation(
            from, to,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            duration = 200L
            interpolator = LinearInterpolator()
            fillAfter = true
        }
    }

    /**
     * The click type is sent as a string property.
     */
    private fun trackClick(clickType: Int) {
        SensorsTracker.trackEventWithProps("personal_model_click", JSONObject().apply {
            put("click_type", clickType.toString())
        })
    }
}
