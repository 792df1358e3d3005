package com.rentetia.libutils

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.telephony.TelephonyManager
import unnamed.ApiUrlConfig

/**
 * Package info of the running app, its foreground/background state and the SIM carrier.
 */
object AppUtils {

    enum class CARRIEROPERATOR(val value: Int) { NONE(0), MOBILE(1), UNICOM(2), TELECOM(3), OTHER(4) }

    private val statusListeners = LinkedHashMap<String, Utils.OnAppStatusChangedListener>()
    private var startedCount = 0
    private var initialized = false

    @JvmStatic
    fun init() {
        if (initialized) return
        initialized = true
        Utils.getApp().registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) {
                if (startedCount++ == 0) statusListeners.values.toList().forEach { it.onForeground() }
            }

            override fun onActivityStopped(activity: Activity) {
                if (--startedCount == 0) statusListeners.values.toList().forEach { it.onBackground() }
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    @JvmStatic
    fun registerAppStatusChangedListener(tag: String, listener: Utils.OnAppStatusChangedListener) {
        init()
        statusListeners[tag] = listener
    }

    @JvmStatic
    fun unregisterAppStatusChangedListener(tag: String) {
        statusListeners.remove(tag)
    }

    @JvmStatic
    fun removeTag(tag: String) = unregisterAppStatusChangedListener(tag)

    @JvmStatic
    fun getAppPackageName(): String = Utils.getApp().packageName

    @JvmStatic
    fun getAppName(): String {
        val app = Utils.getApp()
        return app.applicationInfo.loadLabel(app.packageManager).toString()
    }

    @JvmStatic
    fun getAppVersionName(): String = try {
        Utils.getApp().packageManager.getPackageInfo(getAppPackageName(), 0).versionName ?: ""
    } catch (e: PackageManager.NameNotFoundException) {
        ""
    }

    @JvmStatic
    fun getAppVersionCode(): Int = try {
        @Suppress("DEPRECATION")
        Utils.getApp().packageManager.getPackageInfo(getAppPackageName(), 0).versionCode
    } catch (e: PackageManager.NameNotFoundException) {
        -1
    }

    @JvmStatic
    fun getVersionName(): String = getAppVersionName()

    @JvmStatic
    fun getVersionCode(): Int = getAppVersionCode()

    @JvmStatic
    fun g(): String = getAppVersionName()

    /** The app's platform type, which tells the app flavours apart. */
    @JvmStatic
    fun getProject(): Int = ApiUrlConfig.getPlatformType()

    /** Clears the app's data; with killProcess the process ends afterwards (the system does that itself). */
    @JvmStatic
    fun clearAppData(killProcess: Boolean) {
        val am = Utils.getApp().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        am.clearApplicationUserData()
    }

    @JvmStatic
    fun getCarrierOperator(context: Context?): CARRIEROPERATOR {
        val tm = context?.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            ?: return CARRIEROPERATOR.NONE
        val op = tm.simOperator ?: return CARRIEROPERATOR.NONE
        return when (op) {
            "" -> CARRIEROPERATOR.NONE
            "46000", "46002", "46004", "46007", "46008" -> CARRIEROPERATOR.MOBILE
            "46001", "46006", "46009" -> CARRIEROPERATOR.UNICOM
            "46003", "46005", "46011" -> CARRIEROPERATOR.TELECOM
            else -> CARRIEROPERATOR.OTHER
        }
    }
}
