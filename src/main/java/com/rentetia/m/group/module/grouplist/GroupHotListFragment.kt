/*
 * Shows a list of recommended groups below a banner header, with a title bar that fades in as the
 * list scrolls. onCreate builds the presenter with the isRecommend query, and createAdapter then
 * wraps the presenter's group list. The first data load adds the banner header and a refresh
 * header built from the banner's views. Join taps open a confirm dialog whose GroupJoinCallback
 * calls the presenter. Join-state changes arrive through EventBus events and through results from
 * the group index page, and both update the shown rows in place.
 */
package com.rentetia.m.group.module.grouplist

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.rentetia.baselibrary.module.common.BaseCommonListFragment
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.m.group.R
import com.rentetia.m.group.model.GroupInfoBean
import com.rentetia.m.group.model.GroupInfoEvent
import com.rentetia.m.group.module.grouplist.adapter.GroupListAdapter
import com.didi.drouter.annotation.Router
import com.qmuiteam.qmui.widget.QMUILoadingView
import org.greenrobot.eventbus.ThreadMode
import unnamed.BasePresenter
import unnamed.GroupExitDialogHelper
import unnamed.GroupItemListener
import unnamed.GroupListContract2
import com.rentetia.m.group.module.grouplist.mvpcontract.NormalGroupListPresenter
import unnamed.GroupRouter
import unnamed.LanguageHelper
import unnamed.ListPageView
import unnamed.StatusBarUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.rentetia.baselibrary.R as BaseR
import com.rentetia.ui.R as UiR

@Router(path = "/group/circle/hot")
class GroupHotListFragment: BaseCommonListFragment(), ListPageView {

    private var headerView: View? = null
    /**
     * -1 means not measured yet. The scroll listener measures it lazily as the header height minus
     * the title bar height.
     */
    private var headerHeight: Int = -1
    private var bgView: AppCompatImageView? = null
    private var bannerView: AppCompatImageView? = null
    private var loadingView: AppCompatImageView? = null
    /**
     * Assigned in onCreate, and createAdapter reads its groups, so onCreate must run before the
     * adapter is created.
     */
    lateinit var presenter: GroupListContract2

    override fun getListPresenter() = presenter
    private var joinHelper: GroupExitDialogHelper? = null

    private lateinit var mAdapter: GroupListAdapter

    override fun onViewReady(view: View) {
        // Reports a top margin of 0 so the list starts under the transparent title bar rather than
        // below it.
        callback?.onResult(Bundle().apply {
            putInt("marginTop", 0)
        })
        super.onViewReady(view)
        // onCreate already registers, and EventBus throws on a second register, so this only
        // registers again when the view is rebuilt after onDestroyView unregistered it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        host?.findTitleBar()?.let {
            // Starts the title bar fully transparent over the banner. mutate keeps the alpha
            // change on this drawable instance only.
            it.rootView.background?.mutate()?.alpha = 0
            it.setLineVisible(false)
        }
        // Hides the empty view until the first load result arrives, so no placeholder flashes
        // during the initial load.
        mAdapter.isUseEmpty(false)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener(){

            // Running sum of dy, used as the list's scroll offset.
            private var scrollY = 0
            private var currentAlpha = 0f

            // Fades in the title bar while the header scrolls out of view
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollY += dy
                if (headerHeight != -1) {
                    // Alpha is the share of the header scrolled past, capped at 1. For example,
                    // with headerHeight 450 and scrollY 225 the alpha is 0.5, and the background
                    // alpha becomes 127.
                    val alpha = if (scrollY > headerHeight) 1f else scrollY * 1F/headerHeight.toFloat()
                    host?.findTitleBar()?.let {
                        it.rootView.background?.mutate()?.alpha = (alpha * 255).toInt()
                        // The icon and title change only when alpha crosses 0.7 in either
                        // direction, not on every scroll event.
                        if (currentAlpha < 0.7 && alpha >= 0.7) {
                            it.leftBackIcon.setImageResource(UiR.mipmap.ic_back_btn)
                            it.setTitle(R.string.m_group_title_hot_group)
                        } else if (currentAlpha >= 0.7 && alpha < 0.7) {
                            it.leftBackIcon.setImageResource(UiR.mipmap.icon_back_white)
                            it.setTitle("")
                        }
                    }
                    currentAlpha = alpha
                } else {
                    // Measures the header on the first scroll event and applies no fade on that
                    // event. A missing header leaves the value at -1, so measuring is tried again
                    // on the next event.
                    headerHeight = headerView?.measuredHeight ?: -1
                    if (headerHeight != -1) {
                        // Subtracts the title bar so the bar is opaque once the header's bottom
                        // reaches the bar's bottom. For example, a 600 header under a 150 bar
                        // gives 450.
                        headerHeight -= (host?.findTitleBar()?.rootView?.measuredHeight ?: 0)
                    }
                }
            }
        })
    }

    override fun onRefreshComplete() {

    }

    override fun notifyItemsChanged(changeNum: Int) {

    }

    override fun notifyItemRangeChanged(index: Int, len: Int) {
        // Presenter indices do not count header rows, so they are shifted by the header count to
        // get adapter positions.
        mAdapter.notifyItemRangeChanged(mAdapter.headerLayoutCount + index, len)
    }

    fun providePresenter(): BasePresenter<*>? {
        return presenter
    }

    override fun createAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        mAdapter = GroupListAdapter(presenter.getGroups(), 2)
        initPlaceholderView()
        mAdapter.setEmptyView(placeholderView?.getView())
        mAdapter.listener = object: GroupItemListener {

            override fun onItemClick(position: Int, groupInfoBean: GroupInfoBean) {
                // 1109: request code of the group index page
                GroupRouter.openGroupIndexForResult(this@GroupHotListFragment, groupInfoBean.id, 1109)
            }

            override fun onJoinClick(position: Int, textView: AppCompatTextView, loadingView: QMUILoadingView) {
                if (joinHelper == null) {
                    joinHelper = GroupExitDialogHelper(activity!!)
                }
                // The adapter position includes header rows, so the header count is subtracted to
                // read the data item.
                val groupInfoBean = mAdapter.getItem(position - mAdapter.headerLayoutCount) as GroupInfoBean
                // Passes the group's current joined state to the dialog helper. GroupJoinCallback
                // runs only when the user confirms.
                joinHelper?.showLeaveConfirm(
                    groupInfoBean.isJoined,
                    GroupJoinCallback(textView, loadingView, this@GroupHotListFragment, groupInfoBean)
                )
            }
        }
        // Keeps the list content in place while the refresh header is pulled.
        refreshLayout?.setEnableHeaderTranslationContent(false)
        return mAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    }

    override fun onDataLoaded(index: Int, len: Int, isRefresh: Boolean, hasMore: Boolean) {
        // Enables the empty view now that a load result exists.
        mAdapter.isUseEmpty(true)
        if (isRefresh) {
            // On refresh, sets the placeholder to the empty-groups message and hides its button.
            showEmptyView()
        }
        var initHeader = false
        // The header is added only once, on the first load. The refresh header reuses bgView,
        // bannerView and loadingView, which only exist after getOrCreateHeaderView has inflated
        // them.
        if (mAdapter.headerLayoutCount <= 0) {
            initHeader = true
            mAdapter.addHeaderView(getOrCreateHeaderView())
            context?.let {
                val refreshHeader = HotGroupHeaderView(it, null, bgView = bgView, bannerView = bannerView, loadingView = loadingView)
                refreshLayout?.setRefreshHeader(refreshHeader)
            }
        }
        updateListData(index, len, isRefresh, hasMore)
        if (initHeader) {
            // Shows the white back icon, which suits the transparent title bar over the banner.
            host?.findTitleBar()?.leftBackIcon?.setImageResource(UiR.mipmap.icon_back_white)
        }
    }

    override fun notifyMessage(msg: Any) {
        showToast(msg)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles the result of the group index page opened from onItemClick. It updates the local
        // group and then posts the update to other listeners.
        if (Activity.RESULT_OK == resultCode && requestCode == 1109) {
            data?.getSerializableExtra("key_params_group_info")?.let {
                if (it is GroupInfoBean) {
                    presenter.updateGroup(it)
                    presenter.postGroupUpdate(it)
                }
            }
        }
    }

    override fun onLoadError(errorCode: Int, errorMsg: String, isRefresh: Boolean) {
        mAdapter.isUseEmpty(true)
        // A failed load still ends the loading state. The error view is shown only on refresh, and
        // the adapter is then redrawn to show it.
        finishLoading(isRefresh)
        showToast(RetrofitThrowable.create(errorCode, errorMsg))
        if (isRefresh) {
            showErrorView(errorCode, errorMsg)
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registers before super, and the registration is kept across view recreation until
        // onDestroyView.
        EventBus.getDefault().register(this)
        super.onCreate(savedInstanceState)
        val hashMap = hashMapOf<String, Any>()
        hashMap["isRecommend"] = true
        presenter = NormalGroupListPresenter(this)
        // The presenter is registered as a lifecycle observer of this fragment.
        addLifecycleObserver(presenter)

        presenter.setQueryParams(hashMap, false)
    }

    private fun showEmptyView() {
        placeholderView?.let {
            it.showEmpty(BaseR.mipmap.bg_list_empty_group_list, text = getString(R.string.m_group_text_yet_join_circle))
            it.setButton("", View.GONE)
        }
    }

    fun getOrCreateHeaderView(): View? {
        if (null == headerView) {
            // Inflated once and cached, so later loads and the refresh header share the same
            // views.
            val view = LayoutInflater.from(context).inflate(R.layout.m_group_layout_hot_header, null)
            bgView = view.findViewById(R.id.bgView)
            bannerView = view.findViewById(R.id.bannerView)
            loadingView = view.findViewById(R.id.loadingView)
            (loadingView?.layoutParams as ConstraintLayout.LayoutParams).topMargin = StatusBarUtils.getStatusBarHeight(view.context)
            // Picks the Chinese or the English banner image according to the current language.
            val bgResRepository = if (LanguageHelper.isChinese()) R.mipmap.m_group_hot_banner_ch else R.mipmap.m_group_hot_banner_en
            view.findViewById<AppCompatImageView>(R.id.bannerView).setImageResource(bgResRepository)
            headerView = view
        }
        return headerView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismisses any open join dialog so it does not outlive the view, and ends event delivery
        // until onViewReady registers again.
        joinHelper?.dismissDialog()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, so the adapter can be notified directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: GroupInfoEvent) {
        updateJoinState(event)
    }

    private fun updateJoinState(newGroupBean: GroupInfoEvent) {
        presenter.getGroups().forEachIndexed { index, groupInfoBean ->
            if (newGroupBean.id == groupInfoBean.id  && groupInfoBean.isJoined != newGroupBean.isJoined) {
                groupInfoBean.isJoined = newGroupBean.isJoined
                notifyItemRangeChanged(index, 1)
            }
        }
    }
    override fun getViewContext(): Context? {
        return context
    }

    companion object
}
