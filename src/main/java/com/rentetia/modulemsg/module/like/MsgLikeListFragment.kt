/*
 * Shows the user's like messages as a paged list and opens the liked model or post. The presenter
 * is created in onCreate and observes the lifecycle. createAdapter then wraps the presenter's
 * dataList in a MsgLikeListAdapter and stores it in mAdapter. onDataLoaded and onLoadError, called
 * by the presenter, move the placeholder between its empty and error states. Child clicks on a row
 * open the sender's profile or pass the bean to openLikedSubject, which checks the subject before
 * navigating.
 */
package com.rentetia.modulemsg.module.like

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.rentetia.baselibrary.CustomLinearLayoutManager
import com.rentetia.baselibrary.R as BaseR
import com.rentetia.baselibrary.module.common.BaseCommonListFragment
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.group.model.SimplePostInfo
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libuser.model.bean.UserSubject
import com.rentetia.libuser.model.bean.UserSubjectType
import com.rentetia.model.ModelFromType
import com.rentetia.modulemsg.R
import com.rentetia.modulemsg.model.bean.MsgTypeLikeBean
import com.rentetia.modulemsg.module.like.adapter.MsgLikeListAdapter
import unnamed.BasePresenter
import unnamed.ClickUtils
import unnamed.EventTracker
import unnamed.MsgLikeListPresenter
import unnamed.MsgLikeListPresenterImpl
import unnamed.MsgLikeListView
import unnamed.RouteNavigator
import unnamed.UserProfileNavigator
import unnamed.WebNavigator

class MsgLikeListFragment : BaseCommonListFragment(), MsgLikeListView {
    /**
     * Created in onCreate; createAdapter reads its dataList, so it must exist before the list is
     * built.
     */
    lateinit var presenter: MsgLikeListPresenter
    /**
     * Assigned only in createAdapter; the load callbacks use it, so they depend on the adapter
     * having been created first.
     */
    lateinit var mAdapter: MsgLikeListAdapter

    override fun isLazyLoadEnabled(): Boolean = super.isLazyLoadEnabled()

    override fun getListPresenter(): BasePresenter<*> = presenter

    override fun getHostContext(): Context? = context

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return CustomLinearLayoutManager(requireContext())
    }

    @Suppress("UNCHECKED_CAST")
    override fun createAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        // initPlaceholderView runs before setEmptyView so placeholderView can become the adapter's
        // empty view.
        val adapter = MsgLikeListAdapter(presenter.dataList)
        initPlaceholderView()
        adapter.apply {
            this.setEmptyView(placeholderView?.getView())
            // Handles the ids convert registers with addOnClickListener; other ids are ignored.
            setOnItemChildClickListener { quickAdapter, view, position ->
                if (!ClickUtils.isValidClick()) {
                    // Taps rejected by ClickUtils.isValidClick stop here, with no tracking and no
                    // navigation.
                    return@setOnItemChildClickListener
                }
                // Returns when the row has no item or the item is not a MsgTypeLikeBean.
                val likeM = quickAdapter.getItem(position) as? MsgTypeLikeBean ?: return@setOnItemChildClickListener
                when (view.id) {
                    R.id.msgUserAvatarIv, R.id.msgUserNameTv -> {
                        UserProfileNavigator.openUserHome(requireContext(), likeM.producerInfo)
                    }
                    R.id.likeMsgItem -> {
                        // A missing message id is tracked as an empty string.
                        EventTracker.get().trackMsgItemClick(likeM.id ?: "", "1")//1-点赞列表
                        openLikedSubject(likeM)
                    }
                }
            }
        }
        mAdapter = adapter
        return adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    }

    override fun onDataLoaded(page: Int, pageSize: Int, isRefresh: Boolean, isLoadMore: Boolean) {
        // The empty view is enabled again on every result.
        mAdapter.isUseEmpty(true)
        // A refresh resets the placeholder to the empty state before the data update, replacing
        // any error view from an earlier refresh.
        if (isRefresh) {
            showEmptyState()
        }
        updateListData(page, pageSize, isRefresh, isLoadMore)
    }

    override fun onLoadError(errorCode: Int, errorMsg: String, isRefresh: Boolean) {
        mAdapter.isUseEmpty(true)
        // A failed load-more only ends loading and toasts; the error view and redraw happen only
        // for a failed refresh.
        finishLoading(isRefresh)
        this.showToast(RetrofitThrowable.resolveErrorMessage(errorCode, errorMsg))
        if (isRefresh) {
            showErrorView(errorCode, errorMsg)
            // Redraws so the empty view, now showing the error, appears.
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment becomes the presenter's view, and the presenter is added as a lifecycle
        // observer.
        presenter = MsgLikeListPresenterImpl(this)
        addLifecycleObserver(presenter)
    }

    override fun onViewReady(view: View) {
        // The back icon is made visible before base setup; nothing happens without a host or title
        // bar.
        host?.findTitleBar()?.leftBackIv?.visibility = View.VISIBLE
        super.onViewReady(view)
    }

    override fun setResultOk() {
        // Only the OK code is set, with no data; skipped when detached.
        activity?.setResult(Activity.RESULT_OK)
    }

    //region 空页面
    private fun showEmptyState() {
        val s = placeholderView
        if (s != null) {
            // Shows the empty-list image and no-message text, then hides the placeholder button
            // with an empty label.
            s.showEmpty(BaseR.mipmap.bg_list_empty_comment, text = getString(R.string.m_msg_empty_text_no_message))
        }
        placeholderView?.setButton("", View.GONE)
    }
    //endregion

    private fun checkSubjectAvailable(bean: UserSubject): Boolean {
        // Deletion wins over sharing: a deleted, unshared subject shows only the deleted toast.
        if (bean.isDelete) {
            this.showToast(R.string.m_msg_model_has_deleted)
            return false
        }

        if (!bean.isShared) {
            this.showToast(R.string.m_msg_model_close_shared)
            return false
        }
        return true
    }

    private fun openLikedSubject(bean: MsgTypeLikeBean) {
        // Only MODEL and POST types navigate; any other type falls through and nothing happens.
        when (bean.subjectInfo?.type) {
            UserSubjectType.MODEL.v -> {
                if (!checkSubjectAvailable(bean.subjectInfo!!)) {
                    return
                }
                // Models are checked for deletion and sharing before opening, with fromType
                // F_MSG_LIKE.
                RouteNavigator.openModelDetail(requireContext(), bean.subjectInfo!!.id, fromType = ModelFromType.F_MSG_LIKE.v)
            }
            UserSubjectType.POST.v -> {
                // A post is refused only when deleted; isShared is not checked.
                if (bean.subjectInfo!!.isDelete) {
                    this.showToast(BaseR.string.m_msg_comment_blog_been_deleted)
                    return
                }
                // A null context drops the tap; the post is opened from a SimplePostInfo holding
                // just the subject id.
                context?.let { ctx ->
                    val blog = SimplePostInfo<SimpleUserInfo>(
                            id = bean.subjectInfo!!.id
                    )
                    WebNavigator.openPostDetail(ctx, blog,
                            itPos = 15,
                            eventKey = "14")
                }
            }
        }
    }

    companion object
}
