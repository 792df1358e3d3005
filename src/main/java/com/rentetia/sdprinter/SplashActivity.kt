/*
 * Shows a splash screen, decides how the app was opened, reports start-up analytics, then after a
 * short delay shows the protocol dialog, hands off to a link router, goes home, or just closes.
 * onCreate sets isExternalLaunch and launchSource from the incoming intent. loadSplashAd then sets
 * readyToNavigate and starts ad preloading and start reporting in a coroutine, while a second
 * coroutine waits and calls gotoNext. isFirstLaunch is only filled in by reportAppStart, so
 * goToHome sees false unless a start report ran first.
 */
package com.rentetia.sdprinter

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.lifecycleScope
import com.rentetia.baselibrary.base.AbsArouterFragment
import com.rentetia.libutils.Utils
import com.rentetia.sdprinter.module.home.MainHomeActivity
import com.rentetia.sdprinter.module.protocol.ProtocolFragment
import com.didi.drouter.annotation.Router
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.AdManager
import unnamed.AnalyticsHub
import unnamed.AppConfig
import unnamed.ConfigManager
import unnamed.ConfigHolder
import unnamed.DateFormatUtil
import unnamed.EventTracker
import unnamed.LaunchRouter
import unnamed.LoginChecker
import unnamed.NotificationChecker
import unnamed.PermissionUtil
import unnamed.PrivacyManager
import unnamed.UrlValidator

@Router(path = "/main/splash")
class SplashActivity:AppCompatActivity() {
    /**
     * Set to true on the first onResume; on later resumes onResume returns before the assignment.
     */
    private var resumed:Boolean=false
    private var isExternalLaunch=false
    /**
     * Created only on the external-launch path, after the app-open ad callback; onActivityResult
     * offers results to it first.
     */
    private var launchRouter: LaunchRouter? = null
    /**
     * Stays false if reportAppStart never runs, for example when canStartServices is false and the
     * protocol is never accepted.
     */
    private var isFirstLaunch=false
    /**
     * True means no splash ad is prepared and the wait in onCreate is the shorter 500 ms.
     */
    private var readyToNavigate=true
    /**
     * onCreate replaces the default 1 with 2, 3 or 4 before any code reads it.
     */
    private var launchSource=1

    /**
     * Sends one app_start event to AnalyticsHub and one to EventTracker, with the same
     * first-launch flag and permission string in both.
     */
    private fun reportAppStart(source: Int) {
        registerPushToken()
        var param = hashMapOf<String,Any>()
        param["source"]=source.toString()
        param["start_time"]=DateFormatUtil.format(System.currentTimeMillis(),"yyyy.MM.dd HH:mm:ss")

        // Read before lastStartTime is overwritten: on a fresh install it is 0, giving is_first
        // "1" and isFirstLaunch true, and the next launch gets "0".
        val firstTime=if(AppConfig.lastStartTime==0L)"1" else "0"
        isFirstLaunch = AppConfig.lastStartTime == 0L
        AppConfig.lastStartTime = System.currentTimeMillis()

        val permissionState=buildPermissionState()

        param["is_first"]=firstTime
        param["login_state"]=if(LoginChecker.isLoggedIn())"1"else"0"
        param["permission_type"]=permissionState

        AnalyticsHub.getInstance().logEvent(this, "app_start", param)

        // MODE_NIGHT_YES and MODE_NIGHT_NO are reported as their own constant values.
        var reportSource=AppCompatDelegate.getDefaultNightMode()
        if (reportSource != AppCompatDelegate.MODE_NIGHT_YES &&
            reportSource != AppCompatDelegate.MODE_NIGHT_NO) {
            // every other night mode is reported as 3
            reportSource = 3
        }
        EventTracker.getInstance().reportAppStart(source.toString(), firstTime,permissionState,reportSource)
    }

    private fun isReadyToNavigate(): Boolean {
        return readyToNavigate }


    /**
     * Any Throwable is caught and printed, so a failed token registration does not stop the start
     * report.
     */
    private fun registerPushToken() {
        try {
            if (AppConfig.pushToken.isNotEmpty()){
                AnalyticsHub.getInstance().registerPushToken(this, AppConfig.pushToken)
            }
        } catch (er: Throwable) {
            er.printStackTrace()
        }
    }
    /**
     * readyToNavigate is true if the activity was brought to front, the launch is external, the
     * protocol still has to be shown, or no app-open ad is ready. A normal cold start with an ad
     * ready and the protocol accepted gives false, so prepareSplashAd runs.
     */
    private fun loadSplashAd(source: Int,adReady:Boolean) {
            //是快启动
            readyToNavigate =
                ((intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0
                        || isExternalLaunch
                        || (AppConfig.protocolEnabled && AppConfig.needShowProtocol())
                        || !adReady)

            //广告业务
            AdManager.getInstance().preload()
            // Only when canStartServices is true do the user refresh, ad preparation and start
            // report run.
            lifecycleScope.launch {
                if (AdManager.getInstance().canStartServices()) {
                    LoginChecker.refreshUserInfo()

                    if (!isReadyToNavigate()) ConfigHolder.getInstance().prepareSplashAd()
                    reportAppStart(source)
                }
            }
    }

    /**
     * Builds a comma-joined list of granted permission codes. For example, notifications on plus
     * camera and storage gives "1,3".
     */
    private fun buildPermissionState(): String {
        val sb = StringBuilder()

        if (NotificationChecker.isEnabled()) {
            sb.append("1")
        }

        if (PermissionUtil.hasPermissions(this,  Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION)) {
            sb.append(",")
            sb.append("2")
        }

        if (PermissionUtil.hasPermissions(this,  Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            sb.append(",")
            sb.append("3")
        }

        if (PermissionUtil.hasPermissions(this,  Manifest.permission.RECORD_AUDIO)) {
            sb.append(",")
            sb.append("4")
        }

        if (PermissionUtil.hasPermissions(this , Manifest.permission.READ_EXTERNAL_STORAGE)) {
            sb.append(",")
            sb.append("5")
        }

        // With nothing granted the result is "0", never an empty string.
        if (sb.isEmpty()) {
            sb.append("0")
        }
        return sb.toString()
    }

    /**
     * Opens the introduction screen when the protocol is disabled and this is a first launch;
     * otherwise it opens MainHomeActivity.
     */
    private fun goToHome() {
        Log.d("outerPull" , "--goToHome")
        ConfigManager.getInstance().refresh()

        val intent = if (!AppConfig.protocolEnabled && isFirstLaunch) {
            Intent(Intent.ACTION_VIEW)
                .apply { setClassName(this@SplashActivity, "com.rentetia.introducation.AppIntroducationActivity") }
        } else {
            Intent(this, MainHomeActivity::class.java)
        }
        // This is set before the original extras are copied, so an incoming isFromLaunch overrides
        // it. isFirst is set after the copy, so it always wins.
        intent.putExtra("isFromLaunch",true)

        // 转发原始 Intent 数据
        this@SplashActivity.intent.extras?.let { intent.putExtras(it) }
        intent.putExtra("isFirst",isFirstLaunch)
        startActivity(intent)
        // Finishing removes the splash screen from the back stack.
        finish()
    }

    private fun showProtocolDialog() {
        ProtocolFragment.newInstance().apply {
            setCallback(ProtocolAcceptListener(this, this@SplashActivity))
        }.show(supportFragmentManager, "protocol")
    }

    /**
     * On acceptance it dismisses the dialog, stores the agreement, reports the start if services
     * may now start, then goes home. The report sets isFirstLaunch before goToHome reads it.
     */
    private class ProtocolAcceptListener(private val fragment: ProtocolFragment,private val activity: SplashActivity) : AbsArouterFragment.BundleCallback {
        override fun onResult(bundle: Bundle) {
            fragment.dismiss()
            PrivacyManager.getInstance().setAgreed(activity.applicationContext, true)
            if (AdManager.getInstance().canStartServices()) activity.reportAppStart(activity.launchSource)
            activity.goToHome()
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A data string containing "file" gives source 3 and external. No data and no linkType
        // extra gives source 4 and not external. A linkType extra alone gives source 2 and
        // external.
        isExternalLaunch =
        if(intent.dataString?.contains("demoapp://app.example") == true||UrlValidator.isAppLink(intent.dataString?:"")
            || intent.dataString?.contains("file") ==  true
            || intent.type?.startsWith("application/", ignoreCase = true) == true){
                launchSource=3
            true
        }else if(!intent.hasExtra("linkType")){
            launchSource=4
            false
        }else{
            launchSource=2
            true
        }
        setContentView(R.layout.second_activity_splash)
        Log.d("outerPull" , "--onCreate")
        // Read before loadSplashAd because it feeds readyToNavigate.
        val adReady = AdManager.getInstance().hasAppOpenAd()
        loadSplashAd(launchSource,adReady)

        // wait before moving on; shorter when no ad has to be waited for
        lifecycleScope.launch {
            // On API 26 and above the wait is 500 or 700 ms; below that it is 500 or 800 ms. The
            // shorter value applies when readyToNavigate is true.
            val delayTime = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (isReadyToNavigate()) 500L else 700L // Android 8.0+ 更短延迟
            } else if (isReadyToNavigate()) 500L else 800L
            Log.d("outerPull", "--lifecycleScope launch （${isReadyToNavigate()},${adReady}） time=$delayTime")
            delay(delayTime)
            gotoNext()
        }
    }

    /**
     * The checks run in priority order: a pending protocol first, then an external launch, then a
     * brought-to-front relaunch, then the normal path of app-open ad followed by home.
     */
    private fun gotoNext(){
        Log.d("outerPull" , "--gotoNext")
        if(AppConfig.protocolEnabled && AppConfig.needShowProtocol()){
            showProtocolDialog()
        }else if(isExternalLaunch){
            Log.d("outerPull" , "--isOuterPull")
            trackEvent("outerPull", "start splash activity 1")

            AdManager.getInstance().showAppOpenAd(this@SplashActivity) { isShow->
                if(isShow)ConfigHolder.getInstance().onAppOpenAdShown()
                // The third argument tells the router whether the activity list from Utils holds
                // only one entry.
                launchRouter = LaunchRouter(
                    this@SplashActivity,
                    intent,
                    Utils.getActivityList().size == 1
                ).apply { start() }
            }
        }else if((intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0){
            // A brought-to-front relaunch closes the splash without navigating, leaving the
            // existing task in place.
            Log.d("outerPull" , "--reduplit")
            finish()
        }else{
            trackEvent("outerPull", "gotoNext goToHome noTask")
            Log.d("outerPull" , "--showAppOpenAd"   )
            // goToHome runs from the ad callback whether or not the ad was shown.
            AdManager.getInstance().showAppOpenAd(this@SplashActivity) { isShow->
                Log.d("outerPull" , "--showAppOpenAd result")
                if(isShow)ConfigHolder.getInstance().onAppOpenAdShown()
                goToHome()
            }
        }
    }
    private fun trackEvent(action: String, label: String?) {
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        Log.d("outerPull" , "--onResume"   )
            if (resumed ) {

                return
            }
        resumed = true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The router is asked first; super runs when there is no router or it returns false.
        if (launchRouter?.handleActivityResult(requestCode, resultCode, data) != true) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back closes the splash directly, without waiting for the delay.
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
    }


}
