/*
 * Shows one community post in full. A presenter loads the post and calls the show* and on* methods
 * here, which fill in the text or web body, the image grid or video, tags, the author bar, the
 * model and print-file cards, the anthology links and the bottom bar with its like, comment and
 * collect actions. Helpers for the comment list, share panels, poster dialog, loading dialog and
 * heading directory are created on first use and kept in fields. Click handlers either route to
 * other screens or call back into the presenter. Flags such as likeCount, commentChanged and
 * isDeleted record what changed, so finish can return the updated post to the caller. The
 * companion launch writes the intent extras that onAfterCreate, initView and bindVideo later read.
 */
package com.rentetia.m.group.module.post

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.BaseCameraPermissionActivity
import com.rentetia.baselibrary.events.LoginAboutEvent
import com.rentetia.baselibrary.events.LoginEvent
import com.rentetia.baselibrary.model.bean.ActiveInfoBean
import com.rentetia.baselibrary.model.bean.CommonBundleBean
import com.rentetia.baselibrary.model.bean.VideoInfoBean
import com.rentetia.baselibrary.weight.LikeIndex
import com.rentetia.baselibrary.weight.smartrefreshlayout.CircleOverHeaderView as RefreshHeaderView
import com.rentetia.cloudslice.model.ParamsFDMKey
import com.rentetia.cloudslice.model.bean.PostParameterBean
import com.rentetia.cloudslice.model.bean.PrintFileOutInfoBean
import com.rentetia.cloudslice.model.bean.SliceType
import com.rentetia.comment.model.CommentOuterType
import com.rentetia.comment.model.SimpleCommentOuterInfo
import com.rentetia.group.model.SimplePostInfo
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.imagego.core.utils.GifImageBean
import com.rentetia.imagego.core.utils.RoundType
import com.rentetia.libshare.ShareParamBean
import com.rentetia.libutils.LogUtils
import com.rentetia.libutils.Utils
import com.rentetia.m.group.R
import com.rentetia.m.group.adapter.CircleShowByTagAdapter
import com.rentetia.m.group.helper.PostDirectoryHelper
import com.rentetia.m.group.model.AnthologyContentInfo
import com.rentetia.m.group.model.DirectoryInfoBean
import com.rentetia.m.group.model.EditPostLocationInfoBean
import com.rentetia.m.group.model.PostDetailInfo
import com.rentetia.m.group.model.PostInfoBean
import com.rentetia.m.group.model.PostTagInfoBean
import com.rentetia.m.group.module.anthology.AnthologyDetailActivity
import com.rentetia.m.group.module.publish.PostBundleView
import com.rentetia.m.group.module.tag.TagDetailActivity
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.video.view.CoverVideoView
import com.didi.drouter.annotation.Router
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.qmuiteam.qmui.span.QMUIMarginImageSpan
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject
import unnamed.AppConfig
import unnamed.AppRouter
import unnamed.FollowButtonPresenter
import unnamed.PosterShareDialog2
import unnamed.CollectAnimHelper
import unnamed.ClipboardUtils
import unnamed.DelayTimer
import unnamed.DensityUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import unnamed.EventTracker
import unnamed.FloatViewManager
import unnamed.GifLoader
import unnamed.GroupRouter
import unnamed.IconSpan
import unnamed.PicturePreviewLauncher
import unnamed.ImageSizeConfig
import unnamed.LikeHelper
import unnamed.AtUserSpan
import unnamed.CommentTextFormatter
import unnamed.EmojiTable
import unnamed.LoadingDialog
import unnamed.LoginManager
import unnamed.MGroupActivityPostDetailBinding
import unnamed.OnLazyClickListener
import unnamed.OnMediaClickListener
import unnamed.PostActiveBtnHelper
import unnamed.PostDetailContract
import unnamed.PostDetailPresenter
import unnamed.PostView
import unnamed.PostImageItemBinding
import unnamed.ShareCallback3
import unnamed.SharePayloadProvider
import unnamed.ModelChooser
import unnamed.CircleRepository
import unnamed.SharePosterDialog
import unnamed.AnalyticsTracker
import unnamed.SliceCardBinder
import unnamed.RelationshipUtils
import com.didi.drouter.api.DRouter
import unnamed.ScreenUtils
import unnamed.PostActionPresenter
import unnamed.ShareActions
import unnamed.ShareResultHandler
import unnamed.ShotMonitor
import unnamed.StateViewHolder
import unnamed.StayTaskTimer
import unnamed.CheckActionHelper
import com.rentetia.m.exp.helper.CheckActionTaskHelper
import unnamed.TimeFormatter
import unnamed.ApiUrlConfig
import unnamed.ActivityCallbackManager as VideoPlayerManager
import unnamed.JumpRouter
import unnamed.singleClick
import java.io.Serializable

@Router(path = "/group/detail")
class PostDetailActivity : BaseCameraPermissionActivity(), PostView, OnLazyClickListener {
    //打开详情的类型
    var fromPage = -1
        /**
         * Writable only inside this class. onAfterCreate sets it from the fromPage extra, and
         * checkTaskReward reads it to decide whether the task award is claimed.
         */
        private set

    //打开详情是否评论
    private var fromComment = false

    /**
     * True while the author bar sits inside the content's webUser container and false while it is
     * in the title bar. setDirectoryAdded keeps this flag and the author presenter's title layout
     * in step.
     */
    private var isDirectoryAdded = false

    //登录后是否需要刷新
    private var needRefresh = false

    //是否显示编辑引导
    val showEditHint: Boolean by lazy {
        // Read once, on first access. initView uses it to show the model menu over editHintLayout
        // after a 500 ms delay.
        intent.getBooleanExtra("showEditHint", false)
    }
    val lifecycleHelper: CollectAnimHelper by lazy {
        // Built on first use with this activity's lifecycle. showCollection asks it to play the
        // collect animation.
        CollectAnimHelper(this, lifecycle)
    }
    private val eventHelper: CheckActionHelper? by lazy {
        // Declared nullable, so every use goes through a safe call. It is used with task id 58 for
        // the stay timer and task id 59 for the award claimed in checkTaskReward.
        CheckActionTaskHelper()
    }
    val binding: MGroupActivityPostDetailBinding by lazy {
        // Inflated lazily. setupContentView installs its root, so every view access in this class
        // goes through this one binding.
        MGroupActivityPostDetailBinding.inflate(layoutInflater)
    }

    /**
     * Kept as a Lazy object rather than a delegated property. This lets showDirectory ask
     * isInitialized() and skip building the helper just to clear it.
     */
    private val directoryHelperLazy = lazy {
        PostDirectoryHelper(this, binding.postActiveFl)
    }
    val directoryHelper: PostDirectoryHelper
        get() = directoryHelperLazy.value

    //动态详情主页
    private var mWebView: LongCirclePreWebView? = null
    /**
     * Creates the long-post web view on first access, with full width, wrapped height and a 12 dp
     * top margin. Later calls return the same instance, which is why showPostContent checks its
     * parent before adding it.
     */
    val webView: LongCirclePreWebView?
        get() {
            if (mWebView == null) {
                mWebView = LongCirclePreWebView(this)
                val params = LinearLayout.LayoutParams(-1, -2)
                params.topMargin = DensityUtils.dp(12)
                mWebView?.layoutParams = params
            }
            return mWebView
        }

    /**
     * Looked up by the id modelLayout2, which is a different view from
     * binding.contentBinding.modelLayout used by showModelGroup. showWidget is what drives this
     * one.
     */
    val modelLayout: PostBundleView by lazy {
        findViewById<PostBundleView>(R.id.modelLayout2)
    }

    //活动
    val activeHelper: PostActiveBtnHelper by lazy {
        // Routes the helper's loading, hide-loading and toast requests to this activity's shared
        // loading dialog and its toast.
        val helper = PostActiveBtnHelper(this, binding.postActiveFl)
        helper.loading = {
            showLoading()
        }
        helper.hideLoading = {
            hideLoading()
        }
        helper.toast = {
            showMessage(it)
        }
        helper
    }

    /**
     * Assigned in onAfterCreate. Because it is lateinit, any access before that throws, so hooks
     * such as onStop and onLazyClick depend on onAfterCreate having run.
     */
    override lateinit var presenter: PostDetailContract
    private var menuHelper: ShareCallback3? = null
    private var commentHelper: PostDetailCommentController? = null
    private var userInfoDialog: FollowButtonPresenter? = null
    /**
     * Net change in likes during this visit: +1 for each like and -1 for each unlike. Any non-zero
     * value makes isPostChanged true.
     */
    private var likeCount: Int = 0
    /**
     * Set by the comment listener whenever a comment is added or another comment action is
     * reported.
     */
    private var commentChanged: Boolean = false
    /**
     * Set by showStateView for the deleted-post codes and by the share panel's delete callback.
     * finish returns it as the postDelete extra.
     */
    private var isDeleted: Boolean = false
    private var isShared: Boolean = false

    /**
     * Stays false until the first onResume. Until then, bindVideo makes the player resume call
     * itself.
     */
    private var hasResumed = false

    /**
     * Request code for the model detail screen that onModelClick opens. The three result codes
     * below decide which presenter call onActivityResult makes.
     */
    private val modelSelectRequestCode = 100
    private val modelSelectResultCode = 102
    private val modelSelectRetryCode = 103
    private val modelSelectCancelCode = 104
    /**
     * Set in onStart. onStop subtracts it from the current time to report how long the page was
     * visible.
     */
    private var startTime: Long? = null
    /**
     * Created in onAfterCreate and shared by the presenter, the share panel, the menu helper and
     * every LikeHelper. onDestroy clears its disposables.
     */
    private lateinit var mRepository: CircleRepository

    /**
     * Measured height of webTitleTv, cached; -1 until it is first read. Directory scrolling adds
     * or subtracts it because the title sits above the web content inside the scroll view.
     */
    private var directoryHeight = -1
    private var mPostHelper: ShareActions<PostInfoBean>? = null
    /**
     * Handles the model pick, model link and edit-menu dialogs for the share panel callbacks and
     * for the edit hint.
     */
    val detailHelper: ModelChooser by lazy { ModelChooser() }

    private var mSharePanel: PostActionPresenter? = null
    private var mLoadingDialog: LoadingDialog? = null
    private var stateView: StateViewHolder? = null
    /**
     * Delay timer used once when the page was opened in comment mode. It is cancelled inside its
     * own callback and again in onDestroy.
     */
    private val countdownHelper = DelayTimer()

    /**
     * Receives comment events from PostDetailCommentController and mirrors them onto the bottom
     * bar, the comment header and the presenter's post bean.
     */
    private val commentListener = object : PostDetailCommentController.CommentActionListener {
        override fun onAddComment(actionInt: Int) {
            commentChanged = true
            // Jumps the scroll view to the comment title's y position after a new comment.
            binding.scrollView.scrollY = binding.contentBinding.commentTitle.y.toInt()
        }

        override fun onHintSet(hint: String?) {
            // Null or empty hints are ignored, so the hint set in initView stays in place.
            if (hint != null && hint.isNotEmpty()) {
                binding.bottomBar.replyHintTv.hint = hint
                binding.contentBinding.commentHintTv.hint = hint
            }
        }

        override fun onCountChanged(count: Int?) {
            if (count != null) {
                // The new count is also written into the presenter's post bean, so finish hands
                // the updated number back to the caller.
                presenter.getPostInfo()?.commentNumber = count
                setCountText(binding.bottomBar.commentCountTv, count, R.string.m_group_no_es_comment)
                setCountText(binding.contentBinding.commentCountTv, count, R.string.m_group_no_es_comment)
            }
        }

        override fun onReplyClosed(itemTop: Int, closeHeight: Int) {
        }

        override fun onCommentAction(actionInt: Int) {
            commentChanged = true
        }
    }

    private fun onBackToHomeClick(it: FloatingActionButton) {
        EventTracker.trackClick("back_to_homepage", "2")
        // Tracks the click, then lets AppRouter return to the home screen. The button is only
        // shown when initView found a deep enough activity stack.
        AppRouter.backToHome(this)
    }

    private fun onPrevAnthologyClick(bean: PostInfoBean, view: View) {
        // forwardCurr and nextCurr are the neighbouring entries. A null one does nothing here, and
        // showAnthology disables the matching button in that case.
        bean.anthologyInfo?.forwardCurr?.let { openAnthologyDetail(it) }
    }

    private fun onNextAnthologyClick(bean: PostInfoBean, view: View) {
        bean.anthologyInfo?.nextCurr?.let { openAnthologyDetail(it) }
    }

    private fun onAnthologyOpen(bean: PostInfoBean, view: View?) {
        // Opens the anthology screen with the anthology's clientInfo as the data extra. Nothing
        // happens when clientInfo is missing.
        bean.anthologyInfo?.clientInfo?.let {
            val intent = Intent(this, AnthologyDetailActivity::class.java)
            intent.putExtra("data", it)
            startActivity(intent)
        }
    }

    private fun scrollToDirectoryLink(href: String) {
        // Asks the web view for the content height of the heading behind href. The scroll happens
        // in the callback, once the answer arrives.
        webView?.getContentHeight(href) { h ->
            scrollToHeading(href, h)
        }
    }

    private fun scrollToHeading(href: String, h: String) {
        // Measured on first use because the title view has no height until it has been laid out.
        // Later calls reuse the cached value.
        if (directoryHeight == -1) {
            directoryHeight = binding.contentBinding.webTitleTv.measuredHeight
        }
        LogUtils.d("YYYY", "directory href=$href, h=$h, webTitleHeight=$directoryHeight")
        // h arrives as a string, and non-numeric answers are dropped. Example: h = "120" scrolls
        // to dp2px(120 + 79) plus the title height, i.e. dp2px(199) + directoryHeight.
        h.toIntOrNull()?.let {
            binding.scrollView.scrollY = DensityUtils.dp2px(it + 79f) + directoryHeight
        }
    }

    private fun syncDirectoryScroll() {
        if (directoryHeight == -1) {
            directoryHeight = binding.contentBinding.webTitleTv.measuredHeight
        }
        // The reverse of scrollToHeading: the scroll position minus the title height is converted
        // to dp and 79 is subtracted. The web view then names the heading at that offset, and that
        // heading is highlighted.
        webView?.getContentTitle(DensityUtils.px2dp(binding.scrollView.scrollY.toFloat() - directoryHeight) - 79) {
            scrollToAnchor(it)
        }
    }

    private fun appendAtUser(builder: SpannableStringBuilder, view: View, info: SimpleUserInfo) {
        // Opens the home page of the @-mentioned user with requestCode -1, so no result is
        // expected back.
        AppRouter.openUserHome(this, info.userId.toString(), requestCode = -1)
    }

    private fun scrollToAnchor(href: String) {
        // Strips one leading and one trailing double quote before prefixing '#'. For example,
        // "intro" in quotes becomes #intro.
        val id = href.removePrefix("\"").removeSuffix("\"")
        directoryHelper.highlightHref("#$id")
    }

    override fun showDirectory(list: ArrayList<DirectoryInfoBean>?) {
        if (list != null && list.isNotEmpty()) {
            // For a non-empty list, items are laid out with a 57 dp offset. The first callback
            // scrolls to a tapped entry and the second keeps the highlight in sync with the scroll
            // position.
            directoryHelper.setData(list, DensityUtils.dp2px(57f), {
                scrollToDirectoryLink(it)
            }, {
                syncDirectoryScroll()
            })
            return
        }
        // A null or empty list clears a directory that already exists and otherwise leaves the
        // helper unbuilt.
        if (directoryHelperLazy.isInitialized()) {
            directoryHelper.setData(null)
        }
    }

    private fun onModelClick(bean: GroupModelSimpleBean<SimpleUserInfo>) {
        // Records the model click for analytics, then opens the model detail screen for a result
        // under modelSelectRequestCode.
        AnalyticsTracker.getInstance().trackCommunityContentPageClick(postType(), presenter.getPostId(), "4")
        AppRouter.openModelDetail(this, bean.id, modelSelectRequestCode)
    }

    private fun onTagItemClick(hasGroup: Boolean, adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        // The cast relies on the adapter that showTags builds, which only holds PostTagInfoBean
        // items.
        val bean = adapter.getItem(i) as PostTagInfoBean
        if (view.id == R.id.gLinear) {
            // showTags puts the group entry first when there is one. So index 0 with hasGroup
            // opens the group index instead of a tag page. Clicks on child views other than
            // gLinear do nothing.
            if (i == 0 && hasGroup) {
                AnalyticsTracker.getInstance().trackCommunityContentPageClick(postType(), presenter.getPostId(), "3")
                GroupRouter.openGroupIndex(this, bean.id)
                return
            }
            // canOpenTagDetail may instead return to an existing page for the same tag and finish
            // this one, in which case nothing new is opened here.
            if (canOpenTagDetail(bean.name)) {
                AnalyticsTracker.getInstance().trackCommunityContentPageClick(postType(), presenter.getPostId(), "2")
                AppRouter.openTagDetail(this, CommonBundleBean(bean.id, bean.name, -1), -1)
            }
        }
    }

    private fun formatCount(s: String): String {
        return ClipboardUtils.formatCount(s)
    }

    private fun onPrintFileClick(bean: PrintFileOutInfoBean<SimpleUserInfo>, view: View) {
        // With at most one print record, the user must be logged in, and a coroutine on
        // lifecycleScope checks the file. With more records, the gcode record list opens instead.
        if (bean.printRecordCount <= 1) {
            if (!LoginManager.checkLogin(this, 3)) return
            lifecycleScope.launch { PrintFileCheckCoroutine(bean, this@PostDetailActivity).execute() }
            EventTracker.trackSliceEvent("model_slice_file_click", "4", "3", null, "0")
        } else {
            // The routed fragment is shown only if it is a BottomSheetDialogFragment. Any other
            // result is ignored.
            DRouter.build("/slice/record/gcodeList").putExtra("blogId", presenter.getPostId())
                .putExtra("eventSource", "4").start(this) {
                    (it.getFragment() as? BottomSheetDialogFragment)?.show(supportFragmentManager, "toPrint")
                }
        }
    }

    private fun onGcodeClick(bean: PrintFileOutInfoBean<*>, view: View) {
        // With a single record, the gcode viewer opens directly with its id and name. With more
        // records, the same list as in onPrintFileClick opens.
        if (bean.printRecordCount <= 1) {
            DRouter.build("/slice/record/gcodeView")
                .putExtra("gcodeId", bean.gcodeId)
                .putExtra("gcodeName", bean.gcodeName).putExtra("eventSource", "4").start(this) {
                    (it.getFragment() as? BottomSheetDialogFragment)?.show(supportFragmentManager, "gcode")
                }
        } else {
            DRouter.build("/slice/record/gcodeList").putExtra("blogId", presenter.getPostId())
                .putExtra("eventSource", "4")
                .start(this) {
                    (it.getFragment() as? BottomSheetDialogFragment)?.show(supportFragmentManager, "toPrint")
                }
        }
    }

    private fun onPostScrolled(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // Runs on every scroll change, so the join animation is attempted each time the page
        // moves.
        activeHelper.tryStartJoinAnim()
        val bean = presenter.getPostInfo()
        // Only mediaType 4 posts move the author bar. Past the webUser view's y plus 44 dp the bar
        // goes up into the title bar; above that point it returns into the content. Example: at 3x
        // density, webUser.y = 300 and 44 dp = 132 px, so scrollY 433 moves it up.
        if (bean != null && bean.mediaType == 4) {
            if (scrollY > binding.contentBinding.webUser.y + DensityUtils.dp2px(44f)) {
                showUserMenuBack()
            } else {
                attachWebView()
            }
        }
        LogUtils.d("YYYY", "directory (${v?.height}, ${v?.measuredHeight}), scrollY=$scrollY, oldY=$oldScrollY")
    }

    private fun onWidgetClick(info: PostDetailInfo) {
        // 部分跳转类型需要把id包装成json作为跳转参数
        val linkType = info.widget?.linkType
        // For these four link types, the widget id is wrapped as {"id": ...} JSON and written back
        // into widget.linkUrl before the jump. Other types use linkUrl as it is.
        if (linkType == 41 || linkType == 30 || linkType == 76 || linkType == 77) {
            val json = JSONObject()
            json.put("id", info.widget?.id)
            info.widget?.linkUrl = json.toString()
        }
        // A missing widget falls back to link type 0 and an empty URL, with fromType "2".
        JumpRouter.jumpByUrl(
            this,
            info.widget?.linkType ?: 0, info.widget?.linkUrl ?: "", -1,
            fromType = "2"
        )
    }

    private fun showStateView(code: Int, msg: String) {
        // The ViewStub is inflated at most once. After that, stateView is reused and the stub is
        // not touched again; a stub that cannot inflate leaves the method early.
        if (stateView == null) {
            val stub = binding.stateViewStub.viewStub ?: return
            val inflate = stub.inflate() ?: return
            stateView = StateViewHolder(inflate)
        }
        val holder = stateView ?: return
        // Retry hides the tapped view and asks the presenter to reload. The listener is replaced
        // on every call.
        holder.setOnRetryClick(object : OnLazyClickListener {
            override fun onLazyClick(v: View) {
                v.visibility = View.INVISIBLE
                presenter.refresh()
            }
        })
        // These four codes mark the post deleted, stop video playback, and show the deleted-post
        // image with retry hidden. Other non-zero codes that come with a message show that message
        // with retry. Everything else shows the generic load-failed text with retry.
        if (code == 1001 || code == 1054 || code == 1064 || code == 517) {
            isDeleted = true
            VideoPlayerManager.stopAll()
            holder.setStateVisibility(View.VISIBLE)
            holder.setRetryText(getString(com.rentetia.baselibrary.R.string.text_retry), View.GONE)
            holder.setState(
                com.rentetia.baselibrary.R.mipmap.bg_list_empty_post, 0,
                getString(R.string.m_group_text_post_del), 0
            )
        } else if (code != 0 && msg.isNotEmpty()) {
            VideoPlayerManager.stopAll()
            holder.setStateVisibility(View.VISIBLE)
            holder.setRetryText(getString(com.rentetia.baselibrary.R.string.text_retry), View.VISIBLE)
            holder.setState(com.rentetia.baselibrary.R.mipmap.bg_list_not_network, 0, msg, 0)
        } else {
            VideoPlayerManager.stopAll()
            holder.setStateVisibility(View.VISIBLE)
            holder.setRetryText(getString(com.rentetia.baselibrary.R.string.text_retry), View.VISIBLE)
            holder.setState(
                com.rentetia.baselibrary.R.mipmap.bg_list_not_network, 0,
                getString(com.rentetia.baselibrary.R.string.load_data_failed_text), 0
            )
        }
    }

    fun showPostMenu(postInfo: PostInfoBean, isMenu: Boolean) {
        // isMenu is true when the title menu icon was tapped and false for the share icon, as set
        // by onLazyClick. Nothing happens before onAfterCreate creates menuHelper.
        menuHelper?.share(postInfo, ShareResultCallback(isMenu, this))
    }

    fun previewImages(index: Int, list: List<VideoInfoBean>) {
        // Only the URLs are passed on. index selects the image to start from, and downloading is
        // enabled in the preview.
        val imgList = ArrayList<String>()
        for (media in list) {
            imgList.add(media.url)
        }
        PicturePreviewLauncher.openPreview(index, imgList, this, canDownload = true)
    }

    fun getSharePanel(): PostActionPresenter? {
        // Built on the first call, registered as a lifecycle observer and given the shared loading
        // dialog. Later calls return the same panel.
        if (mSharePanel == null) {
            val panel = PostActionPresenter(mRepository, this)
            addLifecycleObserver(panel)
            panel.setLoadingDialog(getLoadingDialog())
            mSharePanel = panel
            panel.setListener(object : PostActionPresenter.ActionListener {
                override fun onViewPost(shareParamBean: ShareParamBean?, postInfo: PostInfoBean?) {
                    // The poster dialog opens only when there are share parameters and the
                    // presenter has loaded post info.
                    val share = shareParamBean ?: return
                    presenter.getPostInfo()?.let {
                        getPostHelper()?.sharePoster(share, it)
                    }
                }

                override fun onPostHidden(postId: String?) {
                }

                override fun onRemovedFromCircle(postId: String?) {
                }

                override fun onAboutTagRequested() {
                    AnalyticsTracker.getInstance().trackCommunityContentPageClick(postType(), presenter.getPostId(), "13")
                    // Three steps in order: pick a model, confirm in the link dialog, then run
                    // ModelRefreshCoroutine with the picked bean.
                    detailHelper.pickModel(this@PostDetailActivity) { bean ->
                        detailHelper.showLinkModelDialog(this@PostDetailActivity) {
                            lifecycleScope.launch { ModelRefreshCoroutine(this@PostDetailActivity, bean).execute() }
                        }
                    }
                }

                override fun onPostDeleted(postId: String?) {
                    // isDeleted is set before finish, so the result carries postDelete = true.
                    isDeleted = true
                    finish()
                }

                override fun onSecondaryAction() {
                    AnalyticsTracker.getInstance().trackCommunityContentPageClick(postType(), presenter.getPostId(), "14")
                    val modelGroup = presenter.getPostDetail()?.modelGroup
                    // When a model is chosen, the post's explicit and plain gcode info are
                    // replaced, and the presenter is told about the new model group if there is
                    // one.
                    detailHelper.chooseModel(
                        this@PostDetailActivity,
                        presenter.getPostId(),
                        modelGroup?.id,
                        presenter.getPostDetail()?.modelGroup?.name
                    ) { info ->
                        presenter.getPostInfo()?.explicitGcodeInfo = info.post?.explicitGcodeInfo
                        presenter.getPostInfo()?.gcodeInfo = info.post?.gcodeInfo
                        info.modelGroup?.let { presenter.onMemberUpdated(it) }
                    }
                }
            })
        }
        return mSharePanel
    }

    private fun getLoadingDialog(): LoadingDialog? {
        // Created once and shared by showLoading, hideLoading, the share panel and the
        // active-button helper.
        if (mLoadingDialog == null) {
            mLoadingDialog = LoadingDialog(this)
        }
        return mLoadingDialog
    }

    private fun getPostHelper(): ShareActions<PostInfoBean>? {
        if (mPostHelper == null) {
            // The poster dialog asks for camera permission through the base activity. onCameraOpen
            // passes the grant back to it.
            mPostHelper = SharePosterDialog(this, object : PosterShareDialog2.PermissionCallback {
                override fun onRequest(requestCode: Int) {
                    requestCameraPermission(requestCode, null)
                }
            })
        }
        return mPostHelper
    }

    fun showLoading() {
        getLoadingDialog()?.show()
    }

    fun hideLoading() {
        // Does nothing if no dialog has been created yet.
        mLoadingDialog?.dismiss()
    }

    private fun showStayTask(it: HashMap<*, *>) {
        // timeOfStay must be an Int in the map, otherwise it counts as 0. The timer only starts
        // when both it and the cached reward value are above zero.
        val time = it["timeOfStay"] as? Int ?: 0
        val duration = eventHelper?.getCachedRewardValue(58) ?: 0
        if (time > 0 && duration > 0) {
            val timer = StayTaskTimer(this, binding.bottomBar.rewardAnchor, time, duration)
            // When the stay timer finishes, the award for task 58 is requested for this post.
            timer.setOnFinishListener {
                eventHelper?.requestTaskAward(58, presenter.getPostId(), null)
            }
            timer.start()
        }
    }

    //<editor-fold desc="数据设置">

    //绑定视频数据
    fun bindVideo(videoView: CoverVideoView, media: VideoInfoBean) {
        // Media without video data is skipped, which leaves the layout as it was.
        if (media.video == null) return
        val video = media.video!!
        val maxWidth = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(30f)
        // Videos at least as wide as they are tall get a 16:9 box; taller ones get a 3:4 box.
        // Example: maxWidth 1000 px gives 562 px for landscape (integer division) and 1333 px for
        // portrait.
        val maxHeight = if (video.width >= video.height) maxWidth * 9 / 16 else maxWidth * 4 / 3
        val params = FrameLayout.LayoutParams(videoView.layoutParams)
        params.width = maxWidth
        params.height = maxHeight
        videoView.layoutParams = params
        videoView.loadBlur = true
        videoView.setCoverData(media.video!!.defaultUrl, media.url, -1)
        // Before the first onResume, bindVideo makes the resume call itself; after that, onResume
        // does it.
        if (!hasResumed) {
            VideoPlayerManager.resume(hashCode())
        }
        // The start position and autoplay come from the mediaPlayTime and mediaPlay extras. launch
        // only writes these when isPlaying is given.
        binding.contentBinding.mediaVideoLayout.mCurrentPlayTime = intent.getLongExtra("mediaPlayTime", 0L)
        if (intent.getBooleanExtra("mediaPlay", false)) {
            binding.contentBinding.mediaVideoLayout.startPlay(fullChange = null)
        }
    }

    fun addSingleVideo(p: LinearLayout, media: VideoInfoBean, mListener: OnMediaClickListener?) {
        // Adds one image item for a single-media post. It is square, as wide as the screen minus
        // 30 dp, has 5 dp corners, and is loaded with Glide.
        val cornerRadius = DensityUtils.dp2px(5f)
        val w = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(30f)
        val h = DensityUtils.dp2px(100f)
        val itemBinding = PostImageItemBinding.inflate(layoutInflater)
        val image = itemBinding.imageIv
        image.layoutParams = LinearLayout.LayoutParams(w, w)
        image.scaleType = ImageView.ScaleType.FIT_XY
        image.setTouchSelectModeEnabled(false)
        image.setRadius(cornerRadius)
        p.addView(itemBinding.root)
        Glide.with(itemBinding.imageIv)
            .load(media.url)
            .listener(CoverImageLoadListener(itemBinding, media, h, w))
            .into(itemBinding.imageIv)
        // Tapping opens the preview with this single image.
        itemBinding.imageIv.singleClick {
            previewImages(0, arrayListOf(media))
        }
        // GIFs get a tag icon and are registered with GifLoader under the parent layout's hash
        // code, keyed by the image view's hash code.
        if (media.isGif()) {
            itemBinding.gifTagIv.visibility = View.VISIBLE
            GifLoader.getInstance().addGif(
                p.hashCode(),
                GifImageBean(
                    itemBinding.imageIv.hashCode(), media.url,
                    imageView = itemBinding.imageIv, gifTagView = itemBinding.gifTagIv
                )
            )
        }
    }

    fun createGridImageView(
        p: LinearLayout, context: Context, w: Int, lPadding: Int, rPadding: Int, radius: Int, index: Int,
        type: Int, mediaList: List<VideoInfoBean>, mListener: OnMediaClickListener?,
    ): View {
        val itemBinding = PostImageItemBinding.inflate(layoutInflater)
        val view = itemBinding.root
        val params = LinearLayout.LayoutParams(-2, -2)
        params.leftMargin = lPadding
        params.rightMargin = rPadding
        view.layoutParams = params
        itemBinding.imageIv.layoutParams = LinearLayout.LayoutParams(w, w)
        itemBinding.imageIv.setRadius(radius)
        // index -1 produces a blank white filler cell with no click. addImageGrid uses it for the
        // third slot in two-column rows.
        if (index == -1) {
            itemBinding.imageIv.setImageResource(com.rentetia.ui.R.color.white)
            itemBinding.imageIv.setOnClickListener(null)
        } else {
            // Size hint for the image loader: type 0, the two-column layout, asks for 540x540;
            // other types ask for 360x360.
            itemBinding.imageIv.setTag(
                com.rentetia.imagego.core.R.id.load_image_size,
                if (type == 0) "w_540,h_540" else "w_360,h_360"
            )
            // Loads with rounded corners on all sides and the default post placeholder.
            // CoverSizeCallback receives the list and the index.
            ImageLoader.showRound(
                mediaList[index].url, itemBinding.imageIv, radius, RoundType.ALL,
                com.rentetia.baselibrary.R.drawable.bg_post_default,
                listener = CoverSizeCallback(mediaList, index)
            )
            if (mediaList[index].isGif()) {
                itemBinding.gifTagIv.visibility = View.VISIBLE
                GifLoader.getInstance().addGif(
                    p.hashCode(),
                    GifImageBean(
                        itemBinding.imageIv.hashCode(), mediaList[index].url,
                        imageView = itemBinding.imageIv, gifTagView = itemBinding.gifTagIv
                    )
                )
            }
            itemBinding.imageIv.singleClick {
                previewImages(index, mediaList)
            }
        }
        return itemBinding.root
    }

    fun addImageGrid(p: LinearLayout, mediaList: List<VideoInfoBean>, mListener: OnMediaClickListener?) {
        val size = mediaList.size
        val space = DensityUtils.dp2px(5f)
        // Two or four images go in rows of two; any other count goes in rows of three. Example: 5
        // images give rows [0,1,2] and [3,4]; 4 images give [0,1,blank] and [2,3,blank].
        if (size != 2 && size != 4) {
            // 每行三张图
            val itemWidth = ((ScreenUtils.getScreenWidth() - DensityUtils.dp2px(40f)) / 3f).toInt()
            for (i in 0 until size step 3) {
                val row = LinearLayout(p.context)
                row.orientation = LinearLayout.HORIZONTAL
                row.layoutParams = LinearLayout.LayoutParams(-1, -2)
                // Rows after the first get a 5 dp top gap. The last cell in a row has no right
                // margin.
                row.setPadding(0, if (i == 0) 0 else space, 0, 0)
                row.addView(createGridImageView(p, p.context, itemWidth, 0, space, space, i, 1, mediaList, mListener))
                // These checks keep a short last row from indexing past the list.
                if (i + 1 < size) {
                    row.addView(createGridImageView(p, p.context, itemWidth, 0, space, space, i + 1, 1, mediaList, mListener))
                }
                if (i + 2 < size) {
                    row.addView(createGridImageView(p, p.context, itemWidth, 0, 0, space, i + 2, 1, mediaList, mListener))
                }
                p.addView(row)
            }
        } else {
            // 每行两张图，第三格留白
            val itemWidth = ((ScreenUtils.getScreenWidth() - DensityUtils.dp2px(35f)) / 2f).toInt()
            for (i in 0 until size step 2) {
                val row = LinearLayout(p.context)
                row.orientation = LinearLayout.HORIZONTAL
                row.layoutParams = LinearLayout.LayoutParams(-1, -2)
                row.setPadding(0, if (i == 0) 0 else space, 0, 0)
                row.addView(createGridImageView(p, p.context, itemWidth, 0, space, space, i, 0, mediaList, mListener))
                // i + 1 is always in range here because this branch only runs for two or four
                // images.
                row.addView(createGridImageView(p, p.context, itemWidth, 0, space, space, i + 1, 0, mediaList, mListener))
                row.addView(createGridImageView(p, p.context, itemWidth, 0, 0, space, -1, 0, mediaList, mListener))
                p.addView(row)
            }
        }
    }

    //</editor-fold>

    //<editor-fold desc="UI设置">

    fun initRefresh() {
        val layout = binding.refreshLayout
        // Pull-to-refresh and load-more are both turned off; only the header view is set.
        layout.setEnableRefresh(false)
        layout.setEnableLoadMore(false)
        layout.setRefreshHeader(RefreshHeaderView(this))
    }

    override fun setContentVisibility(visible: Int) {
        // The bottom bar, refresh layout and title content follow visible, while the title's
        // rightBtnTv takes the opposite state.
        binding.bottomBar.root.visibility = visible
        binding.refreshLayout.visibility = visible
        getTitleBar()?.run {
            rightBtnIv.visibility = visible
            rightBtnTv.visibility = if (visible == View.VISIBLE) View.GONE else View.VISIBLE
            contentLayout.visibility = visible
        }
        // The scroll listener is set again on every call, and the newest one replaces the previous
        // one.
        binding.scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            onPostScrolled(v, scrollX, scrollY, oldScrollX, oldScrollY)
        })
    }

    fun setLikeColor(like: Boolean) {
        binding.bottomBar.likeCountTv.setTextColor(
            if (like) ContextCompat.getColor(this, com.rentetia.ui.R.color.c_FF3764)
            else ContextCompat.getColor(this, com.rentetia.ui.R.color.c666666)
        )
    }

    fun attachWebView() {
        // Moves the author bar from the title bar's content layout into webUser, but only when it
        // is currently a child of the title bar. It is then marked as added.
        val multipleStatusView = getTitleBar()?.contentLayout as ViewGroup
        val view = userInfoDialog?.binding?.root
        if (view != null && multipleStatusView.indexOfChild(view) != -1) {
            multipleStatusView.removeView(view)
            binding.contentBinding.webUser.addView(view)
            setDirectoryAdded(true)
        }
    }

    fun showUserMenuBack() {
        val multipleStatusView = getTitleBar()?.contentLayout as ViewGroup
        // The reverse of attachWebView: only when the author bar is inside webUser is it moved
        // back into the title bar.
        val view = userInfoDialog?.binding?.root ?: return
        if (binding.contentBinding.webUser.indexOfChild(view) != -1) {
            binding.contentBinding.webUser.removeView(view)
            multipleStatusView.addView(view)
            setDirectoryAdded(false)
        }
    }

    fun setDirectoryAdded(isAdd: Boolean) {
        isDirectoryAdded = isAdd
        // The author presenter adjusts its title layout to match where the bar now sits.
        userInfoDialog?.updateTitleLayout(isAdd)
    }

    //</editor-fold>

    //<editor-fold desc="生命周期">
    override fun onAfterCreate() {
        // Dismisses any floating window and registers for EventBus login events. onDestroy
        // unregisters.
        FloatViewManager.getInstance().dismissFloat()
        EventBus.getDefault().register(this)
        // Without a postInfo extra, a plain Any() is passed to the presenter instead.
        val postInfo = intent.getSerializableExtra("postInfo") ?: Any()
        fromPage = intent.getIntExtra("fromPage", 0)
        fromComment = intent.getBooleanExtra("isComment", false)
        val repository = CircleRepository()
        mRepository = repository
        // The presenter is created, observed by the lifecycle, assigned and started before
        // anything below reads presenter.
        val detailPresenter = PostDetailPresenter(this, repository, postInfo)
        addLifecycleObserver(detailPresenter)
        presenter = detailPresenter
        presenter.start()
        val helper = SharePayloadProvider(this, mRepository)
        menuHelper = helper
        helper.onDismiss()
        // Queries the stay task for this post. showStayTask starts the timer if the answer allows
        // it.
        eventHelper?.queryTaskInfo(58, presenter.getPostId()) {
            showStayTask(it)
        }
        // The sensor type is read from senSorType, which is the key launch writes, then from
        // sensorType, and otherwise defaults to "99".
        AnalyticsTracker.getInstance().trackCommunityContentPageOpen(
            intent.getStringExtra("senSorType") ?: intent.getStringExtra("sensorType") ?: "99",
            presenter.getPostInfo()?.mediaType?.toString(),
            presenter.getPostId()
        )
    }

    override fun initView() {
        ShotMonitor.getInstance().register(this, "2")
        initTitleBar()
        // initTitleBar must have produced a title bar; the !! throws otherwise.
        val titleBar = getTitleBar()!!
        titleBar.setLeftClickListener { finish() }
        titleBar.rightBtnTv.visibility = View.INVISIBLE
        titleBar.rightBtnTv.setText(com.rentetia.baselibrary.R.string.text_new_content)
        binding.bottomBar.replyHintTv.setHint(com.rentetia.baselibrary.R.string.tip_say_something)
        initRefresh()
        // Content starts hidden until the presenter calls showContent.
        setContentVisibility(View.GONE)
        LogUtils.d("-------size=" + Utils.getActivityList().size + "----")
        // The back-home button is shown when at least three activities are open and the home flag
        // is not 1.
        if (Utils.getActivityList().size >= 3 && AppRouter.getHomeFlag(this) != 1L) {
            binding.backHomeFab.show()
        } else {
            binding.backHomeFab.hide()
        }
        binding.backHomeFab.singleClick {
            onBackToHomeClick(it)
        }
        binding.contentBinding.authorLayout.setOnClickListener(this)
        if (showEditHint) {
            lifecycleScope.launch {
                delay(500L)
                detailHelper.showModelMenu(binding.editHintLayout)
            }
        }
    }

    override fun setupContentView() {
        setContentView(binding.root)
    }

    override fun onStart() {
        super.onStart()
        startTime = System.currentTimeMillis()
    }

    override fun onStop() {
        super.onStop()
        // The time in ms since the last onStart is reported on every stop.
        val endTime = System.currentTimeMillis() - (startTime ?: 0L)
        AnalyticsTracker.getInstance().trackCommunityContentPageStay(presenter.getPostId(), endTime.toString())
    }

    override fun onResume() {
        super.onResume()
        // Resume, and pause in onPause, are keyed by this activity's hashCode.
        VideoPlayerManager.resume(hashCode())
        hasResumed = true
    }

    override fun onPause() {
        super.onPause()
        VideoPlayerManager.pause(hashCode())
    }

    override fun onDestroy() {
        // Cleanup in order: leave EventBus, release the players, cancel the comment delay, clear
        // the repository's disposables and dismiss the poster dialog, all before the base
        // onDestroy.
        EventBus.getDefault().unregister(this)
        VideoPlayerManager.release()
        countdownHelper.cancel()
        mRepository.clearDisposables()
        mPostHelper?.dismiss()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // The player manager gets back presses first. When it reports having handled one, the
        // activity stays open.
        if (VideoPlayerManager.onBackPressed()) {
            return
        }
        super.onBackPressed()
    }

    override fun getLayoutId(): Int {
        return R.layout.m_group_activity_post_detail
    }

    override fun finish() {
        // A result is set only when something changed, carrying the current post bean and the
        // deletion flag. Otherwise the caller gets the default result.
        if (isPostChanged()) {
            val intent = Intent()
            intent.putExtra("postInfo", presenter.getPostInfo())
            intent.putExtra("postDelete", isDeleted)
            setResult(RESULT_OK, intent)
        }
        super.finish()
    }

    fun isPostChanged(): Boolean =
        isDeleted || likeCount != 0 || commentChanged || isShared || presenter.isPostOwner()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Share results are checked first, then model detail results, and finally code 105, where
        // RESULT_OK reloads the post.
        if (ShareResultHandler.handleResult(requestCode, resultCode, data)) {
            LogUtils.d("---  share callback")
        } else if (requestCode == modelSelectRequestCode) {
            if (resultCode == modelSelectResultCode) {
                if (data != null) {
                    val serializableExtra = data.getSerializableExtra("aRouterModelInfo")
                    // A missing or wrong-type aRouterModelInfo extra ends the handling without any
                    // update.
                    if (serializableExtra !is GroupModelSimpleBean<*>) return
                    presenter.onMemberUpdated(serializableExtra as GroupModelSimpleBean<SimpleUserInfo>)
                }
            } else if (resultCode == modelSelectRetryCode || resultCode == modelSelectCancelCode) {
                // Retry and cancel results pass the model to onMemberLoaded instead of
                // onMemberUpdated.
                if (data != null) {
                    val serializableExtra = data.getSerializableExtra("aRouterModelInfo")
                    if (serializableExtra !is GroupModelSimpleBean<*>) return
                    presenter.onMemberLoaded(serializableExtra as GroupModelSimpleBean<SimpleUserInfo>)
                }
            }
        } else if (requestCode == 105) {
            when (resultCode) {
                RESULT_OK -> presenter.refresh()
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCameraOpen(requestCode: Int) {
        // Only the poster dialog's own request code is acted on. With no dialog, -1 is used for
        // the comparison.
        if (requestCode == (mPostHelper?.getRequestCode() ?: -1)) {
            getPostHelper()?.onPermissionGranted()
        }
    }

    //</editor-fold>

    override fun getViewContext(): Context {
        return this
    }

    override fun showMessage(msg: Any) {
        showToast(msg)
    }

    override fun onLazyClick(v: View) {
        // The menu and share icons open the same share sheet; they differ only in isMenu and in
        // the tracked click code.
        when (v.id) {
            com.rentetia.baselibrary.R.id.titleBarMenuIv,
            com.rentetia.baselibrary.R.id.shareMenuIv -> {
                presenter.getPostInfo()?.let {
                    showPostMenu(it, v.id != com.rentetia.baselibrary.R.id.shareMenuIv)
                }
                if (v.id == com.rentetia.baselibrary.R.id.shareMenuIv) {
                    AnalyticsTracker.getInstance().trackCommunityContentPageClick(postType(), presenter.getPostId(), "8")
                } else AnalyticsTracker.getInstance().trackCommunityContentPageClick(postType(), presenter.getPostId(), "9")
            }
            R.id.commentActionFl -> {
                AnalyticsTracker.getInstance().trackCommunityContentPageClick(postType(), presenter.getPostId(), "6")
                // Logged-in users on a post with no comments get the input dialog. Everyone else,
                // including logged-out users, is scrolled to the comment section.
                if (LoginManager.isLogin() && (presenter.getPostInfo()?.commentNumber ?: 0) <= 0) {
                    // 没有评论时直接弹出评论输入
                    commentHelper?.showCommentDialog()
                } else {
                    binding.scrollView.scrollY = binding.contentBinding.commentTitle.y.toInt()
                }
            }
            R.id.commentReplyContent, R.id.commentFloatLayout, R.id.replyLayout -> {
                // checkLogin gates the dialog, and the click is tracked only when the user is
                // logged in.
                if (LoginManager.checkLogin(this, 3)) {
                    commentHelper?.showCommentDialog()
                    AnalyticsTracker.getInstance().trackCommunityContentPageClick(postType(), presenter.getPostId(), "10")
                }
            }
            R.id.authorLayout -> {
                presenter.getPostInfo()?.authorUserInfo?.let {
                    GroupRouter.openUserProfile(this, it)
                }
                AnalyticsTracker.getInstance().trackCommunityContentPageClick(postType(), presenter.getPostId(), "1")
            }
            R.id.collectActionFl -> {
                // Collecting requires login and is refused with a toast when the author's
                // relationship counts as blocked.
                if (!LoginManager.checkLogin(this, 3)) return
                val bean = presenter.getPostInfo()
                if (RelationshipUtils.isBlocked(bean?.authorUserInfo?.blackRelationship ?: 0)) {
                    showToast(com.rentetia.libuser.R.string.lib_user_tips_have_been_blocked)
                    return
                }
                // When presenter.isFollowed() is false, the presenter's hideLoadingState runs.
                // Otherwise the own-post toast is shown.
                if (!presenter.isFollowed()) {
                    presenter.hideLoadingState()
                } else {
                    showToast(getString(R.string.m_group_not_collect_myself_post))
                }
                AnalyticsTracker.getInstance().trackCommunityContentPageClick(postType(), presenter.getPostId(), "7")
            }
        }
    }

    fun postType(): String {
        // Analytics type: "2" for mediaType 4 posts and "1" for everything else, including when no
        // post is loaded.
        return if (presenter.getPostInfo()?.mediaType == 4) "2" else "1"
    }

    //region 事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginAboutEvent) {
        // Only LOGIN events count. The flag keeps the refresh pending if the page is not resumed
        // at that moment.
        if (event.eventType == LoginEvent.LOGIN) {
            needRefresh = true
            refreshAfterLogin()
        }
    }

    override fun refreshAfterLogin() {
        // Refreshes only while RESUMED, and clears the flag first so one login causes one refresh.
        if (needRefresh && lifecycle.currentState == Lifecycle.State.RESUMED) {
            needRefresh = false
            presenter.refresh()
        }
    }
    //endregion

    override fun showActiveInfo(acInfo: ActiveInfoBean) {
        activeHelper.bindActiveInfo(acInfo)
    }

    override fun showLocation(locationInfoBean: EditPostLocationInfoBean?) {
        if (locationInfoBean == null) {
            binding.contentBinding.locationTv.visibility = View.GONE
        } else {
            val city = locationInfoBean.city
            val poiName = locationInfoBean.poiName
            // Shown as city·poiName only when both parts are non-blank; otherwise the view is
            // hidden.
            if (city.isNotBlank() && poiName.isNotBlank()) {
                binding.contentBinding.locationTv.visibility = View.VISIBLE
                binding.contentBinding.locationTv.text = "$city·$poiName"
            } else {
                binding.contentBinding.locationTv.visibility = View.GONE
            }
        }
    }

    override fun showCollectState(isCollected: Boolean, collectedNum: Int) {
        // Zero or negative counts show the collect label instead of a number.
        if (collectedNum > 0) {
            binding.bottomBar.collectCountTv.text = ClipboardUtils.formatCount(collectedNum)
        } else {
            binding.bottomBar.collectCountTv.setText(com.rentetia.baselibrary.R.string.action_collect)
        }
        // The icon is left unchanged when presenter.isFollowed() is true. Otherwise it uses one
        // icon set when AppConfig.isDomestic is true and the us set when it is not.
        if (!presenter.isFollowed()) {
            if (AppConfig.isDomestic) {
                binding.bottomBar.collectIv.setImageResource(
                    if (isCollected) com.rentetia.baselibrary.R.mipmap.ic_collect_done else com.rentetia.baselibrary.R.mipmap.ic_collect
                )
            } else {
                binding.bottomBar.collectIv.setImageResource(
                    if (isCollected) com.rentetia.baselibrary.R.mipmap.ic_collect_us_done else com.rentetia.baselibrary.R.mipmap.ic_collect_us
                )
            }
        }
    }

    override fun showCollection(collection: Boolean) {
        if (collection) {
            // The animation starts at the bottom bar's y position in the window.
            val location = IntArray(2)
            binding.bottomBar.root.getLocationInWindow(location)
            lifecycleHelper.playCollectAnim(location[1])
        } else {
            showToast(com.rentetia.ui.R.string.toast_removed_from_favorited)
        }
    }

    override fun showBottomBar(postInfo: PostInfoBean) {
        val bottomBar = binding.bottomBar
        setCountText(bottomBar.likeCountTv, postInfo.likeNumber, com.rentetia.baselibrary.R.string.action_like)
        setCountText(bottomBar.commentCountTv, postInfo.commentNumber, R.string.m_group_no_es_comment)
        // These clicks are handled by onLazyClick on this activity.
        bottomBar.commentActionFl.setOnClickListener(this)
        bottomBar.collectActionFl.setOnClickListener(this)
        bottomBar.replyLayout.setOnClickListener(this)
        bindLike(postInfo)
        showCollectState(postInfo.isCollection, postInfo.collectionNumber)
    }

    override fun showPostContent(postInfo: PostInfoBean) {
        // createTime is parsed as a long. Unparsable or non-positive values hide the time view and
        // format 0.
        val time = postInfo.createTime.toLongOrNull()
        binding.contentBinding.postTimeTv.visibility = if ((time ?: 0L) > 0L) View.VISIBLE else View.GONE
        binding.contentBinding.postTimeTv.text = TimeFormatter.format(this, time ?: 0L)
        binding.contentBinding.pvNumTv.visibility = if (postInfo.pv > 0L) View.VISIBLE else View.GONE
        binding.contentBinding.pvNumTv.text = getString(R.string.m_group_text_pv_num, ClipboardUtils.formatCount(postInfo.pv))
        // Media types 1 to 3 use the text view. It gets an optional Featured icon span, then the
        // content with emoji and clickable @-user spans, and the web container is emptied.
        if (postInfo.mediaType == 1 || postInfo.mediaType == 2 || postInfo.mediaType == 3) {
            val contentTv = binding.contentBinding.contentTv
            val builder = SpannableStringBuilder()
            if (postInfo.isRefine) {
                val iconSpan = IconSpan(this, "", R.mipmap.m_group_ic_featured)
                val start = builder.length
                // The icon span covers the literal text Featured, so the icon is drawn in place of
                // those characters.
                builder.append("Featured")
                builder.setSpan(iconSpan, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                builder.append(" ")
            }
            builder.append(
                CommentTextFormatter.formatAtContent(
                    EmojiTable.getInstance(), this, binding.contentBinding.contentTv, postInfo.content, postInfo.atUserInfoList,
                    object : AtUserSpan.OnAtUserClickListener {
                        override fun onAtClick(widget: View?, atUserInfo: SimpleUserInfo?) {
                            if (widget != null && atUserInfo != null) appendAtUser(builder, widget, atUserInfo)
                        }
                    })
            )
            contentTv.setUrlText(SpannedString(builder))
            binding.contentBinding.webContainer.removeAllViews()
            binding.contentBinding.contentTv.visibility = View.VISIBLE
        }

        // Stops here for a video post whose video view is already visible, so a reload does not
        // bind the video again.
        if (postInfo.mediaType == 3 && binding.contentBinding.mediaVideoLayout.visibility == View.VISIBLE) return

        val imagesLayout = findViewById<LinearLayout>(R.id.imagesLayout)
        val videoLayout2 = findViewById<CoverVideoView>(R.id.mediaVideoLayout)
        when (postInfo.mediaType) {
            1 -> {
                imagesLayout.visibility = View.GONE
                videoLayout2.visibility = View.GONE
            }
            2 -> {
                videoLayout2.visibility = View.GONE
                imagesLayout.removeAllViews()
                // Zero media hides the image area, one uses the single large image, and more use
                // the grid.
                val size = postInfo.media?.size ?: 0

                when (size) {
                    0 -> {
                        imagesLayout.visibility = View.GONE
                    }
                    1 -> {
                        imagesLayout.visibility = View.VISIBLE
                        addSingleVideo(imagesLayout, postInfo.media?.get(0)!!, null)
                    }
                    else -> {
                        imagesLayout.visibility = View.VISIBLE
                        addImageGrid(imagesLayout, postInfo.media!!, null)
                    }
                }
            }
            3 -> {
                imagesLayout.visibility = View.GONE
                videoLayout2.visibility = View.VISIBLE
                // A video post is expected to have at least one media item; the !! throws
                // otherwise.
                bindVideo(videoLayout2, postInfo.media?.get(0)!!)
            }
            4 -> {
                binding.contentBinding.webTitleTv.visibility = View.VISIBLE
                // The title gets the same Featured span that text posts get in their content.
                binding.contentBinding.webTitleTv.text = SpannedString(SpannableStringBuilder().also {
                    if (postInfo.isRefine) {
                        val iconSpan = IconSpan(this, "", R.mipmap.m_group_ic_featured)
                        val start = it.length
                        it.append("Featured")
                        it.setSpan(iconSpan, start, it.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        it.append(" ")
                    }
                    it.append(postInfo.title)
                })
                // The web view is added to the container only once. Later loads only resend the
                // content.
                if (webView?.parent != null) {
                    webView?.sendInitData(postInfo.content)
                } else {
                    binding.contentBinding.webContainer.addView(webView)
                    webView?.sendInitData(postInfo.content)
                }
                binding.contentBinding.contentTv.visibility = View.GONE
                // Headings are parsed from the content on lifecycleScope and passed to
                // showDirectory, which clears the directory when none are found.
                PostDirectoryHelper.parse(
                    lifecycleScope,
                    postInfo.content
                ) {
                    showDirectory(it)
                }
            }
        }
    }

    override fun checkTaskReward() {
        // Task 59 is claimed only for pages opened with fromPage 9 or 10 by a logged-in user.
        if ((fromPage == 10 || fromPage == 9) && LoginManager.isLogin()) {
            eventHelper?.requestTaskAward(59, presenter.getPostId()) {
                showRewardResult(it)
            }
        }
    }

    private fun showRewardResult(it: HashMap<*, *>) {
        // A missing or non-Int reward becomes -1, and only positive rewards produce a message.
        val number = it["reward"] as? Int ?: -1
        if (number > 0) {
            val string = getString(com.rentetia.baselibrary.R.string.m_task_text_reward_search_keyword, number)
            showMessage(string)
        }
    }

    override fun onPostLoaded(postInfo: PostInfoBean) {
        showPostDetail()
    }

    fun showPostDetail() {
        // Nothing happens until the presenter holds post info.
        val b = presenter.getPostInfo() ?: return
        val helper = commentHelper
        // The first call creates the comment controller and shows the comment fragment. Later
        // calls sync the new counts and reload the comments.
        if (helper == null) {
            val newHelper = PostDetailCommentController(this, commentListener)
            newHelper.showCommentFragment(
                binding.contentBinding,
                SimpleCommentOuterInfo(b.id, CommentOuterType.COMMENT_POST, b.authorUserInfo, b.commentNumber),
                null
            )
            commentHelper = newHelper
            if (fromComment) {
                // In comment mode, after 300 ms, logged-in users on a post without comments get
                // the input dialog and everyone else is scrolled to the comments.
                countdownHelper.start(300L, object : DelayTimer.Callback {
                    override fun onTime(number: Long) {
                        countdownHelper.cancel()
                        if (LoginManager.isLogin() && b.commentNumber <= 0) {
                            commentHelper?.showCommentDialog()
                            return
                        }
                        binding.scrollView.scrollY = binding.contentBinding.commentTitle.y.toInt()
                    }
                })
            }
        } else {
            helper.syncCommentData(
                SimpleCommentOuterInfo(b.id, CommentOuterType.COMMENT_POST, b.authorUserInfo, b.commentNumber)
            )
            commentHelper?.refreshComments()
        }
    }

    override fun showWidget(modelInfo: PostDetailInfo?) {
        // Without a widget, the model card is hidden.
        if (modelInfo?.widget != null) {
            modelLayout.visibility = View.VISIBLE
            modelLayout.bindModel(modelInfo.widget?.name ?: "", modelInfo.widget?.coverUrl ?: "")
            modelLayout.setGoVisible(View.VISIBLE)
            modelLayout.setItemClick {
                onWidgetClick(modelInfo)
            }
        } else {
            modelLayout.visibility = View.GONE
        }
    }

    override fun showAuthor(userInfo: SimpleUserInfo, isMine: Boolean) {
        // The author presenter is created once, with the title bar, the web-post flag and the post
        // id. Its root, share icon and menu icon all click through onLazyClick.
        if (userInfoDialog == null) {
            val titleView = FollowButtonPresenter(
                getTitleBar()!!,
                false,
                userInfo,
                presenter.getPostInfo()?.mediaType == 4,
                presenter.getPostId()
            )
            addLifecycleObserver(titleView)
            titleView.binding.root.setOnClickListener(this)
            titleView.memberBinding.shareMenuIv.setOnClickListener(this)
            titleView.memberBinding.titleBarMenuIv.setOnClickListener(this)
            userInfoDialog = titleView
        }
        // The spacer takes the title bar's height only after the bar has been measured. For web
        // posts, the author bar is then moved into the content.
        val titleBarHeight = getTitleBar()?.rootView?.height ?: 0
        if (titleBarHeight > 0) {
            binding.titleSpace.layoutParams.height = titleBarHeight
            if (presenter.getPostInfo()?.mediaType == 4) {
                binding.contentBinding.webUser.visibility = View.VISIBLE
                attachWebView()
            }
        }
        userInfoDialog?.run {
            // A new follow callback is set on every call, before the user is bound.
            listener = FollowResultCallback(userInfo, this@PostDetailActivity)
            bind(userInfo, isMine)
        }
        // The follow button is hidden once the relationship counts as followed.
        val followed = RelationshipUtils.isFollowed(userInfo.relationship)
        userInfoDialog?.setFollowVisibility(if (followed) View.GONE else View.VISIBLE)
        userInfoDialog?.updateFollowButton(followed)
    }

    override fun showAnthology(info: PostInfoBean) {
        val anthologyId = info.anthologyId
        // Needs a non-blank anthology id and anthology info; otherwise the section is hidden.
        if (anthologyId != null && !anthologyId.isBlank() && info.anthologyInfo != null) {
            val anthology = binding.contentBinding.anthologyLayout
            anthology.root.visibility = View.VISIBLE
            // The leading space is the character the anthology icon span covers, index 0 to 1.
            val string = " " + info.anthologyInfo?.clientInfo?.name
            val spannableString = SpannableString(string)
            val margin = DensityUtils.dp2px(4f)
            val drawable = ContextCompat.getDrawable(this, R.drawable.m_group_ic_anthology)
            drawable?.run {
                // The drawable's bounds are set to its intrinsic size so the image span can draw
                // it.
                setBounds(0, 0, intrinsicWidth, intrinsicHeight)
            }
            spannableString.setSpan(
                QMUIMarginImageSpan(drawable, -100, 0, margin), 0, 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            anthology.anthologyNameTv.text = getString(R.string.m_group_form_anthology) + ":"
            anthology.anthologyNameTv.append(spannableString)
            anthology.anthologyLayer.singleClick {
                onAnthologyOpen(info, it)
            }
            anthology.prevTv.isEnabled = info.anthologyInfo?.forwardCurr != null
            anthology.prevTv.singleClick {
                onPrevAnthologyClick(info, it)
            }
            anthology.nextTv.isEnabled = info.anthologyInfo?.nextCurr != null
            anthology.nextTv.singleClick {
                onNextAnthologyClick(info, it)
            }
            return
        }
        binding.contentBinding.anthologyLayout.root.visibility = View.GONE
    }

    fun openAnthologyDetail(info: AnthologyContentInfo) {
        // Opens the other entry as a new detail page with request code 1111, then closes this one.
        launch(this, info.ugcItem?.id ?: "", 1111)
        finish()
    }

    override fun showModelGroup(modelInfo: GroupModelSimpleBean<SimpleUserInfo>?) {
        if (modelInfo == null) {
            binding.contentBinding.modelLayout.visibility = View.GONE
            return
        }
        binding.contentBinding.modelLayout.run {
            visibility = View.VISIBLE
            setGoVisible(View.VISIBLE)
            setItemClick {
                onModelClick(modelInfo)
            }
            bindModel(modelInfo.name, modelInfo.getThumbnail())
        }
        val key = presenter.getPostDetail() ?: return
        // Exposure is tracked only when the post has a model group but neither explicit gcode info
        // nor a widget.
        val modelId =
            if (key.post?.explicitGcodeInfo == null && key.widget == null && key.modelGroup != null) key.modelGroup?.id ?: ""
            else ""
        if (modelId.isNotEmpty()) {
            try {
                val sensorsData = JSONObject()
                sensorsData.put("source", 26)
                sensorsData.put("model_id_list", modelId)
                LogUtils.d("Exposure ---postDetail, 26, modelId=$modelId ")
                SensorsDataAPI.sharedInstance().track("model_exposure", sensorsData)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    override fun showPrintFile(
        fileOutInfo: PrintFileOutInfoBean<SimpleUserInfo>?,
        postBean: PostParameterBean?,
    ) {
        // A print file replaces the parameter list. Without one, the parameter list is built from
        // postBean instead.
        if (fileOutInfo != null) {
            binding.contentBinding.parameterLayout.root.visibility = View.GONE
            binding.contentBinding.printFileContainer.visibility = View.VISIBLE
            binding.contentBinding.printFileLayout.run {
                SliceCardBinder.bindAuthorInfo(
                    pDeviceNameTv, fileOutInfo.printer?.name ?: "",
                    pFileAuthorNameTv, fileOutInfo.userInfo?.nickName ?: "",
                    commentItemAuthor, fileOutInfo.isOwner
                )
                val maxTextWidth = DensityUtils.dp2px(85f)
                // Any printer type other than FDM's value is shown as DLP.
                val type = if (fileOutInfo.printer?.type == SliceType.FDM.v) SliceType.FDM else SliceType.DLP
                val params = fileOutInfo.explicitParams ?: HashMap()
                SliceCardBinder.bindParamViews(
                    maxTextWidth, type, params,
                    paramItem1.root as LinearLayout, paramItem2.root as LinearLayout, paramItem3.root as LinearLayout,
                    paramItem4.root as LinearLayout, paramItem5.root as LinearLayout
                )
                // Zero download or print counts are passed as empty strings.
                SliceCardBinder.bindCounts(
                    downloadTimesTv,
                    if (fileOutInfo.downloadCount <= 0L) "" else ClipboardUtils.formatCount(fileOutInfo.downloadCount),
                    printedTimesTv,
                    if (fileOutInfo.printCount > 0L) ClipboardUtils.formatCount(fileOutInfo.printCount) else "",
                    gcodeFileCountTv, fileOutInfo.printRecordCount, ::formatCount
                )
                gcodeThumbIv.setTag(com.rentetia.imagego.core.R.id.load_image_size, ImageSizeConfig.getThumbSize())
                ImageLoader.showRound(
                    fileOutInfo.thumbnail, gcodeThumbIv,
                    gcodeThumbIv.context.resources.getDimensionPixelOffset(com.rentetia.ui.R.dimen.dp_8),
                    RoundType.ALL,
                    com.rentetia.baselibrary.R.drawable.bg_model_default,
                    com.rentetia.baselibrary.R.drawable.m_cs_upload_gcode_default
                )
                toPrintTv.singleClick {
                    onPrintFileClick(fileOutInfo, it)
                }
                root.singleClick {
                    onGcodeClick(fileOutInfo, it)
                }
            }
        } else {
            binding.contentBinding.printFileContainer.visibility = View.GONE
            bindPrintParams(postBean)
        }
    }

    fun bindPrintParams(postBean: PostParameterBean?) {
        if (postBean == null) {
            binding.contentBinding.parameterLayout.root.visibility = View.GONE
            return
        }
        val list = mutableListOf<Triple<String, String, String?>>()
        // Each optional field adds a row only when it is present and non-empty. The printer row
        // also carries the printer id, which lets ParameterAdapter show the product arrow.
        postBean.type?.takeIf { it > 0 }?.let {
            // Type 1 shows FFF; any other positive type shows the LCD label.
            list.add(
                Triple(
                    "${getString(com.rentetia.baselibrary.R.string.m_model_print_way)}：",
                    if (it == 1) "FFF" else getString(com.rentetia.baselibrary.R.string.m_model_explore_item_lcd), null
                )
            )
        }
        postBean.printer?.name?.takeIf { it.isNotEmpty() }?.let {
            list.add(
                Triple(
                    "${getString(com.rentetia.baselibrary.R.string.m_cs_menu_text_device)}：", it,
                    postBean.printer?.id
                )
            )
        }
        postBean.material?.name?.takeIf { it.isNotEmpty() }?.let {
            list.add(Triple("${getString(com.rentetia.baselibrary.R.string.m_cs_text_supplies_type)}：", it, null))
        }
        postBean.kvParams?.get(ParamsFDMKey.LAYER_HEIGHT.v)?.takeIf { it.isNotEmpty() }?.let {
            list.add(Triple("${getString(com.rentetia.baselibrary.R.string.m_cs_text_lcd_thickness)}：", "${it}mm", null))
        }
        postBean.kvParams?.get(ParamsFDMKey.INFILL_DENSITY.v)?.takeIf { it.isNotEmpty() }?.let {
            list.add(Triple("${getString(com.rentetia.baselibrary.R.string.m_cs_text_infill_density)}：", "${it}%", null))
        }
        postBean.kvParams?.get(ParamsFDMKey.SUPPORT_ENABLE.v)?.takeIf { it.isNotEmpty() }?.let {
            // Only exactly "true" or "false" count; any other text drops the support row.
            val enable = it.toBooleanStrictOrNull() ?: return@let
            list.add(
                Triple(
                    "${getString(com.rentetia.baselibrary.R.string.m_cs_need_up)}：",
                    getString(if (enable) com.rentetia.baselibrary.R.string.m_cs_text_yes else com.rentetia.baselibrary.R.string.m_cs_text_no),
                    null
                )
            )
        }
        postBean.kvParams?.get(ParamsFDMKey.SPEED_PRINT.v)?.takeIf { it.isNotEmpty() }?.let {
            list.add(Triple("${getString(com.rentetia.cloudslice.R.string.e_cs_text_speed_print)}：", "${it}mm/s", null))
        }
        // printTime is in seconds and is converted to ms before formatting; for example, 3600
        // becomes 3600000.
        if (postBean.printTime > 0L) {
            list.add(
                Triple(
                    "${getString(com.rentetia.cloudslice.R.string.e_cs_precord_time_duration)}：",
                    SliceCardBinder.formatRemainTime(postBean.printTime * 1000L), null
                )
            )
        }
        if (list.isNotEmpty()) {
            binding.contentBinding.parameterLayout.root.visibility = View.VISIBLE
            binding.contentBinding.parameterLayout.parameterRv.layoutManager = LinearLayoutManager(this)
            // A new adapter holding the collected rows is set on every bind.
            binding.contentBinding.parameterLayout.parameterRv.adapter = ParameterAdapter().apply {
                data.addAll(list)
            }
        } else {
            binding.contentBinding.parameterLayout.root.visibility = View.GONE
        }
    }

    override fun showTags(tags: List<PostTagInfoBean>?, groupInfo: PostTagInfoBean?) {
        val list = ArrayList<PostTagInfoBean>()
        // The group entry, when present, goes first, which onTagItemClick relies on.
        var hasGroup = false
        if (groupInfo != null) {
            hasGroup = true
            list.add(groupInfo)
        }
        if (!tags.isNullOrEmpty()) {
            list.addAll(tags)
        }

        binding.contentBinding.tagRv.visibility = View.VISIBLE
        // The adapter, layout manager and spacing decoration are set up once. Later calls only
        // swap in the new list.
        if (binding.contentBinding.tagRv.adapter == null) {
            val adapter = CircleShowByTagAdapter(list)
            adapter.setHasGroup(hasGroup)
            binding.contentBinding.tagRv.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
            binding.contentBinding.tagRv.addItemDecoration(PostDetailSpaceDecoration())
            adapter.setOnItemChildClickListener { adapter: BaseQuickAdapter<*, *>, view: View, i: Int ->
                onTagItemClick(hasGroup, adapter, view, i)
            }
            binding.contentBinding.tagRv.adapter = adapter
        } else {
            val adapter = binding.contentBinding.tagRv.adapter as CircleShowByTagAdapter
            adapter.setNewData(list)
            adapter.notifyDataSetChanged()
        }
    }

    override fun showError(code: Int, msg: String) {
        // An error hides the content and the loading spinner before the state view is shown.
        setContentVisibility(View.GONE)
        binding.loadingView.stopLoading()
        binding.loadingView.visibility = View.GONE
        showStateView(code, msg)
    }

    override fun showContent() {
        setContentVisibility(View.VISIBLE)
        binding.loadingView.stopLoading()
        binding.loadingView.visibility = View.GONE
        // A state view that was never inflated is left alone.
        stateView?.setStateVisibility(View.GONE)
    }

    override fun showLoadingView() {
        binding.loadingView.visibility = View.VISIBLE
        binding.loadingView.startLoading()
    }

    fun canOpenTagDetail(tagName: String?): Boolean {
        // If the screen below is already the detail page for this same tag, the user goes back to
        // it (CLEAR_TOP plus SINGLE_TOP) instead of stacking a copy. false tells the caller not to
        // open a new page. The activity list has the top one first, so the screen below is [1].
        if (Utils.getActivityList().size >= 2) {
            val activity = Utils.getActivityList()[1]
            if (activity is TagDetailActivity && activity.getTagName() == tagName) {
                val intent = Intent(this, activity.javaClass)
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
                finish()
                return false
            }
        }
        return true
    }

    fun bindLike(b: PostInfoBean) {
        // A new LikeHelper is attached to the like layout every time bindLike runs.
        binding.bottomBar.likeView.setLikeState(b.isLike)
        setLikeColor(b.isLike)
        LikeHelper(binding.bottomBar.likeLayout, b.id, b.isLike, this, mRepository, object : LikeHelper.OnLikeListener {
            override fun onLike(id: String, isLike: Boolean, isAnim: Boolean): Boolean {
                AnalyticsTracker.getInstance().trackCommunityContentPageClick(postType(), presenter.getPostId(), "5")
                // Returning false rejects the toggle when the author counts as blocked.
                if (RelationshipUtils.isBlocked(b.authorUserInfo?.blackRelationship ?: 0)) {
                    showToast(com.rentetia.libuser.R.string.lib_user_tips_have_been_blocked)
                    return false
                }
                b.isLike = isLike
                likeCount = if (isLike) likeCount + 1 else likeCount - 1
                setLikeColor(b.isLike)
                setUpdatedLike(b.isLike, isAnim)
                // The local count moves by one and is clamped at zero; for example, 0 followed by
                // an unlike stays 0.
                b.likeNumber = if (isLike) b.likeNumber + 1 else b.likeNumber - 1
                if (b.likeNumber < 0) {
                    b.likeNumber = 0
                }
                setCountText(binding.bottomBar.likeCountTv, b.likeNumber, com.rentetia.baselibrary.R.string.action_like)
                return true
            }
        })
    }

    private fun setUpdatedLike(isLike: Boolean, isAnim: Boolean) {
        binding.bottomBar.likeView.setLikeState(isLike, isAnim, LikeIndex.LIKE_DETAIL)
    }

    fun setCountText(textView: AppCompatTextView?, number: Int, defaultId: Int) {
        if (textView == null) return
        // Zero shows an empty label; any other number is formatted.
        if (number == 0) {
            textView.text = ""
        } else {
            textView.text = ClipboardUtils.formatCount(number)
        }
    }

    //打印参数列表
    inner class ParameterAdapter :
        BaseQuickAdapter<Triple<String, String, String?>, BaseViewHolder>(R.layout.m_group_item_post_model_parameter_layout_item) {

        /**
         * Each row shows a label and a value. The arrow and the product click only appear when the
         * row has a third value and the post's first gcode info has a product id.
         */
        override fun convert(holder: BaseViewHolder, item: Triple<String, String, String?>) {
            holder.setText(R.id.m_group_name, item.first)
            holder.setText(R.id.m_group_name2, item.second)
            if (!item.third.isNullOrBlank() &&
                !presenter.getPostInfo()?.gcodeInfo?.firstOrNull()?.productId.isNullOrBlank()
            ) {
                holder.getView<View>(R.id.m_group_right).visibility = View.VISIBLE
                holder.itemView.singleClick { onProductClick(it) }
            } else {
                holder.getView<View>(R.id.m_group_right).visibility = View.GONE
                holder.itemView.singleClick { ignoreClick(it) }
            }
        }

        private fun onProductClick(it: View) {
            AnalyticsTracker.getInstance().trackCommunityContentPageClick(postType(), presenter.getPostId(), "12")
            // Opens the product page in the web screen for the first gcode info's product id.
            AppRouter.openWeb(
                this@PostDetailActivity, "",
                ApiUrlConfig.getProductDetailUrl(AppConfig.isDomestic, presenter.getPostInfo()?.gcodeInfo?.firstOrNull()?.productId),
                -1
            )
        }

        private fun ignoreClick(it: View) {
        }
    }

    companion object {
        @JvmStatic
        fun launch(
            any: Any,
            postInfo: Any,
            requestCode: Int = -1,
            fromPage: Int = -1,
            isPlaying: Boolean? = null,
            currentPlayTime: Long = 0L,
            isComment: Boolean? = null,
            senSorType: String? = null,
            showEditHint: Boolean? = null,
        ) {
            // The starter may be a Fragment, an Activity or a plain Context; anything else returns
            // without starting.
            val activity = if (any is Fragment) Intent(any.context, PostDetailActivity::class.java)
            else if (any is Activity) Intent(any, PostDetailActivity::class.java)
            else if (any is Context) Intent(any, PostDetailActivity::class.java)
            else return
            // postInfo is normalised. SimplePostInfo and PostDetailInfo are passed through, a
            // PostInfoBean or a String is reduced to a SimplePostInfo carrying only the id, and
            // any other type starts nothing.
            when (postInfo) {
                is SimplePostInfo<*> -> activity.putExtra("postInfo", postInfo)
                is PostDetailInfo -> activity.putExtra("postInfo", postInfo as Serializable)
                is PostInfoBean -> activity.putExtra("postInfo", SimplePostInfo<SimpleUserInfo>(id = postInfo.id))
                is String -> activity.putExtra("postInfo", SimplePostInfo<SimpleUserInfo>(id = postInfo))
                else -> return
            }
            // Optional extras are written only when given, so the reader's defaults apply
            // otherwise.
            showEditHint?.let {
                activity.putExtra("showEditHint", it)
            }
            // fromPage is always written, with -1 as the default.
            activity.putExtra("fromPage", fromPage)
            isPlaying?.let {
                activity.putExtra("mediaPlay", it)
                activity.putExtra("mediaPlayTime", currentPlayTime)
            }
            senSorType?.let {
                activity.putExtra("senSorType", it)
            }
            if (isComment != null) {
                activity.putExtra("isComment", isComment)
            }
            // A requestCode of -1 means a plain start. A plain Context always starts without a
            // result.
            if (any is Fragment) {
                if (requestCode != -1) any.startActivityForResult(activity, requestCode)
                else any.startActivity(activity)
            } else if (any is Activity) {
                if (requestCode != -1) any.startActivityForResult(activity, requestCode)
                else any.startActivity(activity)
            } else if (any is Context) {
                any.startActivity(activity)
            }
        }
    }
}
