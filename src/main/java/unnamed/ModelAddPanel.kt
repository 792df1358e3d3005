/*
 * Adds a floating add button to a fragment's view and, when it is tapped, shows a full-height
 * dialog whose two option cards slide in and lead to model creation or a routed publish flow after
 * a login check. The panel observes the fragment's lifecycle from construction. It builds the
 * dialog on the first tap and reuses it afterwards. Opening and the animated close both run
 * through animateDialog, which cancels running animations, fades and rotates the close icon, and
 * slides the cards. On that close the dialog is dismissed only after the second card finishes
 * sliding; dismissal always brings the add button back.
 */
package unnamed

import com.didi.drouter.api.DRouter

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.view.animation.TranslateAnimation
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.baselibrary.helper.PublishFromType
import com.rentetia.modulemodel.module.modelstorage.ModelStorageFragment
import com.rentetia.ui.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ModelAddPanel(private val fragment: BaseFragment) : DefaultLifecycleObserver {
    /**
     * Stays null until the first showAddDialog and is reset to null in onDestroy, so a later tap
     * builds a new dialog.
     */
    private var dialog: DialogHelper.DialogWrapper? = null
    private var contentAnimator: ObjectAnimator? = null
    private var closeAnimator: ObjectAnimator? = null
    /**
     * Built on first access; each click reports event 17 and opens the dialog.
     */
    private val addIcon by lazy { createAddView() }
    private val constraintSet1 = ConstraintSet()
    private val constraintSet2 = ConstraintSet()
    /**
     * Inflated lazily with the activity's inflater, so first use needs the fragment attached;
     * requireActivity throws otherwise.
     */
    private val binding by lazy { createBinding() }

    init {
        // Registering here makes onDestroy run when the fragment's lifecycle is destroyed.
        fragment.lifecycle.addObserver(this)
    }

    private fun createBinding(): ModelAddBinding = ModelAddBinding.inflate(LayoutInflater.from(fragment.requireActivity()))

    private fun createAddView() = AppCompatImageView(fragment.requireActivity()).apply {
        setImageResource(R.drawable.ic_add_fill_14)
        clickWithTrigger {
            AnalyticsTracker.instance.reportEvent(17)
            showAddDialog()
        }
    }

    /**
     * Wraps the icon in a full-size ConstraintLayout so that constraint value 0 (the parent id)
     * pins it to the bottom-end corner. A null or non-ViewGroup parent adds nothing. addIcon is a
     * single view, so it can be attached to only one parent.
     */
    fun addAddButton(parentView: View?) {
        val params = ConstraintLayout.LayoutParams(DensityUtils2.dpToPx(48f), DensityUtils2.dpToPx(48f))
        params.endToEnd = 0
        params.bottomToBottom = 0
        params.setMarginEnd(DensityUtils2.dpToPx(20f))
        params.bottomMargin = DensityUtils2.dpToPx(25f)

        val addLayout = ConstraintLayout(fragment.requireContext())
        addLayout.addView(addIcon, params)
        (parentView as? ViewGroup)?.addView(addLayout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /**
     * Returns true for request 101018 with RESULT_OK even when the login check fails, marking the
     * result as consumed. Any other result returns false and is left to the caller.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        if (requestCode == 101018 && resultCode == Activity.RESULT_OK) {
            if (LoginManager.ensureLoggedIn(fragment, 3)) {
                DRouter.build("/model/mine/all").start(fragment.context)
            }
            return true
        }
        return false
    }

    private fun showAddDialog() {
        // The dialog and its click handlers are set up once; later taps only show and animate it.
        if (dialog == null) {
            val statusBarHeight: Int = StatusBarUtils.getStatusBarHeight(fragment.requireContext())
            // Height excludes the status bar, e.g. a 2400 px screen with an 80 px bar gives 2320
            // px.
            val dialogHeight = ScreenUtils2.getScreenHeight() - statusBarHeight
            dialog = DialogHelper.create(fragment.requireActivity())
                .setLayoutView(binding.root)
                .setWidthPercent(1f)
                .setHeight(dialogHeight)
                .setDimAmount(0.5f)
                .setGravity(Gravity.CENTER)
                .setThemeRes(com.rentetia.libdialog.R.style.libdialog_AppBaseDialog)
                .build()
            // With both flags off, back presses and outside taps do nothing; the close paths below
            // run the exit animation first.
            dialog?.setCanceledOnTouchOutside(false)
            dialog?.setCancelable(false)

            binding.senContentLayout.clickWithTrigger { animateDialog(false) }
            binding.closeIv.clickWithTrigger { animateDialog(false) }
            // This card and sendMakeCv dismiss at once, without the exit animation.
            binding.makeCv.clickWithTrigger {
                AnalyticsTracker.instance.reportEvent(5)
                openStorageFragment()
                dialog?.dismiss()
            }
            binding.sendMakeCv.clickWithTrigger {
                AnalyticsTracker.instance.reportEvent(19)
                trackMakeHomeClick()
                dialog?.dismiss()
            }

            dialog?.setOnDismissListener {
                addIcon.visibility = View.VISIBLE
            }
            constraintSet1.clone(binding.root as ConstraintLayout)
            constraintSet2.clone(binding.root as ConstraintLayout)
        }

        // Runs on every tap: show, animate in, and hide the add button until the dismiss listener
        // restores it.
        dialog?.show()
        animateDialog(true)
        addIcon.visibility = View.GONE
    }

    private fun openStorageFragment() {
        if (LoginManager.ensureLoggedIn(fragment, 3)) {
            // Outside a ModelStorageFragment this does nothing after the login check.
            val modelFragment = fragment as? ModelStorageFragment
            modelFragment?.startModelCreate()
        }
    }

    private fun animateDialog(isShow: Boolean) {
        // Cancelling first keeps a close started mid-open from running against the open
        // animations.
        contentAnimator?.cancel()
        closeAnimator?.cancel()
        binding.makeCv.clearAnimation()
        binding.sendMakeCv.clearAnimation()
        // lifecycleScope lets the 50 ms delay suspend without blocking, and cancels the sequence
        // when the fragment is destroyed.
        fragment.lifecycleScope.launch {
            if (isShow) {
                // Hidden during the stagger so the second card does not show at its resting place
                // before its slide starts.
                binding.sendMakeCv.visibility = View.GONE
            }
            binding.closeIv.startAnimation(buildRotateAnimation(isShow))
            closeAnimator = createAlphaAnimator(binding.closeIv, 200L, isShow)
            closeAnimator?.start()
            contentAnimator = createAlphaAnimator(binding.senContentLayout, 200L, isShow)
            contentAnimator?.start()
            binding.makeCv.startAnimation(buildTranslateAnimation(200L, isShow))
            // Stagger the second card behind the first one
            delay(50L)
            if (isShow) {
                binding.sendMakeCv.visibility = View.VISIBLE
            }
            // Only the exit run passes a dismissal, so the dialog closes after the last card has
            // slid out.
            binding.sendMakeCv.startAnimation(buildTranslateAnimation(200L, isShow) {
                if (!isShow) {
                    dialog?.dismiss()
                }
            })
        }
    }

    private fun trackMakeHomeClick() {
        if (LoginManager.ensureLoggedIn(fragment, 3)) {
            // Opens the group feed with empty guids, tab "16" and request code 101019.
            RouteNavigator.openGroupFeedFull(
                fragment = fragment,
                cvGuid = "",
                fuGuid = "",
                sendMakeHome = PublishFromType.TYPE_MAKE_HOME.index,
                requestCode = 101019,
                tab = "16",
            )
        }
    }

    private fun createAlphaAnimator(
        view: View,
        time: Long,
        isShow: Boolean,
        finish: (() -> Unit)? = null
    ): ObjectAnimator {
        // Showing animates alpha 0 to 1; hiding animates 1 to 0.
        val alphaAnimator = ObjectAnimator.ofFloat(
            view,
            "alpha",
            *floatArrayOf(if (isShow) 0f else 1f, if (!isShow) 0f else 1f)
        )
        alphaAnimator.duration = time
        alphaAnimator.interpolator = LinearInterpolator()
        alphaAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                finish?.invoke()
            }

            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        return alphaAnimator
    }

    private fun buildRotateAnimation(isShow: Boolean, finish: (() -> Unit)? = null): RotateAnimation {
        // Rotates about the view's center, 0 to 45 degrees on show and back on hide; fillAfter
        // keeps the end angle.
        val rotateAnimation = RotateAnimation(
            if (isShow) 0f else 45f,
            if (isShow) 45f else 0f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        rotateAnimation.duration = 200L
        rotateAnimation.interpolator = LinearInterpolator()
        rotateAnimation.fillAfter = true
        rotateAnimation.setAnimationListener(object : AnimationListenerAdapter() {
            override fun onAnimationEnd(animation: Animation) {
                finish?.invoke()
            }
        })
        return rotateAnimation
    }

    private fun buildTranslateAnimation(time: Long, isShow: Boolean, finish: (() -> Unit)? = null): TranslateAnimation {
        // X offsets are multiples of the card's own width: showing slides from 2 widths to the
        // right to its place, hiding slides back out. fillAfter keeps the card off its resting
        // place after the exit until clearAnimation runs.
        val animation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, if (isShow) 2f else 0f,
            Animation.RELATIVE_TO_SELF, if (isShow) 0f else 2f,
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f
        )
        animation.duration = time
        animation.interpolator = LinearInterpolator()
        animation.fillAfter = true
        animation.setAnimationListener(object : AnimationListenerAdapter() {
            override fun onAnimationEnd(animation: Animation) {
                finish?.invoke()
            }
        })
        return animation
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Stops running animations and dismisses the dialog; dropping the reference lets a later
        // tap build a new one.
        contentAnimator?.cancel()
        closeAnimator?.cancel()
        binding.makeCv.clearAnimation()
        binding.sendMakeCv.clearAnimation()
        dialog?.dismiss()
        dialog = null
    }

    companion object {
    }
}
