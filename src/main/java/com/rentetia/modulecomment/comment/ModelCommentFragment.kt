/*
 * Shows a paged, pull-to-refresh list of comments for one model rating, using data-bound header
 * and content layouts that share the fragment's RatingViewModel and the base class's comment
 * viewModel. onViewReady registers the empty view and header on the adapter, then wires refresh
 * and load-more to the comment viewModel. onLazyLoad seeds the rating from the fragment arguments
 * and starts the first refresh. Page results and errors arrive through the list callbacks, which
 * close the refresh layout, swap the no-more-data footer and fill the empty state. A sort popup is
 * built on first use and re-sorts and reloads the list.
 */
package com.rentetia.modulecomment.comment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentetia.baselibrary.model.bean.RatingBean
import com.rentetia.comment.model.SimpleCommentOuterInfo
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.modulecomment.R
import com.rentetia.modulecomment.comment.dialog.CommentShortWindow
import com.rentetia.modulecomment.comment.viewmodel.BaseCommentV3Fragment
import com.rentetia.modulecomment.model.bean.CommentExpandItem
import com.didi.drouter.annotation.Router
import unnamed.CommonEmptyViewHelper
import unnamed.DensityUtils2
import unnamed.EmptyStateView
import unnamed.LazyClickListener
import unnamed.LoginManager
import unnamed.ModelCommentContentBinding
import unnamed.ModelCommentHeaderBinding
import unnamed.RatingViewModel

@Router(path = "/comment/v3/detail/model")
class ModelCommentFragment: BaseCommentV3Fragment(), LazyClickListener {

    val modelViewModel: RatingViewModel by lazy { viewModels<RatingViewModel>().value }

    val contentBinding by lazy { ModelCommentContentBinding.inflate(LayoutInflater.from(context)) }
    val headerBinding by lazy { ModelCommentHeaderBinding.inflate(LayoutInflater.from(context)) }
    /**
     * Inflated without a parent and reused for every page result; updateLoadMoreFooter moves it
     * between parents as needed.
     */
    private val footerView by lazy { LayoutInflater.from(context).inflate(com.rentetia.baselibrary.R.layout.refresh_footer, null) }
    /**
     * Installed as the adapter's empty view; showEmptyState rewrites its image and text for each
     * first-page result or error.
     */
    private val stateView: EmptyStateView by lazy { CommonEmptyViewHelper(requireContext()) }

    /**
     * Created once by toggleShortWindow and kept for the fragment's lifetime, so its selection
     * callback is registered only once.
     */
    private var shortWindow: CommentShortWindow? = null

    /**
     * Setting the lifecycle owner lets the header's bound LiveData expressions update; both view
     * models and this click listener feed the same layout.
     */
    private fun buildHeaderView(): View {
        headerBinding.setLifecycleOwner(this)
        headerBinding.setModelViewModel(modelViewModel)
        headerBinding.setCommentViewModel(viewModel)
        headerBinding.setListener(this)
        return headerBinding.root
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        return contentBinding.root
    }

    override fun onViewReady(view: View) {
        // Empty view and header are attached to the adapter before super.onViewReady runs.
        adapter.setEmptyView(stateView.getView())
        adapter.addHeaderView(buildHeaderView())
        super.onViewReady(view)
        contentBinding.setLifecycleOwner(this)
        contentBinding.refreshLayout.setOnRefreshListener { viewModel.loadComment() }
        contentBinding.refreshLayout.setOnLoadMoreListener { viewModel.loadNextPage() }
        contentBinding.setModelViewModel(modelViewModel)
        contentBinding.setCommentViewModel(viewModel)
        contentBinding.setListener(this)
        // Show the floating filter bar once the header has scrolled out of view
        contentBinding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Example: a 600 px header content and 12 dp at density 3 (36 px) show the
                // floating bar once the scroll offset reaches 636 px, and hide it again below
                // that.
                val scrollY = recyclerView.computeVerticalScrollOffset()
                val headerViewHeight = headerBinding.headerContent.height
                contentBinding.floatFilterBar.root.isVisible = scrollY >= headerViewHeight + DensityUtils2.dpToPx(12f)
            }
        })
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        // The id falls back to an empty string when the argument is missing or not a
        // SimpleCommentOuterInfo; the rating is null unless a RatingBean was passed.
        modelViewModel.setRatingInfo((arguments?.getSerializable("aRouterOuterInfo") as? SimpleCommentOuterInfo<*>)?.id ?: "",
            arguments?.getSerializable("rating") as? RatingBean)
        // autoRefresh fires the refresh listener set in onViewReady, so the first page comes from
        // viewModel.loadComment().
        contentBinding.refreshLayout.autoRefresh()
    }

    override fun receiveMessage(bundle: Bundle) {
        // Messages that arrive before the view exists or carry no "Action" key are dropped; on
        // back press the activity returns RESULT_OK with the viewModel's change flag.
        if (!isViewCreated() || !bundle.containsKey("Action")) return
        when(bundle.getString("Action")) {
            "onBackPressed" -> {
                activity?.setResult(Activity.RESULT_OK, Intent().putExtra("change", viewModel.hasChanged))
                activity?.finish()
            }
        }
    }

    override fun showDraftHint(hasDraft: Boolean) {
        modelViewModel.comment = getString(
            if(hasDraft) R.string.m_comment_draft else com.rentetia.baselibrary.R.string.tip_say_something)
    }

    /**
     * The empty state is set up only for first-page results, where it takes the "no comments" text
     * and image.
     */
    override fun onListRangeLoaded(range: Int, size: Int, isStart: Boolean, hasMoreData: Boolean) {
        adapter.isUseEmpty(true)
        handleLoadResult(range, size, isStart, hasMoreData)
        if(isStart) {
            showEmptyState(true)
        }
    }

    /**
     * Load-more is always finished; the refresh indicator and error empty state are handled only
     * when the failing request was the first page.
     */
    override fun onListError(errorCode: Int, errorMsg: String, isStart: Boolean) {
        adapter.isUseEmpty(true)
        showToast(RetrofitThrowable.create(errorCode, errorMsg))
        contentBinding.refreshLayout.finishLoadMore()
        if(isStart) {
            contentBinding.refreshLayout.finishRefresh()
            showEmptyState(msg = errorMsg)
        }
    }

    /**
     * With isShowEmpty true, msg is ignored; otherwise an empty msg falls back to the no-network
     * text, and both error cases use the no-network image.
     */
    fun showEmptyState(isShowEmpty: Boolean = false, msg: String = "") {
        var dis = msg
        val id = if(isShowEmpty) {
            dis = resources.getString(R.string.m_comment_come_comment_fist)
            R.mipmap.m_comment_bg_list_comment_empty
        } else {
            if(dis.isEmpty()) {
                dis = resources.getString(com.rentetia.baselibrary.R.string.load_text_network_no_connect)
            }
            com.rentetia.baselibrary.R.mipmap.bg_list_not_network
        }
        stateView.showEmpty(id, text = dis)
        stateView.setButton("", 8)
    }

    /**
     * For later pages, range is shifted by the header count before notifying: with one header,
     * range 20 and size 10 insert adapter positions 21 to 30.
     */
    fun handleLoadResult(range: Int, size: Int, isStart: Boolean, hasMoreData: Boolean) {
        if (isStart) {
            updateLoadMoreFooter(hasMoreData)
            if (hasMoreData) {
                contentBinding.refreshLayout.finishRefresh()
            } else {
                contentBinding.refreshLayout.finishRefreshWithNoMoreData()
            }
        } else {
            updateLoadMoreFooter(hasMoreData)
            if (size > 0) {
                contentBinding.recyclerView.adapter?.let {
                    var offset = range
                    if (it is BaseQuickAdapter<*, *>) {
                        offset += it.headerLayoutCount
                    }
                    contentBinding.recyclerView.adapter?.notifyItemRangeInserted(offset, size)
                }
            }
            if (hasMoreData) {
                contentBinding.refreshLayout.finishLoadMore()
            } else {
                contentBinding.refreshLayout.finishLoadMoreWithNoMoreData()
            }
        }
    }

    /**
     * A view can have only one parent, so with no more data the footer is detached from any old
     * parent and added only if the adapter has no footer; with more data it is removed.
     */
    fun updateLoadMoreFooter(hasMoreData: Boolean) {
        contentBinding.recyclerView.adapter?.let {
            if(it is BaseQuickAdapter<*, *>) {
                if(hasMoreData) {
                    if(footerView.parent == null) return
                    it.removeFooterView(footerView)
                } else {
                    if(it.footerLayoutCount <= 0) {
                        if(footerView.parent != null) {
                            footerView.parent?.let { v ->
                                (v as ViewGroup).removeView(footerView)
                            }
                        }
                        it.addFooterView(footerView)
                    }
                }
            }
        }
        // Load-more stays enabled only while more pages exist; resetNoMoreData clears an earlier
        // no-more-data state before re-enabling it.
        if(hasMoreData) {
            contentBinding.refreshLayout.resetNoMoreData()
            contentBinding.refreshLayout.setEnableLoadMore(true)
        } else {
            contentBinding.refreshLayout.setEnableLoadMore(false)
        }
    }

    override fun createView(): RecyclerView {
        return contentBinding.recyclerView
    }

    override fun getPicSource() = "5"

    override fun onCommentRemoved(item: CommentExpandItem, pos: Int) {
        // Only removing a type 0 item whose avgScore is above zero reloads the cached rating.
        if(item.type == 0
            && item.bean.avgScore > 0f) {
            modelViewModel.loadCachedRating()
        }
    }

    override fun onLazyClick(v: View) {
        when(v.id) {
            R.id.chFilterClick -> {
                toggleShortWindow()
            }
            R.id.commentReplyContent -> {
                // The reply menu opens only when LoginManager.ensureLoggedIn returns true.
                if(LoginManager.ensureLoggedIn(this, 3)) {
                    showMoreMenu()
                }
            }
        }
    }

    private fun toggleShortWindow() {
        if(shortWindow == null) {
            // On selection the new sort type is stored, the list scrolls to the top and
            // autoRefresh reloads from the first page.
            shortWindow = CommentShortWindow(requireActivity()).apply {
                setOnSelected {
                    viewModel.setSortType(it)
                    contentBinding.recyclerView.smoothScrollToPosition(0)
                    contentBinding.refreshLayout.autoRefresh()
                }
            }
        }
        // The popup anchors to the floating filter bar while it is visible, otherwise to the
        // header's filter bar.
        if (contentBinding.floatFilterBar.root.visibility == View.VISIBLE){
            shortWindow?.showAtAnchor(contentBinding.floatFilterBar.root, viewModel.getSortType())
        } else {
            shortWindow?.showAtAnchor(headerBinding.filterBar.root, viewModel.getSortType())
        }
    }

}
