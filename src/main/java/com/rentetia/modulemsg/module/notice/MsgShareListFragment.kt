/*
 * Shows the share-message list, reachable at router path /msg/share. onCreate creates and
 * registers a SharePresenter before createAdapter wraps its dataList. The empty placeholder is off
 * from onViewReady until the first load result or error. Row taps open a share URL as a web page,
 * and icon taps open the sharer's home page.
 */
package com.rentetia.modulemsg.module.notice

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.rentetia.baselibrary.CustomLinearLayoutManager
import com.rentetia.baselibrary.module.common.BaseCommonListFragment
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.modulemsg.R
import com.rentetia.modulemsg.model.bean.ShareBean
import com.rentetia.modulemsg.module.notice.adapter.MsgShareListAdapter
import com.didi.drouter.annotation.Router
import unnamed.BasePresenter
import unnamed.ClickUtils
import unnamed.EventTracker
import unnamed.SharePresenter
import unnamed.ShareListPresenter
import unnamed.ShareListView
import unnamed.WebNavigator

@Router(path = "/msg/share")
class MsgShareListFragment : BaseCommonListFragment(), ShareListView {

    lateinit var presenter: ShareListPresenter
    private lateinit var mAdapter: MsgShareListAdapter

    /**
     * Re-enables the empty view, shows the no-message placeholder when a load-more call returned
     * nothing, and then updates the paging state.
     */
    override fun onDataLoaded(curPage: Int, size: Int, isLoadMore: Boolean, isReachEnd: Boolean) {
        mAdapter.isUseEmpty(true)
        if (isLoadMore && size <= 0) {
            showEmptyView()
        }
        updateListData(curPage, size, isLoadMore, isReachEnd)
    }

    private fun showEmptyView() {
        placeholderView?.showEmpty(com.rentetia.baselibrary.R.mipmap.bg_list_empty_comment, text = getString(R.string.m_msg_empty_text_no_message))
        placeholderView?.setButton("", View.GONE)
    }

    /**
     * Only stores the share under the msg extra as an OK result. The activity keeps running.
     */
    override fun onShareSelected(msg: ShareBean) {
        activity?.apply {
            val intent = Intent()
            intent.putExtra("msg", msg)
            setResult(Activity.RESULT_OK, intent)
        }
    }

    /**
     * Every error shows a toast, and only a load-more error also shows the error placeholder and
     * redraws the list.
     */
    override fun onLoadError(error: Int, errorMsg: String, isLoadMore: Boolean) {
        mAdapter.isUseEmpty(true)
        finishLoading(isLoadMore)
        showToast(
            RetrofitThrowable.resolveErrorMessage(
                error,
                errorMsg
            )
        )
        if (isLoadMore){
            showErrorView(error, errorMsg)
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val sharePresenter = SharePresenter(this)
        addLifecycleObserver(sharePresenter)
        presenter = sharePresenter
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        // The lateinit mAdapter must have been assigned by createAdapter before this runs.
        mAdapter.isUseEmpty(false)
    }

    @Suppress("UNCHECKED_CAST")
    override fun createAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        mAdapter = MsgShareListAdapter(presenter.dataList)
        initPlaceholderView()

        mAdapter.setEmptyView(placeholderView?.getView())
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position)
            // Taps act only on ShareBean items, and only when ClickUtils.isClickAllowed() returns
            // true.
            if (item != null && item is ShareBean && ClickUtils.isClickAllowed()) {
                when (view.id) {
                    R.id.msgMainLayout -> {
                        // Only URLs starting with http, in any letter case, are opened, after the
                        // click is tracked with code 7. Other URLs do nothing and are not tracked.
                        if (item.shareUrl.startsWith("http", true)) {
                            // web 跳转
                            EventTracker.getInstance().onMessageClick(item.id, "7")
                            WebNavigator.openWebUri(requireContext(), item.title, Uri.parse(item.shareUrl), -1)
                        }
                    }

                    R.id.msgNoticeIconIv -> {
                        // The producer's numeric userId is passed as a string, and this tap is not
                        // tracked.
                        WebNavigator.openUserHome(requireContext(), item.producerInfo.userId.toString(), requestCode = -1)
                    }
                }
            }
        }

        // The unchecked cast matches the RecyclerView.ViewHolder type that the base class expects.
        return mAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    }

    override fun getHostContext(): Context? = context

    override fun getListPresenter(): BasePresenter<*> {
        return presenter
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return CustomLinearLayoutManager(requireContext())
    }
}
