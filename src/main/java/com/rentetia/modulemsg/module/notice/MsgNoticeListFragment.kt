/*
 * Shows the notice list on top of BaseCommonListFragment and routes taps on a notice either to a
 * web page or to an in-app link. onCreate builds the NoticePresenter, registers it as a lifecycle
 * observer and stores it. createAdapter then wraps presenter.dataList, so the presenter must be
 * set before the adapter is created. The empty placeholder is switched off in onViewReady and
 * switched back on by the first load result or error.
 */
package com.rentetia.modulemsg.module.notice

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.rentetia.baselibrary.CustomLinearLayoutManager
import com.rentetia.baselibrary.module.common.BaseCommonListFragment
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.modulemsg.R
import com.rentetia.modulemsg.model.bean.MsgNoticeBean
import com.rentetia.modulemsg.module.notice.adapter.MsgNoticeListAdapter
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONException
import org.json.JSONObject
import unnamed.BasePresenter
import unnamed.ClickUtils
import unnamed.EventTracker
import unnamed.JumpRouter
import unnamed.NoticeListPresenter
import unnamed.NoticeListView
import unnamed.NoticePresenter
import unnamed.WebNavigator

class MsgNoticeListFragment : BaseCommonListFragment(), NoticeListView {

    lateinit var presenter: NoticeListPresenter
    private lateinit var mAdapter: MsgNoticeListAdapter

    /**
     * Re-enables the empty view and shows the no-notice placeholder when a load-more call returned
     * nothing. It then passes the paging state to updateListData.
     */
    override fun onDataLoaded(curPage: Int, size: Int, isLoadMore: Boolean, isReachEnd: Boolean) {
        mAdapter.isUseEmpty(true)
        if (isLoadMore && size <= 0) {
            showEmptyView()
        }

        updateListData(curPage, size, isLoadMore, isReachEnd)
    }

    private fun showEmptyView() {
        placeholderView?.showEmpty(com.rentetia.baselibrary.R.mipmap.bg_list_empty_comment, text = getString(R.string.m_msg_text_no_notice))
        // An empty label with GONE hides the placeholder's button.
        placeholderView?.setButton("", View.GONE)
    }

    /**
     * Only stores the result, with the notice under the msg extra. The activity is not finished
     * here.
     */
    override fun onMsgSelected(msg: MsgNoticeBean) {
        activity?.apply {
            val intent = Intent()
            intent.putExtra("msg", msg)
            setResult(Activity.RESULT_OK, intent)
        }
    }

    /**
     * Every error shows a toast, but only with isLoadMore is the error placeholder shown and the
     * whole list redrawn.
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

        val noticePresenter = NoticePresenter(this)
        addLifecycleObserver(noticePresenter)
        presenter = noticePresenter
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        // mAdapter must already be assigned by createAdapter at this point, or the lateinit read
        // throws.
        mAdapter.isUseEmpty(false)
    }

    @Suppress("UNCHECKED_CAST")
    override fun createAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        mAdapter = MsgNoticeListAdapter(presenter.dataList)
        initPlaceholderView()
        mAdapter.setEmptyView(placeholderView?.getView())
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position)
            // Taps act only on MsgNoticeBean items, and only when ClickUtils.isClickAllowed()
            // returns true.
            if (item != null && item is MsgNoticeBean && ClickUtils.isClickAllowed()) {
                when (view.id) {
                    R.id.msgMainLayout -> {
                        // The http check ignores case, so HTTP and https links both open as web
                        // pages. Any other link goes to JumpRouter together with its linkType.
                        if (item.linkUrl.startsWith("http", true)) {
                            WebNavigator.openWebPage(
                                requireContext(), item.title, item.linkUrl,
                                -1
                            )
                        } else {
                            JumpRouter.openLink(
                                this, item.linkType, item.linkUrl, -1
                            )
                        }

                        // Both trackers run after navigation in either branch. A JSONException is
                        // only printed and does not undo the navigation.
                        EventTracker.getInstance().onMessageClick(item.id, "5")
                        try {
                            val sensorsData = JSONObject()
                            sensorsData.put("click_type", "13")
                            sensorsData.put("obj_id", item.id)
                            SensorsDataAPI.sharedInstance().track("msgpage_click", sensorsData)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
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
