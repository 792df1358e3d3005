/*
 * Shows model search results in a two-column staggered grid and lets the user like a model, open
 * its author's profile or pick it. The presenter is created in onCreate and holds the item list.
 * The adapter is built over that list in createAdapter, so onCreate must run first. The presenter
 * reports back through the GroupMemberView6 callbacks here, such as onDataLoaded,
 * notifyRangeRemoved and updateMember. A search starts when a "keyword" message reaches
 * receiveMessage. Tapping a model asks the view model to fetch it, and onViewReady watches the two
 * resulting flows to decide whether to open the add-model route.
 */
package com.rentetia.modulemodel.module.printserver

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.baselibrary.module.common.BaseCommonListFragment
import com.rentetia.baselibrary.weight.CustomStaggeredGridLayoutManager
import com.rentetia.baselibrary.weight.LikeIndex
import com.rentetia.baselibrary.weight.SVGLikeView
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.module.modelstorage.adapter.ModelNormalListAdapter2
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import unnamed.BasePresenter
import unnamed.DensityUtils
import unnamed.FormatUtils
import unnamed.GroupListPresenter
import unnamed.GroupMemberModel
import unnamed.GroupMemberView6
import unnamed.LoginManager
import unnamed.PickCheckHelper
import unnamed.SliceModelViewModel
import unnamed.RelationshipUtil
import unnamed.RouteNavigator
import com.didi.drouter.api.DRouter
import unnamed.StaggeredGridItemDecoration
import unnamed.Throttle
import unnamed.UserProfileNavigator

class PrintModelSearchResultFragment : BaseCommonListFragment(), GroupMemberView6 {

    /**
     * Set at the end of createAdapter; hideLoading checks isInitialized because it may be called
     * before the adapter exists.
     */
    lateinit var mAdapter: ModelNormalListAdapter2
    /**
     * Assigned in onCreate; createAdapter and receiveMessage both depend on it being set.
     */
    lateinit var presenter: GroupMemberModel

    private val viewModel: SliceModelViewModel by viewModels<SliceModelViewModel>()

    /**
     * Nothing is loaded lazily here; the first search is started from receiveMessage when a
     * keyword arrives.
     */
    override fun onLazyLoad() = Unit

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return CustomStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
    }

    override fun createAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        // The adapter is built over the presenter's item list, so presenter changes followed by
        // the notify calls below are what the grid shows.
        val adapter = ModelNormalListAdapter2(presenter.items)
        adapter.needFollow = true
        adapter.showCount = true
        adapter.showModelLike = false
        adapter.setHeaderAndEmpty(true)

        // The placeholder must exist before it is handed to the adapter as the empty view; the
        // white background is applied only when there is one.
        initPlaceholderView()
        adapter.setEmptyView(placeholderView?.getView())
        if (placeholderView != null) {
            adapter.emptyView.setBackgroundResource(com.rentetia.ui.R.color.white)
        }

        // Child clicks are routed by view id, and Throttle.tryAcquire drops taps that come too
        // quickly, so repeated taps do not trigger duplicate fetches or likes.
        adapter.setOnItemChildClickListener { adapter, view, i ->
            val model = adapter.getItem(i)
            if (model is GroupModelSimpleBean<*>) {
                val group = model as GroupModelSimpleBean<SimpleUserInfo>
                if (Throttle.tryAcquire()) {
                    when (view.id) {
                        R.id.modelItemLayout -> {
                            // A model whose modelCount is 0 only produces a toast and is not
                            // fetched.
                            if (group.modelCount == 0) {
                                showToast(getString(R.string.m_model_has_deleted))
                                return@setOnItemChildClickListener
                            }
                            // The fetched data arrives through the flows collected in onViewReady,
                            // not through a return value here.
                            viewModel.fetchModel(group.id)
                        }
                        R.id.m_model_authorAvatar -> {
                            UserProfileNavigator.openUserProfile(context, group.authorInfo)
                        }
                        R.id.modelLikeActionLayout -> {
                            // Returns early when the login check fails, so no like is sent for a
                            // logged-out user.
                            if (!LoginManager.ensureLoggedIn(this, 3)) {
                                return@setOnItemChildClickListener
                            }
                            // A null author or relationship is treated as 0 before the block
                            // check.
                            if (RelationshipUtil.isBlockRelation(group.authorInfo?.blackRelationship ?: 0)) {
                                return@setOnItemChildClickListener
                            }
                            // The item's like state is flipped and redrawn locally first, so
                            // presenter.likeItem receives the already toggled item.
                            updateMember(group, i, true)
                            presenter.likeItem(group, i)
                        }
                    }
                }
            }
        }
        this.mAdapter = adapter
        adapter.bindToRecyclerView(recyclerView)
        return mAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    }

    override fun getListPresenter(): BasePresenter<*> {
        return presenter
    }

    /**
     * 数据加载成功，更新列表
     */
    override fun onDataLoaded(index: Int, len: Int, isRefresh: Boolean, hasMore: Boolean) {
        // Callbacks can arrive after the view is gone; touching the adapter then is skipped.
        if (isViewDestroyed()) {
            return
        }
        mAdapter.keyword = presenter.keyword
        mAdapter.isUseEmpty(true)
        if (isRefresh) {
            //刷新数据为空，则显示自定义EmptyView
            showEmptyView()
        }
        // The empty view is prepared before the data is applied, so an empty refresh shows the
        // search-empty placeholder.
        updateListData(index, len, isRefresh, hasMore)
        updateEmptyBackground()
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        // The empty view stays off until the first load succeeds or fails, when onDataLoaded or
        // onLoadFailed turns it back on.
        mAdapter.isUseEmpty(false)
        viewLifecycleOwner.lifecycle.coroutineScope.launch {
            // Collection runs while the view is at least STARTED, is cancelled on stop and
            // restarts on the next start.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // combine runs the block only after both flows have emitted, then again each time
                // either flow emits a new value.
                combine(viewModel.modelListFlow(), viewModel.groupInfoFlow()) { childInfo, groupInfo ->
                    if (groupInfo is NetLiveData.Success && childInfo is NetLiveData.Success) {
                        groupInfo.data?.groupItem?.let {
                            // When either data value is null, return@let abandons the check and
                            // nothing is navigated.
                            val result = PickCheckHelper().checkPick(
                                requireActivity(),
                                groupInfo.data ?: return@let,
                                childInfo.data ?: return@let,
                                true
                            )
                            // A result of 1 opens "/model/addModel" with the group item's id and
                            // action "finish", using request code 111.
                            if (result == 1) {
                                val bundle = Bundle()
                                bundle.putSerializable("modelId", it.id)
                                bundle.putString("action", "finish")
                                val postcard = DRouter
                                    .build("/model/addModel")
                                    .putExtras(bundle)
                                RouteNavigator.navigate(requireActivity(), postcard!!, 111)
                            }
                        }
                    } else if (groupInfo is NetLiveData.Error) {
                        showToast(groupInfo.msg)
                    } else if (childInfo is NetLiveData.Error) {
                        showToast(childInfo.msg)
                    }
                }.collect { }
            }
        }

        val recyclerView = this@PrintModelSearchResultFragment.recyclerView
        recyclerView.itemAnimator = null
        recyclerView.addItemDecoration(
            StaggeredGridItemDecoration(
                DensityUtils.dp(5f),
                QMUIDisplayHelper.dpToPx(7)
            )
        )
        // The scroll listener is added after the decoration so it applies to the same list.
        recyclerView.addOnScrollListener(PauseOnScrollListener())
    }

    /**
     *
     * @param bundle:Bundle 格式：Key-Value
     *         key：keyword   (String, 搜索关键词)
     *         key：update    (GroupModelSimpleBean, 更新item数据)
     *         key：delete    (GroupModelSimpleBean, 删除后更新item数据)
     */
    override fun receiveMessage(bundle: Bundle) {
        // Messages that arrive before onCreate has created the presenter are ignored.
        if (!::presenter.isInitialized) {
            return
        }
        // Keys are tested in the order keyword, update, delete, and only the first one present is
        // handled.
        if (bundle.containsKey("keyword")) {
            val keyword = bundle.getString("keyword", "")
            presenter.search(keyword)
            // The refresh starts the reload for the new keyword; with no refresh layout the
            // presenter is updated but no reload is triggered here.
            refreshLayout?.autoRefresh()
        }else if (bundle.containsKey("update")) {
            val model = bundle.getSerializable("update")
            if (model is GroupModelSimpleBean<*>) {
                presenter.updateItem(model as GroupModelSimpleBean<SimpleUserInfo>, false)
            }
        } else if (bundle.containsKey("delete")) {
            val model = bundle.getSerializable("delete")
            if (model is GroupModelSimpleBean<*>) {
                presenter.removeItemAndNotify(model as GroupModelSimpleBean<SimpleUserInfo>, false)
            }
        }
    }

    override fun notifyRangeInserted(index: Int, len: Int) {
        // Presenter indices count only data items, so the header count is added; with one header,
        // index 0 becomes adapter position 1.
        mAdapter.notifyItemRangeChanged(mAdapter.headerLayoutCount + index, len)
    }

    override fun notifyRangeRemoved(index: Int, len: Int) {
        //启用EmptyView
        mAdapter.isUseEmpty(true)
        //显示自定义EmptyView
        if (presenter.items.isEmpty()) {
            showEmptyView()
        }
        mAdapter.notifyItemRangeRemoved(mAdapter.headerLayoutCount + index, len)

        // 删除了第一项时，刷新新的第一项
        if (index == 0) {
            if (mAdapter.data.isNotEmpty()) {
                mAdapter.notifyItemChanged(mAdapter.headerLayoutCount)
            }
        }
        updateEmptyBackground()
    }

    private fun showEmptyView() {
        placeholderView?.apply {
            showEmpty(
                com.rentetia.baselibrary.R.mipmap.bg_list_empty_search,
                text = getString(com.rentetia.baselibrary.R.string.text_search_list_empty)
            )
        }
        // The placeholder's button line is cleared right after, leaving the image and text.
        placeholderView?.setButton("", View.GONE)
    }

    private fun updateEmptyBackground() {
        // White matches the empty view's background; a non-empty list uses the secondary
        // background color.
        setBackgroundLayoutResource(
            if (presenter.items.isEmpty()) com.rentetia.ui.R.color.white else com.rentetia.ui.R.color.dn_bg_secondary_color
        )
    }

    override fun showEmpty() {
        mAdapter.notifyDataSetChanged()
    }

    override fun dispatchMsg(bundle: Bundle) {
        // Each outgoing message is tagged with this fragment's hashCode under "hashCode" before
        // dispatch.
        bundle.putInt("hashCode", this.hashCode())
        getMsgDispatcher()?.dispatch(bundle)
    }

    override fun onLoadFailed(errorCode: Int, errorMsg: String, isRefresh: Boolean) {
        if (isViewDestroyed()) {
            return
        }
        mAdapter.isUseEmpty(true)
        finishLoading(isRefresh)
        // A toast is shown on every failure, but the error view replaces the list only when a
        // refresh failed.
        showToast(RetrofitThrowable.resolveErrorMessage(errorCode, errorMsg))
        if (isRefresh) {
            showErrorView(errorCode, errorMsg)
            mAdapter.notifyDataSetChanged()
        }
        updateEmptyBackground()
    }

    override fun isLazyLoadEnabled(): Boolean {
        return true
    }

    override fun hideLoading() {
        if (::mAdapter.isInitialized) {
            mAdapter.isUseEmpty(false)
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun showError(errorMsg: String) {
        // Errors are toasted only while the view exists and the fragment is visible.
        if (!isViewDestroyed() && getUserVisibleHint()) {
            showToast(errorMsg)
        }
    }

    override fun getViewContext(): Context? {
        return context
    }

    override fun updateMember(item: GroupModelSimpleBean<SimpleUserInfo>, position: Int, isAnim: Boolean) {
        // The like toggles locally and the count never drops below zero; an unlike at likeNum 0
        // gives -1, which is clamped back to 0.
        if (item.isLike) {
            item.isLike = false
            item.likeNum = item.likeNum - 1
            if (item.likeNum < 0) {
                item.likeNum = 0
            }
        } else {
            item.isLike = true
            item.likeNum = item.likeNum + 1
        }
        val recyclerView = this@PrintModelSearchResultFragment.recyclerView
        // When the row is off screen, no view holder is found, so only the item fields change and
        // the new state shows on the next bind.
        val viewHolder =
            recyclerView.findViewHolderForAdapterPosition(position + mAdapter.headerLayoutCount)
        if (viewHolder != null) {
            val root = viewHolder.itemView
            if (root != null) {
                val likeView = root.findViewById<SVGLikeView>(R.id.m_model_modelLike)
                likeView.setLikeState(item.isLike, isAnim, LikeIndex.LIKE_COMMENT)
                val likeNumView = root.findViewById<TextView>(R.id.m_model_modelLikeNum)
                if (likeNumView != null) {
                    // A count of 0 shows no text instead of "0"; the color follows the new like
                    // state.
                    likeNumView.text = if (item.likeNum <= 0) "" else  FormatUtils.formatCountNullable(item.likeNum)
                    likeNumView.setTextColor(ContextCompat.getColor(requireContext(), if (item.isLike) com.rentetia.ui.R.color.c_FF3764 else com.rentetia.ui.R.color.dn_black_999999))
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when(requestCode){
            100 ->{
                when(resultCode){
                    // Result codes 103 and 104 for request 100 both take the returned model off the
                    // list.
                    103, 104 ->{
                        // Request 100 with result 103 or 104 removes the returned model only when
                        // the extra holds a GroupModelSimpleBean.
                        data?.getSerializableExtra("aRouterModelInfo")?.let {
                            if (it is GroupModelSimpleBean<*>) {
                                presenter.removeItem(it as GroupModelSimpleBean<SimpleUserInfo>)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is registered as a lifecycle observer before it is stored, so it follows
        // this fragment's lifecycle.
        val presenter = GroupListPresenter(this)
        addLifecycleObserver(presenter)
        this.presenter = presenter
    }

    companion object
}
