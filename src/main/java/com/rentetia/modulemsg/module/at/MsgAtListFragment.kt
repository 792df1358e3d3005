/*
 * Shows the paged list of "at me" messages for the /msg/at route, with MsgViewModel serving both
 * as the data source and as the list controller given to the base fragment. The adapter and the
 * view model are created lazily on first access, and building the adapter also sets up the status
 * view used as its empty view. onViewReady registers observers on the list and UI-state streams
 * before handing over to super. Taps on an item open the referenced model, post or user profile.
 */
package com.rentetia.modulemsg.module.at

import android.app.Activity
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.rentetia.baselibrary.R as BaseR
import com.rentetia.baselibrary.module.common.CommonListDataBindingFragment
import com.rentetia.group.model.SimplePostInfo
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.model.ModelFromType
import com.rentetia.model.bean.SimpleModelInfo
import com.rentetia.modulemsg.R
import com.rentetia.modulemsg.model.bean.MsgCommentBean
import com.rentetia.modulemsg.module.at.adapter.MsgAtListAdapter
import com.didi.drouter.annotation.Router
import unnamed.EventTracker
import unnamed.BaseViewModel3 as ListDataSource
import com.rentetia.account.model.SimpleUserInfo
import unnamed.MsgViewModel
import unnamed.RouteNavigator
import unnamed.UserProfileNavigator
import unnamed.ViewState
import unnamed.WebNavigator

@Router(path = "/msg/at")
class MsgAtListFragment : CommonListDataBindingFragment() {

    private val viewModelLazy = lazy {
        createViewModel()
    }

    private val adapterLazy = lazy {
        buildAdapter()
    }
    /**
     * Reading viewModel here creates it if needed. initStatusView runs before the status view is
     * fetched; if statusViewProperty is still null, the adapter gets a null empty view.
     */
    private fun buildAdapter(): MsgAtListAdapter {
        val adapter = MsgAtListAdapter(arrayListOf(), viewModel)

        initStatusView()
        val emptyView = statusViewProperty?.getView()
        adapter.setEmptyView(emptyView)

        adapter.setOnItemChildClickListener { baseAdapter, view, position ->
            val item = adapter.data[position] ?: return@setOnItemChildClickListener
            val viewId = view.id
            // Only these three child ids react. A content tap also sends a tracking event with the
            // item id and "8"; taps on other children do nothing.
            if (viewId == R.id.msgAtCl) {
                onContentClick(item)
                EventTracker.instance().track(item.id, "8")
            } else if (viewId == R.id.msgAtAvatarIv || viewId == R.id.msgAtNickNameTv) {
                onAvatarClick(item)
            }
        }

        return adapter
    }

    /**
     * Dispatches on subjectInfo.type: 1 is a model, 2 is a post, and null or any other value does
     * nothing. For a model, the deleted check wins over the sharing check.
     */
    fun onContentClick(item: MsgCommentBean) {
        val subjectType = item.subjectInfo?.type
        when (subjectType) {
            1 -> {
                if (item.subjectInfo.isDelete) {
                    showToast(BaseR.string.m_msg_model_info_had_deleted_hint)
                } else if (!item.subjectInfo.isShared) {
                    showToast(R.string.m_msg_model_close_shared)
                } else {
                    // The comment is passed on only when one exists and atMsgType is not 3. For
                    // example, an item with commentInfo set and atMsgType 3 takes the second call,
                    // which gets the true flag and the F_MSG_SYSTEM from-type.
                    if (item.commentInfo != null && item.atMsgType != 3) {
                        RouteNavigator.openModelDetail(
                            context, item.subjectInfo.id, -1, -1, item.commentInfo, null
                        )
                    } else {
                        RouteNavigator.openModelDetail(context, item.subjectInfo.id, true, -1, ModelFromType.F_MSG_SYSTEM.v)
                    }
                }
            }
            2 -> {
                if (item.subjectInfo.isDelete) {
                    showToast(BaseR.string.m_msg_comment_blog_been_deleted)
                } else {
                    // With no context attached, the post is not opened.
                    context?.let {
                        WebNavigator.openPostDetail(it, SimplePostInfo<SimpleUserInfo>(item.subjectInfo.id), startForResultCode = 17, from = "16")
                    }
                }
            }
            else -> {
                // do nothing
            }
        }
    }

    fun onAvatarClick(item: MsgCommentBean) {
        UserProfileNavigator.openUserProfile(context, item.producerInfo)
    }

    override fun onViewReady(view: View) {
        host?.findTitleBar()?.setTitle(R.string.m_msg_at_me)
        viewModel.listLiveData.observe(viewLifecycleOwner) {
            // Every list emission marks the host activity's result as OK, even an empty list.
            activity?.setResult(Activity.RESULT_OK)
            adapter.setNewData(it)
        }
        viewModel.uiStateLiveData.observe(viewLifecycleOwner) {
            if (it is ViewState.Success) {
                showLoadResult(it.page, it.pageSize, it.isRefresh, it.hasMore)
            } else if (it is ViewState.Error) {
                onLoadError(it.code, it.errorMsg, it.isRefresh)
            }
        }
        super.onViewReady(view)
    }

    private fun createViewModel(): MsgViewModel {
        return viewModels<MsgViewModel>().value
    }

    private fun showLoadResult(page: Int, pageSize: Int, isRefresh: Boolean, hasMore: Boolean) {
        // Re-enables the empty view on each result, so an empty list can show the status view.
        adapter.isUseEmpty(true)
        finishRefreshOrLoad(isRefresh)
        finishDataLoad(page, pageSize, isRefresh, hasMore)
        // Only a refresh switches to the no-message view; a load-more result leaves the status
        // view unchanged.
        if (isRefresh) {
            showNoMessageView()
        }
    }

    /**
     * Every error shows a toast, but the full error view replaces the list only on a refresh.
     */
    fun onLoadError(code: Int, errorMsg: String, isRefresh: Boolean) {
        adapter.isUseEmpty(true)
        finishRefreshOrLoad(isRefresh)
        showToast(RetrofitThrowable.resolveErrorMessage(code, errorMsg))
        if (isRefresh) {
            showErrorView(code, errorMsg)
        }
    }

    private fun showNoMessageView() {
        statusViewProperty?.showEmpty(
            BaseR.mipmap.bg_list_empty_comment,
            text = getString(R.string.m_msg_empty_text_no_message)
        )
        // The empty state has no action button, so it is hidden.
        statusViewProperty?.setButton("", View.GONE)
    }

    override fun createAdapter(): RecyclerView.Adapter<out RecyclerView.ViewHolder> {
        return adapter
    }

    override fun getController(): ListDataSource {
        return viewModel
    }

    /**
     * Returns the same lazily built instance each time, so createAdapter and the observers work on
     * one adapter.
     */
    val adapter: MsgAtListAdapter get() = adapterLazy.value

    val viewModel: MsgViewModel get() = viewModelLazy.value
}
