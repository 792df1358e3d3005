/*
 * Shares either a single image or a video to DouYin through its open SDK and reports the outcome
 * to a ShareCallback2. share() chooses the image path when shareVideoPath is blank. For video, it
 * checks that the installed app supports sharing, renames the file to a fixed name in the same
 * folder and sends the URI that ShareFileProvider builds for it. The SDK's answer comes back later
 * as a DouYinShareEvent on the EventBus, handled on the main thread, which uses the stored params
 * and path to delete the file before calling back.
 */
package unnamed

import android.app.Activity
import android.net.Uri
import com.bytedance.sdk.open.aweme.base.ImageAlbumObject
import com.bytedance.sdk.open.aweme.base.MediaContent
import com.bytedance.sdk.open.aweme.base.VideoObject
import com.bytedance.sdk.open.aweme.share.Share
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi
import com.rentetia.baselibrary.R
import com.rentetia.libthirty.bean.State
import com.rentetia.baselibrary.events.ThirtyShareType
import com.rentetia.libshare.ShareParamBean
import com.rentetia.libthirty.bean.DouYinShareEvent
import com.rentetia.libutils.Utils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File

class DouYinShareHelper(private val activity: Activity, private val shareBack: ShareCallback2) {

    /**
     * Each instance initializes the SDK factory with the app key and subscribes itself to the
     * default EventBus; unregister must be called to remove it.
     */
    init {
        DouYinOpenApiFactory.init(AppKeyHolder.getAppKey())
        EventBus.getDefault().register(this)
    }

    private var pendingParams: ShareParamBean? = null

    /**
     * The path handed to the SDK: the renamed file when renaming succeeded, otherwise the original
     * path.
     */
    private var pendingVideoPath: String? = null

    fun isDouYinInstalled(): Boolean  = DouYinOpenApiFactory.create(activity).isAppInstalled


    fun unregister(){
        EventBus.getDefault().unregister(this)
    }

    /**
     * Returns a message for the user, and an empty string means the request was passed on. The
     * image branch returns empty whatever happens, since shareImage reports no result.
     */
    fun share(params: ShareParamBean): String {
        if (!isDouYinInstalled()) {
            return "未安装抖音"
        }
        if (params.shareVideoPath.isBlank()) {
            //图片分享
            shareImage(params)
            return ""
        } else {
            val douYinShare = DouYinOpenApiFactory.create(activity)
            val isVersionSupport = douYinShare.isAppSupportShare
            if (isVersionSupport) {
                val isSucceed = shareVideo(params, douYinShare)
                //失败提示
                if (!isSucceed) {
                    return Utils.getApp().getString(R.string.text_share_error)
                }
            } else {
                return "抖音版本过低"
            }
        }
        return ""
    }

    fun shareImage(bean: ShareParamBean) {
        val openApi = DouYinOpenApiFactory.create(activity)
        val request = Share.Request()
        val list = ArrayList<String>()
        list.add(bean.shareBitmapUrl)
        val imageAlbum = ImageAlbumObject(list, false)
        val content = MediaContent()
        content.mMediaObject = imageAlbum
        request.mMediaContent = content
        request.callerLocalEntry = "com.rentetia.sdprinter.douyinapi.DouYinEntryActivity"
        openApi.share(request)
    }

    fun shareVideo(bean: ShareParamBean, douYinOpenApi: DouYinOpenApi): Boolean {
        // If anything below throws or the rename fails, the original path is shared.
        var videoPath = bean.shareVideoPath
        try {
            val file = File(bean.shareVideoPath)
            val dirPath = file.parent ?: ""
            // For /a/b/clip.mp4 the target is /a/b/shareToDouYin.mp4; any older file with that
            // name is deleted before the rename.
            val targetFile = File(dirPath + File.separator + "shareToDouYin.mp4")
            if (targetFile.exists()) {
                FileUtils.deleteFile(targetFile)
            }
            if (FileUtils.rename(file, "shareToDouYin.mp4")) {
                //重命名成功后分享新文件
                videoPath = targetFile.absolutePath
            }
        } catch (e: Throwable) {
        }
        val request = Share.Request()
        val list = ArrayList<String>()
        list.add(ShareFileProvider.providePathUri(
            Utils.getApp(),
            videoPath,
            arrayListOf("com.ss.android.ugc.aweme", "com.ss.android.ugc.aweme.lite")
        ).toString())
        val videoObject = VideoObject()
        videoObject.mVideoPaths = list
        val content = MediaContent()
        content.mMediaObject = videoObject
        request.mMediaContent = content
        request.mState = "douYinShareVideo"
        // Stored before the request goes out so the result event can find the file to delete.
        pendingParams = bean
        pendingVideoPath = videoPath
        request.callerLocalEntry = "com.rentetia.sdprinter.douyinapi.DouYinEntryActivity"
        return douYinOpenApi.share(request)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: DouYinShareEvent) {
        //分享结束后删除分享的视频文件
        if (pendingParams?.shareVideoPath?.isNotBlank() == true) {
            FileUtils.deleteFile(Uri.parse(pendingVideoPath ?: pendingParams!!.shareVideoPath).path)
        }

        // Each of the three State codes triggers one callback tagged DY with empty text; other
        // codes trigger none.
        when (event.code) {
            State.SUCCESS -> shareBack.onSuccess(ThirtyShareType.DY, "")
            State.CANCEL -> shareBack.onStart(ThirtyShareType.DY, "")
            State.ERROR -> shareBack.onError(ThirtyShareType.DY, 0, "")
        }
    }
}
