package com.rentetia.modulemodel.module.modeldetail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.viewpager.widget.ViewPager
import com.rentetia.baselibrary.BaseApplication
import com.rentetia.baselibrary.BaseCameraPermissionActivity
import com.rentetia.baselibrary.events.LoginAboutEvent
import com.rentetia.baselibrary.events.LoginEvent
import com.rentetia.baselibrary.events.SliceActionEvent
import com.rentetia.baselibrary.helper.GuideNewIndex
import com.rentetia.comment.model.CommentOuterType
import com.rentetia.baselibrary.model.bean.GroupModelSimpleBean
import com.rentetia.baselibrary.model.bean.GroupModelState
import com.rentetia.comment.model.SimpleCommentBean
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.comment.model.SimpleCommentOuterInfo
import com.rentetia.baselibrary.model.bean.SimpleModelInfo
import com.rentetia.baselibrary.module.common.CommonActivity
import com.rentetia.baselibrary.weight.LikeIndex
import com.rentetia.baselibrary.weight.smartrefreshlayout.CircleOverHeaderView as RefreshHeaderView
import com.rentetia.baselibrary.weight.SVGLikeView
import com.rentetia.baselibrary.weight.ShareInfoBean
import com.rentetia.baselibrary.weight.banner.BannerViewPager
import com.rentetia.baselibrary.weight.text.FolderTextView
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libpicture.helper.pickpicture.Glide4Engine
import com.rentetia.libthirty.bean.ShareParamBean
import com.rentetia.libuser.helper.UserTitleHelper
import com.rentetia.libutils.SharePreferenceUtils
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.events.ModelFileTaskEvent
import com.rentetia.modulemodel.helper.ModelMenuHelper
import com.rentetia.modulemodel.model.bean.ChildModelInfoBean
import com.rentetia.modulemodel.model.bean.CopyrightLicense
import com.rentetia.modulemodel.model.bean.GroupModelEditBean
import com.rentetia.modulemodel.model.bean.GroupModelInfoBean
import com.rentetia.modulemodel.model.bean.GroupModelItemBean
import com.rentetia.modulemodel.model.bean.ModelGroupType
import com.rentetia.modulemodel.module.modeldetail.mvpcontract.ModelInfoPresenter
import com.qmuiteam.qmui.span.QMUIAlignMiddleImageSpan
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.zhihu.matisse.MimeType
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppVisitRecorder
import com.rentetia.model.bean.ModeCoverInfo
import com.rentetia.baselibrary.weight.UserLevelView
import unnamed.BannerImageAdapter
import unnamed.ChildModelHelper
import unnamed.CopyrightLicenseLookup
import unnamed.CopyrightDialog
import unnamed.CoroutineLauncher
import unnamed.DensityUtils
import unnamed.DetailPageMonitor
import unnamed.CommonEmptyViewHelper
import unnamed.GroupModelEditFragment
import unnamed.GroupModelRepository
import unnamed.GuideManager
import unnamed.GuideListener
import com.rentetia.baselibrary.helper.guide.core.GuideOverlay
import unnamed.LanguageHelper
import unnamed.LoadingDialog
import com.rentetia.libutils.LogUtils
import unnamed.LoginManager
import unnamed.ModelActionTracker
import unnamed.CommentFragmentController
import unnamed.ModelInfoContract
import unnamed.ModelMenuListener
import unnamed.ModelMenuPresenter
import unnamed.OnLazyClickListener
import kotlinx.coroutines.Job
import unnamed.RecommendModelHelper
import unnamed.RelationshipUtil
import unnamed.ScreenUtil
import unnamed.ShareImageHelper
import unnamed.ShareResultDispatcher
import unnamed.ClipboardUtils
import unnamed.UserProfileNavigator
import unnamed.ViewClickUtils
import unnamed.RouteNavigator
import androidx.core.content.ContextCompat
import unnamed.PickerLauncher
import com.zhihu.matisse.internal.entity.CaptureStrategy
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * info页面
 *
 */
class ModelInfoActivity :
    BaseCameraPermissionActivity(),
    OnLazyClickListener,
    ModelInfoContract.View {
    /**
     * Assigned in onInitData. finish(), onLazyClick, the View callbacks and the event handlers all
     * read it, so it must be set before any of them runs.
     */
    lateinit var presenter: ModelInfoContract.Presenter
    /**
     * Built once in onInitData with its own CompositeDisposable. The same instance goes to the
     * presenter and, in ensureMenuHelper, to the ModelMenuPresenter.
     */
    private lateinit var groupModelRepository: GroupModelRepository

    /**
     * Created lazily by whichever of showLoadingDialog or ensureShareDialog runs first. The same
     * instance is handed to the menu helper, and hideLoading dismisses it, including from
     * onDestroy.
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * Replaced on every setBannerImages call. The page-change listener reads its image list to
     * build the "n/total" indicator.
     */
    private var bannerAdapter: BannerImageAdapter? = null
    private var pendingTask: Job? = null
    /**
     * Created only when the presenter already has an item in onInitData. If it stays null, every
     * comment call below does nothing because of the safe calls.
     */
    private var commentHelper: CommentFragmentController? = null
    /**
     * Created together with commentHelper. showItemExtra hands it the loaded item.
     */
    private var recommendHelper: RecommendModelHelper? = null

    /**
     * Set by the login event. refreshOnResume clears it and reloads only when the lifecycle is
     * RESUMED, so a login seen while the screen is not resumed waits for a later refreshOnResume
     * call.
     */
    private var reloadOnLogin = false

    /**
     * Created on the first bindInfo and reused on later binds; it owns the author views in the
     * title bar.
     */
    private var userTitleHelper: UserTitleHelper? = null
    /**
     * Created in onInitData for the parent model id. onActivityResult asks it first to handle a
     * result, and onDestroy releases it.
     */
    private var childModelHelper: ChildModelHelper? = null
    /**
     * True when the intent carried a comment or asked for the comment dialog. showItem uses it
     * once and then resets it, so reloads do not scroll or open the dialog again.
     */
    private var showCommentOnOpen = false
    /**
     * Built lazily by ensureMenuHelper on the first share-menu click.
     */
    private var menuHelper: ModelMenuHelper? = null
    /**
     * Built lazily by getShareHelper. onPermissionSkipped uses it without creating it, so a
     * permission result that arrives before it exists does nothing.
     */
    private var shareHelper: ShareImageHelper? = null

    /**
     * Inflated from the ViewStub on the first error. setLoading(true) hides it again.
     */
    private var emptyView: CommonEmptyViewHelper? = null

    private var isImage = false
    /**
     * Created once in setCopyright. Its being non-null also stops the title span from being
     * rebuilt.
     */
    private var copyrightHelper: CopyrightDialog? = null

    private var titleMargin = DensityUtils.dp2px(5f)

    // 新用户引导
    private val guideViews = ArrayList<View>()
    /**
     * Runs parallel to guideViews: entry i here is the guide index for the view at position i
     * there. showNextGuide removes the head of both lists together, so they must always be
     * appended in the same order.
     */
    private val guideIndexes = ArrayList<GuideNewIndex>()
    /**
     * Unregisters from EventBus first so no event handler touches helpers that are being released.
     * Dismissing the loading dialog here keeps a dialog from staying attached to a destroyed
     * window.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        pendingTask?.cancel()
        childModelHelper?.release()
        hideLoading()
        shareHelper?.release()
        super.onDestroy()
    }

    override fun getLayoutId(): Int {
        return R.layout.m_model_activity_info
    }

    /**
     * The view wiring runs before any data arrives. setLoading(false) then starts the screen
     * collapsed, with the content and bottom bar hidden and the plain title bar at 44dp, until the
     * presenter calls setLoading(true).
     */
    override fun initView() {
        AppVisitRecorder.getInstance().record(this@ModelInfoActivity, "1")

        initRefreshLayout()
        setupTitleBar()
        initActionButtons()
        initViewPager()

        setLoading(false)
    }

    /**
     * Pull-to-refresh and load-more are both turned off, but a header is still set;
     * hideLoadingDialog calls finishRefresh on this layout.
     */
    private fun initRefreshLayout() {
        val smartRefreshLayout = findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
        smartRefreshLayout?.let {
            it.setEnableRefresh(false)
            it.setEnableLoadMore(false)
            it.setRefreshHeader(RefreshHeaderView(this) as RefreshHeader)
        }
    }

    /**
     * getTitleBar() is force-unwrapped, so initTitleBar must leave the base activity with a title
     * bar. The title text is set here but kept INVISIBLE; setLoading switches it between VISIBLE
     * and GONE.
     */
    private fun setupTitleBar() {
        initTitleBar()
        // 设置标题占位数据
        getTitleBar()!!.apply {
            setLeftClickListener(View.OnClickListener {
                finish()
            })
            leftBackIv.visibility = View.VISIBLE
            titleText.visibility = View.INVISIBLE
            titleText.setText(R.string.m_model_title_detail_info)
        }
    }

    /**
     * Each view here routes clicks to onLazyClick, which dispatches on the view id. The title
     * helper's menu and author views are registered later, in bindInfo.
     */
    private fun initActionButtons() {
        findViewById<LinearLayout>(R.id.likeActionFl).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.collectActionFl).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.commentActionFl).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.printerActionFl).setOnClickListener(this)
        findViewById<QMUIRoundFrameLayout>(R.id.commentReplyContent).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.commentKeywordText).setHint(R.string.tip_say_something)
    }

    /**
     * Looping is off, so page positions stay within the adapter's list.
     */
    private fun initViewPager() {
        findViewById<BannerViewPager>(R.id.viewPager).apply {
            canLoop = false
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

                override fun onPageSelected(position: Int) {
                    bannerAdapter?.getImages()?.let {
                        // Turns the zero-based position into a one-based label. With three images,
                        // selecting position 1 gives index 2 and the text "2/3".
                        val index = (position % it.size) + 1
                        findViewById<AppCompatTextView>(R.id.pagerIndicatorTv).text = "$index/${it.size}"
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })
        }
        // Hidden at start; setBannerImages shows it only when there is more than one image.
        findViewById<AppCompatTextView>(R.id.pagerIndicatorTv).visibility = View.GONE
    }

    /**
     * Picks the result code from presenter.getState(). State 0 is reported as 102, state -1 sets
     * no result, and any other state, e.g. 5, is passed through as the result code. setResultModel
     * sets nothing when the presenter has no item. onError also ends here.
     */
    override fun finish() {
        // 回传结果到上一个页面
        if (presenter.getState() == 0) {
            setResultModel(102)
        } else if (presenter.getState() != -1) {
            setResultModel(presenter.getState())
        }
        super.finish()
    }

    override fun onLazyClick(v: View) {
        when (v.id) {
            R.id.likeActionFl -> {
                // 点赞
                if (LoginManager.checkLogin(this@ModelInfoActivity, 3)) {
                    presenter.onLikeClick()
                    // The action code goes to reportAction, which adds the model type and id
                    // before handing it to the tracker.
                    reportAction(11)
                }
            }
            R.id.collectActionFl -> {
                // 收藏
                if (LoginManager.checkLogin(this@ModelInfoActivity, 3)) {
                    // A missing author or relationship counts as 0, which is passed to
                    // RelationshipUtil.isBlocked.
                    val blackRelationship = presenter.getItem()?.authorInfo?.blackRelationship ?: 0
                    // 屏蔽状态禁止操作
                    if (RelationshipUtil.isBlocked(blackRelationship)) {
                        showToast(R.string.lib_user_tips_have_been_blocked)
                        return
                    }

                    if (!presenter.isAuthor()) {
                        presenter.onCollectClick()
                    } else {
                        // 不能收藏自己的模型
                        showToast(ClipboardUtils.getString(R.string.m_model_unable_collect_your))
                    }
                    // Tracked whenever login passed and the author is not blocked, even when the
                    // author is refused the collect.
                    reportAction(12)
                }
            }
            R.id.commentActionFl -> {
                // With comments present the tap only scrolls to the comment frame and needs no
                // login. With zero comments, or no item, it tries to open the comment dialog,
                // which is login-gated. Action 13 is tracked in both cases.
                val commentCount = presenter.getItem()?.commentCount ?: 0
                if (commentCount > 0) {
                    val scrollView = findViewById<NestedScrollView>(R.id.infoSlV)
                    val fl = findViewById<FrameLayout>(R.id.modelInfoCommentFl)
                    // Jumps without animation to the comment frame's y position; onAddComment and
                    // the showItem auto-scroll use the same jump.
                    scrollView.scrollY = fl.y.toInt()
                } else {
                    // 评论
                    if (LoginManager.checkLogin(this@ModelInfoActivity, 3)) {
                        openComment()
                    }
                }
                reportAction(13)
            }
            R.id.titleBarMenuIv -> {
                // 分享
                presenter.getItem()?.let {
                    // isOwner decides which menu actions shareModelTo offers. Nothing is tracked
                    // when no item is loaded yet.
                    shareModelTo(presenter.isOwner(), it)
                    reportAction(14)
                }
            }
            R.id.commentReplyContent -> {
                // 评论
                if (LoginManager.checkLogin(this@ModelInfoActivity, 3)) {
                    openComment()
                    reportAction(10)
                }
            }
            R.id.authorLayout -> {
                val bean = presenter.getItem()
                // The author may be null here when the item has no authorInfo; openUserHome
                // receives it as is.
                UserProfileNavigator.openUserHome(this@ModelInfoActivity, bean?.authorInfo)
                reportAction(1)
            }
            R.id.printerActionFl -> {
                // The child count decides the action. Exactly one child is printed directly after
                // a login check. More than one opens the picker, with no login check at this
                // point. Zero children does nothing, and this branch tracks no action.
                if (presenter.getInfo().childs.size == 1) {
                    if (LoginManager.checkLogin(this@ModelInfoActivity, 3)) {
                        childModelHelper?.printChild(presenter.getInfo().childs[0])
                    }
                } else if (presenter.getInfo().childs.size > 1) {
                    childModelHelper?.showChildPicker(presenter.getInfo())
                }
            }
            else -> {}
        }
    }

    /**
     * A null item counts as not shared, so it shows the toast instead of the dialog.
     */
    private fun openComment() {
        val isShare = presenter.getItem()?.share ?: false
        if (isShare) {
            commentHelper?.showDialog()
        } else {
            showToast(R.string.m_model_tip_not_shared)
        }
    }

    /**
     * The order matters. The model and flags come from the intent, then EventBus registers, then
     * the presenter is created, then the helpers that need the presenter's item are created.
     * presenter.start() runs last so its callbacks find those helpers in place.
     */
    override fun onInitData() {
        DetailPageMonitor.getInstance().begin()

        val model: GroupModelInfoBean
        var comment: SimpleCommentBean<SimpleUserInfo>? = null

        // Three sources are tried in turn: a bare id extra, a serialized bean extra, and otherwise
        // an item with an empty id.
        if (intent.hasExtra("aRouterModelId")) {
            model =
                GroupModelInfoBean(
                    groupItem =
                        GroupModelItemBean(
                            id = intent.getStringExtra("aRouterModelId") ?: ""
                        )
                )
        } else {
            // A full GroupModelInfoBean is used as is. A SimpleModelInfo contributes only its id
            // and author, and none of its other fields are copied.
            val data = intent?.getSerializableExtra("aRouterModelInfo")
            model = if (data is GroupModelInfoBean) {
                data
            } else if (data is SimpleModelInfo) {
                GroupModelInfoBean(
                    groupItem =
                        GroupModelItemBean(
                            id = data.id,
                            authorInfo = data.authorInfo
                        )
                )
            } else {
                GroupModelInfoBean(
                    groupItem =
                        GroupModelItemBean(
                            id = ""
                        )
                )
            }
        }
        // A serialized comment forces the comment section to open on load. A value of any other
        // type sets the flag false, and the "showCommentDialog" extra then decides.
        intent?.getSerializableExtra("aRouterComment")?.let {
            if (it is SimpleCommentBean<*>) {
                @Suppress("UNCHECKED_CAST")
                comment = it as SimpleCommentBean<SimpleUserInfo>
                showCommentOnOpen = true
            } else {
                showCommentOnOpen = false
            }
        }
        if (!showCommentOnOpen) {
            showCommentOnOpen = intent.getBooleanExtra("showCommentDialog", false)
        }
        isImage = intent.getBooleanExtra("isImage", false)

        // Defaults to -1 when the extra is missing; the same value goes to the presenter and to
        // ChildModelHelper.
        val fromPageCode = intent?.getIntExtra("fromPageCode", -1) ?: -1

        // Paired with the unregister in onDestroy; the three @Subscribe handlers below receive
        // events only after this call.
        EventBus.getDefault().register(this)

        groupModelRepository = GroupModelRepository(CompositeDisposable())
        presenter = ModelInfoPresenter(
            this@ModelInfoActivity,
            groupModelRepository,
            model,
            fromPageCode
        ).also {
            // The presenter observes this activity's lifecycle through the base-class hook.
            addLifecycleObserver(it)
        }

        // Falls back to an empty parent id when the presenter has no item.
        val parentModelId = presenter.getItem()?.id ?: ""
        childModelHelper =
            ChildModelHelper(
                parentModelId,
                this@ModelInfoActivity,
                findViewById<LinearLayout>(R.id.childModelContainLayout),
                fromPageCode
            )

        // The comment and recommendation helpers exist only when the presenter has an item at this
        // point. They receive the intent's comment, if any.
        presenter.getItem()?.let { groupModel ->
            onInfoLoadedModel(groupModel, comment)
            initRecommend()
        }
        presenter.start()
    }

    /**
     * Turns the current item into a GroupModelSimpleBean for the caller. The covers are reduced to
     * their URLs, and categoryId is parsed as an int, so "12" becomes 12 and a non-numeric value
     * becomes 0. With no item, no result is set at all.
     */
    private fun setResultModel(resultCode: Int, intent: Intent = Intent()) {
        presenter.getItem()?.let { groupModel ->
            val bean = GroupModelSimpleBean(
                groupModel.id,
                groupModel.authorInfo,
                groupModel.name,
                groupModel.covers?.map { it.url },
                groupModel.fileSize,
                groupModel.likeNum,
                shareCount = groupModel.shareCount,
                commentCount = groupModel.commentCount,
                modelCount = groupModel.modelCount,
                isLike = groupModel.isLike,
                categoryId = groupModel.categoryId.toIntOrNull() ?: 0,
                categoryName = groupModel.categoryName,
                share = groupModel.share,
                status = groupModel.status
            )
            intent.putExtra("aRouterModelInfo", bean)
            setResult(resultCode, intent)
        }
    }

    /**
     * true shows the content, the bottom bar and the expanded 55dp title bar with its right-side
     * views, and hides the empty view. false hides them and shows the 44dp bar with only the title
     * text. The false branch does not touch the empty view, which showError fills right after.
     */
    override fun setLoading(visible: Boolean) {
        if (visible) {
            findViewById<View>(R.id.smartRefreshLayout).visibility = View.VISIBLE
            findViewById<View>(R.id.modelInfoBottom).visibility = View.VISIBLE
            getTitleBar()?.let {
                it.contentLayout.visibility = View.VISIBLE
                it.titleText.visibility = View.GONE
                it.rightLayout.visibility = View.VISIBLE
                it.setTitleBarHeight(DensityUtils.dp2px(55f))
            }
            emptyView?.setVisibility(View.GONE)
        } else {
            findViewById<View>(R.id.smartRefreshLayout).visibility = View.GONE
            findViewById<View>(R.id.modelInfoBottom).visibility = View.GONE
            getTitleBar()?.let {
                it.contentLayout.visibility = View.GONE
                it.titleText.visibility = View.VISIBLE
                it.rightLayout.visibility = View.GONE
                it.setTitleBarHeight(DensityUtils.dp2px(44f))
            }
        }
    }

    /**
     * The SimpleModelInfo only carries the id, name and author into the comment controller. The
     * controller hosts its fragment in modelInfoCommentFl and gets the intent's comment, which may
     * be null.
     */
    private fun onInfoLoadedModel(bean: GroupModelItemBean, comment: SimpleCommentBean<SimpleUserInfo>?) {
        val item = SimpleModelInfo(
            id = bean.id,
            name = bean.name,
            authorInfo = bean.authorInfo
        )
        // 初始化评论模块
        commentHelper = CommentFragmentController(
            this@ModelInfoActivity,
            SimpleCommentOuterInfo(
                item.id,
                CommentOuterType.COMMENT_MODEL,
                item.authorInfo,
                presenter.getItem()?.commentCount
            ),
            comment,
            R.id.modelInfoCommentFl
        )
        commentHelper?.setListener(
            object : CommentFragmentController.CommentListener {
                // Measures the comment region between the frame's top plus offset and its bottom
                // minus the bottom bar. For example, top 800 and bottom 2400 give 1600, which is
                // taller than a 1500px refresh layout, so the view smooth-scrolls to 800. A
                // shorter region scrolls the whole view to its end instead.
                override fun onCloseReply(offset: Int, bottomHeight: Int) {
                    val top = findViewById<FrameLayout>(R.id.modelInfoCommentFl).top + offset
                    val bottom =
                        findViewById<FrameLayout>(R.id.modelInfoCommentFl).bottom - bottomHeight
                    if (bottom - top > findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).measuredHeight) {
                        findViewById<NestedScrollView>(R.id.infoSlV).smoothScrollTo(0, top)
                    } else {
                        findViewById<NestedScrollView>(R.id.infoSlV).fullScroll(View.FOCUS_DOWN)
                    }
                }

                override fun onSetHint(hint: String?) {
                    // An empty or null hint keeps the previous hint rather than clearing it.
                    if (!TextUtils.isEmpty(hint)) {
                        findViewById<AppCompatTextView>(R.id.commentKeywordText).hint = hint
                    }
                }

                override fun onCommentCount(count: Int?) {
                    // A null count becomes 0, which clears the comment counter text.
                    setCommentCount(count ?: 0)
                }

                override fun onAddComment(offset: Int) {
                    // Jumps to the comment frame after a new comment, the same way the comment
                    // button does.
                    findViewById<NestedScrollView>(R.id.infoSlV).scrollY = findViewById<FrameLayout>(
                        R.id.modelInfoCommentFl
                    ).y.toInt()
                }
            }
        )
    }

    private fun initRecommend() {
        recommendHelper =
            RecommendModelHelper(
                this@ModelInfoActivity,
                R.id.recommendLayout
            )
    }

    /**
     * Ends the refresh header animation as well as dismissing the dialog.
     */
    override fun hideLoadingDialog() {
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
        hideLoading()
    }

    /**
     * The banner is rebuilt only on a reload. The text fields and the child list are bound on
     * every call.
     */
    override fun showModelInfo(info: GroupModelInfoBean, isSelf: Boolean, isReload: Boolean) {
        if (isReload) {
            setBannerImages(info.groupItem?.covers)
        }

        bindInfo(info, isSelf)
        childModelHelper?.bindData(info)
    }

    /**
     * Shows one highlight at a time. Dismissing it removes the head of both lists and calls this
     * method again, and when the lists run out the detail guide is marked as seen. The offsets aim
     * at the view's centre: a 120×80 view gives offsets 60 and 40.
     */
    private fun showNextGuide() {
        if (guideViews.isEmpty()) {
            GuideManager().markGuideSeen(GuideNewIndex.GUIDE_MODEL_DETAIL)
            return
        }
        if (guideViews[0] == null) return
        val view = guideViews[0]
        val offsetX = view.width / 2
        val offsetY = view.height / 2
        GuideManager().showHighlights(this, arrayListOf(view), arrayListOf(guideIndexes[0]), offsetX, offsetY, guideChangedListener = object : GuideListener {
            override fun onGuideDismiss(guide: GuideOverlay) {
                guideViews.removeAt(0)
                guideIndexes.removeAt(0)
                showNextGuide()
            }

            override fun onGuideShow(guide: GuideOverlay) {}

        })
    }

    /**
     * A null item gives null info, which is still passed to the comment controller.
     */
    override fun showItem(b: GroupModelItemBean?) {
        // 更新评论模块数据
        val info = b?.let {
            SimpleCommentOuterInfo(
                it.id,
                CommentOuterType.COMMENT_MODEL,
                it.authorInfo,
                it.commentCount
            )
        }
        commentHelper?.openFragment(info, null)
        commentHelper?.syncData(info)

        // Both preference flags are compared with "1" below; they decide both the automatic
        // comment jump and whether showGuide runs.
        val guideInfoNewMine = SharePreferenceUtils(BaseApplication.appContext!!, "guide_model_info_mine", "")
        val guideInfoNew = SharePreferenceUtils(BaseApplication.appContext!!, "guide_model_info", "")
        val isMine = presenter.isOwner()
        // For the owner, both flags must be "1"; for anyone else only "guide_model_info" must be.
        // The intent must also have asked for the comment section.
        if ((!isMine || guideInfoNewMine.value == "1") && showCommentOnOpen && guideInfoNew.value == "1") {
            val commentCount = info?.commentCount ?: 0
            // With existing comments the view scrolls to the comment frame. With none, the dialog
            // opens only for a logged-in user, and no login prompt is shown here.
            if (commentCount > 0) {
                // 异步任务结束后滚动到评论区
                CoroutineLauncher.launch(CoroutineLauncher.launch(this) { }) {
                    findViewById<NestedScrollView>(R.id.infoSlV).scrollY = findViewById<FrameLayout>(
                        R.id.modelInfoCommentFl
                    ).y.toInt()
                }
            } else {
                if (LoginManager.isLoggedIn()) {
                    // 评论
                    CoroutineLauncher.launch(CoroutineLauncher.launch(this) { }) {
                        openComment()
                    }
                }
            }
            // Reset only when the branch ran, so a later showItem cannot repeat the jump or the
            // dialog.
            showCommentOnOpen = false
        }

        // Scheduled on every showItem; showGuide itself returns early once the flags say the guide
        // was shown.
        CoroutineLauncher.launch(CoroutineLauncher.launch(this) { }) {
            showGuide(guideInfoNew, guideInfoNewMine)
        }
    }

    /**
     * For a normal model it returns only when both flags are "1"; for other models when
     * "guide_model_info" is "1". It also needs at least two children in the child container,
     * because the buttons are looked up in child 1.
     */
    private fun showGuide(
        guideInfoNew: SharePreferenceUtils<String>,
        guideInfoNewMine: SharePreferenceUtils<String>
    ) {
        // 新用户引导
        val isNormalModel = isNormalModel()
        if (isNormalModel) {
            if (guideInfoNew.value == "1" && guideInfoNewMine.value == "1") return
        } else {
            if (guideInfoNew.value == "1") return
        }
        val location = IntArray(2)
        if (findViewById<LinearLayout>(R.id.childModelContainLayout).childCount < 2) return
        findViewById<LinearLayout>(R.id.childModelContainLayout).getLocationOnScreen(location)
        // measure(0, 0) is an UNSPECIFIED measure, so measuredHeight is the container's natural
        // height.
        findViewById<LinearLayout>(R.id.childModelContainLayout).measure(0, 0) // 测量高度
        // Scrolls so the container's bottom sits 104dp above the screen bottom. For example, a top
        // at 1800px, a height of 600px, a 2000px screen and 104dp = 312px give a scroll of 712px.
        findViewById<NestedScrollView>(R.id.infoSlV).scrollBy(
            0,
            location[1] + findViewById<LinearLayout>(R.id.childModelContainLayout).measuredHeight - ScreenUtil.getScreenHeight() + DensityUtils.dp2px(
                104f
            )
        )
        // A normal model always gets the upload icon and the menu highlights. The print, slice and
        // download highlights are added between them only while "guide_model_info" is not "1".
        // Each view is appended in the same order as its index, which keeps the two lists aligned.
        if (isNormalModel) {
            guideViews.add(
                findViewById<LinearLayout>(R.id.childModelContainLayout).findViewById(R.id.clickUploadIv)
            )
            guideIndexes.add(GuideNewIndex.GUIDE_MODEL_DETAIL)
            if (guideInfoNew.value != "1") {
                guideViews.add(
                    findViewById<LinearLayout>(R.id.childModelContainLayout).getChildAt(1)
                        .findViewById(R.id.printBtn)
                )
                guideViews.add(
                    findViewById<LinearLayout>(R.id.childModelContainLayout).getChildAt(1)
                        .findViewById(R.id.sliceBtn)
                )
                guideViews.add(
                    findViewById<LinearLayout>(R.id.childModelContainLayout).getChildAt(1)
                        .findViewById(R.id.downloadBtn)
                )
                guideIndexes.add(GuideNewIndex.GUIDE_MODEL_DETAIL_2)
                guideIndexes.add(GuideNewIndex.GUIDE_MODEL_DETAIL_3)
                guideIndexes.add(GuideNewIndex.GUIDE_MODEL_DETAIL_4)
            }
            guideViews.add(
                findViewById<LinearLayout>(R.id.childModelContainLayout).getChildAt(1)
                    .findViewById(R.id.menuIv)
            )
            guideIndexes.add(GuideNewIndex.GUIDE_MODEL_DETAIL_5)
        } else {
            guideViews.add(
                findViewById<LinearLayout>(R.id.childModelContainLayout).getChildAt(1)
                    .findViewById(R.id.printBtn)
            )
            guideViews.add(
                findViewById<LinearLayout>(R.id.childModelContainLayout).getChildAt(1)
                    .findViewById(R.id.sliceBtn)
            )
            guideViews.add(
                findViewById<LinearLayout>(R.id.childModelContainLayout).getChildAt(1)
                    .findViewById(R.id.downloadBtn)
            )
            guideIndexes.add(GuideNewIndex.GUIDE_MODEL_DETAIL_2)
            guideIndexes.add(GuideNewIndex.GUIDE_MODEL_DETAIL_3)
            guideIndexes.add(GuideNewIndex.GUIDE_MODEL_DETAIL_4)
        }
        showNextGuide()
    }

    /**
     * True only for the owner of a model whose type is neither IMAGE_3D nor MOON. A null item
     * gives a null type, so the result then depends on isOwner alone.
     */
    private fun isNormalModel(): Boolean {
        val type = presenter.getItem()?.type
        return presenter.isOwner() && type != ModelGroupType.IMAGE_3D.v && type != ModelGroupType.MOON.v
    }

    /**
     * Despite the parameter name, it receives the model item and hands it on to the recommendation
     * helper.
     */
    override fun showItemExtra(user: GroupModelItemBean?) {
        recommendHelper?.setModel(user)
    }

    /**
     * 轮播图片
     *
     * @param imageList
     */
    fun setBannerImages(imageList: List<ModeCoverInfo>?) {
        // A null or empty cover list becomes a single "" entry, so the pager still has one page
        // and the indicator stays hidden. Three covers give "1/3" with the indicator visible. Any
        // exception is printed and swallowed, leaving the previous banner in place.
        try {
            val imageUrls = ArrayList<String>()
            imageList?.let {
                imageUrls.clear()
                imageUrls.addAll(it.map { cover -> cover.url })
            }
            if (imageUrls.isEmpty()) {
                imageUrls.add("")
            }
            bannerAdapter = BannerImageAdapter(this@ModelInfoActivity, imageUrls)
            // The edit cover URLs come from presenter.getInfo(), not from the list passed in.
            bannerAdapter?.setEditCovers(presenter.getInfo().groupItem?.editCoversUrl)
            findViewById<BannerViewPager>(R.id.viewPager).setAdapter(bannerAdapter)
            findViewById<BannerViewPager>(R.id.viewPager).currentItem = 0
            findViewById<AppCompatTextView>(R.id.pagerIndicatorTv).visibility =
                if (imageUrls.size <= 1) View.GONE else View.VISIBLE
            findViewById<AppCompatTextView>(R.id.pagerIndicatorTv).text = "1/${imageUrls.size}"
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The title helper is created only on the first call. It is registered as a lifecycle observer
     * and wired to onLazyClick through its menu and author views. The result of the elvis
     * expression is discarded, because the helper is stored from inside the let.
     */
    private fun bindInfo(info: GroupModelInfoBean, isSelf: Boolean) {
        // 设置用户帮助类
        userTitleHelper
            ?: getTitleBar()!!.let { bar ->
                UserTitleHelper(
                    bar,
                    showRightTitle = true,
                    userInfo = info.groupItem?.authorInfo
                ).let { helper ->
                    addLifecycleObserver(helper)
                    helper.menuIv?.setOnClickListener(this)
                    helper.mUserContent.setOnClickListener(this)

                    userTitleHelper = helper
                    helper
                }
            }

        userTitleHelper?.apply {
            // Binds a new relation listener on every call. A follow change updates the author's
            // relationship on the presenter's item and tracks action 2.
            bindListener(
                object : UserTitleHelper.RelationListener {
                    override fun onRelationChanged(statusCode: Int) {
                        presenter.getItem()?.authorInfo?.relationship = statusCode
                        reportAction(2)
                    }
                }
            )

            userInfo = info.groupItem?.authorInfo
            authorNicknameTv.text = userInfo?.nickName ?: ""
            // A missing level is shown as level 1.
            UserLevelView.setLevel(mLevelIv, userInfo?.level ?: 1)
            loadAuthorPhoto(
                userInfo?.avatarUrl,
                R.mipmap.icon_avatar_default
            )
            // The follow button is hidden on the viewer's own model; the menu icon is shown in
            // both cases.
            followBtn?.visibility = if (isSelf) View.GONE else View.VISIBLE
            menuIv?.visibility = View.VISIBLE
            titleMargin = DensityUtils.dp2px(37f)

            setCreateTime(info.groupItem?.createTime?.toString())
        }

        // A missing author or relationship is treated as 0, which is then passed to
        // RelationshipUtil.isFollowed.
        val relationship = info.groupItem?.authorInfo?.relationship ?: 0
        // setFollowState disables the follow action once the author is followed.
        setFollowState(RelationshipUtil.isFollowed(relationship))

        // 模型名称
        findViewById<AppCompatTextView>(R.id.modelNameTv).text = info.groupItem?.name
        // 模型描述
        val descriptionTv = findViewById<FolderTextView>(R.id.modelDescTv)
        // A null or empty introduction hides the description view entirely.
        if (info.groupItem?.introduction.isNullOrEmpty()) {
            descriptionTv.visibility = View.GONE
        } else {
            descriptionTv.setUrlText(info.groupItem?.introduction)
            descriptionTv.visibility = View.VISIBLE
        }

        info.groupItem?.apply {
            updateLikeState(isLike, likeNum, false)
            updateCollectionState(isCollection, collectionNum)
            // A null gcodeCount counts as 0, which leaves the print counter blank.
            setPrintCount(gcodeCount ?: 0)
            setCopyright(info.groupItem?.license ?: "", info.groupItem?.isOriginal ?: false)
        }
    }

    /**
     * Zero or negative counts clear the text rather than showing "0".
     */
    private fun setPrintCount(count: Int) {
        val textView = findViewById<AppCompatTextView>(R.id.printerActionTextTv)
        if (count > 0) {
            textView.text = ClipboardUtils.formatCount(count)
        } else {
            textView.text = ""
        }
    }

    private fun setCopyright(license: String, isOriginal: Boolean) {
        if (presenter.getItem()?.type == 2) {
            findViewById<View>(R.id.copyrightLayout).visibility = View.GONE
        } else {
            findViewById<View>(R.id.copyrightLayout).visibility = View.VISIBLE
        }
        if (copyrightHelper == null) {
            // Built once; later calls reuse the dialog and the title span.
            copyrightHelper = CopyrightDialog(this@ModelInfoActivity, getString(R.string.m_model_source_copyright_license))

            // 版权引导
            val guideCopyrightText = getString(R.string.m_model_source_copyright_license) + "  "
            // The two characters "[]" are a placeholder covered by the icon span. For a title of 7
            // characters plus two spaces, the span runs from 9 to 11.
            val spannableString = SpannableString("$guideCopyrightText[]")
            // 获取动态替换掉 "[]" 的 Drawable
            val drawable = ContextCompat.getDrawable(this@ModelInfoActivity, R.mipmap.ic_why_gray)!!
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)

            spannableString.setSpan(
                QMUIAlignMiddleImageSpan(drawable, -100),
                guideCopyrightText.length,
                "$guideCopyrightText[]".length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )

            findViewById<View>(R.id.copyrightLayout)
                .findViewById<AppCompatTextView>(R.id.copyrightTitle)
                .text = spannableString
        }

        // An unknown license name gives null, which shows noOriginalTv and removes the layout's
        // click listener.
        val licenseModel = CopyrightLicenseLookup.fromName(license)

        val view = findViewById<View>(R.id.copyrightLayout)
        // The title opens the license dialog whatever license is set.
        ViewClickUtils.setOnClick(view.findViewById<AppCompatTextView>(R.id.copyrightTitle)) {
            copyrightHelper?.show()
            reportAction(5)
        }

        if (licenseModel == null) {
            view.findViewById<AppCompatTextView>(R.id.noOriginalTv).visibility = View.VISIBLE
            view.findViewById<LinearLayout>(R.id.originalLayout).visibility = View.GONE
            view.setOnClickListener(null)
        } else {
            view.findViewById<AppCompatTextView>(R.id.noOriginalTv).visibility = View.GONE
            view.findViewById<LinearLayout>(R.id.originalLayout).visibility = View.VISIBLE
            // Earlier icons are removed first, so binding again does not duplicate them.
            view.findViewById<LinearLayout>(R.id.originalLayout).removeAllViews()
            val licenseVG = view.findViewById<LinearLayout>(R.id.originalLayout)

            when (licenseModel) {
                CopyrightLicense.CC_BY -> addLicenseIcons(
                    licenseVG,
                    R.mipmap.m_model_license_unit_cc,
                    R.mipmap.m_model_license_unit_by
                )
                CopyrightLicense.CC_BY_SA -> addLicenseIcons(
                    licenseVG,
                    R.mipmap.m_model_license_unit_cc,
                    R.mipmap.m_model_license_unit_by,
                    R.mipmap.m_model_license_unit_sa
                )
                CopyrightLicense.CC_BY_NC -> addLicenseIcons(
                    licenseVG,
                    R.mipmap.m_model_license_unit_cc,
                    R.mipmap.m_model_license_unit_by,
                    R.mipmap.m_model_license_unit_nc
                )
                CopyrightLicense.CC_BY_NC_SA -> addLicenseIcons(
                    licenseVG,
                    R.mipmap.m_model_license_unit_cc,
                    R.mipmap.m_model_license_unit_by,
                    R.mipmap.m_model_license_unit_nc,
                    R.mipmap.m_model_license_unit_sa
                )
                CopyrightLicense.CC_BY_ND -> addLicenseIcons(
                    licenseVG,
                    R.mipmap.m_model_license_unit_cc,
                    R.mipmap.m_model_license_unit_by,
                    R.mipmap.m_model_license_unit_nd
                )
                CopyrightLicense.CC_BY_NC_ND -> addLicenseIcons(
                    licenseVG,
                    R.mipmap.m_model_license_unit_cc,
                    R.mipmap.m_model_license_unit_by,
                    R.mipmap.m_model_license_unit_nc,
                    R.mipmap.m_model_license_unit_nd
                )
                CopyrightLicense.CC0 -> addLicenseIcons(
                    licenseVG,
                    R.mipmap.m_model_license_unit_0
                )
                // No icons are added for this license, but the layout still gets the click handler
                // below.
                CopyrightLicense.CXY_SL -> {}
            }

            ViewClickUtils.setOnClick(view) {
                val url = when (licenseModel) {
                    CopyrightLicense.CC_BY -> CopyrightLicense.CC_BY.url
                    CopyrightLicense.CC_BY_SA -> CopyrightLicense.CC_BY_SA.url
                    CopyrightLicense.CC_BY_NC -> CopyrightLicense.CC_BY_NC.url
                    CopyrightLicense.CC_BY_NC_SA -> CopyrightLicense.CC_BY_NC_SA.url
                    CopyrightLicense.CC_BY_ND -> CopyrightLicense.CC_BY_ND.url
                    CopyrightLicense.CC_BY_NC_ND -> CopyrightLicense.CC_BY_NC_ND.url
                    CopyrightLicense.CC0 -> CopyrightLicense.CC0.url
                    CopyrightLicense.CXY_SL -> CopyrightLicense.CXY_SL.url
                }
                // For Chinese, "deed.zh" is appended directly to the license URL.
                var path = url
                if (LanguageHelper.isChinese()) {
                    path = "${url}deed.zh"
                }
                // Opens the license page with an empty title and -1 as the last argument.
                RouteNavigator.openWebPage(this@ModelInfoActivity, "", path, -1)
                reportAction(5)
            }
        }
    }

    /**
     * Adds one wrap-content icon per resource, in the order given, each with a 10dp right margin;
     * CC_BY, for example, gives two icons.
     */
    private fun addLicenseIcons(vg: LinearLayout, vararg iconResIds: Int) {
        val spacing = DensityUtils.dp2px(10f) // 10dp

        for (iconRes in iconResIds) {
            val imageView = AppCompatImageView(vg.context)
            imageView.setImageResource(iconRes)
            imageView.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(0, 0, spacing, 0)
            }
            vg.addView(imageView)
        }
    }

    /**
     * A followed author gets a disabled follow action; the followed state is passed to the helper
     * alongside.
     */
    private fun setFollowState(followed: Boolean) {
        userTitleHelper?.setFollowEnabled(!followed)
        userTitleHelper?.setFollowState(followed)
    }

    /**
     * Shows the value as a toast and then closes, so finish() still posts the result.
     */
    fun onError(any: Any?) {
        showToast(any)
        finish()
    }

    /**
     * Only a positive count is written back to the item, so 0 clears the text but leaves the
     * item's commentCount unchanged.
     */
    fun setCommentCount(count: Int) {
        val textView = findViewById<AppCompatTextView>(R.id.commentActionTextTv)
        if (count > 0) {
            presenter.getItem()?.commentCount = count
            textView.text = ClipboardUtils.formatCount(count)
        } else {
            textView.text = ""
        }
    }

    /**
     * The count text is blank for zero. The colour and the like icon follow the like flag,
     * animating only when isAnim is true.
     */
    override fun updateLikeState(like: Boolean, likeNum: Int, isAnim: Boolean) {
        val textView = findViewById<AppCompatTextView>(R.id.likeActionTextTv)
        if (likeNum > 0) {
            textView.text = ClipboardUtils.formatCount(likeNum)
        } else {
            textView.text = ""
        }

        setLikeColor(like)
        findViewById<SVGLikeView>(R.id.likeActionIv).setLikeState(like, isAnim, LikeIndex.LIKE_DETAIL)
    }

    /**
     * Liked text uses the c_FF3764 colour, and unliked text uses c666666.
     */
    private fun setLikeColor(like: Boolean) {
        findViewById<AppCompatTextView>(R.id.likeActionTextTv).apply {
            setTextColor(
                if (like) {
                    ContextCompat.getColor(this@ModelInfoActivity, R.color.c_FF3764)
                } else {
                    ContextCompat.getColor(this@ModelInfoActivity, R.color.c666666)
                }
            )
        }
    }

    /**
     * The counter is always updated, but the collect icon changes only for non-authors, since
     * authors cannot collect their own model.
     */
    override fun updateCollectionState(collect: Boolean, collectNum: Int) {
        val textView = findViewById<AppCompatTextView>(R.id.collectActionTextTv)
        if (collectNum > 0) {
            textView.text = ClipboardUtils.formatCount(collectNum)
        } else {
            textView.text = ""
        }

        if (!presenter.isAuthor()) {
            findViewById<AppCompatImageView>(R.id.collectActionIv).setImageResource(
                if (collect) {
                    R.mipmap.icon_action_collect_done
                } else {
                    R.mipmap.icon_action_collect
                }
            )
        }
    }

    /**
     * Gives the contract's view its Context; it is always this activity.
     */
    override val context: Context?
        get() = this@ModelInfoActivity

    /**
     * Collapses the content first and then fills the empty view; a null message becomes "".
     */
    override fun showError(errorCode: Int, message: String?) {
        setLoading(false)
        showEmptyView(errorCode, message ?: "")
    }

    // 分享模型到平台
    private fun shareModelTo(isMine: Boolean, modelInfo: GroupModelItemBean) {
        // An empty or missing introduction falls back to the built-in description string.
        val title = modelInfo.name
        val desc = modelInfo.introduction?.takeIf { it.isNotEmpty() }
            ?: "模星App，身边喜欢3D打印的人都在玩了"

        // The share link is the detail base URL with the model id appended.
        val webUrl = "${ModelMenuHelper.getDetailsUrl()}${modelInfo.id}"
        val shareBean = ShareParamBean(
            title,
            desc,
            webUrl,
            modelInfo.getShareImage(0),
            byteArrayOf()
        )

        // Collects the action codes handed to the menu helper. For someone else's passed and
        // shared model this gives [0, 6, 2, 3]. For the owner's pending, unshared model it gives
        // [0, 6, 1, 5, 4]. With any other status only the owner codes or 3 remain.
        val actions = ArrayList<Int?>()
        if (modelInfo.status == GroupModelState.ExaminationPassed.v || modelInfo.status == GroupModelState.Pending.v) {
            actions.add(0)
            actions.add(6)
        }
        if (modelInfo.share && (modelInfo.status == GroupModelState.ExaminationPassed.v || modelInfo.status == GroupModelState.Pending.v)) {
            actions.add(2)
        }
        if (isMine) {
            // 自己模型操作
            actions.add(1)
            actions.add(5)
            actions.add(4)
        } else {
            // 他人模型操作
            actions.add(3)
        }

        // 设置分享
        ensureMenuHelper()?.setShareState(modelInfo.share, 0)
        // Each call passes the current id, actions and share bean, so the menu always reflects the
        // latest item.
        ensureMenuHelper()?.updateModel(modelInfo.id, actions, shareBean)
    }

    /**
     * Creates the menu helper once, wiring it to the shared loading dialog, the lifecycle and a
     * listener that sends menu results back to the presenter or this activity.
     */
    private fun ensureMenuHelper(): ModelMenuHelper? {
        if (menuHelper == null) {
            menuHelper = ModelMenuHelper(
                ModelMenuPresenter(groupModelRepository),
                this@ModelInfoActivity
            ).apply {
                setDialog(ensureShareDialog())
                addLifecycleObserver(this)
                setListener(object : ModelMenuListener {
                    override fun onShareView(formJson: GroupModelSimpleBean?) {
                        // The share card uses the first cover. With no covers the cover becomes
                        // null, and otherwise it is wrapped with the size reported in formJson.
                        val shareUrl = "${ModelMenuHelper.getDetailsUrl()}${presenter.getItem()?.id}"
                        val coverUrl =
                            if ((presenter.getItem()?.covers?.size ?: 0) == 0) {
                                ""
                            } else {
                                presenter.getItem()?.covers?.get(
                                    0
                                )?.url ?: ""
                            }.let {
                                if (it.isNotEmpty()) ShareInfoBean(
                                    it,
                                    formJson?.coverWidth,
                                    formJson?.coverHeight
                                ) else null
                            }
                        getShareHelper()?.showShareDialog(
                            coverUrl,
                            presenter.getItem()!!.name,
                            shareUrl,
                            presenter.getItem()!!.authorInfo
                        )
                    }

                    // Deletion and share toggles are handed to the presenter; the id argument is
                    // not used.
                    override fun onDeleted(id: String) {
                        presenter.onDeleteSuccess()
                    }

                    override fun onShareStateChanged(id: String, isShare: Boolean) {
                        presenter.onShareClick()
                    }

                    // Increments the share count in place, so setResultModel reports the new count
                    // when the screen closes.
                    override fun onDispatched(id: String) {
                        presenter.getItem()?.let {
                            it.shareCount++
                        }
                    }

                    override fun onEdit(id: String) {
                        openEditPage()
                    }
                })
            }
        }
        return menuHelper
    }

    /**
     * Saving and sharing both go through the storage-permission path with codes 90 and 77, and
     * onPermissionSkipped maps those codes back to saveImage and shareImage.
     */
    private fun getShareHelper(): ShareImageHelper? {
        if (shareHelper == null) {
            shareHelper =
                ShareImageHelper(this@ModelInfoActivity, object : ShareImageHelper.Callback {
                    override fun onSaveRequest() {
                        toReadLocalStorage(90, null)
                    }

                    override fun onShareRequest(platform: Int) {
                        toReadLocalStorage(77, null)
                    }
                })
        }
        return shareHelper
    }

    /**
     * Shares the loadingDialog field with showLoadingDialog. The cancel settings in
     * showLoadingDialog are applied only when that method is the one creating the dialog.
     */
    private fun ensureShareDialog(): LoadingDialog {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this@ModelInfoActivity)
        }
        return loadingDialog!!
    }

    /**
     * Copies the editable fields into a GroupModelEditBean. Both coversUrl and editCoversUrl come
     * from editCoversUrl as separate mutable copies. Request code 105 is the one onActivityResult
     * handles to apply the edit.
     */
    private fun openEditPage() {
        val model =
            GroupModelEditBean(id = presenter.getItem()?.id ?: "")
        presenter.getItem()?.let {
            model.name = it.name
            model.introduction = it.introduction
            model.categoryId = it.categoryId
            model.coversUrl = it.editCoversUrl?.toMutableList()
            model.editCoversUrl = it.editCoversUrl?.toMutableList()
            model.share = it.share
            model.type = it.type

            model.license = it.license
            model.isOriginal = it.isOriginal
        }
        val bundle = Bundle()
        bundle.putSerializable("groupModel", model)

        val intentExtra = Bundle()
        intentExtra.putInt("inputFlags", 35)
        CommonActivity.startFromActivity(
            this@ModelInfoActivity,
            R.string.m_model_title_edit_info,
            GroupModelEditFragment::class.java,
            bundle,
            105,
            activityBundle = intentExtra
        )
    }

    /**
     * The dialog can be cancelled with back but not by touching outside it.
     */
    override fun showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this@ModelInfoActivity)
            loadingDialog?.setCancelable(true)
            loadingDialog?.setCanceledOnTouchOutside(false)
        }
        loadingDialog?.show()
    }

    fun hideLoading() {
        loadingDialog?.dismiss()
    }

    /**
     * The ViewStub is inflated only once, since the null check guards the second inflate. Code 512
     * shows no toast, 513 shows the toast and the deleted page without a retry button, and other
     * codes with a message show that message with retry. Code 0 or an empty message shows the
     * generic failure text.
     */
    private fun showEmptyView(errorCode: Int, message: String) {
        if (emptyView == null) {
            val view: View = (findViewById<ViewStub>(R.id.emptyContainer)).inflate()
            emptyView = CommonEmptyViewHelper(this).also { (view as ViewGroup).addView(it.getView()) }
        }

        if (errorCode != 512) {
            showToast(RetrofitThrowable.resolveErrorMessage(errorCode, message))
        }

        emptyView?.apply {
            // Retry hides the tapped button and refetches; the empty view is hidden again when
            // setLoading(true) is called.
            this@apply.setButtonClickListener(object : OnLazyClickListener {
                override fun onLazyClick(v: View) {
                    v.visibility = View.INVISIBLE
                    reloadData()
                }
            })

            // 512、513：模型已被删除
            if (errorCode == 512 || errorCode == 513) {
                this@apply.setVisibility(View.VISIBLE)
                this@apply.setButton(
                    getString(R.string.text_retry),
                    View.GONE
                )
                this@apply.showEmpty(
                    R.mipmap.bg_list_empty_post,
                    View.VISIBLE,
                    getString(R.string.m_model_has_deleted),
                    View.VISIBLE
                )
            } else if (errorCode != 0 && message.isNotEmpty()) {
                this@apply.setVisibility(View.VISIBLE)
                this@apply.setButton(
                    getString(R.string.text_retry),
                    View.VISIBLE
                )
                this@apply.showEmpty(
                    R.mipmap.bg_list_not_network,
                    View.VISIBLE,
                    message,
                    View.VISIBLE
                )
            } else {
                this@apply.setVisibility(View.VISIBLE)
                this@apply.setButton(
                    getString(R.string.text_retry),
                    View.VISIBLE
                )
                this@apply.showEmpty(
                    R.mipmap.bg_list_not_network,
                    View.VISIBLE,
                    getString(R.string.load_data_failed_text),
                    View.VISIBLE
                )
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Share results are checked first, then the child helper, and only unclaimed results reach
        // the request-code switch.
        if (ShareResultDispatcher.handle(requestCode, resultCode, data)) {
            LogUtils.d("---  share callback")
        } else if (childModelHelper?.handleActivityResult(requestCode, resultCode, data) == true) {
            return
        } else {
            when (requestCode) {
                105 -> {
                    if (resultCode == Activity.RESULT_OK) {
                        data?.apply {
                            // Only a GroupModelItemBean extra updates the presenter; anything else
                            // is ignored.
                            getSerializableExtra("groupModel")?.let {
                                if (it is GroupModelItemBean) {
                                    // 编辑信息结果
                                    presenter.updateInfo(it)
                                }
                            }
                        }
                    }
                }

                601 -> {
                    // Refetches only when the result is OK and explicitly flags "updateModel".
                    if (resultCode == Activity.RESULT_OK && data != null && data.getBooleanExtra("updateModel", false)) {
                        reloadData()
                    }
                }

                else -> super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    // 登录成功完成时回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginAboutEvent) {
        // Sets the flag and tries to reload at once; if the screen is not resumed, the reload
        // waits for a later refreshOnResume.
        if (event.eventType === LoginEvent.LOGIN) {
            // 登录成功
            reloadOnLogin = true
            refreshOnResume()
        }
    }

    // 子模型列表变更事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ModelFileTaskEvent) {
        // Only errorCode 2 is handled. The children are replaced in place through the presenter's
        // list, and an empty or null list keeps the existing children. Covers, counts and size are
        // then updated and the banner rebuilt.
        if (event.errorCode == 2) {
            event.data?.let { data ->
                val list = presenter.getInfo().childs as ArrayList<ChildModelInfoBean>

                data.list?.let {
                    if (it.isNotEmpty()) {
                        list.clear()
                        list.addAll(it)
                    }
                }

                presenter.getItem()?.let {
                    it.covers = data.coversUrl
                    it.modelCount = data.modelCount
                    it.fileSize = data.totalFileSize
                    setBannerImages(it.covers)
                }
                childModelHelper?.bindData(presenter.getInfo())
            }
        }
    }

    // 接收文件切片事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SliceActionEvent) {
        presenter.getItem()?.let {
            // A null gcodeCount starts from 0, so the first slice shows 1.
            it.gcodeCount = (it.gcodeCount ?: 0) + 1
            setPrintCount(it.gcodeCount!!)
        }
    }

    /**
     * Clears the flag before reloading, so each login triggers at most one reload.
     */
    override fun refreshOnResume() {
        if (reloadOnLogin) {
            if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                reloadOnLogin = false

                reloadData()
            }
        }
    }

    /**
     * Refetches through the presenter, which reports back through the View callbacks.
     */
    fun reloadData() {
        presenter.fetchDetail()
    }

    /**
     * 77 and 90 match the codes used in getShareHelper, and 605 goes to the child helper; other
     * codes are ignored.
     */
    override fun onPermissionSkipped(callback: Int) {
        when (callback) {
            77 -> {
                shareHelper?.shareImage()
            }

            90 -> {
                shareHelper?.saveImage()
            }

            605 -> {
                childModelHelper?.onPrintPermissionGranted()
            }
        }
    }

    /**
     * The camera path always allows picking a single image.
     */
    override fun onCameraOpen(requestCode: Int) {
        openImagePicker(requestCode, 1)
    }

    /**
     * Images only, with capture through the app's file provider, up to maxCount selections, four
     * columns and original-size images allowed.
     */
    private fun openImagePicker(requestCode: Int, maxCount: Int) {
        PickerLauncher.ofActivity(this@ModelInfoActivity)
            .choose(MimeType.ofOnlyImage())
            .showSingleMediaType(false)
            .countable(true)
            .capture(true)
            .captureStrategy(CaptureStrategy(true, "$packageName.fileprovider", "ModelStar"))
            .maxSelectable(maxCount)
            .spanCount(4)
            .restrictOrientation(1)
            .thumbnailScale(0.85f)
            .imageEngine(Glide4Engine())
            .originalEnable(true)
            .maxOriginalSize(10)
            .autoHideToolbarOnSingleTap(true)
            .forResult(requestCode)
    }

    /**
     * IMAGE_3D is reported as 3, MOON as 2, and anything else, including a null item, as 1; a
     * missing id is sent as "".
     */
    private fun reportAction(action: Int) {
        val type = presenter.getItem()?.type
        val modelType = when (type) {
            ModelGroupType.IMAGE_3D.v -> 3
            ModelGroupType.MOON.v -> 2
            else -> 1
        }
        ModelActionTracker.getInstance().track(
            modelType,
            action,
            presenter.getItem()?.id ?: "",
            presenter.getType()
        )
    }

    companion object Launcher {
        /**
         * @param isImage   是否为图片帖子
         */
        @JvmStatic
        fun start3(
            context: Any,
            modelInfoBean: SimpleModelInfo,
            requestCode: Int = -1,
            fromPageCode: Int = -1,
            showCommentDialog: Boolean = false,
            isImage: Boolean = false
        ) {
            // A Fragment builds the intent from its activity, and an Activity or any other Context
            // builds it directly; any other argument starts nothing.
            val intent = when (context) {
                is Fragment -> Intent(context.activity, ModelInfoActivity::class.java)
                is Activity -> Intent(context, ModelInfoActivity::class.java)
                is Context -> Intent(context, ModelInfoActivity::class.java)
                else -> null
            }
            intent?.apply {
                putExtra("aRouterModelInfo", modelInfoBean)
                putExtra("fromPageCode", fromPageCode)
                putExtra("showCommentDialog", showCommentDialog)
                putExtra("isImage", isImage)
            }?.run {
                // Fragments and Activities start for a result only when requestCode is not -1. A
                // plain Context always uses startActivity and ignores requestCode.
                when (context) {
                    is Fragment -> {
                        if (requestCode != -1) {
                            context.startActivityForResult(this, requestCode)
                        } else {
                            context.startActivity(this)
                        }
                    }

                    is Activity -> {
                        if (requestCode != -1) {
                            context.startActivityForResult(this, requestCode)
                        } else {
                            context.startActivity(this)
                        }
                    }

                    is Context -> context.startActivity(this)
                }
            }
        }

    }
}
