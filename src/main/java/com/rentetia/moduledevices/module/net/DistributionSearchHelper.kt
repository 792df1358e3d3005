/*
 * Provides device search over a text field and a three-column RecyclerView grid. A text watcher
 * enables or greys out the search button and shows the clear icon, while the keyboard search
 * action, the search button and the clear icon switch the `searching` flag and call refreshList.
 * refreshList filters the list given to setDevices by name, fills the adapter, reports the mode to
 * isShowListener and restyles the button as search or cancel. setDevices should be called before a
 * search, because it does not refresh the grid itself. Taps on grid items are passed to
 * chooseListener.
 */
package com.rentetia.moduledevices.module.net

import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.libutils.KeyboardUtils
import com.rentetia.moduledevices.R
import unnamed.CommonEmptyViewHelper
import unnamed.DensityUtils
import unnamed.DeviceSearchBarBinding
import unnamed.Tracker
import unnamed.clickWithTrigger
import com.rentetia.baselibrary.R as BaseR
import com.rentetia.ui.R as cxsw_ui

class DistributionSearchHelper(val binding: DeviceSearchBarBinding, val recyclerView: RecyclerView) {

    /**
     * Stays null until setDevices is called; refreshList then treats the search as having no match
     * and shows an empty grid with the empty-state header.
     */
    private var devices: List<Devices>? = null

    var chooseListener: ((Devices) -> Unit)? = null
    /**
     * Called with the current mode on every refreshList, so it fires when a search starts and
     * again when it ends.
     */
    var isShowListener: ((Boolean) -> Unit)? = null

    val adapter by lazy { MyAdapter() }
    /**
     * While true, searchTv acts as a cancel button, and the text watcher leaves its colour and
     * enabled state alone.
     */
    private var searching = false
    val isSearching get() = searching

    init {
        binding.mCsPrintEtSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Counts the raw length, so spaces alone enable the button here, although
                // refreshList later checks the trimmed text.
                if ((s?.length ?: 0) > 0) {
                    // Skipped during a search so typing does not turn the grey cancel button green
                    // again.
                    if (!isSearching) {
                        binding.searchTv.setTextColor(Color.parseColor("#00C651"))
                        binding.searchTv.isEnabled = true
                    }
                    binding.clearIv.visibility = View.VISIBLE
                } else {
                    if (!isSearching) {
                        binding.searchTv.setTextColor(binding.root.context.resources.getColor(cxsw_ui.color.c_FF999999))
                        binding.searchTv.isEnabled = false
                    }
                    binding.clearIv.visibility = View.GONE
                }
            }

        })

        binding.mCsPrintEtSearch.setOnEditorActionListener { view: TextView, actionId: Int, _: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // A blank query does nothing, but the action is still consumed by returning true.
                if (!TextUtils.isEmpty(view.text.toString().trim())) {
                    KeyboardUtils.hideSoftInputFromView(view)
                    searching = true
                    refreshList()
                }
                // 也可以在这处理搜索的业务逻辑
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        binding.searchTv.clickWithTrigger {
            // The button does one of two things: it starts a search when idle with a non-blank
            // query, or it cancels the current search.
            if (!searching) {
                if (!TextUtils.isEmpty(binding.mCsPrintEtSearch.text.toString().trim())) {
                    Tracker.instance.trackFunPrintingClick2("2")
                    searching = true
                    refreshList()
                }
            } else {
                // The watcher fires here while `searching` is still true, so it only hides the
                // clear icon, and refreshList restyles the button afterwards.
                binding.mCsPrintEtSearch.setText("")
                // Only reached while searching is true, so this always sets it to false.
                searching = !searching
                refreshList()
            }
        }
        // Leaves search mode even when no search was running; in that case refreshList only
        // restyles the button and notifies isShowListener.
        binding.clearIv.clickWithTrigger {
            binding.mCsPrintEtSearch.setText("")
            searching = false
            refreshList()
        }
        binding.mCsPrintEtSearch.clickWithTrigger {
            val binding = binding.mCsPrintEtSearch
            // When the field already has focus, focus is dropped and requested again before the
            // keyboard is shown.
            if (binding.hasFocus()) {
                binding.run {
                    clearFocus()
                    requestFocus()
                }
                KeyboardUtils.showSoftInput(it)
            }
        }
        recyclerView.layoutManager = GridLayoutManager(binding.root.context, 3)
        recyclerView.adapter = adapter
    }

    /**
     * Only stores the list; the grid changes on the next refreshList.
     */
    fun setDevices(devices: List<Devices>) {
        this.devices = devices
    }

    /**
     * A new view is built on every call; it shows the empty-search image and text at a fixed
     * height of 250dp, with the description hidden.
     */
    private fun createEmptyView(): View {
        val context = binding.root.context
        val emptyView = CommonEmptyViewHelper(context)
        emptyView.showEmpty(
            BaseR.mipmap.bg_list_empty_search,
            text = binding.root.context.getString(BaseR.string.text_seach_result)
        )
        emptyView.setDescription("", View.GONE)
        emptyView.getView().setLayoutParams(
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(250)
            )
        )
        return emptyView.getView()
    }

    /**
     * When not searching, the adapter contents and headers are left as they are, and only the
     * button and listener are updated.
     */
    private fun refreshList() {
        if (searching) {
            // The header is removed first so that repeated searches never stack more than one
            // empty view.
            adapter.removeAllHeaderView()
            // Matches as a case-insensitive substring of the trimmed query, for example " ab "
            // matches "LAB-1".
            val backUp = devices?.filter {
                it.name.contains(binding.mCsPrintEtSearch.text?.toString()?.trim().toString(), true)
            }
            if (backUp.isNullOrEmpty()) {
                // With no match, the grid falls back to the devices of type 1 or 2, type 1 first;
                // for example types [2, 3, 1] become [1, 2].
                adapter.setNewData(devices?.sortedBy { it.type }
                    ?.filter { it.type == 1 || it.type == 2 } ?: ArrayList())
                adapter.addHeaderView(createEmptyView())
            } else {
                adapter.setNewData(backUp)
            }
        }
        isShowListener?.invoke(searching)
        if (searching) {
            binding.searchTv.setText(
                binding.root.context.resources.getString(
                    cxsw_ui.string.cancel_text
                )
            )
            // Leaves searchTv enabled, so it can still be clicked as cancel.
            binding.searchTv.setTextColor(binding.root.context.resources.getColor(cxsw_ui.color.c_FF999999))
        } else {
            binding.searchTv.setText(binding.root.context.resources.getString(BaseR.string.m_cs_text_search))
            // Enabled only for non-blank text, for example "  " leaves the button grey and
            // disabled.
            if (binding.mCsPrintEtSearch.text.toString().trim().isNotEmpty()) {
                binding.searchTv.setTextColor(Color.parseColor("#00C651"))
                binding.searchTv.isEnabled = true
            } else {
                binding.searchTv.setTextColor(binding.root.context.resources.getColor(cxsw_ui.color.c_FF999999))
                binding.searchTv.isEnabled = false
            }
        }
    }

    inner class MyAdapter :
        BaseQuickAdapter<Devices, BaseViewHolder>(R.layout.m_devices_item_device_list) {
        override fun convert(helper: BaseViewHolder, item: Devices) {
            helper.setText(R.id.m_devices_name, item.name)
            helper.getView<AppCompatImageView>(R.id.iconIv)
                ?.let { ImageLoader.display(item.thumbnail, it) }
        }

        init {
            setOnItemClickListener { _, _, position ->
                data[position]?.let { chooseListener?.invoke(it) }
            }
        }
    }
}
