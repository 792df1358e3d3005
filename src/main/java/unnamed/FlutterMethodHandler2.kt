/*
 * Connects a Flutter method channel to native Android actions. Each incoming call goes first to
 * the G-code bridge. If the bridge does not claim it, the call is matched by method name and
 * turned into one of these: a navigation through RouteNavigator or DRouter, an EventBus Bundle
 * tagged with a "key", an activity result, an analytics event, or a route-status query to the
 * callback. Arguments are read from the "body" map. Many branches reply with the JSON string
 * {"code":0}, while others reply with query data or hand the Result on. Method names that are not
 * listed go to FlutterMethodHandler and then to the callback.
 */
package unnamed

import com.didi.drouter.api.DRouter

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.rentetia.account.model.BindEmailFrom
import com.rentetia.cloudslice.model.bean.PrintSettingBean
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libuser.helper.RequestState
import com.rentetia.libutils.LogUtils
import com.rentetia.libutils.Utils
import com.rentetia.m.h5.normal.H5Activity
import com.rentetia.model.ModelFromType
import com.rentetia.model.bean.ModelCreateSourceEnum
import com.rentetia.model.bean.SimpleModelInfo
import com.rentetia.entity.UEntity
import com.rentetia.moduleaide.model.bean.ReportType
import com.rentetia.moduleaide.module.report.ReportActivity
import com.rentetia.modulemodel.flieserver.DownModelManagerService
import com.rentetia.video.VideoPlayActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.json.JSONException
import org.json.JSONObject
import org.greenrobot.eventbus.EventBus

/**
 * Method-call handler tied to one FragmentActivity. The activity is the context for navigation,
 * results and dialogs, and the callback serves route queries and forwarded calls.
 */
class FlutterMethodHandler2(
    val activity: FragmentActivity,
    private val callback: NativeCallHandler
) : MethodChannel.MethodCallHandler {

    /**
     * A single Gson instance, used to parse the print-setting JSON and to turn argument maps back
     * into JSON strings.
     */
    private val gson = Gson()
    /**
     * Gets the first chance at every call in onMethodCall. When it returns true, no other handling
     * runs.
     */
    private val pluginDispatcher = GcodeBridgeHandler(activity)
    private val bundles = ArrayList<Bundle>()

    /**
     * Opens the picture previewer at position index within imgs. The feedback branch calls it with
     * selectIndex.
     */
    fun showImages(imgs: ArrayList<String>, index: Int) {
        PicturePreviewLauncher.openPreview(index, imgs, activity)
    }

    /**
     * Starts the video player for one URL. The feedback branch calls it only when the URL is
     * non-empty.
     */
    fun playVideo(videoUrl: String) {
        VideoPlayActivity.start(activity, videoUrl)
    }

    /**
     * Each branch reads its arguments from the "body" map of the call. A branch must either reply
     * on result itself or hand result to a callee that replies.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Let the plugin bridge handle the call first
        if (pluginDispatcher.handleMethodCall(call, result)) return

        // Matches on the method name string exactly. The first matching branch handles the call.
        when (call.method) {
            "cloud/toOtherFlandEngine" -> {
                val body = call.argument<HashMap<String, Any?>>("body")
                val resultMap = JSONObject()
                resultMap.put("code", 0)
                // The success reply goes out before any navigation is tried, so Flutter sees code
                // 0 even when the page path is missing or building the route throws.
                result.success(resultMap.toString())
                if (body != null) {
                    try {
                        // Only a String pagePath leads to navigation. With any other value the
                        // call ends after the reply.
                        val path = body["pagePath"] as? String
                        path?.let {
                            val params = body["pageParams"]
                            val args = HashMap<Any, Any>()
                            // Copies the params into a map with String keys. Entries whose key is
                            // not a String or whose value is null are dropped from map inputs,
                            // while JSONObject keys are copied as they are. Any other params type
                            // leaves args empty, so pageParams becomes "{}".
                            when (params) {
                                is HashMap<*, *> -> {
                                    params.forEach { (key, value) ->
                                        if (key is String && value != null) {
                                            args[key] = value
                                        }
                                    }
                                }
                                is Map<*, *> -> {
                                    params.forEach { (key, value) ->
                                        if (key is String && value != null) {
                                            args[key] = value
                                        }
                                    }
                                }
                                is JSONObject -> {
                                    params.keys().forEach { key ->
                                        args[key] = params.get(key)
                                    }
                                }
                            }
                            // Turns the navigator on before the routed jump below, which uses it.
                            RouteNavigator.setEnabled(true)
                            val bundle = Bundle()
                            bundle.putString("pagePath", it)
                            // The params are passed on as one JSON string; for example the map id
                            // to 5 becomes {"id":5}.
                            bundle.putString("pageParams", JSONObject(args).toString())
                            // Goes through the login-guarded route with request code 1 and the
                            // flag true.
                            RouteNavigator
                                .routeWithLogin(activity, DRouter.build("/main/crealityCloud").putExtras(bundle), 1, true)
                        }
                    } catch (e: Exception) {
                        // Exceptions are only printed. The reply was already sent above, so
                        // Flutter is not told about them.
                        e.printStackTrace()
                    }

                }
            }
            "url/jump" -> {
                // Parses linkUrl into a Uri and routes it with an empty title and request code -1.
                // A missing or non-String linkUrl does nothing, and no reply is sent here.
                val body = call.argument<HashMap<String, Any?>>("body")
                body?.let {
                    val url = body["linkUrl"] as? String
                    url?.let {
                        val uri = Uri.parse(url)
                        RouteNavigator.routeUri(activity, "", uri, -1)
                    }
                }
            }
            "action/otherSaveProcess" -> {
                val body = call.argument<HashMap<String, Any?>>("body")
                val bundle = Bundle()
                // Subscribers tell the posted Bundles apart by the "key" entry. Missing string
                // fields are stored as "", and needChange defaults to true when it is absent or
                // not a Boolean.
                bundle.putString("key", "action/otherSaveProcess")
                bundle.putString("bean", body?.get("bean") as? String ?: "")
                bundle.putString("fileName", body?.get("fileName") as? String ?: "")
                bundle.putString("type", body?.get("type") as? String ?: "")
                bundle.putBoolean("needChange", body?.get("needChange") as? Boolean ?: true)
                EventBus.getDefault().post(bundle)
                val result1 = JSONObject()
                result1.put("code", 0)
                result.success(result1.toString())
            }
            "action/gcodeSyncDataUpload" -> {
                val body = call.argument<HashMap<String, Any?>>("body")
                val bundle = Bundle()
                // Posts a Bundle that holds only the key. The body is read but none of it goes
                // into the event.
                bundle.putString("key", "action/gcodeSyncDataUpload")
                EventBus.getDefault().post(bundle)
                val result1 = JSONObject()
                result1.put("code", 0)
                result.success(result1.toString())
            }
            "action/saveSetting" -> {
                val body = call.argument<HashMap<String, Any?>>("body")
                val bundle = Bundle()
                // Carries the bean and type strings, defaulting to "". Subscribers pick it out by
                // this key.
                bundle.putString("key", "action/saveSetting")
                bundle.putString("bean", body?.get("bean") as? String ?: "")
                bundle.putString("type", body?.get("type") as? String ?: "")
                EventBus.getDefault().post(bundle)
                val result1 = JSONObject()
                result1.put("code", 0)
                result.success(result1.toString())
            }
            "action/3mfEdit" -> {
                val result1 = JSONObject()
                result1.put("code", 0)
                val body = call.argument<HashMap<String, Any?>>("body")
                // The print settings arrive as a JSON string. A null or blank value skips the
                // editor, but the reply below is still sent.
                val str = body?.get("printSettingBean") as? String
                var s3mfInfoBean: PrintSettingBean? = null
                if (!str.isNullOrBlank()) {
                    // The TypeToken gives Gson the full target type of the bean.
                    val type = object : TypeToken<PrintSettingBean>() {}.type
                    s3mfInfoBean = gson.fromJson<PrintSettingBean>(str, type)
                }
                if (s3mfInfoBean != null) {
                    // Opens the 3MF editor with request code 1000 and the parsed bean.
                    RouteNavigator.openEdit3mf(activity, 1000, s3mfInfoBean)
                }
                result.success(result1.toString())
            }
            "action/filamentsBean" -> {
                val body = call.argument<HashMap<String, Any?>>("body")
                val intent = Intent().apply {
                    putExtra("data", body?.get("beanStr") as? String ?: "")
                }
                // Stores beanStr under "data" as the activity result. Android delivers that result
                // to the caller only when the activity finishes.
                activity.setResult(RESULT_OK, intent)
                val result1 = JSONObject()
                result1.put("code", 0)
                result.success(result1.toString())
            }
            "action/chooseGoods" -> {
                val body = call.argument<HashMap<String, Any?>>("body")
                val intent = Intent().apply {
                    putExtra("modelId", body?.get("modelId") as? String ?: "")
                }
                // Returns modelId, or "" when it is absent, as the activity result in the same way
                // as the filaments branch.
                activity.setResult(RESULT_OK, intent)
                val result1 = JSONObject()
                result1.put("code", 0)
                result.success(result1.toString())
            }
            "action/feedBackRetry" -> {
                if (call.hasArgument("body")) {
                    val body = call.argument<HashMap<String, Any?>>("body")
                    // Sends the feedback again using logFileId and dn. Missing values are passed
                    // as empty strings.
                    FileLogUploader(
                        activity, body?.get("logFileId") as? String ?: "",
                        body?.get("dn") as? String ?: ""
                    ).submitFeedback()
                }
                val result1 = JSONObject()
                result1.put("code", 0)
                result.success(result1.toString())
            }
            "action/selectSliceConfig" -> {
                if (call.hasArgument("body")) {
                    val body = call.argument<HashMap<String, Any?>>("body")
                    // The bean entry is set only when the body holds it as a String. Otherwise
                    // subscribers get just the key.
                    val b = Bundle().apply {
                        putString("key", "action/selectSliceConfig")
                        (body?.get("bean") as? String)?.let {
                            putString("bean", it)
                        }
                    }
                    EventBus.getDefault().post(b)
                }
                val resultMap = JSONObject()
                resultMap.put("code", 0)
                result.success(resultMap.toString())
            }
            "action/jumpModelDetailOr3mf" -> {
                if (call.hasArgument("body")) {
                    val body = call.argument<HashMap<String, Any?>>("body")
                    val id = body?.get("id") as? String ?: ""
                    val mfId = body?.get("3mfId") as? String ?: ""
                    val boolean = body?.get("isMine") as? Boolean
                    // Only an explicit true for isMine selects the "mine" 3MF source. False, a
                    // missing value or a non-Boolean value all select the "other" source.
                    val type = if (boolean == true) {
                        ModelFromType.F_MINE_3MF
                    } else {
                        ModelFromType.F_OTHER_3MF
                    }
                    // Opens model detail with request code -1, the numeric value of the source
                    // type, and the 3MF id ("" when absent).
                    RouteNavigator.openModelDetail(activity, id, -1, type.v, null, mfId)
                }
                val result1 = JSONObject()
                result1.put("code", 0)
                result.success(result1.toString())
            }
            "action/show3mfDetail" -> {
                if (call.hasArgument("body")) {
                    val body = call.argument<HashMap<String, Any?>>("body")
                    val id = body?.get("id") as? String
                    // The print-setting sheet opens only when id is a String. It is shown in
                    // "print" mode on the activity's fragment manager.
                    if (id != null) {
                        RouteNavigator
                            .showPrintSettingSheet(activity, activity.supportFragmentManager, id, "print")
                    }
                }
                val result1 = JSONObject()
                result1.put("code", 0)
                result.success(result1.toString())
            }
            "action/jumpReport" -> {
                if (call.hasArgument("body")) {
                    val body = call.argument<HashMap<String, Any?>>("body")
                    // Opens the report screen for a printed 3MF, with the id or "" when it is
                    // missing.
                    ReportActivity.start(
                        activity,
                        ReportType.PRINT_3MF,
                        body?.get("id") as? String ?: ""
                    )
                }
                val resultMap = JSONObject()
                resultMap.put("code", 0)
                result.success(resultMap.toString())
            }
            "action/jump_3mf_comment" -> {
                if (call.hasArgument("body")) {
                    val body = call.argument<HashMap<String, Any?>>("body")
                    // Copies each field only when it has the expected type. The rating accepts any
                    // Number and stores it as a float, so an Int 4 becomes 4.0f. The is3mfComment
                    // flag is always true.
                    val bundle = Bundle().apply {
                        (body?.get("id3mf") as? String)?.let { putString("id3mf", it) }
                        (body?.get("name3mf") as? String)?.let { putString("name3mf", it) }
                        (body?.get("thumbnail3mf") as? String)?.let { putString("thumbnail3mf", it) }
                        (body?.get("rating3mf") as? Number)?.let { putFloat("rating3mf", it.toFloat()) }
                        (body?.get("modelGroupId") as? String)?.let { putString("modelGroupId", it) }
                        putBoolean("is3mfComment", true)
                    }
                    // Opens the comment screen with request code -1.
                    RouteNavigator.openComment(activity, bundle, -1)
                }
                val resultMap = JSONObject()
                resultMap.put("code", 0)
                result.success(resultMap.toString())
            }
            "action/buyVIpSuccessTap" -> {
                // Refreshes the user info, which may start VIP downloads. The call is then
                // forwarded to the callback, which gets the Result to reply with.
                refreshDownloadState()
                callback.invokeFunction(call.method, null, result)
            }
            "action/buy_model" -> {
                if (call.hasArgument("body")) {
                    val body = call.argument<HashMap<String, Any?>>("body")
                    val modelBundle = Bundle()
                    (body?.get("modelGroupId") as? String)?.let {
                        val mg = SimpleModelInfo<UEntity>(groupId = it)
                        modelBundle.putSerializable("group", mg)
                    }
                    // Opens order confirmation behind the login check with request code 607. The
                    // toast below is shown right after, whether or not the user is logged in.
                    RouteNavigator.routeWithLogin(
                        activity, DRouter.build("/model/purchase/confirmOrder")
                            .putExtras(modelBundle), 607
                    )
                    ToastUtils.show(activity.resources.getString(R.string.buy_model_automatically_added))
                }
                val resultMap = JSONObject()
                resultMap.put("code", 0)
                result.success(resultMap.toString())
            }
            "action/payPsw" -> {
                // Opens the payment-password screen. No reply is sent here.
                RouteNavigator.openPaySafe(activity)
            }
            "action/backAddress" -> {
                // Takes the entry just before the last one in the app's activity list. With three
                // activities this is index 1. With one activity the index is -1, so getOrNull
                // returns null and nothing happens.
                val top = Utils.getActivityList()
                val h5Activity = top.getOrNull(top.size - 2)
                if (h5Activity is H5Activity) {
                    val body = call.argument<HashMap<String, Any?>>("body")
                    // Passes the whole body to the H5 page as a JSON string.
                    h5Activity.handleJsCallback(gson.toJson(body))
                }
            }
            "action/circleDraw" -> {
                val body = call.argument<HashMap<String, Any?>>("body")
                val activityId = body?.get("activityId") as? String
                // With no activityId, the ids are fetched asynchronously. Only the first URL is
                // used; the first-print URL is ignored.
                if (activityId.isNullOrEmpty()) {
                    ConfigManager.getInstance().fetchActivityIds { circleDrawUrl, firstPrintUrl ->
                        openUrlFromCallback(circleDrawUrl)
                    }
                } else {
                    // A given activityId is turned into a full activity URL for the overseas or
                    // domestic setting and opened as a web page.
                    RouteNavigator
                        .openWebPage(activity, "", ApiUrlConfig.getActivityUrl(AppConfig2.isOverseas, activityId), -1)
                }
            }
            "native/log" -> {
                val body = call.argument<HashMap<String, Any?>>("body")
                if (body != null) {
                    val stagVal = body["stag"]
                    // The level may arrive as an Int or as a numeric String. A value such as "abc"
                    // gives null, and then nothing is logged.
                    val stag: Int? = when (stagVal) {
                        is Int -> stagVal
                        is String -> stagVal.toIntOrNull()
                        else -> null
                    }
                    // A level of 1 logs as an error. Any other number, such as 0 or 2, logs as
                    // debug.
                    if (stag != null) {
                        // Turns the log value into a String with toString, so a missing entry logs
                        // the text "null".
                        val msg = body["log"].toString()
                        if (stag == 1) {
                            LogUtils.e(msg)
                        } else {
                            // 默认按 0 处理
                            LogUtils.d(msg)
                        }
                    }
                }
            }
            "flutter_native" -> {
                LogUtils.d("SUN", "map${call.argument<HashMap<String, Any?>>("body")}")
                val body = call.argument<HashMap<String, Any?>>("body")
                if (body != null) {
                    val linkTypeValue = body["linkType"]
                    // linkType may arrive as an Int or as a numeric String. Non-numeric values
                    // skip the jump entirely.
                    val linkType: Int? = when (linkTypeValue) {
                        is String -> linkTypeValue.toIntOrNull()
                        is Int -> linkTypeValue
                        else -> null
                    }
                    if (linkType != null) {
                        val linkUrl = body["linkUrl"] as String
                        // requestCode is turned into text and then parsed. Int 12 and "12" both
                        // give 12. "abc", a null value or a missing key give -1.
                        val finalRequestCode = if (body.containsKey("requestCode")) {
                            val value = body["requestCode"].toString()
                            value.toIntOrNull() ?: -1
                        } else {
                            -1
                        }
                        // Jumps with the flag false and the task source index as the creation
                        // source.
                        JumpRouter.jumpByUrl(
                            activity,
                            linkType, linkUrl,
                            finalRequestCode, false,
                            ModelCreateSourceEnum.TASK.index
                        )
                        // Only link type 5 also reports a post_click event, with source 6 and type
                        // 1.
                        if (linkType == 5) {
                            val map = HashMap<String, Any>()
                            map["source"] = 6
                            map["type"] = 1
                            EventReporter.getInstance()
                                .reportEvent(activity.applicationContext, "post_click", map)
                        }
                    }
                }
            }
            "flutter_kw" -> {
                val body = call.argument<HashMap<String, Any?>>("body")
                if (body != null) {
                    // Opens an H5 page with request code -1, passing the rule id and target id
                    // read from the body.
                    val linkUrl = body["linkUrl"] as String
                    val targetId = body["targetId"] as String
                    val ruleId = body["ruleId"] as Int
                    RouteNavigator
                        .openH5Page(activity, "", linkUrl, -1, null, null, ruleId, targetId)
                }
            }
            "flutter/feedback/native" -> {
                val body = call.argument<HashMap<String, Any?>>("body")
                val key = body?.get("key") as? String
                // The key selects the action. showImages needs a list of images and uses
                // selectIndex, which falls back to 0 when it is missing or not an Int.
                if (key == "showImages") {
                    val path = body?.get("images") as? ArrayList<String>
                    path?.let {
                        showImages(it, body?.get("selectIndex") as? Int ?: 0)
                    }
                } else if (key == "playVideo") {
                    // The video URL is read with toString, so any value type is accepted. Empty
                    // values are ignored.
                    val videoUrl = body?.get("videoUrl")?.toString()
                    if (!videoUrl.isNullOrEmpty()) {
                        playVideo(videoUrl)
                    }
                }
            }
            "app/push" -> {
                // Replies with pageCount set to the callback's route version for the route name. A
                // null or blank routeName sends no reply.
                val body = call.argument<HashMap<String, Any?>>("body")
                val path = body?.get("routeName") as? String
                if (!path.isNullOrBlank()) {
                    val data = JSONObject()
                    data.put("pageCount", callback.getRouteVersion(path))
                    result.success(data.toString())
                }
            }
            "app/backToPage" -> {
                val body = call.argument<HashMap<String, Any?>>("body")
                val routeName = body?.get("routeName") as? String
                if (!routeName.isNullOrBlank()) {
                    // Maps the route status onto the reply. -2 gives pageCount 1 plus needJump 1,
                    // status 1 or higher gives pageCount 1, and 0, -1 or anything below -2 gives
                    // pageCount 0.
                    val type = callback.getRouteStatus(routeName)
                    val data = JSONObject()
                    if (type == -2) {
                        data.put("pageCount", 1)
                        data.put("needJump", 1)
                    } else if (type >= 1) {
                        data.put("pageCount", 1)
                    } else {
                        data.put("pageCount", 0)
                    }
                    result.success(data.toString())
                }
            }
            "app/back" -> {
                // Asks for the status of the empty route name. Status 1 or higher means there is a
                // page to go back to.
                val type = callback.getRouteStatus("")
                val data = JSONObject()
                if (type >= 1) {
                    data.put("pageCount", 1)
                } else {
                    data.put("pageCount", 0)
                }
                result.success(data.toString())
            }
            "flutter/eventSensor" -> {
                // The event name is removed from the argument map, and the rest of the map becomes
                // the event properties. For example, event "x" with a key a set to 1 tracks "x"
                // with the property a set to 1.
                val bodyMap = call.argument<HashMap<String, Any?>>("body")
                if (bodyMap != null) {
                    try {
                        val event = bodyMap["event"] as? String
                        if (event != null && event.isNotEmpty()) {
                            bodyMap.remove("event")
                            val body = JSONObject(bodyMap)
                            SensorsTracker.trackEventWithProps(event, body)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
            }
            "flutter/event" -> {
                val body = call.argument<HashMap<String, Any?>>("body")
                if (body != null) {
                    // The EventName entry is removed, and the remaining entries are reported as
                    // properties under that name. A non-String name skips the report.
                    val eventName = body["EventName"]
                    if (eventName is String) {
                        body.remove("EventName")
                        Analytics.getInstance()
                            .reportEvent(Utils.getApp(), eventName, body)
                    }
                }
            }
            "action/userCard" -> {
                // A missing body ends the call with no reply. Otherwise the body is sent as JSON
                // to the coupon activation page with request code 1 and the tag "H5_CARD".
                val body = call.argument<HashMap<String, Any?>>("body") ?: return
                RouteNavigator.openH5Page(
                    activity, "", ApiUrlConfig.instance.getCouponActivationUrl(AppConfig2.isOverseas), 1, gson.toJson(body), "H5_CARD"
                )
            }
            "native/userStatus" -> {
                // A revoked account is checked first. It replies with status 0 and then shows the
                // deletion dialog.
                if (LoginConstant.getUserInfo()?.isRevoke == true) {
                    val result1 = JSONObject()
                    result1.put("status", 0)
                    result.success(result1.toString())
                    AccountDeletionDialogManager.show(activity, activity)
                    return@onMethodCall
                }
                // On non-overseas builds, a user without a bound email gets status 0 and is sent
                // to bind an email from the mall. Status 1 is sent only when neither check
                // applies.
                if (!AppConfig2.isOverseas && LoginConstant.noBindEmail()) {
                    val result1 = JSONObject()
                    result1.put("status", 0)
                    result.success(result1.toString())
                    RouteNavigator.openBindEmail(activity, BindEmailFrom.MALL, -1)
                    return@onMethodCall
                }
                val result1 = JSONObject()
                result1.put("status", 1)
                result.success(result1.toString())
                return@onMethodCall
            }
            "flutter/http" -> {
                val body = call.argument<HashMap<String, Any?>>("body")
                // Only an Int httpCode of 4 acts. It sends an empty initial route to the Flutter
                // engine, finishes the activity and closes the network config interface if there
                // is one.
                val httpCode = body?.get("httpCode") as? Int
                if (httpCode == 4) {
                    FlutterEngineManager.sendInitRoute("", null)
                    activity.finish()
                    val config = ExtendedRetrofitClient.getConfigInterface()
                    config?.close()
                }
            }
            "action/modeler_create" -> {
                // Opens the screen for becoming a modeler. No reply is sent here.
                RouteNavigator.openBecomeModeler(activity)
            }
            "get/native/data" -> {
                // The key inside the body selects which native data to return.
                when (call.argument<HashMap<String, Any?>>("body")?.get("key") as? String) {
                    "memberHelp" -> {
                        LogUtils.v("VipHomeWidgetHelp  原生收到 获取会员帮助列表的消息")
                        //会员权益 获取数据并返回
                        val resultMap = JSONObject()
                        // Serializes the member help list from the language config. If any link in
                        // the chain is null, an empty string is sent instead.
                        val result1 = ConfigManager.getInstance().getLanguageConfig()?.settings?.memberHelp?.let {
                            Gson().toJson(it)
                        } ?: ""
                        resultMap.put("memberHelp", result1)
                        result.success(resultMap.toString())
                    }

                    "osNotifyState" -> {
                        val key = "osNotifyState"
                        // The reply holds osNotifyState as a boolean taken from the system
                        // notification setting.
                        val notificationsEnabled = NotificationSettingsHelper.areNotificationsEnabled() // 通知开关状态

                        // 创建 JSON 对象
                        val resultMap = JSONObject().apply {
                            put(key, notificationsEnabled)
                        }

                        // 将 JSON 对象返回给方法调用方
                        result.success(resultMap.toString())
                    }

                    else -> {
                        // Unknown keys are forwarded with the key as the function name ("" when
                        // missing), along with the body and the Result.
                        callback.invokeFunction(
                            call.argument<HashMap<String, Any?>>("body")?.get("key") as? String ?: "",
                            call.argument<HashMap<String, Any?>>("body"), result
                        )
                    }
                }
            }
            "action/osPage" -> {
                // Only the key "osPage/notify" opens the notification settings. Other keys are
                // ignored.
                val key = call.argument<HashMap<String, Any?>>("body")?.get("key") as? String
                if ("osPage/notify" == key) {
                    NotificationSettingsHelper.openNotificationSettingsForResult(activity)
                }
            }
            "flutter/customer" -> {
                // Asks the navigator whether feedback can be opened, with the source "flutter".
                RouteNavigator.canOpenFeedback(activity, "flutter")
            }
            else -> {
                // The app's common calls (cloud/openNativePage, bindToken, logOut ...) first.
                if (FlutterMethodHandler.handleMethodCall(activity, activity.lifecycleScope, call, result)) return
                // Hands calls that are still unclaimed to the callback with the body map, or with
                // null when there is no body.
                callback.invokeFunction(
                    call.method,
                    if (call.hasArgument("body")) call.argument<HashMap<String, Any?>>("body") else null,
                    result
                )
            }
        }
    }

    /**
     * Null or blank URLs are ignored. Any other value is used as an activity id, built into an
     * activity URL for the current region and opened.
     */
    private fun openUrlFromCallback(url: String?) {
        url?.run {
            if (this.isNotBlank()) {
                RouteNavigator
                    .openWebPage(activity, "", ApiUrlConfig.getActivityUrl(AppConfig2.isOverseas, this), -1)
            }
        }
    }

    /**
     * Forces a refresh of the current user's info, using "" as the id when nobody is logged in.
     * After a successful refresh, a VIP user starts the download service with the group-model
     * action.
     */
    fun refreshDownloadState() {
        UserInfoHelper.refreshUserInfo(object : NoopCallback<Boolean>() {
            override fun onSuccess(data: Boolean?) {
                val userInfo = LoginConstant.getUserInfo()
                userInfo?.let {
                    if (it.isVip()) {
                        // The service tells the group-model download request apart by its action
                        // string.
                        val intent = Intent(activity, DownModelManagerService::class.java).apply {
                            action = "group_model_down_acc"
                        }
                        activity.startService(intent)
                    }
                }
            }

            // Refresh errors are dropped, so the download service is not started.
            override fun onError(code: Int, msg: String?, t: Throwable?) {

            }

        }, LoginConstant.getUserInfo()?.profileUserInfo?.base?.userId?.toString()
            ?: "", RequestState.FORCE)
    }
}
