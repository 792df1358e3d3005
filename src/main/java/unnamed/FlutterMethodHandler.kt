/*
 * Routes Flutter method-channel calls by method name to native Android work: opening pages,
 * writing WebView cookies, switching language and theme, measuring and clearing caches, forwarding
 * analytics events, and creating or querying model zip download tasks. handleMethodCall is the
 * entry point. It returns false only for a null or unmatched method name and true for every
 * matched one. Most branches answer with a JSON string holding "code" 0 or "ok" 1, often before
 * the work itself starts. Slower work is launched on the passed lifecycle scope or through Rx. The
 * two Disposable fields are the only state kept between calls.
 */
package unnamed

import com.didi.drouter.api.DRouter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.WebStorage

import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.BaseApplication
import com.rentetia.baselibrary.module.common.CommonActivity
import com.rentetia.cloudslice.model.bean.BaseSimpleGCodeBean
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.libdb.bean.DownGroupDbEntity
import com.rentetia.libdb.bean.DownModelInfoBean
import com.rentetia.libdb.bean.ModelDownStatus
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libutils.LogUtils
import com.rentetia.libutils.SharePreferenceUtils
import com.rentetia.libutils.Utils
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.moduleaide.module.debug.DebugSettingFragment
import com.rentetia.moduledevices.module.permission.BoxPermissionInfoFragment
import com.rentetia.modulemodel.module.modeldetail.view.PickChildModelFragment
import com.rentetia.sdprinter.PrinterApplication
import com.rentetia.sdprinter.R
import com.rentetia.sdprinter.module.profile.EditProfileActivity

import java.util.Locale

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

import org.json.JSONException
import org.json.JSONObject
import io.reactivex.Observable
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI

/**
 * Flutter method channel 分发器
 */
internal object FlutterMethodHandler {
    /**
     * Request code passed to startActivityForResult when personalIntroduction opens the profile
     * editor, so the result arrives in the activity's onActivityResult with this value, 100.
     */
    val requestCode = 100
    /**
     * Subscription of the current clearCache job; while it is set and not disposed, another
     * clearCache call starts no new work.
     */
    private var clearCacheDisposable: io.reactivex.disposables.Disposable? = null
    /**
     * Holds the subscription of the latest getCacheSize request; each call replaces the previous
     * reference.
     */
    private var cacheSizeDisposable: io.reactivex.disposables.Disposable? = null

    /**
     * 分发 Flutter method call，返回 true 表示当前处理器已处理该渠道
     */
    @Throws(JSONException::class)
    fun handleMethodCall(
        context: FragmentActivity,
        lifecycleScope: LifecycleCoroutineScope,
        call: MethodCall,
        result: MethodChannel.Result
    ): Boolean {
        // The Elvis return makes a call with a null method name count as not handled.
        when (call.method ?: return false) {
            "cloud/openNativePage" -> {
                // The payload is expected as a string-keyed map under the argument "body"; it is
                // null when absent.
                val body = call.argument<HashMap<String, Any?>>("body")
                // 立刻 success
                val json = JSONObject()
                json.put("code", 0)
                // Flutter is answered before the page opens, so any failure further down is only
                // printed and never reported back.
                result.success(json.toString())
                // With no body there is nothing to open, but the call still counts as handled
                // because it was already answered.
                body ?: return true
                try {
                    // linkType must arrive as an Int; any other type, such as a string, becomes -1
                    // and falls through to the generic link router.
                    val linkType = (body["linkType"] as? Int?) ?: -1
                    // linkType 153 takes the download path, and its linkUrl values are kept raw
                    // because downloadModelZip reads nested lists and booleans from them.
                    if (linkType == 153) {
                        // Entries whose key is not a String are dropped; values keep their
                        // original types.
                        val urlParam = (body["linkUrl"] as? Map<*, *>?)?.mapNotNull {
                            val key = it.key as? String? ?: return@mapNotNull null
                            key to it.value
                        }?.toMap() ?: mapOf()
                        // Only building the download entity runs on Main; downloadModelZip moves
                        // the database work to IO itself.
                        lifecycleScope.launch(Dispatchers.Main) {
                            downloadModelZip(context, urlParam)
                        }
                        // Returning here skips the generic openLinkPage path below.
                        return true
                    }
                    // For all other link types every value is turned into a string and null values
                    // are dropped, e.g. {"id": 12, "x": null} becomes {"id": "12"}.
                    val urlParam = (body["linkUrl"] as? Map<*, *>?)?.mapNotNull {
                        val key = it.key as? String? ?: return@mapNotNull null
                        val value = it.value?.toString() ?: return@mapNotNull null
                        key to value
                    }?.toMap() ?: mapOf()
                    // "flutterCC" is used when fromType is missing or not a String.
                    val fromType = (body["fromType"] as? String?) ?: "flutterCC"
                    // Dispatchers.Main (not immediate) dispatches the navigation, so it runs after
                    // this handler has returned true.
                    lifecycleScope.launch(Dispatchers.Main) {
                        openLinkPage(context, linkType, urlParam, fromType)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            "fland/openNativePage" -> {
                // Same flow as cloud/openNativePage, but without the linkType 153 download branch:
                // every link type goes to openLinkPage.
                val body = call.argument<HashMap<String, Any?>>("body")
                // 立刻 success
                val json = JSONObject()
                json.put("code", 0)
                result.success(json.toString())
                body ?: return true
                try {
                    val linkType = (body["linkType"] as? Int?) ?: -1
                    val urlParam = (body["linkUrl"] as? Map<*, *>?)?.mapNotNull {
                        val key = it.key as? String? ?: return@mapNotNull null
                        val value = it.value?.toString() ?: return@mapNotNull null
                        key to value
                    }?.toMap() ?: mapOf()
                    val fromType = (body["fromType"] as? String?) ?: "flutterCC"
                    lifecycleScope.launch(Dispatchers.Main) {
                        openLinkPage(context, linkType, urlParam, fromType)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            "bindToken" -> {
                // The safety-option flag is cleared synchronously. The reply is a map, not a JSON
                // string like most branches, and is posted to Main.
                AppConfig2.saveSafetyOptStatus(false)
                lifecycleScope.launch(Dispatchers.Main) {
                    result.success(mapOf("ok" to 1))
                }
            }

            "unBindToken" -> {
                // unBindToken only answers; exceptions thrown by result.success are printed.
                lifecycleScope.launch(Dispatchers.Main) {
                    try {
                        result.success(mapOf("ok" to 1))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            "handleNativeModelBottomSliceAction" -> {
                // code 0 is sent before any validation, so Flutter sees success even when no sheet
                // appears.
                val body = call.argument<HashMap<String, Any?>>("body")
                val json = JSONObject()
                json.put("code", 0)
                result.success(json.toString())
                body ?: run {
                    LogUtils.e("ClassicSlice", "handleNativeModelBottomSliceAction: body 为空，不弹窗")
                    return true
                }
                try {
                    // Every field is read with safe casts, so a wrong type becomes a default or
                    // null instead of throwing.
                    val detailModel = body["detailModel"] as? Map<*, *>
                    val groupItem = detailModel?.get("groupItem") as? Map<*, *>
                    // An empty printerInternalName leaves the key out of the fragment bundle.
                    val printerInternalName = detailModel?.get("printerInternalName") as? String ?: ""
                    // Kept nullable so an absent flag adds no bundle entry, while an explicit
                    // false is still passed.
                    val isHighSpeed = detailModel?.get("isHighSpeed") as? Boolean
                    LogUtils.e(
                        "ClassicSlice",
                        "handleNativeModelBottomSliceAction 收到: detailModel==null=${detailModel == null}, " +
                            "groupItem==null=${groupItem == null}, printerInternalName=$printerInternalName, isHighSpeed=$isHighSpeed"
                    )
                    if (groupItem != null) {
                        val modelId = groupItem["modelId"] as? String ?: ""
                        val isPay = groupItem["isPay"] as? Boolean ?: false
                        val isPurchased = groupItem["isPurchased"] as? Boolean ?: false
                        // Numbers go through Number because the channel codec may deliver an
                        // integer as Int or Long; the value is then narrowed with toInt.
                        val pricingMethod = (groupItem["pricingMethod"] as? Number)?.toInt() ?: 0
                        val type = (groupItem["type"] as? Number)?.toInt() ?: 0
                        val modelColor = (groupItem["modelColorIdx"] as? Number)?.toInt() ?: 0
                        // authorInfo takes precedence; userInfo is read only when authorInfo is
                        // missing or not a map.
                        val userInfoMap = groupItem["authorInfo"] as? Map<*, *> ?: groupItem["userInfo"] as? Map<*, *>
                        // Only userId (0L when missing) and blackRelationship (0 when missing) are
                        // copied into the author.
                        val simpleUserInfo = userInfoMap?.let { u ->
                            SimpleUserInfo(userId = (u["userId"] as? Number)?.toLong() ?: 0L).apply {
                                blackRelationship = (u["blackRelationship"] as? Number)?.toInt() ?: 0
                            }
                        }
                        val group = GroupModelSimpleBean(
                            id = modelId,
                            authorInfo = simpleUserInfo,
                            isPay = isPay,
                            isPurchased = isPurchased,
                            pricingMethod = pricingMethod,
                            type = type,
                            modelColor = modelColor
                        )
                        LogUtils.e(
                            "ClassicSlice",
                            "弹出 PickChildModelFragment: modelId=$modelId, isPay=$isPay, isPurchased=$isPurchased, " +
                                "pricingMethod=$pricingMethod, type=$type, modelColor=$modelColor"
                        )
                        // The sheet gets the group under "group" and, when present, the printer
                        // name and high-speed flag.
                        val fragment = PickChildModelFragment()
                        val bundle = Bundle().apply {
                            putSerializable("group", group)
                            if (printerInternalName.isNotEmpty()) {
                                putString("printer_internal_name", printerInternalName)
                            }
                            if (isHighSpeed != null) {
                                putBoolean("is_high_speed", isHighSpeed)
                            }
                        }
                        fragment.arguments = bundle
                        // DialogFragment.show commits a transaction, so calling it after the
                        // activity saved its state throws; the catch below logs that.
                        fragment.show(context.supportFragmentManager, "multiSlice")
                    } else {
                        LogUtils.e("ClassicSlice", "handleNativeModelBottomSliceAction: groupItem 为空，不弹窗")
                    }
                } catch (e: Exception) {
                    LogUtils.e("ClassicSlice", "handleNativeModelBottomSliceAction 异常", e)
                    e.printStackTrace()
                }
            }

            "NSFWType" -> {
                // Reads the raw arguments map instead of call.argument; if the arguments are not a
                // map, nothing is changed but the reply is still sent.
                val body = (call.arguments as? HashMap<*, *>)?.get("body") as? HashMap<*, *>
                val v = body?.get("NSFWType") as? String
                // A blank or missing value leaves the privacy settings alone. Otherwise the stored
                // settings, if any exist, get modelModeration updated and are written back.
                if (!v.isNullOrBlank()) {
                    LoginConstant.getPrivacySettings()?.let {
                        it.modelModeration = v
                        LoginConstant.setPrivacySettings(it)
                    }
                }
                val json = JSONObject()
                json.put("code", 0)
                // Replies with the device random key, the same value getDuId returns.
                json.put("result", DeviceInfo.getRandomKey())
                result.success(json.toString())
            }

            "defaultHomeType" -> {
                // Claims the call as handled without calling result.
                return true
            }

            "changeLanguage" -> {
                val body = (call.arguments as? HashMap<*, *>)?.get("body") as? HashMap<*, *>
                val hasLanguage = body?.get("language") is Int
                val isFollowSystem = body?.get("isFollowSystem") as? Boolean
                val languageTag = body?.get("languageTag") as? String
                // The cached config is cleared before the locale changes, whatever the body holds.
                AppConfig3.clearCachedConfig("", "", "")
                // Following the system and a missing languageTag both end in applyLocale(null).
                if (isFollowSystem == true) {
                    LanguageManager.applyLocale(null)
                } else {
                    // Locale.forLanguageTag parses a BCP 47 tag, e.g. "zh-CN" gives language zh
                    // and country CN.
                    val targetLocale = languageTag?.let { Locale.forLanguageTag(it) }
                    LanguageManager.applyLocale(targetLocale)
                }
                lifecycleScope.launch {
                }
                val json = JSONObject()
                json.put("ok", 1)
                result.success(json.toString())
            }

            "themeMode" -> {
                val body = (call.arguments as? HashMap<*, *>)?.get("body") as? HashMap<*, *>
                val themeModeFromFlutter = body?.get("themeMode") as? Int
                // Flutter value 1 maps to light and 3 to follow-system. Any other value, including
                // 2 or a missing one, maps to dark.
                when (themeModeFromFlutter) {
                    1 -> applyThemeMode(context, AppCompatDelegate.MODE_NIGHT_NO)
                    3 -> applyThemeMode(context, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                    else -> applyThemeMode(context, AppCompatDelegate.MODE_NIGHT_YES)
                }
                val json = JSONObject()
                json.put("ok", 1)
                result.success(json.toString())
            }

            "logOut" -> {
                // A failure while clearing WebStorage is logged so that cookie removal and the
                // reply still happen.
                try {
                    WebStorage.getInstance().deleteAllData()
                } catch (e: Exception) {
                    LogUtils.e("FlutterEventHelper", "delete WebStorage failed: ${e.message}")
                }
                // Both removals pass null callbacks, so the reply does not wait for the cookies to
                // be gone.
                CookieManager.getInstance().removeAllCookies(null)
                CookieManager.getInstance().removeSessionCookies(null)
                result.success(mapOf("ok" to 1))
            }

            "setCookieWithCallback" -> {
                val body = (call.arguments as? HashMap<*, *>)?.get("body") as? HashMap<*, *>
                // A missing body is answered as success with nothing written.
                if (body == null) {
                    result.success(mapOf("ok" to 1))
                    return true
                }
                // Each element of domains must be a String, because it is cast with as String when
                // its cookies are written.
                val webDomains = body["domains"] as? List<*> ?: listOf<Any?>()
                val cookieMap = (body["cookieMap"] as? Map<*, *>) ?: mapOf<Any?, Any?>()
                // Cookies are scoped to "/" unless the body gives a path.
                val path = (body["path"] as? String?) ?: "/"
                val extraDomain = body["extraDomain"] as? String?
                val darkModeValue = body["darkModeValue"] as? String?
                val statusBarHeightValue = body["statusBarHeight"] as? String?

                if (webDomains.isEmpty() && extraDomain == null) {
                    result.success(mapOf("ok" to 1))
                    return true
                }
                val cookieManager = CookieManager.getInstance()
                // extraDomain counts as one more domain, e.g. two domains plus an extra domain
                // gives 3.
                val totalDomains = webDomains.size + (if (extraDomain != null) 1 else 0)
                // 每个域名写入 cookieMap 中的全部 cookie，全部回调完成后才返回结果
                var pending = totalDomains * cookieMap.size

                // batchDone makes sure only one reply is sent. The watchdog or the last counted
                // callback sets it first, and the other then does nothing.
                var batchDone = false
                // Watchdog that polls every 50 ms for up to 5000 ms. If pending has not reached 0
                // by then, it flushes and replies anyway, so Flutter is answered even when some
                // callbacks never arrive.
                val job = lifecycleScope.launch(Dispatchers.Main) {
                    withTimeoutOrNull(5000) {
                        while (pending > 0 && !batchDone) {
                            delay(50)
                        }
                    }
                    if (!batchDone) {
                        batchDone = true
                        cookieManager.flush()
                        result.success(mapOf("ok" to 1))
                    }
                }
                // Replies once pending reaches zero. It flushes the cookie store and cancels the
                // watchdog so the watchdog cannot reply a second time.
                fun checkBatchAndCallback() {
                    if (pending == 0 && !batchDone) {
                        batchDone = true
                        job.cancel()
                        cookieManager.flush()
                        result.success(mapOf("ok" to 1))
                    }
                }
                // Example: 2 domains, an extra domain and 3 cookies start pending at 9. The ninth
                // counted callback sends the reply.
                for (item in webDomains) {
                    val domain = item as String
                    for ((key, value) in cookieMap) {
                        // Each cookie is written as "key=value; path=…", and its key must be a
                        // String. Only these writes decrement pending.
                        cookieManager.setCookie(domain, "${key as String}=$value; path=$path") {
                            pending--
                            checkBatchAndCallback()
                        }
                    }
                    // The dark-mode and status-bar cookies use null callbacks, so they are not
                    // counted and the reply does not wait for them.
                    if (darkModeValue != null) {
                        cookieManager.setCookie(
                            domain,
                            "_DARK_MODE=$darkModeValue; path=$path",
                            null
                        )
                    }
                    if (statusBarHeightValue != null) {
                        cookieManager.setCookie(
                            domain,
                            "__CXY_STATUBARHEIGHT_=$statusBarHeightValue; path=$path",
                            null
                        )
                    }
                }
                // The extra domain gets the same counted cookie writes and uncounted extra cookies
                // as each listed domain.
                if (extraDomain != null) {
                    for ((key, value) in cookieMap) {
                        cookieManager.setCookie(
                            extraDomain,
                            "${key as String}=$value; path=$path"
                        ) {
                            pending--
                            checkBatchAndCallback()
                        }
                    }
                    if (darkModeValue != null) {
                        cookieManager.setCookie(
                            extraDomain,
                            "_DARK_MODE=$darkModeValue; path=$path",
                            null
                        )
                    }
                    if (statusBarHeightValue != null) {
                        cookieManager.setCookie(
                            extraDomain,
                            "__CXY_STATUBARHEIGHT_=$statusBarHeightValue; path=$path",
                            null
                        )
                    }
                }
                // Handles an empty cookieMap: pending starts at 0 and no callback fires, so this
                // call replies at once. It also cancels the watchdog before that coroutine gets to
                // run.
                checkBatchAndCallback()
            }

            "personalIntroduction" -> {
                // The editor starts for a result, and the reply below is sent right away rather
                // than after editing ends.
                context.startActivityForResult(
                    Intent(
                        context,
                        EditProfileActivity::class.java
                    ), requestCode
                )
                val json = JSONObject()
                json.put("ok", 1)
                result.success(json.toString())
            }

            "representativeWork" -> {
                // representativeWork only acknowledges.
                val json = JSONObject()
                json.put("ok", 1)
                result.success(json.toString())
            }

            "feedback" -> {
                // The feedback page opens with these fixed arguments, and the reply is sent
                // without waiting for it.
                RouteNavigator.openFeedback(
                    context,
                    -1,
                    1,
                    0,
                    type = "100"
                )
                val json = JSONObject()
                json.put("ok", 1)
                result.success(json.toString())
            }

            "getCacheSize" -> {
                // Both directory sizes are summed inside the Observable, so applySchedulers
                // decides which thread does the file walk.
                var size = 0L
                cacheSizeDisposable = ExtendedRetrofitClient.applySchedulers(Observable.create<Long> { emitter ->
                        emitter.onNext(FileUtils.getDirSize(PrinterApplication.getInstance().cacheDir) + FileUtils.getDirSize(FileUtils.getDiskCacheDir(PrinterApplication.getInstance(), "ImageCache")))
                        emitter.onComplete()
                    })
                    .map {
                        size = it
                        // The summed byte count is formatted into a display string before it
                        // reaches the subscriber.
                        FileOpenHelper.formatFileSize(size)
                    }
                    .subscribe({ formatSize ->
                        val json = JSONObject()
                        json.put("code", 0)
                        json.put("cacheSize", formatSize)
                        result.success(json.toString())
                    }, {
                        val json = JSONObject()
                        json.put("code", 0)
                        json.put("cacheSize", "0KB")
                        result.success(json.toString())
                    })
            }

            "myQrCode" -> {
                // The QR page opens only when user info is stored; the ok reply is sent either
                // way.
                LoginConstant.getUserInfo()?.let { userInfo ->
                    RouteNavigator.openShowMineCode(
                        context,
                        AppConfig3.getUserMakeShareUrl(userInfo.profileUserInfo.base.userId.toString()),
                        SimpleUserInfo(
                            userId = userInfo.profileUserInfo.base.userId,
                            nickName = userInfo.profileUserInfo.base.nickName,
                            avatarUrl = userInfo.profileUserInfo.base.avatar,
                            level = userInfo.profileUserInfo.level,
                            modelerLevel = userInfo.dataSynthUserInfo.modelerStatus,
                            memberLevel = userInfo.memberUserInfo.level
                        ),
                        -1
                    )
                }
                val json = JSONObject()
                json.put("ok", 1)
                result.success(json.toString())
            }

            "deliveryAddress" -> {
                // The delivery address page opens with fromType "1", and the reply is sent
                // immediately.
                RouteNavigator.openDeliveryAddress(
                    context,
                    hashMapOf("fromType" to "1"),
                    1
                )
                val json = JSONObject()
                json.put("ok", 1)
                result.success(json.toString())
            }
            "cloud/eventFirebase_crealityApp",
            "fland/eventFirebase_crealityApp" -> {
                // Both the cloud and fland prefixes share this branch. The reply is sent first,
                // and a null body is ignored by trackFirebaseEvent.
                val body = call.argument<HashMap<String, Any?>>("body")
                val json = JSONObject()
                json.put("code", 0)
                result.success(json.toString())
                trackFirebaseEvent(body)
            }

            "cloud/eventSensor_crealityApp",
            "fland/eventSensor_crealityApp" -> {
                // Same pattern as the Firebase branch, but the event goes to SensorsDataAPI.
                val body = call.argument<HashMap<String, Any?>>("body")
                val json = JSONObject()
                json.put("code", 0)
                result.success(json.toString())
                reportSensorEvent(body)
            }

            "clearCache" -> {
                // While a previous clear is still running, this returns true without sending a
                // reply.
                if (clearCacheDisposable != null && clearCacheDisposable?.isDisposed == false) {
                    return true
                }
                // The cache directory is emptied rather than deleted, while the ImageCache
                // directory is deleted outright. Cookies are removed in the same job.
                clearCacheDisposable = ExtendedRetrofitClient.applySchedulers(Observable.create<Boolean> { emitter ->
                        FileUtils.cleanDirectory(PrinterApplication.getInstance().cacheDir)
                        FileUtils.deleteDir(FileUtils.getDiskCacheDir(PrinterApplication.getInstance(), "ImageCache"))
                        CookieManager.getInstance().removeAllCookies(null)
                        CookieManager.getInstance().removeSessionCookies(null)
                        emitter.onNext(true)
                        emitter.onComplete()
                    })
                    .subscribe({
                        val json = JSONObject()
                        json.put("ok", 1)
                        result.success(json.toString())
                    }, {
                        val json = JSONObject()
                        json.put("ok", 1)
                        result.success(json.toString())
                    })
                // Runs right after subscribe returns, not from the success callback, so it does
                // not wait for the Rx job to finish.
                CacheStateHelper.getInstance().onCacheCleared(context)
            }

            "getDuId" -> {
                val json = JSONObject()
                json.put("code", 0)
                json.put("result", DeviceInfo.getRandomKey())
                result.success(json.toString())
            }

            "fland/openDebugPage" -> {
                // The debug settings screen opens after the reply, hosted in CommonActivity with
                // the title "调试".
                val json = JSONObject()
                json.put("code", 0)
                result.success(json.toString())
                CommonActivity.startFromActivity(context, "调试", DebugSettingFragment::class.java)
            }

            "backResult" -> {
                val body = call.argument<HashMap<String, Any?>>("body")
                val json = JSONObject()
                json.put("code", 0)
                result.success(json.toString())
                // A missing body or backEvent gives an empty string, so only the exact value
                // "dtcMallOpenStore" triggers an action.
                val backEvent = body?.get("backEvent")?.toString().orEmpty()
                if (backEvent == "dtcMallOpenStore") {
                    lifecycleScope.launch(Dispatchers.Main) {
                        runBackEvent(context, body)
                    }
                }
            }

            "fland/printFileToNative" -> {
                val body = call.argument<HashMap<String, Any?>>("body")
                val json = JSONObject()
                json.put("code", 0)
                result.success(json.toString())
                // Without a body no print screen opens, though code 0 was already sent.
                body ?: return true
                // Missing fields become empty strings. gcodeId serves as both the bean id and
                // printGroupId.
                val modelId = body["gcodeId"]?.toString() ?: ""
                val groupName = body["gcodeName"]?.toString() ?: ""
                val deviceName = body["printerName"]?.toString() ?: ""
                val internalName = body["printerInternalName"]?.toString() ?: ""
                val simpleGcodeBean = BaseSimpleGCodeBean().apply {
                    id = modelId
                    name = groupName
                    sTaskName = groupName
                    sliceDevice = DeviceTypeInfoBean().apply {
                        name = deviceName
                        this.internalName = internalName
                    }
                }
                val arguments = Bundle().apply {
                    putSerializable("SimpleGCodeBean", simpleGcodeBean)
                }
                // autoPrint is true, so the print screen is asked to start printing the bean
                // passed under "SimpleGCodeBean".
                RouteNavigator.openGCodePrint(
                    context,
                    arguments,
                    autoPrint = true,
                    printGroupId = modelId,
                    printerInternalName = internalName
                )
            }
            "getModelZipDownloadTaskStatus" -> {
                // The delegate sends the reply itself.
                getModelZipDownloadTaskStatus(context, lifecycleScope, call, result)
            }
            "versionIntro" -> {
                // The intent from buildIntent is used only for its extras, which are copied into a
                // DRouter request for /common/activity; null extras become an empty Bundle.
                val argBundle = CommonActivity.buildIntent(
                    context.getString(R.string.group_creality_app),
                    "/group/versionPost",
                    null
                )

                RouteNavigator.navigate(
                    context,
                    DRouter.build("/common/activity")
                        .putExtras(argBundle.extras ?: Bundle.EMPTY)!!,
                    -1,
                    false
                )
                val json = JSONObject()
                json.put("ok", 1)
                result.success(json.toString())
            }

            else -> {
                // An unmatched method name is reported as not handled.
                return false
            }
        }
        // Every matched branch that did not return early ends here as handled.
        return true
    }

    /**
     * 查询模型组的压缩包下载任务状态
     */
    @Throws(JSONException::class)
    fun getModelZipDownloadTaskStatus(
        context: FragmentActivity,
        lifecycleScope: LifecycleCoroutineScope,
        call: MethodCall,
        result: MethodChannel.Result
    ) {
        // Without a body or a String modelGroupId, the reply has both flags false.
        val body = call.argument<HashMap<String, Any?>>("body")
        val modelGroupId = body?.get("modelGroupId") as? String?
        if (body == null || modelGroupId == null) {
            val json = JSONObject()
            json.put("code", 0)
            json.put("hasUnfinishedTask", false)
            json.put("shouldShowDownloadAgain", false)
            result.success(json.toString())
            return
        }
        val dbInfoList = DownGroupManager.queryByGroupId(modelGroupId)
        // No stored task for the group also gives both flags false.
        if (dbInfoList.isEmpty()) {
            val json = JSONObject()
            json.put("code", 0)
            json.put("hasUnfinishedTask", false)
            json.put("shouldShowDownloadAgain", false)
            result.success(json.toString())
            return
        }
        // Once records exist, "download again" is offered unless an unfinished task is found.
        var hasUnfinishedTask = false
        var shouldShowDownloadAgain = true
        // Only records with children count. The first one whose group status is not
        // STATUS_COMPLETE sets the flags to true and false and stops the scan. For example, if
        // every record is childless or complete, the reply is false and true.
        loop@ for (dbInfo in dbInfoList) {
            val childModels = dbInfo.children
            if (childModels != null && childModels.isNotEmpty()) {
                if (dbInfo.group.status != ModelDownStatus.STATUS_COMPLETE.index) {
                    hasUnfinishedTask = true
                    shouldShowDownloadAgain = false
                    break@loop
                }
            }
        }
        val json = JSONObject()
        json.put("code", 0)
        json.put("hasUnfinishedTask", hasUnfinishedTask)
        json.put("shouldShowDownloadAgain", shouldShowDownloadAgain)
        result.success(json.toString())
    }

    /**
     * Removes "event" from the caller's map and reports the rest as event parameters. A null map
     * or a missing or empty event reports nothing.
     */
    fun trackFirebaseEvent(map: HashMap<String, Any?>?) {
        if (map != null) {
            try {
                val event = map["event"] as? String
                if (!event.isNullOrEmpty()) {
                    map.remove("event")
                    AnalyticsHub.getInstance().reportEvent(BaseApplication.appContext!!, event, map)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    // 根据环境类型返回环境名称
    fun getEnvName(): String {
        // Maps the stored environment to a name: 3 or 4 give enRelease, 5 gives zhDebug or enDebug
        // by region, 7 and 8 give the previews, and anything else, including 1, gives zhRelease.
        return when (getEnvType()) {
            3, 4 -> "enRelease"
            5 -> if (AppConfig2.isCnVersion) "zhDebug" else "enDebug"
            7 -> "enPreview"
            8 -> "zhPreview"
            else -> "zhRelease"
        }
    }

    // 读取保存的网络环境，未设置时按构建类型取默认值
    fun getEnvType(): Int {
        // -1 in the "appnet" preference means no environment was chosen.
        val applicationContext = Utils.getApp().applicationContext
        val envPref = SharePreferenceUtils(applicationContext, "appnet", -1)
        if (envPref.value == -1) {
            // A debug build takes precedence over region: debug gives 5, otherwise a CN build
            // gives 1 and any other build gives 3. For example, an unset CN release build gives 1,
            // which getEnvName reports as zhRelease.
            if (AppConfig.isDebug()) {
                return 5
            }
            if (AppConfig2.isCnVersion) {
                return 1
            }
            return 3
        }
        return envPref.value
    }

    fun openLinkPage(
        activity: FragmentActivity,
        linkType: Int,
        linkUrl: Map<String, String>,
        fromType: String
    ) {
        // linkType 9999 opens an in-app web page only when url starts with "http", compared
        // case-insensitively, so https also passes; any other url does nothing.
        if (linkType == 9999) {
            val url = linkUrl["url"] ?: ""
            val title = linkUrl["title"] ?: ""
            if (url.startsWith("http", true)) {
                RouteNavigator.openWebPage(activity, title, Uri.parse(url), -1)
            }
        } else if (linkType == 150) {
            // linkType 150 opens the box permission page instead of going through JumpRouter.
            openBoxPermissionPage(activity, linkType, linkUrl, fromType)
        } else {
            // Every other link type goes to JumpRouter with request code -1 and the caller's
            // fromType.
            JumpRouter.jumpByLink(
                activity,
                linkType,
                linkUrl,
                -1,
                fromType = fromType
            )
        }
    }

    /**
     * 根据 Flutter 传入的压缩包数据创建下载任务
     */
    fun downloadModelZip(activity: FragmentActivity, linkUrlRaw: Map<String, Any?>) {
        // Trial downloads set trailType to 1, otherwise 0. That value goes to the entity, its URL
        // state and every bean.
        val isTryDownload = linkUrlRaw["isTryDownload"] as? Boolean ?: false
        val trailType = if (isTryDownload) 1 else 0
        // An unchecked cast: each element is assumed to be a string-keyed map.
        val zipDataArray = linkUrlRaw["zipDataArray"] as? List<Map<String, Any?>>
        // A missing or empty list creates no task.
        if (zipDataArray.isNullOrEmpty()) {
            return
        }
        // Group-level data comes only from the first item; without a String modelGroupId no task
        // is created.
        val firstItem = zipDataArray[0]
        val groupId = firstItem["modelGroupId"] as? String ?: return
        val groupName = firstItem["modeGroupName"] as? String ?: ""
        val groupImgUrl = firstItem["groupImgUrl"] as? String ?: ""
        // With no logged-in user, calling toString on the null id yields the string "null".
        val userId = LoginConstant.getUserInfo()?.profileUserInfo?.base?.userId.toString()
        val taskKey = "${System.currentTimeMillis()}$groupId"
        val entity = DownGroupDbEntity(
            "${System.currentTimeMillis()}$groupId",
            groupName,
            userId,
            groupId = groupId,
            groupName = groupName,
            groupThumbnail = groupImgUrl,
            groupModelCount = zipDataArray.size,
            trailType = trailType
        )
        val modelList = ArrayList<DownModelInfoBean>()
        var totalSize = 0L
        // Each item becomes a bean with the id time + groupId + index. fileSize is summed into
        // totalSize, and a missing size counts as 0. For example, sizes 100 and 250 give a total
        // of 350.
        zipDataArray.forEachIndexed { index, item ->
            val isOtherFile = item["isOtherFile"] as? Boolean ?: false
            val fileSize = (item["fileSize"] as? Number)?.toLong() ?: 0L
            totalSize += fileSize
            val bean = DownModelInfoBean("${System.currentTimeMillis()}$groupId$index")
            bean.modelId = item["modelId"] as? String ?: ""
            bean.groupId = groupId
            bean.groupName = groupName
            bean.groupThumbnail = groupImgUrl
            bean.groupModelCount = zipDataArray.size
            bean.name = item["fileName"] as? String ?: ""
            bean.fileFormat = item["fileFormat"] as? String ?: ""
            bean.fileKey = item["fileKey"] as? String ?: ""
            bean.fileSize = fileSize
            bean.downloadUrl = item["downloadUrl"] as? String ?: ""
            bean.coverUrl = item["coverUrl"] as? String ?: ""
            bean.accOpen = LoginConstant.isVip()
            bean.fileType = if (isOtherFile) 1 else 0
            // Links each bean to its group entity through the entity's id.
            bean.groupDbId = entity.id
            // The URL is treated as created now; its expiry comes from the item, or 0 when it is
            // missing.
            bean.downUrlCreateTime = System.currentTimeMillis()
            bean.downUrlExpireTime = (item["urlExpiredTime"] as? Number)?.toLong() ?: 0L
            bean.trailType = trailType
            modelList.add(bean)
        }
        // The entity's URL state uses the first item's expiry together with the trial type and VIP
        // status.
        entity.updateDownUrlState(
            (firstItem["urlExpiredTime"] as? Number)?.toLong() ?: 0L,
            trailType,
            LoginConstant.isVip()
        )
        entity.tootleSize = totalSize
        // Failures inside addDownloadTask go to this handler and are printed, instead of reaching
        // the thread's uncaught exception handler.
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            throwable.printStackTrace()
        }
        // Uses the activity's lifecycleScope, so the task creation is cancelled if the activity is
        // destroyed before it finishes.
        getLifecycleScope(activity).launch(exceptionHandler + Dispatchers.IO) {
            DownGroupManager.addDownloadTask(userId, modelList, entity, activity, isTryDownload)
        }
    }

    /** Flutter's back event "dtcMallOpenStore": the mall store opens. */
    private fun runBackEvent(activity: FragmentActivity, body: HashMap<String, Any?>?) {
        RouteNavigator.openMall(activity, -1)
    }

    private fun getLifecycleScope(activity: FragmentActivity): LifecycleCoroutineScope {
        return activity.lifecycleScope
    }

    fun openBoxPermissionPage(
        context: Context,
        linkType: Int,
        linkUrl: Map<String, String>,
        fromType: String
    ) {
        // The box id is read from "dn" (empty when missing) and passed as a serializable string
        // under "boxId".
        val boxId = linkUrl["dn"] ?: ""
        CommonActivity.startFromContext(
            context,
            context.getString(R.string.module_devices_box_permission_detail_title),
            BoxPermissionInfoFragment::class.java,
            Bundle().apply {
                putSerializable("boxId", boxId)
            })
    }

    /**
     * Mirrors trackFirebaseEvent: the map loses its "event" key, and what remains is converted to
     * a JSONObject as the event properties.
     */
    fun reportSensorEvent(map: HashMap<String, Any?>?) {
        if (map != null) {
            try {
                val event = map["event"] as? String
                if (!event.isNullOrEmpty()) {
                    map.remove("event")
                    SensorsDataAPI.sharedInstance().track(event, JSONObject(map))
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Nothing happens if the requested mode is already the default. Otherwise the preference is
     * saved before setDefaultNightMode, which may recreate running activities.
     */
    fun applyThemeMode(context: Context?, mode: Int) {
        if (mode == AppCompatDelegate.getDefaultNightMode()) {
            return
        }
        AppConfig2.themeModePref.value = mode
        AppCompatDelegate.setDefaultNightMode(mode)
    }
}
