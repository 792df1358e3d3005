/*
 * Shows a paged list of anthology items, either the general list or a collection list, picked from
 * the "pageType" argument. On lazy load it passes the list type and user filter to the view model,
 * then observes its list and result live data. List updates replace the adapter data, and results
 * end the refresh or load and choose the empty or error view. Item taps open a detail screen or a
 * one-entry menu that toggles collection behind a loading dialog. Keyword messages and EventBus
 * collection events feed the view model, and in LIST mode a dismissible header tip links to a
 * document URL taken from server config.
 */
package com.rentetia.m.group.module.anthology

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.base.NetListLiveData
import com.rentetia.baselibrary.module.common.CommonListDataBindingFragment
import com.rentetia.libdialog.bean.LibDialogCommonItemBean
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.m.group.R as GroupR
import com.rentetia.m.group.model.AnthologyBean
import com.rentetia.m.group.module.anthology.adapter.AnthologyAdapter
import com.didi.drouter.annotation.Router
import com.qmuiteam.qmui.span.QMUITouchableSpan
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AnthologyViewModel
import unnamed.AppRouter
import unnamed.BaseViewModel3 as BaseViewModel2
import unnamed.ListDialog
import unnamed.LoadingDialog
import unnamed.ConfigManager
import unnamed.RouteNavigator
import unnamed.setOnClick

@Router(path = "/anthology/list")
class AnthologyListFragment : CommonListDataBindingFragment() {

    /**
     * Reading value from the viewModels() delegate inside lazy creates the fragment-scoped view
     * model on first use rather than at construction.
     */
    val viewModel: AnthologyViewModel by lazy {
        viewModels<AnthologyViewModel>().value
    }

    /**
     * Built on first access, so listType is read from the arguments at that moment; the status
     * view becomes the adapter's empty view.
     */
    val adapter by lazy {
        AnthologyAdapter(
            arrayListOf(),
            listType
        ).apply {
            initStatusView()
            setEmptyView(statusViewProperty?.getView())
            setOnItemChildClickListener { _, view, position ->
                val data = this.data[position] ?: return@setOnItemChildClickListener
                when (view.id) {
                    GroupR.id.itemCompilationCl -> {
                        openDetail(data)
                    }

                    GroupR.id.itemCompilationMoreIv -> {
                        showItemMenu(data)
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * 头部 tip 是否被关闭
     */
    private var tipDismissed = false

    /**
     * Recomputed on every read; missing arguments or any pageType other than COLLECT's value give
     * LIST.
     */
    private val listType: AnthologyListType
        get() {
            return if (arguments?.getString("pageType") == AnthologyListType.COLLECT.v) {
                AnthologyListType.COLLECT
            } else {
                AnthologyListType.LIST
            }
        }

    override fun onLazyLoad() {
        viewModel.listType = listType
        // Bundle.getLong returns 0 for a missing key, so filterId is null only when there are no
        // arguments at all, and 0 when arguments exist without "userId".
        val targetUserId = arguments?.getLong("userId")
        viewModel.filterId = targetUserId

        // Both observers are attached before super.onLazyLoad() runs, so they exist before the
        // base implementation does any work.
        viewModel.list.observe(this) {
            adapter.setNewData(it)
        }
        viewModel.result.observe(this) {
            when (val r = it) {
                is NetListLiveData.Success -> {
                    onListLoaded(r.index, r.len, r.isRefresh, r.hasMore)
                }

                is NetListLiveData.Error -> {
                    onLoadError(r.errorCode, r.errorMsg, r.isRefresh)
                }

                else -> {}
            }

        }
        super.onLazyLoad()
    }

    override fun createAdapter(): RecyclerView.Adapter<*> {
        return adapter
    }

    override fun getController(): BaseViewModel2 {
        return viewModel
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        // EventBus throws if the same subscriber registers twice, and onViewReady can run again
        // when the view is recreated.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        if (listType == AnthologyListType.LIST) {
            val t = host?.findTitleBar()
            t?.setLineVisible(false)
        }
    }

    /**
     * Messages that arrive before the view exists are dropped.
     */
    override fun receiveMessage(bundle: Bundle) {
        if (!isViewCreated()) {
            return
        }
        if (bundle.containsKey("keyword")) {
            val keyword = bundle.getString("keyword") ?: ""
            // Only a changed keyword refreshes, e.g. receiving "abc" twice refreshes once; a null
            // keyword is treated as an empty string.
            if (viewModel.keyword != keyword) {
                viewModel.keyword = keyword
                adapter.setKeyword(keyword)
                getRefreshLayout()?.autoRefresh()
            }
            return
        }
        // Bundles without "keyword" go to the base handling.
        super.receiveMessage(bundle)
    }

    /**
     * The dialog is created once and reused; back can cancel it, but a touch outside cannot.
     */
    override fun getOrCreateLoadingDialog(): LoadingDialog? {
        if (loadingDialog == null) {
            LoadingDialog(requireContext()).apply {
                setCancelable(true)
                setCanceledOnTouchOutside(false)
                loadingDialog = this
            }
        }
        return loadingDialog
    }

    fun openDetail(data: AnthologyBean) {
        startActivity(Intent(requireContext(), AnthologyDetailActivity::class.java).apply {
            putExtra("data", data)
        })
    }

    // 打开合集说明文档链接
    fun openContentLink() {
        // The config lookup runs in lifecycleScope, so it is cancelled with the fragment; if there
        // is no link, nothing opens.
        lifecycleScope.launch {
            val data = ConfigManager.instance.getServerConfig()
            val link = data?.settings?.contentCollcetionDoc?.link
            if (link != null) {
                RouteNavigator.openWebUri(requireContext(), "", Uri.parse(link), -1)
            }
        }
    }

    fun showItemMenu(data: AnthologyBean) {

        // The menu has a single entry with id 1, the cancel-collect action.
        val list = arrayListOf(
            LibDialogCommonItemBean(
                1,
                name = this.resources.getString(R.string.collect_cancle)
            )
        )

        val dialog = ListDialog(requireActivity())

        dialog.showList(list) { dialogInterface, which ->
            dialogInterface.dismiss()
            // which indexes into list, so only a tap on the id 1 entry starts the toggle.
            if (list[which].id == 1) {
                dialog.dismiss()
                showLoadingDialog()
                // The loading dialog stays up until the view model calls back.
                viewModel.toggleCollect(data) {
                    dismissLoadingDialog()
                }
            }
        }
    }

    /**
     * Delivered on the main thread whatever thread posted it; every posted AnthologyBean reaches
     * the view model.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(collect: AnthologyBean) {
        viewModel.onCollectEvent(collect)
    }

    private fun onListLoaded(index: Int, len: Int, isRefresh: Boolean, hasMore: Boolean) {
        adapter.isUseEmpty(true)
        finishRefreshOrLoad(isRefresh)
        finishDataLoad(index, len, isRefresh, hasMore)
        if (isRefresh) {
            updateEmptyView()
        }
        if (viewModel.listType == AnthologyListType.LIST) {
            // The header is added only when the tip was not closed, the list has items and no
            // header exists yet. For example, a first page of 5 items adds it, a later refresh to
            // 0 items removes it, and after closing it never comes back.
            if (tipDismissed == false && viewModel.list.value?.isNotEmpty() == true && adapter.headerLayoutCount == 0) {
                adapter.addHeaderView(createHeaderView())
            } else if (viewModel.list.value.isNullOrEmpty()) {
                if (adapter.headerLayoutCount >= 0) {
                    adapter.removeAllHeaderView()
                }
            }
        }
    }

    fun onLoadError(errorCode: Int, errorMsg: String, isRefresh: Boolean) {
        adapter.isUseEmpty(true)
        finishRefreshOrLoad(isRefresh)
        showToast(RetrofitThrowable.resolveErrorMessage(errorCode, errorMsg))
        // A failed load-more only shows a toast, which keeps the rows already shown; the error
        // view replaces the list only on refresh.
        if (isRefresh) {
            showErrorView(errorCode, errorMsg)
        }
    }

    private fun updateEmptyView() {
        val type = viewModel.listType
        when (type) {
            AnthologyListType.LIST -> {
                statusViewProperty?.let {
                    val defIcon = R.mipmap.m_group_ic_circle_no
                    val defText = getString(R.string.empty_text_no_data)
                    it.showEmpty(defIcon, text = defText)
                }
            }
            AnthologyListType.COLLECT -> {
                // In the collection list a non-empty keyword means a search with no hits, so it
                // gets the search empty icon and text instead of the empty-collection ones.
                val hasKeyword = viewModel.keyword.isNotEmpty()
                val defIcon = if (hasKeyword) {
                    R.mipmap.bg_list_empty_search
                } else {
                    R.mipmap.bg_list_empty_collection
                }
                val defText = if (hasKeyword) {
                    R.string.text_search_list_empty
                } else {
                    GroupR.string.m_group_empty_no_data_anthology
                }
                statusViewProperty?.let {
                    it.showEmpty(defIcon, text = getString(defText))
                }
            }
        }
        // Both list types hide the status view button.
        statusViewProperty?.setButton("", View.GONE)
    }

    private fun createHeaderView(): View {
        // Inflated without a parent, because the adapter attaches it as a header.
        val view = LayoutInflater.from(requireContext()).inflate(GroupR.layout.m_group_layout_compilation_header, null)
        val tipTv = view.findViewById<AppCompatTextView>(GroupR.id.compilationTipTv)
        // The tip reads tip_1 followed by tip_2, and only the tip_2 part is the clickable link.
        val ssBuilder = SpannableStringBuilder(getString(GroupR.string.m_group_compilation_tip_1))
        // Setting tipDismissed stops onListLoaded from adding the header again.
        view.findViewById<AppCompatImageView>(GroupR.id.compilationTipClose).setOnClick {
            tipDismissed = true
            adapter.removeAllHeaderView()

        }
        val ss = SpannableString(getString(GroupR.string.m_group_compilation_tip_2))
        val linkColor = Color.parseColor("#FF7200")
        // Normal and pressed text both use linkColor, and a pressed background of 0 is a
        // transparent color.
        val span = TipSpan(linkColor, 0, this)
        span.setIsNeedUnderline(true)
        ss.setSpan(span, 0, ss.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        ssBuilder.append(ss)
        // Without LinkMovementMethod the TextView would not send touches to the span, so
        // onSpanClick would never fire.
        tipTv.movementMethod = LinkMovementMethod.getInstance()
        tipTv.text = ssBuilder
        return view
    }

    /**
     * Keeps a reference to the fragment so that a click can call openContentLink.
     */
    class TipSpan(linkColor: Int, pressedBgColor: Int, val fragment: AnthologyListFragment) : QMUITouchableSpan(linkColor, linkColor, pressedBgColor, pressedBgColor) {
        override fun onSpanClick(widget: View) {
            fragment.openContentLink()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onViewReady, so no events reach a fragment whose view is
        // gone.
        EventBus.getDefault().unregister(this)
    }

    companion object {
        /**
         * Stores type.v under "pageType", the key that listType reads back.
         */
        fun newInstance(type: AnthologyListType) = AnthologyListFragment().apply {
            arguments = Bundle().apply { putString("pageType", type.v) }
        }
    }

}
