/*
 * Builds share parameters for a model item. getShareParam reads cached share texts, picks the
 * entry whose subType matches the item's category, and passes it, or null on an empty list or an
 * error, to buildShareParam. That method fills in title, description, link and image, using
 * fallbacks, and reports the result through the caller's callback. A cache refresh follows, and
 * its force flag is read from a shared flag array and then cleared there.
 */
package unnamed

import android.content.Context
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.libshare.ShareParamBean
import com.rentetia.libthirty.bean.ShareTextBean
import com.rentetia.libutils.LogUtils
import com.rentetia.modulemodel.model.bean.GroupModelItemBean

/**
 * 分享帮助类
 */
class ShareHelper(private val context: Context, private val repository: ModelRepository) {

    private val shareType = 1
    private val shareListUrl =
        "api/cxy/v2/share/list/1/${LanguageHelper.getLanguageCode()}"

    fun getShareParam(info: GroupModelItemBean, callback: ResultCallback2<ShareParamBean>) {
        repository.loadCachedShareTexts(
            shareListUrl,
            object : ResultCallback2<CommonListBean<ShareTextBean>> {
                override fun onSuccess(t: CommonListBean<ShareTextBean>?) {
                    val list = t?.list
                    // An empty or missing list still yields parameters, built from the item's own
                    // fields and the defaults.
                    if (list.isNullOrEmpty()) {
                        buildShareParam(null, info, callback)
                        return
                    }
                    var shareItem: ShareTextBean? = null
                    for (item in list) {
                        // Only the first matching entry is used; with no match, shareItem stays
                        // null.
                        if (item.subType == info.categoryId) {
                            shareItem = item
                            break
                        }
                    }
                    buildShareParam(shareItem, info, callback)
                }

                override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                    buildShareParam(null, info, callback)
                }
            })

        //请求接口啊
        fetchShareListWithForce()
    }

    /**
     * 获取分享数据的强制请求接口
     */
    fun fetchShareListWithForce() {
        // Index 3 of the shared flag array decides whether this refresh is forced; it is reset
        // right after, so only the first call after the flag is set forces it.
        val isForce: Boolean = AppConfig3.refreshFlags()[3]
        LogUtils.d("YYYY", "isForce=$isForce")
        //缓存或者下载分享数据
        repository.uploadCache(shareType, shareListUrl, isForce)
        AppConfig3.refreshFlags()[3] = false
    }

    private fun buildShareParam(
        shareItem: ShareTextBean?,
        basic: GroupModelItemBean,
        callback: ResultCallback2<ShareParamBean>
    ) {
        var title = shareItem?.title
        // The share text title replaces the item name only when it is non-empty and getTextLength
        // reports the name as shorter than 2; otherwise the name is used.
        title = if (title != null && title.isNotEmpty() && ClipboardUtils.getTextLength(basic.name) < 2) {
            title
        } else {
            basic.name
        }
        var describe = shareItem?.describe
        describe = if (describe != null && describe.isNotEmpty()) {
            describe
        } else {
            context.getString(R.string.share_context_default)
        }
        val url = ModelSharePresenter.getModelDetailsUrl + basic.id
        var image = basic.getShareImage(0)
        val shareImageUrl = shareItem?.picture
        // Image fallback order: the item's first share image, then the share text picture, then
        // the app's configured share image.
        if (image.isEmpty() && shareItem != null && shareImageUrl != null && shareImageUrl.isNotEmpty()) {
            image = shareImageUrl
        } else if (image.isEmpty()) {
            image = AppConfig3.getShareConfig()
        }
        val shareParam = ShareParamBean(
            shareTitle = title, shareContext = describe, shareUrl = url, shareBitmapUrl = image,
            shareBitmapData = ByteArray(0),
            authorName = basic.authorInfo?.nickName ?: ""
        )
        callback.onSuccess(shareParam)
    }
}
