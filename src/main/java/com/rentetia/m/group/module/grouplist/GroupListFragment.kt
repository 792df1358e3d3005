/*
 * Shows a paged list of groups whose query is chosen from a page type in the arguments: 1 lists
 * one user's groups, 2 is a keyword search, 3 filters by category, 4 asks for recommended groups,
 * and any other value sends no filter. onCreate picks the presenter and its query params.
 * createAdapter reads that presenter, so it relies on onCreate having run first. The presenter
 * reports back through the view callbacks, which update the adapter and placeholder. Keyword
 * changes arrive through receiveMessage or a fragment result listener, and join-state changes
 * arrive as EventBus events or as a result from the opened group page.
 */
package com.rentetia.m.group.module.grouplist

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.events.DateUpdateActionEvent
import com.rentetia.baselibrary.events.UpdateActionEnum
import com.rentetia.baselibrary.model.bean.ClassInfoBean
import com.rentetia.baselibrary.module.common.BaseCommonListFragment
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.m.group.R as GroupR
import com.rentetia.m.group.model.GroupInfoBean
import com.rentetia.m.group.model.GroupInfoEvent
import com.rentetia.m.group.module.find.DataCallback
import com.rentetia.m.group.module.grouplist.adapter.GroupListAdapter
import com.didi.drouter.annotation.Router
import com.qmuiteam.qmui.widget.QMUILoadingView
import org.greenrobot.eventbus.ThreadMode
import unnamed.BasePresenter
import unnamed.CommonEmptyViewHelper
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import unnamed.GroupExitDialogHelper
import unnamed.GroupItemListener
import com.rentetia.m.group.module.grouplist.mvpcontract.NormalGroupListPresenter as GroupListPresenter
import unnamed.GroupRouter
import unnamed.GroupListContract2 as IGroupListPresenter
import unnamed.ListPageView as IGroupListView
import unnamed.SensorsTracker
import com.rentetia.m.group.module.grouplist.mvpcontract.OwnerGroupListPresenter as UserGroupListPresenter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 描述：圈子列表fragment
 */
@Router(path = "/group/circle/list")
class GroupListFragment : BaseCommonListFragment(), IGroupListView {
    /**
     * 当前页面类型
     */
    private var pageType = 1
    /**
     * Assigned only at the end of createAdapter; every view callback that touches it relies on
     * createAdapter having run.
     */
    private lateinit var mAdapter: GroupListAdapter
    /**
     * Created on the first join click and dismissed in onDestroyView.
     */
    private var joinHelper: GroupExitDialogHelper? = null
    /**
     * Set in onCreate according to the page type; receiveMessage checks isInitialized before using
     * it.
     */
    lateinit var presenter: IGroupListPresenter

    override fun getListPresenter() = presenter
    /**
     * The current search keyword. It is copied to the adapter on each load, and on page type 1 a
     * non-empty value makes item and join clicks send the search tracking event.
     */
    private var keyword = ""
    /**
     * Called 500 ms after each successful data load.
     */
    var findCallback: DataCallback ?= null

    companion object {
        @JvmStatic
        fun newInstance(categoryInfoBean: ClassInfoBean?, pageType: Int, keyword: String?): GroupListFragment {
            val fragment = GroupListFragment()
            val bundle = Bundle()
            bundle.putInt("pGroupPage", pageType)
            keyword?.let {
                bundle.putString("pKeyword", it)
            }
            bundle.putSerializable("pCategory", categoryInfoBean)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun notifyMessage(msg: Any) {
        showToast(msg)
    }

    fun getCurrentPage(): Int {
        return presenter.pageIndex
    }

    /**
     * Turns the empty view back on and stops the loading indicator. Only a failed refresh shows
     * the error view and redraws the list, so a failed load-more keeps the rows already shown.
     */
    override fun onLoadError(errorCode: Int, errorMsg: String, isRefresh: Boolean) {
        mAdapter.isUseEmpty(true)
        finishLoading(isRefresh)
        showToast(RetrofitThrowable.resolveErrorMessage(errorCode, errorMsg))
        if (isRefresh) {
            showErrorView(errorCode, errorMsg)
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun getViewContext(): Context? {
        return context
    }

    override fun isLazyLoadEnabled(): Boolean {
        return true
    }

    /**
     * Only page type 1 passes the change on, wrapped as a CIRCLE_NUM_CHANGE event under
     * "bundleKeyDateChange"; every other page type drops it.
     */
    override fun notifyItemsChanged(changeNum: Int) {
        if (pageType == 1) { //用户的圈子页面，需要通知数量变化
            val bundle = Bundle()
            bundle.putSerializable("bundleKeyDateChange", DateUpdateActionEvent(UpdateActionEnum.CIRCLE_NUM_CHANGE, changeNum))
            callback?.onResult(bundle)
        }
    }

    override fun onDataLoaded(index: Int, len: Int, isRefresh: Boolean, hasMore: Boolean) {
        // Drops results that arrive after the fragment is detached, because showEmptyView calls
        // getString, which needs an attached context.
        if(!isAdded){
            return
        }
        mAdapter.key = keyword
        mAdapter.isUseEmpty(true)
        // The placeholder content is only set on a refresh, so it is ready before updateListData
        // may leave the list empty.
        if (isRefresh) {
            showEmptyView()
        }
        updateListData(index, len, isRefresh, hasMore)
        // Posted on the recycler view, so findCallback runs on the main thread half a second after
        // the list update.
        recyclerView.postDelayed({
            findCallback?.onDataChanged()
        }, 500)
    }

    /**
     * Picks the image and text by page type: 2 gets the search-empty image, and the other types
     * share the group-list image with their own string.
     */
    private fun showEmptyView() {
        placeholderView?.apply {
            when (pageType) {
                2 -> showEmpty(R.mipmap.bg_list_empty_search, text = getString(R.string.text_search_list_empty))
                3 -> showEmpty(R.mipmap.bg_list_empty_group_list, text = getString(GroupR.string.m_group_text_no_class_group))
                1 -> showEmpty(R.mipmap.bg_list_empty_group_list, text = getString(GroupR.string.m_group_text_empty_like_hole))
                else -> showEmpty(R.mipmap.bg_list_empty_group_list, text = getString(GroupR.string.m_group_text_yet_join_circle))
            }
            setButton("", 8)
        }

    }

    /**
     * Hides the empty view and redraws every row after a refresh; onDataLoaded and onLoadError
     * turn it back on.
     */
    override fun onRefreshComplete() {
        mAdapter.isUseEmpty(false)
        mAdapter.notifyDataSetChanged()
    }

    override fun createAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        // Built over the list returned by presenter.getGroups(), so the presenter must already
        // exist.
        val outerAdapter = GroupListAdapter(presenter.getGroups())
        // Must run before any placeholderView use below.
        initPlaceholderView()
        if (pageType == 1) {
            placeholderView?.let {
                (it as CommonEmptyViewHelper).setEmptyStyle()
            }
        }
        // The placeholder is attached as the adapter's empty view, which isUseEmpty then switches
        // on and off.
        outerAdapter.setEmptyView(placeholderView?.getView())
        outerAdapter.listener = object : GroupItemListener {
            override fun onItemClick(position: Int, groupInfoBean: GroupInfoBean) {
                // 1109：打开圈子页的请求码
                GroupRouter.openGroupIndexForResult(this@GroupListFragment, groupInfoBean.id, 1109)

                if (pageType == 1 && keyword.isNotEmpty()) {
                    SensorsTracker.trackEvent("others_page_search", "4", "2")
                }
            }

            override fun onJoinClick(
                position: Int,
                textView: AppCompatTextView,
                loadingView: QMUILoadingView
            ) {
                if (joinHelper == null) {
                    // activity!! throws if the fragment is no longer attached when the click
                    // arrives.
                    joinHelper = GroupExitDialogHelper(activity!!)
                }
                // Click positions count header rows, so headerLayoutCount is subtracted. For
                // example, with one header, position 3 gives item 2.
                mAdapter.getItem(position - outerAdapter.headerLayoutCount)?.let { item ->
                    joinHelper?.showLeaveConfirm(item.isJoined, object : GroupExitDialogHelper.ConfirmListener {
                        override fun onConfirm() {
                            // Disabling the text view and showing the spinner blocks repeat taps
                            // while presenter.joinGroup runs.
                            textView.isEnabled = false
                            textView.text = ""

                            loadingView.visibility = View.VISIBLE
                            loadingView.start()

                            presenter.joinGroup(item)
                        }
                    })

                    if (pageType == 1 && keyword.isNotEmpty()) {
                        SensorsTracker.trackEvent("others_page_search", "4", "2")
                    }
                }
            }
        }
        // mAdapter is set only after the listener and empty view are in place.
        mAdapter = outerAdapter
        return outerAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        // Keeps the empty view hidden until the first load result turns it on.
        mAdapter.isUseEmpty(false)
        // With no item animator, notifyItemRangeChanged redraws rows without change animations.
        recyclerView.itemAnimator = null
    }

    override fun notifyItemRangeChanged(index: Int, len: Int) {
        // The presenter passes data indices, so the header count is added. For example, index 2
        // with one header becomes adapter position 3.
        mAdapter.notifyItemRangeChanged(index + mAdapter.headerLayoutCount, len)
    }

    /**
     * Acts only on bundles with a "keyword" key, and only once onCreate has set the presenter. It
     * replaces the params with just the keyword and passes true, whereas onCreate and the result
     * listener pass false.
     */
    override fun receiveMessage(bundle: Bundle) {
        //搜索的关键字回调
        if (this::presenter.isInitialized && bundle.containsKey("keyword")) {
            keyword = bundle.getString("keyword", "")
            val params = hashMapOf<String, Any>()
            params["keyword"] = keyword
            presenter.setQueryParams(params, true)
            refreshLayout?.autoRefresh()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //圈子页返回后更新圈子信息
        if (resultCode == Activity.RESULT_OK && requestCode == 1109 && data != null) {
            val dataSerializableExtra = data.getSerializableExtra("key_params_group_info")
            (dataSerializableExtra as? GroupInfoBean)?.let {
                presenter.updateGroup(it)
            }
        }
    }

    fun providePresenter(): BasePresenter<*> {
        return presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registered before super.onCreate and unregistered in onDestroy, so events are received
        // for the fragment's whole lifetime, even without a view.
        EventBus.getDefault().register(this)
        super.onCreate(savedInstanceState)
        // Missing arguments give 0, which falls to the else branch: a GroupListPresenter with
        // empty params. This replaces the field's initial value of 1.
        pageType = arguments?.getInt("pGroupPage") ?: 0
        var params: HashMap<String, Any>? = null
        when (pageType) {
            2 -> {
                keyword = arguments?.getString("pKeyword") ?: ""
                params = hashMapOf()
                params["keyword"] = keyword
                presenter = GroupListPresenter(this)
            }
            1 -> {
                params = hashMapOf()
                val pUserId = arguments?.getString("pUserId") ?: 0
                params["userId"] = pUserId
                keyword = arguments?.getString("keyword") ?: ""
                params["keyword"] = keyword
                presenter = UserGroupListPresenter(this)
                // Keyed by this fragment's tag. A result writes the new keyword into the same
                // params map captured here, then reloads.
                this.setFragmentResultListener(tag ?: "") { key, bundle ->
                    keyword = bundle.getString("keyword", "")
                    params?.put("keyword", keyword)
                    presenter.setQueryParams(params ?: hashMapOf(), false)
                    refreshLayout?.autoRefresh()
                }
            }
            3 -> {
                val dataSerializableExtra = arguments?.getSerializable("pCategory")
                // A missing category, or one that is not a ClassInfoBean, leaves params null, so
                // the query runs with an empty map.
                if (dataSerializableExtra != null && dataSerializableExtra is ClassInfoBean) {
                    params = hashMapOf()
                    params["categoryId"] = dataSerializableExtra.id
                }
                presenter = GroupListPresenter(this)
            }
            4 -> {
                presenter = GroupListPresenter(this)
                params = hashMapOf()
                params["isRecommend"] = true
            }
            else -> {
                presenter = GroupListPresenter(this)
            }

        }
        // Lets the presenter follow this fragment's lifecycle.
        addLifecycleObserver(presenter)
        // Null params become an empty map, so each branch ends with the presenter holding a query.
        presenter.setQueryParams(params ?: hashMapOf(), false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Closes any open join or leave dialog so it does not outlive the view.
        joinHelper?.dismissDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: GroupInfoEvent) {
        //更新圈子的加入状态
        updateGroupJoined(event)
    }

    /**
     * Matches groups by id and changes only rows whose join state differs, redrawing each changed
     * row. Repeated ids are each updated.
     */
    private fun updateGroupJoined(newGroupBean: GroupInfoEvent) {
        presenter.getGroups().forEachIndexed { index, infoBean ->
            if (newGroupBean.id == infoBean.id && infoBean.isJoined != newGroupBean.isJoined) {
                infoBean.isJoined = newGroupBean.isJoined
                notifyItemRangeChanged(index, 1)
            }
        }
    }

}
