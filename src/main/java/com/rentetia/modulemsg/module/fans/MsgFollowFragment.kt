/*
 * Shows a paged list of MsgFollowBean rows and handles their clicks, load results and load errors.
 * A MsgFollowPresenter created in onCreate owns the row list and the loading. The adapter built in
 * createAdapter wraps that same list. The presenter reports back through the contract's View
 * methods: onDataLoaded and onLoadError update the list and the placeholder, and refreshItem or
 * notifyItemChanged redraw rows after a follow toggle. Row taps go through the companion
 * functions, which receive the fragment explicitly.
 */
package com.rentetia.modulemsg.module.fans

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentetia.baselibrary.module.common.BaseCommonListFragment
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.modulemsg.R
import com.rentetia.modulemsg.model.bean.MsgFollowBean
import com.rentetia.modulemsg.module.fans.adapter.MsgFollowListAdapter
import com.didi.drouter.annotation.Router
import unnamed.BasePresenter
import unnamed.ClickUtils
import unnamed.EventTracker
import com.rentetia.modulemsg.module.fans.mvpcontract.MsgFollowPresenter
import unnamed.MsgFollowContract
import unnamed.LazyClickListener
import unnamed.UserProfileNavigator

@Router(path = "/msg/fans/list")
class MsgFollowFragment : BaseCommonListFragment(), MsgFollowContract.View {
    companion object {
        /**
         * Called by the adapter's own follow-button listener, not by the base child-click hook;
         * only the position is used, and the presenter toggles the follow state of that row.
         */
        fun onFollowItemClick(fragment: MsgFollowFragment, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            fragment.presenter.toggleFollow(position)
        }

        fun onFollowItemChildClick(fragment: MsgFollowFragment, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            // Taps rejected by ClickUtils.isClickAllowed are dropped before any navigation or
            // tracking happens.
            if (!ClickUtils.isClickAllowed()) {
                return
            }
            when (view.id) {
                R.id.followLayout -> {
                    val itemData = adapter.getItem(position)
                    // The cast holds because the adapter is built over presenter.getDataList(), a
                    // list of MsgFollowBean; the click is then reported with the bean id and the
                    // fixed value "3".
                    val data = itemData as MsgFollowBean
                    UserProfileNavigator.openUserProfile(fragment.context, data.followedUserInfo)
                    EventTracker.getInstance().reportMessageClick(data.id, "3")
                }
            }
        }

        /**
         * Returns enableRefresh; the retry button uses it to choose between the refresh layout's
         * auto-refresh and a direct presenter refresh.
         */
        fun isPageVisible(fragment: MsgFollowFragment): Boolean {
            return fragment.enableRefresh
        }
    }

    lateinit var presenter: MsgFollowContract.Presenter
    lateinit var mAdapter: MsgFollowListAdapter
    /**
     * Only a true value lets onResume or onHiddenChanged start a reload, and refreshIfNeeded sets
     * it back to false before that reload runs.
     */
    var needRefresh = false

    override fun getHostContext(): Context? {
        return context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run in onCreate, because createAdapter reads presenter.dataList.
        val followPresenter = MsgFollowPresenter(this)
        // As a lifecycle observer, the presenter receives the fragment's lifecycle events without
        // the fragment forwarding them.
        addLifecycleObserver(followPresenter)
        presenter = followPresenter
    }

    override fun onLazyLoad() {
        // The presenter starts on the first lazy load rather than in onCreate, and before the base
        // onLazyLoad runs.
        presenter.start()
        super.onLazyLoad()
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        // With no item animator, notifyItemChanged redraws a single row without the default change
        // animation.
        recyclerView.itemAnimator = null
        // The empty view stays off until the first load result, so the list is not shown as empty
        // while the first page is still loading; onDataLoaded and onLoadError turn it back on.
        mAdapter.isUseEmpty(false)
        // Falls back to the fans title when the toolbar title is still empty
        host?.findTitleBar()?.titleText?.apply {
            if (this.text.isEmpty()) {
                setText(R.string.m_msg_title_fans)
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        refreshIfNeeded()
    }

    override fun onResume() {
        super.onResume()
        refreshIfNeeded()
    }

    fun refreshIfNeeded() {
        // All three conditions must hold, so a refresh requested while the fragment is paused or
        // hidden waits until a later onResume or onHiddenChanged finds it visible; the flag is
        // cleared first, so the request runs once.
        if (needRefresh && isResumed && !isHidden) {
            needRefresh = false
            // This check prevents an UninitializedPropertyAccessException if this runs before
            // onCreate has assigned the presenter.
            if (this::presenter.isInitialized) {
                presenter.refresh()
            }
        }
    }

    override fun finishWithOk() {
        // Only sets the result; the activity is not finished here.
        activity?.setResult(Activity.RESULT_OK)
    }

    override fun refreshItem(position: Int?) {
        // A null position rebinds every row; otherwise only that row is rebound, which also resets
        // its follow-button spinner in convert.
        if (position == null) {
            mAdapter.notifyDataSetChanged()
        } else {
            mAdapter.notifyItemChanged(position)
        }
    }

    override fun createAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        // The placeholder must exist first, because its view becomes the adapter's empty view a
        // few lines below.
        initPlaceholderView()
        val adapter = MsgFollowListAdapter(presenter.getDataList())
        // The base child-click hook handles the followLayout taps registered in convert.
        adapter.setOnItemChildClickListener { quickAdapter, view, position ->
            onFollowItemChildClick(this, quickAdapter, view, position)
        }
        adapter.setEmptyView(placeholderView?.getView())
        mAdapter = adapter
        // The follow button uses this separate hook, so the adapter can switch the button into its
        // loading state before the presenter is called.
        adapter.setItemChildClickListener { quickAdapter, view, position ->
            onFollowItemClick(this, quickAdapter, view, position)
        }
        @Suppress("UNCHECKED_CAST")
        return mAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    }

    override fun getListPresenter(): BasePresenter<*> {
        return presenter
    }

    override fun onDataLoaded(page: Int, pageSize: Int, empty: Boolean, refresh: Boolean) {
        mAdapter.isUseEmpty(true)
        // The empty placeholder content is set before updateListData, so it is ready when the list
        // turns out empty.
        if (empty) {
            showEmptyView()
        }
        updateListData(page, pageSize, empty, refresh)
    }

    private fun showEmptyView() {
        placeholderView?.apply {
            showEmpty(
                com.rentetia.baselibrary.R.mipmap.bg_list_empty_comment,
                text = getString(R.string.m_msg_empty_text_no_message)
            )
            setButton("", View.GONE)
        }
    }

    override fun onLoadError(errorCode: Int, errorMsg: String, isFirstPage: Boolean) {
        mAdapter.isUseEmpty(true)
        finishLoading(isFirstPage)
        showToast(RetrofitThrowable.resolveErrorMessage(errorCode, errorMsg))
        // Only a first-page failure shows the error placeholder with a retry button; failures on
        // later pages only show the toast above.
        if (isFirstPage) {
            showErrorView(errorCode, errorMsg)
            placeholderView?.setButtonClickListener(object : LazyClickListener {
                override fun onLazyClick(v: View) {
                    if (isPageVisible(this@MsgFollowFragment)) {
                        refreshLayout?.autoRefresh()
                    } else {
                        presenter.refresh()
                    }
                }
            })
            // Rebinds the list so the error view appears now that isUseEmpty is true.
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun notifyItemChanged(position: Int) {
        mAdapter.notifyItemChanged(position)
    }
}
