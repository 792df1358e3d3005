/*
 * Shows a paged staggered-grid list of model items held by GroupListPresenter3, and acts as that
 * presenter's view by drawing load results, removals, range changes and like toggles. Tapping an
 * item asks SliceModelViewModel to fetch the model. A coroutine started in onCreate combines the
 * view model's model-list and group-info flows. When both succeed and PickCheckHelper returns 1,
 * it routes to the add-model screen. Bundles from receiveMessage and results for request code 100
 * feed item updates and removals back into the presenter, which is assigned in onCreate and must
 * exist before createAdapter reads its item list.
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
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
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
import unnamed.BasePresenter
import unnamed.FormatUtils
import unnamed.GroupListContract
import unnamed.GroupListPresenter3
import unnamed.GroupListView2
import unnamed.LazyClickListener
import unnamed.LoginManager
import unnamed.PickCheckHelper
import unnamed.SliceModelViewModel
import unnamed.RelationshipUtil
import unnamed.RouteNavigator
import com.didi.drouter.api.DRouter
import unnamed.StaggeredGridItemDecoration
import unnamed.Throttle
import unnamed.UserProfileNavigator
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.launch
import com.rentetia.baselibrary.R as BaseLibR
import com.rentetia.ui.R as UiR

class PrintUploadFragment : BaseCommonListFragment(), GroupListView2 {

    companion object {}

    lateinit var mAdapter: ModelNormalListAdapter2

    /**
     * Null only when the fragment has no arguments. Bundle.getInt returns 0 for a missing key, so
     * arguments without "type" give 0, not the fallback of 1 used in onCreate.
     */
    val type: Int? by lazy { arguments?.getInt("type") }

    private val viewModel: SliceModelViewModel by viewModels()

    lateinit var presenter: GroupListContract

    /**
     * Handles taps on an item's child views. The item is cast unchecked to
     * GroupModelSimpleBean<SimpleUserInfo> once it passes the star-projected type check.
     */
    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.getItem(position)
        if (item is GroupModelSimpleBean<*>) {
            @Suppress("UNCHECKED_CAST")
            val itemBean = item as GroupModelSimpleBean<SimpleUserInfo>
            when {
                // Taps are dropped whenever Throttle.tryAcquire returns false, so rapid repeated
                // clicks on any child view do nothing.
                Throttle.tryAcquire() -> {
                    when (view.id) {
                        R.id.modelItemLayout -> {
                            // A model count of 0 stops here with a toast, and no fetch is made.
                            if (itemBean.modelCount == 0) {
                                showToast(getString(R.string.m_model_has_deleted))
                                return
                            }
                            // The fetch result is not handled here; it reaches the flows combined
                            // in onCreate, which decide whether to navigate.
                            viewModel.fetchModel(itemBean.id)
                        }

                        R.id.m_model_authorAvatar -> {
                            UserProfileNavigator.openUserProfile(
                                context,
                                itemBean.authorInfo
                            )
                        }

                        R.id.modelLikeActionLayout -> {
                            if (LoginManager.ensureLoggedIn(this, 3)) {
                                // A missing author or relationship value is passed as 0 to the
                                // block check.
                                if (!RelationshipUtil.isBlockRelation(itemBean.authorInfo?.blackRelationship ?: 0)) {
                                    // The like is flipped locally and animated before the
                                    // presenter sends the request, so the UI changes without
                                    // waiting for the network.
                                    updateLikeState(itemBean, position, true)
                                    presenter.toggleLike(itemBean, position)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun getListPresenter(): BasePresenter<*> {
        return presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is created here rather than as a property initializer because it needs the
        // lazily read arguments and a reference to this view.
        presenter = GroupListPresenter3(type ?: 1, this)

        lifecycle.coroutineScope.launch {
            // Collection is cancelled when the fragment drops below STARTED and restarted on each
            // return to STARTED.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The real work happens inside the combine transform. The empty collect at the end
                // only drives the flow, and conflate lets slow handling skip stale pairs.
                viewModel.modelListFlow()
                    .combine(viewModel.groupInfoFlow()) { dataSetBeanModel, groupInfo ->
                        if (groupInfo is NetLiveData.Success && dataSetBeanModel is NetLiveData.Success) {
                            // Null data in either result returns from the transform for that pair
                            // without checking or navigating.
                            val i = PickCheckHelper().checkPick(
                                requireActivity(), groupInfo.data ?: return@combine,
                                dataSetBeanModel.data ?: return@combine, true
                            )
                            // Only a result of 1 leads anywhere; every other value from checkPick
                            // is ignored.
                            when (i) {
                                1 -> {
                                    val bundle = Bundle()
                                    bundle.putSerializable("modelId", groupInfo.data?.groupItem?.id)
                                    bundle.putString("action", "finish")
                                    val aggregator = DRouter.build("/model/addModel").putExtras(bundle)
                                    RouteNavigator.navigate(requireActivity(), aggregator, 111)
                                }
                            }
                        } else {
                            if (groupInfo is NetLiveData.Error) {
                                showToast(groupInfo.msg)
                            } else if (dataSetBeanModel is NetLiveData.Error) {
                                showToast(dataSetBeanModel.msg)
                            }
                        }
                    }
                    .conflate()
                    .collect { }
            }
        }
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        // Each call adds another decoration with 5dp and 7dp spacing, converted to pixels for the
        // current display.
        recyclerView.addItemDecoration(
            StaggeredGridItemDecoration(
                QMUIDisplayHelper.dpToPx(5),
                QMUIDisplayHelper.dpToPx(7)
            )
        )
        return CustomStaggeredGridLayoutManager(2, 1)
    }

    @Suppress("UNCHECKED_CAST")
    override fun createAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        // The adapter wraps the presenter's own item list, so presenter edits become visible once
        // the adapter is notified.
        mAdapter = ModelNormalListAdapter2(presenter.getItems())
        mAdapter.needFollow = true
        mAdapter.showCount = true
        mAdapter.showModelLike = false
        mAdapter.setHeaderAndEmpty(true)
        mAdapter.showLock = true
        // The placeholder must be initialised first, because its view becomes the adapter's empty
        // view on the next line.
        initPlaceholderView()
        mAdapter.setEmptyView(placeholderView?.getView())
        mAdapter.setOnItemChildClickListener { adapter, view, position -> onItemChildClick(adapter, view, position) }
        mAdapter.bindToRecyclerView(recyclerView)
        return mAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        // Change animations are turned off next, so notifyItemRangeChanged calls redraw rows
        // without the default cross-fade.
        setBackgroundLayoutResource(UiR.color.cF1F5F7)
        (recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
    }

    override fun receiveMessage(bundle: Bundle) {
        // Keys are checked in order Action, delete, update. A bundle carrying several keys is
        // handled only by the first match, and Action values other than "refresh" are ignored.
        if (bundle.containsKey("Action")) {
            val action = bundle.getString("Action")
            if (action != null) {
                when (action) {
                    "refresh" -> {
                        // Scrolling to the top before autoRefresh keeps the pull-to-refresh header
                        // in view.
                        recyclerView.scrollToPosition(0)
                        refreshLayout?.autoRefresh()
                    }
                }
            }
        } else if (bundle.containsKey("delete")) {
            val o = bundle.getSerializable("delete")
            if (o is GroupModelSimpleBean<*>) {
                presenter.removeItem(o as GroupModelSimpleBean<SimpleUserInfo>)
            }
        } else if (bundle.containsKey("update")) {
            val o = bundle.getSerializable("update")
            if (o is GroupModelSimpleBean<*>) {
                presenter.updateItem(o as GroupModelSimpleBean<SimpleUserInfo>)
            }
        }
    }

    override fun dispatchMsg(bundle: Bundle) {
        // The message is dropped silently when getMsgDispatcher returns null.
        bundle.putInt("hashCode", hashCode())
        getMsgDispatcher()?.dispatch(bundle)
    }

    override fun getViewContext(): Context {
        return requireContext()
    }

    override fun onLoadSucceeded(index: Int, len: Int, isRefresh: Boolean, hasMore: Boolean) {
        // Results arriving after the view is gone are discarded, since the adapter and placeholder
        // belong to the destroyed view.
        if (isViewDestroyed()) {
            return
        }
        mAdapter.isUseEmpty(true)
        // On refresh the placeholder is set to the empty state in advance. It only appears if the
        // reloaded list has no items.
        if (isRefresh) {
            showEmptyState()
        }
        updateListData(index, len, isRefresh, hasMore)
    }

    private fun showEmptyState() {
        placeholderView?.showEmpty(
            BaseLibR.mipmap.bg_list_empty_share_model,
            text = getString(R.string.m_model_empty_text_no_data)
        )
        placeholderView?.setButton("", View.GONE)
    }

    override fun notifyItemRangeChanged(index: Int, len: Int) {
        // Presenter indexes exclude adapter headers. For example, with one header, index 3 and
        // length 2 redraw adapter positions 4 and 5.
        mAdapter.notifyItemRangeChanged(mAdapter.headerLayoutCount + index, len)
    }

    /**
     * index and len are ignored; any removal redraws the whole list, and an emptied list switches
     * to the empty state.
     */
    override fun notifyItemRangeRemoved(index: Int, len: Int) {
        mAdapter.isUseEmpty(true)
        if (presenter.getItems().isEmpty()) {
            showEmptyState()
        }
        mAdapter.notifyDataSetChanged()
    }

    override fun onLoadFailed(errorCode: Int, errorMsg: String, isRefresh: Boolean) {
        if (isViewDestroyed()) {
            return
        }
        mAdapter.isUseEmpty(true)
        finishLoading(isRefresh)
        showToast(RetrofitThrowable.resolveErrorMessage(errorCode, errorMsg))
        // The error view with a retry button is shown only for a failed refresh with nothing
        // loaded. Other failures just toast and keep the current items.
        if (isRefresh && mAdapter.data.isEmpty()) {
            showErrorView(errorCode, errorMsg)
            placeholderView?.setButtonClickListener(object : LazyClickListener {
                override fun onLazyClick(v: View) {
                    refreshLayout?.autoRefresh()
                }
            })
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun isLazyLoadEnabled(): Boolean {
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Only request code 100 is handled. Result 102 updates the returned item, and 103 or
            // 104 remove it, each passing true to the presenter. A null Intent or a missing or
            // mistyped extra does nothing.
            100 -> {
                when (resultCode) {
                    102 -> {
                        if (data == null) {
                            return
                        }
                        val serializableExtra = data.getSerializableExtra("aRouterModelInfo")
                        if (serializableExtra != null && serializableExtra is GroupModelSimpleBean<*>) {
                            presenter.updateItem(serializableExtra as GroupModelSimpleBean<SimpleUserInfo>, true)
                        }
                    }

                    103, 104 -> {
                        if (data == null) {
                            return
                        }
                        val serializableExtra = data.getSerializableExtra("aRouterModelInfo")
                        if (serializableExtra != null && serializableExtra is GroupModelSimpleBean<*>) {
                            presenter.removeItem(serializableExtra as GroupModelSimpleBean<SimpleUserInfo>, true)
                            return
                        }
                    }

                    else -> {}
                }
            }

            else -> {}
        }
    }

    /**
     * Toggles the like flag and count in place, then repaints the bound row. Unliking clamps the
     * count at zero: a liked item with likeNum 0 goes to -1, then to 0.
     */
    override fun updateLikeState(item: GroupModelSimpleBean<SimpleUserInfo>, position: Int, isAnim: Boolean) {
        if (item.isLike) {
            item.isLike = false
            item.likeNum = item.likeNum.minus(1)
            if (item.likeNum < 0) {
                item.likeNum = 0
            }
        } else {
            item.isLike = true
            item.likeNum = item.likeNum.plus(1)
        }
        // The position is shifted by the header count, as in notifyItemRangeChanged.
        val holder =
            recyclerView.findViewHolderForAdapterPosition(position + mAdapter.headerLayoutCount)
        // 存在itemView
        val itemView = holder?.itemView
        // For an off-screen row no holder exists, so only the item data changes and the new state
        // appears when the row is next bound.
        if (itemView != null) {
            val likeView = itemView.findViewById<SVGLikeView>(R.id.m_model_modelLike)
            likeView.setLikeState(item.isLike, isAnim, LikeIndex.LIKE_COMMENT)
            // 设置文字
            val numView = itemView.findViewById<TextView>(R.id.m_model_modelLikeNum)
            if (numView != null) {
                // A count of zero or less shows an empty label instead of "0".
                val text = if (item.likeNum <= 0) "" else FormatUtils.formatCountNullable(item.likeNum)
                numView.text = text
                // Liked counts use the c_FF3764 colour, and others use dn_black_999999.
                val color = if (item.isLike) UiR.color.c_FF3764 else UiR.color.dn_black_999999
                numView.setTextColor(ContextCompat.getColor(requireContext(), color))
            }
        }
    }
}
