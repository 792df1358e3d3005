/*
 * Hosts the slice settings screen. It reads the model from the launching intent, builds a
 * SliceRenderController over an inflated content stub, and feeds it the download tasks that the
 * base download activity reports. Two AtomicBoolean flags must both be true before the view is
 * marked ready, preview is allowed or the size prompt appears: one tracks the download finishing
 * and one tracks the render side being ready. initView must run before initRenderController,
 * because the stub inflate listeners it sets are what fill contentBinding and the guide binding.
 * Around this sit the guide, a one-time VIP popup, reward checks, a profile fragment overlay and a
 * double-press back guard.
 */
package com.rentetia.modulecloudslice.module.setting

import android.app.Activity
import android.content.Intent
import com.rentetia.modulemodel.module.slicepick.SliceModelPickActivity
import android.graphics.Color
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.base.BaseConfigActivity
import com.rentetia.libstlfile.model.DownloadTaskInfoBean
import com.rentetia.libstlfile.ui.PreModelDownloadActivity
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libutils.LogUtils
import com.rentetia.model.bean.ChildModelInfo2Bean
import com.rentetia.model.bean.SimpleModelInfo
import com.rentetia.model.iservice.IGroupModelPreviewService
import com.rentetia.modulecloudslice.R
import com.rentetia.modulecloudslice.module.setting.profilep.SliceProfileSetFragment
import com.rentetia.modulecloudslice.module.setting.view.SliceViewContentHelper
import com.didi.drouter.annotation.Router
import com.tencent.mars.xlog.Log
import java.io.Serializable
import java.util.ServiceLoader
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.AnalyticsTracker2
import unnamed.SliceModelManager
import unnamed.AnchoredPopup
import unnamed.AppConfig
import kotlinx.coroutines.Dispatchers
import unnamed.CoroutineLauncher
import unnamed.DensityUtils
import unnamed.FileNameUtils
import unnamed.LanguageHelper
import unnamed.LoadingDialog
import unnamed.McsActivitySliceSettingBinding
import unnamed.MessageDialog2
import unnamed.ModelManagerBuilder
import unnamed.ModelSliceSettingViewModel
import unnamed.RouteNavigator
import unnamed.ScreenUtils
import com.didi.drouter.api.DRouter
import unnamed.ModuleBinding
import unnamed.SliceGuideBinding
import unnamed.SliceGuideController
import unnamed.SliceRenderController
import unnamed.SliceSettingView
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import unnamed.StatusBarUtils
import unnamed.TaskRuleApi
import unnamed.MembershipHelper
import unnamed.clickWithTrigger

/**
 * 切片方案设置Activity
 */
@Router(path = "/slice/setting")
class ModelSliceSettingActivity : PreModelDownloadActivity(), SliceSettingView {
    /**
     * Comes from the "modelInfo" intent extra and is null when none is passed; reward requests and
     * reward binding are then skipped.
     */
    private var modelInfo: SimpleModelInfo<SimpleUserInfo>? = null
    private var previewToSlice = false      // 是否是 预览返回切片
    private var needVipPopup = false        // 是否需要显示vip弹窗
    /**
     * Loaded through ServiceLoader when first needed; supplies the group model, its children and
     * group membership checks.
     */
    private var previewService: IGroupModelPreviewService? = null
    /**
     * Kept so repeated showProfileSetFragment calls reuse one instance.
     */
    private var profileSetFragment: SliceProfileSetFragment? = null
    /**
     * Time of the last back press that only showed the exit toast; 0 until then.
     */
    private var lastBackPressTime: Long = 0L
    private var loadingDialog: LoadingDialog? = null

    private lateinit var binding: McsActivitySliceSettingBinding
    private var renderController: SliceRenderController? = null
    /**
     * Set by the contentStub inflate listener from initView; null until that stub inflates.
     */
    private var contentBinding: ModuleBinding? = null
    private var viewContentHelper: SliceViewContentHelper? = null

    /**
     * Both flags start true, so a page with no pending task counts as ready; this one follows
     * onLoadingStateChanged and is also cleared by a null retry from the controller.
     */
    private val finishFlag = AtomicBoolean(true)//是否finish下载完成
    /**
     * Cleared when a state 1 task arrives, and set again only by the controller's load complete
     * callback.
     */
    private val readyFlag = AtomicBoolean(true) //是否完成加载和准备工作
    /**
     * Registered at construction, as the result API requires. On RESULT_OK the picked group is
     * read back from the preview service. Nothing is added if the child list is empty or the
     * combination is null; otherwise the children the controller returns are queued through
     * loadTaskList.
     */
    private val modelPickLauncher = registerForActivityResult(StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            previewService?.getCombinationAndChildren()?.let { pair ->
                if (pair.second.isNotEmpty()) {
                    renderController?.addGroupModels(pair.first ?: return@let, pair.second)?.let { childs ->
                        loadTaskList(childs)
                    }
                }
            }
        }
    }
    /**
     * The finish callback re-arms the VIP popup, so with the guide showing, the popup is tried
     * only after the guide closes.
     */
    val guideHelper: SliceGuideController by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        SliceGuideController(this).apply {
            //切片引导结束后 控制VIP引导
            setFinishGuide {
                needVipPopup = true
                checkVipPopupWindow()
            }
        }
    }
    /**
     * Resolved through DRouter on first use; callers skip their work when it is null.
     */
    val rewardService: MembershipHelper? by lazy {
        DRouter.build(MembershipHelper::class.java).getService()
    }
    /**
     * Any added fragment with a container id switches to dark status bar text, except on pads;
     * otherwise light text is restored to suit the dark toolbar.
     */
    private val fragmentCallback = FragmentManager.OnBackStackChangedListener {
        val hasVisibleFragment = supportFragmentManager.fragments
            .any { it.isAdded && it.id != 0 }
        if (hasVisibleFragment && !ScreenUtils.isPad(this)) {
            StatusBarUtils.setDarkText(this)
        } else {
            StatusBarUtils.setLightText(this)
        }
    }
    private val configActivity: BaseConfigActivity = this
    val taskService: TaskRuleApi? by lazy {
        ModelManagerBuilder().build()
    }

    /**
     * Gives the controller and helpers this activity as the base config activity.
     */
    override fun getActivity(): BaseConfigActivity {
        return configActivity
    }

    /**
     * Uses the view binding's root as the content view; binding is only valid after this runs.
     */
    override fun setupContentView() {
        binding = McsActivitySliceSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun getLayoutId(): Int {
        return R.layout.m_cs_activity_slice_setting
    }

    /**
     * The VIP check runs after the guide starts. When the guide is enabled, needVipPopup stays
     * false here until the guide finishes.
     */
    override fun onSliceViewStart() {
        setupToolbar()
        refreshSliceState()
        setContainerBackground(com.rentetia.ui.R.color.c0A0B0D)
        checkTaskServiceAndGuide()
        checkVipPopupWindow()
        requestSliceReward()
    }

    /**
     * A page opened from preview starts slicing at once; any other page runs the base
     * onAfterCreate, not the override below.
     */
    override fun onWaitModelLoad() {
        refreshSliceState()
        if (previewToSlice) {
            startSliceFromPreview()
        } else {
            super.onAfterCreate()
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onAfterCreate() {
        LogUtils.e("ModelSliceSettingActivity initData()")
        // Any extra of another type yields null.
        modelInfo = this.intent.getSerializableExtra("modelInfo") as? SimpleModelInfo<SimpleUserInfo>
        previewToSlice = this.intent.getBooleanExtra("previewToSlice", false)
        // The files picked on the model page, or the one file it was opened for, load into a scene of their
        // own, not the one a slice page still open under this one holds (that page's models would be taken
        // as loaded and sliced). A preview with its buttons (isShowButton) hands on the scene it loaded: that stays.
        if (previewToSlice || modelInfo != null && !intent.getBooleanExtra("isShowButton", false)) SliceModelManager.clearInstance()
        startLoadingAnim2()
        initRenderController()
        supportFragmentManager.addOnBackStackChangedListener(fragmentCallback)
        if (!guideHelper.isGuideEnabled) {//引导未展示过,则需要检查vip弹窗
            needVipPopup = true
        }
        val info = modelInfo
        // Only a VIP model binds the reward service to this lifecycle.
        if (info != null && info.isVip) {
            rewardService?.bind(this, lifecycle)
        }
    }

    override fun onLoadingStateChanged(isFinish: Boolean) {
        // A false value blocks readiness until loading is reported finished again.
        finishFlag.set(isFinish)
        refreshSliceState()
    }

    override fun getModelGroup(): ArrayList<DownloadTaskInfoBean>? {
        // Makes sure the controller exists before it turns the preview children into download
        // tasks.
        initRenderController()
        return renderController?.getDownloadTasks(loadChildModels())
    }

    /**
     * Same two-flag rule that refreshSliceState uses.
     */
    override fun isPreviewSupported(): Boolean = finishFlag.get() && readyFlag.get()

    override fun onTaskLoaded(taskInfoBean: DownloadTaskInfoBean) {
        LogUtils.e("Model_slice_step_2_id=${taskInfoBean.relateId}, name=${taskInfoBean.name}, state =${taskInfoBean.state}")
        // Only state 1 tasks reach the controller, with the suffix taken from the file path first.
        if (taskInfoBean.state == 1) {
            readyFlag.set(false) // 新增任务，readyFlag就变为false
            taskInfoBean.sufStr = FileNameUtils.getFileSuffix(taskInfoBean.filePath)
            renderController?.addDownloadTask(taskInfoBean)
        }
    }

    override fun onProgress(progress: Int) = Unit

    override fun hideLoading() {
        loadingDialog?.dismiss()
    }

    override fun onSliceFinished() = Unit

    override fun showSliceReward() {
        // A null service or null progress shows nothing, and the toast appears only for positive
        // progress on rule 65.
        val reward = taskService?.getRuleProgress(65) ?: return
        if (reward > 0) {
            showToast(getString(com.rentetia.baselibrary.R.string.m_task_text_reward_slice, reward))
        }
    }

    override fun showLoadError(isParse: Boolean) {
        // A parse failure returns early, leaving the loading dialog and retry view untouched.
        if (isParse) {
            showFailure(com.rentetia.renderlibrary.R.string.lb_render_error_fetch_data, 3)
            return
        }
        hideLoading()
        val tipsRes = R.string.m_cs_text_tips_fail_to_ready_slice
        binding.tvTips.text = resources.getString(tipsRes)
        showToast(tipsRes)
        // The retry view stays visible; each click restarts the download and refreshes the
        // content.
        binding.retryView.apply {
            visibility = View.VISIBLE
            setOnClickListener {
                retryDownload()
                viewContentHelper?.refresh()
            }
        }
    }

    /**
     * 更新切片 UI 状态
     */
    fun refreshSliceState() {
        // Example: after onTaskLoaded clears readyFlag, a finished download still leaves this
        // false until the load complete callback sets readyFlag.
        val isLoadingFinished = finishFlag.get() && readyFlag.get()
        renderController?.setReady(isLoadingFinished)
        // The size prompt opens on every call that finds the state ready and adjustment allowed.
        if (isLoadingFinished && renderController?.isAdjustAllowed() == true) {
            showSizeAdjustDialog()
        }
    }

    private fun loadChildModels(): List<ChildModelInfo2Bean>? {
        // Reloads the service on each call, replacing any earlier one, and sets the controller's
        // current model before returning the children.
        previewService = loadPreviewService()
        renderController?.currentModel = previewService?.getCombinationModelInfo()
        return previewService?.getChildModelList()
    }

    fun checkTaskServiceAndGuide() {
        // Inflates the guide stub at most once, and only when startGuide reports true; inflation
        // fires the initView listener that hands guideHelper its binding.
        if (!binding.guideStub.isInflated && guideHelper.startGuide()) {
            binding.guideStub.viewStub?.inflate()
        }
    }

    /**
     * 检查vip弹窗条件，显示弹窗
     */
    fun checkVipPopupWindow() {
        LogUtils.d("YYYY", "checkVipPopupWindow ${lifecycle.currentState}")
        // Needs the activity resumed and a pending request; the flag is cleared before the VIP
        // check, so each request gives one attempt.
        if (lifecycle.currentState == Lifecycle.State.RESUMED && needVipPopup) {
            needVipPopup = false
            val user = LoginConstant.getUserInfo()
            val isVip = user?.isVip() == true
            if (isVip) {
                return
            }
            val appConfig = AppConfig
            // At a stored count of 0 or less, the popup is anchored to the title bar's right
            // layout and the count is set to 1, so later requests skip it.
            if (appConfig.getVipPopupCount() <= 0) {
                val popup = AnchoredPopup(this) {
                    RouteNavigator.openVipPage(this, hashMapOf("level" to 2), fromWhere = "10")
                }
                getTitleBar()?.rightLayout?.let { popup.showAnchored(it) }

                appConfig.setVipPopupCount(1)
            }
        }
    }

    /**
     * Takes the first implementation found; any exception while loading gives null.
     */
    fun loadPreviewService(): IGroupModelPreviewService? = runCatching {
        ServiceLoader.load(IGroupModelPreviewService::class.java)?.firstOrNull()
    }.getOrNull()

    private fun initRenderController() {
        LogUtils.e("ModelSliceSettingActivity initRenderController()")
        // Runs only once; later calls from getModelGroup or parseModelInfo return at once.
        if (renderController == null) {
            if (!binding.contentStub.isInflated) {
                // Inflation fires the initView listener that sets contentBinding, which the attach
                // and the helper below read.
                binding.contentStub.viewStub?.inflate()
            }
            val controller = SliceRenderController(this)
            // Width -1 is MATCH_PARENT and height 0 means match constraints, so the viewer fills
            // the space between the content barriers, 10 dp above the bottom one.
            controller.attachViewer(contentBinding?.root as? ConstraintLayout,
                ConstraintLayout.LayoutParams(-1, 0).apply {
                    topToTop = contentBinding?.topContentBarrier?.id ?: 0
                    bottomToTop = contentBinding?.bottomContentBarrier?.id ?: 0
                    bottomMargin = DensityUtils.dp2px(10f)
                })
            LogUtils.e("Model_slice_step_4")
            // Analytics reads the selected model's group id through this lambda until onDestroy
            // clears it; a null id becomes an empty string.
            AnalyticsTracker2.getInstance().groupIdProvider = {
                controller.getSelectedModelInfo().groupId ?: ""
            }
            // true marks the render side ready and rechecks the state; false only clears
            // readyFlag.
            controller.loadCompleteListener2 = {
                LogUtils.e("Model_slice_step_5_$it")
                if (it) {
                    readyFlag.set(true)
                    refreshSliceState()
                } else {
                    readyFlag.set(false)
                }
            }
            // A null task means the download failed, so finishFlag is cleared before the retry; a
            // non-null task retries that model only.
            controller.retryDownloadFailModel = {
                if (it == null) {
                    // 下载异常
                    finishFlag.set(false)
                }
                retryDownload(it)
                LogUtils.e("Model_slice_step_6_${it?.taskId?.toString() ?: ""}")
            }
            renderController = controller
            // The slice view of the classic mode, as the new page builds it (loadSliceContent)
            viewContentHelper = SliceViewContentHelper(this, contentBinding!!, controller, modelInfo).also {
                addLifecycleObserver(it)
            }
            viewContentHelper?.refresh()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The content helper sees the result first; the base class gets only the results it does
        // not consume.
        if (viewContentHelper?.onActivityResult(requestCode, resultCode, data) == true) {
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun handleBundle(bundle: Bundle) {
        // The helper restores state first; the base handles the bundle only when the helper
        // returns false.
        if (viewContentHelper?.restoreState(bundle) == true) {
            return
        }
        super.handleBundle(bundle)
    }

    override fun onBackPressed() {
        val viewModel = viewModels<ModelSliceSettingViewModel>().value
        val submit = viewModel.submitExposed.value
        // A null submitExposed value exits at once, without the double-press guard.
        if (submit == null) {
            finish()
            return
        }
        // Enabled dispatcher callbacks give a time of 0, which dispatches at once. Otherwise
        // presses must fall within 2000 ms: a first press at 10000 ms with last 0 shows the toast,
        // and a press at 11500 ms (1500 later) dispatches.
        val currentTime = if (onBackPressedDispatcher.hasEnabledCallbacks()) {
            0L
        } else {
            System.currentTimeMillis()
        }
        // 两次返回间隔2秒内才退出
        if (currentTime != 0L && currentTime - lastBackPressTime >= 2000) {
            lastBackPressTime = currentTime
            showToast(R.string.m_cs_text_exit_slice_again)
        } else {
            lastBackPressTime = currentTime
            onBackPressedDispatcher.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LogUtils.e("Router_slice_after_" + ModelSliceSettingActivity::class.java.simpleName)
        // Flushes the log buffer before the base onCreate.
        Log.appenderFlush(true)
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        super.initView()
        initTitleBar()
        findTitleBar()!!.run {
            // Routes through onBackPressed so the double-press guard applies.
            leftBackIcon.setOnClickListener {
                onBackPressed()
            }
            setTitle(R.string.m_cs_title_slice_profile)
            val padding = DensityUtils.dp2px(100f)
            // The title gets 100 dp of padding on each side, or 160 dp on the end side when the
            // language needs wider padding.
            titleText.setPadding(padding, 0, if (LanguageHelper.needWideTitlePadding()) DensityUtils.dp2px(160f) else padding, 0)
            setLineVisible(true)
        }
        // The spacer takes the real status bar height only when a title bar is used and
        // translucent bars are supported.
        if (usesTitleBar() && StatusBarUtils.isTranslucentSupported()) {
            val layoutParams = binding.statusBarView.layoutParams
            layoutParams.height = StatusBarUtils.getStatusBarHeight(this)
            binding.statusBarView.layoutParams = layoutParams
        }
        // These listeners must exist before either stub inflates, or contentBinding and the guide
        // binding stay null.
        binding.contentStub.setOnInflateListener { _, _ ->
            LogUtils.e("Model_slice_step_setOnInflateListener_1")
            contentBinding = binding.contentStub.binding as? ModuleBinding
        }
        binding.guideStub.setOnInflateListener { _, _ ->
            guideHelper.setBinding(binding.guideStub.binding as? SliceGuideBinding)
        }
    }

    override fun showProfileSetFragment(toSupport: Boolean) {
        val containerView = findViewById<View>(android.R.id.content) ?: return
        // Nothing happens unless the content root is a FrameLayout.
        if ((containerView is FrameLayout).not()) return

        // 复用现有Fragment实例，避免重复创建
        val fragment = this.profileSetFragment ?: SliceProfileSetFragment().also {
            this.profileSetFragment = it
        }

        val viewModel = viewModels<ModelSliceSettingViewModel>().value
        // Updated even when the fragment is already added, in which case the add below is skipped.
        viewModel.hasPendingSlice = toSupport

        if (fragment.isAdded) return
        supportFragmentManager.beginTransaction().apply {
            setCustomAnimations(
                com.rentetia.baselibrary.R.anim.anim_page_enter,
                com.rentetia.baselibrary.R.anim.anim_page_enter,
                com.rentetia.baselibrary.R.anim.anim_page_enter_pop,
                com.rentetia.baselibrary.R.anim.anim_page_exit_pop
            )
            add(
                containerView.id,
                fragment,
                "profileSet"
            )
            // The back stack entry lets back remove the fragment and triggers fragmentCallback.
            addToBackStack(SliceProfileSetFragment::class.java.simpleName)
            commit()
        }
    }

    fun setupToolbar() {
        // 让标题栏透明
        getTitleBar()?.apply {
            setBackgroundColor(com.rentetia.ui.R.color.transparent)
            leftLayout.setVisibility(View.VISIBLE)
            leftBackIcon.setVisibility(View.GONE)
            // Replaces the hidden back icon with a round 30 dp button; its click logs analytics
            // and finishes without the double-press guard.
            val backBg = AppCompatImageView(this@ModelSliceSettingActivity).apply {
                setImageResource(com.rentetia.ui.R.mipmap.icon_back_white)
                background = ShapeDrawable(OvalShape()).also {
                    it.paint.color = Color.parseColor("#BF1C1E22")
                }
                val padding = DensityUtils.dp2px(7.5f)
                setPadding(padding, padding, padding, padding)
            }
            val backParams = FrameLayout.LayoutParams(
                DensityUtils.dp2px(30f),
                DensityUtils.dp2px(30f)
            ).also {
                it.marginStart = DensityUtils.dp2px(7.5f)
                it.topMargin = DensityUtils.dp2px(7.5f)
            }
            leftLayout.addView(backBg, backParams)
            backBg.clickWithTrigger {
                AnalyticsTracker2.getInstance().trackModelClick(1, modelInfo?.groupId ?: "")
                finish() // 直接退出Activity
            }
            rightLayout.apply {
                val vipImageView = LayoutInflater.from(this@ModelSliceSettingActivity)
                    .inflate(R.layout.m_cs_layout_vip_add_btn, this, false)
                addView(vipImageView)
                setVisibility(View.VISIBLE)
                // A tap anywhere in the right layout opens the model picker.
                clickWithTrigger {
                    openModelPicker() // 跳转选择模型
                }
            }
            // 隐藏居中标题栏
            setTitle("")
            // 除掉底下分割线
            setLineVisible(false)
        }
        StatusBarUtils.setLightText(this)
    }

    fun openModelPicker() {
        // 非VIP需要先升级VIP
        val userInfo = LoginConstant.getUserInfo()
        // Only VIP users reach the picker; others go to the VIP page with level 2.
        if (userInfo?.isVip() == true) {
            modelPickLauncher.launch(Intent(this, SliceModelPickActivity::class.java))
        }
        else {
            RouteNavigator.openVipPage(this, hashMapOf("level" to 2), fromWhere = "10")
        }
    }

    override fun onDestroy() {
        supportFragmentManager.removeOnBackStackChangedListener(fragmentCallback)
        // Guide items are cleared and the analytics lambda is released, so it no longer holds this
        // controller; rendering is then cancelled before the base teardown.
        guideHelper.clearGuideItems()
        AnalyticsTracker2.getInstance().groupIdProvider = null
        cancelRender(true)
        super.onDestroy()
    }

    /**
     * 发起 奖励时长 请求
     */
    fun requestSliceReward() {
        // Needs a model, its groupId and a login userId that parses as Long. The membership check
        // runs on the IO dispatcher in lifecycleScope, and the rule 65 dialog opens only on a true
        // result.
        modelInfo?.let { modelInfo ->
            modelInfo.groupId?.let { groupId ->
                LoginConstant.getLoginTokenInfo()?.userId?.toLongOrNull()?.let { userId ->
                    if (previewService == null) previewService = loadPreviewService()
                    previewService?.let { previewService ->
                        CoroutineLauncher.launch(lifecycleScope, Dispatchers.IO) {
                            if (previewService.isGroupMember(groupId, userId) == true) {
                                taskService?.showBehaviorDialog(this@ModelSliceSettingActivity, 65) {}
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * 显示大小调整确认弹窗
     */
    fun showSizeAdjustDialog() {
        // Marks the controller as adjusting before asking.
        renderController?.setAdjusting(true)
        val title = resources.getString(R.string.m_cs_text_adjust_model_size)
        // Back and outside touches cannot close the dialog, so one of its buttons must set the
        // adjust mode; the right button also prepares the content.
        MessageDialog2(this, title, null, leftClickListener = { dialog, _ ->
            dialog.dismiss()
            renderController?.setAdjustMode(false)
        }, rightClickListener = { dialog, _ ->
            dialog.dismiss()
            renderController?.setAdjustMode(true)
            viewContentHelper?.prepareContent()
        }).apply {
            setCanceledOnTouchOutside(false)
            setCancelable(false)
        }.show()
    }

    override fun showLoading() {
        // Created once and reused; back cancels it but an outside touch does not, and show is
        // skipped while it is already showing.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this)
            loadingDialog?.setCancelable(true)
            loadingDialog?.setCanceledOnTouchOutside(false)
        }
        if (loadingDialog?.isShowing == false) {
            loadingDialog?.show()
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun parseModelInfo(data: Serializable?): DownloadTaskInfoBean? {
        // The model comes from the intent's modelInfo extra, not from data, and becomes the
        // controller's single model.
        modelInfo = this.intent.getSerializableExtra("modelInfo") as? SimpleModelInfo<SimpleUserInfo>
        initRenderController()
        return renderController?.setSingleModel(modelInfo)
    }

    companion object
}
