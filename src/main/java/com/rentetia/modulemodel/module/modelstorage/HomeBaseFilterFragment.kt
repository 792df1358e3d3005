/*
 * Shows a model list chosen by category. The category comes from the arguments and is stored in a
 * CategoryFilterViewModel. A HomeBaseFilterHeadFragment goes into the header, and the page then
 * waits for a "syncData" result from its children. Each result rebuilds the content area: the
 * category id is mapped to a ModelFromType, that type is written to the view model, and a
 * GroupModelListFragment or a routed search fragment is swapped in. onViewReady sets the category
 * before it registers the listener.
 */
package com.rentetia.modulemodel.module.modelstorage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.baselibrary.model.bean.CategoryInfoBean
import com.rentetia.model.ModelFromType
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.module.modellist.base.GroupModelListFragment
import com.didi.drouter.annotation.Router
import com.didi.drouter.api.DRouter
import unnamed.AppConfig
import unnamed.CategoryFilterViewModel
import unnamed.FragmentFilterBinding
import java.io.Serializable

/**
 * When opened through this route without a "category" argument, onViewReady falls back to the
 * "-10086" branch.
 */
@Router(path = "/model/list/filter")
class HomeBaseFilterFragment : BaseFragment() {

    companion object{
        @JvmStatic
        fun newInstance(categoryInfoBean: CategoryInfoBean, isShowLine:Boolean = false, isShowModelCount:Boolean=true, position: Int = 0): HomeBaseFilterFragment {
            val fragment = HomeBaseFilterFragment()
            val bundle = Bundle()
            bundle.putSerializable("category", categoryInfoBean)
            bundle.putBoolean("showTopLine", isShowLine)
            bundle.putBoolean("showModelCount", isShowModelCount)
            bundle.putInt("position", position)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Read once, on first access. getInt returns 0 for a missing key, and the elvis gives 0 when
     * there are no arguments, so list children get tab index 0 unless a position was passed.
     */
    val position by lazy { arguments?.getInt("position") ?: 0 }
    lateinit var viewBinding: FragmentFilterBinding
    private val filterViewModel: CategoryFilterViewModel by viewModels()
    /**
     * Every replace uses the same tag, so the current content child is the one found under it.
     */
    private val childFragmentTag = "filterChildFragmentTag"

    private fun replaceCategoryFragment(key: String, bundle: Bundle) {
        // Without a selected category, the content area is left as it is.
        val category = filterViewModel.selectedCategory ?: return
        // The category id picks the list source. For example, "-4" stores F_SALE and builds the
        // list with F_SALE.v, while any id not listed falls to the else branch with F_CATEGORY.
        // Every branch writes fromType before building its child.
        val fragment = when (category.categoryId) {
            "" -> {
                filterViewModel.fromType = ModelFromType.F_CATEGORY_ALL
                // The newInstance branches differ only in the ModelFromType; the two true flags
                // and the tab index are the same.
                GroupModelListFragment.newInstance(category, ModelFromType.F_CATEGORY_ALL.v, true, true).apply {
                    setTabIndex(position = this@HomeBaseFilterFragment.position)
                }
            }
            "-3" -> {
                filterViewModel.fromType = ModelFromType.F_VIP_LIST
                GroupModelListFragment.newInstance(category, ModelFromType.F_VIP_LIST.v, true, true).apply {
                    setTabIndex(position = this@HomeBaseFilterFragment.position)
                }
            }
            "-4" -> {
                filterViewModel.fromType = ModelFromType.F_SALE
                GroupModelListFragment.newInstance(category, ModelFromType.F_SALE.v, true, true).apply {
                    setTabIndex(position = this@HomeBaseFilterFragment.position)
                }
            }
            "-5" -> {
                filterViewModel.fromType = ModelFromType.F_EXCLUSIVE
                GroupModelListFragment.newInstance(category, ModelFromType.F_EXCLUSIVE.v, true, true).apply {
                    setTabIndex(position = this@HomeBaseFilterFragment.position)
                }
            }

            "-7" -> {
                filterViewModel.fromType = ModelFromType.F_NEWBIE
                GroupModelListFragment.newInstance(category, ModelFromType.F_NEWBIE.v, true, true).apply {
                    // The tag text follows the app language. It is added under "tags" to the
                    // arguments that newInstance already created.
                    val tagNewbie = if (AppConfig.isChinese()) "新手模型" else "Easy to Print"
                    arguments?.putStringArrayList("tags", arrayListOf(tagNewbie))
                    setTabIndex(position = this@HomeBaseFilterFragment.position)
                }
            }
            "-8" -> {
                filterViewModel.fromType = ModelFromType.F_DLP
                GroupModelListFragment.newInstance(category, ModelFromType.F_DLP.v, true, true).apply {
                    val tagDlp = if (AppConfig.isChinese()) "光固化" else "Resin Models"
                    arguments?.putStringArrayList("tags", arrayListOf(tagDlp))
                    setTabIndex(position = this@HomeBaseFilterFragment.position)
                }
            }
            "-9" -> {
                filterViewModel.fromType = ModelFromType.F_DISCOUNT
                GroupModelListFragment.newInstance(category, ModelFromType.F_DISCOUNT.v, true, true).apply {
                    setTabIndex(position = this@HomeBaseFilterFragment.position)
                }
            }
            "-10" -> {
                filterViewModel.fromType = ModelFromType.F_COUPON
                GroupModelListFragment.newInstance(category, ModelFromType.F_COUPON.v, true, true).apply {
                    setTabIndex(position = this@HomeBaseFilterFragment.position)
                }
            }

            "-11" -> {
                filterViewModel.fromType = ModelFromType.F_COLOR
                GroupModelListFragment.newInstance(category, ModelFromType.F_COLOR.v, true, true).apply {
                    setTabIndex(position = this@HomeBaseFilterFragment.position)
                }
            }
            "-15" -> {
                filterViewModel.fromType = ModelFromType.F_COMMERCIAL
                GroupModelListFragment.newInstance(category, ModelFromType.F_COMMERCIAL.v, true, true).apply {
                    setTabIndex(position = this@HomeBaseFilterFragment.position)
                }
            }
            "-13" -> {
                filterViewModel.fromType = ModelFromType.F_3MF
                GroupModelListFragment.newInstance(category, ModelFromType.F_3MF.v, true, true).apply {
                    setTabIndex(position = this@HomeBaseFilterFragment.position)
                }
            }
            "-14" ->{
                filterViewModel.fromType = ModelFromType.F_CASH
                GroupModelListFragment.newInstance(category, ModelFromType.F_CASH.v, true, true).apply {
                    setTabIndex(position = this@HomeBaseFilterFragment.position)
                }
            }
            "-12" -> {
                filterViewModel.fromType = ModelFromType.F_SEARCH
                var searchFragment: BaseFragment? = null
                // The router callback hands back the target fragment. That fragment gets this
                // page's own arguments bundle, or a new one, with the category added as
                // "categoryParam".
                DRouter.build("/app/modelSearch").start(context) {
                    searchFragment = it.fragment as? BaseFragment
                    val searchArguments = arguments ?: Bundle()
                    searchArguments.putSerializable("categoryParam", category)
                    searchFragment?.arguments = searchArguments
                }
                // If the callback has not produced a BaseFragment by this point, the method
                // returns and the current content stays.
                searchFragment ?: return
            }
            "-10086" -> {
                // The list source is passed in through the "listType" argument
                val type = arguments?.getInt("listType")?.let { listType ->
                    when (listType) {
                        ModelFromType.F_HOME_TOP.v -> ModelFromType.F_HOME_TOP
                        ModelFromType.F_OPEN_AD.v -> ModelFromType.F_OPEN_AD
                        ModelFromType.F_PUSH.v -> ModelFromType.F_PUSH
                        ModelFromType.F_TAG.v -> ModelFromType.F_TAG
                        else -> ModelFromType.F_DEFAULT
                    }
                } ?: ModelFromType.F_DEFAULT
                if (type == ModelFromType.F_HOME_TOP){
                    // Only the F_HOME_TOP source takes "objId" as the keyword, using an empty
                    // string when it is absent.
                    filterViewModel.keyword = arguments?.getString("objId") ?: ""
                }
                filterViewModel.fromType = type
                // This list is built without newInstance or a tab index. It receives this page's
                // own arguments bundle after the selected category is written into it as
                // "category".
                GroupModelListFragment().apply {
                    this@HomeBaseFilterFragment.arguments?.putSerializable("category", filterViewModel.selectedCategory)
                    this.arguments = this@HomeBaseFilterFragment.arguments
                }
            }
            else -> {
                filterViewModel.fromType = ModelFromType.F_CATEGORY
                GroupModelListFragment.newInstance(category, ModelFromType.F_CATEGORY.v, true, true).apply {
                    setTabIndex(position = this@HomeBaseFilterFragment.position)
                }
            }
        }
        // commitAllowingStateLoss lets the swap go through even when a result arrives after the
        // state was saved.
        childFragmentManager.beginTransaction().replace(R.id.content, fragment, childFragmentTag).commitAllowingStateLoss()
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        // The cast gives null when "category" is absent; a value of another type would throw.
        filterViewModel.selectedCategory = arguments?.getSerializable("category") as CategoryInfoBean?
        if (filterViewModel.selectedCategory == null)
            // A missing category becomes id "-10086", so the content is chosen by the "listType"
            // argument.
            filterViewModel.selectedCategory = CategoryInfoBean("-10086", "", false)
        childFragmentManager.beginTransaction().replace(R.id.include_filter, HomeBaseFilterHeadFragment()).commit()
        // The listener is registered after the category is set. With this fragment as the
        // lifecycle owner, results are delivered only while it is at least started.
        childFragmentManager.setFragmentResultListener("syncData", this) { key, bundle ->
            replaceCategoryFragment(key, bundle)
        }
    }

    /**
     * The model search list under this page searches again: a String is the new keyword, another
     * Serializable the picture. It listens for the "keyword" result on this page.
     */
    fun refreshSearch(bean: Any?) {
        val bundle = Bundle()
        // String is itself Serializable, so the String case must stay first or keywords would be
        // sent as "pictureInfo". Any other value sends nothing.
        when (bean) {
            is String -> bundle.putString("keyword", bean)
            is Serializable -> bundle.putSerializable("pictureInfo", bean)
            else -> return
        }
        // The result is set on this fragment's parent fragment manager, so a listener for
        // "keyword" there receives it.
        setFragmentResult("keyword", bundle)
    }

    override fun getLayoutId(): Int {
        return R.layout.m_model_fragment_filter
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        // Inflates with the fragment's own layoutInflater rather than the given inflater, and does
        // not attach to container. viewBinding is usable only after this runs.
        viewBinding = FragmentFilterBinding.inflate(layoutInflater)
        return viewBinding.root
    }

}
