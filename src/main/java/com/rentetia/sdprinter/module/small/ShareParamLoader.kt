/*
 * Builds a tool's share parameters from a cached list of share texts. loadShareInfo requests the
 * list at listUrl and takes the first entry whose subType equals the tool id. It passes that entry
 * to deliverShareParam, or null when the list is empty or the request fails. deliverShareParam
 * fills each field with fallbacks and calls the callback. After the request is issued,
 * clearShareFlag refreshes the same list using flag index 2 and then resets that flag.
 */
package com.rentetia.sdprinter.module.small

import android.content.Context
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.baselibrary.model.bean.SmallToolsBean
import com.rentetia.libshare.ShareParamBean
import com.rentetia.libthirty.bean.ShareTextBean
import com.rentetia.sdprinter.R
import unnamed.ApiUrlConfig
import unnamed.AppConfig
import unnamed.AppConfig3
import unnamed.CircleRepository
import unnamed.LanguageHelper
import unnamed.ResultCallback2

class ShareParamLoader(private val context: Context, private val urlRepository: CircleRepository) {

    private val shareType = 3

    /**
     * Fixed at construction from shareType and the language current at that time.
     */
    private val listUrl: String = "api/cxy/v2/share/list/$shareType/" + LanguageHelper.currentLanguage()

    fun loadShareInfo(info: SmallToolsBean, callback: ResultCallback2<ShareParamBean>) {
        urlRepository.loadShareTextCache(listUrl, object : ResultCallback2<CommonListBean<ShareTextBean>> {
            override fun onSuccess(result: CommonListBean<ShareTextBean>?) {
                var text: ShareTextBean? = null
                val shareTextArray = result?.list
                if (!shareTextArray.isNullOrEmpty()) {
                    for (item in shareTextArray) {
                        // The first match wins; if no entry matches, text stays null and only the
                        // fallbacks are used.
                        if (item.subType == info.id) {
                            text = item
                            break
                        }
                    }
                    deliverShareParam(text, info, callback)
                } else {
                    deliverShareParam(null, info, callback)
                }
            }

            override fun onError(code: Int, msg: String?, exception: Throwable?) {
                deliverShareParam(null, info, callback)
            }
        })
        clearShareFlag()
    }

    private fun deliverShareParam(share: ShareTextBean?, toolsBean: SmallToolsBean, callback: ResultCallback2<ShareParamBean>) {
        var name = toolsBean.name
        // The tool's own name comes first; the share title is used only when the name is empty.
        if (name.isEmpty()) {
            name = share?.title ?: ""
        }
        // Wish-list tools keep a share describe even when it is empty and use the resource text
        // only when no entry was found. Other tools treat empty as missing and try describe, then
        // the play item's desc, then the default text. For example, describe "" with desc "abc"
        // gives "abc".
        val text = if (toolsBean.isWishList()) {
            share?.describe ?: context.getString(R.string.wish_list_menu_name)
        } else {
            var describe = share?.describe ?: ""
            if (describe.isEmpty()) {
                describe = toolsBean.playItem?.desc ?: ""
            }
            if (describe.isEmpty()) {
                describe = context.getString(R.string.share_cjz_default_desc)
            }
            describe
        }
        val url = ShareToolsDialogHelper.buildToolUrl(toolsBean)
        val picUrl = if (toolsBean.coverUrl.isNotEmpty()) {
            toolsBean.coverUrl
        } else {
            ApiUrlConfig.getWebBaseUrl(AppConfig.isDomestic) + "/logo/share_logo.png"
        }
        callback.onSuccess(ShareParamBean(name, text, url, picUrl, ByteArray(0)))
    }

    fun clearShareFlag() {
        val refresh = AppConfig3.refreshFlags()[2]
        // The flag is reset after use, so later calls pass false until something sets it again.
        urlRepository.refreshShareText(shareType, listUrl, refresh)
        AppConfig3.refreshFlags()[2] = false
    }

}
