/*
 * Builds the share menu for a scanned QR code, a save-picture item followed by the platform items
 * of a lazily created ShareHandler, and applies the chosen share parameters before sharing. The
 * base helper is given a logo URL under the web base URL for the current region.
 */
package com.rentetia.scan.helper

import android.app.Activity
import com.rentetia.baselibrary.model.bean.SimpleInfoBean
import com.rentetia.libthirty.bean.ShareParamBean
import com.rentetia.libthirty.helper.WithShareMenuHelper
import com.rentetia.scan.R
import unnamed.ApiUrlConfig
import unnamed.AppConfig
import unnamed.ShareHandler

/**
 * 二维码分享助手
 */
class QRCodeShareHelper(activity: Activity) : WithShareMenuHelper(
    activity, ApiUrlConfig.getWebBaseUrl(AppConfig.isDomestic) +
        "/logo/share_logo.png"
) {
    /**
     * 初始化属性
     */
    private fun initShareMenu() {
        // The handler is created once and reused by later calls; picking any platform only
        // dismisses the dialog.
        if (shareHandler != null) return
        shareHandler = ShareHandler(activity, object : ShareHandler.OnPlatformClickListener {
            override fun onPlatformClick(shareType: Int) {
                dialog?.dismiss()
            }
        })
    }

    /**
     * 保存图片和各个分享平台列表
     */
    fun getShareItems(): List<SimpleInfoBean> {
        initShareMenu()

        val shareItems = ArrayList<SimpleInfoBean>()
        shareItems.add(SimpleInfoBean(11, R.string.m_scan_save_picture, R.mipmap.m_scan_save_image))
        shareItems.addAll(shareHandler!!.shareItems())
        return shareItems
    }

    /**
     * @param shareType 分享类型
     * @param shareParam ShareParamBean
     */
    fun updateShareParam(shareType: Int, shareParam: ShareParamBean) {
        this.shareParam.update(shareParam)
        toShare(shareType)
    }
}
