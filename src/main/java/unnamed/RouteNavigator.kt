package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.PopupWindow

import java.io.Serializable

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.didi.drouter.api.DRouter
import com.didi.drouter.api.Extend
import com.didi.drouter.router.Request
import com.rentetia.account.model.BindEmailFrom
import com.rentetia.account.model.UserInfoBean
import com.rentetia.cloudslice.model.bean.BaseSimpleGCodeBean
import com.rentetia.libutils.LogUtils
import com.rentetia.baselibrary.common.HomeTabIndex
import com.rentetia.modulemodel.module.modeldetail.ModelInfoActivity
import com.rentetia.sdprinter.flutter.AndroidFlutterFragment

/**
 * 路由跳转: builds the DRouter request of each page and starts it from an Activity, Fragment, View or Context.
 */
object RouteNavigator {

    @JvmStatic
    val instance: RouteNavigator get() = this

    /** Callers reach the same navigator as WebNavigator.RouterNavigator. */
    @JvmStatic
    val RouterNavigator: RouteNavigator get() = this

    private const val KEY_WEB_URL = "key_web_url"
    private const val KEY_WEB_TITLE = "key_web_title"

    private var enabled = true

    /** Turns routing of links on or off (the web view turns it off while it handles links itself). */
    fun setEnabled(value: Boolean) {
        enabled = value
    }

    fun isEnabled(): Boolean = enabled

    private fun contextOf(host: Any?): Context? = when (host) {
        is Fragment -> host.context
        is Context -> host
        is View -> host.context
        is PopupWindow -> host.contentView?.context
        else -> null
    }

    /**
     * Starts [request] from [host]. A [requestCode] >= 0 returns the page's result to the host's onActivityResult;
     * [requestLogin] opens the login page instead when nobody is logged in.
     */
    @JvmStatic
    @JvmOverloads
    fun navigate(host: Any?, request: Request, requestCode: Int = -1, requestLogin: Boolean = false) {
        if (requestLogin && !LoginManager.checkLogin(host, requestCode)) return
        val context = contextOf(host) ?: return LogUtils.w("RouteNavigator: no context for ${request.uri}")
        when {
            requestCode < 0 -> request.start(context)
            host is Fragment -> request.start(context, FragmentResultCallback(host, requestCode))
            else -> {
                request.putExtra(Extend.START_ACTIVITY_REQUEST_CODE, requestCode)
                request.start(context)
            }
        }
    }

    @JvmStatic
    fun navigateForResult(host: Any?, request: Request, requestCode: Int) = navigate(host, request, requestCode)

    @JvmStatic
    @JvmOverloads
    fun routeWithLogin(host: Any?, request: Request, requestCode: Int = -1, requestLogin: Boolean = true) =
        navigate(host, request, requestCode, requestLogin)

    fun route(host: Any?, request: Request, requestCode: Int, requestLogin: Boolean) =
        navigate(host, request, requestCode, requestLogin)

    fun openRoute(host: Any?, request: Request, requestCode: Int) = navigate(host, request, requestCode)

    fun openRouteRequest(host: Any?, request: Request, requestCode: Int) = navigate(host, request, requestCode)

    fun openRoute(host: Any?, path: String, params: Map<String, Any?>) = navigate(host, path, params)

    /** Opens [path] with [params] as string extras. */
    fun navigate(host: Any?, path: String, params: Map<String, Any?>) {
        val bundle = Bundle()
        params.forEach { (k, v) -> bundle.putString(k, v?.toString()) }
        navigate(host, DRouter.build(path).putExtras(bundle))
    }

    /** A web link (http/https) opens in the app's web page, any other uri goes to the page its link names (JumpRouter). */
    @JvmStatic
    fun routeUri(host: Any?, title: String, uri: Uri, requestCode: Int) {
        if (!enabled) return
        if (uri.scheme == "http" || uri.scheme == "https") {
            openWebPage(host, title, uri.toString(), requestCode)
        } else if (uri.toString().isNotEmpty()) {
            JumpRouter.jumpByUri(host ?: return, uri, requestCode)
        }
    }

    @JvmStatic
    fun openWebPage(host: Any?, title: String, url: String, requestCode: Int) {
        val bundle = Bundle().apply {
            putString(KEY_WEB_URL, url)
            putString(KEY_WEB_TITLE, title)
        }
        navigate(host, DRouter.build("/h5/all").putExtras(bundle), requestCode)
    }

    @JvmStatic
    fun openWebPage(host: Any?, title: String, uri: Uri, requestCode: Int) = openWebPage(host, title, uri.toString(), requestCode)

    /** The url and title come in [params] ("url", "title"); the other entries go to the page as extras. */
    fun openWebPage(host: Any?, title: String, params: Map<String, Any>, requestCode: Int) {
        val bundle = Bundle()
        params.forEach { (k, v) -> bundle.putString(k, v.toString()) }
        bundle.putString(KEY_WEB_URL, params["url"]?.toString() ?: "")
        bundle.putString(KEY_WEB_TITLE, params["title"]?.toString() ?: title)
        navigate(host, DRouter.build("/h5/all").putExtras(bundle), requestCode)
    }

    /** Url first, then title: the plain web page (/web/common). */
    fun openWebPage(host: Any?, url: String, title: String) {
        val bundle = Bundle().apply {
            putString(KEY_WEB_URL, url)
            putString(KEY_WEB_TITLE, title)
        }
        navigate(host, DRouter.build("/web/common").putExtras(bundle))
    }

    fun openWebLink(host: Any?, title: String, url: String, requestCode: Int) = openWebPage(host, title, url, requestCode)

    fun openWeb(host: Any?, url: String, title: String) = openWebPage(host, url, title)

    fun openWeb(host: Any?, title: String, url: String, requestCode: Int) = openWebPage(host, title, url, requestCode)

    fun openWebUri(host: Any?, title: String, uri: Uri, requestCode: Int) = openWebPage(host, title, uri, requestCode)

    /** Opens [url] in the system browser. */
    fun openUrlInBrowser(host: Any?, url: String, title: String) {
        val context = contextOf(host) ?: return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        runCatching { context.startActivity(intent) }.onFailure { LogUtils.w("no browser for $url ($title)") }
    }

    /** The model detail page (ModelInfoActivity reads "aRouterModelId", "fromPageCode" and the comment to open, "aRouterComment"). */
    @JvmStatic
    @JvmOverloads
    fun openModelDetail(context: Any?, modelId: String, requestCode: Int = -1, fromType: Int = -1, recReqId: String = "", threeMfId: String = "", comment: Serializable? = null) {
        val ctx = contextOf(context) ?: return
        val intent = Intent(ctx, ModelInfoActivity::class.java).apply {
            putExtra("aRouterModelId", modelId)
            putExtra("fromPageCode", fromType)
            putExtra("recReqId", recReqId)
            putExtra("threeMfId", threeMfId)
            comment?.let { putExtra("aRouterComment", it) }
        }
        when {
            requestCode >= 0 && context is Fragment -> context.startActivityForResult(intent, requestCode)
            requestCode >= 0 && context is Activity -> context.startActivityForResult(intent, requestCode)
            else -> {
                if (ctx !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                ctx.startActivity(intent)
            }
        }
    }

    fun openModelDetail(context: Any?, modelId: String, isImage3d: Boolean, requestCode: Int, fromType: Int) =
        openModelDetail(context, modelId, requestCode, fromType)

    fun openModelDetail(context: Any?, modelId: String, requestCode: Int, fromType: Int, comment: Any?, fileId: String?) =
        openModelDetail(context, modelId, requestCode, fromType, comment = comment as? Serializable)

    fun openModelDetail(context: Any?, model: com.rentetia.model.bean.SimpleModelInfo<*>, requestCode: Int = -1, fromWeb: Boolean = false) =
        openModelDetail(context, model.id, requestCode)

    fun toModelDetail(context: Any?, modelId: String, requestCode: Int = -1, fromType: Int = -1, recReqId: String = "", threeMfId: String = "") =
        openModelDetail(context, modelId, requestCode, fromType, recReqId, threeMfId)

    /** Main page on tab [tabIndex] (MainHomeActivity reads "tabIndex"); [extras] go to the tab ("tabExtraData"). */
    @JvmOverloads
    fun openHomeTab(host: Any?, tabIndex: Int, extras: Bundle? = null) {
        val bundle = Bundle().apply { putInt("tabIndex", tabIndex); putBundle("tabExtraData", extras) }
        navigate(host, DRouter.build("/main/home").putExtras(bundle))
    }

    /** The user's zone (IZoneActivity reads "aRouterUserInfo"). */
    @JvmOverloads
    fun openUserHome(host: Any?, userId: String, requestCode: Int = -1) {
        val bundle = Bundle().apply { putSerializable("aRouterUserInfo", UserInfoBean(userId = userId.toLongOrNull() ?: 0L)) }
        navigate(host, DRouter.build("/user/zone").putExtras(bundle), requestCode)
    }

    @JvmOverloads
    fun openUserProfile(host: Any?, userId: String, requestCode: Int = -1) = openUserHome(host, userId, requestCode)

    /** Print history listing the prints in state [printState] (its printed list reads "filterStatus" of "tabExtraData"). */
    fun openPrintRecordList(host: Any?, printState: Int, requestCode: Int) {
        navigate(host, DRouter.build("/print/history/list").putExtra("tabExtraData", bundleOf("filterStatus" to printState)), requestCode)
    }

    /** The feedback page, with [source] as where it was opened from ("/aide/feedback" reads "source"). */
    fun canOpenFeedback(host: Any?, source: String) {
        navigate(host, DRouter.build("/aide/feedback").putExtras(Bundle().apply { putString("source", source) }), -1, true)
    }

    /** Post detail ("/group/detail"). */
    fun openPostDetail(host: Any?, post: com.rentetia.group.model.SimplePostInfo<*>, startForResultCode: Int = -1, from: String = "", itPos: Int = 0, eventKey: String = "") {
        val bundle = Bundle().apply {
            (post as? Serializable)?.let { putSerializable("postInfo", it) }
            putInt("fromPage", itPos)
            putString("sensorType", from.ifEmpty { eventKey })
        }
        navigate(host, DRouter.build("/group/detail").putExtras(bundle), startForResultCode)
    }

    /** Bind email ("/account/bind/emailOverseas" reads "from"). */
    @JvmOverloads
    fun openBindEmail(host: Any?, from: BindEmailFrom, requestCode: Int, requestLogin: Boolean = true) {
        navigate(host, DRouter.build("/account/bind/emailOverseas").putExtras(Bundle().apply { putSerializable("from", from) }), requestCode, requestLogin)
    }

    // ---- Building blocks of the pages below ----

    @JvmStatic
    fun build(path: String): Request = DRouter.build(path)

    /** Opens [path] with [extras]. */
    private fun go(host: Any?, path: String, requestCode: Int = -1, vararg extras: Pair<String, Any?>, login: Boolean = false) =
        navigate(host, DRouter.build(path).putExtras(bundleOf(*extras)), requestCode, login)

    private fun go(host: Any?, path: String, bundle: Bundle?, requestCode: Int = -1) =
        navigate(host, DRouter.build(path).putExtras(bundle ?: Bundle()), requestCode)

    /** A fragment route, shown in CommonActivity ("arouter_path", its arguments in "bundle"). */
    private fun page(host: Any?, path: String, requestCode: Int, bundle: Bundle) =
        navigate(host, DRouter.build("/common/activity").putExtra("arouter_path", path).putExtra("bundle", bundle), requestCode)

    private fun page(host: Any?, path: String, requestCode: Int, vararg extras: Pair<String, Any?>) =
        page(host, path, requestCode, bundleOf(*extras))

    private fun bundleOfMap(map: Map<String, Any?>?): Bundle = bundleOf(*(map ?: emptyMap()).toList().toTypedArray())

    private fun unknown(name: String, vararg args: Any?) = unknown("$name(${args.joinToString()})")

    // ---- Requests built by the caller ----

    fun startRoute(host: Any?, request: Request, requestCode: Int) = navigate(host, request, requestCode)

    fun startForResult(host: Any?, request: Request, requestCode: Int) = navigate(host, request, requestCode)

    fun navigateWithRequest(host: Any?, request: Request, requestCode: Int) = navigate(host, request, requestCode)

    fun navigationForResult(host: Any?, request: Request, requestCode: Int) = navigate(host, request, requestCode)

    fun openScanWithRequest(host: Any?, request: Request, requestCode: Int) = navigate(host, request, requestCode)

    fun navigation(host: Any?, path: String) = navigate(host, DRouter.build(path))

    fun openRoutePath(host: Any?, path: String, params: Map<String, Any?>, requestCode: Int, requestLogin: Boolean) =
        navigate(host, DRouter.build(path).putExtras(bundleOfMap(params)), requestCode, requestLogin)

    fun openRouterPath(host: Any?, path: String, params: Bundle?, requestCode: Int) = go(host, path, params, requestCode)

    /** The login page, opened from the context of the [request] that needed it. */
    fun navigateToLoginRequest(request: Request) = navigate(request.context, DRouter.build("/account/login"))

    /** Handles [uri] when it is a deep link (a route); false when it is empty or a web address, which the caller opens. */
    @JvmStatic
    fun handleUri(host: Any?, uri: Uri, requestCode: Int): Boolean {
        if (uri.scheme.isNullOrEmpty() || uri.scheme == "http" || uri.scheme == "https") return false
        routeUri(host, "", uri, requestCode)
        return true
    }

    fun handleDeepLink(host: Any?, link: Any?, requestCode: Int): Boolean =
        link != null && handleUri(host, link as? Uri ?: Uri.parse(link.toString()), requestCode)

    /** The model id of a model detail link (its "id" parameter or the last segment of its path). */
    fun extractModelDetailId(uri: Uri): String? =
        uri.getQueryParameter("id") ?: uri.lastPathSegment?.takeIf { uri.path?.contains("model", true) == true }

    /** Runs an action of the web page: [type] is the JumpRouter page type, [params] its parameters. */
    fun handleJsonAction(host: Any, type: Int, params: org.json.JSONObject, countMap: Any?) {
        val map = params.keys().asSequence().associateWith { params.opt(it)?.toString() ?: "" }
        JumpRouter.jump2(host, type, map, -1)
    }

    /** Sets the result of [activity]. */
    fun notifyResult(activity: Activity, resultCode: Int) = activity.setResult(resultCode)

    // ---- Web pages ----

    fun openWebView(host: Any?, title: String, url: String, requestCode: Int) = openWebPage(host, title, url, requestCode)

    fun openWebUrl(host: Any?, title: String, url: String, requestCode: Int) = openWebPage(host, title, url, requestCode)

    fun openSolutionUrl(host: Any?, title: String, url: String, requestCode: Int) = openWebPage(host, title, url, requestCode)

    fun openPath(host: Any?, title: String, url: String, requestCode: Int) = openWebPage(host, title, url, requestCode)

    fun openRouteWithDefaults(host: Any?, title: String, url: String, requestCode: Int) = openWebPage(host, title, url, requestCode)

    /** A web page; [backSteps] pages of its history close it on back ("/h5/all" reads "key_web_url", "key_web_title"). */
    fun openPage(host: Any?, title: String, url: String, backSteps: Int = 0) = openWebPage(host, title, url, -1)

    /** The video playback page with its device ("/video/back" reads "boxInfo", "action"). */
    fun openPage(host: Any?, bundle: Bundle) = go(host, "/video/back", bundle)

    /** The web page's design data (no page for it in the app). */
    fun openPage(host: Any?, requestCode: Int, data: String? = null, pickUrl: String? = null) = unknown("openPage", data, pickUrl)

    /** The web page with a json [body] to post ("/h5/all" reads "data", "dataType", and the task's "ruleId", "targetId"). */
    fun openH5Page(host: Any?, title: String, url: String, requestCode: Int, body: String?, dataType: String?, ruleId: Int = 0, targetId: String? = null) =
        go(host, "/h5/all", requestCode, KEY_WEB_URL to url, KEY_WEB_TITLE to title, "data" to body, "dataType" to dataType, "ruleId" to ruleId, "targetId" to targetId)

    fun openArticle(host: Any?, slug: String, title: String, params: Any?, requestCode: Int) = unknown("openArticle", slug)

    fun openProtocol(host: Any?, from: String) = unknown("openProtocol", from)

    // ---- Main page ----

    /** The main page, with the extras the app was started with. */
    fun openMainPage(host: Any?, extras: Bundle?) = go(host, "/main/home", extras)

    fun openMain(host: Any?) = go(host, "/main/home", null)

    fun backToHome(host: Any?) = openMain(host)

    /** The "homeFlag" extra of the page's intent (1: the page was opened from home); 0 when absent. */
    fun getHomeFlag(host: Any?): Long = (host as? android.app.Activity)?.intent?.getLongExtra("homeFlag", 0L) ?: 0L

    fun openHomeDefault(host: Any?, requestCode: Int) = go(host, "/main/home", null, requestCode)

    fun openMainTab(host: Any?, tabIndex: Int) = openHomeTab(host, tabIndex)

    /** Main page on [tabIndex]; [bundle] goes to the tab ("tabExtraData"). */
    fun openRouteBundle(host: Any?, tabIndex: Int, bundle: Bundle) = go(host, "/main/home", -1, "tabIndex" to tabIndex, "tabExtraData" to bundle)

    /** The main page without switching its tab ("noTab"). */
    fun openNoTab(host: Any?) = go(host, "/main/home", -1, "noTab" to true)

    /** The mall's home page, as link 96 opens it. */
    fun openMall(host: Any?, requestCode: Int) = openWebLink(host, "", AppConfig3.getMallUrl(true), requestCode)

    fun openDiscoverPage(host: Any?, requestCode: Int) = openHomeTab(host, HomeTabIndex.TAB_COMMUNITY.index)

    fun openMainLog(host: Any?, pageFrom: Int) = go(host, "/main/log", -1, "pageFrom" to pageFrom)

    fun openSetting(host: Any?) = go(host, "aide/privacySetting")

    fun startExternalLink(host: Any?, requestCode: Int) = unknown("startExternalLink")

    // ---- Flutter pages ("/main/flutter" and AndroidFlutterFragment read "extra_route", "extra_route_params") ----

    private fun flutterArgs(params: Map<String, Any?>?, route: String) =
        bundleOf("extra_route" to route, "extra_route_params" to HashMap(params ?: emptyMap()))

    fun openFlutterFragment(context: Context, params: Any?, route: String, renderMode: String? = null): Fragment =
        AndroidFlutterFragment().apply {
            arguments = flutterArgs((params as? Map<*, *>)?.mapKeys { it.key.toString() }, route)
            (params as? Bundle)?.let { arguments!!.putAll(it) }
        }

    fun createFlutterFragment(context: Context, params: Map<String, Any?>?, route: String): Fragment = openFlutterFragment(context, params, route)

    fun createPageFragment(context: Context, params: Map<String, Any?>?, route: String): Fragment = openFlutterFragment(context, params, route)

    fun open(context: Context, params: Map<String, Any?>?, route: String, renderMode: String): Fragment = openFlutterFragment(context, params, route, renderMode)

    fun openDtcHome(host: Any?, requestCode: Int) = go(host, "/main/flutter", flutterArgs(null, "/dtcHomePage"), requestCode)

    // ---- Pages with no screen in the app: they log and open nothing ----

    fun openVipHome(host: Any?, params: Map<String, Any?>?, requestCode: Int = -1, type: String = "") = unknown("openVipHome", type)

    fun openVipPage(host: Any?, params: Map<String, Any?>?, requestCode: Int = -1, fromWhere: String = "", referFrom: String = "") =
        unknown("openVipPage", fromWhere, referFrom)

    fun openMemberCenter(host: Any?, params: Map<String, Any?>?, requestCode: Int = -1, source: String = "") = unknown("openMemberCenter", source)

    fun toMemberCenter(host: Any?, params: Map<String, Any?>?, requestCode: Int = -1, from: String = "") = unknown("toMemberCenter", from)

    fun openMembership(host: Any?, params: Map<String, Any?>?, requestCode: Int, from: String) = unknown("openMembership", from)

    fun openMembershipPage(host: Any?, requestCode: Int) = unknown("openMembershipPage")

    fun openVipList(host: Any?, requestCode: Int) = go(host, "/model/vipList", null, requestCode)

    fun openPrivilegePage(host: Any?, requestCode: Int) = unknown("openPrivilegePage")

    fun showPrivilegeDialog(host: Any?, printType: Any?, requestCode: Int) = unknown("showPrivilegeDialog", printType)

    fun openBuySpace(host: Any?, from: String) = unknown("openBuySpace", from)

    fun toBuySpacePage(host: Any?, from: String) = openBuySpace(host, from)

    fun openPointsShop(host: Any?, from: String) = unknown("openPointsShop", from)

    fun openBillDefault(host: Any?, params: Map<String, Any?>?, requestCode: Int) = unknown("openBillDefault", params)

    fun openBillList(host: Any?, requestCode: Int, billType: Any?, source: String, contentType: Any?) = unknown("openBillList", billType, contentType)

    fun openWalletCoupons(host: Any?, params: Map<String, Any?>?, requestCode: Int) = unknown("openWalletCoupons", params)

    fun toWithdrawDetail(host: Any?, withdrawId: String, requestCode: Int) = unknown("toWithdrawDetail", withdrawId)

    fun toPrinterDetail(host: Any?, printerId: String, requestCode: Int, fromType: Int) = unknown("toPrinterDetail", printerId)

    fun openExchangeRecord(host: Any?, params: Map<String, Any?>?, requestCode: Int) = unknown("openExchangeRecord", params)

    fun openLottery(host: Any?, requestCode: Int, channel: String, params: Map<String, String>) = unknown("openLottery", channel)

    fun openTaskCenterPage(host: Any?, params: Map<String, Any?>?) = unknown("openTaskCenterPage")

    /** The medal award page ("/exp/medal/award" fetches the medal of its behaviour id when handed none). */
    fun openMedal(host: Any?, params: Map<String, Any?>?) = go(host, "/exp/medal/award", bundleOfMap(params))

    fun showTaskDialog(host: Any?, scene: Any?, taskId: Any?) = unknown("showTaskDialog", scene, taskId)

    fun showActivityDialog() = unknown("showActivityDialog")

    fun openPurchasePage(host: Any?, params: Map<String, Any?>?) = unknown("openPurchasePage", params)

    fun openTimesList(host: Any?, requestCode: Int) = unknown("openTimesList")

    fun openCrealityAppWithFlags(type: Int, paramsJson: String) = unknown("openCrealityAppWithFlags", type)

    fun openCloudLinkModel(host: Any?, id: String, requestCode: Int = -1) = unknown("openCloudLinkModel", id)

    fun openCloudLinkWithMap(host: Any?, params: Map<String, Any?>?, requestCode: Int) = unknown("openCloudLinkWithMap", params)

    fun openCloudLinkFallback(host: Any?, requestCode: Int, a: Int, b: Int, device: Any?, c: Any?, error: Any?) = unknown("openCloudLinkFallback", device, error)

    /** The web page [url] (the other arguments describe the printer it is about). */
    fun openWebPage(host: Any?, requestCode: Int, a: Int, b: Int, device: Any?, c: Any?, url: String) = openWebPage(host, "", url, requestCode)

    fun openCloudLinkEighty(host: Any?, params: Map<String, Any?>?, requestCode: Int) = unknown("openCloudLinkEighty", params)

    fun openCloudLinkParams(host: Any?, params: Map<String, Any?>?, requestCode: Int) = unknown("openCloudLinkParams", params)

    fun openCloudLinkDefault(host: Any?, requestCode: Int) = unknown("openCloudLinkDefault")

    fun openCloudLinkSource(host: Any?, source: String, requestCode: Int) = unknown("openCloudLinkSource", source)

    fun openCloudLinkSeven(host: Any?, requestCode: Int) = unknown("openCloudLinkSeven")

    fun openCloudLinkFrom(host: Any?, fromType: Any?, requestCode: Int) = unknown("openCloudLinkFrom", fromType)

    fun openCloudLinkRewards(host: Any?, params: Map<String, Any?>?, requestCode: Int) = unknown("openCloudLinkRewards", params)

    fun openCloudMain(host: Any?, requestCode: Int = -1) = unknown("openCloudMain")

    fun openCloudCenter(host: Any?, requestCode: Int = -1) = unknown("openCloudCenter")

    fun openCloudClass(host: Any?, id: String, requestCode: Int) = unknown("openCloudClass", id)

    fun openCloudClassHome(host: Any?, id: String) = unknown("openCloudClassHome", id)

    fun openDeviceLinkWithType(host: Any?, requestCode: Int, type: Int, objType: Int, params: String? = null, depositParamData: String? = null) =
        unknown("openDeviceLinkWithType", type, objType)

    fun openModelLink(host: Any?, id: String, requestCode: Int) = unknown("openModelLink", id)

    fun openGuidePage(host: Any?, requestCode: Int) = unknown("openGuidePage")

    fun openTypeList(host: Any?, requestCode: Int) = unknown("openTypeList")

    fun openProManager(host: Any?) = unknown("openProManager")

    fun openDiscountManager(host: Any?, requestCode: Int) = unknown("openDiscountManager")

    fun toDiscountModelList(host: Any?, params: Map<String, Any?>?) = unknown("toDiscountModelList", params)

    fun openCouponGoodsForResult(host: Any?, params: Map<String, Any?>?, requestCode: Int) = unknown("openCouponGoodsForResult", params)

    fun openModelFetch(host: Any?, params: Map<String, Any?>?) = unknown("openModelFetch", params)

    fun openDeliveryAddress(host: Any?, params: Map<String, Any?>?, requestCode: Int) = unknown("openDeliveryAddress", params)

    fun openFilamentEdit(host: Any?, params: Map<String, Any?>?, requestCode: Int) = unknown("openFilamentEdit", params)

    fun openCfsFeedPage(host: Any?, params: Any?, requestCode: Int) = unknown("openCfsFeedPage", params)

    fun openPrinterShare(host: Any?, requestCode: Int, printerJson: String) = unknown("openPrinterShare")

    fun sendDeviceInfo(host: Any?, state: Any?, addTime: Any?, name: Any?, iotId: String, deviceName: Any?, printerModel: Any?, printerState: Any?) =
        unknown("sendDeviceInfo", name, deviceName)

    fun openImChat(activity: Any?, title: String?, cxyUserId: String, userFaceUrl: String?, targetRelationship: Int) = unknown("openImChat", cxyUserId)

    fun openEdit3mf(host: Any?, requestCode: Int, bean: Any?) = go(host, "/model/edit3mf", requestCode, "bean" to bean)

    // ---- Account and user ----

    fun toBindEmail(host: Any?, from: BindEmailFrom, requestCode: Int, requestLogin: Boolean) = openBindEmail(host, from, requestCode, requestLogin)

    fun openBindAccount(host: Any?, requestCode: Int) = page(host, "/account/bindaccount", requestCode)

    fun openAccountSetting(host: Any?, requestCode: Int) = go(host, "aide/privacySetting", null, requestCode)

    fun openPaySafe(host: Any?) = go(host, "/account/pay/safe")

    fun openBecomeModeler(host: Any?) = go(host, "/user/becomeModeler")

    /** The profile page; [isFirst] (a link's "setBirthDay") opens its birthday picker ("/user/edit" reads "setBirthDay"). */
    fun openUserEdit(host: Any?, isFirst: Any?, requestCode: Int) = go(host, "/user/edit", requestCode, "setBirthDay" to (isFirst?.toString() == "1" || isFirst == true))

    fun openUserOrder(host: Any?, requestCode: Int) = go(host, "/user/order", null, requestCode)

    fun openUserPage(host: Any?, userId: String, requestCode: Int = -1) = openUserHome(host, userId, requestCode)

    fun openUserDetail(host: Any?, userId: String) = openUserHome(host, userId)

    /** A commenter's zone: the comment lists' avatar, name and @ taps (FollowNavigator.openChatWithUser). */
    fun openChat(host: Any?, userId: String) = openUserHome(host, userId)

    /** The zone of [user] (either SimpleUserInfo). */
    fun openUserProfile(host: Any?, user: Any?) = when (user) {
        is com.rentetia.baselibrary.model.bean.SimpleUserInfo -> openUserHome(host, user.userId.toString())
        is com.rentetia.account.model.SimpleUserInfo -> openUserHome(host, user.userId.toString())
        else -> unknown("openUserProfile", user)
    }

    fun openUser(host: Any?, userId: String, requestCode: Int = -1) = openUserHome(host, userId, requestCode)

    /** The user's zone on [tab] ("/user/zone" reads "tabIndex"). */
    fun openHomePage(host: Any?, userId: String, tab: String, requestCode: Int) {
        val user = UserInfoBean(userId = userId.toLongOrNull() ?: 0L)
        go(host, "/user/zone", requestCode, "aRouterUserInfo" to user, "tabIndex" to tab.ifEmpty { null })
    }

    fun openFansList(host: Any?, requestCode: Int) = page(host, "/msg/fans/list", requestCode)

    /** The user's QR code ("/scan/showMineCode" reads "qrCode", "userInfo"). */
    fun openShowMineCode(host: Any?, qrCode: String, userInfo: Any?, requestCode: Int = -1) = go(host, "/scan/showMineCode", requestCode, "qrCode" to qrCode, "userInfo" to userInfo)

    fun openUserQrCode(host: Any?, qrCode: String, userInfo: Any?) = openShowMineCode(host, qrCode, userInfo)

    fun openFollowTask(host: Any?, requestCode: Int, taskId: String) = page(host, "/follow/task", requestCode, "taskRuleId" to taskId)

    // ---- Messages ----

    fun openSystemMessages(host: Any?, requestCode: Int) = page(host, "/msg/system/list", requestCode)

    fun openCommentList(host: Any?, requestCode: Int) = page(host, "/msg/comment/list", requestCode)

    fun openShareMessage(host: Any?, requestCode: Int) = page(host, "/msg/share", requestCode)

    fun openAtMessages(host: Any?, requestCode: Int) = page(host, "/msg/at", requestCode)

    /** The message list of [tab] ("/msg/system/list" reads "msgType"). */
    fun openMessagePage(host: Any?, tab: Any?, requestCode: Int) = page(host, "/msg/system/list", requestCode, "msgType" to tab)

    // ---- Community: posts, groups, tags ----

    /** Post detail ("/group/detail" reads "postInfo", "fromPage", "isComment", "sensorType"). */
    fun openGroupDetail(host: Any?, post: com.rentetia.group.model.SimplePostInfo<out com.rentetia.entity.UEntity>, requestCode: Int, fromPage: Int = 0, isComment: Boolean = false, sensorType: String? = null) =
        go(host, "/group/detail", requestCode, "postInfo" to post, "fromPage" to fromPage, "isComment" to isComment, "sensorType" to sensorType)

    /** The activity page of a group (a web page). */
    fun openGroupDetail(host: Any?, title: String, url: String, requestCode: Int) = openWebPage(host, title, url, requestCode)

    /** The model group [groupId]: the model detail page. */
    fun openGroupDetail(host: Any?, groupId: String, isImage3d: Boolean, requestCode: Int, fromType: Int) =
        openModelDetail(host, groupId, requestCode, fromType)

    fun openPost(host: Any?, post: com.rentetia.group.model.SimplePostInfo<out com.rentetia.entity.UEntity>, requestCode: Int = -1, fromType: Int = 0, openType: String? = null) =
        openGroupDetail(host, post, requestCode, fromType, false, openType)

    fun openSimplePost(host: Any?, post: Any?, source: Int) = go(host, "/group/detail", -1, "postInfo" to post, "fromPage" to source)

    fun openNetworkTutorial(host: Any?, post: Any?, preTypeId: Int) = openSimplePost(host, post, preTypeId)

    fun startPostDetail(host: Any?, id: String, isShowCommentDialog: Boolean, requestCode: Int, fromType: Int) =
        openGroupDetail(host, com.rentetia.group.model.SimplePostInfo(id), requestCode, fromType, isShowCommentDialog)

    /** A post by id; [objId] is the post as json, when the link has it ("/group/detail" reads "postInfo"). */
    fun openPostDetail(host: Any?, id: String, isComment: Boolean, requestCode: Int, fromPage: Int, objId: String? = null) =
        startPostDetail(host, id, isComment, requestCode, fromPage)

    fun openContentDetail(host: Any?, id: String, requestCode: Int = -1) =
        openGroupDetail(host, com.rentetia.group.model.SimplePostInfo(id), requestCode)

    /** A group by id. */
    fun openGroup(host: Any?, id: String, requestCode: Int) = openGroupIndex(host, id, requestCode)

    /** A tag's page ("/group/tagDetail" reads "key_tag_info", "index"). */
    fun openTagDetail(host: Any?, tag: Any?, index: Int, requestCode: Int = -1) = go(host, "/group/tagDetail", requestCode, "key_tag_info" to tag, "index" to index)

    fun startTagDetail(host: Any?, tag: Any?, index: Int) = openTagDetail(host, tag, index)

    /** Posts of a tag ("/group/tag" reads "key_tag_info"). */
    fun openTagPage(host: Any?, tagId: String, tagName: String, fromType: Int, requestCode: Int, login: Boolean) =
        go(host, "/group/tag", requestCode, "key_tag_info" to com.rentetia.m.group.model.PostTagInfoBean(tagName, tagId, "", "", 0, ""), login = login)

    fun openGroupFeed(host: Any?, tagId: String, tagName: String, fromType: Int, requestCode: Int, login: Boolean) =
        openTagPage(host, tagId, tagName, fromType, requestCode, login)

    fun openPostList(host: Any?, info: Any?, type: Int, from: String) = go(host, "/group/tag", -1, "key_tag_info" to info)

    /** Search in a group ("/group/search" reads "key_common_circle_id"). */
    fun openGroupSearch(host: Any?, circleId: String, requestCode: Int) = go(host, "/group/search", requestCode, "key_common_circle_id" to circleId)

    fun openGroupFind(host: Any?, requestCode: Int) = go(host, "/group/find", null, requestCode)

    /** A group ("/group/index", "/group/info" read "key_params_group_index"). */
    fun openGroupIndex(host: Any?, id: String, requestCode: Int) = go(host, "/group/index", requestCode, "key_params_group_index" to id)

    fun openGroupInfo(host: Any?, id: String, requestCode: Int) = go(host, "/group/info", requestCode, "key_params_group_index" to id)

    fun openGroupCreate(host: Any?, requestCode: Int) = go(host, "/group/create", null, requestCode)

    fun openMyCircle(host: Any?, userId: String, tab: Any?, login: Boolean, requestCode: Int) =
        go(host, "/group/myCircle", requestCode, "tabIndex" to (tab?.toString()?.toIntOrNull() ?: 0), login = login)

    fun openCompilationList(host: Any?, requestCode: Int, userId: String) = page(host, "/anthology/list", requestCode, "userId" to userId.toLongOrNull())

    fun openAnthologyDetail(host: Any?, requestCode: Int, id: String) = go(host, "/anthology/detail", requestCode, "id" to id)

    fun openQaDetail(host: Any?, questionId: String, searchId: String, fromType: Any?, requestCode: Int) =
        go(host, "/group/qadetail", requestCode, "questionId" to questionId, "searchId" to searchId)

    fun openImageShare(host: Any?, requestCode: Int) = go(host, "/group/long", null, requestCode)

    fun openLocationSearch(host: Any?, requestCode: Int) = go(host, "/location/search", null, requestCode)

    /** The post editor ("/group/long" reads "id", "activityId", "modelId", "sensorType"). */
    fun openCircleEdit(host: Any?, tagId: String, tagName: String, fromType: Int, requestCode: Int, activityId: String?,
                       sensorType: String? = null, modelId: String? = null, workStint: String? = null) =
        go(host, "/group/long", requestCode, "id" to tagId, "ke_pre" to fromType, "activityId" to activityId, "sensorType" to sensorType, "modelId" to modelId, login = true)

    fun openWorkEdit(host: Any?, tagId: String, tagName: String, fromType: Int, requestCode: Int, activityId: String?, sensorType: String?, modelId: String?) =
        openCircleEdit(host, tagId, tagName, fromType, requestCode, activityId, sensorType, modelId)

    fun openGroupFeedById(host: Any?, editId: String, requestCode: Int) = go(host, "/group/long", requestCode, "id" to editId, login = true)

    fun openWorkEditById(host: Any?, editId: String, requestCode: Int) = openGroupFeedById(host, editId, requestCode)

    fun openGroupFeedFull(fragment: Any?, cvGuid: String, fuGuid: String, sendMakeHome: Int, requestCode: Int, tab: String) =
        go(fragment, "/group/long", requestCode, "ke_pre" to sendMakeHome, "sensorType" to tab, login = true)

    fun toPublish(host: Any?, id: String, name: String, fromType: Int, requestCode: Int, modelSimpleBean: Any? = null, from: String = "", bundle: Bundle? = null) =
        navigate(host, DRouter.build("/group/long").putExtras(bundleOf("data" to com.rentetia.baselibrary.model.bean.CommonBundleBean(id, name, fromType), "modelInfo" to modelSimpleBean, "sensorType" to from)).putExtras(bundle ?: Bundle()), requestCode, true)

    fun openPublish(host: Any?, id: String, name: String, fromType: Int, requestCode: Int, groupModelSimpleBean: Any? = null, from: String = "") =
        toPublish(host, id, name, fromType, requestCode, groupModelSimpleBean, from)

    /** The post and video editor ("/group/feed" reads "data", "draftData" from a draft, "id" to edit a post). */
    fun toPublishPost(context: Any?, id: String, name: String, bottomPointType: Int, requestCode: Int, sensorType: String?) =
        navigate(context, DRouter.build("/group/feed").putExtras(bundleOf("data" to com.rentetia.baselibrary.model.bean.CommonBundleBean(id, name, bottomPointType), "sensorType" to (sensorType ?: ""))), requestCode, true)

    fun toPublishArticle(context: Any?, id: String, name: String, bottomPointType: Int, requestCode: Int, sensorType: String) =
        toPublish(context, id, name, bottomPointType, requestCode, from = sensorType)

    fun startPublish(host: Any?, type: String) =
        if (type == "post") toPublishPost(host, "", "", 0, -1, type) else toPublish(host, "", "", 0, -1, from = type)

    fun openTopicPick(host: Any?, requestCode: Int, topicId: String) = go(host, "/group/pick", requestCode, "id" to topicId)

    fun openActivePick(host: Any?, requestCode: Int, activeId: String, type: Any?) = go(host, "/group/pick", requestCode, "id" to activeId)

    /** Share into the app ("/lib/sharePeople" reads "linkUrl", "title", "content", "imgUrl", "shareType"). */
    fun startInAppShare(host: Any?, url: String?, title: String?, content: String?, imgUrl: String?, shareType: Int, requestCode: Int) =
        go(host, "/lib/sharePeople", requestCode, "linkUrl" to url, "title" to title, "content" to content, "imgUrl" to imgUrl, "shareType" to shareType)

    fun startShare(host: Any?, url: String?, title: String?, content: String?, imgUrl: String?, shareType: Int, requestCode: Int) =
        startInAppShare(host, url, title, content, imgUrl, shareType, requestCode)

    // ---- Search ----

    fun openSearchTab(host: Any?, tab: String, keyword: String, targetId: String, requestCode: Int) =
        go(host, "/app/search", requestCode, "tabIndex" to tab, "keyword" to keyword, "targetId" to targetId)

    fun openSearchNewTab(host: Any?, tab: Int, requestCode: Int) =
        go(host, "/app/search", requestCode, "tabIndex" to com.rentetia.sdprinter.module.search.model.bean.SearchResultTab.values().firstOrNull { it.v == tab }?.label)

    /** The mall entrance (link 40 counts its clicks as such) opens the mall as the Mall tab does. */
    fun openLinkWithTab(host: Any?, tab: Any?, requestCode: Int) = openMall(host, requestCode)

    /** A picture [url] is searched for at once ("/app/search" reads "imageSearchUrl"). */
    fun openSearch(host: Any?, tab: String, keyword: String, targetId: String, requestCode: Int, login: Boolean, url: String?) =
        if (url == null) openSearchTab(host, tab, keyword, targetId, requestCode)
        else go(host, "/app/search", requestCode, "tabIndex" to tab, "keyword" to keyword, "targetId" to targetId, "imageSearchUrl" to url)

    // ---- Models ----

    /** The 3D preview of a model file, its url signed ("/slice/render" reads "modelInfo"; it shows its slice button). */
    fun openModelInfo(host: Any?, model: com.rentetia.model.bean.SimpleModelInfo<*>) = go(host, "/slice/render", -1, "modelInfo" to model)

    fun openModel(host: Any?, model: com.rentetia.model.bean.SimpleModelInfo<*>, isShowComment: Boolean = false) = openModelDetail(host, model.id)

    fun openModel(host: Any?, modelId: String, requestCode: Int) = openModelDetail(host, modelId, requestCode)

    fun openModelPage(host: Any?, modelId: String, requestCode: Int) = openModelDetail(host, modelId, requestCode)

    fun openModelDetailWithId(host: Any?, modelId: String, requestCode: Int = -1, from: Int = -1) = openModelDetail(host, modelId, requestCode, from)

    fun startModelDetail(host: Any?, modelId: String, requestCode: Int, from: Int) = openModelDetail(host, modelId, requestCode, from)

    fun openGroupModel(host: Any?, groupId: String, requestCode: Int, fromType: Int, isShowSliceDialog: Boolean) =
        openModelDetail(host, groupId, requestCode, fromType)

    /**
     * Slicing a model file (its url signed): the slice page, in the mode SliceLaunchService (DRouter's ActivityLauncher)
     * picks; [modelBackTip] closes the preview page that hands its model on, [isShowButton] (a preview with its
     * buttons) tells the slice page to take the scene that preview loaded.
     */
    fun openModelPreview(host: Any?, model: Any?, isShowButton: Boolean = false, modelBackTip: Boolean = false) {
        val launcher = DRouter.build(ActivityLauncher::class.java).getService() ?: return
        launcher.startForResult(host ?: return, -1, bundleOf("modelInfo" to model, "isShowButton" to isShowButton), modelBackTip)
    }

    /** The 3D preview of a model's files that ClassicModelLoader fetched ("/slice/render" with "model_group_preview"). */
    fun openAllPreview(host: Any?, requestCode: Int) = go(host, "/slice/render", requestCode, "model_group_preview" to true)

    /** A downloaded model file to upload as a new model ("/model/create3" reads "modelFile", a file from outside the app). */
    fun openPreviewFile(host: Any?, path: String, requestCode: Int, fileType: Any?, fileName: String?) =
        go(host, "/model/create3", requestCode, "fromType" to com.rentetia.model.bean.ModelCreateSourceEnum.OUT.index,
            "modelFile" to com.rentetia.libdb.bean.ModelFileInfoBean(FileNameUtils.formatFileName(fileName ?: java.io.File(path).name), java.io.File(path).length(), path,
                extension = fileType?.toString() ?: "", absolutePath = path), login = true)

    /** A category's model list ("/model/tabList" reads "categoryId"). */
    fun openCategoryPage(host: Any?, categoryId: String, requestCode: Int) = go(host, "/model/tabList", requestCode, "categoryId" to categoryId)

    fun openModelChange(host: Any?, categoryId: Int, requestCode: Int) = openCategoryPage(host, categoryId.toString(), requestCode)

    /** Models of a tag list ("/model/list" reads "tags", "tagId", and the list's ModelFromType as "listType"). */
    fun openTagModelList(host: Any?, name: String, tags: ArrayList<String>, modelFromType: Any? = null, sensorType: Any? = null, requestCode: Int = -1) =
        page(host, "/model/list", requestCode, "tags" to tags, "tagId" to name, "listType" to modelFromType)

    fun openCouponList(host: Any?, jsonData: String, requestCode: Int) = go(host, "/model/couponList", requestCode, "jsonData" to jsonData)

    fun openSelfModel(host: Any?, fromType: Any?, requestCode: Int = -1) = go(host, "/model/selfModel", null, requestCode)

    fun openMineCollect(host: Any?, requestCode: Int) = go(host, "/model/mine/all", null, requestCode)

    /** The cart ("/model/shoppingCart" reads "id", "modelId"). */
    fun openShoppingCart(host: Any?, from: String, groupId: String? = null, requestCode: Int = -1) =
        go(host, "/model/shoppingCart", requestCode, "id" to groupId, "modelId" to groupId, login = true)

    /** An order ("/model/modelOrderDetail" reads "bean", "orderInfo"). */
    fun openModelOrderDetail(host: Any?, bean: Any?) = page(host, "/model/modelOrderDetail", -1, "bean" to bean)

    fun openOrderDetail(host: Any?, orderId: String, requestCode: Int) = page(host, "/model/modelOrderDetail", requestCode,
        "orderInfo" to com.rentetia.modulemodel.model.bean.ModelOrderInfoBean(orderId = orderId))

    /** The upload page ("/model/create3" reads "fromType", and "activeId", "activityId", "workStint" of an activity). */
    fun toModelCreate(host: Any?, requestCode: Int, tag: Any? = null, source: Int = 0, type: Int = 0) = go(host, "/model/create3", requestCode, "fromType" to source.toString(), login = true)

    fun toCreateModel(host: Any?, requestCode: Int, source: Int = 0, tag: Any? = null) = toModelCreate(host, requestCode, tag, source)

    fun openModelCreate(host: Any?, requestCode: Int, source: Any? = null) = toModelCreate(host, requestCode, null, source?.toString()?.toIntOrNull() ?: 0)

    fun openActivityModel(host: Any?, requestCode: Int, activeId: String, fromType: Any?, isModeler: Any? = null, activityId: String? = null,
                          workStint: String? = null, entryModelTypes: String? = null) =
        go(host, "/model/create3", requestCode, "activeId" to activeId, "activityId" to activityId, "workStint" to workStint, login = true)

    /** Models to add to a print server ("/model/addModel" reads "isFree", "modelId", "tab", "action"). */
    fun openAddModelList(host: Any?, requestCode: Int, modelId: String?, tab: Any?, isFree: Boolean, selected: List<Any?>) =
        go(host, "/model/addModel", requestCode, "isFree" to isFree, "modelId" to modelId)

    // ---- Comments and feedback ----

    fun openComment(host: Any?, bundle: Bundle, requestCode: Int) = go(host, "/comment/main", bundle, requestCode)

    fun openCommentDetail(host: Any?, bundle: Bundle) = go(host, "/comment/main", bundle)

    /** A G-code's detail page ("/slice/gcode/render" reads "gcode_info"); [position] is its place in the caller's list. */
    fun toGcodeDetail(host: Any?, gcodeId: String, requestCode: Int = -1, position: Int = -1) =
        go(host, "/slice/gcode/render", requestCode, "gcode_info" to com.rentetia.modulecloudslice.model.bean.GcodeInfoBean().apply { id = gcodeId }, "position" to position)

    /** The print setting sheet of a 3mf file ("/model/printSettingDialogFragment" reads "id", "from"). */
    fun showPrintSettingSheet(context: Context, manager: FragmentManager, id: String, from: String) {
        var fragment: Fragment? = null
        DRouter.build("/model/printSettingDialogFragment").putExtras(bundleOf("id" to id, "from" to from)).start(context) { fragment = it.fragment }
        (fragment as? androidx.fragment.app.DialogFragment)?.show(manager, "printSetting") ?: unknown("showPrintSettingSheet", id)
    }

    /** Feedback ("/aide/feedback" reads "type", "objType", "source"). */
    fun openFeedback(host: Any?, requestCode: Int = -1, aftersale_service: Int = 0, content_type: Int = 0, title: String? = null,
                     type: String? = null, online_type: Int? = null) =
        go(host, "/aide/feedback", requestCode, "type" to aftersale_service, "objType" to content_type, "source" to type, login = true)

    fun showFeedbackSheet(host: Any?, requestCode: Int, type: Int, deviceInfo: String, questionId: String) =
        go(host, "/aide/feedback", requestCode, "type" to type, "deviceInfo" to deviceInfo, "info" to questionId, login = true)

    fun openFeedbackList(host: Any?) = unknown("openFeedbackList")

    // ---- Tools ----

    fun openMoonIndex(host: Any?, toolId: String, requestCode: Int, fromType: Any?) = go(host, "/moon/index", requestCode, "toolId" to toolId, "fromType" to fromType?.toString())

    fun openToolImagePrint(host: Any?, toolId: String, requestCode: Int, fromType: Any?) =
        go(host, "/tools/imageprint", requestCode, "toolId" to toolId, "fromType" to fromType?.toString())

    fun openToolsPage(host: Any?, fromType: Any?) = page(host, "/mine/tools", -1, "fromType" to fromType?.toString())

    fun openParkingSign(host: Any?, toolsId: String, requestCode: Int) = go(host, "/parkingsign/mainlist", requestCode, "toolsId" to toolsId)

    /** Link 76, a tool like links 30 and 41 (the tool lists hand it {"id": tool}): the pen holder ("/pencontainer/create" reads "toolsId"). */
    fun openAiCheckDetail(host: Any?, toolsId: String, requestCode: Int) = go(host, "/pencontainer/create", requestCode, "toolsId" to toolsId)

    fun openImageList(host: Any?, requestCode: Int) = go(host, "/imagemodel/list", null, requestCode)

    fun openImageTake(host: Any?, requestCode: Int) = go(host, "/imagemodel/takeimage", null, requestCode)

    fun toImageModelEditor(host: Any?, bundle: Bundle, requestCode: Int) = go(host, "/imagemodel/imagelist", bundle, requestCode)

    /** A photo-modelling task's photos, to edit and send again ("/imagemodel/imagelist" reads "key_data_list", "key_data_id"). */
    fun openWithBundle(host: Any?, bundle: Any?, requestCode: Int) = go(host, "/imagemodel/imagelist", bundle as? Bundle, requestCode)

    /** The AI tool of [type]: "model" is photo to 3D (its list of captures). */
    fun openByType(host: Any?, type: String) = if (type == "model") openImageList(host, -1) else unknown("openByType", type)

    /** Videos ("/video/play" reads "url"). */
    fun openVideoList(host: Any?, position: Any?, pageFrom: Any?, requestCode: Int) = unknown("openVideoList", position, pageFrom)

    fun openCourseList(host: Any?, position: Any?, requestCode: Int) = unknown("openCourseList", position)

    fun openMedalDetail(host: Any?, bundle: Bundle, requestCode: Int) = go(host, "/exp/medal/award", bundle, requestCode)

    // ---- Devices and printing ----

    /** Add a printer ("/devices/addDevices" reads "pageFrom"). */
    fun openAddDevices(host: Any?, pageFrom: Int, requestCode: Int) = go(host, "/devices/addDevices", requestCode, "pageFrom" to pageFrom, login = true)

    fun openDeviceManager(host: Any?, requestCode: Int) = page(host, "/device/devicebox/list", requestCode)

    /** The scanner ("/scan/main" reads "pageType"). */
    fun openScanMain(host: Any?, pageType: Int, requestCode: Int) = go(host, "/scan/main", requestCode, "pageType" to pageType)

    fun openScanPage(host: Any?, requestCode: Int, pageType: Int, type: Int, boxInfo: String?, source: String, name: String) =
        go(host, "/scan/main", requestCode, "pageType" to pageType, "type" to type, "boxInfo" to boxInfo, "source" to source, "name" to name)

    /** Playback of a printer's videos ("/box/video/manager" reads "tabIndex", the list "boxInfo"). */
    fun openVideoPage(host: Any?, bundle: Bundle, tab: Int) =
        navigate(host, DRouter.build("/box/video/manager").putExtras(bundle).putExtra("tabIndex", tab))

    /** A box video ("/box/video/back" reads "boxInfo", "item"). */
    fun openPlaybackVideo(host: Any?, bundle: Bundle, requestCode: Int) = go(host, "/box/video/back", bundle, requestCode)

    /** A timelapse ("/video/delayDetail" reads "video_id", "autoPlay"). */
    fun openVideoDelay(host: Any?, videoId: String, autoPlay: Boolean, requestCode: Int) =
        go(host, "/video/delayDetail", requestCode, "video_id" to videoId, "autoPlay" to autoPlay)

    fun openPrintPlayback(host: Any?, recordId: String, playerTaskId: String?, printFileName: String) =
        go(host, "/video/delayDetail", -1, "video_id" to playerTaskId, "recordId" to recordId)

    /** A print record ("/slice/print/detail" reads "recordId", "pageFrom"). */
    fun openPrintRecordDetail(host: Any?, printRecordId: String, stateType: Int, requestCode: Int, modelId: String?) =
        go(host, "/slice/print/detail", requestCode, "recordId" to printRecordId, "pageFrom" to stateType)

    fun openGcodeStorage(host: Any?, tabIndex: Int, pageCode: Int, requestCode: Int) =
        go(host, "/slice/gcode/storage", requestCode, "tabIndex" to tabIndex, "pageCode" to pageCode)

    fun toSlicePage(host: Any?, requestCode: Int, tabIndex: Int, pageCode: Int, model: Any?, bundle: Bundle?) =
        openGcodeStorage(host, tabIndex, pageCode, requestCode)

    /**
     * Slicing settings of [bundle]'s model: the older (classic) page for [isOld], as SliceLaunchService decides it (1 in
     * its stored mode is the classic mode, which the new page stores on switching to it), else the new page
     * ("/slice/setting/new" reads "deviceName").
     */
    fun openSliceSetting(host: Any?, requestCode: Int, bundle: Bundle, isOld: Boolean, deviceName: String? = null) =
        navigate(host, DRouter.build(if (isOld) "/slice/setting" else "/slice/setting/new").putExtras(bundle).putExtra("deviceName", deviceName ?: ""), requestCode)

    /**
     * Slicing the files picked on the model page ([isFromDetail]: the pages read "previewToSlice"), for a printer when
     * one is named: SliceLaunchService (DRouter's ActivityLauncher) reads "deviceName" and "isHighSpeed" and opens the
     * slice page of the mode they call for.
     */
    fun openSlicePage(host: Any?, isFromDetail: Boolean, printerInternalName: String?, isHighSpeed: Boolean?) {
        val bundle = bundleOf("previewToSlice" to isFromDetail, "deviceName" to printerInternalName)
        if (isHighSpeed != null) bundle.putBoolean("isHighSpeed", isHighSpeed)
        DRouter.build(ActivityLauncher::class.java).getService()?.startForResult(host ?: return, -1, bundle, false)
    }

    /** A local G-code to upload ("/slice/gcode/render" reads "model_path_uri", "isUpload"). */
    fun openSliceUpload(host: Any?, requestCode: Int, path: String) = go(host, "/slice/gcode/render", requestCode, "model_path_uri" to path, "isUpload" to true)

    fun openPrinterDetail(host: Any?, requestCode: Int, printerJson: String) = go(host, "/slice/editCustom", requestCode, "data" to printerJson)

    /** The printer editor, with the printer as json. */
    fun navigate(host: Any?, requestCode: Int, printerJson: String) = openPrinterDetail(host, requestCode, printerJson)

    fun openPrinterEditor(nav: Any?, host: Any?, requestCode: Int, printerJson: String) = openPrinterDetail(host, requestCode, printerJson)

    /** Choose a printer to print on ("/device/devicebox/select" reads "SimpleGCodeBean"). */
    fun openDevicePrintSelect(host: Any?, bundle: Bundle, requestCode: Int, designated: Boolean, deviceName: String?, internalName: String?, id3mf: String?, plateIndex: Int) =
        page(host, "/device/devicebox/select", requestCode, Bundle(bundle).apply { putString("id3mf", id3mf); putInt("plateIndex", plateIndex) })

    fun openPrintPage(host: Any?, bundle: Bundle, isDesignated: Boolean = false, isSmallSlice: Boolean = false, gcodeId: String? = null,
                      deviceName: String? = null, deviceInternalName: String? = null, id3mf: String? = null, plateIndex: Int = 0) =
        page(host, "/device/devicebox/select", -1, Bundle(bundle).apply {
            // the page takes the file to print as "SimpleGCodeBean"
            if (gcodeId != null) putSerializable("SimpleGCodeBean", BaseSimpleGCodeBean().apply { id = gcodeId })
            putString("id3mf", id3mf); putInt("plateIndex", plateIndex)
        })

    fun openPrintTask(host: Any?, bundle: Bundle, needCheckDevice: Boolean, gcodeId: String?, printerName: String?) =
        openPrintPage(host, bundle, isDesignated = true, gcodeId = gcodeId, deviceName = printerName)

    fun openGCodePrint(host: Any?, bundle: Bundle, autoPrint: Boolean, printGroupId: String?, printerInternalName: String?) =
        openPrintPage(host, bundle, deviceInternalName = printerInternalName)

    fun openDevicePrint(host: Any?, modelId: String, type: Any?, from: Any?, requestCode: Int) = unknown("openDevicePrint", modelId, type)

    fun startPrintPage(host: Any?, tab: Int, requestCode: Int) = openHomeTab(host, HomeTabIndex.TAB_PRINT.index)

    fun openCloudPrint(host: Any?, title: String, params: Any?, requestCode: Int) = unknown("openCloudPrint", params)

    /** Printing from the web page ("/h5/all" gives the model or print data). */
    fun openPrint(host: Any?, requestCode: Int, webData: String? = null, modelData: String? = null) = unknown("openPrint", webData, modelData)

    /** A page no route is known for: logs and opens nothing. */
    private fun unknown(name: String) {
        LogUtils.w("RouteNavigator.$name: no page known")
    }
}
