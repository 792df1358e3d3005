/*
 * Runs a device-type search bar above a four-column result grid. Typing shows or hides the clear
 * icon, and while not searching it also sets the search button's color and enabled state. The
 * keyboard search key or the button turns on `searching` and calls `updateSearchResult`. That
 * method matches `DeviceTypeManager` names against the typed text, drops types already in
 * `mainAdapter`, fills the grid, reports the mode through `isShowListener` and relabels the
 * button. Tapping a row's add icon passes its bean to `itemAddListener` and removes the row,
 * within `maxSelectCount`. Every handler reads or flips the shared `searching` flag.
 */
package com.rentetia.modulecloudslice.module.setting.mydevice

import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.libutils.KeyboardUtils
import com.rentetia.modulecloudslice.R
import unnamed.DeviceTypeManager
import unnamed.SearchIncludeBinding
import unnamed.ToastUtils
import unnamed.clickWithTrigger

class DeviceListSearchEditHelper(
    val binding: SearchIncludeBinding,
    private val recyclerView: RecyclerView,
    val mainAdapter: EditMyCommonDeviceActivity.TypeAdapter
) {


    /**
     * While true, the search button acts as cancel, so the text watcher leaves its color and
     * enabled state alone.
     */
    var searching = false //是否正在搜索
        private set
    /**
     * Any value of zero or below switches off the limit check in `onAddClick`, so the default -1
     * means no limit.
     */
    var maxSelectCount: Int = -1
    /**
     * Receives `searching` after each update that does not stop on an empty result.
     */
    var isShowListener: ((Show: Boolean) -> Unit)? = null

    var itemAddListener: ((DeviceTypeInfoBean) -> Unit)? = null

    val adapter by lazy { createAdapter() }

    init {
        //输入框内容改变，检查有无内容，决定清理按钮是否显示
        binding.mCsPrintEtSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Only the clear icon always follows the text length. The button is updated only
            // outside search mode.
            override fun afterTextChanged(s: Editable?) {
                val length = s?.length ?: 0
                if (length > 0) {
                    if (!searching) {
                        binding.searchTv.setTextColor(Color.parseColor("#00C651"))
                        binding.searchTv.isEnabled = true
                    }
                    binding.clearIv.visibility = View.VISIBLE
                } else {
                    if (!searching) {
                        binding.searchTv.setTextColor(
                            binding.root.context.resources.getColor(com.rentetia.ui.R.color.c_FF999999)
                        )
                        binding.searchTv.isEnabled = false
                    }
                    binding.clearIv.visibility = View.GONE
                }
            }
        })
        //搜索键
        binding.mCsPrintEtSearch.setOnEditorActionListener { v, actionId, event ->
            onEditorAction(
                v,
                actionId,
                event
            )
        }
        //搜索或取消搜索
        binding.searchTv.clickWithTrigger { onCancelClick(it) }
        //清理输入框
        binding.clearIv.clickWithTrigger { onClearClick(it) }
        //点击搜索框
        binding.mCsPrintEtSearch.clickWithTrigger { onSearchEditClick(it) }

        recyclerView.layoutManager =
            GridLayoutManager(binding.root.context, 4)
        recyclerView.adapter = adapter

    }

    /**
     * If the field already has focus, clearing and requesting focus again before showing the soft
     * input brings back a keyboard that was dismissed while focus stayed.
     */
    private fun onSearchEditClick(view: AppCompatEditText) {
        binding.let {
            if (it.mCsPrintEtSearch.hasFocus()) {
                it.mCsPrintEtSearch.clearFocus()
                it.mCsPrintEtSearch.requestFocus()
                KeyboardUtils.showSoftInput(view)
            }
        }
    }


    /**
     * Consumes `IME_ACTION_SEARCH` even for blank input, so a blank search does nothing visible.
     * Other actions return false and keep their default handling.
     */
    private fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        when (actionId) {
            EditorInfo.IME_ACTION_SEARCH -> {
                val key = v.text.toString().trim()
                if (TextUtils.isEmpty(key)) {
                    //如果搜索内容为空，则不搜
                } else {
                    KeyboardUtils.hideSoftInputFromView(v)
                    searching = true
                    updateSearchResult()
                }
                return true
            }
        }
        return false
    }

    /**
     * Works as a toggle. When idle, it starts a search only for non-blank trimmed text. When
     * searching, it empties the field and leaves search mode.
     */
    private fun onCancelClick(view: AppCompatTextView) {
        if (!searching) {
            //不在搜索
            // 当前输入框的内容为空时，不允许点击搜索按钮，按钮为灰色；
            // 当输入框有内容时，允许点击搜索按钮开始搜索。
            val key = binding.mCsPrintEtSearch.text.toString().trim()
            if (TextUtils.isEmpty(key)) {
                //如果搜索内容为空，则不搜

            } else {
                searching = true
                updateSearchResult()
            }
        } else {
            //点击取消搜索，应该恢复正常的列表数据
            binding.mCsPrintEtSearch.setText("")
            // `searching` is true in this branch, so this sets it to false. `setText("")` above
            // ran the watcher while the flag was still true, which only hid the clear icon.
            // `updateSearchResult` then resets the button.
            searching = !searching
            updateSearchResult()
        }
    }

    private fun onClearClick(view: AppCompatImageView) {
        binding.mCsPrintEtSearch.setText("")
        // Clearing always leaves search mode. If no search was running, `updateSearchResult` only
        // refreshes the button.
        searching = false
        updateSearchResult()
    }

    private fun createAdapter(): MyAdapter {
        return MyAdapter()
    }

    /**
     * Only removals refresh a running search, because a type removed from the main list can appear
     * in results again. Additions need nothing here, since `onAddClick` already removed the row.
     */
    fun onItemChanged(data: DeviceTypeInfoBean?, isAdd: Boolean) {
        if (null != data) {
            if (!isAdd) {
                if (searching) {
                    updateSearchResult()
                }
            }
        }
    }

    fun updateSearchResult() {
        if (searching) {
            val list = DeviceTypeManager.getInstance().list
            val key = binding.mCsPrintEtSearch.text?.toString()?.trim() ?: "null"
            // Matching ignores case, so the key "pr" matches "Printer". Beans with a null name
            // never match.
            val result = list.filter { it.name?.contains(key, true) == true }
            val showList: MutableList<SearchItem> = ArrayList()
            result.forEach {
                // Leaves out any type whose id is already the `first` of a pair in `mainAdapter`'s
                // data.
                if (!mainAdapter.getData().any { pair -> it.id == pair.first?.id }) {
                    showList.add(SearchItem(it, false))
                }
            }
            // An empty result shows a toast and returns early, so the listener and button label
            // are not updated. `searching` is reset only when the grid's parent view is not
            // visible. Otherwise the earlier results and cancel state stay.
            if (showList.isEmpty()) {
                ToastUtils.show(binding.root.context.getString(R.string.m_cs_text_search_no))
                if (recyclerView.parent is View) {
                    if ((recyclerView.parent as View).visibility != View.VISIBLE) {
                        searching = false
                    }
                }
                return
            } else {
                adapter.setNewData(showList)
            }
        }
        isShowListener?.invoke(searching)
        if (searching) {
            binding.searchTv.text =
                binding.root.context.resources.getString(com.rentetia.ui.R.string.cancel_text)
            binding.searchTv.setTextColor(Color.parseColor("#00C651"))
        } else {
            binding.searchTv.text =
                binding.root.context.resources.getString(com.rentetia.baselibrary.R.string.m_cs_text_search)
            // Outside search mode the button is enabled only for non-blank trimmed text, the same
            // rule the watcher uses.
            if (binding.mCsPrintEtSearch.text.toString().trim().isNotEmpty()) {
                binding.searchTv.setTextColor(Color.parseColor("#00C651"))
                binding.searchTv.isEnabled = true
            } else {
                binding.searchTv.setTextColor(
                    binding.root.context.resources.getColor(com.rentetia.ui.R.color.c_FF999999)
                )
                binding.searchTv.isEnabled = false
            }
        }
    }


    inner class MyAdapter :
        BaseQuickAdapter<SearchItem, BaseViewHolder>(R.layout.m_cs_item_device_type) {

        override fun convert(helper: BaseViewHolder, item: SearchItem) {
            helper.setGone(R.id.m_cs_iv_add, !item.isAdd)
            helper.getView<AppCompatTextView>(R.id.nameTv)?.text = item.deviceTypeInfoBean.name
            helper.getView<AppCompatImageView>(R.id.iconIv)?.let {
                ImageLoader.loadImage(
                    item.deviceTypeInfoBean.thumbnail,
                    it,
                    R.mipmap.m_cs_ic_jx
                )
            }
            val ivAdd: View = helper.getView(R.id.m_cs_iv_add)
            // The listener is bound again on every bind, and the row position is read only when
            // the icon is clicked.
            ivAdd.clickWithTrigger { onAddClick(helper, it) }
        }

        private fun onAddClick(helper: BaseViewHolder, view: View) {
            // For example, with `maxSelectCount` 4 and four items already in `mainAdapter`, a
            // toast shows the formatted limit and nothing is added.
            if (maxSelectCount > 0) {
                if (mainAdapter.getData().size >= maxSelectCount) {
                    val msg = binding.root.context.getString(R.string.m_cs_text_maximum)
                    ToastUtils.show(String.format(msg, maxSelectCount.toString()))
                    return
                }
            }
            // The position is read at click time because earlier removals shift the rows.
            val adapterPosition = helper.adapterPosition
            getData()[adapterPosition].isAdd = true
            // The bean is passed on before `remove`, while it is still at this index.
            itemAddListener?.invoke(getData()[adapterPosition].deviceTypeInfoBean)
            remove(adapterPosition)
        }
    }

    /**
     * Pairs a device type with the flag that `onAddClick` sets once the type is added.
     */
    inner class SearchItem(val deviceTypeInfoBean: DeviceTypeInfoBean, var isAdd: Boolean) {

    }
}
