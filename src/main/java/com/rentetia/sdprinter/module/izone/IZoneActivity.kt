/*
 * Shows one user's zone page: a collapsing header with the user's data, a row of tabs tied to a
 * ViewPager2 of per-tab fragments, and share, report, block and poster menus. onInitData reads the
 * user and the requested tab from the intent, registers with EventBus, and creates the presenter,
 * header helper and data loader before calling presenter.start(). The presenter reports back
 * through the view methods; onUserInfoLoaded rebuilds the shared tabs list and the tab segment,
 * then hands the list to the pager adapter. The segment, adapter, getTab and indexOfTab all index
 * that one list, so their positions match only while they are rebuilt together. EventBus events
 * and fragment bundle callbacks change counts and relationship directly on the presenter's user
 * object and then redraw the header.
 */
package com.rentetia.sdprinter.module.izone

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.rentetia.account.model.GuestDefaultPage
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.account.model.UserInfoBean
import com.rentetia.baselibrary.BaseCameraPermissionActivity
import com.rentetia.baselibrary.base.AbsArouterFragment
import com.rentetia.baselibrary.base.BaseActivity
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.baselibrary.events.DateUpdateActionEvent
import com.rentetia.baselibrary.events.LoginAboutEvent
import com.rentetia.baselibrary.events.LoginEvent
import com.rentetia.baselibrary.events.UpdateActionEnum
import com.rentetia.baselibrary.events.UserCountUpdateEvent
import com.rentetia.baselibrary.events.UserInfoUpdateEvent
import com.rentetia.baselibrary.weight.QMUISmoothTagSegment2
import com.rentetia.libshare.ShareParamBean
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libutils.LogUtils
import com.rentetia.m.group.model.BlogFromType
import com.rentetia.model.ModelFromType
import com.rentetia.moduleaide.model.bean.ReportType
import com.rentetia.modulemodel.module.minestorage.collection.CollectListType
import com.rentetia.modulemodel.module.minestorage.collection.ModelCollectedListFragment
import com.rentetia.modulemodel.module.minestorage.shared.ModelSharedListFragment
import com.rentetia.modulemodel.module.topic.TopicListFragment
import com.rentetia.moduleuser.IZonePosterDialog
import com.rentetia.moduleuser.model.IZonePosterBean
import com.rentetia.sdprinter.R
import com.rentetia.sdprinter.flutter.ScrollAndroidFlutterFragment
import com.rentetia.sdprinter.module.izone.model.ModelSearchActivity
import com.didi.drouter.annotation.Router
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import unnamed.AppState
import unnamed.GroupRouter
import unnamed.MessageDialog2 as CommonDialog
import unnamed.Countdown
import unnamed.CountdownBuilder
import unnamed.DensityUtils
import unnamed.EventTracker
import unnamed.FormatUtils
import unnamed.SimpleUserInfoHolder as FragmentResult
import unnamed.HeaderHelper
import unnamed.IZoneBinding
import unnamed.IZoneContract.Presenter as IZonePresenter
import com.rentetia.sdprinter.module.izone.mvpcontract.IZonePresenter as IZonePresenterImpl
import unnamed.IZoneContract.View as IZoneView
import unnamed.PicturePreviewLauncher
import unnamed.ImageSource
import unnamed.PosterShareDialog2
import unnamed.AdViewModel as LikeViewModel
import unnamed.LoadingDialog
import unnamed.LoginChecker
import unnamed.ModelSharedCounter
import unnamed.ShareActions
import unnamed.RelationshipUtils
import unnamed.ReportHelper
import com.didi.drouter.api.DRouter as RouterHelper
import unnamed.ShareResultHandler
import unnamed.StatusBarUtils
import org.greenrobot.eventbus.Subscribe
import unnamed.UserInfoMapper
import io.reactivex.disposables.CompositeDisposable as ZoneDataSource
import unnamed.ZoneHeaderView
import com.rentetia.sdprinter.module.izone.IZoneMenuHelper as ShareHelper
import unnamed.ModelRepository as ZoneRepository
import unnamed.clicks

/**
 * i-zone 页面
 */
@Router(path = "/user/zone")
class IZoneActivity : BaseCameraPermissionActivity(), IZoneView {

    /**
     * Assigned in setupContentView; any view access before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewBinding: IZoneBinding
    /**
     * Assigned in onInitData. onResume and the follow click check isInitialized first, but the
     * EventBus handlers, tab tracking and adapter read it directly and need onInitData to have
     * run.
     */
    override lateinit var presenter: IZonePresenter
    /**
     * Raw "tabIndex" extra, left null when absent so buildTabs can tell an explicit tab request
     * from the default.
     */
    private var tabIndex: String? = null//启动时传入的tab
    private lateinit var headerHelper: HeaderHelper
    /**
     * Set at the end of initHeader; every use goes through ?. so calls before that do nothing.
     */
    private var zoneHeader: ZoneHeaderView? = null
    private var shareHelper: ShareHelper? = null
    private var reportHelper: ReportHelper? = null
    private var posterDialog: ShareActions<IZonePosterBean>? = null
    private var dataLoader: IZoneDataLoader? = null
    private var loadingDialog: LoadingDialog? = null

    /**
     * Lazy, so every fragment that the pager adapter wires up gets this same listener, which holds
     * a reference to the activity.
     */
    val dateListener by lazy { DateUpdateListener(this) }
    /**
     * Starts true and is rewritten by setHeaderCollapsed on each AppBarLayout offset change;
     * updateHeaderVisibility reads it to decide whether the follow button shows.
     */
    private var headerCollapsed = true
    val viewModel by viewModels<LikeViewModel>()
    /**
     * Built once on first use; onInitData starts it and followSuccessListener reads it, both
     * passing the same argument 10.
     */
    private val countdown: Countdown? by lazy { createCountdown() }

    /**
     * Order of this list is the order of the segment tabs and of the pager pages; buildTabs
     * refills it in place.
     */
    private val tabs = ArrayList<TAB>()
    /**
     * Tag of the tab that buildTabs selects at its end; starts as the model tag and is replaced by
     * the intent's tabIndex in onInitData.
     */
    private var currentTab = TAB.MODEL.tag

    /**
     * Each constant has a distinct v (1 to 7), which TabPagerAdapter uses as the stable fragment
     * item id, and a tag, which matches the tabIndex extra and the tag set on each tab's custom
     * view. Declaration order is not display order; buildTabs decides that.
     */
    enum class TAB(val v: Int, val tag: String) {
        MODEL(1, "model"), SETTING(6, "setting"), COLLECT(2, "collect"), TOPIC(
            3,
            "topic"
        ),
        CONTENT(4, "content"), CIRCLE(5, "circle"), PROFILE(7, "profile")
    }

    override fun getLayoutId(): Int = R.layout.activity_izone

    override fun asContext(): Context = this

    /**
     * Content comes from the binding root rather than from inflating getLayoutId, so viewBinding
     * is the only reference to the views.
     */
    override fun setupContentView() {
        viewBinding = IZoneBinding.inflate(LayoutInflater.from(this))
        setContentView(viewBinding.root)
    }

    override fun showLoading() {
        // INVISIBLE keeps the content's layout size while the loading view animates; hideLoading
        // reverses this and removes the loading view with GONE.
        viewBinding.contentLayout.visibility = View.INVISIBLE
        viewBinding.loadingView.visibility = View.VISIBLE
        viewBinding.loadingView.startLoading()
    }

    override fun hideLoading() {
        viewBinding.contentLayout.visibility = View.VISIBLE
        viewBinding.loadingView.stopLoading()
        viewBinding.loadingView.visibility = View.GONE
    }

    override fun onEvent(any: Any) {
        showToast(any)
    }

    /**
     * The offset argument is not used; the header view refreshes itself.
     */
    override fun onRefresh(off: Int) {
        zoneHeader?.onRefresh(this)
    }

    override fun onUserInfoRefreshed(info: UserInfoBean) {
        headerHelper.onUserInfoRefreshed(info)
    }

    /**
     * Order matters: header data first, then buildTabs fills the tabs list and segment, then
     * refreshTabAdapter gives the pager the new list so pages match the tabs.
     */
    override fun onUserInfoLoaded(info: UserInfoBean, autoSelect: Boolean) {
        headerHelper.showUserInfo(info)
        bindHeader(info)
        buildTabs(info, autoSelect)
        refreshTabAdapter()
        zoneHeader?.setFollowState(info.isFollow())
    }

    override fun onUserInfoUpdated(info: UserInfoBean) {
        headerHelper.onUserInfoUpdated(info)
        updateHeaderVisibility(info)
    }

    override fun updateCounts(followCount: Long, fansCount: Long, likeCount: Long) {
        headerHelper.updateCounts(followCount, fansCount, likeCount)
    }

    override fun updateFollowState(isFollowing: Boolean, isFollow: Boolean) {
        zoneHeader?.setFollowState(isFollow)
        headerHelper.updateFollowState(isFollowing, isFollow)
    }

    /**
     * The poster dialog's request code is checked first, so if it also equals 1 the poster dialog
     * wins. Code 1 is what selectAvatar passes to requestPicturePermission, so the second branch
     * hands avatar results to the header view.
     */
    override fun onPermissionSkipped(actionCode: Int) {
        when {
            posterDialog != null && actionCode == posterDialog!!.getRequestCode() -> posterDialog?.onPermissionGranted()
            actionCode == 1 -> {
                zoneHeader?.onActionResult(this)
            }
        }
    }

    override fun isDarkTheme(): Boolean = DensityUtils.isNightMode(this)

    override fun handleBundle(bundle: Bundle) {
        when {
            // A true "actionLike" adds one to the user's like count and false subtracts one; e.g.
            // 10 becomes 11 or 9, changed in place on the presenter's user and then pushed to the
            // header.
            bundle.containsKey("actionLike") -> {
                presenter.user()?.let { info ->
                    if (bundle.getBoolean("actionLike", false)) info.likeCount += 1L else info.likeCount -= 1L
                    updateCounts(info.followCount, info.fansCount, info.likeCount)
                }
            }
        }
    }

    override fun onInitData() {
        // The extra may be a UserInfoBean or a SimpleUserInfo (mapped to a bean); a missing or
        // other type gives a placeholder with userId 0, which isCollectionVisible's second check
        // skips.
        val info = intent.getSerializableExtra("aRouterUserInfo")?.let { seri ->
            when (seri) {
                is UserInfoBean -> seri
                is SimpleUserInfo -> UserInfoMapper.toUserInfo(seri)
                else -> UserInfoBean(userId = 0L)
            }
        } ?: UserInfoBean(userId = 0L)
        tabIndex = intent.getStringExtra("tabIndex")
        currentTab = tabIndex ?: TAB.MODEL.tag//默认定位model
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
        val repository = ZoneRepository(ZoneDataSource())
        // The presenter becomes a lifecycle observer and is bound to the intent's user before it
        // is stored, so later reads of presenter.user() start from that user.
        IZonePresenterImpl(this).also {
            addLifecycleObserver(it)
            it.bindUserInfo(info)
            presenter = it
        }
        // Needs the presenter, so it is created after it, and it renders the bound user at once.
        headerHelper = HeaderHelper(this, viewBinding.headerViewLayout, presenter).also {
            it.init()
            it.refresh(it.getPresenter().user())
        }
        // Started only after headerHelper exists, because view callbacks such as onUserInfoLoaded
        // and updateCounts call headerHelper.
        presenter.start()
        // shareProfile and the poster menu item do nothing while this is null, so it must be set
        // here.
        dataLoader = IZoneDataLoader(this, repository).also {
            it.load()
        }
        countdown?.start(10)
    }

    override fun initView() {
        // 状态栏背景
        if (usesStatusBar() && StatusBarUtils.isSupported()) {
            // Status bar height is added both to the collapsed minimum height and to the header's
            // status-bar spacer; e.g. 44dp at density 3 is 132px, plus a 72px bar gives 204px.
            StatusBarUtils.getStatusBarHeight(this).let {
                viewBinding.collapsingLayout.minimumHeight = DensityUtils.dp2px(44f) + it
                viewBinding.headerViewLayout.statusBarView.layoutParams.height += it
            }
        }
        // Read after the status bar adjustment, so the collapse threshold below includes the bar
        // height.
        val minHeight = viewBinding.collapsingLayout.minimumHeight
        // Offset i runs from 0 fully expanded to -totalScrollRange fully scrolled; the flag passed
        // is true while more than minHeight of scroll remains. With range 600 and minHeight 204:
        // offset 0 gives 600 > 204, true; offset -450 gives 150, false.
        viewBinding.appBarLayout.addOnOffsetChangedListener { appBarLayout, i ->
            setHeaderCollapsed(appBarLayout.totalScrollRange + i > minHeight)
        }
        LogUtils.e("Zone_index_step_1")
        //header内容
        initHeader()
        //tab
        initTabSegment()
        // Swiping is off, so pages change only through the tab segment; two pages on each side of
        // the current one are kept alive.
        viewBinding.viewPager.isUserInputEnabled = false
        viewBinding.viewPager.offscreenPageLimit = 2
        // The adapter holds the same list object as tabs; it may still be empty here until
        // buildTabs fills it and refreshTabAdapter notifies.
        viewBinding.viewPager.adapter = TabPagerAdapter(this, tabs)
    }

    private fun initTabSegment() {
        val segment = viewBinding.tabSegment
        segment.attachViewPager(viewBinding.viewPager, false)
        segment.setMode(0)
        segment.setHasIndicator(true)
        segment.setIndicatorWidthAdjustContent(true)
        segment.setIndicatorExtraWidth(DensityUtils.dp2px(43f))
        segment.setIndicatorDrawable(ContextCompat.getDrawable(this, R.drawable.tab_indicator))
        segment.setDefaultNormalColor(ContextCompat.getColor(this, R.color.color_7b7b81))
        segment.setDefaultSelectedColor(ContextCompat.getColor(this, R.color.color_090909))
        segment.setTabTextSize(DensityUtils.dp2px(15f))
        segment.setItemSpaceInScrollMode(DensityUtils.dp2px(30f))
        segment.setTypefaceProvider(BoldTypefaceProvider())
        // Each selection recolors all tab titles and sends a tracking event; reselect, unselect
        // and double tap do nothing.
        segment.addOnTabSelectedListener(object : QMUISmoothTagSegment2.TabSelectedListener {
            override fun onTabSelected(index: Int) {
                applyTabColors(index, segment.adapter.views.size)
                trackTab(index)
            }

            override fun onTabUnselected(index: Int) {
            }

            override fun onTabReselected(index: Int) {}

            override fun onDoubleTap(index: Int) {}
        })
        LogUtils.e("Zone_index_step_3")
    }

    private fun initHeader() {
        initTitleBar()

        // Requires initTitleBar to have created titleBar; !! throws otherwise.
        val h = titleBar!!
        h.setBackgroundColor(R.color.color_9b9ba9)
        h.leftBackIv.setImageResource(R.mipmap.ic_arrow_left_black)
        //headerView
        val hd = ZoneHeaderView(h, true, false, null)
        addLifecycleObserver(hd)
        h.rightBtnIcon.visibility = View.VISIBLE
        // The follow button starts hidden; visibility is later set by updateHeaderVisibility and
        // setHeaderCollapsed. A tap does nothing until the presenter exists; a blacklisted user is
        // unblocked only after the login check with code 3, otherwise the header view follows.
        hd.getFollowView()?.let { v ->
            v.visibility = View.GONE
            v.clicks {
                if (::presenter.isInitialized) {
                    if (presenter.isBlacklisted()) {
                        if (LoginChecker.checkLogin(hd.getHostActivity(), 3)) presenter.unblock()
                    } else hd.follow()
                }
            }
        }
        // The share button opens the share menu whose items depend on whether this is the viewer's
        // own page, then sends tracking event "3" with the page user's id.
        hd.getShareView()?.let {
            it.setPadding(DensityUtils.dp2px(10f), 0, it.paddingRight, 0)
            it.visibility = View.VISIBLE
            it.scaleType = ImageView.ScaleType.CENTER
            it.setImageResource(R.mipmap.ic_share_upload)
            it.clicks {
                shareProfile(presenter.isSelf())
                EventTracker.getInstance().track("3", presenter.userId().toString())
            }
        }
        hd.getAllModelView()?.let { v ->
            v.clicks {
                hd.showAllModels()
                EventTracker.getInstance().track("1", presenter.userId().toString())
            }
        }
        // Search opens only when the presenter has a user to pass to ModelSearchActivity.
        hd.getSearchView()?.clicks {
            presenter.user()?.let { info ->
                ModelSearchActivity.launch(this, info)
                EventTracker.getInstance().track("2", presenter.userId().toString())
            }
        }
        // Routes header view requests to the activity: relationship and background URL are written
        // on the presenter's user, background selection uses toReadLocalStorage with 0, and avatar
        // selection requests permission with code 1, which returns through onPermissionSkipped.
        hd.setCallback(object : ZoneHeaderView.Callback {
            override fun onRelationshipChanged(relationship: Int) {
                presenter.user()?.relationship = relationship
            }

            override fun showLoading() {
                showLoadingDialog()
            }

            override fun onBackgroundChanged(bgUrl: String) {
                presenter.user()?.let { i ->
                    i.backgroundUrlApp = bgUrl
                    headerHelper.showUserInfo(i)
                }
            }

            override fun selectBackground() {
                toReadLocalStorage(0, null)
            }

            override fun selectAvatar() {
                requestPicturePermission(1)
            }

            override fun hideLoading() {
                dismissLoadingDialog()
            }
        })
        // After a successful follow, followSuccessListener may show a toast with the countdown
        // value.
        hd.setOnFollowSuccessListener(::followSuccessListener)
        zoneHeader = hd
        LogUtils.e("Zone_index_step_2")
    }

    private fun createCountdown(): Countdown? = CountdownBuilder().build()

    /**
     * getCount(10) gives -1 when no countdown was built, so the toast appears only for a positive
     * value, e.g. 3.
     */
    override fun followSuccessListener() {
        val t = countdown?.getCount(10) ?: -1
        if (t > 0) {
            showToast(getString(R.string.get_free_model_count, t))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // When the share handler consumes the result, neither the header view, the header helper
        // nor super sees it; otherwise all three get it in that order.
        if (!ShareResultHandler.handleActivityResult(requestCode, resultCode, data)) {
            zoneHeader?.onActivityResult(this, requestCode, resultCode, data)
            headerHelper.onActivityResult(this, requestCode, resultCode, data)
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    //刷新tab显示内容
    private fun refreshTabAdapter() {
        (viewBinding.viewPager.adapter as? TabPagerAdapter)?.let { adapter ->
            adapter.tabs = tabs
            // Adapter item ids come from TAB.v, so after this refresh FragmentStateAdapter can
            // keep fragments of tabs that are still present and drop those that were removed.
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * On the own page only the stored counts are re-pushed. For another user, when the event's
     * user matches the page user, fans go up by one if the event's relationship means following
     * and down by one otherwise, e.g. 20 becomes 21 or 19; the relationship is then copied and the
     * follow button redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: FragmentResult) {
        when {
            presenter.isSelf() -> {
                presenter.user()?.let { info ->
                    updateCounts(info.followCount, info.fansCount, info.likeCount)
                }
            }
            else -> {
                val isFans = RelationshipUtils.isFollowing(event.userInfo.relationship)
                presenter.user()?.let { info ->
                    if (info.userId == event.userInfo.userId) {
                        info.fansCount = if (isFans) info.fansCount + 1 else info.fansCount - 1
                        updateCounts(info.followCount, info.fansCount, info.likeCount)
                        presenter.user()?.relationship = event.userInfo.relationship
                        headerHelper.updateFollowState(false, presenter.user()?.isFollow() == true)
                    }
                }
            }
        }
    }

    /**
     * Both isInitialized checks make this a no-op until onInitData has created the presenter and
     * header helper.
     */
    override fun onResume() {
        super.onResume()
        if (::presenter.isInitialized) {
            if (::headerHelper.isInitialized) {
                headerHelper.refresh(presenter.user())
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserInfoEvent(event: UserInfoUpdateEvent) {
        // Any user info update event makes the presenter reload the data.
        presenter.onRefresh()
    }

    fun showLoadingDialog() {
        getLoadingDialog()?.show()
    }

    fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
    }

    /**
     * OK in the report dialog from showMoreMenu blocks the user through the presenter.
     */
    private fun onDialogConfirm(di: DialogInterface, w: Int) {
        di.dismiss()
        presenter.block()
    }

    private fun onDialogCancel(di: DialogInterface, w: Int) {
        di.dismiss()
    }

    /**
     * Created once and reused; the share helper is given this same instance.
     */
    private fun getLoadingDialog(): LoadingDialog? {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this)
        }
        return loadingDialog
    }

    fun selectTab(tag: String) {
        // indexOfTab returns -1 for a tag that is not in tabs, and that -1 is passed to the
        // segment as is.
        val index = indexOfTab(tag)
        viewBinding.tabSegment.selectTab(index)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginAboutEvent) {
        when (event.eventType) {
            // Only a login event is handled, and only when shouldRefresh, given true and whether
            // the activity is currently resumed, agrees to a restart.
            LoginEvent.LOGIN -> if (presenter.shouldRefresh(true, lifecycle.currentState === Lifecycle.State.RESUMED)) {
                presenter.start()
            }
            else -> {}
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserInfoEvent(event: UserCountUpdateEvent) {
        presenter.onUserCountUpdate(event)
    }

    fun getShareHelper(): ShareHelper? {
        if (shareHelper == null) {
            // Created once. Menu codes: 1 reports the user, 2 opens the report-and-block dialog, 3
            // unblocks, 5 shares a poster; 1 to 3 first require the login check with code 3. Code
            // 4, also offered by shareProfile, has no case in this when.
            shareHelper = ShareHelper(this) { d, w ->
                when (w) {
                    1 -> {
                        d.dismiss()
                        if (LoginChecker.checkLogin(this, 3)) reportUser()
                    }
                    2 -> {
                        d.dismiss()
                        if (LoginChecker.checkLogin(this, 3)) showMoreMenu()
                    }
                    3 -> {
                        d.dismiss()
                        if (LoginChecker.checkLogin(this, 3)) presenter.unblock()
                    }
                    5 -> {
                        d.dismiss()
                        // The poster is shared only when the data loader exists; shareHelper is
                        // already assigned when a menu click runs, which the !! relies on.
                        dataLoader?.let { loader ->
                            getPosterDialog()?.sharePoster(shareHelper!!.getShareData(), loader.getPosterData())
                        }
                    }
                }
            }.also {
                addLifecycleObserver(it)
                it.setDialog(getLoadingDialog())
            }
        }
        return shareHelper
    }

    override fun onBackPressed() {
        // When AppState intercepts the back press, the activity stays open.
        if (AppState.interceptBackPressed()) return
        super.onBackPressed()
    }

    override fun onDestroy() {
        // Dialogs are dismissed and the EventBus registration from onInitData is removed before
        // super tears down the activity.
        dismissLoadingDialog()
        EventBus.getDefault().unregister(this)
        posterDialog?.dismiss()
        super.onDestroy()
    }

    fun createTabItem(title: String, num: String, tag: String): QMUISmoothTagSegment2.Tab {
        // Each tab has an inflated custom view whose root is tagged with the TAB tag, so
        // updateTabTitle can later find it; applyTabColors reads custom view 0, which this view
        // fills.
        val viewContainer = LayoutInflater.from(this).inflate(R.layout.tab_layout_view, null)
        val tabTitle = viewContainer.findViewById<AppCompatTextView>(R.id.tab_title)
        tabTitle.text = buildTabTitle(title, num)
        viewContainer.tag = tag
        val item = QMUISmoothTagSegment2.Tab(null, null, "", false)
        item.setGravity(Gravity.CENTER)
        item.setCustomView(viewContainer)
        return item
    }

    fun buildTabs(info: UserInfoBean?, autoSelect: Boolean) {
        var numString: String
        // Fixed order: PROFILE, MODEL, SETTING, optional COLLECT, optional TOPIC, CONTENT, CIRCLE.
        // Indices shift with the optional tabs: CONTENT is at 5 when both are present and at 3
        // when neither is.
        tabs.clear()
        tabs.add(TAB.PROFILE)
        tabs.add(TAB.MODEL)
        tabs.add(TAB.SETTING)
        // COLLECT follows the privacy rules in isCollectionVisible.
        if (isCollectionVisible(info)) {
            tabs.add(TAB.COLLECT)
        }
        // TOPIC appears only when the user's thematic count is non-zero; a null user gets no TOPIC
        // tab.
        if (info != null && info.thematicCount != 0L) {
            tabs.add(TAB.TOPIC)
        }
        tabs.add(TAB.CONTENT)
        tabs.add(TAB.CIRCLE)

        val segment = viewBinding.tabSegment
        segment.reset()
        tabs.forEach { t ->
            when (t) {
                TAB.MODEL -> {
                    // A shared count of 0 gives an empty number, so the tab shows the title alone;
                    // 12 would give a formatted "12" after the title.
                    numString = if (info != null && info.modelSharedCount > 0L) {
                        FormatUtils.formatCount(info.modelSharedCount) ?: ""
                    } else {
                        ""
                    }

                    val title = segment.resources.getString(R.string.model)
                    segment.addTab(createTabItem(title, numString, t.tag))
                }
                TAB.TOPIC -> {
                    numString = ""
                    val title = segment.resources.getString(R.string.str_i_zone_tab_stage)
                    segment.addTab(createTabItem(title, numString, t.tag))
                }
                TAB.CONTENT -> {
                    numString = ""
                    val title = segment.resources.getString(R.string.str_i_zone_tab_daily)
                    segment.addTab(createTabItem(title, numString, t.tag))
                }
                TAB.CIRCLE -> {
                    numString = ""
                    val title = segment.resources.getString(R.string.str_i_zone_tab_circle)
                    segment.addTab(createTabItem(title, numString, t.tag))
                }
                TAB.COLLECT -> {
                    numString = ""
                    val title = segment.resources.getString(R.string.collected_model)
                    segment.addTab(createTabItem(title, numString, t.tag))
                }
                TAB.SETTING -> {
                    // SETTING shows the formatted 3mf model count when it is positive, otherwise
                    // no number.
                    numString = if (info != null && info.model3mfCount > 0L) {
                        FormatUtils.formatCount(info.model3mfCount) ?: ""
                    } else {
                        ""
                    }

                    val title = segment.resources.getString(R.string.str_model_settings)
                    numString = FormatUtils.formatCount(numString)
                    segment.addTab(createTabItem(title, numString, t.tag))
                }
                TAB.PROFILE -> {
                    numString = ""
                    val title = segment.resources.getString(R.string.str_izone_profile)
                    segment.addTab(createTabItem(title, numString, t.tag))
                }
            }
        }
        segment.notifyDataChanged()
        // With autoSelect, profile replaces currentTab only when the page user's guestDefaultPage
        // equals the profile value ignoring case, or when it is the viewer's own page and the
        // logged-in privacy settings say profile. Even then an explicit tabIndex keeps its tab;
        // e.g. another user with "profile" and no tabIndex opens on PROFILE, with "model" it opens
        // on currentTab.
        if (autoSelect) {
            //默认是模型tab页，如果用户隐私开启Guest Default Page为Profile就切换到Profile页
            val profilePage = GuestDefaultPage.PROFILE.v
            if (!profilePage.equals(info?.privacySettingsTiny?.guestDefaultPage, true)) {
                if (!presenter.isSelf()) {
                    selectTab(currentTab)
                    return
                }
                if (!profilePage.equals(LoginConstant.privacySettings?.guestDefaultPage, true)) {
                    selectTab(currentTab)
                    return
                }
            }
            if (tabIndex == null) {
                currentTab = TAB.PROFILE.tag
                //tab页用户没有根据tab index来跳转到profile页，那么曝光tab调整为profile
            }
        }
        // Without autoSelect the previously stored currentTab is selected again after the rebuild.
        selectTab(currentTab)
    }

    fun trackTab(index: Int) {
        // getTab falls back to MODEL for an index outside tabs; model, collect and profile tabs
        // also set the source type on the view model before the event is sent.
        val type = when (getTab(index)) {
            TAB.MODEL -> {
                viewModel.setFromType(ModelFromType.F_OTHER_SHARE)
                "11"
            }
            TAB.TOPIC -> "12"
            TAB.CONTENT -> "13"
            TAB.CIRCLE -> "14"
            TAB.COLLECT -> {
                viewModel.setFromType(ModelFromType.F_OTHER_COLLECT)
                "28"
            }
            TAB.SETTING -> "29"
            TAB.PROFILE -> {
                viewModel.setFromType(ModelFromType.F_PINNED_MODEL)
                "30"
            }
            else -> ""
        }
        if (type.isNotEmpty()) {
            EventTracker.getInstance().track(type, presenter.userId().toString())
        }
    }

    /**
     * 收藏tab是否可见
     */
    fun isCollectionVisible(info: UserInfoBean?): Boolean {
        //本人且未设置收藏隐私
        if (presenter.isSelf()) {
            // On the own page the tab shows when there are no privacy settings or collections are
            // not private; otherwise it falls through to the page user's own settings, which need
            // a non-zero user id. Both checks failing hides the tab.
            val privacySettings = LoginConstant.privacySettings
            if (privacySettings == null || !privacySettings.modelCollectionPrivate) {
                return true
            }
        }
        //该用户未设置收藏隐私
        if (info != null && info.userId != 0L) {
            val privacySettingsTiny = info.privacySettingsTiny
            if (privacySettingsTiny == null || !privacySettingsTiny.modelCollectionPrivate) {
                return true
            }
        }
        return false
    }

    /**
     * Out-of-range indices, including -1, map to MODEL.
     */
    fun getTab(index: Int): TAB = tabs.getOrNull(index) ?: TAB.MODEL

    fun indexOfTab(tag: String): Int {
        // Matches by tag, giving the first position in tabs or -1.
        return tabs.indexOfFirst { it.tag == tag }.let {
            if (it == -1) -1 else it
        }
    }

    fun applyTabColors(selectedIndex: Int, count: Int) {
        val normColor = ContextCompat.getColor(this, R.color.color_999fab)
        val selectColor = ContextCompat.getColor(this, R.color.color_090909)
        for (i in 0 until count) {
            // Every tab item up to count must have a custom view at index 0, as createTabItem
            // provides; only the selected index gets the dark color.
            val vg = viewBinding.tabSegment.getTabItem(i).getCustomViews()[0]
            val tab = vg.findViewById<AppCompatTextView>(R.id.tab_title)
            tab.setTextColor(if (selectedIndex == i) selectColor else normColor)
        }
    }

    fun updateTabTitle(title: String, num: String, tag: String) {
        // Stops at the first tab whose view tag matches; when no tag matches, nothing changes.
        for (i in 0 until viewBinding.tabSegment.adapter.size) {
            val item = viewBinding.tabSegment.getTabItem(i)
            val v = item?.getCustomViews()?.get(0)
            if (v != null && v.tag == tag) {
                val titleTextView = v.findViewById<AppCompatTextView>(R.id.tab_title)
                titleTextView?.text = buildTabTitle(title, num)
                viewBinding.tabSegment.notifyDataChanged()
                return
            }
        }
    }

    fun buildTabTitle(title: String, num: String): CharSequence {
        var tabTitle: CharSequence = title
        if (num.isNotBlank()) {
            // The number gets a 12dp size span starting after the title and the space; e.g.
            // "Model" with "12" gives "Model 12" with the span over positions 6 to 8. A blank
            // number returns the title alone.
            val ss = SpannableString("${title} ${num}")
            val span = AbsoluteSizeSpan(12, true)
            ss.setSpan(span, title.length + 1, title.length + num.length + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            tabTitle = ss
        }
        return tabTitle
    }

    //更新用户相关数据及界面
    fun bindHeader(info: UserInfoBean) {
        zoneHeader?.let { zv ->
            zv.getShareView()?.visibility = View.VISIBLE
            zv.setUserLabels(UserInfoMapper.toUserLabels(info))
            zv.getNameView().text = formatUserName(info.getUserName())
            zv.setAvatar(info.avatarUrl, R.mipmap.ic_portrait1, info.isVip())
            // A new click listener is set on each call and captures this info, so the preview uses
            // the avatar from the latest bind; an empty URL opens nothing.
            zv.getAvatarView().clicks {
                val avatarUrl = info.avatarUrl
                if (!TextUtils.isEmpty(avatarUrl)) {
                    PicturePreviewLauncher.openPreview(0, avatarUrl, this)
                }
            }
            zv.setModeler(info.isModeler())
            updateHeaderVisibility(info)
        }
    }

    //user info变化后更新界面
    fun updateHeaderVisibility(info: UserInfoBean?) {
        zoneHeader?.let { zv ->
            //头部的一键关注
            if (presenter.isSelf() || presenter.isBlacklisted()) {
                // The follow button is hidden for the own page or a blacklisted user; otherwise it
                // is GONE while headerCollapsed is true and visible when false.
                zv.getFollowView()?.let {
                    it.visibility = View.GONE
                }
            } else {
                zv.getFollowView()?.let {
                    it.visibility = if (headerCollapsed) View.GONE else View.VISIBLE
                }
            }
            //本人且为创作者才显示该按钮
            zv.getAllModelView()?.let {
                // The all-models button shows only on the own page when the user is a modeler.
                val isModelOwner = if (presenter.isSelf()) (presenter.user()?.isModeler() == true) else false
                it.visibility = if (isModelOwner) View.VISIBLE else View.GONE
            }
        }
    }

    fun formatUserName(userName: String): String {
        return if (userName.isBlank()) "" else FormatUtils.stripEmTags(userName).toString()
    }

    private fun reportUser() {
        // The report helper is created once; both success and error messages are shown as toasts.
        if (reportHelper == null) {
            reportHelper = ReportHelper(this, true)
        }
        reportHelper?.report(ReportType.USER, presenter.userId().toString(), object : ReportHelper.ReportCallback {
            override fun onError(msg: String) {
                showToast(msg)
            }

            override fun onSuccess(msg: String) {
                showToast(msg)
            }
        })
    }

    fun showMoreMenu() {
        // The message embeds the cleaned user name, or an empty one when there is no user.
        CommonDialog(
            this,
            getString(R.string.str_page_report),
            getString(R.string.str_page_report_reason, formatUserName(presenter.user()?.getUserName() ?: "")),
            getString(R.string.ok),
            { di, which -> onDialogConfirm(di, which) },
            getString(R.string.cancel),
            { di, which -> onDialogCancel(di, which) }).show()
    }

    private fun shareProfile(isSelfProfile: Boolean) {
        presenter.user()?.let { info ->
            dataLoader?.let { loader ->
                loader.share(info, object : IZoneDataLoader.ShareListener {
                    override fun onShare(share: ShareParamBean) {
                        // Menu codes match the when in getShareHelper: the own page offers 5 and
                        // 4; another user adds 1 (report) and 3 (unblock) when blacklisted or 2
                        // (report-and-block dialog) otherwise.
                        val matrix: Array<Int> = if (isSelfProfile) {
                            arrayOf(5, 4)
                        } else {
                            arrayOf(
                                5,
                                4,
                                1,
                                if (presenter.isBlacklisted()) 3 else 2
                            )
                        }
                        getShareHelper()?.showMenu(
                            presenter.userId().toString(),
                            share,
                            true,
                            matrix
                        )
                    }
                })
            }
        }
    }

    private fun getPosterDialog(): ShareActions<IZonePosterBean>? {
        // Created once; its permission requests go through requestPicturePermission, and
        // onPermissionSkipped routes results back by comparing its request code.
        if (posterDialog == null) {
            posterDialog = IZonePosterDialog(this, object : PosterShareDialog2.PermissionCallback {
                override fun onRequest(code: Int) {
                    this@IZoneActivity.requestPicturePermission(code)
                }
            })
        }
        return posterDialog
    }

    private fun setHeaderCollapsed(collapsed: Boolean) {
        // The flag is stored before any check, so updateHeaderVisibility always sees the latest
        // value.
        headerCollapsed = collapsed
        // A title that is INVISIBLE already means the same state was applied; the return inside
        // let exits the whole method, so the header view changes below also run only on a change.
        titleBar?.let { ah ->
            if ((ah.titleText.visibility == View.INVISIBLE) == collapsed) return
            ah.leftBackIv.setImageResource(if (collapsed) R.mipmap.ic_arrow_left_white else R.mipmap.ic_arrow_left_black)
            ah.titleText.visibility = if (collapsed) View.INVISIBLE else View.VISIBLE
            if (!collapsed) {
                presenter.user()?.let { ui ->
                    zoneHeader?.setAvatar(ui.avatarUrl, R.mipmap.ic_portrait1, ui.isVip())
                }
            }
            when {
                collapsed -> ah.setBackgroundColor(R.color.color_9b9ba9)
                else -> ah.setBackgroundColor(2131100226)
            }
        }
        // The flag-true branch hides follow and more, shows all-models only for an own-page
        // modeler and uses the icons with backgrounds; the false branch hides all-models and shows
        // follow except on the own page.
        zoneHeader?.let { zv ->
            when {
                collapsed -> {
                    StatusBarUtils.setLightMode(this)
                    titleBar?.setLineVisible(false)
                    zv.getFollowView()?.visibility = View.GONE
                    zv.getMoreView()?.visibility = View.GONE
                    zv.getAllModelView()?.let {
                        val isModelOwner =
                            if (presenter.isSelf()) (presenter.user()?.isModeler() == true) else false
                        it.visibility = if (isModelOwner) View.VISIBLE else View.GONE
                    }
                    zv.getSearchView()?.setImageResource(R.mipmap.ic_search_with_bg)
                }
                else -> {
                    applyStatusBarStyle(true)
                    titleBar?.setLineVisible(true)
                    zv.getAllModelView()?.visibility = View.GONE
                    zv.getFollowView()?.visibility = if (presenter.isSelf()) View.GONE else View.VISIBLE
                    zv.getMoreView()?.visibility = View.GONE
                    zv.getSearchView()?.setImageResource(R.drawable.ic_search)
                }
            }
            updateToggleIcon(collapsed)
        }
    }

    fun updateToggleIcon(collapsed: Boolean) {
        // Four combinations: own page or not, times collapsed or not, pick the share view image;
        // own page gets the refresh icon, other users the follow selector icon.
        when {
            collapsed -> when {
                presenter.isSelf() -> zoneHeader?.getShareView()?.setImageResource(R.mipmap.ic_refresh_with_bg)
                else -> zoneHeader?.getShareView()?.setImageResource(R.mipmap.ic_izone_flow_selector_with_bg)
            }
            else -> when {
                presenter.isSelf() -> zoneHeader?.getShareView()?.setImageResource(R.drawable.ic_refresh)
                else -> zoneHeader?.getShareView()?.setImageResource(R.drawable.ic_izone_flow_selector)
            }
        }
    }

    /**
     * Inner class so it can read the activity's presenter and dateListener when creating
     * fragments. It keeps its own reference to the tabs list, which refreshTabAdapter reassigns.
     */
    inner class TabPagerAdapter(val activity: BaseActivity, var tabs: ArrayList<IZoneActivity.TAB>) :
        FragmentStateAdapter(activity.supportFragmentManager, activity.lifecycle) {

        override fun getItemCount(): Int = tabs.size

        /**
         * Item ids come from TAB.v rather than the position, so a tab keeps its fragment when
         * optional tabs before it appear or vanish.
         */
        override fun getItemId(position: Int): Long = tabs[position].v.toLong()

        /**
         * Needed with custom ids: FragmentStateAdapter asks this to decide which saved fragments
         * still belong to a current tab.
         */
        override fun containsItem(itemId: Long): Boolean {
            tabs.forEach {
                if (it.v.toLong() == itemId) return true
            }
            return false
        }

        /**
         * Model, content and circle fragments get dateListener so they can report data changes
         * back; SETTING gets the user id through its arguments.
         */
        override fun createFragment(position: Int): Fragment = when (tabs[position]) {
            TAB.MODEL -> {
                ModelSharedListFragment.newInstance(presenter.userId()).also {
                    it.setCallback(dateListener)
                }
            }
            TAB.PROFILE -> IZoneProfileFragment.newInstance(presenter.userId())

            TAB.COLLECT -> ModelCollectedListFragment.newInstance(presenter.user()?.getSimpleUserInfo(), CollectListType.IZONE)

            TAB.TOPIC -> TopicListFragment.newInstance(TopicListFragment.TYPE.USERINFO.v, userId = presenter.userId())

            TAB.CONTENT -> {
                GroupRouter.createGroupPostListFragment(activity, BlogFromType.FromMINE, presenter.userId().toString()).also {
                    it.setCallback(dateListener)
                }
            }

            TAB.SETTING -> ScrollAndroidFlutterFragment().also {
                val bundle = Bundle()
                bundle.putLong("userId", presenter.userId())
                it.arguments = bundle
            }

            TAB.CIRCLE -> {
                var fragment: BaseFragment? = null
                val bundle = Bundle()
                bundle.putString("pUserId", presenter.userId().toString())
                bundle.putInt("pGroupPage", 1)
                // The router callback stores the circle fragment when it is a BaseFragment and
                // wires dateListener into it.
                RouterHelper.build("/group/circle/list")
                    .putExtras(bundle)
                    .start(this@IZoneActivity) {
                        (it.getFragment() as? BaseFragment)?.let { fr ->
                            fr.setCallback(dateListener)
                            fragment = fr
                        }
                    }
                // When the callback has not produced a fragment by the time start returns, an
                // empty skeleton fragment is used instead.
                fragment ?: object : BaseFragment() {
                    override fun getLayoutId(): Int = R.layout.fragment_skeleton
                }
            }
        }
    }

    class BoldTypefaceProvider : QMUISmoothTagSegment2.TypefaceProvider {
        /**
         * Bold is used for both normal and selected tabs.
         */
        override fun getTypeface(): Typeface = Typeface.DEFAULT_BOLD // 所有文本都用加粗字体

        override fun isNormalTabBold() = true
        override fun isSelectedTabBold() = true
    }

    class DateUpdateListener(private val activity: IZoneActivity) : AbsArouterFragment.BundleCallback {
        override fun onResult(bundle: Bundle) {
            // Acts only on the own page and only on MODEL_DELETE events; other payloads are
            // ignored.
            if (activity.presenter.isSelf()) {
                bundle.getSerializable("bundleKeyDateChange").let { ser ->
                    when (ser) {
                        is DateUpdateActionEvent -> {
                            when (ser.type) {
                                UpdateActionEnum.MODEL_DELETE -> {
                                    //删除模型后更新模型数
                                    val value = ser.value
                                    // The converted value is added to the shared count; if it
                                    // converts to -1 and the count was 5, the count becomes 4 and
                                    // the model tab shows the formatted 4, and a count of 0 shows
                                    // the title alone.
                                    val deleteCount = ModelSharedCounter.toInt(value)
                                    activity.presenter.user()?.let {
                                        it.modelSharedCount += deleteCount
                                    }
                                    //更新模型tab的数量
                                    val num2 = activity.presenter.user()?.modelSharedCount?.takeIf { it > 0L }?.let { sharedCount ->
                                        FormatUtils.formatCount(sharedCount) ?: ""
                                    } ?: ""
                                    val title = activity.resources.getString(R.string.model)
                                    activity.updateTabTitle(title, num2, TAB.MODEL.tag)
                                }
                                else -> {
                                }
                            }
                        }

                        else -> {
                        }
                    }
                }
            }
        }
    }

    companion object Launcher {
        /**
         * 从Fragment、Activity或其他Context打开个人主页
         */
        fun start2(context: Any, info: UserInfoBean?, req: Int = 0, tabIndex: String? = null) {
            // Fragment callers add extras only when non-null; Activity and plain Context callers
            // always put the user info, possibly null. A positive req starts for result from a
            // Fragment or Activity; a plain Context ignores req, and anything that is not a
            // Context fails the cast.
            if (context is Fragment) {
                val intent = Intent(context.context, IZoneActivity::class.java)
                tabIndex?.let {
                    intent.putExtra("tabIndex", it)
                }
                info?.let {
                    intent.putExtra("aRouterUserInfo", it)
                }
                if (req > 0) {
                    context.startActivityForResult(intent, req)
                } else context.startActivity(intent)
            } else if (context is Activity) {
                val intent = Intent(context, IZoneActivity::class.java)
                intent.putExtra("aRouterUserInfo", info)
                tabIndex?.let {
                    intent.putExtra("tabIndex", it)
                }
                if (req > 0) {
                    context.startActivityForResult(intent, req)
                } else context.startActivity(intent)
            } else {
                val ctx = context as Context
                val intent = Intent(ctx, IZoneActivity::class.java)
                intent.putExtra("aRouterUserInfo", info)
                tabIndex?.let {
                    intent.putExtra("tabIndex", it)
                }
                // Needed because a non-Activity context has no task of its own to start the
                // activity in.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                ctx.startActivity(intent)
            }
        }
    }
}
