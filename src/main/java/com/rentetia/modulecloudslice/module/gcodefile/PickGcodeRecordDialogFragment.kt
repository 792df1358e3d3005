/*
 * Shows a bottom sheet with two tabs, each backed by a list page in a pager, and a confirm button
 * whose label and enabled state follow the activity-scoped view model's total count. Selecting a
 * tab moves the pager, and each page change is reported to the view model through setPageIndex2.
 * Confirm asks the view model for the pick with SUBMIT_PICK, shows a message built from modelName,
 * and hands the result to applyPickResult only if the user confirms. onViewCreated builds the tabs
 * and the pager before it selects the stored tab.
 */
package com.rentetia.modulecloudslice.module.gcodefile

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.weight.QMUISmoothTagSegment
import com.rentetia.cloudslice.model.bean.PrintFileRecordBean
import com.rentetia.libutils.LogUtils
import com.rentetia.modulecloudslice.module.choosecut.PrintFileParamsViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import unnamed.DensityUtils2
import unnamed.LanguageHelper
import unnamed.MessageDialog2
import unnamed.PickGcodeRecordBinding
import unnamed.PrintFileListViewModel
import unnamed.ScreenUtils2
import unnamed.clickWithTrigger

class PickGcodeRecordDialogFragment : BottomSheetDialogFragment(){

    // Shared with the host activity so the list pages see the same selection
    private val viewModel by lazy {
        // Resolved lazily because requireActivity throws until the fragment is attached; the first
        // access comes during onViewCreated.
        val activity = requireActivity()
        activity.viewModels<PrintFileListViewModel>().value
    }

    /**
     * Assigned in onCreateView, so any access before the view exists throws.
     */
    private lateinit var dataBinding: PickGcodeRecordBinding

    /**
     * Index into the two tabs and pager pages. It is kept only in memory, so a recreated view of
     * the same fragment instance reopens on the last tab.
     */
    private var selectedTab = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onCreateDialog, which reads the style when it builds the bottom sheet.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheet)

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        (dialog as? BottomSheetDialog)?.behavior?.setDraggable(false)
        (dialog as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dataBinding = PickGcodeRecordBinding.inflate(inflater)
        return dataBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initTabs()
        initViewPager()
        // Observers are bound to the fragment, not the view, so they outlive a view recreation.
        // Removing them first keeps them from stacking up.
        viewModel.getTotalCountLive().removeObservers(this)
        viewModel.getTotalCountLive().observe(this) { updateConfirmButton() }
        dataBinding.tabSegment.selectTab(selectedTab)
    }

    private fun initTabs() {
        val tabSegment = dataBinding.tabSegment
        tabSegment.setHasIndicator(true)
        tabSegment.setMode(0)
        tabSegment.setIndicatorDrawable(ContextCompat.getDrawable(requireContext(),R.drawable.bg_indicator_fliter))
        // Despite its name, this value sets the tab spacing in dp: 15, 12, or 25 by default. For
        // example, 25 becomes dpToPx(25F).
        val textSize = when {
            LanguageHelper.usesMediumTabSpacing() -> 15
            LanguageHelper.usesNarrowTabSpacing() -> 12
             else -> 25
        }.toFloat()
        tabSegment.setIndicatorBottomOffset(DensityUtils2.dpToPx(7F))
        tabSegment.setItemSpaceInScrollMode(DensityUtils2.dpToPx(textSize))
        tabSegment.setTabTextSize(DensityUtils2.dpToPx(15F))
        tabSegment.setTabSelectTextSize(DensityUtils2.dpToPx(16F))
        tabSegment.setPadding(DensityUtils2.dpToPx(17F), 0, DensityUtils2.dpToPx(15F), 0)
        tabSegment.setDefaultNormalColor(ContextCompat.getColor(requireContext(),com.rentetia.ui.R.color.textNormalColor))
        tabSegment.setDefaultSelectedColor(ContextCompat.getColor(requireContext(),com.rentetia.ui.R.color.textNormalColor))
        tabSegment.setTypefaceProvider(TabTypefaceProvider())
        tabSegment.addOnTabSelectedListener(object : QMUISmoothTagSegment.OnTabSelectedListener {
            override fun onTabSelected(index: Int) {
                LogUtils.d("YYYY", "initTabView 1=$index")
                // The pager ignores swipes, so this listener is the only way to change pages.
                selectedTab = index
                dataBinding.viewPager.currentItem = index
            }

            override fun onTabUnselected(index: Int) {
            }

            override fun onTabReselected(index: Int) {
            }

            override fun onDoubleTap(index: Int) {
            }
        })
        // Tab order matches the adapter positions. Tab 0 shows page newInstance(true) and tab 1
        // shows newInstance(false).
        val list = arrayOf(
            com.rentetia.modulecloudslice.R.string.m_cs_cloud_g_code,
            R.string.text_my_uploads)
        list.forEach {
            dataBinding.tabSegment.addTab(QMUISmoothTagSegment.Tab(resources.getString(it)))
        }
        dataBinding.tabSegment.notifyDataChanged()
    }

    private fun initViewPager() {
        LogUtils.d("YYYY", "initViewStep1 1=${dataBinding.viewPager.currentItem}")
        // The sheet height is fixed at 85% of the screen height. For example, 2000 px gives 1700
        // px.
        dataBinding.root.layoutParams.height = (ScreenUtils2.getScreenHeight() * 0.85).toInt()
        dataBinding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                viewModel.setPageIndex2(position)
                LogUtils.d("YYYY", "initViewStep1 position=$position")
            }
        })
        // Keeps both pages alive, so switching tabs does not recreate either list.
        dataBinding.viewPager.offscreenPageLimit = 2
        dataBinding.viewPager.isUserInputEnabled = false
        // This adapter uses the activity's fragment manager and lifecycle, not the dialog's child
        // manager.
        dataBinding.viewPager.adapter = PickPagerAdapter(requireActivity())
        dataBinding.confirmButton.clickWithTrigger {
            // The callback receives a pair of records and a Boolean, which is passed unchanged to
            // the confirmation dialog.
            viewModel.updatePageState(PrintFileParamsViewModel.PageAction.SUBMIT_PICK){ list ->
                showConfirmDialog(list)
            }
        }
        dataBinding.closeButton.clickWithTrigger {
            dismiss()
        }
        updateConfirmButton()
        LogUtils.d("YYYY", "initViewStep1 2=${dataBinding.viewPager.currentItem}")
    }

    /**
     * Cancel discards t. Only the confirm button forwards it to applyPickResult.
     */
    private fun showConfirmDialog(t: Pair<ArrayList<PrintFileRecordBean>, Boolean>) {
        val dialog = MessageDialog2(requireActivity(),
            getString(com.rentetia.cloudslice.R.string.e_cs_dialog_pick_record_bind_model_2,viewModel.modelName),
            null,
            getString(com.rentetia.ui.R.string.cancel_text),
            { dialog, which -> dialog.dismiss() },
            getString(R.string.text_confirm),
            { dialog, which ->
                dialog.dismiss()
                viewModel.applyPickResult(t)
            })
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }

    private fun updateConfirmButton() {
        // With a count of 3, the label reads the done text plus " (3) ". At zero, the plain label
        // shows and the button is disabled.
        val countDesc = if (viewModel.getTotalCount() > 0) {
            " (${viewModel.getTotalCount()}) "
        } else ""
        dataBinding.confirmButton.isEnabled = viewModel.getTotalCount() > 0
        dataBinding.confirmButton.text = getString(R.string.text_done_sure) + countDesc
    }

    inner class PickPagerAdapter(fragmentActivity: FragmentActivity) :
        FragmentStateAdapter(fragmentActivity) {
        /**
         * Built once per adapter, and createFragment returns these same two instances by position.
         * getItemCount returns 2.
         */
        private val fragments = listOf(
            PickGcodeRecordListFragment.newInstance(  true),
            PickGcodeRecordListFragment.newInstance(  false)
        )

        override fun createFragment(position: Int): Fragment {
            return fragments[position]
        }

        override fun getItemCount(): Int {
            return fragments.size
        }

    }
}
