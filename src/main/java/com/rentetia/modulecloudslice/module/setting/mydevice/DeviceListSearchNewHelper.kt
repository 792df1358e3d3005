/*
 * Filters a device-type list by the typed name and shows the matches in a four-column grid;
 * tapping a card goes through the select listener's confirmation, then hands the device on. The
 * searchActive flag is the shared state: the IME search action, confirm button and clear icon set
 * it, then call updateSearchResults. That method filters, records which row is the current device,
 * replaces the adapter data, tells isShowListener whether results are showing and restyles the
 * confirm button. The list provider and listeners are read at call time, so set them before any
 * search runs.
 */
package com.rentetia.modulecloudslice.module.setting.mydevice

import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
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
import unnamed.DeviceModelController
import unnamed.DeviceTypeManager
import unnamed.SearchIncludeBinding
import unnamed.ToastUtils
import unnamed.clickWithTrigger

class DeviceListSearchNewHelper (
    val binding: SearchIncludeBinding,
    private val recyclerView: RecyclerView,
    private val modelController: DeviceModelController
){
    val adapter by lazy { MyAdapter() }
    /**
     * True while results are shown. The confirm button then acts as cancel, so the text watcher
     * leaves its style alone in that state.
     */
    private var searchActive = false
    /**
     * Position in the current filtered list of the device whose id matches modelController's
     * current device, or -1; convert uses it to mark that card.
     */
    var selectedIndex = -1
        private set
    private var selectedListener: DeviceListMainNewHelper.DeviceSelectListener? = null
    /**
     * Invoked on every search so results follow the latest list; when null, DeviceTypeManager's
     * list is used instead.
     */
    private var allDeviceList: (() -> List<DeviceTypeInfoBean>)? = null
    private var isShowListener: ((Boolean)->Unit)? = null
    init {
        binding.mCsPrintEtSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Outside search, non-empty text enables the green confirm button and empty text
                // disables and greys it; the clear icon follows the text in every state.
                if ((s?.length ?: 0) > 0) {
                    if (!searchActive) {
                        binding.tvConfirm.setTextColor(Color.parseColor("#00C651"))
                        binding.tvConfirm.isEnabled = true
                    }
                    binding.clearIv.visibility = View.VISIBLE
                } else {
                    if (!searchActive) {
                        binding.tvConfirm.setTextColor(
                            binding.root.context.resources.getColor(
                                com.rentetia.ui.R.color.c_FF999999
                            )
                        )
                        binding.tvConfirm.isEnabled = false
                    }
                    binding.clearIv.visibility = View.GONE
                }
            }
        })
        // A search action with blank trimmed text is still consumed by returning true, but starts
        // no search.
        binding.mCsPrintEtSearch.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (!TextUtils.isEmpty(v.text.toString().trim())) {
                    KeyboardUtils.hideSoftInputFromView(v)
                    searchActive = true
                    updateSearchResults()
                }
                true
            } else {
                false
            }
        }
        // Toggle: when inactive, a non-blank query starts a search. When active, it clears the
        // text and flips searchActive to false. The setText here runs the watcher while
        // searchActive is still true, so the button's final style comes from updateSearchResults.
        binding.tvConfirm.clickWithTrigger {
            if (!searchActive) {
                val trimmed = binding.mCsPrintEtSearch.text.toString().trim()
                if (trimmed.isNotEmpty()) {
                    searchActive = true
                    updateSearchResults()
                }
            } else {
                binding.mCsPrintEtSearch.setText("")
                searchActive = !searchActive
                updateSearchResults()
            }
        }
        // Always leaves search, whatever the current state.
        binding.clearIv.clickWithTrigger {
            binding.mCsPrintEtSearch.setText("")
            searchActive = false
            updateSearchResults()
        }
        // Only when the field already has focus: focus is cleared and requested again before the
        // keyboard is shown.
        binding.mCsPrintEtSearch.clickWithTrigger {
            if (binding.mCsPrintEtSearch.hasFocus()) {
                binding.mCsPrintEtSearch.clearFocus()
                binding.mCsPrintEtSearch.requestFocus()
                KeyboardUtils.showSoftInput(it)
            }
        }
        recyclerView.layoutManager = GridLayoutManager(binding.root.context, 4)
        recyclerView.adapter = adapter
    }
    fun checkSearchActive():Boolean{
        return searchActive
    }
    fun setAllDeviceList(list: (() -> List<DeviceTypeInfoBean>)?){
        allDeviceList = list
    }
    fun setSelectedListener(listener: DeviceListMainNewHelper.DeviceSelectListener) {
        selectedListener = listener
    }
    fun setIsShowListener(listener: ((Boolean)->Unit)?){
        isShowListener = listener
    }
    /**
     * Ignores a null device or an empty zipMap. More than one entry goes to onMultipleZip for a
     * choice; exactly one is selected directly with index 0.
     */
    fun selectDevice(device: DeviceTypeInfoBean?, isNeedResetTwoPrintEnv: Boolean){
        device ?: return
        if (device.zipMap.isNullOrEmpty()) return

        val zipList = device.zipMap?.size ?: 0

        if ( zipList > 1 ) {
            // 有多环境参数，需选择
            selectedListener?.onMultipleZip(device)
        } else {
            // 只有1个环境参数，直接选择第一个
            selectedListener?.onDeviceSelected(device,0, isNeedResetTwoPrintEnv)
        }
    }
    fun updateSearchResults(){
        if(searchActive){
            val originalList = allDeviceList?.invoke() ?: DeviceTypeManager.getInstance().list
            // Case-insensitive substring match on the trimmed query; entries with a null name
            // never match. If the text is null the needle becomes "null". Example: query " pro "
            // matches "ProX 200".
            val filteredList = originalList.filter {
                it.name?.contains(binding.mCsPrintEtSearch.text?.toString()?.trim() ?: "null", true) == true
            }

            val searchText = binding.mCsPrintEtSearch.text?.toString()?.trim()
            // On no match, a toast is shown and the method returns early. The previous adapter
            // data, selectedIndex, button style and isShowListener are left unchanged.
            // searchActive stays true unless the list's parent view is not visible.
            if (filteredList.isEmpty()) {
                ToastUtils.show(binding.root.context.getString(R.string.m_cs_text_search_no))
                // 列表容器不可见时退出搜索状态
                if (recyclerView.parent is View && (recyclerView.parent as View).visibility != View.VISIBLE) {
                    searchActive = false
                }
                return
            }
            // indexOfFirst already yields -1 when the current device is absent, so the next line
            // keeps that value.
            val newSelectedIndex = filteredList.indexOfFirst { it.id == modelController.getCurrentDevice().id }

            selectedIndex = if (newSelectedIndex >= 0) newSelectedIndex else -1
            adapter.setNewData(filteredList)
        }
        isShowListener?.invoke(searchActive)
        // While active the button reads as cancel in green; its enabled flag is left as it was.
        if (searchActive) {
            binding.tvConfirm.text = binding.root.context.resources.getString(com.rentetia.ui.R.string.cancel_text)
            binding.tvConfirm.setTextColor(Color.parseColor("#00C651"))
        } else {
            binding.tvConfirm.text =
                binding.root.context.resources.getString(com.rentetia.baselibrary.R.string.m_cs_text_search)
            // Once inactive, the button's colour and enabled state follow whether the trimmed text
            // is non-empty, matching the watcher's rule.
            if (binding.mCsPrintEtSearch.text.toString().trim().isNotEmpty()) {
                binding.tvConfirm.setTextColor(Color.parseColor("#00C651"))
                binding.tvConfirm.isEnabled = true
            } else {
                binding.tvConfirm.setTextColor(
                    binding.root.context.resources.getColor(
                        com.rentetia.ui.R.color.c_FF999999
                    )
                )
                binding.tvConfirm.isEnabled = false
            }
        }
    }
    inner class MyAdapter : BaseQuickAdapter<DeviceTypeInfoBean, BaseViewHolder>(R.layout.m_cs_item_device_type) {
        init {
            // Only clicks on deviceCardView count. Selection waits for confirmThen, and the reset
            // flag is always false from here.
            setOnItemChildClickListener { baseAdapter, view, position ->
                if (baseAdapter.getItem(position) != null && view.id == R.id.deviceCardView) {
                    selectedListener?.confirmThen {
                        selectDevice(data[position], false)
                    }
                }
            }
        }

        override fun convert(holder: BaseViewHolder, item: DeviceTypeInfoBean) {
            // viewSelectFl's visibility and the name's selected state both follow whether this
            // row's position equals selectedIndex.
            holder.setGone(R.id.viewSelectFl, selectedIndex == holder.adapterPosition)
            holder.getView<AppCompatTextView>(R.id.nameTv)?.run {
                text = item.name
                isSelected = this@DeviceListSearchNewHelper.selectedIndex == holder.adapterPosition
            }
            holder.getView<AppCompatImageView>(R.id.iconIv)?.run {
                ImageLoader.display(item.thumbnail, this, R.mipmap.m_cs_ic_jx)
            }
            // Registers the card as a child-click target so the listener set in init receives its
            // taps.
            holder.addOnClickListener(R.id.deviceCardView)
        }
    }
}
