/*
 * A bottom-sheet dialog for picking one category from a two-level expandable list, with a search
 * mode. categoryAdapter holds the tree and the single current selection. searchAdapter shows flat
 * matches built by filterCategories, and all its clicks act on categoryAdapter, so both lists
 * share one selection. Callers fill the tree through initData. The confirm button dismisses the
 * dialog and passes the selection to confirm.
 */
package com.rentetia.modulemodel.module.addgroup.view

import android.app.Activity
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.model.bean.CategoryInfoBean
import com.rentetia.baselibrary.weight.behavior.BaseBottomSheetDialog
import com.rentetia.libdialog.R as DialogR
import com.rentetia.libutils.KeyboardUtils
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.module.addgroup.adapter.CategorySectionAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import unnamed.ExpandableCategory
import unnamed.ModelDialogCategorySwitchBinding
import unnamed.OnLazyClickListener
import unnamed.ScreenUtils
import unnamed.setTriggerClick

class CategorySwitchDialog(context: Activity): BaseBottomSheetDialog(context,DialogR.style.libdialog_AppBaseDialog) {

    val categoryAdapter = CategorySectionAdapter(arrayListOf())
    val searchAdapter: SearchAdapter by lazy {
        SearchAdapter().apply {
            // Search clicks change state in categoryAdapter, not in the search list.
            // notifyDataSetChanged then rebinds the search rows so their selected icon, which
            // convert reads from categoryAdapter, shows the change.
            setOnItemChildClickListener { a, v, p ->
                val data = a.getItem(p) as? ExpandableCategory ?:return@setOnItemChildClickListener

                if (v.id == R.id.itemExpandCategoryView){
                    // 一级分类展开/收起，二级分类直接选中
                    if (data.isGroup){
                        categoryAdapter.toggleCategory(data)
                    }else{
                        categoryAdapter.selectCategory(data)
                    }
                    notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Called after the confirm button has dismissed the dialog. It gets categoryAdapter's current
     * selection, which may be null.
     */
    var confirm: ((categoryInfoBean: CategoryInfoBean?) -> Unit)? = null

    init {
        // In the tree list, the expand view always toggles. A group row toggles when it has no
        // children, and otherwise goes to expandGroup2 with its position. A child row selects its
        // category.
        categoryAdapter.setOnItemChildClickListener { a, v, p ->
            val data = a.getItem(p) as? ExpandableCategory ?:return@setOnItemChildClickListener

            when(v.id){
                R.id.itemExpandCategoryView ->{
                    categoryAdapter.toggleCategory(data)
                }
                R.id.itemExpandCl ->{
                    if (data.category.children.isNullOrEmpty()){
                        categoryAdapter.toggleCategory(data)
                    }else{
                        categoryAdapter.expandGroup2(data,p)
                    }
                }
                R.id.itemChildCl ->{
                    categoryAdapter.selectCategory(data)
                }
            }
        }
        initView()
    }

    private fun initView(){
        val inflateFragment = ModelDialogCategorySwitchBinding.inflate(layoutInflater)
        initPlaceholder()
        inflateFragment.initAdapter()
        setContentView(inflateFragment.root)

        // Both lists are capped at 60% of screen height, so a 2000 px screen gives 1200 px. If a
        // list's params are not ConstraintLayout params, no cap is set.
        val height = (ScreenUtils.getScreenHeight() * 0.6f).toInt()

        inflateFragment.recyclerView.let { list ->
            (list.layoutParams as? ConstraintLayout.LayoutParams)?.also { params ->
                params.matchConstraintMaxHeight = height
                list.layoutParams = params
            }
        }
        inflateFragment.recyclerViewSearch.let { list ->
            (list.layoutParams as? ConstraintLayout.LayoutParams)?.also { params ->
                params.matchConstraintMaxHeight = height
                list.layoutParams = params
            }
        }


        // A peek height equal to the screen height, with the sheet starting expanded, keeps the
        // sheet from resting half-open.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.peekHeight = ScreenUtils.getScreenHeight()

        inflateFragment.clearIv.setTriggerClick {
            inflateFragment.let { v->
                v.mModelDialogEtTag.setText("")
            }
        }

        // The Done action only hides the keyboard. Filtering is driven by the text watcher on
        // every edit.
        inflateFragment.mModelDialogEtTag.imeOptions = EditorInfo.IME_ACTION_DONE
        inflateFragment.mModelDialogEtTag.isSingleLine = true
        inflateFragment.mModelDialogEtTag.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                KeyboardUtils.hideSoftInputFromView(v)
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        inflateFragment.mModelDialogEtTag.addTextChangedListener(SearchTextWatcher(inflateFragment,this))
    }

    private fun initPlaceholder(){

    }

    /**
     * Each top-level bean is wrapped with a true flag. The lookup matches a group whose id equals
     * the selection's id or the selection's fatherId. A selected child with fatherId 7 therefore
     * expands the list entry whose categoryId is 7.
     */
    fun initData(list: List<CategoryInfoBean>, selectBean: CategoryInfoBean?){
        categoryAdapter.setSelectedCategory(selectBean)
        categoryAdapter.setExpandableData(ArrayList(list.map { ExpandableCategory(it,true) }))
        //默认展开选择的一级分类

        selectBean?.let { selected ->
            val index = list.indexOfFirst { b ->
                b.categoryId == selected.categoryId
                    || selected.fatherId == b.categoryId
            }

            if (index != -1){
                // The index comes from the input list, not from the adapter's current rows.
                categoryAdapter.expand(index)
            }
        }
    }

    /**
     * Confirm dismisses first and only then reads the selection for the callback.
     */
    fun ModelDialogCategorySwitchBinding.initAdapter(){
        recyclerView.adapter = categoryAdapter
        recyclerViewSearch.adapter = searchAdapter
        setCloseClick(object : OnLazyClickListener {
            override fun onLazyClick(v: View) {
                dismiss()
            }
        })

        setConfirmClick(object : OnLazyClickListener {
            override fun onLazyClick(v: View) {
                dismiss()
                confirm?.invoke(categoryAdapter.getSelectedCategory())
            }
        })
    }

    /**
     * Flat search rows reuse the expandable item layout with the arrow hidden. A non-blank
     * fatherName is shown as a prefix, as in "Fruit-Apple"; a blank or null one shows the bare
     * name.
     */
    inner class SearchAdapter: BaseQuickAdapter<ExpandableCategory, BaseViewHolder>(R.layout.m_model_item_expandable_category1) {

        override fun convert(helper: BaseViewHolder, item: ExpandableCategory) {
            var fatherName: String? = item.category.fatherName
            if (fatherName?.isBlank() == true){
                fatherName = null
            }

            helper.setText(R.id.itemExpandCategoryTv,(fatherName?.let { "$it-" } ?: "") + item.category.categoryName)
            // The selected mark compares categoryId with categoryAdapter's selection.
            helper.getView<AppCompatImageView>(R.id.itemExpandCategoryIv).isSelected = (categoryAdapter.getSelectedCategory()?.categoryId == item.category.categoryId)
            val arrowView = helper.getView<View>(R.id.itemExpandCategoryArrowView)
            arrowView.visibility = View.GONE

            helper.addOnClickListener(R.id.itemExpandCl)
            helper.addOnClickListener(R.id.itemExpandCategoryView)
        }

    }

    /**
     * Only what getExpandedItems returns is scanned, matching case-insensitively. A matching
     * parent is added as it is. Each matching child is wrapped with a false flag, so a parent and
     * its child can both appear.
     */
    fun filterCategories(input: String) {
        val list = ArrayList<ExpandableCategory>()

        categoryAdapter.getExpandedItems().forEach { category ->
            if (category.category.name().contains(input,ignoreCase = true)){
                list.add(category)
            }

            category.category.children?.forEach { child ->
                if (child.name().contains(input,ignoreCase = true)){
                    // This writes onto the child bean itself, so the same object reached through
                    // categoryAdapter's data also carries these values.
                    child.fatherName = category.category.name()
                    child.fatherId = category.category.categoryId
                    list.add(ExpandableCategory(child, false))
                }
            }
        }

        searchAdapter.setNewData(list)
    }
}
