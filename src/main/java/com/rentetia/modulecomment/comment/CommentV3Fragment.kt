/*
 * Shows a comment list in a RecyclerView, with an empty-state view over it. Loading starts from
 * the view model when the fragment lazy-loads. Each list callback re-checks the empty state: after
 * loads, removals and reply changes. Errors show the empty view directly. When a scored comment is
 * removed, a MODEL_REFRESH event goes to the host through the callback.
 */
package com.rentetia.modulecomment.comment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.rentetia.baselibrary.events.CommentActionEnum
import com.rentetia.baselibrary.events.CommentActionEvent
import com.rentetia.modulecomment.R
import com.rentetia.modulecomment.comment.viewmodel.BaseCommentV3Fragment
import com.rentetia.modulecomment.model.bean.CommentExpandItem
import com.didi.drouter.annotation.Router
import unnamed.MCommentV3ListBinding

/**
 * V3评论页
 *
 */
@Router(path = "/comment/v3/fragment")
class CommentV3Fragment : BaseCommentV3Fragment() {

    /**
     * One lazy binding backs both createView and createContentView, so they return parts of the
     * same inflated layout. The first access needs the fragment to have a context.
     */
    private val bindingLazy = lazy {
        MCommentV3ListBinding.inflate(LayoutInflater.from(context))
    }

    val binding by bindingLazy

    override fun createView(): RecyclerView {
        return binding.recyclerView
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        // Hands this fragment to the layout binding.
        binding.setFragment(this)
    }

    override fun onListError(errorCode: Int, errorMsg: String, isRefresh: Boolean) {
        showEmptyView(errorCode, errorMsg)
    }

    private fun showEmptyView(
        code: Int = 0,
        msg: String = "",
        isShowEmpty: Boolean = false
    ) {
        binding.apply {
            commentListEmptyView.visibility = View.VISIBLE
        }
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        // The first request happens here, not when the view is created.
        viewModel.loadComment()
    }

    override fun onListRangeLoaded(index: Int, len: Int, isRefresh: Boolean, hasMore: Boolean) {
        refreshEmptyState()
    }

    fun refreshEmptyState() {
        //数据为空视为评论为空
        if ((viewModel.commentList.value)?.isNotEmpty() == true && adapter.data.isNotEmpty()) {
            binding.apply {
                commentListEmptyView.visibility = View.GONE
            }
        } else {
            showEmptyView(isShowEmpty = true)
        }
    }

    override fun onCommentRemoved(item: CommentExpandItem, pos: Int) {
        refreshEmptyState()
        // Only a type 0 item with an avgScore above zero asks the host to refresh.
        if (item.type == 0 && item.bean.avgScore > 0f) {
            //删除的是评分，需要刷新上层model
            notifyModelRefresh()
        }
    }

    fun notifyModelRefresh() {
        val bundle = Bundle()
        // The event is put in the bundle under actionKey; if callback is null, nothing is
        // delivered.
        bundle.putSerializable(actionKey, CommentActionEvent(CommentActionEnum.MODEL_REFRESH))
        callback?.onResult(bundle)
    }

    override fun onReplyItemChanged(
        item: CommentExpandItem,
        clickItem: CommentExpandItem?,
        position: Int
    ) {
        // A reply change can empty or fill the list, so the empty state is checked again.
        refreshEmptyState()
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        return binding.root
    }

    override fun getLayoutId(): Int {
        return R.layout.m_comment_v3_list
    }

}
