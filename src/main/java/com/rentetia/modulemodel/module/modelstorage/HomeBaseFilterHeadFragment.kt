/*
 * Builds the filter header above a model list. It reads the selected category's id to decide which
 * of the three filter rows (llOne, llTwo, llThree) and the filter button are shown, and it sets
 * that category's fixed filter flags on the bean. It opens one dialog per row. It shares a
 * CategoryFilterViewModel with its parent fragment, and its observers copy LiveData values onto
 * the selected CategoryInfoBean. On each loadingLiveData emission it posts that bean to the parent
 * fragment manager as the "filter" result and recomputes the filter button's selected state.
 * createContentView must run before onViewReady.
 */
package com.rentetia.modulemodel.module.modelstorage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.baselibrary.model.bean.CategoryInfoBean
import com.rentetia.baselibrary.weight.sort.CircleFilterTypeBean
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.module.modelstorage.filter.HomeFilterDialogFragment
import com.rentetia.modulemodel.module.modelstorage.filter.PriceFilterDialogFragment
import com.rentetia.modulemodel.module.modelstorage.filter.RankFilterDialogFragment
import com.rentetia.modulemodel.module.modelstorage.filter.TypeFilterDialogFragment
import unnamed.AnalyticsTracker
import unnamed.CategoryFilterViewModel
import unnamed.CircleFilterPresets
import unnamed.FilterHeadBinding
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import unnamed.triggerClick

class HomeBaseFilterHeadFragment : BaseFragment() {
    /**
     * Assigned only in createContentView; as a lateinit property, reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewBinding: FilterHeadBinding

    // The view model is shared with the parent fragment
    private val viewModel: CategoryFilterViewModel by lazy {
        // Calling viewModels on the parent fragment returns the parent-scoped instance. lazy
        // defers this lookup until onViewReady first reads it, and requireParentFragment throws
        // IllegalStateException if there is no parent fragment.
        requireParentFragment().viewModels<CategoryFilterViewModel>().value
    }

    override fun onViewReady(rootView: View) {
        super.onViewReady(rootView)
        // A missing selection is replaced by a placeholder bean with id "-10086". The else branch
        // below treats that id as having no category list, so llOne stays hidden.
        if (viewModel.selectedCategory == null) {
            viewModel.selectedCategory = (
                CategoryInfoBean(
                    "-10086",
                    "",
                    false
                )
            )
        }
        viewModel.loadTagList()
        // The dialog gets the shared bean serialized under "category". Analytics event 12 is
        // recorded after show.
        viewBinding.filterBtn.triggerClick {
            val dialog = HomeFilterDialogFragment();
            val bundle = Bundle();
            bundle.putSerializable("category", viewModel.selectedCategory);
            dialog.arguments = bundle;
            dialog.show(parentFragmentManager, "HomeFilterDialogFragment")

            AnalyticsTracker.getInstance().trackEvent(12);
        }
        // Each id sets row visibility and usually one fixed flag on the bean. For example, "-3"
        // sets isVip = 1, and hasActiveFilter skips isVip for "-3", so the category's own flag
        // does not light the filter button.
        when (viewModel.selectedCategory?.categoryId) {
            "-1" -> {
                // "-1" hides every row and the button. The llTwo and llThree click handlers below
                // are still attached, but to gone views.
                viewBinding.filterBtn.visibility = View.GONE
                viewBinding.llOne.visibility = View.GONE
                viewBinding.llTwo.visibility = View.GONE
                viewBinding.llThree.visibility = View.GONE
            }

            "-3" -> {
                viewBinding.llOne.visibility = View.GONE
                viewBinding.llTwo.visibility = View.VISIBLE
                viewBinding.llThree.visibility = View.GONE
                viewModel.selectedCategory?.isVip = 1
            }

            "-4" -> {
                viewBinding.llOne.visibility = View.GONE
                viewBinding.llTwo.visibility = View.VISIBLE
                viewBinding.llThree.visibility = View.GONE
                // "-4", "-9" and "-10" each store a preset's Sort as promoType. promoTypeSelected
                // skips all three ids for the same reason as isVip.
                viewModel.selectedCategory?.promoType =
                    CircleFilterPresets.getSaleFilters().first().Sort
            }

            "-5" -> {
                viewBinding.llOne.visibility = View.GONE
                viewBinding.llTwo.visibility = View.VISIBLE
                viewModel.selectedCategory?.isExclusive = 1
                viewBinding.llThree.visibility = View.VISIBLE
                // Each filterLiveData value writes its Sort into isPay and its label into tvPay.
                // The observer is registered before updatePayState, so the value that
                // updatePayState seeds from isPay reaches it.
                viewModel.filterLiveData.observe(viewLifecycleOwner) {
                    val category = viewModel.selectedCategory;
                    category?.isPay = it.Sort;
                    viewBinding.tvPay.text = it.getNameStr(this.requireContext());
                }
                updatePayState()
            }

            "-9" -> {
                viewBinding.llOne.visibility = View.GONE
                viewBinding.llTwo.visibility = View.VISIBLE
                viewBinding.llThree.visibility = View.GONE
                viewModel.selectedCategory?.promoType = CircleFilterPresets.getDiscount().Sort
            }

            "-10" -> {
                viewBinding.llOne.visibility = View.GONE
                viewBinding.llTwo.visibility = View.VISIBLE
                viewBinding.llThree.visibility = View.GONE
                viewModel.selectedCategory?.promoType =
                    CircleFilterPresets.getWalletCard().Sort
            }
            "-11" -> {
                viewBinding.llOne.visibility = View.GONE
                viewBinding.llTwo.visibility = View.VISIBLE
                viewModel.selectedCategory?.multiMark = 1
                viewBinding.llThree.visibility = View.VISIBLE
                viewModel.filterLiveData.observe(viewLifecycleOwner) {
                    val category = viewModel.selectedCategory;
                    category?.isPay = it.Sort;
                    viewBinding.tvPay.text = it.getNameStr(this.requireContext());
                }
                updatePayState()
            }
            "-14" -> {
                viewBinding.llOne.visibility = View.GONE
                viewBinding.llTwo.visibility = View.VISIBLE
                viewBinding.llThree.visibility = View.GONE
                viewModel.selectedCategory?.isPickModel = 1
            }
            "-15" -> {
                viewBinding.llOne.visibility = View.GONE
                viewBinding.llTwo.visibility = View.VISIBLE
                viewBinding.llThree.visibility = View.GONE
                viewModel.selectedCategory?.isCommercial = 1
            }
            "-13" -> {
                viewBinding.llOne.visibility = View.GONE
                viewBinding.llTwo.visibility = View.VISIBLE
                viewModel.selectedCategory?.hasCfgFile = 1
                viewBinding.llThree.visibility = View.VISIBLE
                viewModel.filterLiveData.observe(viewLifecycleOwner) {
                    val category = viewModel.selectedCategory;
                    category?.isPay = it.Sort;
                    viewBinding.tvPay.text = it.getNameStr(this.requireContext());
                }
                updatePayState()
            }
            else -> {
                // "-12" has no case of its own, so it falls through to else and is handled here
                // with a rank-first filter setup.
                if (viewModel.selectedCategory?.categoryId == "-12") {
                    viewBinding.rootLayout.setBackgroundColor(resources.getColor(com.rentetia.ui.R.color.white))
                    viewModel.initialFilterLiveData.value =
                        CircleFilterPresets.getDefaultRank();
                    viewModel.initialFilter =
                        CircleFilterPresets.getDefaultRank();
                    // The contains check keeps the default rank from being inserted twice when the
                    // view is rebuilt. It goes to index 0, and the comprehensive preset is dropped
                    // for this category.
                    if (!viewModel.filterTypes.contains(CircleFilterPresets.getDefaultRank())) {
                        viewModel.filterTypes.add(0, CircleFilterPresets.getDefaultRank())
                    }
                    if (viewModel.filterTypes.contains(CircleFilterPresets.getComprehensive())) {
                        viewModel.filterTypes.remove(CircleFilterPresets.getComprehensive())
                    }
                    // The list starts empty until a "categories" fragment result arrives. A
                    // missing or wrongly typed payload becomes an empty list through the as? cast
                    // and the ?: fallback.
                    viewModel.setCategories(this.requireContext(), ArrayList<CategoryInfoBean>())
                    this.setFragmentResultListener("categories") { _, args ->
                        val categories =
                            args.getSerializable("categories") as? ArrayList<CategoryInfoBean>
                        viewModel.setCategories(
                            this@HomeBaseFilterHeadFragment.requireContext(),
                            categories ?: ArrayList()
                        )
                    }
                    // Picking a category replaces children with a one-element list holding that
                    // bean. hasActiveFilter later checks that child's isSelected.
                    viewModel.selectedCategoryLiveData.observe(viewLifecycleOwner) { bean ->
                        viewModel.selectedCategory?.children = arrayListOf(bean)
                        viewBinding.tvCategory.text = bean.name();
                    }
                    viewBinding.llOne.visibility = View.VISIBLE
                } else if (viewModel.selectedCategory?.categoryId != "-10086") {
                    viewModel.initialFilterLiveData.value =
                        CircleFilterPresets.getComprehensive();
                    viewModel.initialFilter = CircleFilterPresets.getComprehensive()
                    // Real categories other than "-12" start with the comprehensive preset as the
                    // initial filter and the last-30-days preset as the current filter, then load
                    // their category list.
                    viewModel.currentFilter = CircleFilterPresets.getLast30Days()
                    viewModel.currentFilterLiveData.value = CircleFilterPresets.getLast30Days()
                    viewModel.loadCategories(this.requireContext())
                    viewModel.selectedCategoryLiveData.observe(viewLifecycleOwner) { bean ->
                        viewModel.selectedCategory?.children = arrayListOf(bean)
                        viewBinding.tvCategory.text = bean.name();
                    }
                    viewBinding.llOne.visibility = View.VISIBLE
                } else {
                    viewBinding.llOne.visibility = View.GONE
                }
                viewBinding.llTwo.visibility = View.VISIBLE
                viewBinding.llThree.visibility = View.VISIBLE
                viewModel.filterLiveData.observe(viewLifecycleOwner) {
                    val category = viewModel.selectedCategory;
                    category?.isPay = it.Sort;
                    viewBinding.tvPay.text = it.getNameStr(this.requireContext());
                }
                updatePayState()

                // Only this branch makes llOne clickable, so the type dialog cannot open from the
                // fixed-id cases.
                viewBinding.llOne.triggerClick {
                    showTypeFilterDialog(it)
                }
            }
        }

        viewBinding.llTwo.triggerClick {
            showRankFilterDialog(it)
        }

        viewBinding.llThree.triggerClick {
            showPriceFilterDialog(it)
        }

        // The plain fields seed the bean here, because the observers below only react to values
        // the LiveData emits. For example, under "-12" initialFilter is the default rank, so
        // filterType starts as that preset's Sort.
        viewModel.selectedCategory?.trendType = viewModel.currentFilter.Sort;
        viewModel.selectedCategory?.filterType = viewModel.initialFilter.Sort;
        viewModel.currentFilterLiveData.observe(viewLifecycleOwner) {
            viewModel.selectedCategory?.trendType = it.Sort;
        }
        viewModel.initialFilterLiveData.observe(viewLifecycleOwner) {
            viewBinding.tvType.text = it.getNameStr(this.requireContext());
            viewModel.selectedCategory?.filterType = it.Sort;
        }

        // Every loading emission re-sends the current bean and refreshes the button. The call
        // after this block sets the button state once before any emission.
        viewModel.loadingLiveData.observe(viewLifecycleOwner) {
            sendFilterResult(viewModel.selectedCategory)
            refreshFilterButton()
        }
        refreshFilterButton()
        // An empty "syncData" result is posted only after every observer and listener above has
        // been registered.
        this.setFragmentResult("syncData", Bundle())
    }

    fun updatePayState() {
        // Maps isPay to a preset: 1 gives the pay preset, 2 gives the free preset, and any other
        // value, including null, gives the home-all preset.
        viewModel.filterLiveData.value = when (viewModel.selectedCategory?.isPay) {
            1 -> CircleFilterPresets.getPayModel()
            2 -> CircleFilterPresets.getFreeModel()
            else -> CircleFilterPresets.getHomeAll()
        }
    }

    private fun showTypeFilterDialog(funcView: LinearLayout) {
        // Shown on the parent fragment manager with no arguments.
        val dialog = TypeFilterDialogFragment()
        dialog.show(parentFragmentManager, "TypeFilterDialogFragment")
    }

    private fun showRankFilterDialog(funcView: LinearLayout) {
        val dialog = RankFilterDialogFragment()
        val category = viewModel.selectedCategory
        // Only "-12" passes showTime = false. Every other id opens the rank dialog without
        // arguments.
        if(category?.categoryId == "-12") {
            val bundle = Bundle();
            bundle.putBoolean("showTime", false);
            dialog.arguments = bundle;
        }
        dialog.show(parentFragmentManager, "RankFilterDialogFragment")
    }

    private fun showPriceFilterDialog(funcView: LinearLayout) {
        // 实例化 DialogFragment
        val dialog = PriceFilterDialogFragment()
        dialog.show(parentFragmentManager, "PriceFilterDialogFragment")
    }

    fun hasActiveFilter(): Boolean {
        // 当前分类是否设置了任一筛选条件（分类自身对应的固定条件不计入）
        val vipModelSelected =  (viewModel.selectedCategory?.isVip ?: 0) != 0&& (viewModel.selectedCategory?.categoryId != "-3");
        val exclusiveModelSelected =   (viewModel.selectedCategory?.isExclusive ?: 0) != 0 &&(viewModel.selectedCategory?.categoryId != "-5");
        val multiMarkModelSelected =  (viewModel.selectedCategory?.multiMark ?: 0)!=0&& (viewModel.selectedCategory?.categoryId != "-11");
        val pickModelSelected = (viewModel.selectedCategory?.isPickModel ?: 0)!=0&& (viewModel.selectedCategory?.categoryId != "-14");
        val commercialSelected = (viewModel.selectedCategory?.isCommercial?: 0)!=0&& (viewModel.selectedCategory?.categoryId != "-15");
        val cfgFileSelected = (viewModel.selectedCategory?.hasCfgFile?: 0)!=0&& (viewModel.selectedCategory?.categoryId != "-13");
        // hasCubeMeModel counts only when it is exactly 2. A value of 1 does not mark the filter
        // as active.
        val cubemeModelSelected = (viewModel.selectedCategory?.hasCubeMeModel?: 0)==2;

        val promoTypeSelected = (viewModel.selectedCategory?.promoType ?: 0) != 0 && viewModel.selectedCategory?.categoryId !="-4" && viewModel.selectedCategory?.categoryId !="-10" && viewModel.selectedCategory?.categoryId !="-9"

        // If selectedCategory is null, the first comparison is null != 0f, which is true, so the
        // method returns true. Any nonzero priceMax or realPhotoType also counts.
        if (viewModel.selectedCategory?.starScore != 0f ||
            viewModel.selectedCategory?.priceMax != 0 ||
            (viewModel.selectedCategory?.realPhotoType ?: 0) != 0||cfgFileSelected ||
            cubemeModelSelected ||
            multiMarkModelSelected || pickModelSelected ||cubemeModelSelected||
            promoTypeSelected ||commercialSelected||
            exclusiveModelSelected || vipModelSelected) {
            return true
        }

        // A child counts only if its isSelected.get() returns true. A non-empty list with no
        // selected child does not count.
        val hasChildSelected =
            viewModel.selectedCategory?.children?.isNotEmpty() == true &&
                    viewModel.selectedCategory?.children?.firstOrNull { it.isSelected.get() == true } != null
        if (hasChildSelected) {
            return true
        }

        // A non-empty end, modelSources or filamentTypes list counts as an active filter.
        if (viewModel.selectedCategory?.end?.isNotEmpty() == true
            || viewModel.selectedCategory?.modelSources?.isNotEmpty() == true
            || viewModel.selectedCategory?.filamentTypes?.isNotEmpty() == true
        ) {
            return true
        }

        return false
    }

    fun refreshFilterButton() {
        // The selected state reflects hasActiveFilter at the moment of the call, so it is
        // refreshed at setup and on each loading emission.
        viewBinding.filterBtn.isSelected = hasActiveFilter()
    }

    fun sendFilterResult(category: CategoryInfoBean?) {
        // A null category sends nothing. Otherwise the bean goes under "data" in the "filter"
        // result on the parent fragment manager.
        if (category != null) {
            val bundle = Bundle()
            bundle.putSerializable("data", category)
            this.setFragmentResult("filter", bundle)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.m_model_fragment_filter_head
    }

    override fun createContentView(inflater: LayoutInflater, parent: ViewGroup?): View {
        // Inflates with the fragment's own layoutInflater and does not attach to parent. The
        // returned binding root becomes this fragment's content view.
        viewBinding = FilterHeadBinding.inflate(layoutInflater)
        return viewBinding.root
    }
}
