/*
 * Base activity for the home screen: it inflates the home binding, builds a MainUiTaskManager in
 * initView and passes it activity results, and starts background work once the user is logged in.
 * onInitData registers with EventBus, starts a FileLoader, calls prepareLaunch, schedules
 * startLocalService two seconds after the first resume unless this is a first launch, and opens
 * any file carried by the intent. startLocalService starts the model, download, G-code and
 * crash-report services at most once per instance, and creates the post publish controller.
 * onDestroy releases these helpers, unregisters from EventBus and unbinds the model service before
 * the base teardown.
 */
package com.rentetia.sdprinter.module.home

import android.Manifest
import android.annotation.TargetApi
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.provider.OpenableColumns
import android.text.TextUtils
import android.view.LayoutInflater
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import com.rentetia.account.model.UserPrivacyBean
import com.rentetia.baselibrary.BaseApplication
import com.rentetia.baselibrary.base.BaseConfigActivity
import com.rentetia.iofile.utils.EglTypeIndex
import com.didi.drouter.api.DRouter
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libuser.helper.RequestState
import com.rentetia.libutils.AppUtils
import com.rentetia.libutils.LogUtils
import com.rentetia.m.group.model.PostDetailInfo
import com.rentetia.m.group.server.GroupPostPublishService
import com.rentetia.moduleaide.module.log.AppReportLogService
import com.rentetia.modulecloudslice.flieserver.GCodeFileManagerService
import com.rentetia.modulemodel.flieserver.DownModelManagerService
import com.rentetia.modulemodel.flieserver.ModelFileManagerService
import com.rentetia.sdprinter.R
import com.rentetia.sdprinter.module.home.work.MainUiTaskManager
import io.flutter.embedding.android.FlutterFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AdManager
import unnamed.AnalyticsHub
import unnamed.AppConfig
import unnamed.ConfigManager
import unnamed.AppStateReset
import unnamed.ConfigHolder
import unnamed.ConnectionManager
import unnamed.DialogQueue
import org.greenrobot.eventbus.EventBus
import unnamed.FileLoader
import unnamed.FileNameUtils
import unnamed.HomeActivityMainBinding
import unnamed.LaunchDelayHolder
import unnamed.LoginChecker
import unnamed.LoginStateCleaner
import unnamed.MemoryCacheCleaner
import unnamed.NativeLoader
import unnamed.NoticeManager
import unnamed.NotificationPermissionDispatcher
import unnamed.PermissionDialogController
import permissions.dispatcher.PermissionRequest
import unnamed.PermissionUtil
import unnamed.OverlayPermissions
import unnamed.PostDetailCallback
import unnamed.PostPublishController
import io.reactivex.disposables.CompositeDisposable
import unnamed.SupportRepository
import unnamed.PrivacyUrlConfigHolder
import unnamed.UserIdHolder
import unnamed.UserInfoHelper
import android.widget.FrameLayout

/**
 * 主页
 */
abstract class BaseHomeActivity : BaseConfigActivity() {
    /**
     * Set in setupContentView; reading it earlier throws UninitializedPropertyAccessException. The
     * JvmName annotations rename the generated accessors, which would otherwise clash with the
     * explicit getViewBinding and setViewBinding methods.
     */
    @get:JvmName("viewBindingValue") @set:JvmName("viewBindingValue") protected lateinit var viewBinding: HomeActivityMainBinding
    /**
     * True when onCreate received a saved state; initView passes it to startTasks.
     */
    private var isRestoredState = false
    private var taskHelper: PostPublishController? = null
    /**
     * Kept so onDestroy can unbind the model service; it stays null until startBackgroundServices
     * runs.
     */
    private var modelServiceConnection: ServiceConnection? = null
    private var fileLoader: FileLoader? = null
    /** 本地服务是否已启动 */
    private var localServiceStarted = false
    /** 页面销毁时交给 AppUtils 清理的 tag */
    private val homeTag = "home"
    /**
     * Lazy, so the intent is read on first use rather than while the activity is being
     * constructed; defaults to false when the "isFirst" extra is absent.
     */
    private val firstLaunchFlag: Boolean by lazy {
        intent.getBooleanExtra("isFirst", false)
    }
    private val permissionHelper: PermissionDialogController by lazy { PermissionDialogController() }
    /**
     * Created on first use; initPrivacySetting fetches the user's privacy settings through it.
     */
    val privacyService: SupportRepository by lazy { SupportRepository(CompositeDisposable()) }
    /**
     * The JvmName avoids a clash with getTaskManager(). initView creates it only once.
     */
    @get:JvmName("taskManagerValue") protected var taskManager: MainUiTaskManager? = null

    /**
     * true xor flag is just !flag, so a logged-in result (flag true) calls setVisible(false). The
     * task manager's result listener calls this with the login state.
     */
    private fun updateRootLayout(activity: BaseHomeActivity, flag: Boolean) {
        UserIdHolder.setVisible(true.xor(flag))
        UserIdHolder.setEnabled(true)
        val rootLayout = activity.getViewBinding().rootView
        UserIdHolder.show(rootLayout)
    }
    /**
     * startLocalService checks login again and also checks whether the app is in the foreground.
     */
    fun startServicesIfForeground() {
        if (LoginChecker.isLogin()) {
            startLocalService()
        }
    }

    @TargetApi(33)
    fun refreshMainTasks() {
        taskManager?.resumeTasks()
    }

    /**
     * Proceeds with a pending PermissionsDispatcher request, which shows the system permission
     * prompt.
     */
    @TargetApi(33)
    fun runPermissionRequest(request: PermissionRequest) {
        request.proceed()
    }

    @TargetApi(33)
    fun refreshTaskManagerState() {
        // Does nothing while initView has not yet created the task manager.
        taskManager?.let { manager ->
            manager.resumeTasks()
        }
    }

    @TargetApi(33)
    fun continueMainTasks() {
        taskManager?.resumeTasks()
    }

    fun setViewBinding(binding: HomeActivityMainBinding) {
        viewBinding = binding
    }

    fun getViewBinding(): HomeActivityMainBinding {
        return viewBinding
    }

    fun getTaskManager(): MainUiTaskManager? {
        return taskManager
    }

    /** Called from prepareLaunch, once the stored login state is read at the home screen's start. */
    open fun onLoginReady() {
    }

    /** The Flutter fragment this activity holds, or null. */
    fun getFlutterFragment(): FlutterFragment? {
        // Searches only the activity's top-level fragments and ignores fragments nested in other
        // fragments.
        return supportFragmentManager.fragments.firstOrNull { it is FlutterFragment } as FlutterFragment?
    }

    fun handlePendingShare() {
        // Reported once and then cleared, so a later call does not track the same share again;
        // onDestroy calls this.
        if (AppConfig.pendingShare.isNotEmpty()) {
            AnalyticsHub.instance.track(this@BaseHomeActivity, AppConfig.pendingShare)
            AppConfig.pendingShare = ""
        }
    }

    fun isFirstLaunch(): Boolean {
        return firstLaunchFlag
    }

    fun startBackgroundServices() {
        LogUtils.d("BaseHomeActivity isAppForeground = true  startNorthwindService")
        // Each service start has its own try block, so one failure is only logged and the
        // remaining services still start.
        try {
            val intent = Intent(applicationContext, ModelFileManagerService::class.java)
            intent.action = "group_model_init"
            modelServiceConnection = object : ServiceConnection{
                override fun onServiceDisconnected(name: ComponentName?) {

                }

                override fun onServiceConnected(name: ComponentName?, service: IBinder?) {

                }
            }
            // The service is both bound and started; a started service keeps running after
            // onDestroy unbinds it.
            bindService(intent, modelServiceConnection as ServiceConnection, Context.BIND_AUTO_CREATE)
            startService(intent)
        } catch (e: Throwable) {
            LogUtils.d("BaseHomeActivity ModelFileManagerService start Error:${e.message} ")
        }
        try {
            val intent = Intent(applicationContext, DownModelManagerService::class.java)
            intent.action = "model_down_init"
            startService(intent)
        } catch (e: Throwable) {
            LogUtils.d("BaseHomeActivity DownModelManagerService start Error:${e.message} ")
        }
        try {
            startGCodeService()
        } catch (e: Throwable) {
            LogUtils.d("BaseHomeActivity GCodeFileManagerService start Error:${e.message} ")
        }
        try {
            // Uploads the stored crash log only when crashState is 1. State and log are cleared
            // only after startService returns, so a throwing start keeps them for the next run.
            if (AppConfig.crashState == 1) {
                val intent = Intent(applicationContext, AppReportLogService::class.java)
                intent.action = "action_upload"
                intent.putExtra("action_log_contact", "crash")
                intent.putExtra("action_crash", true)
                intent.putExtra("action_log_content", AppConfig.crashLog)
                startService(intent)
                AppConfig.crashState = 0
                AppConfig.crashLog = ""
            }
        } catch (e: Throwable) {
            LogUtils.d("BaseHomeActivity AppReportLogService start Error:${e.message} ")
        }
    }

    fun startLocalService() {
        // The flag is set only inside the logged-in, foreground branch, so calls that fail that
        // check can try again later.
        if (localServiceStarted) {
            return
        }
        // Android 8.0 及以上，应用在后台时不启动服务
        val isForeground = true.xor(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && (!BaseApplication.isInForeground))
        if (LoginChecker.isLogin() && isForeground) {
            LogUtils.e("BaseHomeActivity   startLocalService isForegroundApp=" + BaseApplication.isInForeground)
            LoginStateCleaner.clean(null)
            localServiceStarted = true
            startBackgroundServices()
            try {
                // The publish service is started only when overlay drawing is allowed; any error
                // here is ignored.
                if (OverlayPermissions.canDrawOverlays(this@BaseHomeActivity)) {
                    val intent = Intent()
                    intent.setClass(this@BaseHomeActivity, GroupPostPublishService::class.java)
                    startService(intent)
                }
            } catch (e: Throwable) {
            }
            // Released again in onDestroy.
            ConnectionManager.instance.start()
        }
        // Runs whether or not the services started, so the controller exists once per instance;
        // its callback forwards loaded posts to deliverPostDetails.
        if (taskHelper == null) {
            // The controller hides its container while no post is publishing, so it gets a layer over the content, not the window's decor view.
            val publishLayer = FrameLayout(this).also { addContentView(it, android.view.ViewGroup.LayoutParams(-1, -1)) }
            taskHelper = PostPublishController(publishLayer, this, object : PostDetailCallback {
                override fun onPostDetailsLoaded(postDetailDataList: java.util.ArrayList<PostDetailInfo>) = deliverPostDetails(postDetailDataList)
            }, "all_task")
        }
    }

    fun startGCodeService() {
        val intent = Intent(applicationContext, GCodeFileManagerService::class.java)
        intent.action = "g_code_init"
        startService(intent)
    }

    fun switchFragment(newFragment: Fragment, tag: String) {
        supportFragmentManager.beginTransaction().let {
            // Hides every visible fragment whose tag differs from the target's; a fragment that
            // shares the target's tag is left as it is.
            supportFragmentManager.fragments.forEach { frag ->
                frag?.let { fragment ->
                    if (!TextUtils.equals(fragment.tag, tag) && !fragment.isHidden) {
                        it.hide(fragment)
                    }
                }
            }
            // The first request adds the fragment to main_content under the tag; later requests
            // only show it again.
            if (!newFragment.isAdded) {
                it.add(R.id.main_content, newFragment, tag)
            } else {
                it.show(newFragment)
            }
            // Does not throw after the state is saved, but the change may then be lost if the
            // activity is recreated.
            it.commitAllowingStateLoss()
        }
    }

    override fun setupContentView() {
        // The binding root becomes the content view.
        setViewBinding(HomeActivityMainBinding.inflate(LayoutInflater.from(this@BaseHomeActivity)))
        setContentView(getViewBinding().root)
    }

    override fun usesTitleBar(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.home_activity_main
    }

    public override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Defaults to 0 when the bundle lacks the key. onDestroy resets the holder to 0, so only
        // the saved bundle carries the value across recreation.
        PrivacyUrlConfigHolder.promotionRegistrationState = savedInstanceState.getInt("promotionRegistrationState", 0)
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("promotionRegistrationState", PrivacyUrlConfigHolder.promotionRegistrationState)
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The task manager sees the result first; super runs unless it returns true, and a missing
        // manager (null) counts as not handled.
        val shouldInterrupt = taskManager?.handleActivityResult(requestCode, resultCode, data)
        if (shouldInterrupt != true) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    public override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        NotificationPermissionDispatcher.onRequestPermissionsResult(this@BaseHomeActivity, requestCode, grantResults)
        // Permission dialogs are dismissed whatever the result was.
        permissionHelper.dismissDialogs()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // Recorded before super.onCreate so the flag is already set once the base class starts its
        // setup.
        isRestoredState = savedInstanceState != null
        super.onCreate(savedInstanceState)
        AppStateReset.attach(this)
    }

    public override fun onDestroy() {
        PrivacyUrlConfigHolder.promotionRegistrationState = 0
        AdManager.instance.release()
        AppUtils.removeTag(homeTag)
        handlePendingShare()
        AppStateReset.detach()
        NoticeManager.clear()
        MemoryCacheCleaner.release()
        taskManager?.let {
            it.release()
        }
        DialogQueue.clear()
        // Registered in onInitData.
        EventBus.getDefault().unregister(this)
        fileLoader?.stop()
        ConnectionManager.instance.release()
        // Unbinds only if startBackgroundServices created the connection.
        modelServiceConnection?.let { serviceConnection -> unbindService(serviceConnection) }
        taskHelper?.release()
        super.onDestroy()
        // Runs after super.onDestroy; prepareLaunch started it.
        ConfigHolder.instance.stop()
    }

    override fun onInitData() {
        super.onInitData()
        if (intent.getBooleanExtra("isFromLaunch", false)) {
            // When opened from the launch screen with no cached user, it forces a user-info
            // refresh for the token's user id, or "0" when no token is stored.
            if (LoginConstant.getUserInfo() == null) {
                val userId = LoginConstant.getLoginTokenInfo()?.userId ?: "0"
                UserInfoHelper.refreshUserInfo(null, userId, RequestState.FORCE)
            }
        }
        EventBus.getDefault().register(this)
        fileLoader = FileLoader()
        fileLoader?.start(applicationContext)

        prepareLaunch()
         if (!isFirstLaunch()) {
            lifecycleScope.launch {
                // The withResumed block cannot suspend, so a nested launch waits 2000 ms after the
                // first resume before starting the services.
                withResumed {
                    lifecycleScope.launch {
                        delay(2000L)
                        startLocalService()
                    }
                }
            }
         }
        openSharedFile(intent)
    }

    /**
     * A file opened with the app reaches home as the intent's data (LaunchRouter): a G-code goes to its layer
     * preview, which uploads it, a model file to the model viewer; both pages import the file from its uri.
     */
    fun openSharedFile(intent: Intent) {
        val uri = intent.data ?: return
        // Only file and content uris are handled; other schemes and intents without data do
        // nothing.
        if (uri.scheme != "file" && uri.scheme != "content") return
        // Only content uris are queried for a display name; a failed query yields null, and the
        // name then comes from resolveName(uri).
        val shownName = if (uri.scheme == "content") runCatching {
            contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { if (it.moveToFirst()) it.getString(0) else null }
        }.getOrNull() else null
        // Lowercasing lets "Part.GCODE" match "gcode"; a suffix that is neither gcode nor a known
        // model type returns without navigating.
        val suffix = FileNameUtils.getSuffix(shownName ?: FileNameUtils.resolveName(uri)).lowercase()
        val path = when {
            suffix == "gcode" -> "/slice/gcode/render"
            EglTypeIndex.values().any { it != EglTypeIndex.UNKNOWN && it.value == suffix } -> "/slice/render"
            else -> return
        }
        DRouter.build(path).putExtras(bundleOf("model_path_uri" to uri)).start(this)
    }

    override fun initView() {
        // When this is not a first launch, UserIdHolder is reset and its listener cleared.
        if (!isFirstLaunch()) {
            UserIdHolder.reset()
            UserIdHolder.setListener(null)
        }
        if (taskManager == null) {
            MainUiTaskManager(this).also {
                it.setResultListener { isLoginState -> updateRootLayout(this, isLoginState) }
                taskManager = it
            }
        }
        // True only on Android 13+ when notification permission was never asked for and is not
        // granted.
        val needPermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && AppConfig.notificationPermissionAsked.not() && PermissionUtil.hasPermission(this, Manifest.permission.POST_NOTIFICATIONS).not()
        taskManager?.startTasks(isRestoredState, needPermission || isFirstLaunch(), isFirstLaunch())
        // A first launch takes the first branch, so in that case no notification prompt is shown
        // here, even when needPermission is true.
        when {
            isFirstLaunch() -> {
                lifecycleScope.launch {
                    withResumed {
                        getTaskManager()?.let {
                            it.resumeTasks()
                        }
                    }
                }
            }
            needPermission -> {
                lifecycleScope.launch {
                    withResumed {
                        permissionHelper.showPermissionDialog(arrayListOf(Manifest.permission.POST_NOTIFICATIONS))
                        NotificationPermissionDispatcher.requestWithCheck(this@BaseHomeActivity)
                    }
                }
            }
            else -> Unit
        }
    }

    override fun onPrepare() {
        super.onPrepare()
        // The "NativeXlog" library is loaded during onPrepare.
        NativeLoader.load(applicationContext, "NativeXlog")
    }

    private fun deliverPostDetails(list: java.util.ArrayList<PostDetailInfo>) {
        // An empty list posts nothing; each post gets its own bundle under "newPost".
        if (list.isNotEmpty()) {
            val uris = list.iterator()
            while (uris.hasNext()) {
                val callback = uris.next()
                val arguments = Bundle().also {
                    it.putSerializable("newPost", callback)
                }.also { bundle ->
                    postBundleToFragments(bundle)
                }
            }
        }
    }

    fun initPrivacySetting(isFirst: Boolean = false) {
        // Runs only when logged in. On the IO dispatcher it waits 600 ms (first) or 2000 ms only
        // when a cached modelModeration exists, and fetches at once otherwise.
        if (LoginChecker.isLogin()) {
            lifecycleScope.launch(Dispatchers.IO) {
                val model = LoginConstant.getPrivacySettings()?.modelModeration
                if (model.isNullOrBlank().not()) {
                    if (isFirst) delay(600L) else delay(2000L)
                }
                privacyService.getUserPrivacy()?.let {
                    // Settings are stored only for code 0 with a non-null result.
                    if (it.code == 0 && it.result != null) {
                        LoginConstant.setPrivacySettings(it.result as UserPrivacyBean)
                    }
                }
                // Only a first call posts the "refresh" bundle, switching to the main thread to do
                // so; prepareLaunch calls with the default false.
                if (isFirst) withContext(Dispatchers.Main) {
                    val arguments = Bundle().also {
                        it.putString("tag", "refresh")
                    }.also { bundle ->
                        postBundleToFragments(bundle)
                    }
                }
            }
        }
    }

    fun prepareLaunch() {
        ConfigManager.instance.setHomeReady(true)
        ConfigHolder.instance.start()
        // 3000 ms on a first launch, else 500 ms when logged in, else 2300 ms.
        val delay = if (isFirstLaunch()) 3000L else if (LoginChecker.isLogin()) 500L else 2300L
        LaunchDelayHolder.instance.setDelay(delay)
        initPrivacySetting()
        onLoginReady()
    }
}
