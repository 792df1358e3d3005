/*
 * Shows a paged list of recommended users to follow, with follow buttons, subject links and a link
 * to the user's follow list. FollowRecPresenter owns the data list and the network calls. The
 * activity only renders that list and reacts to the presenter's callbacks: onDataChanged,
 * onLoadFailed, onItemRangeChanged and showError. Setup order matters: initView() creates the
 * presenter, super.initView() then builds the adapter over the presenter's list through
 * createAdapter(), and onAfterCreate() finally starts the presenter. Follow taps are login-gated
 * here and then handed to presenter.toggleFollow(), which reports back with a row update.
 */
package com.rentetia.sdprinter.module.homepage.rec.user

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.common.HomeTabIndex
import com.rentetia.baselibrary.module.common.CommonActivity
import com.rentetia.baselibrary.module.common.CommonListActivity
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libuser.model.bean.RecommendUserInfoBean
import com.rentetia.libuser.model.bean.UserSubject
import com.rentetia.libuser.model.bean.UserSubjectType
import com.rentetia.m.group.module.post.PostDetailActivity
import com.rentetia.sdprinter.R
import com.rentetia.sdprinter.module.homepage.rec.user.mvpcontact.FollowRecPresenter
import com.qmuiteam.qmui.widget.QMUILoadingView
import unnamed.AccountManager
import unnamed.ClickUtils
import org.greenrobot.eventbus.EventBus
import unnamed.FollowContract
import unnamed.FollowRecAdapter
import unnamed.GroupRouter
import unnamed.LazyClickListener
import unnamed.BasePresenter
import unnamed.LoginChecker
import unnamed.BaseView2
import unnamed.ScreenUtil
import com.rentetia.moduleuser.module.follow.FollowFragment
import unnamed.RouteNavigator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import unnamed.clickWithValid
import unnamed.dp2px

/**
 * 推荐关注Activity
 */
class FollowRecActivity : CommonListActivity(), FollowContract.View {

    /**
     * Assigned in initView() before super.initView(); getMvpPresenter(), getPresenter() and createAdapter() all read it, and reading a lateinit
     * before assignment throws.
     */
    lateinit var presenter: FollowContract.Presenter
    private lateinit var mAdapter: FollowRecAdapter

    override fun getLayoutId(): Int = R.layout.m_group_follow_rec
    /**
     * Returns the same presenter instance as getPresenter(), typed as BaseView2.
     */
    fun getMvpPresenter(): BaseView2? {
        return presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getHostContext(): Context {
        return this
    }

    override fun initView() {
        // The presenter must exist before super.initView(), because createAdapter() passes presenter.getDataList() to
        // the adapter.
        presenter = FollowRecPresenter(this).also {
            addLifecycleObserver(it)
        }
        super.initView()
        recyclerView.setAnimation(null)
        initTitleBar()

        // If titleBar is null, the line and title setup is skipped.
        titleBar?.run {
            setLineVisible(true)
            setTitle(R.string.text_follow_rec_tip_title)
        }

        findViewById<View>(R.id.moreTV).clickWithValid {
            // Stays 0 when AccountManager.UserSession.getAdminInfo() is null.
            var userId: Long = 0
            AccountManager.UserSession.getAdminInfo()?.base?.run {
                userId = this.userId
            }
            val bundle = Bundle()
            bundle.putLong("user_id", userId)
            bundle.putBoolean("is_follow", true)
            // Opens FollowFragment inside CommonActivity with an empty title, passing the user id
            // and is_follow = true in the bundle.
            CommonActivity.startFromActivity(this@FollowRecActivity, "", FollowFragment::class.java, bundle)
        }
        setEnableRefreshAndLoadMore(true, true)
    }

    override fun getPresenter(): BasePresenter<*>? {
        return presenter
    }

    override fun onItemRangeChanged(start: Int, itemCount: Int) {
        // Presenter positions are indices into its own list, so they are shifted by mAdapter.headerLayoutCount
        // to get adapter positions.
        mAdapter.notifyItemRangeChanged(mAdapter.headerLayoutCount + start, itemCount)
    }

    override fun createAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        // initStatusView() runs first so that statusViewProperty can supply the view set as the
        // adapter's empty view below; if it is still null, setEmptyView receives null.
        initStatusView()
        statusViewProperty?.run {
            getView()?.setBackgroundResource(R.color.white)
        }

        // A third of ScreenUtil.getScreenWidth() minus 45dp. For example, 1080 minus 135 (45dp at density 3) is
        // 945, and 945 / 3 gives 315.
        val layoutWidth = (ScreenUtil.getScreenWidth() - 45f.dp2px()) / 3
        // The adapter is given the presenter's own list, which the presenter clears and appends to
        // in place before notifying this activity.
        mAdapter = FollowRecAdapter(layoutWidth, ItemOffsetDecoration, presenter.getDataList()).apply {
            setEmptyView(this@FollowRecActivity.statusViewProperty?.getView())
            setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<Any?, BaseViewHolder?>, view: View?, i: Int) {
                    // Only RecommendUserInfoBean items open a profile, and only when
                    // ClickUtils.isValidClick() passes.
                    if (ClickUtils.isValidClick()) {
                        val item = adapter.getItem(i)
                        if (item is RecommendUserInfoBean) {
                            GroupRouter.openUserProfile(this@FollowRecActivity, item.userInfo)
                        }
                    }
                }

            })
            setListener(object : FollowRecAdapter.Listener {
                override fun onSubjectClick(subject: UserSubject) {
                    val type = subject.type
                    // Subjects of any type other than MODEL or POST are ignored.
                    if (type == UserSubjectType.MODEL.v) {
                        RouteNavigator.openModelDetail(this@FollowRecActivity, subject.id)
                    } else if (type == UserSubjectType.POST.v) {
                        PostDetailActivity.launch(this@FollowRecActivity, subject.id)
                    }
                }

                override fun onFollowClick(
                    position: Int,
                    textView: AppCompatTextView,
                    loadingView: QMUILoadingView,
                    userInfo: SimpleUserInfo
                ) {
                    // The button is disabled and its spinner started before the request. The
                    // presenter calls onItemRangeChanged(position, 1) on both success and failure, so the row is
                    // rebound afterwards.
                    if (LoginChecker.checkLogin(this@FollowRecActivity, 3)) {
                        textView.isEnabled = false
                        textView.text = ""

                        loadingView.visibility = View.VISIBLE
                        loadingView.start()

                        presenter.toggleFollow(position, userInfo)
                    }
                }
            })
        }
        // With no item animator, the notifyItemRangeChanged calls from follow toggles and relation
        // events rebind a row in place instead of running a change animation.
        recyclerView.itemAnimator = null

        return mAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    }

    override fun onAfterCreate() {
        // Starting the presenter registers it for relation events and loads page 1.
        presenter.start()
    }

    override fun showError(msg: Any) {
        showToast(msg)
    }

    override fun onDataChanged(start: Int, itemCount: Int, isRefresh: Boolean, hasMore: Boolean) {
        // start and itemCount are positions in the presenter's list, as reported by the presenter
        // after appending a page.
        finishDataLoad(start, itemCount, isRefresh, hasMore)

        // The empty state is configured only after a refresh, so it is in place when page 1 comes
        // back with no users.
        if (isRefresh) {
            mAdapter.isUseEmpty(true)
            showEmptyView()
        }
    }

    private fun showEmptyView() {
        statusViewProperty?.run {
            showEmpty(R.mipmap.m_user_bg_list_empty_follow,
                text = getString(R.string.text_follow_rec_empty_tip))

            setButton(getString(R.string.text_follow_rec_empty_go))

            setButtonClickListener(object : LazyClickListener {
                override fun onLazyClick(v: View) {
                    val bundle = Bundle()
                    // The empty-state button opens the home tab with an empty bundle and closes
                    // this screen.
                    RouteNavigator.openHomeTab(this@FollowRecActivity, HomeTabIndex.TAB_HOME.index, bundle)
                    finish()
                }

            })
        }
    }

    override fun onLoadFailed(code: Int, errorMsg: String, isRefresh: Boolean) {
        // When the presenter got a null result, this receives code 0 and an empty message.
        showToast(RetrofitThrowable.resolveErrorMessage(code, errorMsg))

        finishRefreshOrLoad(isRefresh)
        // After a failed refresh, the status view switches to its error state and the full rebind
        // lets the adapter show it as the empty view; after a failed load-more, only the loading
        // indicator is finished and existing rows stay.
        mAdapter.isUseEmpty(true)
        if (isRefresh) {
            showErrorView(code, errorMsg)

            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Created lazily on the first call to e().
     */
    private var viewCache: HashMap<Int?, View?>? = null

    // Looks a view up once and keeps it for later calls
    fun e(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var userView = viewCache!![id]
        // A null result from findViewById is stored too, but it reads back as null, so that id is
        // looked up again on every later call.
        if (userView == null) {
            userView = findViewById(id)
            viewCache!![id] = userView
        }
        return userView
    }

    object ItemOffsetDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Every item gets a 7.5dp left inset except the one at adapter position 0, so items
            // are spaced only between each other and not before the first.
            outRect.set(
                if (parent.getChildAdapterPosition(view) == 0) 0 else 7.5f.dp2px(),
                0,
                0,
                0
            )
        }
    }

    companion object
}
