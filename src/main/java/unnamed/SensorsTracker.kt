/*
 * Wraps the Sensors Analytics SDK behind one lazily created singleton. init starts the SDK once,
 * registers super properties that are attached to every event, and records an install. Later calls
 * send events, log users in and out, and update properties. The initialized flag lives in the
 * companion, so every caller shares it. login2, logout and registerSessionId do nothing until init
 * has finished, while the other members call SensorsDataAPI.sharedInstance() whether or not init
 * ran. Each JSON build catches JSONException and prints it instead of throwing.
 */
package unnamed

import android.content.Context
import com.rentetia.libutils.AppUtils
import com.rentetia.libutils.LogUtils
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsAnalyticsAutoTrackEventType
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import kotlin.jvm.JvmStatic
import org.json.JSONException
import org.json.JSONObject

/**
 * 神策埋点统一管理
 *
 */
class SensorsTracker private constructor() {

    /**
     * 上报停留时长
     */
    fun trackStayTime(time: Long) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("stay_time", time)
            SensorsDataAPI.sharedInstance().track("app_stay", jsonObject)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 注册公共属性
     */
    fun registerSuperProperties2(uid: String?, isNewFlutter: Boolean) {
        try {
            val jsonObject = JSONObject()
            // TESTING only chooses the server_loc label. The SDK server URL comes from
            // AppConfig2.getSensorsServerUrl() in init.
            if (AppConfig2.TESTING) {
                jsonObject.put("server_loc", "cn-hz")
            } else {
                jsonObject.put("server_loc", "us-east")
            }
            // This value is fixed when the properties are registered. init also registers a
            // dynamic event_time that is computed for each event.
            jsonObject.put("event_time", System.currentTimeMillis())
            // Joins the random key string with the millisecond clock. For example, key "k" at time
            // 123 gives "k123".
            jsonObject.put("record_id", DeviceInfo.getRandomKey() + System.currentTimeMillis())
            jsonObject.put("install_channel", AppConfig3.getChannel())
            // This path only produces "12" or "1". registerAppType can also produce "11".
            jsonObject.put("app_type", if (isNewFlutter) "12" else "1")
            jsonObject.put("duid", DeviceInfo.getRandomKey())
            jsonObject.put("project", AppUtils.getProject())
            jsonObject.put("platform", "1")
            val point = ScreenUtils2.getScreenSize()
            jsonObject.put("screen_height", point.y)
            jsonObject.put("screen_width", point.x)
            // Only a null uid falls back to the logged-in user id from LoginSession.
            jsonObject.put("uid", uid ?: LoginSession.instance.getUserId2())
            jsonObject.put("cc_session_id", SessionIdProvider.getSessionId())
            SensorsDataAPI.sharedInstance().registerSuperProperties(jsonObject)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 初始化神策
     *
     * @param context context
     * @param uid uid
     * @param isNewFlutter 是否是新flutter page
     */
    fun init(context: Context, uid: String?, isNewFlutter: Boolean) {
        if (!sensorsInitialized) {
            val option = SAConfigOptions(AppConfig2.getSensorsServerUrl())
            option.setAutoTrackEventType(
                SensorsAnalyticsAutoTrackEventType.APP_START or
                    SensorsAnalyticsAutoTrackEventType.APP_END or
                    SensorsAnalyticsAutoTrackEventType.APP_CLICK or
                    SensorsAnalyticsAutoTrackEventType.APP_VIEW_SCREEN
            )
            option.enableSession(true)
            option.enableLog(false)
            option.enableTrackPageLeave(true, true)
            // Must come before registerSuperProperties2 and the other sharedInstance() calls
            // below, so that they act on the started SDK.
            SensorsDataAPI.startWithConfigOptions(context, option)
            //注册公共属性
            registerSuperProperties2(uid, isNewFlutter)
            //注册动态属性，用于上报event_time
            SensorsDataAPI.sharedInstance().registerDynamicSuperProperties {
                try {
                    // The lambda runs for each tracked event, so event_time holds the moment of
                    // that event. If building fails, it returns null.
                    JSONObject().put("event_time", System.currentTimeMillis())
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
            //上报激活，传入自定义属性DownloadChannel
            trackAppInstall2()
            // Set last. A call that throws out of this block leaves the flag false, so the next
            // init starts over.
            sensorsInitialized = true
        }
    }

    /**
     * 当前用户登录神策
     *
     * @param uid uid
     */
    fun login2(uid: String? = null) {
        if (sensorsInitialized) {
            // The same id is used for the uid super property and for the SDK login.
            val loginId = (uid ?: LoginSession.instance.getUserId2())
            LogUtils.d("YYYY", "sensor login uid=$loginId")
            registerUid(loginId)
            SensorsDataAPI.sharedInstance().login(loginId)
        }
    }

    /**
     * 登出
     *
     */
    fun logout() {
        if (sensorsInitialized) {
            SensorsDataAPI.sharedInstance().logout()
            // The empty string is not null, so registerUid stores it as given and does not fall
            // back to the session's user id.
            registerUid("")
        }
    }

    /**
     * 上报app激活
     */
    fun trackAppInstall2() {
        try {
            val properties = JSONObject()
            properties.put("DownloadChannel", AppConfig3.getChannel())
            SensorsDataAPI.sharedInstance().trackAppInstall(properties)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * 注册uid
     *
     */
    fun registerUid(uid: String?) {
        try {
            val jsonObject = JSONObject()
            // Only null falls back to LoginSession. Callers who want the current user pass null.
            jsonObject.put("uid", uid ?: LoginSession.instance.getUserId2())
            SensorsDataAPI.sharedInstance().registerSuperProperties(jsonObject)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 注册cc_session_id
     *
     */
    fun registerSessionId(sessionId: String) {
        // Unlike registerUid, this does nothing before init has run.
        if (sensorsInitialized) {
            try {
                val jsonObject = JSONObject()
                jsonObject.put("cc_session_id", sessionId)
                SensorsDataAPI.sharedInstance().registerSuperProperties(jsonObject)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 注册app_type
     *
     */
    fun registerAppType(isNewFlutter: Boolean) {
        try {
            val jsonObject = JSONObject()
            // Gives "12" for a new Flutter page. Otherwise it gives "1" when
            // AppConfig2.isDefaultAppType() is true, and "11" when it is not.
            jsonObject.put("app_type",
                if (isNewFlutter) "12" else (if (AppConfig2.isDefaultAppType()) "1" else "11"))
            SensorsDataAPI.sharedInstance().registerSuperProperties(jsonObject)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    companion object {

        private var sensorsInitialized = false

        /**
         * SYNCHRONIZED builds the instance only once, even when several threads ask for it first
         * at the same time.
         */
        val instance: SensorsTracker by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            SensorsTracker()
        }

        /**
         * 埋点上报
         *
         * @param eventName 事件名称
         * @param source source
         * @param clickType 点击类型
         */
        @JvmStatic
        fun trackEvent(
            eventName: String,
            source: String? = null,
            clickType: String? = null,
            objId: String? = null,
            objType: String? = null,
            value: String? = null,
        ) {
            try {
                val jsonObject = JSONObject()
                // Each optional field is added only when it is neither null nor empty. For
                // example, source "home" with clickType "" sends {"source":"home"}.
                if (!source.isNullOrEmpty()) {
                    jsonObject.put("source", source)
                }
                if (!clickType.isNullOrEmpty()) {
                    jsonObject.put("click_type", clickType)
                }
                if (!objId.isNullOrEmpty()) {
                    jsonObject.put("obj_id", objId)
                }
                if (!objType.isNullOrEmpty()) {
                    jsonObject.put("obj_type", objType)
                }
                if (!value.isNullOrEmpty()) {
                    jsonObject.put("value", value)
                }
                SensorsDataAPI.sharedInstance().track(eventName, jsonObject)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        @JvmStatic
        fun trackEventWithProps(eventName: String, properties: JSONObject) {
            try {
                // The properties object is passed to the SDK unchanged, so the caller decides its
                // whole content.
                SensorsDataAPI.sharedInstance().track(eventName, properties)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }
}
