package com.rentetia.sdprinter

import androidx.appcompat.app.AppCompatDelegate
import com.didi.drouter.api.DRouter
import com.rentetia.baselibrary.BaseApplication
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.RetrofitClient
import unnamed.ApiUrlConfig
import unnamed.AppConfig2
import unnamed.AppInit
import unnamed.DiskCache2
import unnamed.FileUtils
import unnamed.FlutterEngineManager
import unnamed.GlideImageLoader
import unnamed.ImageGoConfig
import unnamed.PrivacyManager
import unnamed.ProcessUtils
import unnamed.PushManager

/**
 * The app's Application: routes and the dark mode chosen in the settings are set up at once, and
 * the start is counted (AppConfig2.getLaunchCount); push,
 * app init and the Flutter engines only once the user has agreed to the privacy protocol (at start,
 * or when the protocol dialog is accepted).
 */
class PrinterApplication : BaseApplication() {

    override fun onCreate() {
        super.onCreate()
        app = this
        AppCompatDelegate.setDefaultNightMode(AppConfig2.darkHomeShowPrefs.value)
        DRouter.init(this)
        DiskCache2.baseDir = FileUtils.getDiskCacheDir(this, "DataCache")
        // The API is reached at the app_base_url preference; the app settings file (the version list that the update
        // check reads) lies under it, at a relative path.
        ApiUrlConfig.configure("", "", "app/setting.json", "app/setting.json", "Android_Beta", 1)
        AppWebBridge(this).let {
            ExtendedRetrofitClient.setConfigInterface(it)
            RetrofitClient.setConfigInterface(it)
        }
        ImageGoConfig.setStrategy(GlideImageLoader())
        if (!ProcessUtils.isMainProcess(this)) return
        AppConfig2.addLaunchCount()
        val privacy = PrivacyManager.getInstance()
        privacy.onAgreed = { startServices() }
        if (privacy.isAgreed(this)) startServices()
    }

    private fun startServices() {
        val push = PushManager.getInstance()
        push.preInitSdk(this)
        AppInit.initApp()
        push.initPush()
        FlutterEngineManager.warmUpEngineGroup()
    }

    companion object {
        private lateinit var app: PrinterApplication
        @JvmStatic
        fun getInstance(): PrinterApplication = app
    }
}
