/*
 * Builds video share parameters from cached share texts, and saves videos to the Movies
 * collection. shareVideo loads the cached texts for listUrl and builds a ShareParamBean from the
 * first entry. If loading fails or the list is empty, it builds the bean from defaults instead.
 * shareVideo then asks fetchShareList to refresh the cache. buildShareParam reports its result
 * only through callback.onSuccess.
 */
package unnamed

import android.content.ContentValues
import android.content.Context
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.libshare.ShareParamBean
import com.rentetia.libthirty.bean.ShareTextBean
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.module.print.videodelay.viewmodel.VideoDelayInfoBean

/**
 * 视频分享逻辑
 * 负责：分享文案列表的获取与刷新、拼装分享参数
 */
class VideoShareHelper(private val context: Context, private val repository: VideoDelayRepository) {

    private val shareType = 6

    private val listUrl = "api/cxy/v2/share/list/6/" + LanguageHelper.getLanguageCode()

    fun fetchShareList() {
        // Slot 3 of the refresh flags forces a refresh. It is cleared once refreshShareTextCache
        // returns, so each time it is set it forces at most one refresh request.
        val isForce = AppConfig3.refreshFlags()[3]
        LogUtils.d("YYYY", "isForce=" + isForce)
        repository.refreshShareTextCache(shareType, listUrl, isForce)
        AppConfig3.refreshFlags()[3] = false
    }

    fun shareVideo(info: VideoDelayInfoBean, isPlayBack: Boolean, callback: ResultCallback2<ShareParamBean>) {
        repository.loadCachedShareTexts(listUrl, object : ResultCallback2<CommonListBean<ShareTextBean>?> {
            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                buildShareParam(null, info, isPlayBack, callback)
            }

            override fun onSuccess(reply: CommonListBean<ShareTextBean>?) {
                val list = reply?.list
                if (list.isNullOrEmpty()) {
                    buildShareParam(null, info, isPlayBack, callback)
                    return
                }
                buildShareParam(list[0], info, isPlayBack, callback)
            }
        })
        fetchShareList()
    }

    fun buildShareParam(share: ShareTextBean?, info: VideoDelayInfoBean, isPlayBack: Boolean, callback: ResultCallback2<ShareParamBean>) {
        // A missing or empty title falls back to the video name, and a missing or empty
        // description falls back to the default share string.
        val title = if (null == share || share.title.isNullOrEmpty()) info.name else share.title
        val sharedContent = if (null == share || share.describe.isNullOrEmpty()) context.getString(R.string.share_context_default) else share.describe
        // Example: id 42 in playback mode gives the prefix followed by "42?type=7"; outside
        // playback the suffix is "?type=6".
        val url = TimeLapseShareDialog.getShareUrlPrefix() + info.id + if (isPlayBack) "?type=7" else "?type=6"
        var imgUrl: String? = info.media?.url ?: ""
        // The image comes from the video's media URL first, then the share text picture, then the
        // app's default picture.
        imgUrl = if (imgUrl.isNullOrEmpty() && null != share && !share.picture.isNullOrEmpty()) {
            share.picture
        } else if (imgUrl.isNullOrEmpty()) {
            AppConfig3.defaultSharePicture()
        } else {
            imgUrl
        }
        // The thumbnail is an empty byte array. The nickname is empty when any step of the user
        // info chain is null.
        val thumb = ByteArray(0)
        val nickName: String = LoginConstant.userInfo?.profileUserInfo?.base?.nickName ?: ""
        callback.onSuccess(ShareParamBean(title, sharedContent, url, imgUrl, thumb, false, 0, 0, "", nickName))
    }

    companion object {
        /** Copies a downloaded video into the shared Movies collection, so it shows in the gallery. */
        fun saveVideo(context: Context, path: String, name: String) {
            // RELATIVE_PATH is a MediaStore column available from Android 10 (API 29).
            val values = ContentValues().apply {
                put(MediaStore.Video.Media.DISPLAY_NAME, name)
                put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
                put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES)
            }
            // If the insert returns null, nothing is copied. Otherwise the file at path is
            // streamed into the new entry, and both streams are closed afterwards.
            val uri = context.contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values) ?: return
            context.contentResolver.openOutputStream(uri)?.use { out -> File(path).inputStream().use { it.copyTo(out) } }
        }
    }
}
