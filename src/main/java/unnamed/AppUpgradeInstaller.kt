/*
 * Downloads an upgrade APK through a lazily created AppUpgradeDownloadHelper, then installs it
 * with an ACTION_VIEW intent that grants read access to a FileProvider URI. The helper calls back
 * onInstall when a file is ready. On Android O and later, if the app may not request package
 * installs, the APK path is saved in AppConfig and the unknown-sources settings screen is opened
 * for a result. That result is handled in onInstallPermissionResult, which reads the saved path,
 * clears it, and then installs or shows a permission toast.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.content.FileProvider
import com.rentetia.libutils.LogUtils
import com.rentetia.moduleaide.R
import com.rentetia.moduleaide.module.version.AppUpgradeDownloadHelper
import java.io.File

class AppUpgradeInstaller(private val activity: Activity) : AppUpgradeDownloadHelper.InstallCallback {

    //安装请求code
    private var requestCode: Int = 10086
    /**
     * Created on first use by getDownloadHelper and then reused, so the listener, cancel and
     * progress queries all act on the same helper. cancelDownload reads this field directly, so
     * before any other call it does nothing.
     */
    private var downloadHelper: AppUpgradeDownloadHelper? = null

    //启动下载
    fun startDownload(url: String, fileMd5: String, fileName: String): Boolean? {
        return getDownloadHelper()?.startUpgradeDownload(url, fileMd5, fileName)
    }

    fun pauseDownload() {
        getDownloadHelper()?.cancel()
    }

    /**
     * Builds the helper on the first call with this installer as its install callback, so the
     * helper's finished download comes back through onInstall.
     */
    fun getDownloadHelper(): AppUpgradeDownloadHelper? {

        if (downloadHelper == null) {
            downloadHelper = AppUpgradeDownloadHelper(activity, this)
        }
        return downloadHelper
    }

    //获取下载进度
    fun getDownloadProgress(): Int? {
        return getDownloadHelper()?.queryDownloadStatus()
    }

    fun installApk(apkFile: File) {

        try {
            val intent = Intent(Intent.ACTION_VIEW)
            // The authority is the package name plus ".fileprovider", which must match a provider
            // declared for the app. getUriForFile throws if the file lies outside that provider's
            // configured paths; the catch below then shows the permission toast.
            val uriForFile = FileProvider.getUriForFile(activity,
                activity.packageName + ".fileprovider",
                apkFile)
            LogUtils.d("1 installAPK ${apkFile.absolutePath}, $uriForFile")
            intent.setDataAndType(uriForFile, activity.contentResolver.getType(uriForFile))
            // Without this flag the installer activity cannot read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            activity.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.show(R.string.m_aide_text_app_upgrade_need_permission)
        }
    }

    //允许安装位置来源回调
    fun onInstallPermissionResult(state: Boolean) {
        //已经下载至本地，直接安装

        var hasInstallPermission = state
        val path = AppConfig.getPendingInstallApkPath()

        if (path.isNotEmpty()) {

            // On O and later the value passed in is replaced by the live canRequestPackageInstalls
            // check, so the settings result itself does not decide.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                hasInstallPermission = activity.packageManager.canRequestPackageInstalls()
            }

            // Prefers the helper's file; the saved path is used only when the helper has none and
            // that file exists.
            var apkFile = getDownloadHelper()?.getApkFile()
            try {
                val file = File(path)
                if (apkFile == null && file.exists()) {
                    apkFile = file
                }
            } catch (e: Throwable) {
                LogUtils.e("AppVersionHelper installSettingCallback 创建安装APK文件异常 path = $path  \n Throwable = ${e.message}")
            }

            // Cleared before installing, so a repeated result callback finds an empty path and
            // does nothing.
            AppConfig.setPendingInstallApkPath("")

            if (hasInstallPermission && apkFile != null) {
                installApk(apkFile)
            } else {
                ToastUtils.show(R.string.m_aide_text_app_upgrade_install_permission)
            }
        }
    }

    fun setDownloadListener(downloadListener: AppUpgradeDownloadHelper.ProgressCallback?) {
        getDownloadHelper()?.setListener(downloadListener)
    }

    override fun onInstall(apk: File) {

        //已经下载至本地，直接安装
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            //解决安装位置来源权限

            val installPackages = activity.packageManager.canRequestPackageInstalls()
            if (installPackages) {
                installApk(apk)
            } else {
                try {
                    // The saved path comes from the helper, not from the apk argument. If the
                    // helper has no file, an empty path is saved and onInstallPermissionResult
                    // later skips everything.
                    val apkPath = getDownloadHelper()?.getApkFile()?.absolutePath ?: ""
                    AppConfig.setPendingInstallApkPath(apkPath)

                    //开启未知来源
                    val uri = Uri.parse("package:" + activity.packageName)
                    val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, uri)
                    // The result arrives in the activity under request code 10086.
                    activity.startActivityForResult(intent, this@AppUpgradeInstaller.requestCode)
                    ToastUtils.show(R.string.m_aide_text_app_upgrade_need_permission)

                } catch (e: Exception) {
                    // If the settings screen cannot be opened, installation is tried anyway;
                    // installApk catches its own failures.
                    installApk(apk)
                }
            }
        } else {
            //还是走通用的安装方式
            installApk(apk)
        }
    }

    fun cancelDownload() {
        downloadHelper?.cancel()
    }
}
