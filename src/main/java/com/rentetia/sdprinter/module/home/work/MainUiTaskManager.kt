/*
 * Runs the home screen's start-up popups one at a time through a TaskQueue whose task ids are
 * WorkType ordinals. startTasks builds a fresh queue and a shared callback, queues the primary
 * checks, then adds the login-only secondary ones through scheduleTasks. Each task method shows
 * its dialog or runs its check and reports back through taskCallback.onFinish, the only place the
 * shown code calls next(). onFinish counts popups from tasks after APP_PRIVACY and stops the queue
 * once maxTaskCount is reached. currentTask holds the running cancellable task so it can be
 * destroyed, and release frees listeners and helpers.
 */
package com.rentetia.sdprinter.module.home.work

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import androidx.activity.ComponentActivity
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libutils.Utils
import com.rentetia.model.ModelFromType
import com.rentetia.sdprinter.module.home.BaseHomeActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject
import unnamed.AdDialog
import unnamed.AdLoader
import unnamed.AdMobConsent
import unnamed.AgreementDialog
import unnamed.AppConfig
import unnamed.AppState
import unnamed.ConfigHolder
import unnamed.AccountDeletionDialogManager
import unnamed.EventTracker
import unnamed.FixedUrls
import unnamed.GuideDialog
import unnamed.HomeTask
import unnamed.JumpRouter
import unnamed.LoginChecker
import unnamed.LotteryDialog
import unnamed.MedalChecker
import unnamed.PrivacyHelper
import unnamed.RegisterGuide
import com.didi.drouter.api.DRouter
import unnamed.TaskQueue
import unnamed.UpdateDialog
import unnamed.WebNavigator

/**
 * Main UI Task Manager - 管理主界面启动任务队列
 */
class MainUiTaskManager(private val activity: BaseHomeActivity) {

    companion object {
        /**
         * Default cap on counted popups, copied into maxTaskCount.
         */
        private const val MAX_LENGTH = 2
    }

    /**
     * Rebuilt on every startTasks call. Task ids are WorkType ordinals, so the enum order fixes
     * both the ids and which tasks count toward the cap.
     */
    private var taskQueue: TaskQueue<() -> Unit>? = null
    /**
     * Shared by every task. Tasks either call it or hand it to a dialog that calls it, and calling
     * it is what moves the queue on.
     */
    private var taskCallback: TaskQueue.Callback? = null
    /**
     * Set only by the invite, register-guide, lottery and VIP-tip tasks. It is cleared in
     * onFinish, releaseCurrentTask and scheduleTasks.
     */
    private var currentTask: HomeTask? = null

    private var guideDialog: GuideDialog? = null
    private var privacyHelper: PrivacyHelper? = null
    private var resultListener: ((isSuccess: Boolean) -> Unit)? = null

    /**
     * Number of counted popups. startTasks and scheduleTasks reset it to 0, and only onFinish
     * raises it.
     */
    @Volatile
    private var shownTaskCount = 0

    private var prefListener: SharedPreferences.OnSharedPreferenceChangeListener? = null

    private var maxTaskCount = MAX_LENGTH

    /** 执行任务，并且至多显示两个弹窗 */
    enum class WorkType {
        /**
         * Ordinals 0 to 7 (GUIDE through APP_PRIVACY) are never counted toward the cap, while 8
         * and above are, so inserting or moving a constant changes both the ids and the counting.
         */
        GUIDE,
        DARK,
        AD,
        VERSION, // 版本更新
        AGREEMENT, // 重新同意协议
        REGISTER, // 注册-抽奖
        ACTIVE_DIALOG, // 活动弹窗
        APP_PRIVACY, // 隐私检查
        PENDING_KWBEAN, // 待领取刻玩豆
        INVITE_USERS, // 邀请好友
        VIP_ENDS_TIP, // Vip会员即将过期
        LOTTERY,

        SIGN,
        NEW_COUPON, // 获得新的优惠券
        MEDAL, // 获得勋章检查
        BAN // 封号检查
    }

    /**
     * 开始执行任务队列
     */
    fun startTasks(hasNav: Boolean, isPause: Boolean, securityTipSuccess: Boolean) {
        // Stops the previous queue so it no longer advances once the new callback replaces the old
        // one.
        taskQueue?.stop()
        taskQueue = TaskQueue(false)
        taskCallback = object : TaskQueue.Callback {
            override fun onFinish(hasShow: Boolean) {
                currentTask = null
                // Reads the id of the task that just finished. Without a queue it falls back to 0,
                // which is at most APP_PRIVACY and so is never counted.
                val taskId = taskQueue?.getCurrentTaskId() ?: 0
                // For example, AD (2) finishing with hasShow true leaves the count unchanged,
                // while INVITE_USERS (9) finishing shown raises it to 1.
                if (taskId <= WorkType.APP_PRIVACY.ordinal) {
                    // 只统计低优先级任务的完成情况
                } else if (hasShow) {
                    shownTaskCount++
                }

                // With maxTaskCount at 2, two shown popups such as INVITE_USERS and VIP_ENDS_TIP
                // stop the queue, so LOTTERY, NEW_COUPON and MEDAL do not run.
                if (shownTaskCount >= maxTaskCount) {
                    taskQueue?.stop()
                } else {
                    taskQueue?.next()
                }
            }
        }
        // Returns only after the callback and an empty, unstarted queue exist, so later
        // scheduleTasks calls can still enqueue into it.
        if (hasNav) {
            return
        }

        // 重置已运行任务数
        shownTaskCount = 0

        taskQueue?.let { queue ->

            if (!securityTipSuccess) {
                // AD, AGREEMENT and ACTIVE_DIALOG are queued only when securityTipSuccess is
                // false.
                queue.addTask(WorkType.AD.ordinal) { showAdDialog() }
            }

            // 版本更新
            queue.addTask(WorkType.VERSION.ordinal) { showVersionUpdate() }

            // 重新同意协议
            if (!securityTipSuccess) {
                queue.addTask(WorkType.AGREEMENT.ordinal) { showAgreement() }
            }

            // 注册-抽奖
            if (!LoginChecker.isLogin()) {
                queue.addTask(WorkType.REGISTER.ordinal) { showLotteryDialog() }
            }


            // 活动弹窗
            if (!securityTipSuccess) {
                queue.addTask(WorkType.ACTIVE_DIALOG.ordinal) { showActiveDialog() }
            }

            // 隐私检查
            queue.addTask(WorkType.APP_PRIVACY.ordinal) { showPrivacyCheck() }

            // 相关次要监听
            scheduleTasks(false)

            // 启动执行任务
            if (!isPause) {
                // When paused, the tasks stay queued until resumeTasks starts the queue.
                queue.start()
            }
        }
    }

    /**
     * 恢复任务队列执行
     */
    fun resumeTasks() {
        // Does nothing before startTasks has created a queue.
        taskQueue?.start()
    }

    /**
     * 获取Activity引用
     */
    fun getActivity(): BaseHomeActivity {
        return activity
    }

    /**
     * 获取PrivacyHelper实例
     */
    fun getPrivacyHelper(): PrivacyHelper? {
        // Created lazily once, so the version check and handleActivityResult use the same
        // instance.
        if (privacyHelper == null) {
            privacyHelper = PrivacyHelper(activity)
        }
        return privacyHelper
    }

    /**
     * 处理Activity结果
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Any {
        // Only a result whose request code matches the helper's is consumed, returning true. Any
        // other result, or a missing helper, returns false.
        if (privacyHelper != null && requestCode == privacyHelper!!.getRequestCode()) {
            privacyHelper?.handleResult(resultCode == Activity.RESULT_OK)
            return true
        }
        return false
    }

    /**
     * 释放资源
     */
    fun release() {
        // Unregisters from the "cxsw3d" preferences only if a listener is set. The task queue
        // itself is not stopped here.
        prefListener?.let {
            activity.applicationContext
                .getSharedPreferences("cxsw3d", Context.MODE_PRIVATE)
                .unregisterOnSharedPreferenceChangeListener(it)
        }

        privacyHelper?.onDestroy()
        guideDialog?.release()
    }

    /**
     * 设置结果监听器
     */
    fun setResultListener(listener: ((isSuccess: Boolean) -> Unit)?) {
        this.resultListener = listener
    }

    /**
     * 弹窗关闭后继续下一个任务
     */
    fun showDismissDialog(activity: ComponentActivity) {
        // Dismissal reports true, so when this runs as the BAN task (15) it counts toward the cap.
        AccountDeletionDialogManager.showFromComponent(activity, true)
            .setOnDismissListener { taskCallback?.onFinish(true) }
    }

    private fun showActiveDialog() {
        // The dialog receives taskCallback, so it must report completion itself. The reference is
        // kept so release() can free it.
        val dialog = GuideDialog(activity, taskCallback)
        dialog.show()
        guideDialog = dialog
    }

    private fun showAdDialog() {
        val isOpen = ConfigHolder.getInstance().isAdOpen()
        if (isOpen) {
            // 标记广告显示中
            AppState.setAdShowing(true)
            // While this flag is set, the version check's canShow returns false.
            val dialog = AdDialog(activity, object : AdDialog.AdListener {
                override fun onDismiss(b: Boolean) {
                    AppState.setAdShowing(false)
                    // When the dialog reports true, the queued VERSION task is dropped before the
                    // queue moves on.
                    if (b)
                        taskQueue?.removeTask(WorkType.VERSION.ordinal)

                    // AD has ordinal 2, so this true never counts toward the cap.
                    taskCallback?.onFinish(true)
                }

                override fun onClick(productType: Int, linkUrl: String, adId: String) {
                    // The prefix check ignores case: http links open as a web page, and anything
                    // else is routed by productType through JumpRouter.
                    if (linkUrl.startsWith("http", true)) {
                        WebNavigator.openWebPage(getActivity(), "", linkUrl, 1907)
                    } else {
                        JumpRouter.navigate(getActivity(), productType, linkUrl, 1907, category = "type_ad")
                    }
                    EventTracker.getInstance()
                        .trackAdClick("1", adId)
                }

                override fun onExposure(productType: Int, linkUrl: String) {
                    // Exposure is tracked only for product type 14, sending the link's id
                    // parameter as model_id_list.
                    if (productType == 14) {
                        try {
                            val paramsMap = JumpRouter.parseParams(linkUrl)
                            val idsMap = paramsMap["id"]
                            idsMap?.let {
                                val jsonObject = JSONObject()
                                jsonObject.put("source", ModelFromType.F_OPEN_AD.v)
                                jsonObject.put("model_id_list", it)
                                SensorsDataAPI.sharedInstance().track("model_exposure", jsonObject)
                            }
                        } catch (e: Exception) {
                            // Parsing and tracking errors are caught and printed, so they cannot
                            // break the ad dialog's listener.
                            e.printStackTrace()
                        }

                    }

                }
            })
            dialog.prepare()
            dialog.show()
        } else {
            // With ads switched off, the task reports not shown and the queue moves straight on.
            taskCallback?.onFinish(false)
        }
    }

    private fun showAgreement() {
        val dialog = AgreementDialog(activity, taskCallback)
        dialog.show()
    }


    internal fun checkBanDialog() {

        val context: Context? = Utils.getCurrentContext()
        // The dialog appears only over a ComponentActivity whose class name doesn't end with
        // LoginActivity. Otherwise the task finishes unshown.
        if (context is ComponentActivity && !context.localClassName.endsWith("LoginActivity")) {
            showDismissDialog(context)
        } else {
            taskCallback?.onFinish(false)
        }
    }

    fun checkAdStatus() {
        if (LoginChecker.isLogin()) {
            // Runs as the NEW_COUPON task. Any count above 0 counts as shown, and a logged-out
            // user finishes unshown.
            val task = AdLoader { count: Int -> taskCallback?.onFinish(count > 0) }
            task.start()
        } else {
            taskCallback?.onFinish(false)
        }
    }

    internal fun showInviteDialog() {
        val updateListener = object : UpdateDialog.UpdateListener {
            override fun onResult(state: Boolean) {
                taskCallback?.onFinish(state)
            }
        }
        val inviteDialog = UpdateDialog(updateListener)
        inviteDialog.start()
        // Stored so that scheduleTasks or releaseCurrentTask can destroy it while it runs.
        currentTask = inviteDialog
    }

    internal fun showRegisterGuide() {
        val registerGuide = RegisterGuide(taskCallback)
        registerGuide.start()
        // The LOTTERY task runs this register guide, not showLotteryDialog, which is queued only
        // as REGISTER.
        currentTask = registerGuide
    }

    private fun checkMedalTask() {
        val task = DRouter.build(MedalChecker::class.java).getService()
        // Without a registered MedalChecker service, the task finishes unshown.
        if (task != null) {
            task.checkMedal(activity) { b -> taskCallback?.onFinish(b) }
        } else {
            taskCallback?.onFinish(false)
        }
    }

    internal fun showLotteryDialog() {
        // Code 0 reports shown to the queue but false to resultListener, and any other code does
        // the reverse. As the REGISTER task (5), it never counts toward the cap either way.
        val dialog = LotteryDialog { code: Int ->
            resultListener?.invoke(code != 0)
            taskCallback?.onFinish(code == 0)
        }
        dialog.start()
        currentTask = dialog
    }

    internal fun showVersionUpdate() {
        // 版本更新调用
        val helper = getPrivacyHelper()
        helper?.checkVersion(listener = object : PrivacyHelper.PrivacyListener {
            // Returns false while an ad dialog is marked as showing, so the update prompt is
            // skipped and the two dialogs never pop up back to back.
            override fun canShow(): Boolean {
                // 广告显示中时，跳过，防止连续弹窗
                return !AppState.isAdShowing()
            }

            override fun onResult(isShow: Boolean) {
                taskCallback?.onFinish(isShow)
            }
        })
    }

    internal fun showVipEndsTip() {
        // With no login token, the user id passed is an empty string. A result of 0 counts as
        // shown.
        val task = UserInfoTask(object : UserInfoTask.UserInfoListener {
            override fun onResult(result: Int) {
                // result为0时弹出弹窗
                taskCallback?.onFinish(result == 0)
            }
        }, LoginConstant.getLoginTokenInfo()?.userId ?: "")
        task.start()
        currentTask = task
    }

    private fun showPrivacyCheck() {
        // Consent is requested only when GDPR is neither disabled nor exempt and the remote
        // adMobGDPR flag equals 1. The consent request then owns the callback.
        if (!AppConfig.gdprDisabled && !AppConfig.isGdprExempt()) {
            // AdMob GDPR 开关
            val needCheckGDPR = FixedUrls.getConfig().adMobGDPR == 1
            if (needCheckGDPR) {
                val gdpr = AdMobConsent()
                gdpr.request(activity, taskCallback)
                return
            }
        }
        // Every other case finishes unshown so the queue continues.
        taskCallback?.onFinish(false)
    }

    /**
     * 队列运行中时，销毁当前任务
     */
    fun releaseCurrentTask() {
        // Destroys the task without calling onFinish, so the queue does not advance from here.
        if (taskQueue?.isRunning() == true) {
            currentTask?.onDestroy(activity)
            currentTask = null
        }
    }

    /**
     * 添加次要任务，可选先销毁当前任务
     */
    fun scheduleTasks(restartCurrentTask: Boolean = true) {
        // Resets the counter, giving the secondary tasks a fresh cap of maxTaskCount. startTasks
        // calls this with restartCurrentTask false.
        shownTaskCount = 0
        taskQueue?.let { queue ->
            if (LoginChecker.isLogin()) {
                // When restarting, the running task is destroyed before new tasks are added.
                // Nothing here starts or resumes the queue.
                if (restartCurrentTask && queue.isRunning()) {
                    currentTask?.onDestroy(activity)
                    currentTask = null
                }
                // 邀请好友
                queue.enqueueTask(WorkType.INVITE_USERS.ordinal, true) { showInviteDialog() }
                // vip即将到期
                queue.enqueueTask(WorkType.VIP_ENDS_TIP.ordinal, true) { showVipEndsTip() }
                // 检查抽奖活动
                queue.enqueueTask(WorkType.LOTTERY.ordinal, true) { showRegisterGuide() }
                // 检查是否有惊喜优惠券
                queue.enqueueTask(WorkType.NEW_COUPON.ordinal, true) { checkAdStatus() }
                // 检查是否获得勋章
                queue.enqueueTask(WorkType.MEDAL.ordinal, true) { checkMedalTask() }
                val userInfo = LoginConstant.getUserInfo()
                // 用户被封号
                if (userInfo != null && userInfo.isRevoke) {
                    // BAN is queued only for a user whose info marks the account as revoked.
                    queue.enqueueTask(WorkType.BAN.ordinal, true) { checkBanDialog() }
                }

            }
        }
    }
}
