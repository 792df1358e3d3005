/*
 * Reports the app's own package name, label and version, tracks whether the app is in the
 * foreground, and maps the SIM operator code to a carrier enum. init registers activity lifecycle
 * callbacks once and counts started activities. It notifies the tag-keyed listeners when the count
 * leaves 0 (foreground) and when it returns to 0 (background). Registering a listener calls init,
 * so callers need no separate setup step.
 */
package com.rentetia.libutils

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.telephony.TelephonyManager

/** The app's own package facts, its foreground/background state and the SIM carrier. */
object AppUtils {

    enum class CARRIEROPERATOR(val value: Int) { NONE(0), CMCC(1), CUCC(2), CTCC(3) }

    /**
     * Keyed by tag, so registering a tag again replaces its listener; the callbacks iterate over
     * copies so listeners can unregister while being notified.
     */
    private val statusListeners = LinkedHashMap<String, Utils.OnAppStatusChangedListener>()
    /**
     * Only activities started after init are counted.
     */
    private var startedCount = 0
    private var initialized = false

    /** Starts following activity starts and stops, so status listeners hear foreground/background. */
    @JvmStatic
    fun init() {
        if (initialized) return
        initialized = true
        Utils.getApp().registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) {
                // The first start moves the count from 0 to 1 and reports foreground.
                if (startedCount++ == 0) statusListeners.values.toList().forEach { it.onForeground() }
            }
            override fun onActivityStopped(activity: Activity) {
                // The guard ignores stops of activities started before init, which would otherwise
                // push the count below 0 or report background too early.
                if (startedCount > 0 && --startedCount == 0) statusListeners.values.toList().forEach { it.onBackground() }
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
    fun getAppName(): String = Utils.getApp().applicationInfo.loadLabel(Utils.getApp().packageManager).toString()

    @JvmStatic
    fun getAppVersionName(): String = runCatching {
        // Failures and a null versionName both give an empty string.
        Utils.getApp().packageManager.getPackageInfo(getAppPackageName(), 0).versionName
    }.getOrNull() ?: ""

    @JvmStatic
    fun getVersionName(): String = getAppVersionName()

    @Suppress("DEPRECATION")
    @JvmStatic
    fun getAppVersionCode(): Long = runCatching {
        val info = Utils.getApp().packageManager.getPackageInfo(getAppPackageName(), 0)
        // On API 28 and later the long version code is read; older releases use the int field. Any
        // failure yields -1.
        if (Build.VERSION.SDK_INT >= 28) info.longVersionCode else info.versionCode.toLong()
    }.getOrDefault(-1L)

    @JvmStatic
    fun getVersionCode(): Int = getAppVersionCode().toInt()

    /** The project (package) the statistics are reported under. */
    @JvmStatic
    fun getProject(): String = getAppPackageName()

    /** Clears the app's data (files, databases, preferences); the system then ends the app. */
    @JvmStatic
    fun clearAppData(killProcess: Boolean) {
        val am = Utils.getApp().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // The process is killed only when clearing was not started and killProcess is set.
        if (!am.clearApplicationUserData() && killProcess) android.os.Process.killProcess(android.os.Process.myPid())
    }

    /** China Mobile / Unicom / Telecom from the SIM's MCC+MNC. */
    @JvmStatic
    fun getCarrierOperator(context: Context?): CARRIEROPERATOR {
        // A null context or a missing telephony service gives NONE.
        val tm = context?.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager ?: return CARRIEROPERATOR.NONE
        // A failed read of the SIM operator becomes null and falls through to NONE.
        return when (runCatching { tm.simOperator }.getOrNull()) {
            "46000", "46002", "46004", "46007", "46008" -> CARRIEROPERATOR.CMCC
            "46001", "46006", "46009" -> CARRIEROPERATOR.CUCC
            "46003", "46005", "46011" -> CARRIEROPERATOR.CTCC
            else -> CARRIEROPERATOR.NONE
        }
    }
}
