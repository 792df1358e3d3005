package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import java.io.Serializable

import androidx.fragment.app.Fragment

import com.didi.drouter.api.DRouter
import com.didi.drouter.api.Extend
import com.didi.drouter.router.Request
import com.didi.drouter.router.RouterCallback
import com.rentetia.account.model.BindEmailFrom
import com.rentetia.account.model.UserInfoBean
import com.rentetia.libutils.LogUtils
import com.rentetia.modulemodel.module.modeldetail.ModelInfoActivity

/**
 * 路由跳转: builds the DRouter request of each page and starts it from an Activity, Fragment, View or Context.
 */
object RouteNavigator {

    @JvmStatic
    val instance: RouteNavigator get() = this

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
            host is Fragment -> request.start(context, object : RouterCallback.ActivityCallback() {
                override fun onActivityResult(resultCode: Int, data: Intent?) {
                    @Suppress("DEPRECATION")
                    host.onActivityResult(requestCode, resultCode, data)
                }
            })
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

    /** Opens [path] with [params] as string extras. */
    fun navigate(host: Any?, path: String, params: Map<String, Any?>) {
        val bundle = Bundle()
        params.forEach { (k, v) -> bundle.putString(k, v?.toString()) }
        navigate(host, DRouter.build(path).putExtras(bundle))
    }

    /** A web link (http/https) opens in the app's web page, any other uri goes to the page DRouter has for it. */
    @JvmStatic
    fun routeUri(host: Any?, title: String, uri: Uri, requestCode: Int) {
        if (!enabled) return
        if (uri.scheme == "http" || uri.scheme == "https") {
            openWebPage(host, title, uri.toString(), requestCode)
        } else if (uri.toString().isNotEmpty()) {
            navigate(host, DRouter.build(uri.toString()), requestCode)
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

    /** The model detail page (ModelInfoActivity reads "aRouterModelId" and "fromPageCode"). */
    @JvmStatic
    @JvmOverloads
    fun openModelDetail(context: Any?, modelId: String, requestCode: Int = -1, fromType: Int = -1) {
        val ctx = contextOf(context) ?: return
        val intent = Intent(ctx, ModelInfoActivity::class.java).apply {
            putExtra("aRouterModelId", modelId)
            putExtra("fromPageCode", fromType)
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
        openModelDetail(context, modelId, requestCode, fromType)

    fun openModelDetail(context: Any?, model: com.rentetia.model.bean.SimpleModelInfo<*>, requestCode: Int = -1, fromWeb: Boolean = false) =
        openModelDetail(context, model.id, requestCode)

    fun toModelDetail(context: Any?, modelId: String, requestCode: Int = -1, fromType: Int = -1) =
        openModelDetail(context, modelId, requestCode, fromType)

    /** Main page on tab [tabIndex] (MainHomeActivity reads "tabIndex"); [extras] go along. */
    @JvmOverloads
    fun openHomeTab(host: Any?, tabIndex: Int, extras: Bundle? = null) {
        val bundle = Bundle(extras ?: Bundle()).apply { putInt("tabIndex", tabIndex) }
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

    /** Print history on tab [tabIndex] ("/print/history/list" reads "tabIndex"). */
    fun openPrintRecordList(host: Any?, tabIndex: Int, requestCode: Int) {
        navigate(host, DRouter.build("/print/history/list").putExtras(Bundle().apply { putInt("tabIndex", tabIndex) }), requestCode)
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

    /** A page no route is known for: logs and opens nothing. */
    private fun unknown(name: String) {
        LogUtils.w("RouteNavigator.$name: no page known")
    }
}
