/*
 * Decides whether to offer an app update and runs the dialog, APK download or app-store redirect
 * that follows. checkVersion and onUserChange record whether the user asked, then handleEvaluation
 * runs evaluateVersion. When versionInfo is missing, requestVersion fetches it, caches it and
 * calls handleEvaluation again. For automatic checks, evaluateVersion drops the up-to-date,
 * first-launch, recently-ignored and above-tipVersion cases; for the rest, checkAndShow opens the
 * dialog, whose buttons ignore, download through installer or open the store. onChecked gets false
 * when no dialog appears and true when the dialog is dismissed.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import com.rentetia.libnet.RetrofitThrowableCode
import com.rentetia.libutils.AppUtils
import com.rentetia.libutils.LogUtils
import com.rentetia.moduleaide.R
import com.rentetia.moduleaide.model.bean.AppVersionInfoBean
import com.rentetia.moduleaide.module.version.AppUpgradeDownloadHelper
import com.didi.drouter.annotation.Service

@Service(function = [ActionListener::class])
class AppUpgradeManager(val activity: Activity) : ActionListener {

    /**
     * Cached after the first successful request; while null, evaluateVersion returns 1 and a
     * network fetch is made.
     */
    var versionInfo: AppVersionInfoBean? = null
    val downloader: AppUpdateDownloader = AppUpdateDownloader()
    val currentVersionCode: Int = AppUtils.getVersionCode()
    var dialog: AppUpgradeDialog? = null
    var isUserTriggered: Boolean = false

    /**
     * Built on first use only; onDestroy touches it too, so it is created there if nothing used it
     * earlier.
     */
    val installer: AppUpgradeInstaller by lazy { AppUpgradeInstaller(activity) }

    override var state: Int = 10086

    // 48 hours
    var dialogIntervalMs: Long = 172800000L

    interface UpdateCallback

    override fun onUserChange(isUser: Boolean) {
        checkVersion(isUser, null)
    }

    override fun onResult(isOk: Boolean) {
        // Forwards the install-permission outcome to the installer, which owns the install flow.
        installer.onInstallPermissionResult(isOk)
    }

    override fun onDestroy() {
        dialog?.dismiss()
        downloader.release()
        installer.pauseDownload()
    }

    fun checkVersion(isUser: Boolean, callback: UpdateCallback?) {
        isUserTriggered = isUser
        handleEvaluation(isUser)
    }

    fun handleEvaluation(isUser: Boolean) {
        // 1: no version info yet, 2: skipped, 3: dialog handled, 4: already up to date
        when (evaluateVersion(isUser)) {
            // Asynchronous: on success requestVersion caches the info and re-enters this method,
            // which then gets past case 1.
            1 -> requestVersion(isUser)
            2 -> onCheckResult(false)
            4 -> onCheckResult(false)
            else -> Unit
        }
    }

    /** Told when a check ends: true when the update dialog was shown and closed. */
    var onChecked: ((Boolean) -> Unit)? = null

    fun onCheckResult(success: Boolean) { onChecked?.invoke(success) }

    /**
     * Checks run in this order, and the first match decides: no info, up to date, first launch,
     * recently ignored, at or above tipVersion, and only then the dialog.
     */
    fun evaluateVersion(isUser: Boolean): Int {
        val info = versionInfo ?: return 1

        // For example, current 120 and server 120 gives 4, and a user-started check also shows a
        // toast.
        if (currentVersionCode >= info.versionCode) {
            if (isUser) ToastUtils.show(R.string.m_aide_text_app_upgrade_lastest_version)
            return 4
        }

        // Automatic checks are skipped while the launch count is 0 or 1, so the first launch never
        // prompts.
        if (!isUser && AppConfig2.getLaunchCount() <= 1) {
            return 2
        }

        if (!isUser) {
            // For example, code 130 ignored at time T: a server 130 seen at T+10h returns 2, while
            // at T+49h the check passes.
            if (AppConfig2.getIgnoredVersionCode() == info.versionCode &&
                System.currentTimeMillis() - AppConfig2.getIgnoredTime() < dialogIntervalMs
            ) {
                LogUtils.d("in dialogShowIntervalsTime, don't show")
                return 2
            }
            // For example, tipVersion 125, forceVersion 110 and current 126 skips; a tipVersion of
            // 0 turns this filter off.
            if (info.tipVersion > 0 && currentVersionCode >= info.tipVersion && currentVersionCode >= info.forceVersion) {
                LogUtils.d("not low than tipVersion, don't show 2")
                return 2
            }
        }

        checkAndShow(info, isUser)
        return 3
    }

    fun checkAndShow(info: AppVersionInfoBean, isUser: Boolean) {
        // With APK download allowed, an existing download is checked first: progress values 1 and
        // 2 only toast, 8 cancels, and any other value opens the dialog.
        if (AppConfig2.allowApkDownload || AppConfig2.isApkChannel()) {
            val progress = installer.getDownloadProgress()
            when (progress) {
                1, 2 -> {
                    LogUtils.d("showVersionDialogWithCheck 正在下载中")
                    ToastUtils.show(R.string.m_aide_download_tip)
                }
                8 -> {
                    LogUtils.d("showVersionDialogWithCheck 下载完成")
                    installer.cancelDownload()
                }
                else -> {
                    LogUtils.d("showVersionDialogWithCheck 下载失败 ")
                    // Forced when the current code is below forceVersion, e.g. 100 < 110.
                    showDialog(info, currentVersionCode < info.forceVersion, isUser)
                }
            }
            return
        }
        showDialog(info, currentVersionCode < info.forceVersion, isUser)
    }

    fun showDialog(info: AppVersionInfoBean, isForce: Boolean, isUser: Boolean) {
        val dialogInstance = AppUpgradeDialog(activity, info, isForce) { dialog, which ->
            handleDialogButton(isUser, info, isForce, dialog, which)
        }
        // Fires whichever button closed the dialog, so ignore and download both report true.
        dialogInstance.setOnDismissListener {
            onCheckResult(true)
        }
        dialogInstance.show()
        // Kept so that onDestroy and the download progress callbacks can reach the shown dialog.
        dialog = dialogInstance
    }

    private fun handleDialogButton(isUser: Boolean, info: AppVersionInfoBean, isForce: Boolean, dialog: DialogInterface, which: Int) {
        when (which) {
            0 -> {
                // Only automatic checks record an ignore; one from a user-started check does not
                // hold back later prompts.
                if (!isUser) {
                    AppConfig2.setIgnoredVersionCode(info.versionCode)
                    AppConfig2.setIgnoredTime(System.currentTimeMillis())
                }
                dialog.dismiss()
            }
            1 -> {
                if (AppConfig2.allowApkDownload || AppConfig2.isApkChannel()) {
                    // A forced update keeps the dialog open to show progress; otherwise the dialog
                    // closes and the download runs with no listener.
                    if (isForce) {
                        (dialog as AppUpgradeDialog).showDownloading()
                        downloadApk(info, true)
                    } else {
                        downloadApk(info, false)
                        dialog.dismiss()
                    }
                } else {
                    openMarket(activity)
                    dialog.dismiss()
                }
            }
            2 -> {
                if (AppConfig2.allowApkDownload || AppConfig2.isApkChannel()) {
                    installer.cancelDownload()
                } else {
                    openMarket(activity)
                    dialog.dismiss()
                }
            }
        }
    }

    /**
     * Only forced downloads route progress, error and completion into the dialog; the listener is
     * cleared in every other case.
     */
    fun downloadApk(info: AppVersionInfoBean, isForce: Boolean): Boolean {
        if (isForce) {
            installer.setDownloadListener(object : AppUpgradeDownloadHelper.ProgressCallback {
                override fun onError() {
                    dialog?.showInstallFailed()
                }

                override fun onProgress(progress: Float) {
                    // A progress of 0.456 shows as 45, since toInt truncates.
                    dialog?.updateProgress((progress * 100).toInt())
                }

                override fun onComplete() {
                    dialog?.showInstallReady()
                }
            })
        } else {
            installer.setDownloadListener(null)
        }
        val fileName = "${info.versionName}.apk"
        // A null result from startDownload is reported as false.
        return installer.startDownload(info.versionUrl, info.fileMd5, fileName) ?: false
    }

    fun openMarket(context: Context) {
        try {
            // Opens the store page for this package; NEW_TASK lets any Context start it, and any
            // failure, such as no store app, shows a toast.
            val uri = Uri.parse("market://details?id=${context.applicationContext.packageName}")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.setPackage("com.android.vending")
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } catch (e: Exception) {
            ToastUtils.show(R.string.m_aide_tips_open_market)
        }
    }

    fun requestVersion(isUser: Boolean) {
        val url = ApiUrlConfig.getSettingPath(ApiUrlConfig.isHostInDev)
        downloader.requestVersionInfo(url, "", object : ResultCallback2<AppVersionInfoBean> {
            override fun onSuccess(t: AppVersionInfoBean?) {
                // Results that arrive after the activity starts finishing are dropped without
                // calling onChecked.
                if (activity.isFinishing) return
                // An empty response counts as already up to date.
                if (t == null) {
                    onCheckResult(false)
                    if (isUser) {
                        ToastUtils.show(R.string.m_aide_text_app_upgrade_lastest_version)
                    } else {
                        LogUtils.d("当前版本已是最新版本")
                    }
                    return
                }
                // Cached before the maintenance check, so later checks skip the network.
                versionInfo = t
                // Server times are in seconds. With start 1000, end 2000 and now 1500, an
                // automatic check shows the blocking maintenance dialog, which gets the times in
                // milliseconds.
                val nowSeconds = System.currentTimeMillis() / 1000L
                if (!isUser && t.upgradeStartTime < t.upgradeEndTime &&
                    nowSeconds >= t.upgradeStartTime && nowSeconds < t.upgradeEndTime
                ) {
                    val pauseDialog = UpgradeMaintenanceDialog(activity, t.upgradeStartTime * 1000L, t.upgradeEndTime * 1000L)
                    pauseDialog.setCancelable(false)
                    pauseDialog.setCanceledOnTouchOutside(false)
                    pauseDialog.setOnResultListener {
                        // A true result closes the activity.
                        if (it) activity.finish()
                    }
                    pauseDialog.show()
                    return
                }
                handleEvaluation(isUser)
            }

            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                if (activity.isFinishing) return
                onCheckResult(false)
                if (isUser) {
                    // Only user-started checks toast: network failures get the network message,
                    // and other errors get the latest-version text.
                    if (code == RetrofitThrowableCode.NETWORK.v) {
                        ToastUtils.show(com.rentetia.libnet.R.string.error_text_http)
                    } else {
                        ToastUtils.show(R.string.m_aide_text_app_upgrade_lastest_version)
                    }
                }
            }
        })
    }
}
