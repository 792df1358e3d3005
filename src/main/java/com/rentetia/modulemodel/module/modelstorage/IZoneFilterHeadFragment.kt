/*
 * Builds a filter header that shares a CategoryFilterViewModel owned by its parent fragment and
 * opens price, rank and zone filter dialogs from its header views. onViewReady seeds a placeholder
 * selected category, removes three sort presets from the shared filter list, and registers
 * observers. The price and sort observers copy the chosen Sort values into the selected category
 * and update the header labels. Each emission of loadingLiveData passes the selected category to
 * sendResult under the key "filter" and refreshes the filter button's selected state.
 */
package com.rentetia.modulemodel.module.modelstorage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.baselibrary.model.bean.CategoryInfoBean
import com.rentetia.baselibrary.model.bean.FilterPrintType
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.module.modelstorage.filter.IZoneFilterDialogFragment
import com.rentetia.modulemodel.module.modelstorage.filter.PriceFilterDialogFragment
import com.rentetia.modulemodel.module.modelstorage.filter.RankFilterDialogFragment
import unnamed.AnalyticsTracker
import unnamed.CategoryFilterViewModel
import unnamed.CircleFilterPresets
import unnamed.ModelFragmentFilterHeadBinding
import unnamed.FragmentResultHelper.sendResult
import unnamed.setOnTriggerClick

class IZoneFilterHeadFragment : BaseFragment() {

    // 使用父 Fragment 的 ViewModel
    private val viewModelLazy = lazy { requireParentFragment().viewModels<CategoryFilterViewModel>().value }
    private val viewModel: CategoryFilterViewModel
        get() = viewModelLazy.value

    override fun getLayoutId(): Int = R.layout.m_model_fragment_filter_head

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        // Inflates with the fragment's own layoutInflater and no container, so the passed inflater
        // and container are not used.
        viewBinding = ModelFragmentFilterHeadBinding.inflate(layoutInflater)
        return viewBinding.root
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        // A category is created only when none exists, so a selection kept in the parent's view
        // model survives recreation of this view.
        if (null == viewModel.selectedCategory) {
            viewModel.selectedCategory = CategoryInfoBean(
                "-10086", "", false
            )
        }
        viewBinding.tvFilter.setOnTriggerClick { v: TextView -> showZoneFilterDialog(v) }
        viewBinding.llOne.visibility = View.GONE
        // These removals change the shared filterTypes list in the parent's view model, so the
        // presets stay removed after this view is gone.
        if (viewModel.filterTypes.contains(CircleFilterPresets.getComprehensive())) {
            viewModel.filterTypes.remove(CircleFilterPresets.getComprehensive())
        }
        if (viewModel.filterTypes.contains(CircleFilterPresets.getCollect())) {
            viewModel.filterTypes.remove(CircleFilterPresets.getCollect())
        }
        if (viewModel.filterTypes.contains(CircleFilterPresets.getLook())) {
            viewModel.filterTypes.remove(CircleFilterPresets.getLook())
        }
        viewBinding.llTwo.visibility = View.VISIBLE
        viewBinding.llThree.visibility = View.VISIBLE
        viewModel.filterLiveData.observe(viewLifecycleOwner) { circleFilterTypeBean ->
            viewModel.selectedCategory?.isPay = circleFilterTypeBean.Sort
            viewBinding.tvPrice.text = circleFilterTypeBean.getNameStr(requireContext())
        }
        viewBinding.llThree.setOnTriggerClick { itTv: LinearLayout -> showPriceFilterDialog(itTv) }
        viewBinding.llTwo.setOnTriggerClick { itTv: LinearLayout -> showRankFilterDialog(itTv) }
        viewModel.initialFilterLiveData.observe(viewLifecycleOwner) { o ->
            viewBinding.tvSort.text = o.getNameStr(requireContext())
            viewModel.selectedCategory?.filterType = o.Sort
        }
        // The emitted value is ignored; every emission re-sends the current selection and
        // recomputes the button state.
        viewModel.loadingLiveData.observe(viewLifecycleOwner) {
            sendFilterResult(viewModel.selectedCategory)
            updateSelectedState()
        }
    }

    private fun showPriceFilterDialog(itTv: LinearLayout) {
        val dialog = PriceFilterDialogFragment()
        dialog.show(parentFragmentManager, "PriceFilterDialogFragment")
    }

    private fun showRankFilterDialog(itTv: LinearLayout) {
        val dialog = RankFilterDialogFragment()
        val args = Bundle()
        args.putBoolean("showTime", false)
        dialog.setArguments(args)
        dialog.show(parentFragmentManager, "RankFilterDialogFragment")
    }

    private fun showZoneFilterDialog(it: TextView) {
        val dialog = IZoneFilterDialogFragment()
        val args = Bundle()
        // Passes the same selected category object the view model holds as a serializable
        // argument.
        args.putSerializable("category", viewModel.selectedCategory)
        dialog.setArguments(args)
        dialog.show(parentFragmentManager, "IZoneFilterDialogFragment")
        AnalyticsTracker.instance.trackEvent(12)
    }

    private fun sendFilterResult(categoryInfo: CategoryInfoBean?) {
        // 发送筛选结果
        categoryInfo?.let {
            val param = Bundle().apply {
                putSerializable("data", it)
            }
            sendResult(this, "filter", param)
        }
    }

    private fun updateSelectedState() {
        viewBinding.tvFilter.isSelected = hasActiveFilter()
    }

    // 是否有非默认的筛选条件
    fun hasActiveFilter(): Boolean {
        // Returns false only when star score, price max and real photo type are all zero, no child
        // is selected, end, modelSources and licenses are empty, and printType is ALL. If
        // selectedCategory is null, null == 0f is false, so the result is true. A starScore of 4.5
        // also skips straight to true.
        if (viewModel.selectedCategory?.starScore == 0f &&
                viewModel.selectedCategory?.priceMax == 0 &&
                (viewModel.selectedCategory?.realPhotoType ?: 0) == 0
        ) {
            // Any selected child counts as an active filter even when every other field is at its
            // default.
            if (viewModel.selectedCategory?.children?.isNotEmpty() == true &&
                    viewModel.selectedCategory?.children?.firstOrNull { it.isSelected.get() == true } != null
            ) {
                return true
            }
            if (viewModel.selectedCategory?.end.isNullOrEmpty() &&
                    viewModel.selectedCategory?.modelSources.isNullOrEmpty() &&
                    viewModel.selectedCategory?.licenses.isNullOrEmpty() &&
                    viewModel.selectedCategory?.printType?.get() == FilterPrintType.ALL
            ) {
                return false
            }
        }
        return true
    }

    lateinit var viewBinding: ModelFragmentFilterHeadBinding

}
