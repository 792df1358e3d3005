/*
 * Turns a shared link into a player URL or a model lookup, and forwards print-file lists to routed
 * services, reporting each outcome through callbacks set beforehand. resolveUrl first follows the
 * link over HTTP to find its final URL. It then picks a branch by host and path: an embed URL for
 * a known video site, a plain pass-through, or fetchGroupModel when parseModelId finds an ID.
 * submitGcodes chooses between addPrintFiles and updatePrintFiles. All work runs in the injected
 * coroutineScope, and a callback that is unset when a result arrives is skipped.
 */
package unnamed

import com.didi.drouter.api.DRouter
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.cloudslice.model.bean.PrintFileEditResultBean
import com.rentetia.cloudslice.model.bean.PrintFileRecordBean
import com.rentetia.model.bean.GroupModelSimpleBean
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

/**
 * 视频 URL 解析器
 */
class VideoUrlResolver(
    val coroutineScope: CoroutineScope
) {
    /**
     * Receives a type code and a URL: "0" for the final URL unchanged, "1" Youku, "2" Bilibili,
     * "3" YouTube and "4" a vod or video host.
     */
    private var success: ((String, String) -> Unit)? = null
    private var error: ((Throwable) -> Unit)? = null
    /**
     * Also fires with (0, "", null) when the group lookup fails or throws.
     */
    private var modelSuccess: ((code: Int, msg: String, data: GroupModelSimpleBean<SimpleUserInfo>?) -> Unit)? = null
    private var printFileSuccess: ((code: Int, msg: String, data: PrintFileEditResultBean?) -> Unit)? = null
    /**
     * Set through setGcodeFileSuccess and read by addPrintFiles via its getter; printFileSuccess
     * plays the same role for updatePrintFiles.
     */
    private var gcodeFileSuccess: ((code: Int, msg: String, data: PrintFileEditResultBean?) -> Unit)? = null
    private var gCodeSuccess: ((code: Int, msg: String, data: PrintFileRecordBean?) -> Unit)? = null
    fun parseModelId(urlStr: String): String? {
        if (urlStr.contains("example") && urlStr.contains("model-detail")) {
            val url = URL(urlStr)
            val path = url.path
            return path.replaceBeforeLast("/", "").replace("/", "")
        }
        return null
    }
    /**
     * 解析 URL 并执行回调
     */
    fun resolveUrl(urlStr: String) {
        // Runs on IO because the connection blocks.
        coroutineScope.launch(Dispatchers.IO) {
            try {
                // A non-HTTP URL ends the coroutine here with no callback at all.
                val connection = URL(urlStr).openConnection() as? HttpURLConnection ?: return@launch
                val url = try {
                    connection.apply {
                        requestMethod = "GET"
                        connectTimeout = 5000
                        readTimeout = 5000
                        // Reading responseCode sends the request. HttpURLConnection follows
                        // redirects by default, so .url afterwards is where the link ended up.
                        responseCode
                    }.url
                } finally {
                    // The finally block frees the connection even when the request throws, and the
                    // exception still reaches the catch below.
                    connection.disconnect()
                }
                when {
                    url.host.contains("bilibili") -> {
                        if (url.path.contains("video")) {
                            // Example: "/video/BV1ab/" loses "video" to give "//BV1ab/", then
                            // loses the slashes to give "BV1ab".
                            val path = url.path.replace("video", "").replace("/", "")
                            withContext(Dispatchers.Main) {
                                success?.invoke("2", "https://player.bilibili.com/player.html?bvid=$path&crealityType=video")
                            }
                        } else {
                            success?.invoke("0", url.toString())
                        }
                    }

                    url.host.contains("youku") -> {
                        if (url.path.contains("v_show") || url.path.contains("video")) {
                            withContext(Dispatchers.Main) {
                                // Example: "/v_show/id_XYZ.html" is stripped step by step to
                                // "XYZ". url.path holds no query, so the "?crealityType=video"
                                // form is the one appended.
                                val videoId = url.path
                                    .replace("v_show", "")
                                    .replace("video", "")
                                    .replace("/", "")
                                    .replace(".html", "")
                                    .replace("id_", "")
                                val videoIdStr = if (videoId.contains("?"))
                                    "$videoId&crealityType=video"
                                else
                                    "$videoId?crealityType=video"
                                success?.invoke("1", "https://player.youku.com/embed/$videoIdStr")
                            }
                        } else {
                            success?.invoke("0", url.toString())
                        }
                    }

                    url.host.contains("youtube") -> {
                        if (url.path.contains("watch")) {
                            withContext(Dispatchers.Main) {
                                // Example: the query "v=abc&t=10" gives the parameter "v=abc",
                                // then "abc", and the embed URL ends "abc?crealityType=video".
                                // With no matching parameter, no callback fires.
                                val vPart = url.query
                                    ?.takeIf { it.isNotBlank() }
                                    ?.split("&")
                                    ?.firstOrNull { it.contains("v=") }
                                    ?.replace("v=", "")
                                if (vPart != null) {
                                    val urlWithSuffix = if (vPart.contains("?")) "$vPart&crealityType=video" else "$vPart?crealityType=video"
                                    success?.invoke("3", "https://www.youtube.com/embed/$urlWithSuffix")
                                }
                            }
                        } else {
                            success?.invoke("0", url.toString())
                        }
                    }
                    (url.host.contains("vod") || url.host.contains("video")) && url.host.contains("example") -> {
                        //获取点播视频
                        withContext(Dispatchers.Main) {
                            // Reports the followed URL unchanged, but tagged "4".
                            success?.invoke("4",  url.toString())
                        }
                    }
                    else -> {
                        // parseModelId runs on the already-followed URL, so its "example" and
                        // "model-detail" checks apply to the final address.
                        val modelId = parseModelId(url.toString())
                        if (modelId != null) {
                            fetchGroupModel(modelId)
                        } else {
                            withContext(Dispatchers.Main) {
                                success?.invoke("0", url.toString())
                            }
                        }
                    }
                }
            } catch (e: Throwable) {
                // Catches failures from URL parsing, the connection and the callbacks, and reports
                // them to error on the main thread.
                withContext(Dispatchers.Main) {
                    error?.invoke(e)
                }
            }
        }
    }
    fun submitGcodes(modelId: String, gcodeList: ArrayList<PrintFileRecordBean>){
        // first() throws NoSuchElementException on an empty list. The mode depends only on whether
        // the first record has a printId.
        val isEditMode = gcodeList.first().printId.isNotEmpty()
        if (isEditMode) {
            //更新修改gcode
            updatePrintFiles(modelId, gcodeList)
        } else {
            //提交gcode
            addPrintFiles(modelId, gcodeList)
        }
    }
    fun addPrintFiles(modelId: String, gcodeList: ArrayList<PrintFileRecordBean>) {
        coroutineScope.launch {
            // A null service or a null result is reported as (-1, "", null) through
            // gcodeFileSuccess.
            val result = DRouter.build(PrintFileService::class.java).getService()?.updatePrintFile(modelId, gcodeList)
            if (result != null) {
                getGcodeFileSuccess()?.invoke(result.code, result.msg.orEmpty(), result.result)
            } else {
                getGcodeFileSuccess()?.invoke(-1, "", null)
            }
        }
    }
    /**
     * Same flow as addPrintFiles, but it calls submitPrintFile and reports through
     * printFileSuccess.
     */
    fun updatePrintFiles(modelId: String, gcodeList: ArrayList<PrintFileRecordBean>) {
        coroutineScope.launch {
            val result = DRouter.build(PrintFileService::class.java).getService()?.submitPrintFile(modelId, gcodeList)
            if (result != null) {
                getPrintFileSuccess()?.invoke(result.code, result.msg.orEmpty(), result.result)
            } else {
                getPrintFileSuccess()?.invoke(-1, "", null)
            }
        }
    }/**
     * 获取创作基本信息
     */
    fun fetchGroupModel(groupId: String) {
        // A blank ID returns at once and fires no callback.
        if (groupId.isBlank()) return
        // Catches exceptions thrown inside the launched coroutine, including any from the service
        // call, and reports them as a failed load.
        val handler = CoroutineExceptionHandler { _, _ ->
            //加载失败
            modelSuccess?.invoke(0, "", null)
        }
        coroutineScope.launch(handler) {
            val result = DRouter.build(GroupInfoService::class.java).getService()?.fetchGroupModel(groupId)
            if (result != null) {
                // A result that is not a GroupModelSimpleBean becomes null data, while its code
                // and msg are still passed on.
                modelSuccess?.invoke(result.code, result.msg.orEmpty(),result.result as? GroupModelSimpleBean<SimpleUserInfo>)
            }else{
                modelSuccess?.invoke(0, "", null)
            }
        }
    }

    /**
     * The getters return the current callbacks. The two print-file methods read theirs this way
     * when the result arrives, so a setter call made before then still takes effect.
     */
    fun getError(): ((Throwable) -> Unit)? = error

    fun getGcodeFileSuccess(): ((code: Int, msg: String, data: PrintFileEditResultBean?) -> Unit)? = gcodeFileSuccess

    fun getModelSuccess(): ((code: Int, msg: String, data: GroupModelSimpleBean<SimpleUserInfo>?) -> Unit)? = modelSuccess

    fun getPrintFileSuccess(): ((code: Int, msg: String, data: PrintFileEditResultBean?) -> Unit)? = printFileSuccess

    fun getSuccess(): ((String, String) -> Unit)? = success

    /**
     * Passing null turns off success reporting. The setters can be called at any time, but
     * resolveUrl only uses whatever is set when its result comes back.
     */
    fun setSuccess(callback: ((type: String, url: String) -> Unit)?) {
        success = callback
    }

    fun setError(callback: ((Throwable) -> Unit)?) {
        error = callback
    }

    fun setModelSuccess(callback: ((code: Int, msg: String, data: GroupModelSimpleBean<SimpleUserInfo>?) -> Unit)?) {
        modelSuccess = callback
    }

    fun setPrintFileSuccess(callback: ((code: Int, msg: String, data: PrintFileEditResultBean?) -> Unit)?) {
        printFileSuccess = callback
    }

    fun setGcodeFileSuccess(callback: ((code: Int, msg: String, data: PrintFileEditResultBean?) -> Unit)?) {
        gcodeFileSuccess = callback
    }
}
