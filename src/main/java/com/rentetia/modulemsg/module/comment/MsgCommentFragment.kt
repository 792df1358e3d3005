/*
 * Shows the list of comment and reply messages and routes taps to user pages, model details or
 * post details. onCreate creates a MsgCommentPresenter that owns the data list the adapter is
 * built on, so the presenter must exist before createAdapter runs. The presenter then drives this
 * view through the contract callbacks onDataLoaded, onLoadError and refreshList. onViewReady turns
 * the empty layout off, and the first load result turns it back on. Child clicks from each row
 * pass through onItemChildClick into openSubject.
 */
package com.rentetia.modulemsg.module.comment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentetia.baselibrary.module.common.BaseCommonListFragment
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.group.model.SimplePostInfo
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.model.ModelFromType
import com.rentetia.modulemsg.R
import com.rentetia.modulemsg.model.bean.MsgCommentBean
import com.rentetia.modulemsg.module.comment.adapter.MsgCommentAdapter
import com.didi.drouter.annotation.Router
import unnamed.BasePresenter
import unnamed.ClickUtils
import unnamed.EventTracker
import com.rentetia.modulemsg.module.comment.mvpcontract.MsgCommentPresenter
import unnamed.MsgCommentContract.Presenter as IMsgCommentPresenter
import unnamed.MsgCommentContract.View as IMsgCommentView
import unnamed.RouteNavigator
import unnamed.UserProfileNavigator
import unnamed.WebNavigator

/**
 * describe 消息详情 - 评论
 */
@Router(path = "/msg/comment/list")
class MsgCommentFragment : BaseCommonListFragment(), IMsgCommentView {

    //消息详情-评论适配器
    lateinit var mAdapter: MsgCommentAdapter

    //调用数据处理接口
    lateinit var presenter: IMsgCommentPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing this fragment as the view lets the presenter call back into the contract methods
        // below, and registering it as a lifecycle observer ties it to this fragment's lifecycle.
        presenter = MsgCommentPresenter(this)
        addLifecycleObserver(presenter)
    }

    override fun getHostContext(): Context? {
        return context
    }

    /**
     * Marks the host activity's result as OK; nothing happens while the fragment is detached and
     * activity is null.
     */
    override fun setResultOk() {
        activity?.setResult(Activity.RESULT_OK)
    }

    override fun createAdapter(): RecyclerView.Adapter<*> {
        // The adapter is built on the presenter's own list, so presenter must already be assigned
        // by onCreate, and later changes to that list appear after a notify call rather than by
        // handing over new data.
        mAdapter = MsgCommentAdapter(presenter.getDataList())
        initPlaceholderView()
        //列表为空时显示空布局
        mAdapter.setEmptyView(placeholderView?.getView())
        // Child clicks go to the private extension in the companion object, which checks the item
        // type and the clicked view id.
        mAdapter.setOnItemChildClickListener { adapter, view, position -> onItemChildClick(adapter, view, position) }
        return mAdapter
    }

    override fun getListPresenter(): BasePresenter<*> {
        return presenter
    }

    override fun onDataLoaded(page: Int, count: Int, isRefresh: Boolean, hasMore: Boolean) {
        // Turns the empty layout back on, because onViewReady turned it off so it does not show
        // before the first result.
        mAdapter.isUseEmpty(true)
        if (isRefresh){
            // On a refresh the placeholder is reset to the empty state, so a refreshed list with
            // no rows shows the empty picture and text instead of an earlier error view.
            showEmptyView()
        }
        updateListData(page, count, isRefresh, hasMore)
    }

    override fun refreshList() {
        // With no rows yet a full pull-to-refresh is started; otherwise the rows already in the
        // list are only redrawn.
        if (presenter.getDataList().isEmpty()) {
            refreshLayout?.autoRefresh()
        } else {
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun onLoadError(errorCode: Int, errorMsg: String, isRefresh: Boolean) {
        mAdapter.isUseEmpty(true)
        finishLoading(isRefresh)
        // A toast is shown for every failure, whether it was a refresh or a later page.
        showToast(RetrofitThrowable.resolveErrorMessage(errorCode, errorMsg))
        if (isRefresh) {
            // Only a failed refresh puts the error view into the placeholder, and the notify makes
            // the adapter redraw so that layout is used when the list has no rows.
            showErrorView(errorCode, errorMsg)
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        setupHeaderText()
        // Keeps the empty layout hidden until onDataLoaded or onLoadError enables it again.
        mAdapter.isUseEmpty(false)
    }

    private fun setupHeaderText() {
        host?.findTitleBar()?.rootView?.visibility = View.VISIBLE
        host?.findTitleBar()?.titleText?.run {
            // The default title is set only when the title bar has no text, so a title the host
            // already set is kept.
            if (text.isEmpty()) {
                setText(R.string.m_msg_text_comment_message)
            }
        }
    }

    private fun showEmptyView() {
        placeholderView?.showEmpty(
            com.rentetia.baselibrary.R.mipmap.bg_list_empty_comment,
            text = getString(R.string.m_msg_empty_text_no_message)
        )
        //这里就不要浮层有个小黑点了
        placeholderView?.setButton("", View.GONE)
    }

    /**
     * Opens what the comment was made on: type 1 is a model, type 2 a post, and any other type or
     * a missing subjectInfo does nothing. A deleted model, or one that is not shared, only shows a
     * toast. Otherwise isCommentInfoClick chooses between the detail page that carries the comment
     * info and the plain detail page. For example, a tap on the row of a shared, undeleted model
     * passes true and opens the detail with the comment.
     */
    fun openSubject(msgCommentBean: MsgCommentBean, isCommentInfoClick: Boolean) {
        when (msgCommentBean.subjectInfo?.type) {
            1 -> {
                //模型情况 代表点模型
                if (msgCommentBean.subjectInfo.isDelete) {
                    //如果模型已经删除 则无法跳转
                    showToast(com.rentetia.baselibrary.R.string.m_msg_model_info_had_deleted_hint)
                } else if (!msgCommentBean.subjectInfo.isShared) {
                    //如果模型未分享
                    showToast(R.string.m_msg_model_close_shared)
                } else {
                    if (isCommentInfoClick) {
                        //跳转模型详情并带上评论
                        RouteNavigator.openModelDetail(context, msgCommentBean.subjectInfo.id, -1, ModelFromType.F_MSG_COMMENT.v, msgCommentBean.commentInfo, null)
                    } else {
                        //跳转模型详情首页
                        RouteNavigator.openModelDetail(context, msgCommentBean.subjectInfo.id, true, -1, ModelFromType.F_MSG_COMMENT.v)
                    }
                }
            }
            2 -> {
                //跳转动态详情状态
                if (msgCommentBean.subjectInfo.isDelete) {
                    // A deleted post only shows a toast.
                    showToast(com.rentetia.baselibrary.R.string.m_msg_comment_blog_been_deleted)
                } else {
                    // Nothing is opened while the fragment has no context.
                    context?.let {
                        WebNavigator.openPostDetail(
                            it,
                            SimplePostInfo<SimpleUserInfo>(msgCommentBean.subjectInfo.id),
                            startForResultCode = 17,
                            from = "16"
                        )
                    }
                }
            }
            else -> {}
        }
    }

    companion object {

        /**
         * Recycler view 中的 item child clicked.
         */
        private fun MsgCommentFragment.onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            // The click is dropped when ClickUtils.canClick() reports false, before any presenter
            // call or navigation.
            if (!ClickUtils.canClick()) {
                return
            }
            val item = adapter.getItem(position)
            // Only MsgCommentBean rows are handled; a null item or any other type is ignored.
            if (item != null && item is MsgCommentBean) {
                // The presenter hears about every handled child click before the view id decides
                // where to go.
                presenter.onItemClick(position, item)
                when(view.id) {
                    R.id.msgCommentIv, R.id.msgCommentNickNameTv -> /*跳转评论者主页*/ {
                        UserProfileNavigator.openUserHome(context, item.producerInfo)
                    }
                    //如果点击的是主题缩略图
                    R.id.msgModelThumbnailIv -> {
                        //上报 切换详情
                        EventTracker.getInstance().reportEnterDetail(item.id, "2")
                        // The thumbnail opens the subject without the comment, while a tap on the
                        // row itself passes true to open it with the comment.
                        openSubject(item, false)
                    }
                    //如果点击item
                    R.id.msgCommentItem -> {
                        //上报 切换详情
                        EventTracker.getInstance().reportEnterDetail(item.id, "2")
                        openSubject(item, true)
                    }
                }
            }
        }
    }
}
