/*
 * Lists the models one user shared, page by page, in pages of 20, through a ModelRepository
 * callback into one item list shared with the adapter. The user id, the from-type and the first
 * keyword come from the arguments. Later keywords arrive as a fragment result under this
 * fragment's tag, and each one triggers a refresh. The repository is released in onDestroy.
 */
package com.rentetia.modulemodel.module.minestorage.shared

import android.os.Bundle
import android.view.View
import androidx.fragment.app.setFragmentResultListener
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.module.common.BaseCommonListFragment
import com.rentetia.model.ModelFromType
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.model.bean.ModelInfoListBean
import com.rentetia.modulemodel.module.modelstorage.adapter.ModelCollectListAdapter
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import unnamed.LoginManager
import unnamed.ModelRepository
import unnamed.ResultCallback2
import unnamed.RouteNavigator
import unnamed.StaggeredGridItemDecoration
import unnamed.UserProfileNavigator

/**
 * The models one user shared, page by page, for the user's zone and its search (a keyword narrows
 * the list).
 */
class ModelSharedListFragment : BaseCommonListFragment() {

    private val repository = ModelRepository()
    private val items = ArrayList<MultiItemEntity>()
    private var page = 1
    private var keyword = ""

    /**
     * getLong gives 0 for a missing key, so 0 comes back both with no arguments and with no id.
     */
    private val userId get() = arguments?.getLong(KEY_USER_ID) ?: 0L
    /**
     * The fallback only applies with no arguments at all; arguments without the key give 0 from
     * getInt.
     */
    private val fromType get() = arguments?.getInt(KEY_FROM_TYPE) ?: ModelFromType.F_OTHER_SHARE.v

    /** A grid of 2 columns, its cards 12dp apart and 12dp in from the screen's sides; runs once per view. */
    override fun createLayoutManager(): RecyclerView.LayoutManager {
        recyclerView.addItemDecoration(StaggeredGridItemDecoration(QMUIDisplayHelper.dpToPx(12), QMUIDisplayHelper.dpToPx(12)))
        return StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
    }

    override fun createAdapter(): RecyclerView.Adapter<out RecyclerView.ViewHolder> {
        keyword = arguments?.getString(KEY_KEYWORD) ?: ""
        // False: this list has no owner-only controls.
        val adapter = ModelCollectListAdapter(items, false)
        initPlaceholderView()
        adapter.setEmptyView(placeholderView?.getView())
        adapter.setOnItemChildClickListener { quickAdapter, view, position ->
            val item = quickAdapter.getItem(position) as? GroupModelSimpleBean<*> ?: return@setOnItemChildClickListener
            when (view.id) {
                // The from-type of the arguments is handed to the detail page, so it matches the
                // place this list was opened from.
                R.id.modelItemLayout -> RouteNavigator.openModelDetail(this, item.id, requestCode = 101, fromType = fromType)
                R.id.m_model_authorAvatar -> UserProfileNavigator.openUserPage(context, item.authorInfo as? SimpleUserInfo)
            }
        }
        return adapter
    }

    /** The zone's search page sends a new keyword as a fragment result under this page's tag. */
    override fun onViewReady(view: View) {
        super.onViewReady(view)
        // A null tag listens under the empty key, which a search page can only reach by sending to
        // that empty key.
        setFragmentResultListener(tag ?: "") { _, bundle ->
            keyword = bundle.getString(KEY_KEYWORD) ?: ""
            refreshLayout?.autoRefresh()
        }
    }

    override fun refreshData() = loadPage(1)

    override fun loadMoreData() = loadPage(page + 1)

    private fun loadPage(index: Int) {
        val isRefresh = index == 1
        // Whether the viewed user is the logged-in one is worked out at each load and passed to
        // the query.
        val isMine = LoginManager.isCurrentUser(userId)
        repository.queryUserModels(userId, isMine, index, 20, keyword, null, null,
            object : ResultCallback2<ModelInfoListBean<GroupModelSimpleBean<SimpleUserInfo>>> {
                override fun onSuccess(result: ModelInfoListBean<GroupModelSimpleBean<SimpleUserInfo>>?) {
                    // A result may arrive after the fragment was detached; then it is dropped.
                    if (!isAdded) return
                    val list = result?.list
                    // Moves the page forward even when the list comes back null, and then no items
                    // are added.
                    page = index
                    if (isRefresh) items.clear()
                    val start = items.size
                    list?.let { items.addAll(it) }
                    placeholderView?.showEmpty(0, text = getString(R.string.m_model_empty_text_no_data))
                    // The last argument is true while the page returned any model.
                    updateListData(start, list?.size ?: 0, isRefresh, !list.isNullOrEmpty())
                }

                override fun onError(code: Int, errorInfo: String?, throwable: Throwable?) {
                    if (!isAdded) return
                    finishLoading(isRefresh)
                    // Only a failed refresh replaces the list with the error view; a failed
                    // load-more just stops the loading state.
                    if (isRefresh) showErrorView(code, errorInfo ?: "")
                }
            })
    }

    override fun onDestroy() {
        // Released before super, so the repository's work ends while the fragment still exists.
        repository.release()
        super.onDestroy()
    }

    companion object {
        private const val KEY_USER_ID = "userId"
        private const val KEY_FROM_TYPE = "fromType"
        private const val KEY_KEYWORD = "keyword"

        fun newInstance(userId: Long, fromType: Int = ModelFromType.F_OTHER_SHARE.v, keyword: String = "") =
            ModelSharedListFragment().apply {
                arguments = Bundle().apply {
                    putLong(KEY_USER_ID, userId)
                    putInt(KEY_FROM_TYPE, fromType)
                    putString(KEY_KEYWORD, keyword)
                }
            }
    }
}
