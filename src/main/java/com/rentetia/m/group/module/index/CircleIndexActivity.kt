/*
 * Runs a single circle's index screen. It reads the group id from the launching intent and gives
 * it to a GroupDetailPresenter, which calls back through onCircleInfoLoaded, onError,
 * onJoinedChanged and onPostDetailsLoaded. On the first successful load the tabs, pager and
 * title-bar controls are built. After that, each load only rebinds the header, join state and send
 * entry. There are two fixed tabs plus one tab per column, and CirclePagerAdapter must map
 * positions in the same order. New posts and messages reach the post list fragments through
 * dispatchMsg, onActivityResult and refreshPostFragments. The title bar switches between a
 * transparent style and a solid style as the app bar collapses, and finish always returns join
 * state, id and group info.
 */
package com.rentetia.m.group.module.index

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.BaseCameraPermissionActivity
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.baselibrary.events.LoginAboutEvent
import com.rentetia.baselibrary.events.LoginEvent
import com.rentetia.baselibrary.helper.GuideNewIndex
import com.rentetia.baselibrary.helper.PublishFromType
import com.rentetia.baselibrary.helper.SendContentHelper
import com.rentetia.baselibrary.weight.CommonLoadingView
import com.rentetia.baselibrary.weight.QMUISmoothTagSegment
import com.rentetia.libshare.ShareParamBean
import com.rentetia.libutils.LogUtils
import com.rentetia.m.group.R
import com.rentetia.baselibrary.R as BaseR
import com.rentetia.ui.R as UiR
import com.rentetia.libuser.R as UserR
import com.rentetia.m.group.model.BlogFromType
import com.rentetia.m.group.model.CircleItemBean
import com.rentetia.m.group.model.CircleShareBean
import com.rentetia.m.group.model.GroupInfoBean
import com.rentetia.m.group.model.GroupInfoEvent
import com.rentetia.m.group.model.PostDetailInfo
import com.rentetia.m.group.model.PostInfoBean
import com.rentetia.m.group.module.postlist.PostListFragment
import com.google.android.material.appbar.AppBarLayout
import com.didi.drouter.annotation.Router
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActivityCallbackManager
import unnamed.AnalyticsTracker
import unnamed.CircleIndexBinding
import unnamed.CircleIndexView
import unnamed.CircleRepository
import unnamed.CirclePosterShareDialog
import unnamed.TitleBarController
import unnamed.DensityUtils2
import unnamed.GroupDetailPresenter
import unnamed.GroupRouter
import unnamed.GroupView
import unnamed.GuideManager
import unnamed.LazyClickListener
import unnamed.LoadingDialog
import unnamed.LoginManager
import unnamed.MessageDialog2
import unnamed.MessageReceiver
import unnamed.PostActionPresenter
import unnamed.RouteBuilder
import unnamed.RouteNavigator
import unnamed.ScreenUtils2
import unnamed.ShareActions
import unnamed.SharePanelPresenter
import unnamed.PosterShareDialog2
import unnamed.StateViewHolder
import unnamed.StatusBarUtil
import unnamed.RelationshipUtil
import unnamed.VideoPostPublisher
import unnamed.clickWithTrigger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Registered under this route path, so the screen can be opened by path as well as through launch.
 */
@Router(path = "/group/index")
class CircleIndexActivity : BaseCameraPermissionActivity(), CircleIndexView, MessageReceiver {
    /**
     * Passed to LoginManager.checkLogin; onActivityResult matches it to replay the send click
     * stored in pendingClickType once login succeeds.
     */
    private val loginRequestCode = 0x204
    override lateinit var presenter: GroupView
    /**
     * Group id taken from the intent, or an empty string when absent. It is passed to the
     * presenter, the search route, every post list fragment and the finish result.
     */
    private lateinit var mId: String
    /**
     * Reset to 0 in setupTabs and selected after rebuilding, so every tab rebuild lands on the
     * first tab.
     */
    private var selectedTabIndex = 0

    private var sendContentHelper: SendContentHelper? = null
    private var titleBar2: TitleBarController? = null
    private var currentTab = 0
    /**
     * The send click recorded in checkLogin before the login check, so the same click can be
     * replayed after a successful login result.
     */
    private var pendingClickType: SendContentHelper.ClickType? = null
    private lateinit var headerHelper: GroupHeaderBinder
    private var actionHelper: VideoPostPublisher? = null

    /**
     * One repository instance shared by the detail presenter and the lazily built
     * PostActionPresenter.
     */
    lateinit var mCircleRepository: CircleRepository

    companion object {
        /**
         * For a Fragment or Activity caller, a result is requested only when requestCode > 0, so 0
         * or -1 starts the screen plainly. Any other object is cast to Context, which throws if it
         * is not one. That path adds FLAG_ACTIVITY_NEW_TASK, which Android needs when starting an
         * activity from a non-Activity context, and requestCode is ignored there.
         */
        fun launch(context: Any, index: String?, requestCode: Int) {
            when (context) {
                is Fragment -> {
                    val intent = Intent(context.context, CircleIndexActivity::class.java)
                    intent.putExtra("key_params_group_index", index)
                    if (requestCode > 0) {
                        context.startActivityForResult(intent, requestCode)
                    } else {
                        context.startActivity(intent)
                    }
                }
                is Activity -> {
                    val intent = Intent(context, CircleIndexActivity::class.java)
                    intent.putExtra("key_params_group_index", index)
                    if (requestCode > 0) {
                        context.startActivityForResult(intent, requestCode)
                    } else {
                        context.startActivity(intent)
                    }
                }
                else -> {
                    val androidContext = context as Context
                    val intent = Intent(androidContext, CircleIndexActivity::class.java)
                    intent.putExtra("key_params_group_index", index)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    androidContext.startActivity(intent)
                }
            }
        }
    }


    /**
     * Uses the root of the lazily inflated binding, so the binding is inflated on this first
     * access.
     */
    override fun setupContentView() {
        setContentView(binding.root)
    }

    override fun getLayoutId(): Int {
        return R.layout.m_group_circle_index_activity
    }

    /**
     * Delivered on the main thread; only arrives between the register call in onAfterCreate and
     * the unregister call in onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: GroupInfoEvent) {
        onGroupInfoChanged(event)
    }


    /**
     * A bundle carrying "recommendPost" only stores that post for later poster sharing and is not
     * forwarded. A bundle with "action_status" but no "animReset" clears the presenter's
     * first-page flag. Every other bundle is then passed to each BaseFragment and to the send
     * helper.
     */
    override fun dispatchMsg(bundle: Bundle) {
        if (bundle.containsKey("recommendPost")) {
            recommendPost = bundle.getSerializable("recommendPost") as? PostInfoBean
            return
        }
        if (bundle.containsKey("animReset").not()
            && bundle.containsKey("action_status")
        ) {
            presenter.setFirstPageFlag(false)
        }
        supportFragmentManager.fragments.forEach { fragment ->
            if (fragment is BaseFragment) {
                fragment.receiveMessage(bundle)
            }
        }
        sendContentHelper?.restoreState(bundle)
    }

    /**
     * Goes through the lazily created helper, whose LoginCallback decides whether the click
     * proceeds.
     */
    override fun onSendClick(fromType: SendContentHelper.ClickType) {
        getSendHelperOfSendHelper()?.handleClick(fromType)
    }

    /**
     * Order matters here. mId must be read before setGroupId, and the repository must exist before
     * the presenter. presenter must be assigned before GroupHeaderBinder receives it and before
     * start, because onCircleInfoLoaded uses headerHelper.
     */
    override fun onAfterCreate() {
        mId = intent.getStringExtra("key_params_group_index") ?: ""
        mCircleRepository = CircleRepository()
        val detailPresenter = GroupDetailPresenter(this, mCircleRepository)
        addLifecycleObserver(detailPresenter)
        detailPresenter.setGroupId(mId)
        presenter = detailPresenter
        EventBus.getDefault().register(this)
        headerHelper = GroupHeaderBinder(this, presenter)
        presenter.start()
        getSendHelperOfSendHelper()?.setRootVisible(true)
    }

    /**
     * Forwards the grant only when the code matches the share helper's own request code; other
     * codes are ignored here.
     */
    override fun onCameraOpen(requestCode: Int) {
        if (shareHelper != null && requestCode == shareHelper?.getRequestCode()) {
            shareHelper?.onPermissionGranted()
        }
    }

    /**
     * When ActivityCallbackManager reports the back press as consumed, the default back handling
     * is skipped.
     */
    override fun onBackPressed() {
        if (ActivityCallbackManager.isConsumed()) {
            return
        }
        super.onBackPressed()
    }

    override fun onRequestError(errorCode: Int, errorMsg: String) {
        showToast(errorMsg)
    }


    /**
     * Releases helpers and dialogs and unregisters from EventBus before the base class tears down.
     */
    override fun onDestroy() {
        sendContentHelper?.release()
        dismissProgressDialog()
        actionHelper?.release()
        shareHelper?.dismiss()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }


    /**
     * Creates the helper once and returns the same instance afterwards. checkLogin first pushes
     * the current group id and name into the helper. It returns true only for a logged-in,
     * unblocked, joined user. Not logged in: the click is kept for replay in onActivityResult.
     * Blocked: a toast is shown. Not joined: the join dialog opens. Every branch except the joined
     * one returns false.
     */
    fun getSendHelperOfSendHelper(): SendContentHelper? {
        if (sendContentHelper == null) {
            sendContentHelper = SendContentHelper(this, PublishFromType.TYPE_CIRCLE_INDEX, object : SendContentHelper.LoginCallback {
                override fun checkLogin(clickType: SendContentHelper.ClickType): Boolean {
                    sendContentHelper?.setContent(presenter.getGroupInfo()?.id, presenter.getGroupInfo()?.name)
                    pendingClickType = clickType
                    if (!LoginManager.checkLogin(this@CircleIndexActivity, loginRequestCode)) {
                        return false
                    }
                    val userInfo = presenter.getUserInfo()
                    // A null relationship is treated as 0 before the blocked check.
                    if (RelationshipUtil.isBlocked(userInfo?.blackRelationship ?: 0)) {
                        showToast(UserR.string.lib_user_tips_have_been_blocked)
                        return false
                    }
                    if (presenter.getGroupInfo()?.isJoined == true) {
                        return true
                    }
                    showJoinDialog(clickType)
                    return false
                }
            }, postRequestCode, "5")
        }
        return sendContentHelper
    }

    /**
     * The result is always RESULT_OK. "key_params_group_remove" carries presenter.isJoined(), and
     * the group info may be null if no load succeeded.
     */
    override fun finish() {
        val intent = Intent()
        intent.putExtra("key_params_group_remove", presenter.isJoined())
        intent.putExtra("key_params_group_index", mId)
        intent.putExtra("key_params_group_info", presenter.getGroupInfo())
        setResult(Activity.RESULT_OK, intent)
        super.finish()
    }

    override fun getHostContext(): Context {
        return this
    }


    // <editor-fold desc="title bar">
    private var isTitleBarHidden = true

    /**
     * 更新标题栏的显示/隐藏样式
     */
    fun updateTitleBarStyle(isHide: Boolean) {
        // Background and status bar change only when the hidden state actually flips, because the
        // offset listener fires on every scroll step.
        val uTitleBar = getTitleBar()
        if (isTitleBarHidden != isHide) {
            if (isHide) {
                // 透明、隐藏
                uTitleBar?.setBackgroundColor(UiR.color.transparent)
                StatusBarUtil.setTransparentStatusBar(this)
            } else {
                uTitleBar?.setBackgroundColor(UiR.color.dn_title_bar_color)
                applyStatusBarStyle(true)
            }
        }
        isTitleBarHidden = isHide
        // If the right layout's visibility already matches, this return leaves the whole method,
        // so the titleBar2 button styling below is also skipped.
        uTitleBar?.let { t ->
            val shouldHideRight = isHide
            val currentlyHidden = t.rightLayout.visibility == View.INVISIBLE
            if (currentlyHidden == shouldHideRight) {
                return
            }
            t.leftBackIcon.setImageResource(if (isHide) UiR.mipmap.icon_back_white else UiR.mipmap.ic_back_btn)
            t.rightLayout.visibility = if (isHide) View.INVISIBLE else View.VISIBLE
            t.setLineVisible(!isHide)
        }
        // Update button styles directly
        titleBar2?.let { xj ->
            // Hide follow button
            if (isHide) {
                xj.followBtn?.visibility = View.GONE
                xj.followLoading?.visibility = View.GONE

                xj.titleBarMenu?.setImageResource(UiR.mipmap.ic_share_white)

                xj.searchMenu?.setImageResource(UiR.mipmap.m_group_circle_search)
                xj.searchMenu?.visibility = View.VISIBLE

                xj.titleBarMenu2?.setImageResource(BaseR.mipmap.m_group_ic_more_white)

            } else {
                // follow button
                // type 为 2 或者是自己的圈子时不显示 follow
                if (presenter.getGroupInfo()?.type != 2 && presenter.getGroupInfo()?.isOwner != true) {
                    xj.followBtn?.visibility = View.VISIBLE
                } else {
                    xj.followBtn?.visibility = View.GONE
                }
                xj.followLoading?.visibility = View.GONE

                xj.titleBarMenu?.setImageResource(R.drawable.m_group_circle_share_ic)
                xj.titleBarMenu2?.setImageResource(R.drawable.m_group_circle_more_ic)
                xj.searchMenu?.visibility = View.GONE
            }
        }
    }

    /**
     * isTitleBarHidden starts true, so this first call leaves the background alone and only
     * applies the icon and right-layout part. titleBar2 is still null at this point.
     */
    private fun setupTitleBar() {
        initTitleBar()
        val uTitleBar = findTitleBar()
        uTitleBar?.titleText?.setText(R.string.m_group_title_group)
        updateTitleBarStyle(true)
    }

    // </editor-fold>

    // <editor-fold desc="Tabs & Pager">
    val binding by lazy { CircleIndexBinding.inflate(layoutInflater) }
    private var pagerAdapter: CirclePagerAdapter? = null
    private var recommendPost: PostInfoBean? = null
    /**
     * Swipe paging is disabled, so tabs are the only way to change page. The adapter is created
     * here but attached only in setupPager after the first load, because its count depends on the
     * presenter's column infos.
     */
    private fun setupSegment() {
        binding.viewPager.setNoScroll(true)
        pagerAdapter = CirclePagerAdapter(supportFragmentManager)
        binding.tabSegment.setupWithViewPager(binding.viewPager, false)
        binding.tabSegment.setMode(0)
        binding.tabSegment.setHasIndicator(true)
        binding.tabSegment.setIndicatorWidthAdjustContent(true)
        binding.tabSegment.setIndicatorExtraWidth(DensityUtils2.dp(16f))
        binding.tabSegment.setIndicatorDrawable(ContextCompat.getDrawable(this, BaseR.drawable.bg_00c651_indicator))
        binding.tabSegment.setDefaultNormalColor(ContextCompat.getColor(this, UiR.color.dn_666666_999999))
        binding.tabSegment.setDefaultSelectedColor(ContextCompat.getColor(this, UiR.color.textNormalColor))
        binding.tabSegment.setTabTextSize(DensityUtils2.dp(17f))
        binding.tabSegment.setItemSpaceInScrollMode(DensityUtils2.dp(22f))

        // Only selection is tracked, into currentTab; the other callbacks do nothing.
        binding.tabSegment.addOnTabSelectedListener(object: QMUISmoothTagSegment.OnTabSelectedListener {
            override fun onTabSelected(index: Int) {
                currentTab = index
            }
            override fun onTabUnselected(index: Int) {}
            override fun onTabReselected(index: Int) {}
            override fun onDoubleTap(index: Int) {}
        })

        binding.tabSegment.setTypefaceProvider(TabTypefaceProvider())
    }

    fun createTab(title: String?) =
        QMUISmoothTagSegment.Tab("$title")

    /**
     * Tab order must match CirclePagerAdapter.getItem: all, video, then column i at position i +
     * 2. For example, 3 columns give 5 tabs and getCount returns 5.
     */
    override fun setupTabs() {
        selectedTabIndex = 0
        binding.tabSegment.reset()
        binding.tabSegment.addTab(createTab(resources.getString(BaseR.string.text_all)))
        binding.tabSegment.addTab(createTab(resources.getString(BaseR.string.text_video)))
        // Column names come straight from the presenter, so tabs built before the first load would
        // show only the two fixed tabs.
        presenter.getColumnInfos().forEach { columnInfo ->
            val tabName = columnInfo.name
            binding.tabSegment.addTab(createTab(tabName))
        }
        binding.tabSegment.notifyDataChanged()
        binding.tabSegment.selectTab(selectedTabIndex)
    }

    private fun setupPager() {
        // Keeping two pages on each side alive lets up to five pages exist at once, and
        // refreshPostFragments reaches them through supportFragmentManager.fragments.
        binding.viewPager.adapter = pagerAdapter
        pagerAdapter?.notifyDataSetChanged()
        binding.viewPager.offscreenPageLimit = 2
    }
    // </editor-fold>

    // <editor-fold desc="Titlebar2">

    private var progressDialog: LoadingDialog? = null
    private var ad: MessageDialog2? = null
    private var loadingView: CommonLoadingView? = null
    private var mainView: View? = null
    private var emptyView: StateViewHolder? = null
    private var startTime: Long = 0

    private var shareHelper: ShareActions<CircleShareBean>? = null
    private var shareDialog: PostActionPresenter? = null

    /**
     * Handed to SendContentHelper; onActivityResult uses it to push a published post into the
     * visible lists.
     */
    private val postRequestCode = 0x203

    /**
     * The dialog is built once and reused, but its right action is replaced on each call so the
     * follow uses the latest click type. Loading is shown only for a logged-in user.
     */
    private fun showJoinDialog(formType: SendContentHelper.ClickType) {
        if (ad == null) {
            ad = MessageDialog2(
                this,
                getString(R.string.m_group_text_circle_info_dialog_tip),
                leftText = getString(UiR.string.cancel_text),
                leftClickListener = DialogInterface.OnClickListener { dialog, which: Int ->
                    dialog.dismiss()
                },
                rightText = getString(BaseR.string.text_join)
            )
        }
        ad?.setRightClickAction { dialog, which ->
            dialog.dismiss()
            if (LoginManager.isLoggedIn()) {
                showLoading()
            }
            titleBar2?.follow(formType)
        }
        ad?.show()
    }


    /**
     * With first true, this builds tabs, pager and the TitleBarController once. getTitleBar()!!
     * throws if there is no title bar. Later calls skip straight to hiding the loading view and
     * rebinding. titleBar2 is set only at the end of this block, so style updates before then skip
     * button styling.
     */
    override fun onCircleInfoLoaded(info: CircleItemBean<GroupInfoBean, List<SimpleUserInfo>, SimpleUserInfo>, first: Boolean) {
        if (first) {
            mainView?.visibility = View.VISIBLE
            setupTabs()
            setupPager()
            val uTitleBar = getTitleBar()!!
            uTitleBar.apply {
                setBackgroundColor(UiR.color.transparent)
                leftBackIcon.setImageResource(UiR.mipmap.ic_back_btn)
            }

            val xj = TitleBarController(
                uTitleBar,
                true,
                false,
                presenter
            )
            addLifecycleObserver(xj)
            uTitleBar.contentLayout.visibility = View.VISIBLE

            // The follow button starts GONE and is shown later by updateTitleBarStyle(false). An
            // owner of a group with more than one member opens the transfer list with request
            // 1000. An owner with userCount null or at most 1 gets the share sheet. A non-owner
            // gets the follow dialog.
            xj.followBtn?.let { followBtn: AppCompatTextView ->
                followBtn.visibility = View.GONE
                followBtn.clickWithTrigger { view ->
                    val groupInfo = xj.presenter.getGroupInfo()
                    if (groupInfo != null && groupInfo.isOwner) {
                        if ((xj.presenter.getGroupInfo()?.userCount ?: 0) > 1) {
                            val bundle = Bundle()
                            bundle.putSerializable("CircleInfo", xj.presenter.getGroupInfo())
                            val navigation = RouteBuilder.build("/group/transferList").putExtras(bundle)
                            RouteNavigator.navigateForResult(this@CircleIndexActivity, navigation, 1000)
                        } else {
                            xj.presenter.showShare(this@CircleIndexActivity)
                        }
                    } else {
                        xj.showFollowDialog()
                    }
                }
            }

            xj.searchMenu?.let { searchBtn: AppCompatImageView ->
                searchBtn.visibility = View.VISIBLE
                searchBtn.imageTintList = null
                searchBtn.setImageResource(UiR.mipmap.m_group_circle_search)
                searchBtn.clickWithTrigger { view ->
                    AnalyticsTracker.getInstance().trackClick("2")
                    RouteNavigator.openGroupSearch(this@CircleIndexActivity, mId, -1)
                }
            }
            // Owners get action 8 and everyone else gets action 3. Post tags are turned off for
            // this sheet.
            xj.titleBarMenu2?.let { morebtn: AppCompatImageView ->
                updateMoreButtonVisibility()
                morebtn.imageTintList = null
                morebtn.setImageResource(BaseR.mipmap.m_group_ic_more_white)
                morebtn.clickWithTrigger { view ->
                    AnalyticsTracker.getInstance().trackClick("4")
                    val actions = ArrayList<Int>()
                    if (xj.presenter.getGroupInfo()?.isOwner == true) {
                        actions.add(8)
                    } else {
                        actions.add(3)
                    }
                    showShareDialog(actions, ShareParamBean(), false)
                }
            }

            // Opens only when the presenter supplies a share param, with actions 0, 6, 1 and the
            // default post-tag flag.
            xj.titleBarMenu?.let { shareBtn: AppCompatImageView ->
                shareBtn.imageTintList = null
                shareBtn.visibility = View.VISIBLE
                shareBtn.setImageResource(UiR.mipmap.ic_share_white)
                shareBtn.clickWithTrigger { view ->
                    AnalyticsTracker.getInstance().trackClick("3")
                    val shareBean = xj.presenter.getShareParam()
                    shareBean?.let {
                        showShareDialog(arrayListOf(0, 6, 1), it)
                    }
                }
            }
            titleBar2 = xj
        }
        // Runs on every load, first or not, so a reload after an error swaps the error state back
        // to content.
        loadingView?.stopLoading()
        loadingView?.visibility = View.GONE
        showContent()
        headerHelper.setCircleItem(info)
        bindGroupInfo(info.item)
        titleBar2?.let { it.authorNicknameTv.text = info.item?.name }

        // Built once with the group id, or an empty string when the id is missing.
        if (actionHelper == null) {
            actionHelper = VideoPostPublisher(this, this, presenter.getGroupInfo()?.id ?: "")
        }
    }

    /**
     * 显示内容
     */
    private fun showContent() {
        // Shows the custom title content and hides the plain title text, which is the reverse of
        // onError.
        findTitleBar()?.apply {
            contentLayout.visibility = View.VISIBLE
            rightLayout.visibility = View.VISIBLE
            titleText.visibility = View.GONE
        }
        emptyView?.setStateVisibility(View.GONE)
    }

    override fun showLoading() {
        loadingView?.visibility = View.VISIBLE
        loadingView?.startLoading()
    }

    /**
     * Switches the title bar back to the plain title so error and empty states show a simple
     * header.
     */
    override fun onError(errorCode: Int, errorMsg: String) {
        loadingView?.stopLoading()
        loadingView?.visibility = View.GONE
        findTitleBar()?.apply {
            contentLayout.visibility = View.GONE
            rightLayout.visibility = View.GONE
            titleText.visibility = View.VISIBLE
        }
        showEmptyOrError(errorCode, errorMsg)
    }

    /**
     * The stub is inflated once. If the stub or its inflated view is null, the method returns
     * without showing any state. Codes 517 and 1001 get the empty-content picture without a retry
     * button. Every other code gets a retry that restarts the presenter, showing the server
     * message or a generic failure text when the code is 0 or the message is empty. The send entry
     * is hidden in both cases.
     */
    private fun showEmptyOrError(code: Int, msg: String) {
        if (emptyView == null) {
            val vs = binding.emptyViewStub.viewStub ?: return
            val it: View = vs.inflate() ?: return
            emptyView = StateViewHolder(it)
        }
        emptyView?.let { view: StateViewHolder ->
            // 正常 空数据
            if (code == 517 || code == 1001) {
                view.setState(BaseR.mipmap.bg_list_empty_post, 0, getString(R.string.m_group_empty_content), 0)
            } else {
                view.setStateVisibility(View.VISIBLE)
                view.setOnRetryClick(object : LazyClickListener {
                    override fun onLazyClick(v: View) {
                        v.visibility = View.INVISIBLE
                        presenter.start()
                    }
                })
                view.setRetryText(getString(BaseR.string.text_retry), 0)
                //错误
                if (code == 0 || msg.isEmpty()) {
                    view.setState(
                        BaseR.mipmap.bg_list_not_network,
                        0,
                        getString(BaseR.string.load_data_failed_text),
                        0
                    )
                } else {
                    view.setState(BaseR.mipmap.bg_list_not_network, 0, msg, 0)
                }
            }
            getSendHelperOfSendHelper()?.setRootVisible(false)
        }
    }

    /**
     * Each post becomes its own "newPost" bundle, and hasVideo is true so the video tab also
     * receives it.
     */
    override fun onPostDetailsLoaded(list: ArrayList<PostDetailInfo>) {
        for (postDetail in list) {
            val bundle = Bundle()
            bundle.putSerializable("newPost", postDetail)
            refreshPostFragments(postDetail, bundle, true)
        }
    }

    /**
     * The flag argument is not used; state is read from the presenter, and !! throws if group info
     * is null.
     */
    override fun onJoinedChanged(joined: Boolean) {
        titleBar2?.updateFollowState(presenter.getGroupInfo()!!)
        headerHelper.finishFollowLoading(presenter.getGroupInfo()!!)
    }


    /**
     * Walks each PostListFragment. An all-posts fragment with no column id always gets the bundle
     * and moves on, because return@forEach continues the loop. A fragment whose column id equals
     * the post's non-empty column id gets the bundle and sets the result to true. Video fragments
     * get it only when hasVideo is set. For example, a post in column "c1" reaches the all tab and
     * the c1 tab, and the method returns true.
     */
    fun refreshPostFragments(newPost: PostDetailInfo, bundle: Bundle, hasVideo: Boolean = false): Boolean {
        var result = false
        supportFragmentManager.fragments.forEach { fragment ->
            if (fragment is PostListFragment) {
                val fragment1: PostListFragment = fragment
                if (fragment1.getFromType() == BlogFromType.FromCircleIndex) {
                    if (fragment1.getColumnId().isNullOrEmpty()) { //客户端特殊处理
                        fragment1.receiveMessage(bundle)
                        return@forEach
                    }
                }
                if (newPost.post?.columnId?.isNotEmpty() == true && fragment1.getColumnId() == newPost.post?.columnId) {
                    fragment1.receiveMessage(bundle)
                    result = true
                }
                if (hasVideo && fragment1.getFromType() == BlogFromType.FromCircleIndexVideo) {
                    fragment1.receiveMessage(bundle)
                }
            }
        }
        return result
    }

    /**
     * A login refreshes the presenter so the data reflects the signed-in user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginAboutEvent) {
        if (event.eventType === LoginEvent.LOGIN) {
            presenter.refresh()
        }
    }

    fun dismissProgressDialog() {
        progressDialog?.dismiss()
    }

    /**
     * Created on first access and reused, then shared with PostActionPresenter.
     */
    private val loadingDialog: LoadingDialog
        get() {
            if (progressDialog == null) {
                progressDialog = LoadingDialog(this)
            }
            return progressDialog!!
        }

    /**
     * Built once, registered as a lifecycle observer and given the shared loading dialog before
     * its first use.
     */
    private val _shareDialog: PostActionPresenter
        get() {
            if (shareDialog == null) {
                shareDialog = PostActionPresenter(mCircleRepository, this).also {
                    addLifecycleObserver(it)
                    it.setLoadingDialog(loadingDialog)
                }
            }
            return shareDialog!!
        }
    /**
     * Uses an empty string as the id when group info is missing. View-post builds a poster from
     * the current group info and the recommendPost stored by dispatchMsg. Removal syncs join state
     * into the title bar, header and send entry. The secondary action opens the transfer list with
     * request 1000.
     */
    fun showShareDialog(actions: ArrayList<Int>, shareBean: ShareParamBean, showPostTag: Boolean = true) {
        _shareDialog.openShareSheet(presenter.getGroupInfo()?.id ?: "", 2, actions, shareBean, object : PostActionPresenter.ActionListener {
            override fun onViewPost(shareParam: ShareParamBean?, postInfoBean: PostInfoBean?) {
                val share = shareParam ?: return
                val shareBean = CircleShareBean(presenter.getGroupInfo()!!, recommendPost)
                getShareHelper().sharePoster(share, shareBean)
            }

            override fun onRemovedFromCircle(circleId: String?) {
                presenter.setJoined(true)
                presenter.getGroupInfo()?.isJoined = false
                titleBar2?.let { titleBar ->
                    titleBar.updateFollowState(presenter.getGroupInfo()!!)
                }
                headerHelper.finishFollowLoading(presenter.getGroupInfo()!!)
                bindGroupInfo(presenter.getGroupInfo())
            }

            override fun onSecondaryAction() {
                val bundle: Bundle = Bundle()
                bundle.putSerializable("CircleInfo", presenter.getGroupInfo())
                val navigation = RouteBuilder.build("/group/transferList").putExtras(bundle)

                RouteNavigator.navigateForResult(this@CircleIndexActivity, navigation, 1000)
            }
            override fun onPostDeleted(mId: String?) {}
            override fun onPostHidden(mId: String?) {}
        }, showPostTag)
    }
    // </editor-fold>

    override fun initView() {
        // When a transparent status bar is supported, the collapsed height, status spacer and
        // content top margin each grow by the status bar height. For example, at 3x density 44dp
        // is 132px, and with a 72px status bar the collapsed height becomes 204px.
        if (usesTitleBar() && StatusBarUtil.isSupportTransparent()) {
            val statusBarHeight = StatusBarUtil.getStatusBarHeight(this)
            binding.collapsingLayout.minimumHeight = DensityUtils2.dp(44f) + statusBarHeight
            val layoutParams = binding.header.statusBarView.layoutParams
            layoutParams.height += statusBarHeight

            val contentLayoutParams = binding.contentLayout.layoutParams as ConstraintLayout.LayoutParams
            contentLayoutParams.topMargin = DensityUtils2.dp(44f) + statusBarHeight
        }
        val minCollapsingHeight = binding.collapsingLayout.minimumHeight

        // The sum is 0 only when fully collapsed. With a range of 600, offset -600 gives 0, so the
        // solid style is used; offset -300 gives 300, so the bar stays transparent.
        val appBarLayoutListener =
            AppBarLayout.OnOffsetChangedListener { bar, offset ->
                updateTitleBarStyle(bar.totalScrollRange + offset != 0)
            }
        binding.appBarLayout.addOnOffsetChangedListener(appBarLayoutListener)

        setupTitleBar()
        setupSegment()
        mainView = findViewById(R.id.mainView)
        loadingView = findViewById(R.id.loadingView)
        startTime = System.currentTimeMillis()
    }

    /**
     * Only events for the displayed group count. An event whose join state matches the cached one
     * is ignored. Otherwise the cached flag is updated and the presenter's first-page flag is
     * cleared.
     */
    fun onGroupInfoChanged(newGroupBean: GroupInfoEvent) {
        if (newGroupBean.id == presenter.getGroupInfo()?.id) {
            if (presenter.getGroupInfo() != null && presenter.getGroupInfo()?.isJoined == newGroupBean.isJoined) {
                return
            }
            presenter.getGroupInfo()?.isJoined = newGroupBean.isJoined
            presenter.setFirstPageFlag(false)
        }
    }

    /**
     * Built on first use. Its camera permission requests go through requestCameraPermission, and
     * the grant comes back through onCameraOpen.
     */
    private fun getShareHelper(): ShareActions<CircleShareBean> {
        if (shareHelper == null) {
            shareHelper = CirclePosterShareDialog(this, object : PosterShareDialog2.PermissionCallback {
                override fun onRequest(requestCode: Int) {
                    requestCameraPermission(requestCode)
                }
            })
        }
        return shareHelper!!
    }

    /**
     * The share panel gets the first chance at every result. A login result replays the pending
     * click, and pendingClickType is cleared only on RESULT_OK. A post result pushes "newPost"
     * into the lists and clears the first-page flag. Request 1000, the transfer list, sets this
     * screen's own result and refreshes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (SharePanelPresenter.handleActivityResult(requestCode, resultCode, data)) {
            LogUtils.d("---  share callback")
        } else if (requestCode == loginRequestCode) {
            if (resultCode == RESULT_OK) {
                pendingClickType?.let {
                    sendContentHelper?.handleClick(it)
                }
                pendingClickType = null
            }
        } else if (requestCode == postRequestCode) {
            if (resultCode == RESULT_OK) {
                if (data != null && data.extras != null) {
                    val fragments = supportFragmentManager.fragments
                    if (fragments.isNotEmpty()) {
                        val extras = data.extras!!
                        refreshPostFragments(extras.getSerializable("newPost") as PostDetailInfo, extras)
                    }
                }
                presenter.setFirstPageFlag(false)
            }
        } else if(requestCode == 1000) {
            if (resultCode == RESULT_OK) {
                setResult(Activity.RESULT_OK)
                presenter.refresh()
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }


    // region utils

    /**
     *  显示转让群聊引导
     */
    fun showTransferGuideIfNeeded() {
        //显示群聊转让引导
        titleBar2?.titleBarMenu2?.let { anchorView: AppCompatImageView ->
            val guiderManager = GuideManager()
            // The guide shows only while GuideManager reports it enabled. It is posted so the
            // anchor has been laid out, and a zero x or y coordinate means it has not. measure(0,
            // 0) asks for the unconstrained size. The right edge sits 5dp from the screen edge: on
            // a 1080px screen at 3x density, a 300px guide gets left margin 1080 - 15 - 300 = 765.
            if (guiderManager.isGuideEnabled(GuideNewIndex.GUIDE_GROUP_TRANSFER)) {
                anchorView.post {
                    val location = IntArray(2)
                    anchorView.getLocationInWindow(location)
                    if (location[0] != 0 && location[1] != 0) {

                        val mGuideView: View? = LayoutInflater.from(this@CircleIndexActivity).inflate(R.layout.m_group_guide_transfer, null)
                        val clear = mGuideView?.findViewById<AppCompatImageView>(R.id.clear)
                        clear?.setColorFilter(ContextCompat.getColor(this@CircleIndexActivity, UiR.color.c0086C3), PorterDuff.Mode.SRC_IN)
                        clear?.clickWithTrigger { v: View ->
                            val parent = mGuideView.parent
                            if (parent is ViewGroup) {
                                parent.removeView(mGuideView)
                            }
                        }
                        val layoutParams = FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )

                        mGuideView!!.measure(0, 0)
                        layoutParams.leftMargin = ScreenUtils2.getScreenWidth() - DensityUtils2.dp(5f) - mGuideView.measuredWidth
                        layoutParams.topMargin = location[1] + anchorView.height - DensityUtils2.dp(10f)

                        val rootView = this@CircleIndexActivity.window?.decorView

                        if (rootView is FrameLayout) {
                            rootView.addView(mGuideView, layoutParams)
                        }
                        // Marked seen whenever the location check passes, even if the decor view
                        // is not a FrameLayout and nothing was added.
                        guiderManager.markGuideSeen(GuideNewIndex.GUIDE_GROUP_TRANSFER)
                    }
                }
            }
        }
    }

    /**
     * With isShow false, the send entry is hidden and nothing else changes. With null info, follow
     * state and send visibility are left as they are. The more button is updated in every case
     * except isShow false.
     */
    private fun bindGroupInfo(info: GroupInfoBean?, isShow: Boolean = true) {
        if (!isShow) { //不显示发言
            getSendHelperOfSendHelper()?.setRootVisible(false)
            return
        }
        if (info != null) {
            info.isJoined
            titleBar2?.updateFollowState(info)
            if (!info.isAllowComment) {
                getSendHelperOfSendHelper()?.setRootVisible(false)
            } else {
                getSendHelperOfSendHelper()?.setRootVisible(true)
            }
        }

        updateMoreButtonVisibility()
    }

    /**
     * The more button is visible only for groups whose type is not 2 and that the user owns or has
     * joined; null info hides it. For owners it also triggers the transfer guide.
     */
    fun updateMoreButtonVisibility() {
        titleBar2?.titleBarMenu2?.let { moreBtn ->
            val info = presenter.getGroupInfo()
            val canShowMore = (info?.type != 2) && (info?.isOwner == true || info?.isJoined == true)

            if (canShowMore && info?.isOwner == true) {
                showTransferGuideIfNeeded()
            }

            moreBtn.visibility = if (canShowMore) View.VISIBLE else View.GONE
        }
    }
    // endregion

    inner class CirclePagerAdapter(fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager) {

        /**
         * Positions 0 and 1 are the fixed all and video lists. Later positions map to column
         * position - 2, and fall back to an all-posts list if the column list has become shorter.
         */
        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> {
                    GroupRouter.createGroupPostListFragment(this@CircleIndexActivity, BlogFromType.FromCircleIndex, mId)
                }
                1 -> {
                    GroupRouter.createGroupPostListFragment(this@CircleIndexActivity, BlogFromType.FromCircleIndexVideo, mId)
                }
                else -> {
                    if (presenter.getColumnInfos().isNotEmpty() && (position - 2) < presenter.getColumnInfos().size) {
                        GroupRouter.createGroupPostListFragment(this@CircleIndexActivity, BlogFromType.FromCircleIndex, mId, columnId = presenter.getColumnInfos()[position - 2].id)
                    } else {
                        GroupRouter.createGroupPostListFragment(this@CircleIndexActivity, BlogFromType.FromCircleIndex, mId)
                    }
                }
            }
        }

        /**
         * Two fixed pages plus one per column, matching the tabs added in setupTabs.
         */
        override fun getCount(): Int = presenter.getColumnInfos().size + 2
    }
}
