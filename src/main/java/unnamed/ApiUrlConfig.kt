/*
 * Builds the web, API, service and CDN URLs the app opens, picking a host by two switches: the
 * "appHostInDev" boolean preference (development or pre-release hosts against release hosts) and
 * the caller's isDomesticApp flag (the -cn or the -global domain). The dev switch is read through
 * SharePreferenceUtils on each call, so setHostInDev takes effect on the next getter call. Its
 * default comes from hostDebug. In dev mode, several hosts are chosen by checking appBaseUrl for
 * "pre" and a trailing "cn". configure fills the hosts, paths, channel and version fields; until
 * it runs they stay empty, and platformType stays 1.
 */
package unnamed

import android.content.Context

import com.rentetia.libutils.AppUtils
import com.rentetia.libutils.SharePreferenceUtils
import com.rentetia.libutils.Utils

/**
 * Hosts and URLs of the web, API and CDN endpoints, switched between the
 * development and release environments.
 */
object ApiUrlConfig {
    /** Callers reach the object as ApiUrlConfig.instance too. */
    val instance: ApiUrlConfig get() = this

    // default value of the "appHostInDev" preference
    private var hostDebug: Boolean = false
    /**
     * Empty until configure runs; activeHost returns one of these two, so appBaseUrl can fall back
     * to an empty string before configuration.
     */
    private var devHost: String = ""
    private var relHost: String = ""
    /**
     * Returned by getSettingPath, which is given its own debug flag instead of reading
     * isHostInDev.
     */
    private var devSettingPath: String = ""
    private var relSettingPath: String = ""
    private var channelName: String = ""
    /**
     * The default of 1 makes getVersionName return the plain app version.
     */
    private var platformType: Int = 1
    private var mainVersionName: String = ""

    //获取当前配置至
    val isHostInDev: Boolean
        get() = getHostInDevValue()

    /**
     * Recomputed on each read from the preference, so a flip by setHostInDev switches between
     * devHost and relHost at once.
     */
    val activeHost: String
        get() = if (isHostInDev) devHost else relHost

    /**
     * Writes the preference every environment check reads, which moves all dev-aware getters
     * between dev and release hosts together.
     */
    fun setHostInDev(value: Boolean) {
        getHostInDevPreference().setValue(value)
    }

    /**
     * Routes to the property setter below, which is the one that stores the value.
     */
    fun setAppBaseUrl(value: String) { appBaseUrl = value }

    /**
     * The JvmName keeps the property's generated setter from having the same JVM signature,
     * setAppBaseUrl(String), as the function above.
     */
    @set:JvmName("setAppBaseUrlValue")
    var appBaseUrl: String
        get() {
            // Reads "app_base_url" with an empty default; an empty or whitespace-only value falls
            // back to activeHost, so "  " yields devHost or relHost.
            val value =
                SharePreferenceUtils(Utils.getApp().applicationContext, "app_base_url", "")
                    .getValue()

            return if (value.trim().isEmpty()){
                activeHost
            } else value
        }
        set(value) {
            // Stores the raw value; a blank value stored here still reads back as activeHost
            // through the getter.
            SharePreferenceUtils(
                Utils.getApp().applicationContext,
                "app_base_url",
                activeHost
            ).setValue(value)
        }

    /**
     * Base URL of a printer's own HTTP API, reached on its hotspot; the "printer_base_url"
     * preference points it at another machine. Read on every access.
     */
    val printerBaseUrl: String
        get() = SharePreferenceUtils(Utils.getApp().applicationContext, "printer_base_url", "http://10.10.10.254:81").getValue()

    // The printer's address without scheme and port, as ping and host checks use it.
    val printerIp: String
        get() = java.net.URI(printerBaseUrl).host

    /**
     * The "tbiot_base_url" value is read only by getApiBaseUrl, and only while the dev switch is
     * on.
     */
    fun setTbiotBaseUrl(context: Context, url: String) {
        SharePreferenceUtils(
            context,
            "tbiot_base_url",
            ""
        ).setValue(url)
    }

    fun getSettingPath(isDebug: Boolean) = if (isDebug) devSettingPath else relSettingPath

    fun getDevHost() = devHost

    val activityListPath: String
        get() = "/activity/list"

    val modelCollectionsPath: String
        get() = "/model-collections"

    val designerSpacePath: String
        get() = "/designer-space"

    fun getProductDetailUrl(isDomesticApp: Boolean, id: String?): String {
        return if (id != null && id.isNotBlank()) {
            "${String.format("http://%s", getMobileHost(isDomesticApp))}/product-details/$id"
        } else {
            "${String.format("http://%s", getMobileHost(isDomesticApp))}/material-product/"
        }
    }

    /**
     * Fixed per region; the dev switch is not consulted.
     */
    fun getPostContentUrl(isDomesticApp: Boolean): String {
        return if (isDomesticApp) "https://m.printhub-cn.example/zh/post-content/626114a2bcc725c804721428"
        else "https://m.printhub-global.example/en/post-content/62612d58552a02a8c592ae4a"
    }

    /**
     * In dev mode the region is ignored and the "tbiot_base_url" preference, with the dev API as
     * its default, decides; in release the region picks the URL.
     */
    fun getApiBaseUrl(context: Context, isDomesticApp: Boolean): String  {
        return if (isHostInDev) {
            SharePreferenceUtils(context, "tbiot_base_url", "http://api-dev.printhub-cn.example/")
                .getValue()
        } else {
            if (isDomesticApp) {
                "https://api.printhub-cn.example/"
            } else {
                "https://api.printhub-global.example/"
            }
        }
    }

    /**
     * In dev mode one host serves both regions, unlike getServiceBaseUrl, which sends global to a
     * pre-release host.
     */
    fun getServiceHost(isDomesticApp: Boolean): String {
        return if (isHostInDev) {
            "http://m-printer-ser-dev.printhub-cn.example"
        } else {
            if (isDomesticApp) "https://s.printhub-cn.example" else "https://s.printhub-global.example"
        }
    }

    fun getServiceBaseUrl(isDomesticApp: Boolean): String {
        return if (isHostInDev) {
            if (isDomesticApp) "http://m-printer-ser-dev.printhub-cn.example" else "http://s-pre.printhub-global.example"
        } else {
            if (isDomesticApp) "https://s.printhub-cn.example" else "https://s.printhub-global.example"
        }
    }

    /**
     * Built on getWebBaseUrl, so the scheme and host follow the dev switch.
     */
    fun getSalesRestrictionsUrl(isDomesticApp: Boolean): String {
        return "${getWebBaseUrl(isDomesticApp)}/webview/sales-restrictions"
    }

    /**
     * The id is placed into the query as given, with no encoding.
     */
    fun getActivityUrl(isDomesticApp: Boolean,id: String): String {
        return "${getWebBaseUrl(isDomesticApp)}/activitys?activeId=${id}"
    }

    /**
     * Dev uses http and release https, and getShareHost supplies the host in both.
     */
    fun getWebBaseUrl(isDomesticApp: Boolean): String {
        return if (isHostInDev) {
            "${String.format("http://%s", getShareHost(isDomesticApp))}"
        } else {
            "${String.format("https://%s", getShareHost(isDomesticApp))}"
        }
    }

    /**
     * The dev share host is the same for both regions.
     */
    fun getShareHost(isDomesticApp: Boolean): String {
        return if (isHostInDev) {
            "share-dev.printhub-cn.example"
        } else {
            if (isDomesticApp) "share.printhub-cn.example" else "share.printhub-global.example"
        }
    }

    fun getModelCollectionsUrl(isDomesticApp: Boolean): String {
        return getBaseUrl(isDomesticApp) + modelCollectionsPath
    }

    fun getCollectionUrl(isDomesticApp: Boolean, id: String): String {
        return getBaseUrl(isDomesticApp) + "/collection?id=$id"
    }

    /**
     * Dev uses http and always the /zh path; release uses https and /zh or /en by region. The
     * caller appends the id after "id=".
     */
    fun getCollectionShareUrl(isDomesticApp: Boolean): String {
        return if (isHostInDev) {
            "${String.format("http://%s", getMobileHost(isDomesticApp))}/zh/collection?id="
        } else {
            if (isDomesticApp) "${String.format("https://%s", getMobileHost(isDomesticApp))}/zh/collection?id="
            else "${String.format("https://%s", getMobileHost(isDomesticApp))}/en/collection?id="
        }
    }

    /**
     * lang is appended as an integer with no mapping.
     */
    fun getContactUsUrl(isDomesticApp: Boolean, lang: Int): String {
        return "${getWebBaseUrl(isDomesticApp)}/mobile/contact-us?lang=${lang}"
    }

    fun getChannelName(): String {
        return channelName
    }

    fun getPlatformType(): Int {
        return platformType
    }

    fun getVersionName(): String {
        // When platformType is above 1 and not 22, mainVersionName is put in front with a dot.
        // With mainVersionName "2.1", the result is "2.1." followed by AppUtils.getAppVersionName(). With the
        // default of 1, or with 22, AppUtils.getAppVersionName() is returned alone.
        return if (platformType > 1 && platformType != 22)"$mainVersionName.${AppUtils.getAppVersionName()}" else AppUtils.getAppVersionName()
    }

    fun getCopyrightUrl(isDomesticApp: Boolean, lang: Int): String {
        return if (isDomesticApp) "https://www.printhub-cn.example/policy/copyright?hiddenMenu=1"
        else   "https://www.printhub-global.example/policy/copyright?hiddenMenu=1"
    }

    fun getPrivacyPolicyUrl(isDomesticApp: Boolean): String {
        return "${getWebBaseUrl(isDomesticApp)}/printhub/privacy-policy"
    }

    fun getPrivacyPolicyPageUrl(isDomesticApp: Boolean, isChinese: Boolean, isMain: Boolean): String {
        return if (isDomesticApp) {
            "https://www.printhub-cn.example/policy/privacy-policy?hiddenMenu=1"
        } else {
            "https://www.printhub-global.example/policy/privacy-policy?hiddenMenu=1"
        }

    }

    /**
     * Always https; the host depends on the dev switch and appBaseUrl through getWwwHost.
     */
    fun getGdprUrl(isDomesticApp: Boolean): String = "https://${getWwwHost(isDomesticApp)}/policy/gdpr"

    fun getProtocolUrl(isDomesticApp: Boolean, lang: Int): String {
        return "${getWebBaseUrl(isDomesticApp)}/mobile/protocol?lang=${lang}"
    }

    /**
     * In dev mode the language segment comes from LanguageHelper; in release it is fixed, /zh for
     * domestic and /en otherwise.
     */
    fun getBaseUrl(isDomesticApp: Boolean): String {
        return if (isHostInDev) {
            "${String.format("http://%s", getMobileHost(isDomesticApp))}/${LanguageHelper.getWebLanguageCode(isDomesticApp)}"
        } else {
            if (isDomesticApp) "${String.format("https://%s", getMobileHost(isDomesticApp))}/zh" else "${String.format("https://%s", getMobileHost(isDomesticApp))}/en"
        }
    }
    /**
     * In dev mode the region is ignored. An appBaseUrl containing lowercase "pre" and ending in
     * "cn" in any case gives the cn pre-release host; with "pre" but another ending it gives the
     * global one; without "pre" it gives the dev host.
     */
    fun getWwwHost(isDomesticApp: Boolean): String {
        return if (isHostInDev)
            if (appBaseUrl.contains("pre")) {
                if (appBaseUrl.endsWith("cn", true)) {
                    "pre.printhub-cn.example"
                } else "pre.printhub-global.example"
            }
            else "dev.printhub-cn.example"
        else {
            if (isDomesticApp) "www.printhub-cn.example" else "www.printhub-global.example"
        }
    }
    /**
     * Shares its base with getLeaderboardModelUrl, which getRankListUrl extends with query
     * parameters.
     */
    fun getLeaderboardUserUrl(isDomesticApp: Boolean): String {
        return "${getBaseUrl(isDomesticApp)}/leaderboard/user"
    }

    /**
     * Independent of the dev switch.
     */
    fun getVideoCdnHost(isDomesticApp: Boolean) = if (isDomesticApp) "https://video-cdn.printmedia.example" else "https://video2-cdn.printmedia.example"

    fun getLeaderboardModelUrl(isDomesticApp: Boolean): String {
        return getBaseUrl(isDomesticApp) + "/leaderboard/model"
    }

    /** The model leaderboard of [type] for [period], opened on [tab] at model [modelId]. */
    fun getRankListUrl(isDomesticApp: Boolean, type: String, period: String, tab: Int, modelId: String): String =
        getLeaderboardModelUrl(isDomesticApp) + "?type=$type&period=$period&tab=$tab&modelId=$modelId"

    /**
     * Same dev selection as getWwwHost, with "pre" matched case-sensitively and "cn" not, so an
     * appBaseUrl ending in "CN" still counts as cn.
     */
    fun getMobileHost(isDomesticApp: Boolean): String {
        return if (isHostInDev)
                    if (appBaseUrl.contains("pre")) {
            if (appBaseUrl.endsWith("cn", true)) "m-pre.printhub-cn.example" else "m-pre.printhub-global.example"

        } else {
            "m-dev.printhub-cn.example"
        }
        else {
            if (isDomesticApp) "m.printhub-cn.example" else "m.printhub-global.example"
        }

    }

    /**
     * Follows the dev switch through getWebBaseUrl.
     */
    fun getCertificationUrl(domesticApp: Boolean): String {
        return "${getWebBaseUrl(domesticApp)}/webview/certification"
    }

    /**
     * Follows the dev switch and the language rules of getBaseUrl.
     */
    fun getModelersInUrl(isDomesticApp: Boolean): String {
        return getBaseUrl(isDomesticApp) + "/modelers-in"
    }

    fun getCreatorPlanUrl(isDomesticApp: Boolean): String {
        return getBaseUrl(isDomesticApp) + "/creator-plan"
    }

    /**
     * Like the other getBaseUrl paths, this includes the language segment.
     */
    fun getMyActivityUrl(isDomesticApp: Boolean): String {
        return getBaseUrl(isDomesticApp) + "/activity/my-activity"
    }

    /** The picture host; the "pic_cdn_base_url" preference points it at another machine. Read on every access. */
    fun getPicCdnBaseUrl(isDomesticApp: Boolean): String {
      // The region only sets the default; a stored "pic_cdn_base_url" value is returned for both
      // regions.
      return SharePreferenceUtils(Utils.getApp().applicationContext, "pic_cdn_base_url",
          if (isDomesticApp) "https://pic-cdn.printmedia.example/" else "https://pic2-cdn.printmedia.example/").getValue()
    }

    fun getPicCdnHost(isDomesticApp: Boolean): String {
        return getPicCdnBaseUrl(isDomesticApp).trimEnd('/')
    }

    /**
     * Dev uses one https file host for both regions.
     */
    fun getBoosterVoucherUrl(isDomesticApp: Boolean): String {
        return if (isHostInDev) "https://file-cdn-dev.printmedia.example/template/booster-voucher.html"
        else if (isDomesticApp) "https://file-cdn.printmedia.example/template/booster-voucher.html" else "https://file2-cdn.printmedia.example/template/booster-voucher.html"
    }

    /**
     * In dev mode both regions get the global pre-release host.
     */
    fun getCouponActivationUrl(isDomesticApp: Boolean): String {
        return if (isHostInDev) {
            "https://s-pre.printhub-global.example/coupon-activation"
        } else {
            if (isDomesticApp) "https://s.printhub-cn.example/coupon-activation" else "https://s.printhub-global.example/coupon-activation"
        }
    }

    /**
     * Unlike getWwwHost and getMobileHost, "pre" is matched here ignoring case, so "PRE" in
     * appBaseUrl also selects a pre-2 host.
     */
    fun getCpHost(isDomesticApp: Boolean): String {
        return if (isHostInDev) {
            if (appBaseUrl.contains("pre", true))if (appBaseUrl.endsWith("cn", true)) "https://pre-2.printhub-cn.example" else "https://pre-2.printhub-global.example"
            else "https://dev2.printhub-cn.example"
        } else {
            if (isDomesticApp) "https://cp.printhub-cn.example" else "https://cp.printhub-global.example"
        }
    }

    /**
     * The wallet page moves with getCpHost between the dev, pre-release and release hosts.
     */
    fun getWalletUrl(isDomesticApp: Boolean): String {
        return getCpHost(isDomesticApp) + "/app-page/wallet"
    }

    /**
     * Dev uses an http host for both regions.
     */
    fun getCustomerServiceUrl(isDomesticApp: Boolean): String {
        return if (isHostInDev) "http://dev.printhub-cn.example/flowprint/customer-service"
        else if (isDomesticApp) "https://cp.printhub-cn.example/customer-service" else "https://cp.printhub-global.example/customer-service"
    }

    /**
     * Read fresh on each call with no cached copy, which is why every isHostInDev check follows
     * setHostInDev immediately.
     */
    fun getHostInDevValue(): Boolean {
        return getHostInDevPreference().getValue()!!
    }

    /**
     * A new preference wrapper is built on each call, so a hostDebug changed by configure is used
     * as the default from then on.
     */
    fun getHostInDevPreference(): SharePreferenceUtils<Boolean> {
        return SharePreferenceUtils(
            Utils.getApp().applicationContext,
            "appHostInDev",
            hostDebug
        )
    }


    /**
     * Replaces all eight fields at once; a repeated call that omits mainVersionName or isHostDebug
     * resets them to "" and false. Call it before reading hosts, paths, channel or version.
     */
    fun configure(
        devHost: String,
        relHost: String,
        devSettingPath: String,
        relSettingPath: String,
        channelName: String,
        platformType: Int,
        mainVersionName: String = "",
        isHostDebug: Boolean = false,
    ) {
        // hostDebug only supplies the default passed to the "appHostInDev" preference in
        // getHostInDevPreference.
        this.hostDebug = isHostDebug
        this.devHost = devHost
        this.relHost = relHost
        this.devSettingPath = devSettingPath
        this.relSettingPath = relSettingPath
        this.channelName = channelName
        this.platformType = platformType
        this.mainVersionName = mainVersionName
    }

}
