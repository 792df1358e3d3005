/*
 * Lets the user enter H5 addresses, keeps them in a most-recent-first list, and opens any of them
 * in a web view. urlList is the adapter's backing list, so every change to it is followed by
 * notifyDataSetChanged. The list is read from the disk cache when lazy loading runs and written
 * back on each onStop. Both steps run off the main thread and use the same cache key.
 */
package com.rentetia.moduleaide.module.debug

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.libutils.KeyboardUtils
import com.rentetia.moduleaide.R
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ApiUrlConfig
import unnamed.DiskCache2
import unnamed.MAideDebugH5UrlLayoutBinding
import unnamed.RouteNavigator

/**
 * H5调试地址页
 *
 */
internal class H5DebugFragment : BaseFragment() {

    private lateinit var viewBinding: MAideDebugH5UrlLayoutBinding
    private var urlList = ArrayList<String>()
    private lateinit var mAdapter: BaseQuickAdapter<String, BaseViewHolder>

    override fun onLazyLoad() {
        super.onLazyLoad()
        //恢复存储的url 记录
        loadSavedUrls()
    }

    override fun getLayoutId(): Int {
        return R.layout.m_aide_debug_h5_url_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        viewBinding = MAideDebugH5UrlLayoutBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewReady(itemView: View) {
        super.onViewReady(itemView)
        // The adapter shares the urlList instance, so later edits to urlList appear after a notify
        // without handing over a new list.
        mAdapter = object : BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_1, urlList) {
            override fun convert(helper: BaseViewHolder, item: String?) {
                helper.setText(android.R.id.text1, item)
                helper.addOnClickListener(android.R.id.text1)
            }
        }
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == android.R.id.text1) {
                val url = adapter.getItem(position) as String
                //跳转
                openUrl(url)
            }

        }

        viewBinding.rvUrlList.layoutManager = LinearLayoutManager(requireContext())
        viewBinding.rvUrlList.adapter = mAdapter

        viewBinding.etUrl.imeOptions = EditorInfo.IME_ACTION_DONE
        viewBinding.etUrl.setSingleLine(true)
        // Only the Done action is handled; returning false for any other action leaves it to
        // default handling.
        viewBinding.etUrl.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                KeyboardUtils.hideSoftInputFromView(v)
                addUrl(v.text.toString())
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
    }

    private fun openUrl(url:String) {
        RouteNavigator.openWebView(requireContext(), "", url, -1)
    }

    /**
     * 添加一条记录
     */
    private fun addUrl(url: String) {
        if (url.isEmpty()) { // 为空
            return
        }
        if (url.isBlank()) { // 无意义的空格
            return
        }
        var tempUrl = url
        tempUrl = if (tempUrl.startsWith("file:///", true)
            || tempUrl.startsWith("http", true)) {
            tempUrl
        } else {
            ApiUrlConfig.appBaseUrl + "/" + tempUrl
        }
        // New entries go to the top; an address already in the list is added again rather than
        // moved.
        urlList.add(0, tempUrl)
        mAdapter.notifyDataSetChanged()

        openUrl(tempUrl)
    }

    /**
     * 读取存储的url记录
     */
    private fun loadSavedUrls() {
        lifecycleScope.launch(Dispatchers.IO) {
            val json = DiskCache2.readCache("h5/debug/url")
            val tempList = Gson().fromJson<List<String>>(json, object : TypeToken<List<String>>() {}.type)
            // The list and adapter are touched only on the main thread, and mAdapter must already
            // be set up by onViewReady by the time this runs.
            withContext(Dispatchers.Main) {
                tempList?.let {
                    // Saved entries are appended after anything the user added before the read
                    // finished.
                    urlList.addAll(it)
                    mAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onDestroyView() {
        // Detaches the listener so the editor stops calling back into this fragment once its view
        // is gone.
        viewBinding.etUrl.setOnEditorActionListener(null)
        super.onDestroyView()
    }

    /**
     * 存储使用过的url记录
     */
    private fun saveUrls() {
        // Copied on the main thread so the background coroutine serializes a stable list even if
        // urlList changes meanwhile.
        val snapshot = ArrayList(urlList)
        lifecycleScope.launch(Dispatchers.IO) {
            val json = Gson().toJson(snapshot)
            DiskCache2.writeCache("h5/debug/url", json)
        }
    }

    override fun onStop() {
        super.onStop()
        // Saving on every stop keeps the cache current each time the page leaves the foreground.
        saveUrls()
    }
}
