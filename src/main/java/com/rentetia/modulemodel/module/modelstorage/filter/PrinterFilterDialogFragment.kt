/*
 * Shows a bottom-sheet picker where the user chooses printer device types grouped under expandable
 * series headers, and writes the choice back to a view model scoped to the parent fragment. The
 * series list comes from an activity-scoped DeviceFilterViewModel2. Whenever its refreshing value
 * becomes true, the list is rebuilt and previous selections are re-marked. A search box swaps the
 * grouped list for a flat list of matching items. Both lists share the same PrinterItem objects,
 * so a selection made in either list is stored on the same objects. updateItemChecked keeps every
 * copy of a device id in the same state, and confirming collects the selected items by id.
 */
package com.rentetia.modulemodel.module.modelstorage.filter

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.baselibrary.R
import com.rentetia.cloudslice.model.bean.DeviceSeriesBean
import com.rentetia.cloudslice.model.bean.DeviceTypeBaseEntity
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.libutils.KeyboardUtils
import com.rentetia.modulemodel.module.modelstorage.filter.HomeFilterDialogFragment.PrinterItem
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import unnamed.PrinterFilterDialogBinding
import unnamed.CategoryFilterViewModel
import unnamed.DeviceFilterViewModel2
import unnamed.PrintFilterViewModel
import unnamed.ScreenUtils2
import unnamed.clickWithTrigger

class PrinterFilterDialogFragment : BottomSheetDialogFragment() {

    /**
     * Assigned in onCreateView, so anything that touches it before the view exists throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mDataBind: PrinterFilterDialogBinding

    companion object {

        /**
         * 加载已选启动
         *
         * @param isOpen true 已加载
         */
        private fun loadSelectedItems(
            fragment: PrinterFilterDialogFragment,
            searchItems: ArrayList<Any>,
            isOpen: Boolean
        ) {
            // The list is rebuilt only on a true emission; a false emission leaves the current
            // list and searchItems untouched.
            if (isOpen) {
                val entities = ArrayList<MultiItemEntity>()
                fragment.filterViewModel.filterItems.forEach {
                    // Every series starts collapsed, and each child's check state is recomputed
                    // from the saved selection by equality of its bean. A saved list that is null
                    // or empty clears every check.
                    it.isExpanded = false
                    it.subItems.forEach { item ->
                        if (fragment.selectedViewModel.deviceTypeListLiveData.value?.contains(item.bean) == true) {
                            item.isSelected = true
                        } else {
                            item.isSelected = false
                        }
                    }
                    entities.add(it)
                    // Each series header is followed by its own spacer row, so the adapter data
                    // alternates header, spacer, header, spacer.
                    entities.add(BaseFilterDialogFragment.SpacerItem())
                }
                fragment.adapter.setNewData(entities)


                // searchItems is the list the search box filters. It receives the child items of
                // every header, and headers whose subItems is null are skipped. Entries are
                // appended on every rebuild and are not cleared first.
                fragment.adapter.data.forEach { itemType ->
                    if (itemType is TitleItem)
                        searchItems.addAll(itemType.subItems ?: return@forEach)
                }
                // Runs after setNewData because expansion works on adapter positions, which only
                // exist once the data is set.
                fragment.expandCollapsedTitles()
            }
        }

        /**
         * 确认已选
         */
        private fun confirmSelection(fragment: PrinterFilterDialogFragment, it: AppCompatTextView) {
            // Keying by id stores a device that appears under several series only once. Only the
            // headers' subItems are read, so expanded child rows in the adapter data are not
            // counted twice.
            val deviceTypeMap = HashMap<String, DeviceTypeInfoBean>()
            fragment.adapter.data.forEach { itemType ->
                if (itemType is TitleItem) {
                    itemType.subItems.forEach {
                        if (it.isSelected) {
                            deviceTypeMap[it.bean.id] = it.bean
                        }
                    }
                }
            }
            // Writes the selection into the parent-scoped model before dismissing. Closing with
            // the close icon dismisses without this write, so the saved selection stays as it was.
            fragment.selectedViewModel.deviceTypeListLiveData.value = ArrayList(deviceTypeMap.values)
            fragment.dismiss()
        }

        /**
         * 清空搜索框
         */
        private fun clearSearchText(
            fragment: PrinterFilterDialogFragment,
            it: AppCompatImageView
        ) {
            fragment.mDataBind.searchKeywordText.setText("")
        }

        /**
         * 搜索编辑框输入完成
         */
        private fun onSearchEditorAction(
            editText: TextView,
            actionId: Int,
            event: KeyEvent?
        ): Boolean {
            // Only the IME search action is handled. The keyboard hides only for a non-blank
            // trimmed keyword. True is returned even for a blank keyword, so the action is
            // consumed. Other actions return false and keep their default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val keyword = editText.text.toString().trim()
                if (!TextUtils.isEmpty(keyword)) {
                    KeyboardUtils.hideSoftInputFromView(editText)
                }

                return true
            }
            return false
        }

        /**
         * 关闭弹窗
         */
        private fun closeDialog(fragment: PrinterFilterDialogFragment, it: AppCompatImageView) {
            fragment.dismiss()
        }

        /**
         * 搜索适配器
         */
        private fun createSearchAdapter(fragment: PrinterFilterDialogFragment): ExpandableItemAdapter =
            fragment.ExpandableItemAdapter(ArrayList())

        /**
         * 创建适配器
         */
        private fun createAdapter(fragment: PrinterFilterDialogFragment): ExpandableItemAdapter =
            fragment.ExpandableItemAdapter(ArrayList())

        /**
         * 创建过滤视图模型
         */
        private fun createFilterViewModel(fragment: PrinterFilterDialogFragment): DeviceFilterViewModel2 {
            // The owner is the activity, so the model and its loaded series outlive this dialog
            // and are shared with other fragments of the same activity.
            return fragment.viewModels<DeviceFilterViewModel2>({ getActivityOwner(fragment) }).value
        }

        /**
         * requireParentFragment throws IllegalStateException when the dialog is not shown as a
         * child fragment, so this dialog must be shown from a parent fragment.
         */
        private fun getParentOwner(fragment: PrinterFilterDialogFragment) = fragment.requireParentFragment()
        private fun getActivityOwner(fragment: PrinterFilterDialogFragment) = fragment.requireActivity()
    }

    val filterViewModel: DeviceFilterViewModel2 by lazy { createFilterViewModel(this) }
    private val deviceViewModel: PrintFilterViewModel by viewModels()

    /**
     * The selection lives in the parent fragment's CategoryFilterViewModel. That is where
     * loadSelectedItems reads it and confirmSelection writes it.
     */
    val selectedViewModel: CategoryFilterViewModel by viewModels<CategoryFilterViewModel>({ getParentOwner(this) })

    val adapter: ExpandableItemAdapter by lazy { createAdapter(this) }
    /**
     * The search list gets its own adapter instance. updateItemChecked compares against adapter by
     * identity to tell the two adapters apart.
     */
    val searchAdapter: ExpandableItemAdapter by lazy { createSearchAdapter(this) }

    /**
     * pos is the main-list row whose view already shows the new state, or -1 for a click in the
     * search list. Example: id "A" appears under two expanded series at rows 3 and 8, and the user
     * ticks row 3. The copy under the second series is set to selected, and only row 8 is redrawn.
     */
    fun updateItemChecked(pos: Int, isChoose: Boolean, id: String) {
        adapter.data.forEachIndexed { i, it ->
            if (it is TitleItem) {
                it.subItems.forEach { item ->
                    if (item?.bean?.id == id && item.isSelected == !isChoose)
                        item.isSelected = isChoose
                }
            } else if ((it as? PrinterItem)?.bean?.id == id) {
                // Child rows exist in the adapter data only while their series is expanded.
                // Collapsed copies are updated through subItems alone and show the new state when
                // expanded.
                if (i != pos)
                    adapter.notifyItemChanged(i)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppBottomSheet)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Outside taps, dragging and peeking are all disabled. With those off, the sheet opens
        // fully expanded and closes only through the close icon or the confirm button.
        dialog.setCanceledOnTouchOutside(false)
        if (dialog is BottomSheetDialog) {
            dialog.behavior?.isDraggable = false //无法下拉关闭
            dialog.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
            dialog.behavior?.peekHeight = 0
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mDataBind = PrinterFilterDialogBinding.inflate(inflater)
        return mDataBind.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // After the base setup, the root height is fixed at 85% of screen height, truncated; a
        // 2000 px screen gives 1700 px.
        super.onViewCreated(view, savedInstanceState)
        (mDataBind.root as ViewGroup).layoutParams.height =
            (ScreenUtils2.getScreenHeight() * 0.85).toInt()
        mDataBind.closeIv.clickWithTrigger { closeDialog(this@PrinterFilterDialogFragment, it) }
        mDataBind.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        mDataBind.recyclerView.adapter = adapter

        // Filled by loadSelectedItems and read by the search watcher below; the watcher expects
        // only PrinterItem entries in it.
        val items = ArrayList<Any>()
        filterViewModel.refreshing.observe(this) {
            loadSelectedItems(this@PrinterFilterDialogFragment, items, it)
        }
        // A refresh is requested only when the shared value is not already true. If it is already
        // true, the observer above rebuilds from the cached items at once.
        if (filterViewModel.refreshing.value != true) {
            filterViewModel.refresh(requireContext())
        }

        mDataBind.confirmTv.clickWithTrigger { confirmSelection(this@PrinterFilterDialogFragment, it) }

        mDataBind.searchRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        mDataBind.searchRecyclerView.adapter = searchAdapter
        mDataBind.searchKeywordText.addTextChangedListener(object: TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // Non-empty text hides the grouped list and shows the flat result list. The
                    // text is not trimmed, so a single space still switches to search mode.
                    if ((s?.length ?: 0) > 0) {
                        mDataBind.clearTextIv.visibility = View.VISIBLE
                        mDataBind.recyclerView.visibility = View.GONE
                        mDataBind.searchRecyclerView.visibility = View.VISIBLE
                        //搜索匹配项
                        val searchKeyword = s?.toString() ?: ""
                        val searchResultItems = ArrayList<Any>()
                        items.forEach {
                            // The match ignores case. An item with a null name never matches.
                            if ((it as PrinterItem).bean.name?.contains(searchKeyword, true) == true) {
                                searchResultItems.add(it)
                            }
                        }
                        //按名称去重后再设置数据显示
                        val temp = HashSet<String?>()
                        val entities = ArrayList<MultiItemEntity>()
                        searchResultItems.forEach {
                            // Keeps the first item for each exact name. The same device under two
                            // series, or added by repeated rebuilds, is shown once. Names that
                            // differ only in case stay separate.
                            if (!temp.add((it as PrinterItem).bean.name)) return@forEach
                            entities.add(it)
                        }
                        searchAdapter.setNewData(entities)
                        return
                    }
                    // Empty text restores the grouped list. The result adapter keeps its last data
                    // until the next search.
                    mDataBind.clearTextIv.visibility = View.GONE
                    mDataBind.recyclerView.visibility = View.VISIBLE
                    mDataBind.searchRecyclerView.visibility = View.GONE
                }
            })
        mDataBind.clearTextIv.clickWithTrigger { clearSearchText(this@PrinterFilterDialogFragment, it) }
        mDataBind.searchKeywordText.setOnEditorActionListener { v, actionId, event ->
            onSearchEditorAction(v, actionId, event)
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Forces the root visible after state restore, whatever visibility it had when its state
        // was saved.
        mDataBind.root.visibility = View.VISIBLE
    }

    /**
     * An inner class, so child clicks can reach updateItemChecked and compare against the
     * fragment's main adapter.
     */
    inner class ExpandableItemAdapter(data: List<MultiItemEntity>) :
        BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

        init {
            // Header rows use type 0 and device rows type 3. Type 4 has a layout but no binding
            // branch in convert.
            addItemType(0, R.layout.m_model_item_helper_title)
            addItemType(3, R.layout.m_model_item_helper_content)
            addItemType(4, R.layout.m_model_item_helper_line_item)
        }

        override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
            when (helper.itemViewType) {
                0 -> {
                    item as TitleItem
                    helper.setText(R.id.title, item.bean.name)
                    helper.itemView.setOnClickListener {
                        // The position is read when the click happens, not when the row is bound,
                        // because expanding or collapsing earlier headers shifts later rows.
                        val pos = helper.adapterPosition
                        if (item.isExpanded)
                            collapse(pos)
                        else
                            expand(pos)
                    }
                    val arrow = helper.getView<AppCompatImageView>(R.id.arrowIv)
                    arrow.visibility =
                        if (item.subItems.isNullOrEmpty()) View.GONE else View.VISIBLE
                    // The arrow points down (0°) while collapsed and is rotated 180° while
                    // expanded. It is hidden when the series has no children.
                    if (!item.isExpanded)
                        arrow.rotation = 0f
                    else
                        arrow.rotation = 180f
                }
                3 -> {
                    item as PrinterItem
                    val parent = data.getOrNull(getParentPosition(item))
                    val isSingle = parent is TitleItem

                    helper.setText(R.id.title, item.bean.name)

                    val radioIv = helper.getView<AppCompatImageView>(R.id.radioIv)
                    radioIv.setImageResource(com.rentetia.ui.R.drawable.bg_check_box)
                    radioIv.isSelected = item.isSelected

                    // The click flips the row's own view first, then the model. updateItemChecked
                    // then syncs other copies and redraws the rest of the main list.
                    helper.itemView.setOnClickListener {
                        radioIv.isSelected = !radioIv.isSelected
                        item.isSelected = radioIv.isSelected
                        updateItemChecked(
                            if (this@ExpandableItemAdapter === this@PrinterFilterDialogFragment.adapter) helper.adapterPosition else -1,
                            item.isSelected,
                            item.bean.id
                        )
                    }
                }
            }
        }
    }

    /**
     * A series header whose expandable children are the device rows. Its fixed type 0 and level 0
     * match the adapter's header layout.
     */
    class TitleItem(val bean: DeviceSeriesBean) :
        AbstractExpandableItem<PrinterItem>(), MultiItemEntity {

        override fun getItemType(): Int {
            return 0
        }

        override fun getLevel(): Int {
            return 0
        }
    }

    /**
     * Expands every collapsed header whose series type is negative, for example the ones collapsed
     * by loadSelectedItems. The list is rescanned from the start after each expansion, because the
     * inserted children shift the positions of every later header. The loop ends when the scan
     * finds no such header.
     */
    fun expandCollapsedTitles() {
        while (true) {
            // 使用 withIndex() 获取索引和元素，然后过滤出 type < 0 且处于折叠状态的 TitleItem
            val firstCollapsedIndex = adapter.data
                .withIndex()
                .firstOrNull { (_, item) -> item is TitleItem && item.bean.type < 0 && !item.isExpanded }
                ?.index

            // 如果找不到折叠状态的 TitleItem，则退出循环
            if (firstCollapsedIndex == null) return

            // 展开找到的 TitleItem
            adapter.expand(firstCollapsedIndex)
        }
    }

}
