/*
 * Handles calls coming from a web page by turning string payloads, which are often URL-encoded
 * JSON, into Activity launches, router calls or WebPageView updates. It extends H5BridgeHandler
 * and holds the hosting Activity and a WebPageView. onMessage is the central dispatcher: it
 * switches on Message.what, reads msg.obj as a String or msg.arg1 as an int, and passes any code
 * it does not list to the superclass. Three helper methods decode a JSON object and branch on its
 * "action" field for badge, navigation-bar and record actions. Most parse failures are caught and
 * printed, so a bad payload is dropped instead of being thrown to the caller.
 */
package unnamed

import com.didi.drouter.api.DRouter

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Message
import androidx.fragment.app.FragmentActivity
import com.rentetia.baselibrary.model.bean.ActiveInfoBean
import com.rentetia.m.h5.normal.H5BridgeHandler
import com.rentetia.model.bean.SimpleModelInfo
import com.google.gson.Gson
import java.net.URLDecoder
import java.util.ArrayList
import com.rentetia.account.model.SimpleUserInfo
import org.json.JSONException
import org.json.JSONObject
import org.greenrobot.eventbus.EventBus

/** WebView 桥接。 */
class WebViewBridge(
    @JvmField val activity: Activity,
    @JvmField val view: WebPageView,
) : H5BridgeHandler(view) {

    /**
     * Returns the Activity given to the constructor as the page context.
     */
    override val pageContext: Any get() = activity

    /**
     * Share requests go straight to view.openPage with the raw JSON string, and onMessage code 23
     * also ends here.
     */
    override fun share(shareJson: String) { view.openPage(shareJson) }

    override fun jumpPage2(params: String) {
        try {
            // The payload arrives URL-encoded, so it is decoded as UTF-8 before JSON parsing; for
            // example, {"type":3,"params":{...}} yields type 3 and that params object.
            val decoded = URLDecoder.decode(params, "utf-8")
            val json = JSONObject(decoded)
            val type = json.getInt("type")
            val paramJson = json.getJSONObject("params")
            // Routing is left to RouteNavigator, which also receives the view's count map; a
            // missing key, a non-numeric type or a decoding error is caught below, and then no
            // navigation happens.
            RouteNavigator.handleJsonAction(activity, type, paramJson, view.getCountMap())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun shouldOverrideUrl(url: String) =
        try {
            // Parses the URL with intent: scheme rules; a URL that cannot be parsed throws, and
            // the method returns false.
            val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            // Clearing the explicit component and selector leaves the intent implicit, so it
            // resolves only by its action, its data and the BROWSABLE category added above.
            intent.component = null
            intent.selector = null
            // Masks out the four URI permission grant flags so that the intent carries no read,
            // write, persistable or prefix URI grant; all other flags are kept.
            intent.flags = intent.flags and (
                Intent.FLAG_GRANT_READ_URI_PERMISSION or
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                    Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                    Intent.FLAG_GRANT_PREFIX_URI_PERMISSION
                ).inv()
            // Returns true only when startActivity returns normally; any exception, including no
            // matching activity, gives false.
            activity.startActivity(intent)
            true
        } catch (e: Exception) {
            false
        }

    override fun openUrl(url: String) {
        try {
            // Only ActivityNotFoundException is caught here, so any other exception from
            // startActivity propagates to the caller.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    override fun isNativeUrl(url: String) =
        try {
            // Reports success by actually starting an ACTION_VIEW activity for the URL; any
            // exception is caught and reported as false.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            true
        } catch (e: Exception) {
            false
        }

    override fun sendParams(params: String) {
        // The whole params string is treated as a URI for JumpRouter, with -1 as the third
        // argument.
        JumpRouter.jumpByUri(activity, Uri.parse(params), -1)
    }

    override fun onMessage(msg: Message) {
        // Branches without a try block expect msg.obj to be a String; any other type throws
        // ClassCastException out of this method.
        when (msg.what) {
            15 -> {
                // A malformed percent escape makes URLDecoder throw here, and this branch does not
                // catch it.
                view.openPage(URLDecoder.decode(msg.obj as String, "utf-8"))
            }
            23 -> share(msg.obj as String)
            25 -> view.callWebMethod(msg.obj as String)
            27 -> view.showShareInfo(msg.obj as String)
            28 -> view.updateData(msg.obj as String)
            29 -> view.requestPermission(msg.obj as String)
            // Codes 6, 24, 18 and 35 read neither obj nor arg1.
            6 -> view.finishPage()
            33 -> view.showToast(msg.obj as String)
            24 -> view.refreshPage()
            18 -> view.setCheckState(false)
            17 -> {
                try {
                    val jo = JSONObject(msg.obj as String)
                    // bitmap defaults to an empty string and shareType to 0 when absent; only
                    // these two values are passed to shareBitmap.
                    val bitmap = if (jo.has("bitmap")) jo.getString("bitmap") else ""
                    val sharePlatform = if (jo.has("shareType")) jo.getInt("shareType") else 0
                    val title = jo.optString("title", "")
                    val desc = jo.optString("desc", "")
                    view.shareBitmap(sharePlatform, bitmap)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            13 -> {
                view.shareCallback(URLDecoder.decode(msg.obj as String, "utf-8"))
            }
            // Code 2 carries its value in arg1, not obj.
            2 -> view.onProgressChanged(msg.arg1)
            35 -> view.dismissProgress()
            32 -> {
                try {
                    // The is String guard skips non-string payloads, and the catch swallows JSON
                    // and decoding errors from the handler; codes 22, 34 and 36 follow the same
                    // pattern.
                    if (msg.obj is String) handleRecordAction(msg.obj as String)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            22 -> {
                try {
                    if (msg.obj is String) handleNavAction(msg.obj as String)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            34 -> {
                try {
                    if (msg.obj is String) handleBadgeAction(msg.obj as String)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            36 -> {
                try {
                    if (msg.obj is String) view.setSum(msg.obj as String)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            3 -> {
                // Passes msg.arg1 to onPickFiles; obj is not read.
                view.onPickFiles(msg.arg1)
            }
            20 -> {
                try {
                    if (msg.obj is String) {
                        val json = JSONObject(msg.obj as String)
                        // The right-menu block runs only when hiddenMenu is present, and the other
                        // keys then fall back to defaults; for example, {"hiddenMenu":true} gives
                        // hasShare false, no right text and color #000000.
                        if (json.has("hiddenMenu")) {
                            val leftIconVisible = if (json.has("hiddenMenu")) json.getBoolean("hiddenMenu") else true
                            val rightIconVisible = if (json.has("hasShare")) json.getBoolean("hasShare") else false
                            val hasPoster = if (json.has("hasPoster")) json.getBoolean("hasPoster") else false
                            val showRightText = if (json.has("showRightText")) json.getBoolean("showRightText") else false
                            val rightText = if (json.has("rightText")) json.getString("rightText") else ""
                            val rightTextColor = if (json.has("rightTextColor")) json.getString("rightTextColor") else "#000000"
                            // The first argument is the negation of hiddenMenu, so hiddenMenu true
                            // passes false.
                            view.setRightMenu(!leftIconVisible, rightIconVisible, hasPoster, showRightText, rightTextColor, rightText)
                        }
                        // showExit is checked independently of hiddenMenu, so a payload may set
                        // either one or both.
                        if (json.has("showExit")) {
                            view.setExitVisible(json.getBoolean("showExit"))
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            30 -> {
                try {
                    if (msg.obj is String) {
                        val obj = URLDecoder.decode(msg.obj as String, "utf-8")
                        val gson = Gson()
                        // Gson maps the decoded JSON onto ActiveInfoBean, and the result is posted
                        // on the default EventBus to every subscriber registered for that type; a
                        // new Gson is built for each message.
                        val tmsg = gson.fromJson(obj, ActiveInfoBean::class.java)
                        EventBus.getDefault().post(tmsg)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            else -> super.onMessage(msg)
        }
    }

    /** 角标业务码 Native 执行。 */
    @Throws(JSONException::class)
    fun handleBadgeAction(paramsJson: String) {
        // The payload is decoded and parsed first; a missing action key returns at once, and an
        // unrecognised action value matches no branch and does nothing.
        val jo = JSONObject(URLDecoder.decode(paramsJson, "utf-8"))
        if (!jo.has("action")) return
        when (jo.getString("action")) {
            "badgePoster" -> {
                // config is the nested config object serialized back to a string; it is empty when
                // the key is absent or its value is not a JSON object, because optJSONObject
                // returns null then.
                val config = if (jo.has("config")) jo.optJSONObject("config")?.toString() ?: "" else ""
                // The ActivityNavigator service is looked up through DRouter on every call, and
                // the ?. call skips navigation when none is returned; an activity that is not a
                // FragmentActivity throws ClassCastException here.
                DRouter.build(ActivityNavigator::class.java).getService()
                    ?.navigateWithData((activity as FragmentActivity), config)
            }
            "badgeLimit" -> DRouter.build(ActivityNavigator::class.java).getService()
                ?.navigate(activity as FragmentActivity)
        }
    }

    @Throws(JSONException::class)
    fun handleNavAction(paramsJson: String) {
        val jo = JSONObject(URLDecoder.decode(paramsJson, "utf-8"))
        // Returns from the method when action is absent; unknown action names fall through the
        // when with no effect.
        val action = if (jo.has("action")) jo.getString("action") else return
        when (action) {
            "setNavStyle" -> {
                val bgColor = jo.optString("bgColor")
                val textColor = jo.optString("textColor")
                // optDouble gives NaN when alpha is missing or not numeric, and optString gives an
                // empty string for missing colors, so those are the values setNavStyle then
                // receives.
                val alpha = jo.optDouble("alpha")
                view.setNavStyle(bgColor, textColor, alpha)
            }
            "goLogin" -> view.setFlashEnabled(if (jo.has("refreshWebview")) jo.getBoolean("refreshWebview") else true)
            "closeWebView" -> view.onCloseState(if (jo.has("isClose")) jo.getBoolean("isClose") else true)
            "showNativeTitleBar" -> view.setTitleBarVisible(
                if (jo.has("show")) jo.getBoolean("show") else true,
                if (jo.has("backIvColor")) jo.getString("backIvColor") else "",
            )
            "showBackIcon" -> view.setNavBackColor(
                if (jo.has("show")) jo.getBoolean("show") else true,
                if (jo.has("backIvColor")) jo.getString("backIvColor") else "",
            )
            "previewModel" -> {
                // Only modelId, name, modelCover, modelColor and fileKey are read; the fourth
                // constructor argument is always null, and a missing modelColor becomes 0.
                if (jo.has("modelObject")) {
                    val modelObject = jo.getJSONObject("modelObject")
                    val info = SimpleModelInfo<SimpleUserInfo>(
                        modelObject.optString("modelId"),
                        modelObject.optString("name"),
                        modelObject.optString("modelCover"),
                        null,
                        modelColor = modelObject.optInt("modelColor"),
                        fileKey = modelObject.optString("fileKey"),
                    )
                    view.showModelInfo(info)
                }
            }
            "addNetDevice" -> view.sendJsonData(jo.optString("modelObject").toString())
            "goPayment" -> {
                // Nothing happens without an order object; missing fields inside it become empty
                // strings, or 0 for orderType.
                if (jo.has("order")) {
                    val orderJson = jo.getJSONObject("order")
                    view.createOrder(
                        orderJson.optString("orderId"),
                        orderJson.optString("totalPrice"),
                        orderJson.optString("userId"),
                        orderJson.optInt("orderType"),
                    )
                }
            }
            "previewImages" -> {
                if (jo.has("images")) {
                    val mArray = jo.getJSONArray("images")
                    val size = mArray.length()
                    val mList = ArrayList<String>()
                    for (i in 0 until size) mList.add(mArray.getString(i))
                    // An out-of-range index resets to 0, so index 5 with three images gives 0, and
                    // so does -1; an empty images array yields an empty list with index 0.
                    var index = if (jo.has("index")) jo.getInt("index") else 0
                    if (index < 0 || index >= size) index = 0
                    view.previewImages(mList, index)
                }
            }
        }
    }

    @Throws(JSONException::class)
    fun handleRecordAction(paramsJson: String) {
        val jo = JSONObject(URLDecoder.decode(paramsJson, "utf-8"))
        // Uses the same decode-and-dispatch pattern as handleNavAction; missing string fields
        // reach the view as empty strings via optString.
        val action = if (jo.has("action")) jo.getString("action") else return
        when (action) {
            "recordStatus" -> view.saveRecord(jo.optString("recordStr"))
            "orderAgain" -> view.updateData(jo.optString("orderObject"))
            "findServicePrint" -> view.openDesignPage(jo.optString("service"))
        }
    }
}
