/*
 * Shows the blacklist as a paged list whose rows can be removed or opened as a user home page.
 * onCreate creates BlacklistPresenterImpl, createAdapter builds a BlackListAdapter over the
 * presenter's data list, and load results return through the BlackListView callbacks. Removal is
 * handed to presenter.onUserSelected, and setSelectedPosition then redraws the adapter. The empty
 * view stays off from onViewReady until the first load or error.
 */
package com.rentetia.moduleuser.module.blacklist

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.module.common.BaseCommonListFragment
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.moduleuser.R
import com.rentetia.moduleuser.module.blacklist.adapter.BlackListAdapter
import com.didi.drouter.annotation.Router
import unnamed.BasePresenter
import unnamed.BlackListView
import com.rentetia.moduleuser.module.blacklist.mvpcontract.BlackListPresenter as BlacklistPresenterImpl
import unnamed.RouteNavigator
import unnamed.UserInfoListener

@Router(path = "/user/blackList")
class BlackListFragment: BaseCommonListFragment(), BlackListView {

    /**
     * Holds BlacklistPresenterImpl from onCreate. createAdapter and getListPresenter read it, so
     * they must run after onCreate.
     */
    lateinit var presenter: UserInfoListener

    lateinit var mAdapter: BlackListAdapter

    override fun onMessageReceived(msg: Any) {
        showToast(msg)
    }

    override fun createAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        // The placeholder must exist before setEmptyView reads placeholderView below.
        initPlaceholderView()
        val adapter = BlackListAdapter(presenter.getDataList())
        // 防止空也展现空视图
        adapter.setEmptyView(placeholderView?.getView())
        adapter.setOnItemChildClickListener { adapter, view, position ->
            if (position < 0 || position >= adapter.itemCount) {
                return@setOnItemChildClickListener
            }
            // Returns when the item is null or is not a SimpleUserInfo.
            val simpleUserInfo = adapter.getItem(position) as? SimpleUserInfo ?: return@setOnItemChildClickListener
            when (view.id) {
                R.id.followBtn -> {
                    // 移出黑名单
                    presenter.onUserSelected(simpleUserInfo)
                }

                R.id.followLayout -> {
                    // 查看用户信息
                    RouteNavigator.instance.openUserHome(requireContext(), simpleUserInfo.userId.toString())
                }
            }
        }
        mAdapter = adapter
        @Suppress("UNCHECKED_CAST")
        return adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    }

    override fun getListPresenter(): BasePresenter<*> {
        return presenter
    }

    /**
     * Enables the empty view first, so a refresh that returns no rows shows the placeholder set up
     * by showEmptyView.
     */
    override fun onLoadData(index: Int, len: Int, isRefresh: Boolean, hasMore: Boolean) {
        mAdapter.isUseEmpty(true)
        if (isRefresh) {
            showEmptyView()
        }
        updateListData(index, len, isRefresh, hasMore)
    }

    /**
     * Keeps the empty view hidden until the first load or error reports back.
     */
    override fun onViewReady(mainView: View) {
        super.onViewReady(mainView)
        mAdapter.isUseEmpty(false)
    }

    /**
     * Expects the row to be gone from the presenter's list already. An emptied list gets a full
     * redraw so the empty view appears; otherwise only the one row at position is removed.
     */
    override fun setSelectedPosition(position: Int) {
        val empty = presenter.getDataList().isEmpty()
        if (empty) {
            mAdapter.isUseEmpty(true)
            mAdapter.notifyDataSetChanged()
        } else {
            mAdapter.notifyItemRangeRemoved(position, 1)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = BlacklistPresenterImpl(this)
    }

    private fun showEmptyView() {
        placeholderView?.apply {
            showEmpty(
                R.mipmap.m_user_bg_empty_blacklist,
                text = getString(R.string.m_user_text_blacklist_empty)
            )
            setButton("", View.GONE)
        }
    }

    /**
     * A failed refresh swaps in the error view and redraws the adapter, while a failed load-more
     * shows only the toast.
     */
    override fun onLoadError(errorCode: Int, errorMsg: String, isRefresh: Boolean) {
        mAdapter.isUseEmpty(true)
        val msg: Any = RetrofitThrowable.resolveErrorMessage(errorCode, errorMsg)
        showToast(msg)

        finishLoading(isRefresh)
        if (isRefresh) {
            showErrorView(errorCode, errorMsg)
            mAdapter.notifyDataSetChanged()
        }
        onRequestFinished()
    }

    fun onRequestFinished() { }

    override fun getViewContext(): Context? {
        return context
    }
}
