/*
 * Builds share parameters for a post and delivers them through a callback. share picks a share
 * type from the post's channel or widget id and may load a list of share texts from the
 * repository. It takes the first entry matching both the type and whether the post is a video,
 * then passes that entry, or null, to the image or video builder. Each builder fills the title,
 * body, link and picture from the share text and the post, falls back to string resources and a
 * default picture, and reports through onSuccess.
 */
package unnamed

import android.content.Context
import android.widget.TextView
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.libshare.ShareParamBean
import com.rentetia.libthirty.bean.ShareTextBean
import com.rentetia.m.group.model.PostInfoBean

/** 帖子分享的载荷拼装 */
class SharePayloadProvider(
    private val context: Context,
    private val repository: CircleRepository
) : ShareCallback3 {

    /**
     * These type/url pairs feed the refreshes in onDismiss, and share picks one url by share type.
     * The language code is fixed when the provider is created.
     */
    private val channelType = 2
    private val channelUrl = "api/cxy/v2/share/list/2/" + LanguageHelper.languageCode()
    private val widgetType = 5
    private val widgetUrl = "api/cxy/v2/share/list/5/" + LanguageHelper.languageCode()

    override fun share(info: PostInfoBean, callback: ResultCallback2<ShareParamBean>) {
        // A channel id takes precedence over a widget id; with neither, type 0 skips the lookup
        // entirely.
        val shareType = when {
            info.channelId.isNotEmpty() -> 1
            info.widgetId.isNotEmpty() -> 2
            else -> 0
        }
        // Only mediaType 4 goes to buildVideoShare; every other value uses buildImageShare.
        val isVideo = info.mediaType == 4
        if (shareType == 0) {
            if (isVideo) {
                buildVideoShare(null, info, callback)
            } else {
                buildImageShare(null, info, callback)
            }
            onDismiss()
            return
        }
        val url = if (shareType == 2) widgetUrl else channelUrl
        repository.loadShareTextCache(url, object : ResultCallback2<CommonListBean<ShareTextBean>> {
            // A load error is not passed on; the builders run with a null share text and defaults
            // fill in.
            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                if (isVideo) {
                    buildVideoShare(null, info, callback)
                } else {
                    buildImageShare(null, info, callback)
                }
            }

            override fun onSuccess(t: CommonListBean<ShareTextBean>?) {
                val list = t?.list
                var share: ShareTextBean? = null
                if (!list.isNullOrEmpty()) {
                    for (item in list) {
                        // Type 1 compares subType with channelId, and type 2 compares it with the
                        // post's widgetType as a string. The item's mediaType must be 2 for a
                        // video post and 1 otherwise, and the first match ends the search.
                        if (shareType == 1 && item.subType == info.channelId ||
                            shareType == 2 && item.subType == info.widgetType.toString()) {
                            if (item.mediaType == 2 && isVideo || item.mediaType == 1 && !isVideo) {
                                share = item
                                break
                            }
                        }
                    }
                    if (isVideo) {
                        buildVideoShare(share, info, callback)
                    } else {
                        buildImageShare(share, info, callback)
                    }
                } else {
                    if (isVideo) {
                        buildVideoShare(null, info, callback)
                    } else {
                        buildImageShare(null, info, callback)
                    }
                }
            }
        })
        // onDismiss runs once loadShareTextCache returns, regardless of which callback method has
        // been called.
        onDismiss()
    }

    override fun onDismiss() {
        val appConfig = AppConfig3
        // The flag is read before being cleared below, so both refreshes get the value it had on
        // entry.
        val share = appConfig.refreshFlags()[1]
        repository.refreshShareText(channelType, channelUrl, share)
        repository.refreshShareText(widgetType, widgetUrl, share)

        appConfig.refreshFlags()[1] = false
    }

    private fun buildImageShare(
        share: ShareTextBean?,
        info: PostInfoBean,
        callback: ResultCallback2<ShareParamBean>
    ) {
        val title = if (!share?.title.isNullOrEmpty()) {
            share!!.title
        } else {
            context.getString(R.string.share_post_title_default, info.authorUserInfo?.nickName)
        }
        val tables = EmojiTable.getInstance()
        val tv = TextView(context)
        val text = CommentTextFormatter.formatAtContent(tables, context, tv, info.content, info.atUserInfoList, null)
        var content = text.toString()
        // The description replaces the post text only when getTextLength reports less than 3,
        // which includes empty text. Otherwise, empty text falls back to the default string.
        if (!share?.describe.isNullOrEmpty() && FormatUtils.getTextLength(content) < 3) {
            content = share!!.describe!!
        } else if (content.isEmpty()) {
            content = context.getString(R.string.share_context_default)
        }
        val url = PostActionPresenter.postContentUrl + info.id
        var picUrl = ""
        var picW = 0
        var picH = 0
        // Only mediaType 2 and 3 take the picture from the first media item: type 2 uses the cover
        // size and type 3 uses the video size.
        if (info.mediaType == 2) {
            if ((info.media?.size ?: 0) != 0) {
                val media = info.media?.get(0)
                if (media != null) {
                    picUrl = media.url
                    picW = media.coverWidth ?: 0
                    picH = media.coverHeight ?: 0
                }
            }
        } else if (info.mediaType == 3) {
            val media = info.media?.getOrNull(0)
            if (media != null) {
                picUrl = media.url
                picW = media.video?.width ?: 0
                picH = media.video?.height ?: 0
            }
        }
        // Fallback pictures have no known size, so width and height go back to 0. The share text's
        // picture is tried first, then the app default.
        if (picUrl.isEmpty()) {
            picUrl = share?.picture ?: ""
            picW = 0
            picH = 0
        }
        if (picUrl.isEmpty()) {
            picUrl = AppConfig3.defaultSharePicture()
            picW = 0
            picH = 0
        }

        callback.onSuccess(
            ShareParamBean(
                shareTitle = title,
                shareContext = content,
                shareUrl = url,
                shareBitmapUrl = picUrl,
                shareBitmapData = ByteArray(0),
                bitmapWidth = picW,
                bitmapHeight = picH,
                authorName = info.authorUserInfo?.nickName ?: ""
            )
        )
    }

    private fun buildVideoShare(share: ShareTextBean?, info: PostInfoBean, callback: ResultCallback2<ShareParamBean>) {
        val title: String
        // Here the share text's title applies only when the post's own title measures under 3; the
        // body follows the same rule with the description.
        if (!share?.title.isNullOrEmpty() && FormatUtils.getTextLength(info.title) < 3) {
            title = share!!.title!!
        } else if (info.title.isNotEmpty()) {
            title = info.title
        } else {
            title = context.getString(R.string.share_post_title_default, info.authorUserInfo?.nickName)
        }
        val body = if (!share?.describe.isNullOrEmpty() && FormatUtils.getTextLength(info.description) < 3) {
            share!!.describe!!
        } else if (info.description.isNotEmpty()) {
            info.description
        } else {
            context.getString(R.string.share_context_default)
        }

        val url = PostActionPresenter.postContentUrl + info.id
        var picUrl = ""
        var picW = 0
        var picH = 0
        // The first media item supplies the picture and its cover size whatever its type; a
        // missing item leaves the url empty for the fallbacks.
        val first = info.media?.getOrNull(0)
        if (first != null) {
            picUrl = first.url
            picW = first.coverWidth ?: 0
            picH = first.coverHeight ?: 0
        }
        if (picUrl.isEmpty()) {
            picUrl = share?.picture ?: ""
            picW = 0
            picH = 0
        }
        if (picUrl.isEmpty()) {
            picUrl = AppConfig3.defaultSharePicture()
            picW = 0
            picH = 0
        }

        callback.onSuccess(
            ShareParamBean(
                shareTitle = title,
                shareContext = body,
                shareUrl = url,
                shareBitmapUrl = picUrl,
                shareBitmapData = ByteArray(0),
                bitmapWidth = picW,
                bitmapHeight = picH,
                authorName = info.authorUserInfo?.nickName ?: ""
            )
        )
    }
}
