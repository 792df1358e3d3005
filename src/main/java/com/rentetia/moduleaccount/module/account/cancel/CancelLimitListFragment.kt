/*
 * Shows the cancellation-limit items in a list with a header and no pull-to-refresh or load-more.
 * The list arrives as JSON under KEY_REFRESH_LIST, first in the arguments and later through
 * receiveMessage, and the presenter owns the data the adapter displays. Tapping an item with a
 * usable link type opens a route with REQUEST_CODE_CANCEL_LIMIT. When that request returns, the
 * fragment asks its host activity to refresh, and the host later pushes new JSON back through
 * receiveMessage.
 */
package com.rentetia.moduleaccount.module.account.cancel

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.rentetia.account.model.CancelLimitItemBean
import com.rentetia.baselibrary.module.common.BaseCommonListFragment
import com.rentetia.moduleaccount.R
import com.rentetia.moduleaccount.module.account.cancel.adapter.CancelLimitAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import unnamed.BasePresenter
import unnamed.CancelLimitListPresenter
import unnamed.CancelLimitListPresenterImpl
import unnamed.CancelLimitListView
import unnamed.JumpRouter
import unnamed.ToolbarHost

class CancelLimitListFragment : BaseCommonListFragment(), CancelLimitListView {

    private val gson: Gson by lazy {
        Gson()
    }

    fun getBasePresenter(): BasePresenter<*> {
        return presenter
    }

    override fun getViewContext(): Context? {
        return context
    }

    override fun notifyDataSetChanged() {
        adapter?.notifyDataSetChanged()
    }

    override fun createAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        // The adapter wraps the presenter's list, so notifyDataSetChanged shows whatever the
        // presenter has updated.
        adapter = CancelLimitAdapter(presenter.getDataList()).apply {
            addHeaderView(createHeaderView())
            setOnItemClickListener { adapter, _, position ->
                val data = adapter.getItem(position)
                if (data is CancelLimitItemBean) {
                    // linkType is a string: "2" routes with 2, while "-1", "" or non-numeric text
                    // does nothing.
                    data.linkType.toIntOrNull()?.takeIf { it >= 0 }?.let {
                        JumpRouter.route(
                            this@CancelLimitListFragment, it,
                            data.linkUrl, REQUEST_CODE_CANCEL_LIMIT
                        )
                    }
                }
            }
        }
        return adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any result for this request code triggers a refresh, whatever its resultCode.
        if (requestCode == REQUEST_CODE_CANCEL_LIMIT) {
            //重新刷新数据
            refreshData()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }

    }

    override fun refreshData() {
        val bundle = Bundle()
        bundle.putBoolean("refreshData", true)
        (activity as? ToolbarHost)?.handleBundle(bundle)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Decodes the list the host put in the arguments and hands it to the presenter as an
        // ArrayList.
        val list = gson.fromJson<List<CancelLimitItemBean>>(
            arguments?.getString(KEY_REFRESH_LIST),
            object : TypeToken<List<CancelLimitItemBean>>() {}.type
        ) as ArrayList<CancelLimitItemBean>
        val listPresenter = CancelLimitListPresenterImpl(this, list)
        addLifecycleObserver(listPresenter)
        presenter = listPresenter
    }

    override fun receiveMessage(bundle: Bundle) {
        if (bundle.containsKey(KEY_REFRESH_LIST)) {
            val data = bundle.getString(KEY_REFRESH_LIST)
            // A null or blank payload is ignored, so the current list stays.
            if (!data.isNullOrBlank()) {
                val list = gson.fromJson<List<CancelLimitItemBean>>(
                    data,
                    object : TypeToken<List<CancelLimitItemBean>>() {}.type
                )
                presenter.updateDataList(list!!)
            }
        } else {
            super.receiveMessage(bundle)
        }
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        // Turns off both refresh and load-more, because updates come only from the host.
        setListRefreshOrLoadMore(false, false)
    }

    lateinit var presenter: CancelLimitListPresenter

    override fun getListPresenter() = presenter
    private var adapter: CancelLimitAdapter? = null

    private fun createHeaderView(): View {
        // Inflated with no parent; it is attached as the adapter's header.
        return LayoutInflater.from(context).inflate(R.layout.m_account_layput_cancel_limit_header, null)
    }

    companion object {

        const val KEY_REFRESH_LIST = "refreshList"
        /**
         * Distinguishes this fragment's routed requests from other results in onActivityResult.
         */
        const val REQUEST_CODE_CANCEL_LIMIT = 5202
    }
}
