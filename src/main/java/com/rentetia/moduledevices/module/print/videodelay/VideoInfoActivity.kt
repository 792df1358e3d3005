/*
 * Shows the detail page of one time-lapse video record: its name, cover video, linked model,
 * author bar, and actions to download, share, delete and rename it. The record comes either as a
 * serialized VideoDelayInfoBean in the launching intent or is loaded by id through
 * VideoDelayViewModel, whose LiveData states drive the shared loading dialog, the content binding
 * or the error view. The share dialog sends delete and rename requests to the view model, and
 * their results set resultStatus, which goes back to the caller when the page closes. Downloads
 * and platform shares first request storage permission and then run through
 * DownloadShareController, whose result either opens a platform share or shows a save toast.
 */
package com.rentetia.moduledevices.module.print.videodelay

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.BaseCameraPermissionActivity
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.baselibrary.model.bean.VideoInfoBean
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.imagego.core.utils.RoundType
import com.rentetia.libshare.ShareParamBean
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.model.ModelFromType
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.moduledevices.module.print.videodelay.viewmodel.VideoDelayInfoBean
import com.rentetia.video.view.CoverVideoView
import com.didi.drouter.annotation.Router
import unnamed.DownloadShareController
import unnamed.EmptyStateView3
import unnamed.FormatUtils
import unnamed.LoadingDialog
import unnamed.PosterShareDialog2
import unnamed.PosterSharePanel
import unnamed.RelationshipUtil
import unnamed.RouteNavigator
import unnamed.ScreenUtils2
import unnamed.ShareActions
import unnamed.SharePanelPresenter
import unnamed.TimeLapseShareDialog
import unnamed.UserTitleBar
import unnamed.VideoDelayViewModel
import unnamed.VideoInfoBinding
import unnamed.VideoShareHelper
import unnamed.AppConfig2
import unnamed.DensityUtils2
import unnamed.LazyClickListener
import unnamed.NoopCallback
import unnamed.clickWithTrigger

/**
 * @<h2>Description</h2>
 * [延时摄影详情]<br></br>
 *
 */
@Router(path = "/video/delayDetail")
class VideoInfoActivity : BaseCameraPermissionActivity() {

    /**
     * Assigned in setupContentView, and every view lookup goes through it, so no view code may run
     * before that.
     */
    lateinit var mDataBind : VideoInfoBinding
    val viewModel : VideoDelayViewModel by viewModels()
    private var userTitleBar : UserTitleBar? = null
    /**
     * Set only when the activity is started with a "video_id" extra; it stays empty when a
     * "video_params" bean is passed in, and the retry button reloads with whatever it holds.
     */
    private var videoId : String = ""
    /**
     * The record being shown; it is replaced on each successful detail load and returned to the
     * caller as "info". Several methods dereference it with !!, so they may run only after it is
     * set.
     */
    private var videoDelayInfo : VideoDelayInfoBean? = null
    private var videoShareHelper : VideoShareHelper? = null
    private var timeLapseShareDialog : TimeLapseShareDialog? = null
    /**
     * A single dialog reused for detail loading, delete, rename, download progress and by the
     * share dialog; ensureLoadingDialog creates it on first use.
     */
    private var loadingDialog : LoadingDialog?=null
    private var emptyStateView : EmptyStateView3 ? = null
    private var shareActions: ShareActions<VideoDelayInfoBean>? = null

    /**
     * 记录删除,改名操作
     * 0 为删除 1 为改名
     */
    private var resultStatus : Int = -1

    override fun getLayoutId(): Int = com.rentetia.moduledevices.R.layout.m_devices_video_delay_info

    override fun setupContentView() {
        mDataBind = VideoInfoBinding.inflate(layoutInflater)
        setContentView(mDataBind.root)
    }

    override fun onAfterCreate() {
        // Calling getShareDialog(null) here builds the share dialog and its delete, rename and
        // share listeners before any post is bound; later calls only swap in the post.
        getShareDialog(null)
        videoShareHelper = VideoShareHelper(this, viewModel.getRepositoryAccess())
        videoShareHelper?.fetchShareList()
    }

    private fun showErrorState(code: Int, msg: String) {
        // EmptyStateView3 wraps the stub's inflated view, so on first use rendering is deferred to
        // the inflate listener; once the wrapper exists, it renders straight away.
        if (emptyStateView == null) {
            if (!mDataBind.emptyStub.isInflated) {
                mDataBind.emptyStub.setOnInflateListener { _, view ->
                    emptyStateView = EmptyStateView3(view)
                    renderErrorState(code, msg)
                }
                mDataBind.emptyStub.viewStub?.inflate()
            }
        } else {
            renderErrorState(code, msg)
        }
    }

    fun renderErrorState(code: Int, msg: String) {
        val emptyStateView = emptyStateView ?: return
        // The retry button hides itself and reloads by videoId; the outcome returns through the
        // getDetail observer in initView, which hides this view on success or calls showErrorState
        // again on failure.
        emptyStateView.setButtonClickListener(object : LazyClickListener {
            override fun onLazyClick(v: View) {
                v.visibility = View.INVISIBLE
                viewModel.loadDetail(videoId)
            }
        })
        when {
            // error codes for a post that no longer exists
            code == 1001 || code == 1054 ||
                    code == 1064 || code == 517 -> {
                emptyStateView.setVisibility(View.VISIBLE)
                val btnText = getString(R.string.text_retry)
                // For these codes the retry button is set GONE, so the page offers no reload and
                // shows only the deleted-post image and text.
                emptyStateView.setButton(btnText, View.GONE)
                emptyStateView.showEmpty(R.mipmap.bg_list_empty_post,0, getString(
                    R.string.text_tips_has_been_deleted), View.VISIBLE)
            }
            // An Error with a null code and message arrives here as 0 and "" through
            // showErrorState, so it gets the generic load-failed text; any other code shows the
            // server's message instead.
            code == 0 || msg.isEmpty() -> {
                emptyStateView.setVisibility(View.VISIBLE)
                val btnText = getString(R.string.text_retry)
                emptyStateView.setButton(btnText, View.VISIBLE)
                emptyStateView.showEmpty(R.mipmap.bg_list_not_network,0, getString(
                    R.string.load_data_failed_text), View.VISIBLE)
            }
            else -> {
                emptyStateView.setVisibility(View.VISIBLE)
                val btnText = getString(R.string.text_retry)
                emptyStateView.setButton(btnText, View.VISIBLE)
                emptyStateView.showEmpty(R.mipmap.bg_list_not_network,0, msg, View.VISIBLE)
            }
        }
    }

    fun setLeftMargin(view : View ?, leftMargin: Int) {
        view?.let {
            val params = it.layoutParams
            // Only margin-capable params are changed; assigning layoutParams back makes the view
            // lay out again with the new margin.
            if (params is ViewGroup.MarginLayoutParams) {
                params.leftMargin = leftMargin
            }
            it.layoutParams = params
        }
    }

    private fun bindModelInfo(modelInfo : GroupModelSimpleBean<SimpleUserInfo>?) {
        // Comparing isEnabled with true makes a null flag count as disabled, so the model row
        // stays hidden.
        if (modelInfo != null && AppConfig2.isEnabled==true){
            mDataBind.modelLayout.root.visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.modelNameTv).text = modelInfo.name
            // A fileSize of 0 gives empty size text and a 0 margin, so no gap is left after the
            // model name; a positive size gets formatted text and an 8 dp gap.
            val hasSize = modelInfo.fileSize > 0
            findViewById<AppCompatTextView>(R.id.modelSizeTv).run {
                text = if (hasSize) FormatUtils.formatFileSize(modelInfo.fileSize) else ""
                setLeftMargin(this, if (hasSize) DensityUtils2.dp(8f) else 0)
            }
            val radius = DensityUtils2.dp(5f)
            ImageLoader.showRound(modelInfo.getThumbnail(), findViewById(R.id.modelThumbIv), radius,
                RoundType.ALL, R.drawable.bg_model_default)

            // 添加点击事件,跳转至模型详情页
            mDataBind.modelLayout.root.clickWithTrigger {
                // Opens the model detail with -1 as the request code and the print-detail origin
                // type.
                RouteNavigator.openModelDetail(this,modelInfo.id,-1, ModelFromType.F_PRINT_DETAIL.v)
            }
        }else{
            mDataBind.modelLayout.root.visibility = View.GONE
        }
    }

    private fun ensureLoadingDialog(): LoadingDialog? {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this)
        }
        // The text is reset on every call, so a download percentage from an earlier run does not
        // show when the dialog is reused for another operation.
        loadingDialog?.setText("")
        return loadingDialog
    }

    private fun dismissLoading() {
        loadingDialog?.dismiss()
    }

    override fun initView() {
        setupTitleBar()
        // Two launch modes: a bean passed by start() is bound directly with no network load,
        // otherwise the record is fetched by its "video_id" extra.
        if (intent.getSerializableExtra("video_params") != null) {
            videoDelayInfo = intent.getSerializableExtra("video_params") as? VideoDelayInfoBean
            // A passed bean without an author is given the logged-in user's profile; the !! makes
            // a logged-in user a precondition of this path.
            if (videoDelayInfo != null && videoDelayInfo?.userInfo==null){
                val user = LoginConstant.userInfo
                val userInfo = SimpleUserInfo(user!!.profileUserInfo.base.userId, user.profileUserInfo.base.nickName, user.profileUserInfo.base.avatar,
                    level =  user.profileUserInfo.level
                )
                videoDelayInfo?.userInfo=userInfo
            }
            bindPostInfo()
        } else {
            videoId = intent.getStringExtra("video_id") ?: ""
            viewModel.loadDetail(videoId)
            viewModel.getDetail().observe(this) {
                when (it) {
                    is NetLiveData.Success<*> -> {
                        dismissLoading()
                        videoDelayInfo = it.data as VideoDelayInfoBean?
                        bindPostInfo()
                        emptyStateView?.setVisibility(View.GONE)
                    }
                    is NetLiveData.Loading -> {
                        ensureLoadingDialog()?.show()
                    }
                    is NetLiveData.Error -> {
                        dismissLoading()
                        // The empty view is hidden first so that showErrorState decides again
                        // which state to show.
                        emptyStateView?.setVisibility(View.GONE)
                        showErrorState(it.code ?: 0, it.msg ?: "")
                    }
                    else -> Unit
                }
            }
        }
        viewModel.getDeleteResult().observe(this) {
            when (it) {
                is NetLiveData.Success<*> -> {
                    dismissLoading()
                    // Status 0 is set before onBackPressed so that the result intent sent to the
                    // caller marks a deletion.
                    resultStatus = 0
                    onBackPressed()
                    showToast(R.string.successfully_deleted)
                }

                is NetLiveData.Loading -> {
                    ensureLoadingDialog()?.show()
                }

                is NetLiveData.Error -> {
                    dismissLoading()
                    showToast(it.error?.message)
                }
               else -> Unit
            }
        }
        viewModel.getUpdateResult().observe(this) {
            when (it) {
                is NetLiveData.Success<*> -> {
                    dismissLoading()
                    resultStatus = 1
                    // Only the visible name is refreshed from the returned bean; videoDelayInfo
                    // keeps its old value.
                    mDataBind.nameTv.text = (it.data as VideoDelayInfoBean?)?.name
                }

                is NetLiveData.Loading -> {
                    ensureLoadingDialog()?.show()
                }

                is NetLiveData.Error -> {
                    dismissLoading()
                    showToast(it.error?.message)
                }
               else -> Unit
            }
        }
        // Progress values are truncated to whole percent, so 42.7 is shown as "42%".
        downloadController.progress.observe(this) {
            ensureLoadingDialog()?.let { dialog ->
                dialog.setText(String.format("%s%%", it.toInt().toString()))
            }
        }
        downloadController.shareResult.observe(this) {
            when (it) {
                is NetLiveData.Loading -> ensureLoadingDialog()?.show()
                is NetLiveData.Success<*> -> {
                    dismissLoading()
                    // The result carries the record, an optional share parameter and a platform
                    // value; a null share parameter means the file was only saved, so a
                    // save-success toast is shown instead of a share.
                    val result = it.data as Triple<VideoDelayInfoBean?, ShareParamBean?, Int?>?
                    val shareParam = result?.second
                    if (shareParam != null) {
                        getShareDialog(result.first)?.shareToPlatform(
                            shareParam,
                            result.third ?: 0
                        )
                    } else {
                        showToast(R.string.matisse_save_success)
                    }
                }
                is NetLiveData.Error -> {
                    dismissLoading()
                    showToast(R.string.matisse_save_fail)
                }
                else -> Unit
            }
        }
    }

    private fun setupTitleBar() {
        initTitleBar()
        val titleBar = getTitleBar()
        titleBar?.leftBackIcon?.setImageResource(com.rentetia.ui.R.mipmap.ic_back_btn)
        titleBar?.leftBackIcon?.clickWithTrigger {
            onBackPressed()
        }
    }

    /**
     * The poster share panel is created once; its permission requests go to toReadLocalStorage
     * with the panel's own request code, and the answer comes back through onPermissionSkipped.
     */
    private fun ensureShareActions(): ShareActions<VideoDelayInfoBean>? {
        if (shareActions == null) {
            shareActions = PosterSharePanel(this, object : PosterShareDialog2.PermissionCallback {
                override fun onRequest(requestCode: Int) {
                    this@VideoInfoActivity.toReadLocalStorage(requestCode)
                }
            })
        }
        return shareActions
    }

    override fun onPermissionSkipped(requestCode: Int) {
        // Dispatch by request code: the poster panel's code resumes its share, and 59364, the code
        // the download button passes, starts a plain download of the current record.
        if (requestCode == shareActions?.getRequestCode()) {
            shareActions?.onPermissionGranted()
        } else if (requestCode == 59364) {
            videoDelayInfo?.let { downloadController.startDownload(it) }
        }
    }

    /**
     * Created on first access, which happens when initView registers its observers, and bound to
     * this activity's lifecycle.
     */
    val downloadController by lazy { DownloadShareController(lifecycle) }

    val autoPlay by lazy { intent.getBooleanExtra("autoPlay", false) }

    fun bindPostInfo() {
        mDataBind.infoLayout.visibility = View.VISIBLE
        // Requires videoDelayInfo to be non-null; it is called only after a passed bean or a
        // successful load has set it.
        mDataBind.nameTv.text = videoDelayInfo!!.name
        bindModelInfo(videoDelayInfo!!.modelGroup)
        videoDelayInfo?.media?.let { bindCoverVideo(mDataBind.mediaVideoLayout, it) }
        // The record's createTime is copied into its model group because bindUserInfo reads the
        // time from there, so this must run before bindUserInfo.
        videoDelayInfo!!.modelGroup?.createTime = videoDelayInfo!!.createTime.toString()
        val info = videoDelayInfo!!
        // The post counts as the viewer's own when the author id, as a string, equals the login
        // token's userId; with no author the string "null" is compared.
        bindUserInfo(info, info.userInfo?.userId.toString() == LoginConstant.loginTokenInfo?.userId)
        mDataBind.downloadLayout.visibility = View.VISIBLE
        mDataBind.downloadLayout.clickWithTrigger {
            toReadLocalStorage(59364)
        }
        if (autoPlay){
            mDataBind.mediaVideoLayout.autoPlay()
        }
    }


    fun showShareDialog(isMine: Boolean, infoBean: VideoDelayInfoBean, share: ShareParamBean) {
        // The list always starts with 1; the author also gets 7 and 5 appended.
        val shareList = if (AppConfig2.isEnabled==true) arrayListOf<Int>(1) else arrayListOf<Int>(
            1)
        if (isMine) {
            shareList.add(7)
            shareList.add(5)
        }
        // When the user picks a target, the download starts with its parameters and type, and the
        // outcome reaches the shareResult observer in initView.
        getShareDialog(infoBean)?.setupShare(infoBean.id, shareList, share) { info, type, params ->
                info?.let { downloadController.startDownload(it, params, type) }
            }
    }

    fun bindCoverVideo(videoView : CoverVideoView, media : VideoInfoBean) {
        // Without a video object nothing is laid out or loaded, and the view keeps its existing
        // size.
        if (media.video == null) {
            return
        }
        val video = media.video!!
        val width: Int = ScreenUtils2.screenWidth() - DensityUtils2.dp(30f)
        // Landscape or square video gets 16:9, portrait gets 3:4; if dp(30f) is 90 on a 1080 px
        // screen, the width is 990 and the height is 556 or 1320.
        val height = if (video.width >= video.height) width * 9 / 16 else width * 4 / 3
        val params = FrameLayout.LayoutParams(videoView.layoutParams)
        params.width = width
        params.height = height
        videoView.layoutParams = params
        videoView.loadBlur = true
        videoView.mShowVoice = false
        videoView.setCoverData(media.video!!.defaultUrl, media.url, -1)
    }

    /**
     * 设置用户信息展示
     */
    fun bindUserInfo(info : VideoDelayInfoBean, isMine : Boolean) {

        // The title bar and its click handlers are built once, so the isMine seen by the menu
        // click is the value from the first bind; later binds only refresh the fields below.
        if (userTitleBar == null) {
            userTitleBar = UserTitleBar(getTitleBar()!!, true,false, info.userInfo, null)
            addLifecycleObserver(userTitleBar!!)
            userTitleBar?.menuIv?.clickWithTrigger {
                // The menu first asks videoShareHelper for share parameters and opens the share
                // dialog only when they arrive.
                videoShareHelper?.shareVideo(videoDelayInfo!!, false,
                    object : NoopCallback<ShareParamBean>() {
                        override fun onSuccess(t: ShareParamBean?) {
                            showShareDialog(isMine,videoDelayInfo!!,t!!)
                        }
                    })
            }
            userTitleBar?.mUserContent?.clickWithTrigger {
                RouteNavigator.openUserHome(this, info.userInfo?.userId.toString(), requestCode = -1)
            }
        }
        userTitleBar?.apply {
            authorInfo = info.userInfo
            authorNicknameTv.text = authorInfo?.nickName ?: ""
            mLevelIv.showLevel(authorInfo?.level ?: 1)
            loadAvatar(authorInfo?.avatarUrl, R.mipmap.icon_avatar_default)
            // The author's own post hides the follow button; the menu is always shown.
            followBtn?.visibility = if (isMine) View.GONE else View.VISIBLE
            menuIv?.visibility = View.VISIBLE
            setCreateTime(info.modelGroup?.createTime)
            updateModelerVisibility(authorInfo?.isModeler() == true)
            // A relationship defaulting to 0 is passed to isLeftRelation; when it returns true,
            // following is disabled and the button is updated for that state.
            val isLeft = RelationshipUtil.isLeftRelation(authorInfo?.relationship ?: 0)
            userTitleBar?.updateFollowEnabled(!isLeft)
            userTitleBar?.updateFollowButton(isLeft)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // SharePanelPresenter gets the result first; the base class sees it only when the
        // presenter does not handle it.
        if (!SharePanelPresenter.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        val intent = Intent().apply {
            // The caller receives -1, 0 for a deletion or 1 for a rename, along with the record as
            // it stands.
            putExtra("status", resultStatus)
            putExtra("info", videoDelayInfo)
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
        super.onBackPressed()
    }

    fun getShareDialog(infoBean: VideoDelayInfoBean?): TimeLapseShareDialog? {
        if (timeLapseShareDialog == null) {
            // The dialog is built once, tied to the activity lifecycle and given the shared
            // loading dialog; its delete and rename callbacks feed the view model results observed
            // in initView.
            timeLapseShareDialog = TimeLapseShareDialog(this).also {
                addLifecycleObserver(it)
                it.setLoadingDialog(ensureLoadingDialog())
                it.setStateChangeListener(object : TimeLapseShareDialog.OnStateChangeListener {

                    override fun onDelete(mInfoBean: VideoDelayInfoBean?) {
                        viewModel.deleteVideos(mInfoBean)
                    }

                    override fun onRename(infoBean: VideoDelayInfoBean) {
                        viewModel.updateVideo(infoBean)
                    }

                    override fun onViewShare(share: ShareParamBean, postInfoBean: VideoDelayInfoBean?) {
                        postInfoBean?.let { ensureShareActions()?.sharePoster(share, it) }
                    }
                })
            }
        }
        // Each call replaces the post the dialog acts on, including null from onAfterCreate.
        timeLapseShareDialog?.setPostInfo(infoBean)
        return timeLapseShareDialog
    }

    companion object {
        /**
         * 启动详情页
         *
         * @param context [Fragment]
         * @param requestCode [Int]
         */
        @JvmStatic
        fun start(
            context: Fragment, infoBean: VideoDelayInfoBean,
            requestCode: Int
        ) {
            // The bean is passed as "video_params" so the page binds it without loading, and the
            // result intent goes back to the fragment under its requestCode.
            val intent = Intent(context.requireContext(), VideoInfoActivity::class.java)
            intent.putExtra("video_params", infoBean)
            context.startActivityForResult(intent, requestCode)
        }
    }
}
