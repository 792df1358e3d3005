/*
 * Hosts a web-view editor for writing a long post, then a cover step, then upload and publish. The
 * title bar's next button reads the editor through publishPost2, checks title and word-count
 * limits, and swaps the editor container for a cover fragment. Messages from that fragment come
 * back through postBundleToFragments and lead to going back, cropping or sending. Sending gathers
 * local inline images and cover images and passes them to PictureUploader with a PublishCallback;
 * onPublishSuccess then shows a dialog, waits one second, may show a reward dialog, sets a result
 * and calls submitPost. An "id" extra loads an existing post through the presenter; otherwise a
 * CommonBundleBean and an optional draft fill the editor. Leaving with content offers a draft save
 * through DraftUploadViewModel, and every success it reports finishes the activity.
 */
package com.rentetia.m.group.module.publish

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.coroutineScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.BaseCameraPermissionActivity
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.baselibrary.helper.PublishFromType
import com.rentetia.baselibrary.model.bean.CommonBundleBean
import com.rentetia.baselibrary.model.bean.SmallToolsBean
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.imagego.core.utils.RoundType
import com.rentetia.iofile.model.bean.PictureInfoBean
import com.rentetia.libpicture.helper.pickpicture.GifSizeFilter
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libutils.KeyboardUtils
import com.rentetia.libutils.LogUtils
import com.rentetia.libutils.Utils
import com.rentetia.m.group.R
import com.rentetia.m.group.helper.HeaderIndex
import com.rentetia.m.group.model.EditPostInfoBean
import com.rentetia.m.group.model.EditPostMediaInfoBean
import com.rentetia.m.group.model.LongCircleBean
import com.rentetia.m.group.model.PostDetailInfo
import com.rentetia.m.group.model.PostLabelInfoBean
import com.rentetia.m.group.module.publish.cover.LongCircleCoverFragment
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.model.bean.GroupModelState
import com.rentetia.tag.ContentAddTagViewHelper
import com.didi.drouter.annotation.Router
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zhihu.matisse.MimeType
import unnamed.ActivityLongCircleSendPostBinding
import unnamed.Analytics
import unnamed.AnalyticsTracker
import unnamed.AppConfig2
import unnamed.AppConfig3
import unnamed.CircleHeaderPresenter
import unnamed.CircleRepository
import unnamed.ConfigManager
import unnamed.CopyrightDialog
import unnamed.DensityUtils
import unnamed.DensityUtils2
import unnamed.DraftUploadViewModel
import unnamed.EditPostLabelView
import unnamed.FileProviderConfig
import unnamed.FormatUtils
import unnamed.GroupRouter
import unnamed.IconTitleDialog
import unnamed.ImageLoaderEngine
import unnamed.LinkInputDialog
import unnamed.LoadingDialog
import unnamed.MessageDialog
import unnamed.MessageDialog2
import unnamed.ModelManagerBuilder
import unnamed.PickerLauncher
import unnamed.PictureUploader
import unnamed.PostDetailMapper
import unnamed.PostPublishPresenter
import unnamed.PostPublishView
import unnamed.RouteNavigator
import com.didi.drouter.router.Request
import unnamed.TaskRuleApi
import unnamed.VideoUrlResolver
import unnamed.clickWithInterval
import unnamed.clickWithTrigger

/**
 * 长文章投稿页
 * 嵌入式 WebView 编辑器 + 封面选图 + 内容插入（图片/模型/链接/工具/@用户）
 */
@Router(path = "/group/long")
class LongCircleSendPostActivity : BaseCameraPermissionActivity(), PostPublishView {

    /**
     * Taken from the "sensorType" extra, or "12" when the extra is absent. It is the first
     * argument of every AnalyticsTracker call here, and it is also handed to the cover fragment.
     */
    private val sensorType by lazy { intent.getStringExtra("sensorType") ?: "12" }
    /**
     * Started by onPublishSuccess. It is cancelled before each restart and in onDestroy, so its
     * onFinish cannot run once the activity is destroyed.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Kept so the success dialog can be dismissed before the reward dialog opens, and again in
     * onDestroy.
     */
    private var successDialog: CopyrightDialog? = null
    /**
     * Tag under which showCoverPage adds the cover fragment; goBack and forwardToCover look it up
     * by this tag. The literal "cover" in onActivityResult's fallback branch matches it.
     */
    private val coverFragmentTag = "cover"
    private val tagHelper by lazy { ContentAddTagViewHelper(this) }
    /**
     * Filled in initView from the "id" extra. A non-null value means an existing post is being
     * edited: handleCancel finishes at once and finishWithResult returns the post under
     * "editPost".
     */
    private var postId: String? = null
    /**
     * Copied into the fresh editPostInfo in initDraftFromIntent. A draft passed in the intent
     * replaces that bean, so the draft's own activityId wins.
     */
    private val activityId by lazy { intent.getStringExtra("activityId") }
    /**
     * Read only by parseModelIdIfNeeded, which inserts this model into the editor for a brand-new
     * post.
     */
    private val modelId by lazy { intent.getStringExtra("modelId") }
    val binding: ActivityLongCircleSendPostBinding by lazy {
        ActivityLongCircleSendPostBinding.inflate(layoutInflater)
    }
    /**
     * The editor. Every read of title, content, word count and image list goes through its
     * publishPost2 callback, so each check runs after the callback returns and not inline.
     */
    val webView: LongCircleWebView by lazy { binding.webView }
    /**
     * Its three result streams are observed in initView, and each Success finishes the activity.
     */
    private val draftViewModel: DraftUploadViewModel by viewModels()
    /**
     * The post being built. It is replaced wholesale by initDraftFromIntent or showPostDetail,
     * postNow fills its channel and group, handleCancel compares it against the editor, and
     * submitPost sends it.
     */
    var editPostInfo: EditPostInfoBean = EditPostInfoBean()
        private set
    private var loadingDialog: Dialog? = null
    private var taskRuleApi: TaskRuleApi? = null
    private var iconTitleDialog: IconTitleDialog? = null
    /**
     * Kept after the link dialog opens so that a picture picked with REQUEST_CODE_LINK can be
     * shown inside it.
     */
    private var linkDialog: LinkInputDialog? = null
    /**
     * Created once by initHeaderPresenter. Until then it is null, and postNow, saveDraftAndLeave
     * and finishWithResult fall back to empty group values or 0.
     */
    private var headerPresenter: CircleHeaderPresenter? = null
    /**
     * Describes where the page was opened from and which group goes in the header. It is set from
     * the intent, from a draft, from post detail, or rebuilt when the header's column changes.
     */
    private var commonBundle: CommonBundleBean? = null
    /**
     * Editor content saved when moving to the cover step. applyDraftToEditor creates a fresh one
     * when the post or draft has media. Its draftCoverList feeds both cover uploads and draft
     * saving.
     */
    private var draftBean: LongCircleBean? = null
    /**
     * Assigned in initView, so onAfterCreate and every label call rely on initView having run
     * first.
     */
    override lateinit var presenter: EditPostLabelView

    /**
     * Request codes that onActivityResult switches on. Any other code goes to the header
     * presenter, then to the cover fragment, then to the superclass.
     */
    companion object {
        private const val REQUEST_CODE_PHOTO = 1111
        private const val REQUEST_CODE_MODEL = 1117
        private const val REQUEST_CODE_COVER = 1112
        private const val REQUEST_CODE_LINK = 1113
        private const val REQUEST_CODE_LABEL = 1118
        private const val REQUEST_CODE_TOOL = 1119
        private const val REQUEST_CODE_AT = 1120
    }

    override fun getLayoutId(): Int = R.layout.m_group_activity_long_circle_send_post

    override fun usesTitleBar(): Boolean = false

    override fun setupContentView() {
        setContentView(binding.root)
    }

    /**
     * Runs after the views exist. It records the page view, starts the presenter, builds the
     * task-rule API, preselects a topic label when opened from a topic, shows the behaviour dialog
     * for rule 48, and then tries to insert a model.
     */
    override fun onAfterCreate() {
        super.onAfterCreate()
        AnalyticsTracker.instance().track(sensorType, "2", "1")
        presenter.onCreate()
        taskRuleApi = ModelManagerBuilder().build()
        // 从话题进入时预置该话题标签
        commonBundle?.let {
            if (it.type == PublishFromType.TYPE_TAG.index) {
                // A label is created when either the id or the name is present, and isCustom
                // follows the id. For example, id "7" with no name gives a label with id "7", name
                // "" and isCustom true.
                if (!it.id.isNullOrBlank() || !it.name.isNullOrBlank()) {
                    val list = arrayListOf<PostLabelInfoBean>()
                    val labelInfo = PostLabelInfoBean(
                        id = it.id ?: "",
                        name = it.name ?: "",
                        isCustom = !it.id.isNullOrBlank()
                    )
                    list.add(labelInfo)
                    presenter.selectLabel(list)
                }
            }
        }
        // The callback is empty, so nothing happens here after the dialog closes.
        taskRuleApi?.showBehaviorDialog(this, 48) {}
        parseModelIdIfNeeded()
    }

    /**
     * Works only for a new post that has no draft: a non-blank "modelId", no "id" extra and no
     * "draftData". The model card is inserted only when the result code is 0, the model has passed
     * review and share is true. The size text is empty when fileSize is 0 or less.
     */
    fun parseModelIdIfNeeded() {
        val parsedModelId = modelId
        if (!parsedModelId.isNullOrBlank() && intent.getStringExtra("id").isNullOrBlank() && intent.getSerializableExtra("draftData") == null) {
            val videoUrlResolver = VideoUrlResolver(lifecycle.coroutineScope)
            videoUrlResolver.setModelSuccess { code, _, groupModelInfo ->
                if (code == 0) {
                    if (groupModelInfo != null && groupModelInfo.status == GroupModelState.ExaminationPassed.v && groupModelInfo.share) {
                        webView.insertModel2(
                            groupModelInfo.id,
                            groupModelInfo.name,
                            if (groupModelInfo.fileSize > 0) FormatUtils.formatFileSize(groupModelInfo.fileSize) else "",
                            groupModelInfo.covers?.firstOrNull()?.url ?: ""
                        )
                    }
                }
            }
            videoUrlResolver.fetchGroupModel(parsedModelId)
        }
    }

    override fun initView() {
        // The presenter must exist before anything below touches labels or post detail. It is also
        // registered as a lifecycle observer.
        presenter = PostPublishPresenter(this).also { addLifecycleObserver(it) }
        initTitleBarActions()
        initBottomActions()

        postId = intent.getStringExtra("id")
        // With a post id, the header and editor are filled later, in showPostDetail. Without one,
        // the intent's bundle and draft are applied right away.
        if (postId != null) {
            presenter.loadPostDetail(postId ?: return)
        } else {
            commonBundle = intent.getSerializableExtra("data") as? CommonBundleBean
            initHeaderPresenter()
            initDraftFromIntent()
            // inflateHeader may return a view for any bundle, but it is attached only for the
            // circle-index and common-circle types; in every other case it is dropped.
            headerPresenter?.inflateHeader(commonBundle)?.let {
                if (commonBundle?.type == PublishFromType.TYPE_CIRCLE_INDEX.index || commonBundle?.type == PublishFromType.TYPE_COMM_CIRCLE.index) {
                    binding.headerContainer.addView(it, ViewGroup.LayoutParams(-1, -2))
                }
            }
        }

        // Only Success is handled, so a failed batch save leaves the page open.
        draftViewModel.batchUploadResult.observe(this) {
            if (it is NetLiveData.Success) {
                finish()
            }
        }

        draftViewModel.singleUploadResult.observe(this) {
            if (it is NetLiveData.Success) {
                finish()
            }
        }

        draftViewModel.draftSaveResult.observe(this) {
            if (it is NetLiveData.Success) {
                finish()
            }
        }
        initLabelInputView()
    }

    /**
     * When the permission step is skipped, the picker opens with the same request code. Its result
     * still goes through onActivityResult to onPictureResult.
     */
    override fun onPermissionSkipped(requestCode: Int) {
        openPicturePicker(requestCode)
    }

    /**
     * Opens the image picker for a single image. Camera capture goes through the
     * "<packageName>.fileprovider" authority, and originals are allowed up to the size given by
     * maxOriginalSize(20). The result returns under requestCode.
     */
    private fun openPicturePicker(requestCode: Int) {
        PickerLauncher.ofActivity(this)
            .choose(MimeType.ofImage())
            .countable(true)
            .addFilter(GifSizeFilter())
            .theme(com.zhihu.matisse.R.style.Matisse_Zhihu)
            .capture(true)
            .showSingleMediaType(true)
            .captureStrategy(
                FileProviderConfig(
                    true,
                    "${packageName}.fileprovider",
                    "PrintStudio"
                )
            )
            .maxSelectable(1)
            .spanCount(4)
            .maxSelectablePerMediaType(1, 0)
            .thumbnailScale(0.85f)
            .imageEngine(ImageLoaderEngine())
            .originalEnable(true)
            .maxOriginalSize(20)
            .autoHideToolbarOnSingleTap(true)
            .forResult(requestCode)
    }

    private fun setEnabledNext(enabled: Boolean) {
        // Does nothing when there is no title bar. It is called with true after every failed check
        // so the user can try again.
        getTitleBar()?.rightBtnText?.isEnabled = enabled
    }

    private fun initTitleBarActions() {
        initTitleBar()
        val titleBar = getTitleBar() ?: return
        titleBar.setLineVisible(true)
        titleBar.leftBackIcon.visibility = View.GONE
        titleBar.leftTv.apply {
            visibility = View.VISIBLE
            setText(com.rentetia.ui.R.string.cancel_text)
            clickWithTrigger {
                handleCancel()
            }
        }
        titleBar.rightBtnText.apply {
            setText(com.rentetia.baselibrary.R.string.text_next_step)
            setBackgroundResource(com.rentetia.ui.R.drawable.bg_selector_btn)
            setTextColor(
                ContextCompat.getColorStateList(
                    context, com.rentetia.ui.R.color.text_primary_white_enable_color
                )
            )
            textSize = 13f
            visibility = View.VISIBLE
            val params = layoutParams as ViewGroup.MarginLayoutParams
            params.height = DensityUtils2.dp(29f)
            params.rightMargin = DensityUtils2.dp(15f)
            // Clicks are throttled to one per 1000 ms. Each click logs the step, fills channel and
            // group on editPostInfo, and then starts the editor checks in onNextStep.
            clickWithInterval(1000L) {
                val map = HashMap<String, Any>()
                map["type"] = 2
                map["click_type"] = 3
                // The id is userId + "#" + current millis. When no login token exists, Kotlin
                // string concatenation puts the text "null" before the "#".
                map["release_id"] =
                    LoginConstant.getLoginTokenInfo()?.userId + "#" + System.currentTimeMillis()
                Analytics.instance().track(Utils.getApp(), "publish_step", map)

                AnalyticsTracker.instance().track(sensorType, "2", "2")

                postNow(editPostInfo)
                onNextStep()
            }
        }
    }

    // 填充渠道与所选小组信息
    fun postNow(post: EditPostInfoBean) {
        // The channel comes from server config and is empty when any part of that path is null.
        // Group id and name come from the header's selected group, or are empty strings.
        post.channelId = ConfigManager.instance.getServerConfig()?.settings?.square?.channelId ?: ""
        val group = headerPresenter?.selectedGroup
        post.groupId = group?.id ?: ""
        post.name = group?.name ?: ""
    }

    fun onNextStep() {
        // The checks run in this order: title blank, content blank, trimmed title too short, word
        // count too short, word count over 10000. The first failure shows a message, re-enables
        // next and stops. On success a new EditPostInfoBean with mediaType 4, the summary,
        // mentioned users and current labels goes to showCoverPage.
        webView.publishPost2(
            u = {
                if (it.title.isNullOrBlank() || it.title?.trim()?.isEmpty() == true) {
                    val string = getString(R.string.m_group_text_add_headline)
                    showMessage(string)
                    setEnabledNext(true)
                    return@publishPost2
                }
                if (it.content.isNullOrBlank() || it.content?.isEmpty() == true) {
                    val string = getString(R.string.m_group_text_write_here)
                    showMessage(string)
                    setEnabledNext(true)
                    return@publishPost2
                }
                val min = if (AppConfig2.shortMinLength) 5 else 10
                if ((it.title?.trim()?.length ?: 0) < min) {
                    // The minimum is 5 when AppConfig2.shortMinLength is set, otherwise 10. The
                    // title is trimmed before it is counted, so with a minimum of 10 the title "
                    // Hello  " counts as 5 and is rejected.
                    val string = getString(R.string.m_group_text_title_too_min)
                    showMessage(String.format(string, min))
                    setEnabledNext(true)
                    return@publishPost2
                }
                if ((it.words?.toIntOrNull() ?: 0) < min) {
                    // The words value is parsed as an Int, and a missing or non-numeric value
                    // counts as 0. It therefore always fails the minimum check.
                    val string = getString(com.rentetia.baselibrary.R.string.m_group_text_content_too_min)
                    showMessage(String.format(string, min))
                    setEnabledNext(true)
                    return@publishPost2
                }
                if ((it.words?.toIntOrNull() ?: 0) > 10000) {
                    // Reached only when the word count is at least the minimum. A count of 10001
                    // or more is rejected.
                    val string = getString(com.rentetia.baselibrary.R.string.m_group_text_content_too_much)
                    showMessage(string)
                    setEnabledNext(true)
                    return@publishPost2
                }
                val editPostInfo = EditPostInfoBean()
                editPostInfo.content = it.content ?: ""
                editPostInfo.title = it.title ?: ""
                editPostInfo.mediaType = 4
                editPostInfo.description = it.summary
                editPostInfo.atUserUsersInfo = it.atUserUsersInfo
                editPostInfo.atUserIds = it.getAtUserIds()
                editPostInfo.tags = presenter.getLabels()
                showCoverPage(editPostInfo)
            })
    }

    // 记录编辑内容后进入封面页
    private fun showCoverPage(temp: EditPostInfoBean) {
        // Reads the editor a second time. If a draftBean already exists, only title, content,
        // image list and mentioned users are overwritten, so its draftCoverList survives.
        // Otherwise the editor result becomes the draftBean. The editor is then hidden and the
        // cover fragment is added under coverFragmentTag.
        webView.publishPost2(
            u = { html ->
                KeyboardUtils.hideSoftInputFromActivity(this)
                if (draftBean != null) {
                    draftBean?.title = html.title
                    draftBean?.content = html.content
                    draftBean?.urlList = html.urlList
                    draftBean?.atUserUsersInfo = html.atUserUsersInfo
                } else {
                    draftBean = html
                }
                binding.coverContainer.visibility = View.VISIBLE
                binding.normalContainer.visibility = View.GONE
                val transaction = supportFragmentManager.beginTransaction()
                transaction.add(
                    R.id.coverFl,
                    LongCircleCoverFragment.newInstance(draftBean!!, temp, sensorType),
                    coverFragmentTag
                )
                transaction.commit()
            }
        )
    }

    fun initBottomActions() {
        binding.photoIcon.clickWithTrigger {
            // Leads to a permission request. The picked image comes back through onPictureResult,
            // which calls insertPhoto2.
            requestPicturePermission(REQUEST_CODE_PHOTO)
        }
        binding.linkIcon.clickWithTrigger {
            val map = HashMap<String, Any>()
            map["type"] = 2
            map["click_type"] = 10
            map["release_id"] =
                LoginConstant.getLoginTokenInfo()?.userId + "#" + System.currentTimeMillis()
            Analytics.instance().track(Utils.getApp(), "publish_step", map)

            // The dialog's picture view asks for a picture under REQUEST_CODE_LINK, and
            // onPictureResult then shows that picture in this dialog.
            linkDialog = LinkInputDialog.create(this) { it.apply {
                getPictureView()?.clickWithTrigger {
                    requestPicturePermission(REQUEST_CODE_LINK)
                }
                setOnConfirmListener { link, title, content ->
                    if (link.length < 5) {
                        showToast(resources.getString(com.rentetia.baselibrary.R.string.m_group_text_insert_link))
                        return@setOnConfirmListener
                    }
                    this@apply.dismiss()
                    showLoading()
                    // Three outcomes, each of which dismisses the loading dialog. Success inserts
                    // the resolved play URL with its type. Error inserts the raw link with type
                    // "0". A model result inserts a model card when the code is 0, without the
                    // review and share checks that parseModelIdIfNeeded applies.
                    val resolver = VideoUrlResolver(lifecycle.coroutineScope)
                    resolver.setSuccess { type, playUrl ->
                        dismissLoading()
                        webView.insertLink2(playUrl, title ?: "", content ?: "", type)
                    }
                    resolver.setError {
                        dismissLoading()
                        webView.insertLink2(link, title ?: "", content ?: "", "0")
                    }
                    resolver.setModelSuccess { code, _, groupModelInfo ->
                        dismissLoading()
                        if (code == 0 && groupModelInfo != null) {
                            webView.insertModel2(
                                groupModelInfo.id,
                                groupModelInfo.name,
                                if (groupModelInfo.fileSize <= 0) "" else FormatUtils.formatFileSize(groupModelInfo.fileSize),
                                groupModelInfo.covers?.firstOrNull()?.url ?: ""
                            )
                        }
                    }
                    resolver.resolveUrl(link)
                }
                show()
            } }
        }
        binding.modelIcon.clickWithTrigger {
            // The picked model returns under REQUEST_CODE_MODEL. The step is logged right after
            // navigation starts, not after the pick.
            val request = Request.build("/model/list/pick")
            RouteNavigator.navigateForResult(
                this, request, REQUEST_CODE_MODEL
            )
            val map = HashMap<String, Any>()
            map["type"] = 2
            map["click_type"] = 7
            map["release_id"] =
                LoginConstant.getLoginTokenInfo()?.userId + "#" + System.currentTimeMillis()
            Analytics.instance().track(Utils.getApp(), "publish_step", map)
        }
        binding.atIcon.clickWithTrigger {
            val request = Request.build("/follow/at")
            RouteNavigator.navigateForResult(
                this, request, REQUEST_CODE_AT
            )
        }

        // The toggle starts in day mode when the system is not in dark mode. Each change sends "0"
        // to the editor when the listener receives true and "1" otherwise.
        val mode = DensityUtils.isDarkMode(this)
        binding.dayToggle.setDayMode(!mode)
        binding.dayToggle.setOnToggleListener {
            binding.webView.toggleDark2(if (it) "0" else "1")
        }
        // A tap on the editor's cover picture asks for an image. onPictureResult inserts the
        // result with insertCover2.
        webView.homePicClickListener = {
            requestPicturePermission(REQUEST_CODE_COVER)
        }
    }

    fun saveDraftAndLeave(html: LongCircleBean) {
        // Builds a new bean instead of reusing editPostInfo, copying only the draftId and
        // activityId. Page type comes from the header, or 0 when there is no header. postNow fills
        // channel and group.
        val bean = EditPostInfoBean()
        bean.userId = LoginConstant.getLoginTokenInfo()?.userId ?: ""
        bean.draftId = editPostInfo.draftId
        bean.pageType = headerPresenter?.publishFrom?.index ?: 0
        postNow(bean)
        bean.content = html.content ?: ""
        bean.mediaType = 4
        bean.title = html.title
        bean.tags = presenter.getLabels()
        bean.activityId = editPostInfo.activityId
        // Each cover URL becomes a media entry of type 2 with 500 by 500 dimensions, the same
        // shape addCoverMedia uses.
        if (!draftBean?.draftCoverList.isNullOrEmpty()) {
            val list = ArrayList<EditPostMediaInfoBean>()
            draftBean?.draftCoverList?.forEach {
                list.add(EditPostMediaInfoBean(it, 2, null, 500, 500))
            }
            bean.media = list
        }
        // 已有草稿则更新，否则新建
        if (bean.draftId != 0L) {
            draftViewModel.saveDraft(this, bean)
            return
        }
        draftViewModel.saveDraftBatch(this, listOf(bean), commonBundle)
    }

    fun addCoverMedia(list: ArrayList<EditPostMediaInfoBean>, url: String) {
        list.add(EditPostMediaInfoBean(url, 2, null, 500, 500))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // All three picture flows share one handler, and that handler tells them apart by
            // request code.
            REQUEST_CODE_PHOTO,
            REQUEST_CODE_COVER,
            REQUEST_CODE_LINK -> {
                onPictureResult(requestCode, resultCode, data)
            }
            REQUEST_CODE_MODEL -> {
                if (resultCode == RESULT_OK) {
                    // The size text is empty when fileSize is 0 or less. The cover is the first
                    // cover URL, or empty.
                    val modelInfo =
                        data?.getSerializableExtra("modelInfo") as? GroupModelSimpleBean<*>
                    if (modelInfo != null) {
                        webView.insertModel2(
                            modelInfo.id,
                            modelInfo.name,
                            if (modelInfo.fileSize <= 0) {
                                ""
                            } else {
                                FormatUtils.formatFileSize(modelInfo.fileSize)
                            },
                            modelInfo.covers?.firstOrNull()?.url ?: ""
                        )
                    }
                }
            }
            REQUEST_CODE_LABEL -> {
                if (resultCode == RESULT_OK) {
                    // A result without a list clears the selection by passing null to selectLabel.
                    val list =
                        data?.getSerializableExtra("selectedList") as ArrayList<PostLabelInfoBean>?
                    if (list != null) {
                        presenter.selectLabel(list)
                    } else {
                        presenter.selectLabel(null)
                    }
                }
            }
            REQUEST_CODE_TOOL -> {
                if (resultCode == RESULT_OK) {
                    val toolsBean =
                        data?.getSerializableExtra("SmallToolsBean") as? SmallToolsBean
                    if (toolsBean != null) {
                        webView.insertTool2(
                            toolsBean.id,
                            toolsBean.name,
                            toolsBean.coverUrl,
                            toolsBean.linkType.toString()
                        )
                    }
                }
            }
            REQUEST_CODE_AT -> {
                if (resultCode == RESULT_OK) {
                    val userInfo = data?.getSerializableExtra("select_data") as? SimpleUserInfo
                    if (userInfo != null) {
                        webView.insertUser2(userInfo)
                    }
                }
            }
            else -> {
                // Unknown codes, such as crop results, go to the header presenter and to the cover
                // fragment if it exists. Both get the same data before the superclass sees it.
                headerPresenter?.onActivityResult(requestCode, resultCode, data)

                val fragment = supportFragmentManager.findFragmentByTag("cover")
                fragment?.onActivityResult(requestCode, resultCode, data)

                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    fun onPictureResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful pick is handled, and only the first returned URI is used. The call
        // returns as soon as the cover or inline photo has been inserted.
        if (resultCode == RESULT_OK) {
            val urls = PickerLauncher.getUriResult(data)
            val pictureList = ArrayList<PictureInfoBean>(urls.size).apply {
                urls.forEach {
                    add(PictureInfoBean(it, ""))
                }
            }
            pictureList.firstOrNull()?.localUri?.toString()?.let { url ->
                if (requestCode == REQUEST_CODE_COVER) {
                    binding.webView.insertCover2(url)
                    return
                }
                if (requestCode == REQUEST_CODE_PHOTO) {
                    binding.webView.insertPhoto2(url)
                    return
                }
                if (requestCode == REQUEST_CODE_LINK) {
                    // The link dialog shows the picked image with 4 dp rounded corners and a
                    // placeholder, stores the URL and is told the picture changed. This does
                    // nothing if the dialog was never created.
                    linkDialog?.getPictureView()?.run {
                        ImageLoader.showRound(
                            url,
                            this,
                            DensityUtils2.dp(4f),
                            RoundType.ALL,
                            com.rentetia.baselibrary.R.mipmap.m_model_ic_placeholder_120x120
                        )
                    }
                    linkDialog?.setPictureUrl(url)
                    linkDialog?.onPictureChanged()
                }
            }
        }
    }

    override fun onBackPressed() {
        // While the cover step is visible, back goes to every BaseFragment in the fragment manager
        // and the activity stays open. The fragment decides whether to send "back".
        if (binding.coverContainer.visibility == View.VISIBLE) {
            val fragments = supportFragmentManager.fragments
            fragments.forEach {
                if (it is BaseFragment) {
                    it.onBackPressed()
                }
            }
            return
        }
        handleCancel()
    }

    /**
     * Editing a published post exits without any draft prompt. Otherwise the editor is read so the
     * draft state can be decided.
     */
    fun handleCancel() {
        // 编辑已发布的帖子时直接退出
        if (postId != null) {
            finish()
            return
        }
        webView.publishPost2(
            u = {
                if (it.title.isNullOrBlank() && it.content.isNullOrBlank() && draftBean?.draftCoverList.isNullOrEmpty()) {
                    if (editPostInfo.draftId != 0L) {
                        showDeleteDraftDialog()
                        return@publishPost2
                    }
                    finish()
                    return@publishPost2
                }
                // isChanged 判断 edit 跳转到这里时，内容没有变化直接返回
                if (editPostInfo.draftId != 0L) {
                    var isChanged = false
                    // The elvis operator binds tighter than !=, so a missing tag list counts as
                    // size 0. For example, 2 selected labels against null tags counts as changed.
                    if (presenter.getLabels().size != editPostInfo.tags?.size ?: 0) {
                        isChanged = true
                    } else {
                        // Ids are compared by position, so the same labels in a different order
                        // also count as changed.
                        presenter.getLabels().forEachIndexed { index, labelInfoBean ->
                            if (labelInfoBean.id != (editPostInfo.tags?.get(index)?.id
                                    ?: "")
                            ) {
                                isChanged = true
                            }
                        }
                    }
                    // An unchanged draft finishes without asking. This requires the same group as
                    // the header (empty when there is no header), the same title and content, and
                    // unchanged labels.
                    if (editPostInfo.groupId == (headerPresenter?.selectedGroup?.id
                            ?: "")
                        && it.title == editPostInfo.title
                        && it.content == editPostInfo.content
                        && !isChanged
                    ) {
                        finish()
                        return@publishPost2
                    }
                }
                showDraftSaveDialog(it)
            }
        )
    }

    /**
     * The dialog cannot be dismissed without a choice. The cancel-text button finishes the
     * activity, and the confirm button calls submitPost with the current editPostInfo.
     */
    fun showDeleteDraftDialog() {
        val dialog = MessageDialog2(
            this,
            getString(com.rentetia.baselibrary.R.string.delete_draft),
            "",
            getString(com.rentetia.ui.R.string.cancel_text),
            object : DialogInterface.OnClickListener {
                @SensorsDataInstrumented
                override fun onClick(dialog: DialogInterface, which: Int) {
                    dialog.dismiss()
                    finish()
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                }
            },
            getString(com.rentetia.baselibrary.R.string.new_ok),
            object : DialogInterface.OnClickListener {
                @SensorsDataInstrumented
                override fun onClick(dialog: DialogInterface, which: Int) {
                    dialog.dismiss()
                    submitPost()
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                }
            })
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * Not cancelable. The first button logs click 1 and finishes, dropping the edits. The second
     * logs click 2 and calls saveDraftAndLeave; the finish then comes from the draft-save
     * observers.
     */
    fun showDraftSaveDialog(linkBean: LongCircleBean) {
        val dialog = MessageDialog2(
            this,
            getString(com.rentetia.baselibrary.R.string.text_draft_hint_new),
            null,
            getString(com.rentetia.baselibrary.R.string.text_not_keep),
            object : DialogInterface.OnClickListener {
                @SensorsDataInstrumented
                override fun onClick(dialog: DialogInterface, which: Int) {
                    dialog.dismiss()
                    val map = HashMap<String, Any>()
                    map["type"] = 2
                    map["click_type"] = 1
                    map["release_id"] =
                        LoginConstant.getLoginTokenInfo()?.userId + "#" + System.currentTimeMillis()
                    Analytics.instance().track(Utils.getApp(), "publish_step", map)

                    finish()
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                }

            },
            getString(com.rentetia.baselibrary.R.string.text_keep),
            object : DialogInterface.OnClickListener {
                @SensorsDataInstrumented
                override fun onClick(dialog: DialogInterface, which: Int) {
                    val map = HashMap<String, Any>()
                    map["type"] = 2
                    map["click_type"] = 2
                    map["release_id"] =
                        LoginConstant.getLoginTokenInfo()?.userId + "#" + System.currentTimeMillis()
                    Analytics.instance().track(Utils.getApp(), "publish_step", map)

                    saveDraftAndLeave(linkBean)
                    dialog.dismiss()
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                }

            })
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        // The message is centred with 23 dp above and below.
        dialog.messageView.run {
            gravity = Gravity.CENTER
            (layoutParams as ViewGroup.MarginLayoutParams).topMargin = DensityUtils2.dp(23f)
            (layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = DensityUtils2.dp(23f)
        }
        dialog.show()
    }

    override fun showPostDetail(detailInfo: PostDetailInfo) {
        // A blank group id or "0" means no header type (0) and no group name. Any other id uses
        // the common-circle type together with the post's group name.
        var showHeader = 0
        var groupName = ""
        val groupId = if (detailInfo.post?.groupId.isNullOrBlank() || detailInfo.post?.groupId == "0") {
            ""
        } else {
            showHeader = PublishFromType.TYPE_COMM_CIRCLE.index
            groupName = detailInfo.post?.groupName ?: ""
            detailInfo.post?.groupId ?: ""
        }
        // The detail is mapped into editPostInfo before the header and editor are filled, because
        // applyDraftToEditor and restoreDraft both read it.
        editPostInfo = PostDetailMapper.toEditPostInfo(detailInfo)
        commonBundle = CommonBundleBean(groupId, groupName, showHeader)

        initHeaderPresenter()
        headerPresenter?.inflateHeader(commonBundle)?.let {
            if (commonBundle?.type == PublishFromType.TYPE_CIRCLE_INDEX.index || commonBundle?.type == PublishFromType.TYPE_COMM_CIRCLE.index) {
                binding.headerContainer.addView(it, ViewGroup.LayoutParams(-1, -2))
            }
        }

        applyDraftToEditor()

        // The anthology row appears only when the post has a non-blank anthology id and anthology
        // info; the row shows the client info name, or empty text.
        if (!detailInfo.post?.anthologyId.isNullOrBlank() && detailInfo.post?.anthologyInfo != null) {
            binding.anthologyContainer.visibility = View.VISIBLE
            binding.anthologyText.text = detailInfo.post?.anthologyInfo?.clientInfo?.name ?: ""
        } else {
            binding.anthologyContainer.visibility = View.GONE
        }
    }

    // 将草稿/帖子内容回填到编辑器
    private fun applyDraftToEditor() {
        // Shared by the draft path and the edit path. Media URLs become the covers of a fresh
        // draftBean, which replaces any earlier one. Title and content go into the editor with an
        // empty first argument, tags are selected, and the header restores its group.
        val info = editPostInfo
        if (!info.media.isNullOrEmpty()) {
            draftBean = LongCircleBean()
            val list = ArrayList<String>()
            info.media?.forEach {
                list.add(it.url)
            }
            draftBean?.draftCoverList = list
        }
        webView.insertDraft2("", info.title ?: "", info.content)
        info.tags?.let {
            presenter.selectLabel(it)
        }
        headerPresenter?.restoreDraft(info)
    }

    private fun initLabelInputView() {
        binding.labelLayout.clickWithTrigger {
            // The tag dialog gets only label names, and the labels it returns are built from names
            // only, so ids of earlier labels are not carried back.
            tagHelper.showTagDialog(presenter.getLabels().map { label -> label.name }) { names ->
                presenter.selectLabel(names.map { name -> PostLabelInfoBean(name = name) })
            }
            AnalyticsTracker.instance().track(sensorType, "2", "8")
        }
        val space = DensityUtils2.dp(10f)
        binding.labelRecycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.labelRecycler.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Adds a 10 dp gap after each label chip.
                outRect.right = space
            }
        })
        // The adapter is given the list that presenter.getLabels() returns at this point.
        // refreshLabelList only notifies, so the chips show whatever that list contains.
        val adapter = object : BaseQuickAdapter<PostLabelInfoBean, BaseViewHolder>(
            R.layout.m_group_cat_new_list_layout,
            presenter.getLabels()
        ) {
            override fun convert(helper: BaseViewHolder, item: PostLabelInfoBean) {
                helper.setText(R.id.keywordTv, item.name)
                helper.addOnClickListener(R.id.keywordTv, R.id.close)
            }
        }
        adapter.setOnItemChildClickListener { _, view, position ->
            if (view.id != R.id.keywordTv && view.id == R.id.close) {
                presenter.removeLabel(position)
            }
        }
        binding.labelRecycler.adapter = adapter
    }

    fun initDraftFromIntent() {
        // Starts from a fresh bean that holds only the activity id. When "draftData" is present,
        // it replaces that bean and rebuilds commonBundle from the draft's group id, name and page
        // type.
        editPostInfo = EditPostInfoBean()
        editPostInfo.activityId = activityId
        val draftData = intent.getSerializableExtra("draftData")
        if (draftData != null) {
            editPostInfo = draftData as EditPostInfoBean
            commonBundle = CommonBundleBean(
                editPostInfo.groupId,
                editPostInfo.name,
                editPostInfo.pageType
            )
        }
        // Runs even without a draft, which clears the editor title and content and applies any
        // tags and header state from the fresh bean.
        applyDraftToEditor()
    }

    fun initHeaderPresenter() {
        // The header presenter is built only on the first call. Its listener rebuilds commonBundle
        // from the newly selected group and page type whenever the column changes.
        val circleRepository = CircleRepository()
        if (headerPresenter == null) {
            headerPresenter = CircleHeaderPresenter(
                this,
                HeaderIndex.HEADER_LONG_TEXT.index,
                circleRepository,
                object : CircleHeaderPresenter.GroupListener {
                    override fun onColumnChanged() {
                        commonBundle = CommonBundleBean(
                            headerPresenter?.selectedGroup?.id,
                            headerPresenter?.selectedGroup?.name,
                            headerPresenter?.publishFrom?.index ?: 0
                        )
                    }

                }
            )
        }
        // The tip is three strings joined, with the middle one coloured. Tapping the tip area
        // opens the long-post guide.
        val start = SpannableString(resources.getString(R.string.m_group_text_long_send_tip_1))
        val middle =
            SpannableString(resources.getString(R.string.m_group_text_long_send_tip_2)).apply {
                setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(this@LongCircleSendPostActivity, com.rentetia.ui.R.color.c_FF3764)),
                    0,
                    length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        val end = SpannableString(resources.getString(R.string.m_group_text_long_send_tip_3))
        binding.tipText.text = SpannableStringBuilder().apply {
            append(start)
            append(middle)
            append(end)
        }
        binding.tipLayout.clickWithTrigger {
            showGuide()
        }
    }

    private fun showGuide() {
        // The guide dialog is created on first use and reused after that.
        if (iconTitleDialog == null) {
            iconTitleDialog =
                IconTitleDialog(
                    this,
                    R.string.m_group_text_send_tip_long_title,
                    R.mipmap.m_group_bg_long_guide
                )
        }
        iconTitleDialog?.show()
    }

    override fun postBundleToFragments(bundle: Bundle) {
        // Routes messages from the cover step. "key_cover" with "back" returns to the editor and
        // with "send" publishes. "ke_pre" publishes on "send" and otherwise forwards to the cover
        // fragment. "key_crop" is always forwarded. Any other bundle goes to the superclass.
        if (bundle.containsKey("key_cover")) {
            when (bundle.getString("key_cover")) {
                "back" -> goBack()
                "send" -> onSendClicked()
            }
            return
        }
        if (bundle.containsKey("ke_pre")) {
            if (bundle.getString("ke_pre") == "send") {
                onSendClicked()
            } else {
                forwardToCover(bundle)
            }
            return
        }
        if (bundle.containsKey("key_crop")) {
            forwardToCover(bundle)
            return
        }
        super.postBundleToFragments(bundle)
    }

    fun onSendClicked() {
        LogUtils.e("Post_article_step_1")
        // The next button is disabled and loading shown before the editor is read.
        // enableNextButton and dismissLoading are the way back from a failed upload.
        setEnabledNext(false)
        showLoading()
        webView.publishPost2(
            u = {
                val urlBeans1Origin = it.urlList
                val imgList = ArrayList<PictureInfoBean>()
                urlBeans1Origin?.let {
                    // 只上传本地图片
                    val urlBeans1 = it.filter { bean ->
                        !bean.url.isNullOrBlank() && bean.url?.startsWith("http") == false
                    }
                    // Inline images are kept only when their URL is non-blank and does not start
                    // with "http", which also excludes "https". So only local images are uploaded;
                    // remote ones stay as they are in the content.
                    urlBeans1.forEach { bean ->
                        imgList.add(PictureInfoBean(Uri.parse(bean.url ?: ""), ""))
                    }
                }
                draftBean?.draftCoverList?.forEach {
                    // Blank cover entries are skipped.
                    if (it.isBlank()) {
                        return@forEach
                    }
                    // Covers starting with "content" or "file" are uploaded as URIs. Any other
                    // cover is passed as an existing URL string. Both get commonValue 1 so they
                    // can be told apart from inline images.
                    if (it.startsWith("content") || it.startsWith("file")) {
                        imgList.add(PictureInfoBean(Uri.parse(it), "", commonValue = 1))
                    } else {
                        imgList.add(PictureInfoBean(null, it, commonValue = 1))
                    }
                }
                val publishCallback = PublishCallback(it, imgList, this)
                PictureUploader(this@LongCircleSendPostActivity, 10, imgList, publishCallback).startUploadPipeline()
            })
    }

    private fun goBack() {
        // Removes the cover fragment only if it is attached, then shows the editor again. If there
        // is no such fragment, nothing changes.
        val fragment = supportFragmentManager.findFragmentByTag(coverFragmentTag)
        if (fragment != null) {
            if (fragment.isAdded) {
                supportFragmentManager.beginTransaction().remove(fragment).commit()
                binding.coverContainer.visibility = View.GONE
                binding.normalContainer.visibility = View.VISIBLE
            }
        }
    }

    fun forwardToCover(bundle: Bundle) {
        // Delivers the bundle only to an attached cover fragment. The cast assumes that fragment
        // is a BaseFragment.
        val fragment = supportFragmentManager.findFragmentByTag(coverFragmentTag)
        if (fragment != null) {
            if (fragment.isAdded) {
                (fragment as BaseFragment).receiveMessage(bundle)
            }
        }
    }

    override fun showLoading() {
        // Created once and reused. Back can dismiss it, but a touch outside cannot.
        if (loadingDialog == null) {
            val dialog = LoadingDialog(this)
            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(false)
            loadingDialog = dialog
        }
        loadingDialog?.show()
    }

    override fun dismissLoading() {
        loadingDialog?.dismiss()
    }

    override fun getHostContext(): Context {
        return this
    }

    override fun setEmptyState(isEmpty: Boolean) {
        // Exactly one of the label list and the empty placeholder is visible.
        binding.labelRecycler.visibility = if (isEmpty) View.GONE else View.VISIBLE
        binding.labelEmptyView.visibility = if (isEmpty) View.VISIBLE else View.GONE
    }

    override fun showMessage(msg: Any) {
        showToast(msg)
    }

    override fun enableNextButton() {
        setEnabledNext(true)
    }

    override fun onPublishSuccess(postData: PostDetailInfo) {
        // Hides loading, then shows a success dialog that cannot be dismissed. The dialog is kept
        // so the countdown can close it.
        AnalyticsTracker.instance().track(sensorType, "2", "5")
        dismissLoading()

        val dialog = CopyrightDialog(
            this, "", resources.getString(R.string.m_group_success_to_post),
            com.rentetia.ui.R.mipmap.ic_success_dialog, null, null, "", null
        )
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        successDialog = dialog
        startCountDown(postData)
    }

    // 成功提示停留 1 秒后再决定弹任务奖励还是直接退出
    private fun startCountDown(postData: PostDetailInfo) {
        // Cancelling first means a second success replaces the earlier countdown instead of
        // running two.
        countDownTimer?.cancel()
        // A single 1000 ms interval. onTick is empty and onFinish makes the decision.
        countDownTimer = object : CountDownTimer(1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                // The reward dialog replaces the success dialog only when rule 48's state is above
                // 0 and AppConfig3 allows it for the current user. In every other case the result
                // is set straight away.
                val value = taskRuleApi?.getRuleState(48) ?: 0
                if (value > 0) {
                    val userId = LoginConstant.getLoginTokenInfo()?.userId ?: ""
                    if (AppConfig3.shouldShowReward(userId)) {
                        successDialog?.dismiss()
                        showMembershipDialog(postData)
                        return
                    }
                }
                finishWithResult(postData)
            }
        }
        countDownTimer?.start()
    }

    fun showMembershipDialog(postData: PostDetailInfo) {
        // Colours the value inside the task tip and the mall name inside the second line. Each
        // span is skipped when its substring is not found (indexOf returns -1).
        val highlight = getString(com.rentetia.baselibrary.R.string.tip_finish_daily_task_kwbens_3)
        val value = getString(com.rentetia.baselibrary.R.string.tip_finish_daily_task_kwbens_2)
        val mallName: String = getString(com.rentetia.baselibrary.R.string.text_welfare_mall)
        val color = resources.getColor(com.rentetia.ui.R.color.colorPrimary)
        val string = getString(com.rentetia.baselibrary.R.string.tip_finish_daily_task_kwbens, highlight, value)
        val spannableString = SpannableString(string).apply {
            val ktIndex = string.indexOf(value)
            if (ktIndex != -1) {
                setSpan(
                    ForegroundColorSpan(color),
                    ktIndex,
                    ktIndex + value.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        }

        val tip4 = getString(com.rentetia.baselibrary.R.string.tip_finish_daily_task_kwbens_4, mallName)
        val spannableText = SpannableString(tip4).apply {
            val mallIndex = tip4.indexOf(mallName)
            if (mallIndex != -1) {
                setSpan(
                    ForegroundColorSpan(color),
                    mallIndex,
                    mallIndex + mallName.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        }
        // Not cancelable, so the result is set only after the user taps the got-it button.
        val dialog =
            MessageDialog(
                this,
                getString(com.rentetia.baselibrary.R.string.got_it),
                object : DialogInterface.OnClickListener {
                    @SensorsDataInstrumented
                    override fun onClick(p0: DialogInterface, p1: Int) {
                        p0.dismiss()
                        finishWithResult(postData)
                        SensorsDataAutoTrackHelper.trackDialog(p0, p1)
                    }

                })
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.showContent(
            getString(com.rentetia.baselibrary.R.string.title_finish_daily_task_kwbens),
            spannableString, spannableText
        )
    }

    fun finishWithResult(postData: PostDetailInfo) {
        // Sets the logged-in user as author before the post is returned in any result.
        postData.post?.authorUserInfo = LoginConstant.getUserInfo()?.getSimpleUserInfo()
        // An experiment header returns only the group id. Editing returns the post as "editPost".
        // A new post whose selected circle equals the draft's group returns "newPost" and stops
        // here. Otherwise a real group id opens that group's page, and no group returns "newPost".
        // Every path calls submitPost exactly once.
        if (headerPresenter?.isFromExperiment() == true) {
            val intent = Intent()
            intent.putExtra("groupId", postData.group?.id)
            setResult(RESULT_OK, intent)
        } else if (postId != null) {
            val intent = Intent()
            intent.putExtra("editPost", postData)
            setResult(RESULT_OK, intent)
        } else {
            if (!headerPresenter?.selectedCircleId.isNullOrEmpty() && headerPresenter?.selectedCircleId == editPostInfo.groupId && postId == null) {
                val intent = Intent()
                intent.putExtra("newPost", postData)
                setResult(RESULT_OK, intent)
                submitPost()
                return
            }
            // Both an empty group id and "0" mean no group.
            if (editPostInfo.groupId.isNotEmpty() && editPostInfo.groupId != "0") {
                GroupRouter.openGroupIndex(this, editPostInfo.groupId)
            } else {
                val intent = Intent()
                intent.putExtra("newPost", postData)
                setResult(RESULT_OK, intent)
            }
        }
        submitPost()
    }

    fun submitPost() {
        // Sends the current editPostInfo, whatever its state at the time of the call, through the
        // draft view model.
        draftViewModel.submitPost(this@LongCircleSendPostActivity, editPostInfo)
    }

    override fun refreshLabelList() {
        // Redraws all chips, because the presenter does not say which label changed.
        binding.labelRecycler.adapter?.notifyDataSetChanged()
    }

    override fun onDestroy() {
        // Stops the countdown and closes the success dialog so neither outlives the activity.
        countDownTimer?.cancel()
        successDialog?.dismiss()
        super.onDestroy()
    }
}
