/*
 * Shows a paged list of AI check messages inside the shared list fragment base. The view model
 * publishes two streams. The list stream replaces the adapter's rows wholesale. The state stream
 * closes the refresh or load-more, and on a refresh it either reports a result to the host
 * activity and sets up the empty view, or shows the error view. Tapping a row's main layout
 * records a tracking event and, when the link type is a non-zero number, routes to that link.
 */
package com.rentetia.modulemsg.module.check

import android.app.Activity
import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.module.common.CommonListDataBindingFragment
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.modulemsg.R
import com.rentetia.modulemsg.model.bean.MsgAiCheckBean
import androidx.lifecycle.viewmodel.CreationExtras
import unnamed.EventTracker
import unnamed.ViewModelDelegates as FragmentViewModelDelegate
import unnamed.JumpRouter
import unnamed.BaseViewModel3 as ListViewModel
import unnamed.MsgAiCheckViewModel
import androidx.lifecycle.ViewModelStoreOwner
import unnamed.TimeFormatter
import unnamed.ViewState

class MsgAICheckListFragment : CommonListDataBindingFragment() {

    /**
     * Created lazily on first use, which is either getController or onViewReady.
     */
    val viewModel: MsgAiCheckViewModel by lazy {
        createViewModel()
    }

    private val adapter : BaseQuickAdapter<MsgAiCheckBean, BaseViewHolder> by lazy {
        buildAdapter()
    }

    override fun createAdapter(): RecyclerView.Adapter<out RecyclerView.ViewHolder> {
        return adapter
    }

    override fun getController(): ListViewModel {
        return viewModel
    }

    override fun onViewReady(view: View) {
        // Both observers are tied to the view lifecycle, so they are removed when the view is
        // destroyed.
        viewModel.listData().observe(viewLifecycleOwner, ::applyList)
        viewModel.stateData().observe(viewLifecycleOwner, ::handleState)
        super.onViewReady(view)
    }

    /**
     * Scopes the view model to this fragment's own store, taking the extras and factory from the
     * fragment itself. The Empty extras and the plain default factory are used only if the owner
     * lacks HasDefaultViewModelProviderFactory.
     */
    private fun createViewModel(): MsgAiCheckViewModel {
        val owner = { this }
        val stateLazy = lazy(LazyThreadSafetyMode.NONE) {
            owner() as ViewModelStoreOwner
        }
        return FragmentViewModelDelegate.createViewModelLazy(this, MsgAiCheckViewModel::class, {
            FragmentViewModelDelegate.ownerOf(stateLazy).viewModelStore
        }, {
            (FragmentViewModelDelegate.ownerOf(stateLazy) as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                ?: CreationExtras.Empty
        }, {
            (FragmentViewModelDelegate.ownerOf(stateLazy) as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                ?: defaultViewModelProviderFactory
        }).value
    }

    private fun buildAdapter(): BaseQuickAdapter<MsgAiCheckBean, BaseViewHolder> {
        return object : BaseQuickAdapter<MsgAiCheckBean, BaseViewHolder>(
            R.layout.m_msg_item_type_system_layout, mutableListOf()
        ) {
            override fun convert(helper: BaseViewHolder, item: MsgAiCheckBean?) {
                bindItem(helper, item)
            }
        }.apply {
            // Every non-null bean is tracked, even when no link is opened. A linkType of "2" opens
            // the link, while "", "0" or "abc" does nothing further.
            setOnItemChildClickListener { adapter, view, position ->
                val bean = getItem(position)
                bean?.let {
                    EventTracker.instance().track(it.id, "9")
                }
                if (bean != null) {
                    if (bean.linkType.isNotEmpty()) {
                        val type = bean.linkType.toIntOrNull()
                        if (type != null && type != 0) {
                            openLink(bean)
                        }
                    }
                }
            }
        }
    }

    private fun applyList(result: java.util.ArrayList<MsgAiCheckBean>?) {
        adapter.setNewData(result)
    }

    private fun handleState(state: ViewState?) {
        // States other than Success and Error are ignored.
        when (state) {
            is ViewState.Success -> {
                handleLoadSuccess(
                    page = state.page,
                    pageSize = state.pageSize,
                    isRefresh = state.isRefresh,
                    hasMore = state.hasMore
                )
            }

            is ViewState.Error -> onLoadError(
                code = state.code,
                errorMsg = state.errorMsg,
                isRefresh = state.isRefresh
            )

            else -> {}
        }
    }

    private fun handleLoadSuccess(
        page: Int,
        pageSize: Int,
        isRefresh: Boolean,
        hasMore: Boolean
    ) {
        // Lets the adapter show its empty view once a load has finished and no rows are present.
        adapter.isUseEmpty(true)
        finishRefreshOrLoad(isRefresh)
        finishDataLoad(page, pageSize, isRefresh, hasMore)
        // Only a refresh marks the activity result as OK and configures the empty state, so
        // load-more pages leave both untouched.
        if (isRefresh) {
            finishWithResult()
            showEmptyView()
        }
    }

    /**
     * The toast is always shown, but the error view only on refresh, so a failed load-more keeps
     * the rows already loaded.
     */
    fun onLoadError(
        code: Int,
        errorMsg: String,
        isRefresh: Boolean
    ) {
        adapter.isUseEmpty(true)
        finishRefreshOrLoad(isRefresh)
        showToast(RetrofitThrowable.resolveErrorMessage(code, errorMsg))
        if (isRefresh) {
            showErrorView(code, errorMsg)
        }
    }

    private fun showEmptyView() {
        val stateView = statusViewProperty
        stateView?.let {
            it.showEmpty(
                com.rentetia.baselibrary.R.mipmap.bg_list_empty_comment,
                text = this.getString(R.string.m_msg_empty_text_no_message)
            )
        }
        // Hides the status view's button and clears its label.
        statusViewProperty?.setButton("", View.GONE)
    }

    private fun finishWithResult() {
        activity?.setResult(Activity.RESULT_OK, Intent())
    }

    /**
     * A linkType that is not numeric falls back to 0 here.
     */
    fun openLink(bean: MsgAiCheckBean) {
        JumpRouter.jump(
            this,
            bean.linkType.toIntOrNull() ?: 0,
            bean.linkUrl,
            -1
        )
    }

    /**
     * A missing time falls back to 0L and a missing title to empty text. The Chinese marker wins
     * over "Details>" when both appear, and only the first occurrence is colored. For example,
     * "Result ready Details>" gives index 13 and colors characters 13 to 21.
     */
    fun bindItem(helper: BaseViewHolder, item: MsgAiCheckBean?) {
        helper.setText(
            R.id.msgTimeTv,
            TimeFormatter.formatTime(context, item?.createTime ?: 0L)
        )
        helper.setText(R.id.msgTitleTv, item?.title ?: "")
        var content: CharSequence? = item?.content
        (content ?: "").apply {
            val flag = contains("点击查看详情>>")
            val theEn = contains("Details>")
            if (flag || theEn) {
                val spannableString = SpannableString(content)
                // The search runs on content ?: "", which is the same text as content here, since
                // a match implies content was not null.
                val index = if (flag) indexOf("点击查看详情>>") else indexOf("Details>")
                val sign = if (flag) "点击查看详情>>" else "Details>"
                if (index != -1) {
                    spannableString.setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(requireContext(), com.rentetia.ui.R.color.c00C651)),
                        index,
                        index + sign.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    // Content is replaced only when a span was actually set, so otherwise plain
                    // text is shown.
                    content = spannableString
                }
            }
        }
        helper.setText(R.id.msgContentTv, content ?: "")
        // Feeds the child click listener set in buildAdapter.
        helper.addOnClickListener(R.id.msgMainLayout)
    }
}
