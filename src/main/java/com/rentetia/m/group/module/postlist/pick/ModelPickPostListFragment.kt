/*
 * Pages the model's posts into a local list that the adapter reads. The base class's refresh and
 * load-more and both filter calls all go through loadPage. It fetches on the IO dispatcher and,
 * back on the main thread, replaces or appends the page and reports the inserted range. The sort,
 * printer and material fields persist between loads, so every later page uses the last choices.
 */
package com.rentetia.m.group.module.postlist.pick

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.rentetia.baselibrary.module.common.CommonListDataBindingFragment
import com.rentetia.baselibrary.weight.sort.CircleFilterTypeBean
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.m.group.R
import com.rentetia.m.group.model.PostInfoBean
import com.rentetia.m.group.module.postlist.pick.adapter.ModelExamplePostAdapter
import com.rentetia.model.bean.GroupModelSimpleBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.BaseViewModel3
import unnamed.CircleRepository
import unnamed.RouteNavigator

/**
 * 模型的作品列表：用这个模型做出的帖子。
 * The posts of the model given as "groupInfo" are paged; the sort bar's sort, printer and filament
 * choices (filterByCircle, filterByDevice) reload it from the first page.
 */
class ModelPickPostListFragment : CommonListDataBindingFragment() {

    private val repository = CircleRepository()
    private val posts = ArrayList<PostInfoBean>()
    /**
     * Advances only after a page succeeds, so a failed load-more asks for the same next page
     * again.
     */
    private var currentPage = 1
    private var sortType: Int? = null
    private var printerId: String? = null
    private var materialName: String? = null

    private val controller = object : BaseViewModel3() {
        override fun refresh() = loadPage(1)
        override fun loadMore() = loadPage(currentPage + 1)
    }

    private val listAdapter = ModelExamplePostAdapter(posts).apply {
        setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.circlePostLayout) {
                // The position indexes posts, which backs the adapter.
                RouteNavigator.openPostDetail(this@ModelPickPostListFragment, posts[position].id, false, -1, 0)
            }
        }
    }

    override fun getController(): BaseViewModel3 = controller

    override fun createAdapter(): RecyclerView.Adapter<out RecyclerView.ViewHolder> = listAdapter

    fun filterByCircle(sort: CircleFilterTypeBean) {
        sortType = sort.Sort
        loadPage(1)
    }

    fun filterByDevice(deviceType: DeviceTypeInfoBean?, material: String?) {
        // A null device clears the printer filter.
        printerId = deviceType?.id
        materialName = material
        loadPage(1)
    }

    private fun loadPage(page: Int) {
        // Read on each load; without the argument, the id is empty.
        val modelId = (arguments?.getSerializable("groupInfo") as? GroupModelSimpleBean<*>)?.id.orEmpty()
        lifecycleScope.launch {
            val response = withContext(Dispatchers.IO) {
                repository.getModelPostList(modelId, null, page, sortType = sortType, printerId = printerId, materialName = materialName)
            }
            val isRefresh = page == 1
            val list = response?.result?.list
            // A zero code with a result counts as success, and an empty list still succeeds.
            if (response != null && response.code == 0 && response.result != null) {
                currentPage = page
                // A refresh drops the old posts first, so start is 0.
                if (isRefresh) posts.clear()
                val start = posts.size
                posts.addAll(list.orEmpty())
                // Any non-empty page is taken to have more after it; an empty page ends paging.
                finishDataLoad(start, list?.size ?: 0, isRefresh, !list.isNullOrEmpty())
            } else {
                finishRefreshOrLoad(isRefresh)
                showToast(RetrofitThrowable.create(response?.code ?: -1, response?.msg ?: ""))
            }
        }
    }
}
