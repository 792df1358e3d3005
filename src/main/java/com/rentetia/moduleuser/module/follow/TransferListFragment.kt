package com.rentetia.moduleuser.module.follow

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.R.string
import com.rentetia.baselibrary.module.common.BaseCommonListFragment
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.moduleuser.R
import com.rentetia.moduleuser.module.follow.adapter.TransferListAdapter
import com.rentetia.ui.R.color
import com.rentetia.ui.R.dimen
import com.didi.drouter.annotation.Router
import unnamed.BasePresenter
import unnamed.MessageDialog2
import unnamed.TransferListPresenter
import unnamed.isValidClick

/**
 * The members of a group, offered to its owner as the new owner (the group's transfer page adds
 * it). The group comes in the arguments ("CircleId", "CircleName"); the page's search box sends
 * its text through [receiveMessage] under "keyWords", and an empty message lists all members
 * again. A tapped member gets the group, and the page closes with RESULT_OK.
 */
@Router(path = "/follow/transferList")
class TransferListFragment : BaseCommonListFragment() {

    private val presenter = TransferListPresenter(this)
    private lateinit var adapter: TransferListAdapter

    override fun getListPresenter(): BasePresenter<*> = presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.init()
        presenter.targetId = arguments?.getString(CIRCLE_ID) ?: ""
        addLifecycleObserver(presenter)
    }

    override fun createAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        // The placeholder must exist before setEmptyView below reads it.
        initPlaceholderView()
        adapter = TransferListAdapter(presenter.getList()).apply {
            setOnItemClickListener { baseAdapter, _, position ->
                if (isValidClick()) {
                    (baseAdapter.getItem(position) as SimpleUserInfo?)?.let { presenter.followUser(it.userId) }
                }
            }
            setEmptyView(placeholderView?.getView())
        }
        @Suppress("UNCHECKED_CAST")
        return adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        addRefreshLayoutTopMargin(dimen.dp_4, color.dn_bg_secondary_color)
        // The empty view stays off until the first page or error arrives.
        adapter.isUseEmpty(false)
    }

    override fun receiveMessage(bundle: Bundle) {
        presenter.keyWords = bundle.getString(KEY)
        presenter.refresh()
    }

    /** A page arrived: [len] members from [index]; a refresh replaced the list. */
    fun onLoadResult(index: Int, len: Int, isRefresh: Boolean, hasMore: Boolean) {
        adapter.isUseEmpty(true)
        if (isRefresh) showEmptyView()
        updateListData(index, len, isRefresh, hasMore)
    }

    fun onLoadError(errorCode: Int, errorMsg: String, isRefresh: Boolean) {
        adapter.isUseEmpty(true)
        finishLoading(isRefresh)
        showToast(RetrofitThrowable.resolveErrorMessage(errorCode, errorMsg))
        // Only a failed refresh swaps in the retry placeholder.
        if (isRefresh) {
            showErrorView(errorCode, errorMsg)
            adapter.notifyDataSetChanged()
        }
    }

    /** A tip the user only acknowledges, such as the server refusing the transfer. */
    fun showTipDialog(msg: String) {
        MessageDialog2(
            requireActivity(),
            msg,
            leftText = "",
            rightText = getString(string.text_next_ok),
            rightClickListener = { dialog, _ -> dialog.dismiss() }
        ).show()
    }

    private fun showEmptyView() {
        placeholderView?.apply {
            showEmpty(
                R.mipmap.m_user_bg_list_empty_follow,
                text = getString(
                    if (presenter.keyWords.isNullOrBlank()) string.empty_text_no_data
                    else R.string.m_user_empty_search
                )
            )
            setButton("", View.GONE)
        }
    }

    companion object {
        /** The argument and message keys the transfer page uses. */
        private const val CIRCLE_ID = "CircleId"
        private const val KEY = "keyWords"
    }
}
