/*
 * Launches the system share sheet for one ShareParamBean. It chooses in order of priority: a
 * non-blank video path is shared as a video stream. A bitmap path that is blank or starts with
 * "http" shares text instead: the URL, or the content when the URL is blank. Any other bitmap path
 * is shared as a local image stream. Stream URIs come from ShareFileProvider.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.events.ThirtyShareType
import com.rentetia.libshare.ShareParamBean
import com.rentetia.libutils.LogUtils
import java.io.File

/*目的：对外部分享进行封装*/
class ShareLauncher constructor(private val activity: Activity, private val shareCallback: ShareCallback2) {
    fun share(params: ShareParamBean) {
        try {
            val intent = Intent(Intent.ACTION_SEND)
            // Text is the default type; only the video and local image branches change it.
            var type = "text/plain"
            // 视频是否已重命名为分享用文件
            var editedVideo = false
            when {
                params.shareVideoPath.isNotBlank() -> {
                    type = "video/*"
                    var videoPath = params.shareVideoPath
                    // Renames the video to a fixed name in its own folder after deleting any file
                    // already there with that name, e.g. /a/b/clip.mp4 becomes
                    // /a/b/systemShareVideo.mp4.
                    try {
                        val tmp = File(params.shareVideoPath)
                        val dst = tmp.parent.orEmpty() + File.separator + "systemShareVideo.mp4"
                        val file = File(dst)
                        if (file.exists()) {
                            FileUtils.deleteFile(file)
                        }
                        FileUtils.rename(tmp, "systemShareVideo.mp4").also { editedVideo = it }
                        // Only a successful rename switches to the new path; on a failed rename or
                        // any exception the original path is shared.
                        if (editedVideo) {
                            videoPath = file.absolutePath
                        }
                    } catch (e: Throwable) {
                        // 重命名失败时沿用原视频路径
                    }
                    intent.putExtra(Intent.EXTRA_STREAM, ShareFileProvider.getFileUri(activity, videoPath))
                }
                params.shareBitmapUrl.startsWith("http") || params.shareBitmapUrl.isBlank() -> {
                    val shareUrl = params.shareUrl
                    intent.putExtra(
                        Intent.EXTRA_TEXT,
                        if (shareUrl.isNotBlank()) shareUrl else params.shareContext
                    )
                }
                else -> {
                    intent.putExtra(Intent.EXTRA_STREAM, ShareFileProvider.getFileUri(activity, params.shareBitmapUrl))
                    type = "image/*"
                }
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.type = type // 此处可发送多种文件
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            intent.putExtra(Intent.EXTRA_SUBJECT, activity.resources?.getString(R.string.app_name))
            // The intent is wrapped in a chooser titled with the app name, and that chooser is
            // wrapped again in one titled "Share to".
            val it1 = Intent.createChooser(
                intent,
                activity.resources?.getString(R.string.app_name)
            )
            val it = Intent.createChooser(it1, "Share to")
            activity.startActivity(it)
        } catch (e: Throwable) {
            LogUtils.e("gotoShare", e)
            // Any failure is reported through onError with type SYSTEM, code 0 and the exception
            // message, or "" when it has none.
            shareCallback.onError(ThirtyShareType.SYSTEM, 0, e.message.orEmpty())
        }
    }

    companion object
}
