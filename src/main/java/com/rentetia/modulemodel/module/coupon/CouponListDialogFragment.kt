/*
 * Shows two pages of coupons in a bottom sheet that opens fully expanded and cannot be dragged,
 * with a tab segment tied to the view pager to switch between them. Each tab label carries a count
 * taken from the view model held by the host activity. The title comes from fromType in the
 * arguments. A caller that registers a listener with setOnCouponSelected makes pickCoupon hand the
 * tapped coupon back and close the sheet. The second tab's count is rebuilt each time the view
 * model's shopping coupon state reports success.
 */
package com.rentetia.modulemodel.module.coupon

import android.app.Dialog
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.baselibrary.weight.QMUISmoothTagSegment
import com.rentetia.modulemodel.model.bean.CouponInfoEntity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import unnamed.CouponListBinding
import unnamed.CouponPagerAdapter
import unnamed.CouponViewModel
import unnamed.DensityUtils
import unnamed.DensityUtils2
import unnamed.ScreenUtils
import unnamed.clickWithTrigger

/**
 * 优惠券列表弹窗
 * [fromType] 进入模式 1:列表模式 其他:选择模式
 */
class CouponListDialogFragment:BottomSheetDialogFragment() {

    /**
     * Set only through setOnCouponSelected and not stored in the arguments bundle, so after the
     * fragment is recreated it is null and pickCoupon returns false.
     */
    private var pickListener: ((CouponInfoEntity) -> Unit)? = null

    /**
     * The ?: 1 fallback applies only when no arguments bundle exists; a bundle without the key
     * yields getInt's default 0, which selects the non-list branch.
     */
    private val fromType by lazy { arguments?.getInt("fromType") ?: 1 }
    private val pickId by lazy { arguments?.getString("pickId") ?: "" }

    // ViewModel shared with the host activity
    private val viewModel by lazy { requireActivity().viewModels<CouponViewModel>().value }

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var  viewBinding: CouponListBinding

    /**
     * Points at viewBinding.tabSegment from onViewCreated on, and is reused by the state observer
     * below.
     */
    private lateinit var tabSegment: QMUISmoothTagSegment


    companion object {}

    fun setOnCouponSelected(listener: (CouponInfoEntity) -> Unit) {
        pickListener = listener
    }

    /** Hands a tapped coupon to the page that asked to pick one and closes; false when none asked. */
    fun pickCoupon(coupon: CouponInfoEntity): Boolean {
        val listener = pickListener ?: return false
        listener(coupon)
        dismissAllowingStateLoss()
        return true
    }


    override fun onStart() {
        super.onStart()
        // Runs on every start, after the dialog and its window exist; when getDialog() or its
        // window is null the call is skipped.
        getDialog()?.window?.setWindowAnimations(R.style.BottomSheet)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect if called before onCreateDialog builds the dialog, which is
        // why it sits in onCreate.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheet)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = true
        return super.onCreateDialog(savedInstanceState).apply {
            // With dragging off, the sheet closes through the close icon, back press or a touch
            // outside it.
            setCanceledOnTouchOutside(true)
            (this as? BottomSheetDialog)?.behavior?.isDraggable = false
            (this as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = CouponListBinding.inflate(inflater)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setup
        viewBinding.closeIv.clickWithTrigger {
            dismissAllowingStateLoss()
        }
        // Only fromType 1 gets the receive title; any other value, 0 included, gets the choose
        // title.
        viewBinding.titleTv.text = if (fromType== 1) getString(com.rentetia.modulemodel.R.string.m_model_title_receive_coupon) else {
            getString(com.rentetia.modulemodel.R.string.m_model_coupon_choose_title)
        }
        viewBinding.viewPager.offscreenPageLimit = 1
        tabSegment = viewBinding.tabSegment
        // Page 0 is CouponListFragment and page 1 is CouponMyListFragment, in the same order as
        // the two tabs added at the end of this method.
        viewBinding.viewPager.adapter =  CouponPagerAdapter(childFragmentManager, arrayListOf<BaseFragment>(CouponListFragment(),CouponMyListFragment()))
        val layoutParams = (viewBinding.viewPager.layoutParams as ConstraintLayout.LayoutParams)
        // The pager height is fixed at 70% of the screen height, for example 1400 px on a 2000 px
        // screen.
        layoutParams.height = (ScreenUtils.getScreenHeight()*0.7f).toInt()
        viewBinding.viewPager.layoutParams= layoutParams

        tabSegment.setupWithViewPager(viewBinding.viewPager,false)
        tabSegment.setHasIndicator(true)
        tabSegment.setIndicatorDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.bg_indicator_fliter))
        tabSegment.setItemSpaceInScrollMode(DensityUtils.dpToPx(60))
        val padddingWidth = DensityUtils2.dp2px(14f)
        tabSegment.setTabTextSize(DensityUtils2.dp2px(15f))
        tabSegment.setTabSelectTextSize(DensityUtils2.dp2px(16f))
        tabSegment.setPadding(padddingWidth, 0, padddingWidth, 0)
        tabSegment.setDefaultNormalColor(ContextCompat.getColor(requireActivity(),com.rentetia.ui.R.color.textNormalColor))
        tabSegment.setDefaultSelectedColor(ContextCompat.getColor(requireActivity(),com.rentetia.ui.R.color.textNormalColor))
        tabSegment.setIndicatorBottomOffset(DensityUtils2.dp2px(4f))
        tabSegment.addOnTabSelectedListener( object : QMUISmoothTagSegment.OnTabSelectedListener {
            override fun onTabSelected(index: Int) {

            }

            override fun onTabUnselected(index: Int) {
            }

            override fun onTabReselected(index: Int) {
            }

            override fun onDoubleTap(index: Int) {
            }
        })
        tabSegment.setTypefaceProvider(object : QMUISmoothTagSegment.TypefaceProvider{
            override fun isSelectedTabBold(): Boolean {
               return true
            }

            override fun isNormalTabBold(): Boolean {
                return false
            }

            override fun getTypeface(): Typeface? {
                return null
            }

        })

        // Only a Success state updates the label; getTab(1) is the second tab, and its label is
        // rebuilt from shoppingCouponCount as it stands at that moment.
        viewModel.shoppingCouponState.observe(viewLifecycleOwner) {
            when(it) {
                is NetLiveData.Success<*> -> {
                    tabSegment.getTab(1).setText(getString(R.string.m_exp_text_collected_reward)+"(${viewModel.shoppingCouponCount})")
                    tabSegment.notifyDataChanged()
                }
                else -> {
                    //唔处理
                }
            }
        }
        // Labels use the counts present when the view is created, for example a couponCount of 3
        // gives the string followed by "(3)".
        val coutString = getString(com.rentetia.modulemodel.R.string.m_model_coupon_can_get)+ "(${viewModel.couponCount})"
        tabSegment.addTab(QMUISmoothTagSegment.Tab(coutString))
        val collectString = getString(R.string.m_exp_text_collected_reward)+"(${viewModel.shoppingCouponCount})"
        tabSegment.addTab(QMUISmoothTagSegment.Tab(collectString))
        // The new tabs only appear after notifyDataChanged, and this is the same call the observer
        // makes after it renames a tab.
        tabSegment.notifyDataChanged()
        tabSegment.selectTab(0, true, false)


    }

}
