/*
 * Shows a cancelable help dialog that pages through camera tips in a banner pager, with a
 * horizontal row of cursor markers below it that follows the current page. The item list built in
 * initContent feeds both the pager adapter and the marker adapter. A page-change listener keeps
 * the marker highlight, the title and, in auto mode, the confirm and toggle buttons in step with
 * the pager. Confirming shrinks, fades and slides the card away before dismissing, and records an
 * analytics event if the toggle is still selected. The init block builds the content before it
 * sizes the window.
 */
package com.rentetia.imagemodel.dialog

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.model.bean.CommonItemBean
import com.rentetia.imagemodel.R
import unnamed.ActivityHelper
import unnamed.Analytics
import unnamed.BasePagerAdapter
import unnamed.CameraHelpBinding
import unnamed.DensityUtils
import unnamed.ItemIconBinding
import unnamed.ItemStepOneBinding
import unnamed.ItemStepTwoBinding
import unnamed.ItemTipEightBinding
import unnamed.ItemTipSevenBinding
import unnamed.ScreenUtils
import unnamed.clickWithDelay

class CameraHelpDialog(context: Activity, val isAuto: Boolean) :
    Dialog(context, com.rentetia.libdialog.R.style.libdialog_AppBaseDialog) {

    val activity = context
    private val items = ArrayList<CommonItemBean>()
    private lateinit var binding: CameraHelpBinding
    /**
     * Both offsets are computed once in initContent and are read only by dismissWithAnimation.
     */
    private var translationY = 0f
    private var translationX = 0f
    /**
     * Set the first time the last page is shown and never cleared, so in auto mode confirm stays
     * enabled after the user pages back.
     */
    private var reachedEnd = false

    init {
        initContent()
        setupWindow()
    }

    fun initContent() {
        // Item ids 7 and 8 are the manual-mode tips; the icon id is left at its default for ids 0, 1, 7 and 8
        if (!isAuto) {
            items.add(CommonItemBean(7, name = activity.resources.getString(R.string.m_imagemodel_tip_title_1)))
            items.add(CommonItemBean(8, name = activity.resources.getString(R.string.m_imagemodel_tip_title_2)))
        }
        // List order is page order. Manual mode puts tips 7 and 8 first and shows nine pages; auto
        // mode shows seven.
        items.add(CommonItemBean(0, name = activity.resources.getString(R.string.m_imagemodel_tip_title_3)))
        items.add(CommonItemBean(1, name = activity.resources.getString(R.string.m_imagemodel_tip_title_4)))
        items.add(CommonItemBean(2, R.mipmap.m_imagemodel_help_8, activity.resources.getString(R.string.m_imagemodel_tip_title_5)))
        items.add(CommonItemBean(3, R.mipmap.m_imagemodel_help_14, activity.resources.getString(R.string.m_imagemodel_tip_title_6)))
        items.add(CommonItemBean(4, R.mipmap.m_imagemodel_help_15, activity.resources.getString(R.string.m_imagemodel_tip_title_7)))
        items.add(CommonItemBean(5, R.mipmap.m_imagemodel_help_16, activity.resources.getString(R.string.m_imagemodel_tip_title_8)))
        items.add(CommonItemBean(6, R.mipmap.m_imagemodel_help_17, activity.resources.getString(R.string.m_imagemodel_tip_title_9)))

        binding = CameraHelpBinding.inflate(LayoutInflater.from(activity))
        binding.bannerPager.setAdapter(BannerAdapter(items))
        binding.rvIcons.layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        val adapter = IconAdapter()
        binding.rvIcons.adapter = adapter
        adapter.setNewData(items)
        val pageChangeListener = PageChangeListener(adapter, this)
        // The listener changes the title only when the page changes, so the first page's title is
        // set here.
        binding.tvTitle.text = items[0].name
        binding.bannerPager.addOnPageChangeListener(pageChangeListener)
        // When the pager detaches, both listeners are removed so that the page listener no longer
        // runs against this dialog.
        binding.bannerPager.addOnAttachStateChangeListener(object :
            View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}

            override fun onViewDetachedFromWindow(v: View) {
                binding.bannerPager.removeOnPageChangeListener(pageChangeListener)
                binding.bannerPager.removeOnAttachStateChangeListener(this)
            }
        })
        binding.bannerPager.start()

        // The toggle starts selected and each click flips it; confirm records the analytics event
        // only while it is selected.
        binding.btnToggle.isSelected = true
        binding.btnToggle.clickWithDelay {
            it.isSelected = !it.isSelected
        }

        // Confirm does nothing until it is selected. In manual mode it is selected at once; in
        // auto mode the page listener enables it when the last page is reached.
        binding.btnConfirm.clickWithDelay {
            if (it.isSelected) {
                dismissWithAnimation(binding.rootCv)
                if (binding.btnToggle.isSelected) {
                    Analytics.record(1)
                }
            }
        }

        if (isAuto) {
            binding.tvTitle.visibility = View.VISIBLE
        } else {
            binding.btnConfirm.isSelected = true
        }

        // Example: screen height 2000 px, status bar 60 px and dp(10) of 30 px give 1000 - 60 - 30
        // - 42 = 868. The dismiss animation then moves the card up by 868 px.
        translationY = ScreenUtils.screenHeight(activity) * 0.5f - ActivityHelper.statusBarHeight(activity) -
                DensityUtils.dp(10f) - 42

        // Example: screen width 1080 px and dp(35) of 105 px give 540 - 105 - 124 = 311 px, which
        // becomes the rightward shift on dismiss.
        translationX = ScreenUtils.screenWidth(activity) * 0.5f - DensityUtils.dp(35f) - 124

        setContentView(binding.root)
    }

    fun setupWindow() {
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        val layoutParams = window?.attributes
        layoutParams?.apply {
            // The dialog leaves a total of 40 dp of horizontal margin and fills the full height.
            width = ScreenUtils.screenWidth(activity) - DensityUtils.dp(40f)
            height = WindowManager.LayoutParams.MATCH_PARENT
        }
    }

    inner class BannerAdapter(private val items: List<CommonItemBean>) : BasePagerAdapter() {

        override fun getCount(): Int {
            return items.size
        }

        override fun createItemView(position: Int, view: View?): View {
            // The page layout is chosen by item id, not by position. Ids 0, 1, 7 and 8 have their
            // own layouts; every other id shows its iconId image.
            return when (items[position].id) {
                0 -> {
                    val stepOneBinding = ItemStepOneBinding.inflate(LayoutInflater.from(activity))
                    stepOneBinding.root
                }

                1 -> {
                    val stepTwoBinding = ItemStepTwoBinding.inflate(LayoutInflater.from(activity))
                    stepTwoBinding.root
                }

                7 -> {
                    val tipSevenBinding = ItemTipSevenBinding.inflate(LayoutInflater.from(activity))
                    tipSevenBinding.root
                }

                8 -> {
                    val tipEightBinding = ItemTipEightBinding.inflate(LayoutInflater.from(activity))
                    tipEightBinding.root
                }

                else -> {
                    val iconBinding = ItemIconBinding.inflate(LayoutInflater.from(activity))
                    iconBinding.ivIcon.setImageResource(items[position].iconId)
                    iconBinding.root
                }
            }
        }
    }

    inner class IconAdapter : BaseQuickAdapter<CommonItemBean, BaseViewHolder>(com.rentetia.baselibrary.R.layout.item_viewpager_id) {
        /**
         * Index of the highlighted marker. convert compares it with each holder's adapterPosition.
         */
        var selectedPosition = 0

        override fun convert(helper: BaseViewHolder, item: CommonItemBean) {
            if (selectedPosition == helper.adapterPosition) {
                helper.setImageResource(com.rentetia.baselibrary.R.id.ivPic, R.drawable.m_imagemodel_cursor_select_bg)
            } else {
                helper.setImageResource(com.rentetia.baselibrary.R.id.ivPic, R.drawable.m_imagemodel_cursor_bg)
            }
        }

    }

    private class PageChangeListener(
        private val adapter: IconAdapter,
        private val dialog: CameraHelpDialog
    ) : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        override fun onPageSelected(position: Int) {
            // The modulo folds any pager position at or past the item count back into range. For
            // example, with seven items position 9 maps to 2. The list always holds at least seven
            // items, so the divisor is never zero.
            adapter.selectedPosition = position % adapter.data.size
            // The whole list is refreshed so the previously highlighted marker is redrawn
            // unhighlighted.
            adapter.notifyDataSetChanged()

            val isLast = adapter.selectedPosition == adapter.data.size - 1

            if (isLast) {
                dialog.reachedEnd = true
            }

            // In auto mode, confirm is enabled on the last page or after it has been seen. The
            // "don't show again" style toggle is visible only on the last page.
            if (dialog.isAuto) {
                dialog.binding.btnConfirm.isSelected = isLast || dialog.reachedEnd
                dialog.binding.btnToggle.visibility = if (isLast) View.VISIBLE else View.GONE
            }

            // The title comes from the dialog's own item list at the folded index, so it matches
            // the marker.
            dialog.binding.tvTitle.text = dialog.items[adapter.selectedPosition].name
        }

        override fun onPageScrollStateChanged(state: Int) {
        }
    }

    /**
     * All five animators run together, linearly, over 1000 ms. Scale and alpha go from 1 to 0, and
     * the translations move from their current values to the offsets computed in initContent.
     * dismiss is called from onAnimationEnd, so the dialog closes only after the set finishes.
     */
    fun dismissWithAnimation(view: View) {
        val animatorScaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 0f)
        val animatorScaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 0f)
        val animatorMoveY = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, -translationY)
        val animatorMoveX = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, translationX)
        val animatorAlpha = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f)
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(animatorScaleX, animatorScaleY, animatorMoveY, animatorMoveX, animatorAlpha)
        animatorSet.interpolator = LinearInterpolator()
        animatorSet.duration = 1000
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
            }

            override fun onAnimationEnd(animator: Animator) {
                dismiss()
            }

            override fun onAnimationCancel(animator: Animator) {

            }

            override fun onAnimationRepeat(animator: Animator) {

            }

        })
        animatorSet.start()
    }
}
