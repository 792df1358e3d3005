/*
 * Loads a user's collected models in pages of 20 on the IO dispatcher and keeps them in one item
 * list shared with the adapter. A refresh also fetches the user's folders and puts them ahead of
 * the models. Folder rows open a folder page, and coming back from it refreshes the list. Model
 * rows open the model detail or the author's page. The keyword comes from the arguments or from a
 * later message, and the filter comes from setFilter; both apply at the next load.
 */
package com.rentetia.modulemodel.module.minestorage.collection

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.model.bean.CategoryInfoBean
import com.rentetia.baselibrary.module.common.BaseCommonListFragment
import com.rentetia.baselibrary.module.common.CommonActivity
import com.rentetia.model.ModelFromType
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.model.bean.ModelFolderBean
import com.rentetia.modulemodel.module.modelstorage.adapter.ModelCollectListAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.FolderRepository
import unnamed.ModelRepository
import unnamed.RouteNavigator
import unnamed.StaggeredGridItemDecoration
import unnamed.UserProfileNavigator

/**
 * The models a user collected, page by page, after the user's collection folders (a folder opens its page), for the
 * user's own collection page and for another user's zone and its search; a keyword and the model filter narrow the list.
 */
class ModelCollectedListFragment : BaseCommonListFragment() {

    private val repository = ModelRepository()
    private val items = ArrayList<MultiItemEntity>()
    private var page = 1
    private var filter: CategoryInfoBean? = null
    private var keyword: String? = null

    /**
     * Read from the arguments at each use; a missing or wrong-typed list type falls back to MINE.
     */
    private val userInfo get() = arguments?.getSerializable(KEY_USER_INFO) as? SimpleUserInfo
    private val listType get() = arguments?.getSerializable(KEY_LIST_TYPE) as? CollectListType ?: CollectListType.MINE

    /** The grid of the shared-models list and of a folder's page (a folder row spans both columns); runs once per view. */
    override fun createLayoutManager(): RecyclerView.LayoutManager {
        recyclerView.addItemDecoration(StaggeredGridItemDecoration(QMUIDisplayHelper.dpToPx(12), QMUIDisplayHelper.dpToPx(12)))
        return StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
    }

    override fun createAdapter(): RecyclerView.Adapter<out RecyclerView.ViewHolder> {
        // Read when the adapter is made, before the first load; receiveMessage may replace it
        // later.
        keyword = arguments?.getString(KEY_KEYWORD)
        // The second argument is true only for the user's own collection.
        val adapter = ModelCollectListAdapter(items, listType == CollectListType.MINE)
        initPlaceholderView()
        adapter.setEmptyView(placeholderView?.getView())
        adapter.setOnItemChildClickListener { quickAdapter, view, position ->
            val folder = quickAdapter.getItem(position) as? ModelFolderBean
            if (folder != null && view.id == R.id.itemDirectoryCl) openFolder(folder)
            // A folder row falls through to this cast, and the model branch runs only when the
            // item is a GroupModelSimpleBean.
            val item = quickAdapter.getItem(position) as? GroupModelSimpleBean<*> ?: return@setOnItemChildClickListener
            when (view.id) {
                R.id.modelItemLayout -> RouteNavigator.openModelDetail(this, item.id, requestCode = 101, fromType = ModelFromType.F_COLLECT.v)
                R.id.m_model_authorAvatar -> UserProfileNavigator.openUserPage(context, item.authorInfo as? SimpleUserInfo)
            }
        }
        return adapter
    }

    override fun refreshData() = loadPage(1)

    override fun loadMoreData() = loadPage(page + 1)

    private fun loadPage(index: Int) {
        val isRefresh = index == 1
        lifecycleScope.launch {
            val bean = withContext(Dispatchers.IO) {
                // The page index, the keyword, the filter and the user id (null without user info)
                // go to the query, with a page size of 20.
                repository.loadFolderPage(index, null, keyword, filter, false, userInfo?.userId, 20)
            }
            // The first page starts with the user's collection folders.
            val folders = if (isRefresh) withContext(Dispatchers.IO) { FolderRepository().listUserFolders(userInfo?.userId ?: 0L, 1) }.result?.list else null
            // The fragment may have been detached while the requests ran; then nothing is touched.
            if (!isAdded) return@launch
            val list = bean.result?.list
            // Only the models request's code decides success; a missing folder result just adds no
            // folders.
            if (bean.code == 0) {
                // The page only moves forward on success, so a failed load-more asks for the same
                // index again.
                page = index
                if (isRefresh) items.clear()
                // The start is taken before the folders are added, and the count is only the
                // models. For example, a refresh with 3 folders and 20 models leaves 23 items,
                // starting at 0 with a count of 20.
                val start = items.size
                folders?.let { items.addAll(it) }
                list?.let { items.addAll(it) }
                placeholderView?.showEmpty(0, text = getString(R.string.m_model_empty_text_no_data_collection))
                // The last argument is true while the page returned any model.
                updateListData(start, list?.size ?: 0, isRefresh, !list.isNullOrEmpty())
            } else {
                finishLoading(isRefresh)
                showToast(bean.msg)
            }
        }
    }

    /** A folder's page (its models, moving and its menu); the list is read again when the user comes back. */
    private fun openFolder(folder: ModelFolderBean) {
        val bundle = Bundle().apply {
            putSerializable("info", folder)
            putInt("type", listType.v)
            putSerializable("authorInfo", userInfo)
        }
        CommonActivity.startFromFragment(this, "", FolderCollectModelListFragment::class.java, bundle, REQUEST_FOLDER)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Refreshes whatever the result code is, since the folder page may have moved or removed
        // models.
        if (requestCode == REQUEST_FOLDER) refreshLayout?.autoRefresh()
    }

    /** The model filter that the next refresh applies. */
    fun setFilter(bean: CategoryInfoBean?) {
        filter = bean
    }

    fun getFilter(): CategoryInfoBean? = filter

    /** "keyword" searches the collection, "refresh" reloads it. */
    override fun receiveMessage(bundle: Bundle) {
        if (bundle.containsKey("keyword")) keyword = bundle.getString("keyword")
        // A "keyword" key holding null clears the keyword; "refresh" alone reloads with the
        // current keyword.
        if (bundle.containsKey("keyword") || bundle.containsKey("refresh")) refreshLayout?.autoRefresh()
    }

    companion object {
        private const val KEY_USER_INFO = "userInfo"
        private const val KEY_LIST_TYPE = "listType"
        private const val KEY_KEYWORD = "keyword"
        private const val REQUEST_FOLDER = 2038

        fun newInstance(userInfo: SimpleUserInfo?, type: CollectListType = CollectListType.MINE, keyword: String? = null) =
            ModelCollectedListFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(KEY_USER_INFO, userInfo)
                    putSerializable(KEY_LIST_TYPE, type)
                    putString(KEY_KEYWORD, keyword)
                }
            }
    }
}
