/*
 * Hosts the slice-settings screen: it loads one model or a model group into a
 * SliceRenderController, then puts one of two content helpers (old or new mode, chosen by
 * isOldModel and switched by toggleMode) on top of it. Download progress flows through
 * onTaskLoaded and onLoadingStateChanged, and render readiness flows through the controller's
 * loadCompleteListener2. Both feed the downloadSuccess and renderReady flags, which
 * updateRenderState ANDs together to enable the controller and maybe offer a size adjustment.
 * initRenderController3 must run before loadSliceContent because the helpers take the controller
 * and the inflated content binding. Both are created lazily and only once per activity. The
 * activity also runs the guide overlay, the profile fragment, the model picker and the
 * double-press exit on back.
 */
package com.rentetia.modulecloudslice.module.setting

import android.app.Activity
import android.content.Intent
import com.rentetia.modulemodel.module.slicepick.SliceModelPickActivity
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import androidx.activity.result.ActivityResult
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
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
import com.rentetia.modulecloudslice.module.setting.view.SliceViewContentHelperV2
import com.didi.drouter.annotation.Router
import com.tencent.mars.xlog.Log
import java.io.Serializable
import java.util.ServiceLoader
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.SliceModelManager
import unnamed.ActivityFlowHost
import kotlinx.coroutines.Dispatchers
import unnamed.DensityUtils
import unnamed.DensityUtils2
import unnamed.FileNameUtils
import unnamed.LanguageManager2
import unnamed.LoadingDialog
import unnamed.MCsActivitySliceSettingBinding
import unnamed.MessageDialog2
import unnamed.RouteNavigator
import com.didi.drouter.api.DRouter
import unnamed.AnalyticsTracker2
import unnamed.SliceGuideBinding
import unnamed.SliceGuideController
import unnamed.SliceLaunchService
import unnamed.SliceModeTracker
import unnamed.SliceRenderController
import unnamed.ModuleBinding
import unnamed.SliceSettingView
import unnamed.ModelSliceSettingViewModel
import unnamed.SliceSettingViewModelV2
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import unnamed.StatusBarUtils
import unnamed.TaskRuleApi
import unnamed.ModelManagerBuilder
import unnamed.MembershipHelper
import kotlinx.coroutines.delay
import unnamed.launchTask
import unnamed.setThrottledClickListener

@Router(path = "/slice/setting/new")
class ModelSliceSettingNewActivity : PreModelDownloadActivity(), SliceSettingView {

    /**
     * Assigned in setupContentView; initView, initRenderController3 and the stub listeners
     * dereference it, so the base class has to call setupContentView before them or the lateinit
     * read throws.
     */
    private lateinit var binding: MCsActivitySliceSettingBinding

    private var modelInfo: SimpleModelInfo<SimpleUserInfo>? = null
    /**
     * Read from the intent in onAfterCreate; onWaitModelLoad uses it to choose between
     * startSliceFromPreview and the base onAfterCreate.
     */
    private var previewToSlice = false
    /**
     * Picks which content helper and view model loadSliceContent uses; toggleMode flips it and
     * handleIntentAction also changes it through toggleMode.
     */
    private var isOldModel = false

    /**
     * Its sliceVersionPref holds 1 for old mode and 0 for new mode, written on each toggle and
     * when a non-blank device name arrives.
     */
    private val modeHolder = SliceLaunchService()

    /**
     * Null until initRenderController3 first runs; every later call returns early, so one
     * controller serves the whole activity.
     */
    private var renderController: SliceRenderController? = null
    /**
     * Starts true; a retry with a null task or onLoadingStateChanged(false) clears it, and only
     * onLoadingStateChanged(true) sets it again.
     */
    private val downloadSuccess = AtomicBoolean(true)
    val printViewModel: SliceSettingViewModelV2 by viewModels()
    val sliceViewModel: ModelSliceSettingViewModel by viewModels()
    /**
     * Cleared when a task in state 1 arrives or the controller reports not loaded, and set only
     * when loadCompleteListener2 reports true.
     */
    private val renderReady = AtomicBoolean(true)
    private var loadingDialog: LoadingDialog? = null
    private var contentBinding: ModuleBinding? = null
    /**
     * Resolved through DRouter on first use; onAfterCreate only touches it when the model is
     * marked VIP.
     */
    private val vipService: MembershipHelper? by lazy { createVipService() }
    private var profileFragment: SliceProfileSetFragment? = null
    /**
     * Time of the last back press that showed the exit toast, used for the 2000 ms double-press
     * window in onBackPressed.
     */
    private var lastBackPressTime: Long = 0
    /**
     * Becomes true at once when the guide is disabled at create time, otherwise when the guide
     * controller's finish callback fires.
     */
    private var ready = false
    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity reaches STARTED; results go to onPickResult.
     */
    private val pickModelLauncher = registerForActivityResult(StartActivityForResult()) { onPickResult(this, it) }
    private var previewService: IGroupModelPreviewService? = null
    private var contentHelper: ActivityFlowHost? = null
    private val rewardManager: TaskRuleApi? by lazy { createRewardManager() }

    /**
     * Any added fragment with a non-zero container id (for example the profile fragment placed in
     * android.R.id.content) switches to the page status-bar style, except in night mode. Otherwise
     * the default style is restored.
     */
    private val backStackListener = FragmentManager.OnBackStackChangedListener {
        val hasFragments = supportFragmentManager.fragments.any { it.isAdded && it.id != 0 }
        if (hasFragments && !DensityUtils.isNightMode(this)) {
            StatusBarUtils.applyPageStyle(this)
        } else {
            StatusBarUtils.applyDefaultStyle(this)
        }
    }
    /**
     * Created on first access; createStateHelper wires the guide's finish callback to set ready.
     */
    private val stateHelper: SliceGuideController by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { createStateHelper(this) }

    private val activityRef: BaseConfigActivity = this

    private fun createVipService(): MembershipHelper? {
        return DRouter.build(MembershipHelper::class.java).getService()
    }

    private fun createRewardManager(): TaskRuleApi? {
        return ModelManagerBuilder().build()
    }

    /**
     * Returns silently unless there is a model with a groupId, a login userId that parses as a
     * Long and a preview service. The membership query runs on the IO dispatcher, and only an
     * explicit true shows the rule-65 behaviour dialog.
     */
    private fun loadGroupVipStatus() {
        val info = modelInfo ?: return
        val groupId = info.groupId ?: return
        val uid = LoginConstant.loginTokenInfo?.userId?.toLongOrNull() ?: return
        if (previewService == null) {
            previewService = createPreviewService()
        }
        val service = previewService ?: return
        lifecycleScope.launchTask(Dispatchers.IO) {
            val success = service.isGroupMember(groupId, uid)
            if (success == true) {
                rewardManager?.showBehaviorDialog(this@ModelSliceSettingNewActivity, 65) {}
            }
        }
    }

    private fun createPreviewService(): IGroupModelPreviewService? {
        // Takes only the first registered provider; any exception while loading providers becomes
        // null, so callers treat a failure like an absent service.
        return runCatching { ServiceLoader.load(IGroupModelPreviewService::class.java).firstOrNull() }.getOrNull()
    }

    /**
     * The callback captures the activity passed in, so finishing the guide flips that activity's
     * ready flag.
     */
    private fun createStateHelper(activity: ModelSliceSettingNewActivity): SliceGuideController {
        return SliceGuideController(activity).also {
            it.setFinishGuide {
                activity.ready = true
            }
        }
    }

    /**
     * Shows the content binding's own title bar, hides the base title bar and wires the mode
     * switch. The tracking call sends ("0","2") when leaving old mode and ("1","1") when leaving
     * new mode, before toggleMode flips the flag.
     */
    private fun setupToolbarAndActions() {
        contentBinding?.titleLayout?.root?.visibility = View.VISIBLE
        contentBinding?.titleLayout?.backIv?.setThrottledClickListener { onBackPressed() }
        updateModeText()
        contentBinding?.titleLayout?.changeModeTv?.setThrottledClickListener {
            SliceModeTracker.getInstance().trackModeSwitch(if (isOldModel) "0" else "1", if (isOldModel) "2" else "1")
            toggleMode()
        }
        findTitleBar()?.rootView?.visibility = View.GONE
        StatusBarUtils.applyDefaultStyle(this)
    }

    /**
     * Acts only on RESULT_OK. It needs the preview service's combination to have a non-null first
     * part and a non-empty child list; otherwise it returns without loading anything. The list
     * returned by addGroupModels is what loadTaskList downloads.
     */
    private fun onPickResult(activity: ModelSliceSettingNewActivity, result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val info = activity.previewService?.getCombinationAndChildren() ?: return
            if (info.second.isEmpty()) return
            val list = activity.renderController?.addGroupModels(info.first ?: return, info.second) ?: return
            activity.loadTaskList(list)
        }
    }

    /**
     * Replaces previewService on every call and sets the controller's current model to the
     * combination before handing back the children, so the controller must already exist.
     */
    private fun loadChildModels(): List<ChildModelInfo2Bean>? {
        previewService = createPreviewService()
        renderController?.currentModel = previewService?.getCombinationModelInfo()
        return previewService?.getChildModelList()
    }

    /**
     * Shows the toast only for a positive progress on rule 65; a missing reward manager or a zero
     * count shows nothing.
     */
    override fun showSliceReward() {
        val count = rewardManager?.getRuleProgress(65) ?: return
        if (count > 0) {
            showToast(this.getString(com.rentetia.baselibrary.R.string.m_task_text_reward_slice, count))
        }
    }

    override fun getLayoutId() = R.layout.m_cs_activity_slice_setting

    /**
     * Left title padding is 100 dp; the right padding becomes 160 dp for long-text languages so
     * the title does not run under the right-side controls.
     */
    override fun initView() {
        super.initView()
        initTitleBar()
        val titleBar = getTitleBar()!!
        titleBar.leftBackIv.setOnClickListener {
            AnalyticsTracker2.getInstance().trackModelClick(1, modelInfo?.groupId ?: "")
            onBackPressed()
        }
        titleBar.setTitle(R.string.m_cs_title_slice_profile)
        val padding = DensityUtils2.dp2px(100f)
        titleBar.titleText.setPadding(padding, 0, if (LanguageManager2.isLongTextLanguage()) DensityUtils2.dp2px(160f) else padding, 0)
        titleBar.setLineVisible(true)
        if (usesTitleBar() && StatusBarUtils.isImmersiveSupported()) {
            val lp = binding.statusBarSpace.layoutParams
            lp.height = StatusBarUtils.getStatusBarHeight(this)
            binding.statusBarSpace.layoutParams = lp
        }
        // The inflate listeners must be in place before either stub inflates:
        // initRenderController3 inflates the content stub and relies on this listener to fill
        // contentBinding first.
        binding.contentStub.setOnInflateListener { stub, view -> onContentStubInflated(this, stub, view) }
        binding.guideStub.setOnInflateListener { stub, view -> onSliceStubInflated(this, stub, view) }
    }

    /**
     * If the stub's binding is not a ModuleBinding, contentBinding stays null and the later
     * contentBinding!! in loadSliceContent throws.
     */
    private fun onContentStubInflated(activity: ModelSliceSettingNewActivity, stub: ViewStub, view: View) {
        LogUtils.e("Model_slice_step_setOnInflateListener_1")
        activity.contentBinding = activity.binding.contentStub.binding as? ModuleBinding
    }

    /**
     * Hands the guide stub's binding to the guide controller; a failed cast passes null.
     */
    private fun onSliceStubInflated(activity: ModelSliceSettingNewActivity, stub: ViewStub, view: View) {
        val helper = activity.stateHelper
        val content = activity.binding.guideStub.binding
        helper.setBinding(content as? SliceGuideBinding)
    }

    override fun setupContentView() {
        binding = MCsActivitySliceSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LogUtils.e("Router_slice_after_${this::class.java.simpleName}")
        Log.appenderFlush(true)
        super.onCreate(savedInstanceState)
    }

    /**
     * Reads the launch extras, may reset the shared model scene, builds the render controller
     * (which inflates content and loads a helper) and only then registers the back-stack listener.
     */
    override fun onAfterCreate() {
        LogUtils.e("ModelSliceSettingActivity initData()")
        modelInfo = intent.getSerializableExtra("modelInfo") as? SimpleModelInfo<SimpleUserInfo>
        previewToSlice = intent.getBooleanExtra("previewToSlice", false)
        isOldModel = intent.getBooleanExtra("isOld", false)
        // The files picked on the model page, or the one file it was opened for, load into a scene of their
        // own, not the one a slice page still open under this one holds (that page's models would be taken
        // as loaded and sliced). A preview with its buttons (isShowButton) hands on the scene it loaded: that stays.
        if (previewToSlice || modelInfo != null && !intent.getBooleanExtra("isShowButton", false)) SliceModelManager.clearInstance()
        startLoadingAnim2()
        initRenderController3()
        supportFragmentManager.addOnBackStackChangedListener(backStackListener)
        if (!stateHelper.isGuideEnabled) {
            ready = true
        }
        if (modelInfo?.isVip == true) {
            vipService?.bind(this, lifecycle)
        }
    }

    /**
     * Refreshes the enable state first so the controller reflects any download or render result
     * already in, then starts either the preview slice or the base model load.
     */
    override fun onWaitModelLoad() {
        updateRenderState()
        if (previewToSlice) {
            startSliceFromPreview()
        } else {
            super.onAfterCreate()
        }
    }

    /**
     * Runs once the slice view starts: toolbar, enable state, background, guide and group
     * membership check, in that order.
     */
    override fun onSliceViewStart() {
        setupToolbarAndActions()
        updateRenderState()
        setContainerBackground(com.rentetia.ui.R.color.c0A0B0D)
        inflateStubIfNeeded()
        loadGroupVipStatus()
    }

    /**
     * Inflates the guide at most once, and only when startGuide() returns true.
     */
    private fun inflateStubIfNeeded() {
        if (!binding.guideStub.isInflated && stateHelper.startGuide()) {
            binding.guideStub.viewStub?.inflate()
        }
    }

    /**
     * Does nothing unless android.R.id.content is a FrameLayout. The fragment instance is kept
     * until loadSliceContent drops it, and it is added only when not already added, so repeated
     * calls do not stack copies. The four animations are enter, exit, popEnter and popExit.
     */
    override fun showProfileSetFragment(toSupport: Boolean) {
        val contentId = findViewById<View>(android.R.id.content)
        if (contentId !is FrameLayout) return
        if (profileFragment == null) {
            profileFragment = SliceProfileSetFragment()
        }
        // Resolved anew, so it follows the store after loadSliceContent() cleared it
        val profileViewModel: ModelSliceSettingViewModel by viewModels()
        profileViewModel.hasPendingSlice = toSupport
        val fragment = profileFragment
        if (fragment != null && !fragment.isAdded) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.setCustomAnimations(
                com.rentetia.baselibrary.R.anim.anim_page_enter,
                com.rentetia.baselibrary.R.anim.anim_page_enter,
                com.rentetia.baselibrary.R.anim.anim_page_enter_pop,
                com.rentetia.baselibrary.R.anim.anim_page_exit_pop
            )
            transaction.add(contentId.id, fragment, "profileSet")
            transaction.addToBackStack(SliceProfileSetFragment::class.java.simpleName)
            transaction.commit()
        }
    }

    /**
     * Ignores the passed data and rereads the intent extra, then lets the controller turn that
     * model into a single download task.
     */
    override fun parseModelInfo(data: Serializable?): DownloadTaskInfoBean? {
        val extra = intent.getSerializableExtra("modelInfo")
        modelInfo = extra as? SimpleModelInfo<SimpleUserInfo>
        initRenderController3()
        return renderController?.setSingleModel(modelInfo)
    }

    /**
     * Ensures the controller exists before loadChildModels, which writes the combination model
     * into it.
     */
    override fun getModelGroup(): ArrayList<DownloadTaskInfoBean>? {
        initRenderController3()
        return renderController?.getDownloadTasks(loadChildModels())
    }

    /**
     * Idempotent: after the first call it returns immediately. The content stub is inflated first
     * so the inflate listener has set contentBinding before the viewer is attached.
     */
    private fun initRenderController3() {
        LogUtils.e("ModelSliceSettingActivity initRenderController()")
        if (renderController != null) return
        if (!binding.contentStub.isInflated) binding.contentStub.viewStub?.inflate()
        val controller = SliceRenderController(this)
        // -1 is MATCH_PARENT width and 0 height lets the constraints size the viewer between the
        // two barriers; a missing barrier falls back to id 0, the parent.
        val params = ConstraintLayout.LayoutParams(-1, 0)
        params.topToTop = contentBinding?.topContentBarrier?.id ?: 0
        params.bottomToTop = contentBinding?.bottomContentBarrier?.id ?: 0
        params.bottomMargin = DensityUtils2.dp2px(10f)
        controller.attachViewer(contentBinding?.root as? ConstraintLayout, params)
        LogUtils.e("Model_slice_step_4")
        // Cleared again in onDestroy so the tracker no longer reaches this controller.
        AnalyticsTracker2.getInstance().groupIdProvider = { controller.getSelectedModelInfo().groupId ?: "" }
        val activity = this
        controller.loadCompleteListener2 = { ready ->
            LogUtils.e("Model_slice_step_5_$ready")
            if (ready) {
                activity.renderReady.set(true)
                activity.updateRenderState()
            } else {
                activity.renderReady.set(false)
            }
        }
        // A null task marks the download as failed before retryDownload is still called with it.
        controller.retryDownloadFailModel = { info ->
            val task = info
            if (task == null) {
                activity.downloadSuccess.set(false)
            }
            activity.retryDownload(task)
            LogUtils.e("Model_slice_step_6_${task?.taskId ?: ""}")
        }
        renderController = controller
        // Runs only on the first controller creation; later helper rebuilds come from toggleMode.
        loadSliceContent()
    }

    override fun isPreviewSupported(): Boolean {
        return downloadSuccess.get() && renderReady.get()
    }

    /**
     * Any finished or failed loading report resets downloadSuccess and immediately re-evaluates
     * the enable state.
     */
    override fun onLoadingStateChanged(isFinish: Boolean) {
        downloadSuccess.set(isFinish)
        updateRenderState()
    }

    /**
     * The controller is enabled only when both flags hold; each time that happens and the
     * controller allows adjusting, the size-adjust dialog is shown.
     */
    private fun updateRenderState() {
        val enabled = downloadSuccess.get() && renderReady.get()
        renderController?.setReady(enabled)
        if (enabled) {
            val current = renderController
            if (current != null && current.isAdjustAllowed()) {
                showAdjustSizeDialog()
            }
        }
    }

    /**
     * Parse errors hand over to showFailure with code 3; any other error shows the retry view,
     * whose click reloads the model and refreshes the helper.
     */
    override fun showLoadError(isParse: Boolean) {
        if (isParse) {
            showFailure(com.rentetia.renderlibrary.R.string.lb_render_error_fetch_data, 3)
            return
        }
        hideLoading()
        binding.loadingTipsTv.text = resources.getString(R.string.m_cs_text_tips_fail_to_ready_slice)
        showToast(R.string.m_cs_text_tips_fail_to_ready_slice)
        binding.retryView.visibility = View.VISIBLE
        binding.retryView.setOnClickListener { view -> onRetryClick(this, view) }
    }

    private fun onRetryClick(activity: ModelSliceSettingNewActivity, view: View?) {
        activity.loadModel()
        activity.contentHelper?.refresh()
    }

    /**
     * Marks the controller as adjusting before asking. The dialog cannot be cancelled, so one
     * button must be chosen: left keeps the size and right enables adjusting and prepares the
     * content.
     */
    private fun showAdjustSizeDialog() {
        renderController?.setAdjusting(true)
        val dialog = MessageDialog2(this,
            resources.getString(R.string.m_cs_text_adjust_model_size), null,
            leftClickListener = { di, _ ->
                di.dismiss()
                renderController?.setAdjustMode(false)
            }, rightClickListener = { di, _ ->
                di.dismiss()
                renderController?.setAdjustMode(true)
                contentHelper?.prepareContent()
            })
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * The helper gets the bundle first; only when it does not consume it does the base class
     * handle it.
     */
    override fun handleBundle(bundle: Bundle) {
        if (contentHelper?.restoreState(bundle) == true) {
            return
        }
        super.handleBundle(bundle)
    }

    /**
     * Forwards to the base only when the helper does not claim the result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (contentHelper?.onActivityResult(requestCode, resultCode, data) != true) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * VIP users get the picker, whose result returns through onPickResult; everyone else goes to
     * the member centre with level 2 and source "10".
     */
    fun openModelPicker() {
        val info = LoginConstant.getUserInfo()
        if (info?.isVip() == true) {
            pickModelLauncher.launch(Intent(this, SliceModelPickActivity::class.java))
        } else {
            RouteNavigator.openMemberCenter(this, hashMapOf("level" to 2), source = "10")
        }
    }

    /**
     * Listener, guide items and tracker provider are released and rendering is cancelled before
     * the base teardown runs.
     */
    override fun onDestroy() {
        supportFragmentManager.removeOnBackStackChangedListener(backStackListener)
        stateHelper.clearGuideItems()
        AnalyticsTracker2.getInstance().groupIdProvider = null
        cancelRender(true)
        super.onDestroy()
    }

    /**
     * Only tasks in state 1 reach the controller; each one clears renderReady until the
     * controller's load-complete callback reports true.
     */
    override fun onTaskLoaded(taskInfoBean: DownloadTaskInfoBean) {
        LogUtils.e("Model_slice_step_2_id=${taskInfoBean.relateId}, name=${taskInfoBean.name}, state =${taskInfoBean.state}")
        if (taskInfoBean.state == 1) {
            renderReady.set(false)
            taskInfoBean.sufStr = FileNameUtils.getSuffix(taskInfoBean.filePath)
            renderController?.addDownloadTask(taskInfoBean)
        }
    }

    override fun getActivity(): BaseConfigActivity {
        return activityRef
    }

    /**
     * With null, takes the page shown over the content (the printer list) off the back stack.
     */
    fun switchFragment(fragment: Fragment?) {
        if (fragment == null) supportFragmentManager.popBackStack()
    }

    fun isOldMode(): Boolean {
        return isOldModel
    }

    /**
     * Finishes at once when the current helper's view model has no slice task (new mode) or no
     * submitExposed value (old mode). When back callbacks are enabled, now stays 0 and the press
     * is dispatched straight away. Otherwise, with a first press at 10000 ms and a second at 11500
     * ms, the gap is 1500 < 2000 and the second press exits, while the first only shows the toast.
     */
    override fun onBackPressed() {
        val printHelper = contentHelper?.getViewModel() as? SliceSettingViewModelV2
        if (printHelper != null && printHelper.getSliceTask().value == null) {
            finish()
            return
        }
        val sliceHelper = contentHelper?.getViewModel() as? ModelSliceSettingViewModel
        if (sliceHelper != null && sliceHelper.submitExposed.value == null) {
            finish()
            return
        }
        val shouldExit = !onBackPressedDispatcher.hasEnabledCallbacks()
        val now = if (shouldExit) System.currentTimeMillis() else 0L
        if (now == 0L || now - lastBackPressTime < 2000L) {
            lastBackPressTime = now
            onBackPressedDispatcher.onBackPressed()
        } else {
            lastBackPressTime = now
            showToast(R.string.m_cs_text_exit_slice_again)
        }
    }

    /**
     * With weight 0.4 and progress 50 the bar shows 40 + 30 = 70%; a weight of 1 or a missing
     * renderer leaves the progress as it is.
     */
    private fun updateProgressText(activity: ModelSliceSettingNewActivity, progress: Int) {
        val weight = activity.renderer?.currentProgress() ?: 1f
        // Maps the slice progress onto the part of the bar left after the download
        val progress2 = if (weight == 1f) progress else (100 * weight + progress * (1 - weight)).toInt()
        LogUtils.e("Model_slice_step_3_id=$progress")
        activity.findViewById<AppCompatTextView>(com.rentetia.libstlfile.R.id.loadingProgressTv).text = "$progress2%"
    }

    /**
     * One dialog is created lazily and reused. Back can cancel it, touches outside cannot, and it
     * is shown only when not already showing.
     */
    override fun showLoading() {
        if (loadingDialog == null) {
            val dialog = LoadingDialog(this, 0)
            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(false)
            loadingDialog = dialog
        }
        val dialog = loadingDialog
        if (dialog != null && !dialog.isShowing) dialog.show()
    }

    override fun hideLoading() {
        loadingDialog?.dismiss()
    }

    /**
     * While the loading layout is visible, progress shows as a percentage; at 100 the tip switches
     * to the model-loading text and the percentage restarts at 0%. Otherwise the dialog is shown
     * at 0 and hidden at 100.
     */
    override fun onProgress(progress: Int) {
        if (binding.loadingLayout.visibility == View.VISIBLE) {
            binding.loadingTipsTv.text = ""
            binding.loadingPercentTv.text = "$progress%"
            if (progress == 100) {
                binding.loadingTipsTv.text = getString(com.rentetia.baselibrary.R.string.model_loading_text)
                binding.loadingPercentTv.text = "0%"
            }
        } else if (progress == 0) {
            showLoading()
        } else if (progress == 100) {
            hideLoading()
        }
    }

    override fun onSliceFinished() {
    }

    /**
     * Drops the profile fragment and clears the whole view-model store so the new helper starts
     * without the previous mode's state. It then builds the helper for the current mode, registers
     * it as a lifecycle observer, routes its progress to updateProgressText and refreshes it.
     * contentBinding and renderController must be non-null or the !! throws.
     */
    fun loadSliceContent() {
        profileFragment = null
        getActivity().viewModelStore.clear()
        val progressHandler: (Int) -> Unit = { n -> updateProgressText(this, n) }
        // The slice bar (and the other mode's slice on its button) waits until this mode's view starts
        contentBinding?.bottomLayout?.root?.visibility = View.GONE
        val helper: ActivityFlowHost
        if (isOldModel) {
            sliceViewModel.internalName = intent.getStringExtra("deviceName")
            val name = sliceViewModel.internalName
            // A non-blank device name pins the stored slice version to old mode (1); the new-mode
            // branch below stores 0 the same way.
            if (name != null && name.isNotBlank()) {
                modeHolder.sliceVersionPref.value = 1
            }
            val oldHelper = SliceViewContentHelper(this, contentBinding!!, renderController!!, modelInfo)
            helper = oldHelper
            addLifecycleObserver(oldHelper)
            oldHelper.setProgressCallback(progressHandler)
        } else {
            printViewModel.setDeviceName(intent.getStringExtra("deviceName"))
            val name = printViewModel.getPrinterName()
            if (name != null && name.isNotBlank()) {
                modeHolder.sliceVersionPref.value = 0
            }
            val newHelper = SliceViewContentHelperV2(this, contentBinding!!, renderController!!, modelInfo)
            helper = newHelper
            addLifecycleObserver(newHelper)
            newHelper.setProgressListener(progressHandler)
        }
        contentHelper = helper
        helper.refresh()
    }

    /**
     * The label names the mode the button switches to, not the current one.
     */
    fun updateModeText() {
        val text = getString(if (isOldModel) R.string.m_cs_change_new else R.string.m_cs_change_old)
        contentBinding?.titleLayout?.changeModeTv?.text = text
    }

    /**
     * Flips the mode, stores it, updates the label and rebuilds the helper, which also clears the
     * view-model store.
     */
    fun toggleMode() {
        isOldModel = !isOldModel
        modeHolder.sliceVersionPref.value = if (isOldModel) 1 else 0
        updateModeText()
        loadSliceContent()
    }

    /**
     * Either action toggles the mode. After one second, old mode clicks the printer view, and new
     * mode opens the printer picker when no printer is set. An open "normal_printer" fragment
     * costs one extra back press, and one back press is always dispatched at the end, even for a
     * null bundle.
     */
    fun handleIntentAction(intent: Bundle?) {
        if (intent != null) {
            val action = intent.getString("action", "")
            if (action == "changeOld" || action == "changeNew") {
                toggleMode()
                lifecycleScope.launchTask {
                    delay(1000L)
                    if (isOldMode()) {
                        contentBinding?.topProfileLayout?.printerView?.performClick()
                    } else {
                        val printHelper = contentHelper?.getViewModel() as? SliceSettingViewModelV2
                        if (printHelper != null && printHelper.getSliceConfig().printer == null) {
                            printHelper.showPrinterPicker()
                        }
                    }
                }
                if (supportFragmentManager.findFragmentByTag("normal_printer") != null) {
                    onBackPressedDispatcher.onBackPressed()
                }
            }
        }
        onBackPressedDispatcher.onBackPressed()
    }

    companion object
}
