/*
 * Shows the user's favorite messages as a paged list and opens what each entry points to. onCreate
 * builds the presenter and registers it as a lifecycle observer. createAdapter then builds a
 * MsgFavoriteListAdapter over the presenter's dataList and keeps it in mAdapter. The presenter
 * reports back through onDataLoaded and onLoadError, which switch the placeholder between its
 * empty and error states. Row taps arrive through the adapter's child-click listener and lead
 * either to the sender's profile or, through openLikedSubject, to a model or post.
 */
package com.rentetia.modulemsg.module.favorite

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
import com.rentetia.modulemsg.module.favorite.adapter.MsgFavoriteListAdapter
import unnamed.BasePresenter
import unnamed.ClickUtils
import unnamed.EventTracker
import unnamed.MsgLikeListPresenter as MsgFavoriteListPresenter
import unnamed.MsgFavoriteListPresenterImpl
import unnamed.MsgLikeListView as MsgFavoriteListView
import unnamed.RouteNavigator
import unnamed.UserProfileNavigator
import unnamed.WebNavigator

class MsgFavoriteListFragment : BaseCommonListFragment(), MsgFavoriteListView {
    /**
     * Set in onCreate; createAdapter reads its dataList, so onCreate must run before the list is
     * built.
     */
    lateinit var presenter: MsgFavoriteListPresenter
    /**
     * Assigned only in createAdapter; onDataLoaded and onLoadError dereference it, so they must
     * not be reached before the adapter exists.
     */
    lateinit var mAdapter: MsgFavoriteListAdapter

    override fun isLazyLoadEnabled(): Boolean = super.isLazyLoadEnabled()

    override fun getListPresenter(): BasePresenter<*> = presenter

    override fun getHostContext(): Context? = context

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return CustomLinearLayoutManager(requireContext())
    }

    @Suppress("UNCHECKED_CAST")
    override fun createAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        // The adapter shows the presenter's dataList; initPlaceholderView runs before setEmptyView
        // so placeholderView can serve as the empty view.
        val adapter = MsgFavoriteListAdapter(presenter.dataList)
        initPlaceholderView()
        adapter.apply {
            this.setEmptyView(placeholderView?.getView())
            // The ids handled here are the ones convert registers with addOnClickListener; taps on
            // any other child id do nothing.
            setOnItemChildClickListener { quickAdapter, view, position ->
                if (!ClickUtils.isValidClick()) {
                    // Taps that ClickUtils.isValidClick rejects end here, with no tracking and no
                    // navigation.
                    return@setOnItemChildClickListener
                }
                // Drops the tap when the row has no item or the item is not a MsgTypeLikeBean.
                val likeM = quickAdapter.getItem(position) as? MsgTypeLikeBean ?: return@setOnItemChildClickListener
                when (view.id) {
                    R.id.msgUserAvatarIv, R.id.msgUserNameTv -> {
                        UserProfileNavigator.openUserHome(requireContext(), likeM.producerInfo)
                    }
                    R.id.likeMsgItem -> {
                        // A null message id is tracked as an empty string.
                        EventTracker.get().trackMsgItemClick(likeM.id ?: "", "6")//6-收藏列表
                        openLikedSubject(likeM)
                    }
                }
            }
        }
        mAdapter = adapter
        return adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    }

    override fun onDataLoaded(page: Int, pageSize: Int, isRefresh: Boolean, isLoadMore: Boolean) {
        // Re-enables the adapter's empty view on every load result, whether it succeeded or
        // failed.
        mAdapter.isUseEmpty(true)
        // On a refresh the placeholder is reset to the empty state before updateListData, so an
        // empty result shows the no-message state instead of an earlier error.
        if (isRefresh) {
            showEmptyState()
        }
        updateListData(page, pageSize, isRefresh, isLoadMore)
    }

    override fun onLoadError(errorCode: Int, errorMsg: String, isRefresh: Boolean) {
        //Empty view 放开限制。
        mAdapter.isUseEmpty(true)
        // A failed page load only ends loading and shows the toast, keeping the rows already
        // shown; only a failed refresh swaps in the error view.
        finishLoading(isRefresh)
        this.showToast(RetrofitThrowable.resolveErrorMessage(errorCode, errorMsg))
        if (isRefresh) {
            showErrorView(errorCode, errorMsg)
            // Redraws the list so the empty view, now showing the error, is displayed.
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter gets this fragment as its view and is registered as a lifecycle observer
        // before any view exists.
        presenter = MsgFavoriteListPresenterImpl(this)
        addLifecycleObserver(presenter)
    }

    override fun onViewReady(view: View) {
        // Skipped silently when there is no host or no title bar; the back icon is shown before
        // the base class sets up the view.
        host?.findTitleBar()?.leftBackIv?.visibility = View.VISIBLE
        super.onViewReady(view)
    }

    override fun setResultOk() {
        // Sets only the result code, with no data Intent; does nothing when not attached to an
        // activity.
        activity?.setResult(Activity.RESULT_OK)
    }

    //region 空页面
    private fun showEmptyState() {
        // Uses the shared empty-list image with the no-message text and hides the placeholder
        // button by giving it an empty label and GONE.
        val s = placeholderView
        if (s != null) {
            s.showEmpty(BaseR.mipmap.bg_list_empty_comment, text = getString(R.string.m_msg_empty_text_no_message))
        }
        placeholderView?.setButton("", View.GONE)
    }
    //endregion

    fun checkSubjectAvailable(bean: UserSubject): Boolean {
        // Deletion is checked before sharing, so a subject that is both deleted and unshared shows
        // only the deleted toast; true lets the caller open it.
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

    fun openLikedSubject(bean: MsgTypeLikeBean) {
        // A type matching neither MODEL nor POST opens nothing.
        when (bean.subjectInfo?.type) {
            UserSubjectType.MODEL.v -> {
                if (!checkSubjectAvailable(bean.subjectInfo!!)) {
                    return
                }
                RouteNavigator.openModelDetail(requireContext(), bean.subjectInfo!!.id, fromType = ModelFromType.F_MSG_COLLECT.v)
            }
            UserSubjectType.POST.v -> {
                // Posts are checked for deletion only, not for isShared as models are.
                if (bean.subjectInfo!!.isDelete) {
                    this.showToast(BaseR.string.m_msg_comment_blog_been_deleted)
                    return
                }
                // Without a context the tap is dropped; the post is opened from a SimplePostInfo
                // carrying only the subject id.
                context?.let { ctx ->
                    val blog = SimplePostInfo<SimpleUserInfo>(
                        id = bean.subjectInfo!!.id
                    )
                    WebNavigator.openPostDetail(ctx, blog,
                        itPos = 16,
                        eventKey = "15")
                }
            }
            else -> {}
        }
    }

    companion object
}
