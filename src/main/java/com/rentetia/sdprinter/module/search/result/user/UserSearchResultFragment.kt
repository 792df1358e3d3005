/*
 * Shows user search results for a keyword and lets the user open a profile or follow and unfollow
 * people from the list. The presenter owns the result list, and the adapter is built over that
 * same list, so loaded data shows up after the presenter calls back through onLoadSuccess or
 * onLoadFailed. The presenter is created in onCreate, and createAdapter reads it, so the adapter
 * can only be built after onCreate. Relation changes posted on the default EventBus patch matching
 * rows in place, and registration lasts from onCreate to onDestroy.
 */
package com.rentetia.sdprinter.module.search.result.user

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.account.model.UserInfoBean
import com.rentetia.baselibrary.module.common.BaseCommonListFragment
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.sdprinter.R
import com.rentetia.sdprinter.module.izone.IZoneActivity
import com.rentetia.sdprinter.module.search.result.user.adapter.UserListAdapter
import com.rentetia.sdprinter.module.search.result.user.mvpcontract.UserSearchResultPresenter
import org.greenrobot.eventbus.ThreadMode
import unnamed.BasePresenter
import unnamed.ClickUtils
import unnamed.CommonEmptyViewHelper
import org.greenrobot.eventbus.EventBus
import unnamed.FragmentDefaults
import unnamed.LoginChecker
import org.greenrobot.eventbus.Subscribe
import unnamed.RelationChangeEvent
import unnamed.UserSearchResultContract

class UserSearchResultFragment : BaseCommonListFragment(), UserSearchResultContract.View {

    lateinit var mAdapter: UserListAdapter

    lateinit var presenter: UserSearchResultContract.Presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The first search starts before the presenter is stored in the field. A missing keyword
        // argument becomes an empty string.
        val presenter = UserSearchResultPresenter(this)
        presenter.search(arguments?.getString("keyword", "") ?: "")
        this.presenter = presenter
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    fun isAutoLoad(): Boolean {
        return true
    }

    fun getHostContext(): Context? {
        return context
    }

    override fun receiveMessage(bundle: Bundle) {
        // A new keyword can arrive before onCreate has set the presenter. In that case the message
        // is dropped instead of touching an uninitialized lateinit.
        if (this::presenter.isInitialized && bundle.containsKey("keyword")) {
            presenter.search(bundle.getString("keyword", ""))
            refreshLayout?.autoRefresh()
        }
    }

    fun isRefreshEnabled(): Boolean {
        return FragmentDefaults.isRefreshEnabled(this)
    }

    override fun getListPresenter(): BasePresenter<*> = presenter

    override fun createAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        initPlaceholderView()
        // The adapter wraps the presenter's list directly, so rows reflect whatever the presenter
        // loads into it.
        val adapter = UserListAdapter(presenter.getDataList())
        adapter.emptyView = placeholderView?.getView()
        adapter.setOnItemChildClickListener { adapter, view, position ->
            if (!ClickUtils.isClickAllowed()) {
                return@setOnItemChildClickListener
            }
            // Positions that do not hold a SimpleUserInfo are ignored.
            val data = adapter.getItem(position) as? SimpleUserInfo ?: return@setOnItemChildClickListener
            when (view.id) {
                R.id.cl_user_item -> {
                    IZoneActivity.start2(
                        this,
                        UserInfoBean(
                            userId = data.userId,
                            nickName = data.nickName,
                            avatarUrl = data.avatarUrl,
                            introduction = data.introduction,
                            relationship = data.relationship,
                            blackRelationship = data.blackRelationship
                        )
                    )
                }
            }
        }
        mAdapter = adapter
        // This listener is fired by the adapter's follow button after it has already switched to
        // its loading state.
        adapter.setChildClickListener { itemAdapter, _, position ->
            if (!LoginChecker.checkLogin(requireActivity(), 3)) {
                // Rebinding the row makes convert stop the spinner and restore the button, undoing
                // the loading state the click started.
                itemAdapter.notifyItemChanged(position)
                return@setChildClickListener
            }
            presenter.toggleFollow(position)
        }
        @Suppress("UNCHECKED_CAST")
        return mAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    }

    /**
     * While results for a new keyword load, the empty view is switched off so the old "no results"
     * placeholder does not flash.
     */
    override fun onKeywordChanged() {
        if (this::mAdapter.isInitialized) {
            mAdapter.isUseEmpty(false)
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun onLoadFailed(code: Int, errorMsg: String, refresh: Boolean) {
        // The callback can arrive after the view is gone, and touching views then would fail.
        if (isViewDestroyed()) {
            return
        }
        mAdapter.isUseEmpty(true)
        finishLoading(refresh)
        showToast(RetrofitThrowable.create(code, errorMsg))
        // The error placeholder replaces the list only for a refresh; a failed page load keeps the
        // rows already shown.
        if (refresh) {
            showErrorView(code, errorMsg)
        }
        mAdapter.notifyDataSetChanged()
    }

    override fun showMessage(msg: Any) {
        showToast(msg)
    }

    override fun notifyItemChanged(index: Int) {
        mAdapter.notifyItemChanged(index)
    }

    override fun onLoadSuccess(position: Int, total: Int, refresh: Boolean, hasMore: Boolean) {
        mAdapter.isUseEmpty(true)
        if (refresh) {
            // The highlight keyword is updated only on refresh, because paged loads keep the same
            // query.
            mAdapter.keyword = presenter.getKeyword()
            showEmptyView()
        }
        updateListData(position, total, refresh, hasMore)
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        // The empty view stays hidden until the first load result turns it back on in
        // onLoadSuccess or onLoadFailed.
        mAdapter.isUseEmpty(false)
    }

    private fun showEmptyView() {
        val emptyHelper = placeholderView
        if (emptyHelper != null) {
            val title = getString(R.string.empty_list_title_search)
            emptyHelper.showEmpty(R.drawable.ic_empty_search, text = title)
            (emptyHelper as? CommonEmptyViewHelper)?.setDescription("", View.GONE)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RelationChangeEvent) {
        // Rows are matched with indexOf, which uses the element's equals against the event's user.
        // The row is rebound only when the relationship value really differs.
        val index = presenter.getDataList().indexOf(event.userInfo)
        if (index != -1) {
            val info = presenter.getDataList()[index]
            if (info.relationship != event.userInfo.relationship) {
                info.relationship = event.userInfo.relationship
                mAdapter.notifyItemChanged(index)
            }
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(keyword: String, modeler: Boolean?): UserSearchResultFragment {
            return UserSearchResultFragment().apply {
                arguments = Bundle().apply {
                    putString("keyword", keyword)
                    // The modeler flag is stored only when given, so readers see it as absent
                    // rather than false.
                    if (modeler != null) putBoolean("key_modeler", modeler)
                }
            }
        }

    }

}
