/*
 * Shows a searchable user list for picking one user. Tapping a row's follow area returns that user
 * in the "select_data" extra and finishes the activity, unless the user is blocked. The list data
 * lives in the presenter set in onCreate, which calls back through UserListView methods such as
 * showUserList, refreshItem and showLoadFailed. The hosting activity drives search through search
 * and updateSearchMode, which toggle refresh and load-more and pass the keyword and mode to the
 * presenter. Whether a keyword is active also picks the empty-view icon and text, and whether a
 * picked name is rewritten by highlightKeywords.
 */
package com.rentetia.moduleuser.module.relationship.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.module.common.BaseCommonListFragment
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.moduleuser.R
import com.rentetia.moduleuser.module.relationship.adapter.AtUserListAdapter
import kotlin.jvm.JvmStatic
import unnamed.BasePresenter
import unnamed.FollowListPresenter2
import unnamed.FormatUtils
import unnamed.GroupMemberSearchView
import unnamed.LoadingDialog
import unnamed.MessageDialog2
import unnamed.RelationshipUtil
import unnamed.Throttle
import unnamed.ToastUtils
import unnamed.UserListView
import com.rentetia.baselibrary.R as BaseR

class AtUserListFragment : BaseCommonListFragment(), UserListView {

    /**
     * This is lateinit, so getPresenter32 throws until setPresenter has run in onCreate.
     */
    private lateinit var presenter: GroupMemberSearchView

    /**
     * Created on the first block tip and reused afterwards.
     */
    var dialog: MessageDialog2? = null

    lateinit var mAdapter: AtUserListAdapter

    companion object {
        @JvmStatic
        fun newInstance(): AtUserListFragment {
            return AtUserListFragment()
        }
    }

    override fun createAdapter(): RecyclerView.Adapter<out RecyclerView.ViewHolder> {
        // The adapter is built over the presenter's item list, so presenter changes appear through
        // refreshList and refreshItem.
        mAdapter = AtUserListAdapter(getPresenter32().getItems())
        initPlaceholderView()
        mAdapter.setEmptyView(placeholderView?.getView())
        mAdapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            if (Throttle.tryAcquire() && view.id == R.id.followLayout) {
                val userInfo = adapter.getItem(position) as? SimpleUserInfo ?: return@OnItemChildClickListener
                if (RelationshipUtil.isBlocked(userInfo.blackRelationship)) {
                    showBlockTip(userInfo)
                } else {
                    // With an active keyword, the nickname is replaced by its highlighted form
                    // before the user is returned.
                    if (getPresenter32().getSearchKeyword().isNotBlank()) {
                        val highlightNick = FormatUtils.highlightKeywords(userInfo.nickName).toString()
                        userInfo.nickName = highlightNick
                    }
                    Intent().apply {
                        putExtra("select_data", userInfo)
                    }.also {
                        activity?.setResult(Activity.RESULT_OK, it)
                    }
                    activity?.finish()
                }
            }
        }
        // Child taps routed here open the user's detail through the presenter.
        mAdapter.setItemChildClickListener { adapter, view, position ->
            val userInfo = adapter?.getItem(position) ?: return@setItemChildClickListener
            getPresenter32().showUserDetail(userInfo as SimpleUserInfo)
        }
        return mAdapter
    }

    override fun getListPresenter(): BasePresenter<*> {
        return getPresenter32()
    }

    override fun showUserList(index: Int, len: Int, isRefresh: Boolean, hasMore: Boolean) {
        // The empty view is enabled only when the delivered length is zero.
        mAdapter.isUseEmpty(len == 0)
        updateEmptyView()

        updateListData(index, len, isRefresh, hasMore)
    }

    /**
     * 根据是否在搜索更新空布局的图标与文案
     */
    private fun updateEmptyView() {
        placeholderView?.apply {
            val placeholderIconRes = if (getPresenter32().getSearchKeyword().isBlank()) {
                R.mipmap.m_user_bg_list_empty_follow
            } else {
                BaseR.mipmap.bg_list_empty_search
            }
            val placeholderText = getString(
                if (getPresenter32().getSearchKeyword().isBlank()) {
                    R.string.m_user_empty_search
                } else {
                    BaseR.string.text_search_list_empty
                }
            )
            showEmpty(placeholderIconRes, text = placeholderText)
        }
        placeholderView?.setButton("", View.GONE)
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        recyclerView.itemAnimator?.apply {
            // A zero change duration stops change animations when single rows are refreshed.
            changeDuration = 0L
        }
    }

    override fun showMessage(any: Any) {
        showToast(any)
    }

    /**
     * 初始化占位图
     */
    override fun initPlaceholderView() {
        super.initPlaceholderView()
        val emptyIcon = placeholderView?.getView()?.findViewById<AppCompatImageView>(BaseR.id.emptyViewIcon)
        val params = emptyIcon?.layoutParams as? ConstraintLayout.LayoutParams
        // A vertical bias of 0.3 places the empty icon above the centre of its container.
        params?.verticalBias = 0.3f
        emptyIcon?.layoutParams = params
    }

    override fun refreshList() {
        mAdapter.notifyDataSetChanged()
    }

    override fun refreshItem(index: Int) {
        // index is a data position, so header rows are added. For example, index 2 with one header
        // notifies position 3.
        mAdapter.notifyItemChanged(index + mAdapter.headerLayoutCount)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter must be set here, before createAdapter or any other getPresenter32 call
        // reaches it.
        setPresenter(FollowListPresenter2(this))
        addLifecycleObserver(getPresenter32())
    }

    /**
     * 展示拉黑提示
     */
    override fun showBlockTip(simpleUserInfo: SimpleUserInfo) {
        //不是推荐关系
        if (!simpleUserInfo.isRecommend) {
            // Users not marked as recommended only get a toast.
            ToastUtils.show(R.string.m_user_be_block_tip2)
            return
        }
        // For recommended users a dialog asks first. Its action is re-set on every call so it
        // applies to this call's user, and confirming passes that user to updateUserDetail.
        if (null == dialog) {
            dialog = MessageDialog2(requireContext(), getString(R.string.m_user_be_block_tip), rightText = getString(BaseR.string.text_del))
        }

        dialog?.setRightClickAction { _, _ ->
            dialog?.dismiss()
            getPresenter32().updateUserDetail(simpleUserInfo)
        }
        dialog?.show()
    }

    override fun hideLoading() {
        loadingDialog?.dismiss()
    }

    override fun getViewContext(): Context? {
        return context
    }

    override fun showLoadFailed(errorCode: Int, errorMsg: String, isRefresh: Boolean) {
        // For this code the empty view is switched off and the list redrawn, with no toast, no
        // finishLoading and no error view.
        if (errorCode == -10086) {
            mAdapter.isUseEmpty(false)
            mAdapter.notifyDataSetChanged()
            return
        }

        val message = RetrofitThrowable.create(errorCode, errorMsg)
        showToast(message)
        finishLoading(isRefresh)
        // The error view replaces the list only for a failed refresh. A failed load-more just ends
        // loading after the toast.
        if (isRefresh) {
            showErrorView(errorCode, errorMsg)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Both dialogs are dismissed so neither stays showing after the view is gone.
        dialog?.dismiss()
        hideLoading()
    }

    override fun showLoading() {
        if (null == loadingDialog) {
            // Created once. Back can cancel it, but a touch outside cannot.
            loadingDialog = LoadingDialog(requireContext()).apply {
                setCancelable(true)
                setCanceledOnTouchOutside(false)
            }
        }
        loadingDialog?.show()
    }

    fun getPresenter32(): GroupMemberSearchView = presenter

    /**
     * 关键词搜索
     * @param   keyword   关键词
     * @param   isTextChanged   是否是输入框文字变化
     */
    fun search(keyword: String, isTextChanged: Boolean) {
        mAdapter.setKeyword(keyword)

        val canLoadOrRefresh = keyword.isNotBlank()
        // Refresh and load-more are enabled only for a non-blank keyword. For example, "a" enables
        // both, while "" or spaces disable both.
        setListRefreshOrLoadMore(canLoadOrRefresh, canLoadOrRefresh)
        getPresenter32().searchMembers(keyword, isTextChanged)
    }

    fun setPresenter(z: GroupMemberSearchView) {
        presenter = z
    }

    /**
     * 设置为搜索刷新模式
     */
    fun updateSearchMode(isSearchMode: Boolean) {
        // Entering search mode hides the empty view and disables refresh and load-more until
        // search enables them. Leaving clears the adapter keyword and re-enables both.
        if (isSearchMode) {
            mAdapter.isUseEmpty(false)
            setListRefreshOrLoadMore(enableLoadMore = false, enableRefresh = false)
        } else {
            mAdapter.setKeyword("")
            setListRefreshOrLoadMore(enableLoadMore = true, enableRefresh = true)
        }
        getPresenter32().setSearchMode(isSearchMode)
    }
}
