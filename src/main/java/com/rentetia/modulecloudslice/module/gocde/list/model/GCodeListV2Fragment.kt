/*
 * Paged list for one tab of a model's G-code page. refreshData and loadMoreData both go through
 * load. load calls one of two repository queries by tab type and merges the result into the items
 * list the adapter also holds, then tells the list base which range changed. The page counter
 * moves only on success. Row taps are throttled, then open the layer preview or, after a login
 * check, start a print.
 */
package com.rentetia.modulecloudslice.module.gocde.list.model

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.CustomLinearLayoutManager
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.baselibrary.module.common.BaseCommonListFragment
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.model.bean.SimpleModelInfo
import com.rentetia.modulecloudslice.R
import com.rentetia.modulecloudslice.model.bean.GcodeInfoBean
import com.rentetia.modulecloudslice.model.bean.GcodeSimpleBean
import com.rentetia.modulecloudslice.module.gocde.detail.GCodeRenderActivity
import com.rentetia.modulecloudslice.module.gocde.list.ModelGCodeStorageActivity
import com.rentetia.modulecloudslice.module.gocde.list.devices.adapter.GCodeListAdapter
import unnamed.CloudSliceRepository
import unnamed.GCodeNavigator
import unnamed.LoginManager
import unnamed.ModelEditController
import unnamed.ResultCallback2
import unnamed.Throttle

/**
 * One tab of a model's G-code page ([ModelGCodeStorageActivity]), for the model in the "ModelInfo"
 * extra. The "type" argument picks the list: "author" is the finished files the model's author
 * sliced from it (`gcode/list` by modelId), "mySlice" the caller's own finished cloud slices of it
 * (`ownerList` by modelId). A tap opens a file's layer preview; its print button prints it.
 */
class GCodeListV2Fragment : BaseCommonListFragment() {

    /**
     * The same list instance the adapter and the edit controller read; it is cleared and refilled,
     * never replaced.
     */
    private val items = ArrayList<GcodeSimpleBean>()
    private val repository = CloudSliceRepository()
    /**
     * Last page loaded successfully; starts at 1.
     */
    private var page = 1
    private lateinit var adapter: GCodeListAdapter

    private val type by lazy {
        // Without arguments or a "type" entry, the tab falls back to the author list.
        arguments?.getString("type") ?: ModelGCodeStorageActivity.TAB.AUTHOR.tag
    }

    @Suppress("UNCHECKED_CAST")
    private val modelInfo by lazy {
        // Null when the extra is missing; load then queries with an empty model id.
        arguments?.getSerializable("ModelInfo") as SimpleModelInfo<SimpleUserInfo>?
    }

    /** Rows follow the library's model page (40): no template or cover layout. */
    private val pageType = 40

    override fun refreshData() {
        load(1)
    }

    override fun loadMoreData() {
        load(page + 1)
    }

    private fun load(pageIndex: Int) {
        val callback = object : ResultCallback2<CommonListBean<GcodeSimpleBean>?> {
            override fun onSuccess(result: CommonListBean<GcodeSimpleBean>?) {
                // Callbacks can arrive after the view is gone; nothing is touched then.
                if (isViewDestroyed()) return
                // The page number is kept only on success, so a failed load-more asks again.
                page = pageIndex
                val isRefresh = pageIndex == 1
                if (isRefresh) items.clear()
                // Start of the appended range: with 20 rows from page 1 and 10 new rows from page
                // 2, start is 20 and the count is 10; on refresh items was just cleared, so start
                // is 0.
                val start = items.size
                val list = result?.list ?: arrayListOf()
                items.addAll(list)
                // An empty page ends paging.
                updateListData(start, list.size, isRefresh, list.isNotEmpty())
            }

            override fun onFailure(code: Int, errorInfo: String?, throwable: Throwable?) {
                if (isViewDestroyed()) return
                val isRefresh = pageIndex == 1
                // Stops the spinner. Only a failed refresh swaps in the error view; a failed
                // load-more shows the toast and keeps the rows.
                finishLoading(isRefresh)
                showToast(RetrofitThrowable.resolveErrorMessage(code, errorInfo ?: ""))
                if (isRefresh) {
                    showErrorView(code, errorInfo ?: "")
                    adapter.notifyDataSetChanged()
                }
            }
        }
        val modelId = modelInfo?.id ?: ""
        // Any type other than the my-slice tag, including an unknown one, goes to the author query
        // below.
        if (type == ModelGCodeStorageActivity.TAB.MY_SLICE.tag) {
            repository.queryGcodeListWithState(
                arrayListOf(), modelId, "", pageIndex,
                isUpload = false, state = 1, callback = callback
            )
        } else {
            repository.queryGcodeSimple(null, modelId, 1, pageIndex, false, type = null, callback = callback)
        }
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return CustomLinearLayoutManager(requireContext())
    }

    override fun createAdapter(): RecyclerView.Adapter<out RecyclerView.ViewHolder> {
        // Created here, before any load runs, so load's callbacks and editCallback can use the
        // lateinit field.
        adapter = GCodeListAdapter(items, pageType, modelInfo, ModelEditController(this, editCallback))
        initPlaceholderView()
        placeholderView?.showEmpty(
            com.rentetia.baselibrary.R.mipmap.m_cs_ic_bg_gcode_empty,
            text = getString(com.rentetia.baselibrary.R.string.empty_hint_no_gcode_go_slice_gcode)
        )
        // An empty text with GONE hides the placeholder's button, leaving only the image and the
        // hint.
        placeholderView?.setButton("", View.GONE)
        adapter.setEmptyView(placeholderView?.getView())
        adapter.setOnItemChildClickListener { _, v, p ->
            val bean = items[p]
            if (!Throttle.tryAcquire()) return@setOnItemChildClickListener
            when (v.id) {
                R.id.itemGCodeCl -> {
                    val info = GcodeInfoBean()
                    // The preview takes a GcodeInfoBean, so one is filled from the row's bean.
                    info.update(bean)
                    GCodeRenderActivity.start(this, info, pageType, false, false, 110)
                }

                R.id.itemGCodePrintCl -> {
                    if (LoginManager.ensureLoggedIn(this, 3)) {
                        GCodeNavigator.startPrint(requireActivity(), bean, false)
                    }
                }
            }
        }
        return adapter
    }

    override fun onDestroy() {
        // Callbacks that still arrive after this are dropped by the isViewDestroyed checks in
        // load.
        repository.clearDisposables()
        super.onDestroy()
    }

    /** The rows are never put in edit mode here; the controller only reads them. */
    private val editCallback = object : ModelEditController.EditCallback {
        override fun onEditStateChanged(editState: Boolean, dataList: List<GcodeSimpleBean>) {
            adapter.notifyDataSetChanged()
        }

        override fun onSelectAllRequested() {}

        override fun onDataChanged() {
            adapter.notifyDataSetChanged()
        }

        override fun setOperationEnabled(enable: Boolean) {
            // Refresh and load-more stay on only while the controller allows operations and the
            // list base has them enabled.
            refreshLayout?.setEnableRefresh(enable && enableRefresh)
            refreshLayout?.setEnableLoadMore(enable && enableLoadMore)
        }

        override fun onItemsRemoved(removeList: ArrayList<GcodeSimpleBean>, isRemoveAll: Boolean) {
            // Only the shared list changes here; the adapter is not notified in this method.
            items.removeAll(removeList)
        }

        override fun onDeleteFinished() {
            refreshLayout?.autoRefresh()
        }

        override fun showLoading(isShow: Boolean) {}

        override fun getSelectableList(): List<GcodeSimpleBean> = items
    }
}
