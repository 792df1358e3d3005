/*
 * Shows one tab's group models in a two-column staggered grid and lets the user pick a model, open
 * an author's profile or like a model. The tab comes from the "tab" argument and is handed to the
 * fragment-scoped GroupListViewModel in onCreate. onLazyLoad subscribes to that view model's list,
 * like, toast and join states, and private companion handlers pass each one to a fragment method.
 * Refresh and load-more go to the view model's paging. Picks go to a SliceModelViewModel scoped to
 * the hosting activity.
 */
package com.rentetia.modulemodel.module.slicepick

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.base.NetListLiveData
import com.rentetia.baselibrary.base.ToastMsg
import com.rentetia.baselibrary.module.common.BaseCommonListFragment
import com.rentetia.baselibrary.weight.CustomStaggeredGridLayoutManager
import com.rentetia.baselibrary.weight.LikeIndex
import com.rentetia.baselibrary.weight.SVGLikeView
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.model.TAB
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import unnamed.AccountDeletionDialogManager
import unnamed.BasePresenter
import unnamed.FormatUtils
import unnamed.GroupListViewModel
import unnamed.MessageDialog2
import unnamed.RelationshipUtil
import unnamed.SliceModelViewModel
import unnamed.StaggeredGridItemDecoration
import unnamed.Throttle
import unnamed.UserProfileNavigator

class TabModelListFragment : BaseCommonListFragment() {

    /**
     * Lazy, so the arguments are first read in onCreate; a missing or non-TAB value falls back to
     * UPLOAD.
     */
    private val tab : TAB by lazy {  readTabArgument() }

    /**
     * Activity-scoped, so every fragment of the same activity that asks for SliceModelViewModel
     * gets this instance; it is created on the first item click that needs it.
     */
    private val addModeListViewModel by lazy { createAddModeListViewModel() }

    /**
     * Owns groupList, which the adapter renders directly, so paging results here are what the grid
     * shows.
     */
    val sliceModelViewModel: GroupListViewModel by viewModels()
    /**
     * Assigned in createAdapter; receiveMessage, onPageLoaded, onLoadError and toggleLike all
     * assume that has already run.
     */
    lateinit var mAdapter: SliceModelPickAdapter
    /**
     * Holds only the most recent dialog; each showDeleteDialog call replaces it.
     */
    private var dialog: Dialog? = null

    /**
     * The observers use the fragment itself as lifecycle owner.
     */
    override fun onLazyLoad() {
        sliceModelViewModel.listState
            .observe(this) { data ->
                onNetListChanged(this, data)
            }

        sliceModelViewModel.likeState
            .observe(this) { triple ->
                onLikeTriple(this, triple)
            }

        sliceModelViewModel.toast
            .observe(this) { msg ->
                onToastMsg(this, msg)
            }

        // joinState carries (isDelete, model), which becomes a delete or cancel-collection dialog.
        sliceModelViewModel.joinState
            .observe(this) { pair ->
                onDeleteStateChanged(this, pair)
            }

        // For SEARCH the base lazy load is skipped and both gestures stay off until receiveMessage
        // gets a non-empty keyword.
        if (tab == TAB.SEARCH) {
            refreshLayout?.setEnableRefresh(false)
            refreshLayout?.setEnableLoadMore(false)
        } else {
            super.onLazyLoad()
        }
    }

    override fun isLazyLoadEnabled(): Boolean {
        return true
    }

    override fun getListPresenter(): BasePresenter<*>? {
        return null
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        // Adds the 5 dp and 7 dp spacing decoration before handing back a vertical layout with two
        // spans.
        recyclerView.addItemDecoration(StaggeredGridItemDecoration(QMUIDisplayHelper.dpToPx(5), QMUIDisplayHelper.dpToPx(7)))
        return CustomStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
    }

    override fun createAdapter(): RecyclerView.Adapter<*> {
        // The adapter shares the view model's list, and its tab is read back as adapter.tab in
        // onItemChildClick.
        val pickAdapter = SliceModelPickAdapter(sliceModelViewModel.groupList, tab)
        initPlaceholderView()
        // The placeholder must exist before its view can become the adapter's empty view.
        pickAdapter.emptyView = placeholderView?.getView()
        pickAdapter.onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // Also passes the concrete pickAdapter so the handler can read its tab.
                onItemChildClick(pickAdapter, this@TabModelListFragment, adapter, view, position)
            }
        }
        mAdapter = pickAdapter

        // With no item animator, notifyDataSetChanged and in-place like updates redraw without
        // change animations.
        recyclerView.itemAnimator = null
        mAdapter.bindToRecyclerView(recyclerView)
        return mAdapter
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        // Hides the empty view until the first result, so the placeholder doesn't flash before
        // data arrives; onPageLoaded and onLoadError turn it back on.
        mAdapter.isUseEmpty(false)
    }

    override fun refreshData() {
        sliceModelViewModel.reloadFirstPage()
    }

    override fun loadMoreData() {
        sliceModelViewModel.loadNextPage()
    }

    override fun receiveMessage(bundle: Bundle) {
        // mAdapter and refreshLayout belong to the view, so messages that arrive after it is gone
        // are dropped.
        if (isViewDestroyed()) {
            return
        }
        if (bundle.containsKey("keyword")) {
            val keyword = bundle.getString("keyword") ?: ""
            // An empty keyword clears the search, hides the empty view and footers and turns off
            // both gestures without a new request. A non-empty one is stored before autoRefresh,
            // so the reload uses the new keyword.
            if (keyword.isEmpty()) {
                sliceModelViewModel.updateKeyword(keyword)
                mAdapter.setKeyword(keyword)
                mAdapter.isUseEmpty(false)
                mAdapter.removeAllFooterView()
                mAdapter.notifyDataSetChanged()
                refreshLayout?.setEnableRefresh(false)
                refreshLayout?.setEnableLoadMore(false)
            } else {
                mAdapter.setKeyword(keyword)
                sliceModelViewModel.updateKeyword(keyword)
                mAdapter.notifyDataSetChanged()
                refreshLayout?.setEnableRefresh(true)
                refreshLayout?.autoRefresh()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onLazyLoad registers observers, and it forces the lazy tab read.
        sliceModelViewModel.switchTab(tab)
    }

    private fun createAddModeListViewModel(): SliceModelViewModel {
        return activityViewModels<SliceModelViewModel>().value
    }

    private fun readTabArgument(): TAB {
        val mArguments = arguments
        // The safe cast turns a wrong-typed value into null, so it also yields UPLOAD.
        return (mArguments?.getSerializable("tab") as? TAB) ?: TAB.UPLOAD
    }

    fun deleteModel(model: GroupModelSimpleBean<SimpleUserInfo>) {
    }

    /**
     * When isDelete is true there is a single acknowledge button; otherwise the left button only
     * dismisses and the right one calls deleteModel. Nothing is shown if the fragment has no
     * context.
     */
    private fun showDeleteDialog(isDelete: Boolean, model: GroupModelSimpleBean<SimpleUserInfo>) {
        context?.let {
            if (isDelete) {
                dialog = MessageDialog2(it,
                        resources.getString(R.string.m_model_has_deleted),
                        "",
                        null,
                        null,
                        resources.getString(com.rentetia.baselibrary.R.string.got_it),
                DialogInterface.OnClickListener { dialog: DialogInterface, which: Int ->
                    dialog.dismiss()
                    deleteModel(model)
                })
            } else {
                dialog = MessageDialog2(it,
                        resources.getString(R.string.m_model_error_cancel_collection),
                        "",
                leftClickListener = DialogInterface.OnClickListener { dialog: DialogInterface, which: Int ->
                    dialog.dismiss()
                },
                rightClickListener = DialogInterface.OnClickListener { dialog: DialogInterface, which: Int ->
                    dialog.dismiss()
                    deleteModel(model)
                })
            }
            dialog?.show()
        }
    }

    /**
     * index and len mark the range passed to updateListData. Configuring the empty placeholder on
     * refresh matters only when the list ends up empty.
     */
    private fun onPageLoaded(index: Int, len: Int, isRefresh: Boolean, hasMore: Boolean) {
        mAdapter.isUseEmpty(true)
        if (isRefresh) {
            showEmptyView()
        }
        updateListData(index, len, isRefresh, hasMore)
        if (isRefresh) {
           // For SEARCH, a refresh that returns nothing disables both gestures. For example, len 0
           // gives false for both, and len 12 enables both.
           if (tab == TAB.SEARCH) {
               refreshLayout?.setEnableRefresh(len > 0)
               refreshLayout?.setEnableLoadMore(len > 0)
           }
            // A refresh replaces the list, so the grid jumps back to the top.
            recyclerView.scrollToPosition(0)
        }
    }

    private fun showEmptyView() {
        // COLLECTION, SEARCH, HOT and PURCHASE each get their own image and text; UPLOAD and every
        // other tab use the "no uploaded data" text.
        when (tab) {
            TAB.COLLECTION -> {
                placeholderView?.showEmpty(
                    com.rentetia.baselibrary.R.mipmap.bg_list_empty_collection,
                    text = getString(R.string.m_model_empty_text_no_data_collection)
                )

            }

            TAB.SEARCH -> {
                placeholderView?.showEmpty(
                    com.rentetia.baselibrary.R.mipmap.bg_list_empty_search,
                    text = getString(com.rentetia.baselibrary.R.string.text_search_list_empty)
                )
            }

            TAB.HOT -> {
                placeholderView?.showEmpty(
                    com.rentetia.baselibrary.R.mipmap.bg_list_empty_share_model,
                    text = getString(R.string.m_model_empty_text_no_data)
                )
            }
            TAB.PURCHASE -> {
                placeholderView?.showEmpty(
                    com.rentetia.baselibrary.R.mipmap.bg_list_empty_share_model,
                    text = getString(R.string.m_model_purchase_empty)
                )
            }

            else -> {
                placeholderView?.showEmpty(
                    com.rentetia.baselibrary.R.mipmap.bg_list_empty_share_model,
                    text = getString(R.string.m_model_empty_text_no_data_uploaded)
                )
            }
        }
        // An empty label and GONE hide the placeholder's button for every tab.
        placeholderView?.setButton("", View.GONE)
    }

    /**
     * The toast appears for every failure. Only a failed refresh swaps in the error view, and
     * notifyDataSetChanged makes the adapter redraw it.
     */
    private fun onLoadError(errorCode: Int, errorMsg: String?, isRefresh: Boolean) {
        mAdapter.isUseEmpty(true)
        finishLoading(isRefresh)
        showToast(RetrofitThrowable.resolveErrorMessage(errorCode, errorMsg ?: ""))
        if (isRefresh) {
            showErrorView(errorCode, errorMsg ?: "")
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Flips the like flag and count on the model itself, then patches only the visible row; an
     * off-screen row shows the new values when it is next bound.
     */
    private fun toggleLike(
        model: GroupModelSimpleBean<SimpleUserInfo>,
        position: Int,
        isAnim: Boolean
    ) {
        if (model.isLike) {
            model.isLike = false
            model.likeNum = model.likeNum - 1
            // Clamps the count, so unliking a model whose count is already 0 leaves it at 0
            // instead of -1.
            if (model.likeNum < 0) {
                model.likeNum = 0
            }
        } else {
            model.isLike = true
            model.likeNum = model.likeNum + 1
        }
        val holder = recyclerView
            .findViewHolderForAdapterPosition(position + mAdapter.headerLayoutCount)
        holder?.itemView?.let {
            (it.findViewById<SVGLikeView?>(R.id.m_model_modelLike))?.setLikeState(
                model.isLike,
                isAnim,
                LikeIndex.LIKE_COMMENT
            )
            val modelLikeNum = it.findViewById<AppCompatTextView>(R.id.m_model_modelLikeNum)
            // A zero count shows no text rather than "0".
            modelLikeNum.text = if (model.likeNum == 0) {
                ""
            } else {
                FormatUtils.formatCountNullable(model.likeNum)
            }
            val tvLikeNumBgColorRes =
                if (model.isLike) com.rentetia.ui.R.color.c_FF3764
                else com.rentetia.ui.R.color.dn_black_999999
            modelLikeNum.setTextColor(ContextCompat.getColor(requireContext(), tvLikeNumBgColorRes))
        }
    }

    companion object Factory {

        /**
         * Writes the tab under the same "tab" key that readTabArgument reads.
         */
        @JvmStatic
        fun createInstance(tab: TAB): TabModelListFragment {
            val fragment = TabModelListFragment()
            val bundle = Bundle()
            bundle.putSerializable("tab", tab)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Only Success and Error states change the grid; any other state is ignored.
         */
        private fun onNetListChanged(
            fragment: TabModelListFragment, data: NetListLiveData
        ) {
            when (data) {
                is NetListLiveData.Success -> {
                    fragment.onPageLoaded(data.index, data.len, data.isRefresh, data.hasMore)
                }

                is NetListLiveData.Error -> {
                    fragment.onLoadError(data.errorCode, data.errorMsg, data.isRefresh)
                }
                else -> {}
            }
        }

        /**
         * The triple holds (model, data position, whether to animate).
         */
        private fun onLikeTriple(
            fragment: TabModelListFragment, triple: Triple<GroupModelSimpleBean<SimpleUserInfo>, Int, Boolean>
        ) {
            fragment.toggleLike(triple.first, triple.second, triple.third)
        }

        private fun onToastMsg(fragment: TabModelListFragment, msg: ToastMsg) {
            fragment.showToast(msg.msg)
        }

        private fun onDeleteStateChanged(
            fragment: TabModelListFragment, pair: Pair<Boolean, GroupModelSimpleBean<SimpleUserInfo>>
        ) {
            fragment.showDeleteDialog(pair.first, pair.second)
        }

        /**
         * Checks run in order: type check, throttle, then the clicked view id. For the main
         * layout, PURCHASE only posts the bean to the shared live data. Otherwise a revoked
         * account gets the deletion dialog, a model count of 0 gets a toast, and on SEARCH a
         * blocked author is refused; only after all of these is the model selected and fetched.
         */
        private fun onItemChildClick(
            adapter: SliceModelPickAdapter,
            fragment: TabModelListFragment,
            clickedAdapter: BaseQuickAdapter<*, *>,
            view: View,
            i: Int
        ) {
            val item = clickedAdapter.getItem(i)
            if (item is GroupModelSimpleBean<*>) {
                // Generic types are erased, so the is-check cannot confirm the type argument and
                // this cast is unchecked.
                val bean = item as GroupModelSimpleBean<SimpleUserInfo>
                if (!Throttle.canClick()) {
                    return
                }
                when (view.id) {
                    R.id.modelItemLayout -> {
                        if (adapter.tab == TAB.PURCHASE) {
                            fragment.addModeListViewModel.sharedGroupLiveData().value = bean
                            return
                        }
                        if (LoginConstant.userInfo?.isRevoke == true) {
                            fragment.activity?.let {
                                AccountDeletionDialogManager.show(it, fragment.requireActivity())
                                return
                            }
                            return
                        }
                        if (bean.modelCount == 0) {
                            fragment.showToast(
                                fragment.getString(R.string.m_model_has_deleted)
                            )
                            return
                        }
                        if (adapter.tab == TAB.SEARCH) {
                            // A null author or relationship is treated as 0 before the block
                            // check.
                            if (RelationshipUtil.isBlockRelation(bean.authorInfo?.blackRelationship ?: 0)) {
                                fragment.showToast(com.rentetia.libuser.R.string.lib_user_tips_have_been_blocked)
                                return
                            }
                        }
                        // Reads the id from mAdapter.data[i], the same list the item came from,
                        // and passes it to both selectModel and fetchModel.
                        fragment.addModeListViewModel.selectModel(
                            (fragment.mAdapter.data[i] as GroupModelSimpleBean<*>).id
                        )
                        fragment.addModeListViewModel.fetchModel(
                            (fragment.mAdapter.data[i] as GroupModelSimpleBean<*>).id
                        )
                    }

                    R.id.m_model_authorAvatar -> {
                        UserProfileNavigator.openUserHomePage(fragment.context, bean.authorInfo)
                    }

                    R.id.modelLikeActionLayout -> {
                        if (RelationshipUtil.isBlockRelation(bean.authorInfo?.blackRelationship ?: 0)) {
                            fragment.showToast(com.rentetia.libuser.R.string.lib_user_tips_have_been_blocked)
                            return
                        }
                        // Passes the data position to the view model; any triple it later posts to
                        // likeState reaches toggleLike.
                        fragment.sliceModelViewModel.toggleLike(i)
                    }
                }
            }
        }
    }
}
