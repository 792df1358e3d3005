/*
 * Base fragment for in-app web pages that builds the header map sent with each page and keeps its
 * Wi-Fi entry current. Device, app and screen values are filled once into webParams on the first
 * getExtraHeaders call. User, token and moderation entries are rewritten on every call. A network
 * listener registered between onAttach and onDetach updates the Wi-Fi entry and pushes the map to
 * the presenter as cookies whenever it changes. The file picker callbacks store the selection
 * limit before handing off to the base class.
 */
package com.rentetia.m.h5.normal

import android.content.Context
import android.os.Build

import com.rentetia.libuser.common.LoginConstant
import com.rentetia.m.h5.BaseWebViewFragment
import com.rentetia.web.h5.base.WebViewController

import unnamed.ApiUrlConfig
import unnamed.AppConfig3
import unnamed.CallbackRegistry
import unnamed.DensityUtils
import unnamed.DeviceInfo
import unnamed.H5FragmentCallback
import unnamed.LanguageHelper
import unnamed.NetworkListener
import unnamed.StatusBarUtils
import unnamed.TimeUtils

abstract class CircleH5BaseFragment <T : WebViewController> : BaseWebViewFragment<T>(), H5FragmentCallback {

    /**
     * 基于WebView层的网络监听
     */
    private val wifiStateListener = object : NetworkListener {
        // Disconnection changes no header.
        override fun onDisconnected() {}

        override fun onNetworkChanged(isWifi: Boolean) {
            // This also refreshes the user entries, and on a first call fills the whole map.
            val headers = getExtraHeaders()
            // Example: stored "false", isWifi true gives "true" != "false", so the map is updated
            // and sent again; an unchanged value sends nothing.
            if (headers["__CXY_IS_WIFI_"] != isWifi.toString()) {
                headers["__CXY_IS_WIFI_"] = isWifi.toString()
                getPresenter()?.setCookie(headers)
            }
        }
    }

    /**
     * The same mutable map is returned to every caller, so changes made by the listener show up in
     * later calls.
     */
    private val webParams = HashMap<String, String>()

    /**
     * 设置Header信息
     */
    override fun getExtraHeaders(): HashMap<String, String> {
        //web需要公共的信息
        if (webParams.isEmpty()) {

            ApiUrlConfig.instance.also { config ->
                webParams["__CXY_APP_VER_"] = config.getVersionName()
                webParams["__CXY_PLATFORM_"] = config.getPlatformType().toString()
            }
            webParams["__CXY_OS_VER_"] = Build.VERSION.SDK_INT.toString()
            webParams["__CXY_OS_LANG_"] = LanguageHelper.instance.getLanguageCode().toString()

            webParams["__CXY_BRAND_"] = DeviceInfo.getBrandModel()

            webParams["__CXY_APP_CH_"] = AppConfig3.accessor.getChannel()

            webParams["__CXY_APP_ID_"] = "example_model"

            val isWifi = CallbackRegistry.isEnabled
            webParams["__CXY_IS_WIFI_"] = isWifi.toString()

            webParams["__CXY_DUID_"] = DeviceInfo.getRandomKey()

            webParams["__CXY_TIMEZONE_"] = TimeUtils.getTimeZoneOffsetSeconds()

            // Height is given in dp, or "0" when the device reports no status bar.
            val statusBarHeight = if (StatusBarUtils.hasStatusBar()) {
                DensityUtils.pxToDp(StatusBarUtils.getStatusBarHeight(context)).toString()
            } else "0"
            webParams["__CXY_STATUBARHEIGHT_"] = statusBarHeight
        }

        // Missing login data yields empty strings rather than leaving stale values from a previous
        // user.
        webParams["__CXY_UNAME_"] = LoginConstant.getUserInfo()?.profileUserInfo?.base?.nickName ?: ""
        webParams["__CXY_UAVATAR_"] = LoginConstant.getUserInfo()?.profileUserInfo?.base?.avatar ?: ""
        webParams["__CXY_TOKEN_"] = LoginConstant.getLoginTokenInfo()?.token ?: ""
        webParams["__CXY_UID_"] = LoginConstant.getLoginTokenInfo()?.userId ?: ""
        // Removed first so a cleared or blank setting does not keep an earlier value.
        webParams.remove("modelModeration")
        LoginConstant.getPrivacySettings().also {
            it?.modelModeration?.also {
                // A blank or absent value leaves the entry unset.
                if (it.isNotBlank()){
                    webParams["modelModeration"] = it
                }
            }
        }

        return webParams
    }

    override fun onTitleChanged(title: String) {}

    override fun onProgressChanged(progress: Int) {}

    override fun onPageFinished() {}

    override fun onPickFiles(limit: Int) {
        // The limit is stored before the request so the result handling can apply it.
        selectLimit = limit
        openFilePicker(limit)
    }

    override fun onImagePicked(limit: Int) {
        selectLimit = limit
        requestPicturePermission(imageRequestCode)
    }

    override fun onVideoPicked(limit: Int) {
        selectLimit = limit
        requestPicturePermission(videoRequestCode)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Paired with removal in onDetach so the listener never outlives the fragment's
        // attachment.
        CallbackRegistry.addCallback(wifiStateListener)
    }

    override fun onDetach() {
        CallbackRegistry.removeCallback(wifiStateListener)
        super.onDetach()
    }
}
