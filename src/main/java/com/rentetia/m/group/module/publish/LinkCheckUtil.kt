/*
 * Resolves a user-supplied link with a GET that follows redirects, then sorts the final URL by
 * host and path. Video links from a few hosts are rewritten into embeddable player URLs and
 * reported through onResult with a type code. A creality model-detail link instead triggers a POST
 * for its model group, whose outcome goes to onSuccess or onError. checkLink does its network work
 * on the IO dispatcher and switches its own callbacks to Main, so callers set the callback
 * properties before calling it.
 */
package com.rentetia.m.group.module.publish

import com.rentetia.baselibrary.model.bean.GroupModelSimpleBean
import com.rentetia.entity.SimpleResponseBean
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.net.HttpURLConnection
import java.net.URL
import okhttp3.RequestBody
import com.rentetia.libnet.RetrofitClient
import unnamed.ApiRequestBuilder
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Every check is launched in the given scope, so cancelling that scope also cancels a pending
 * check.
 */
class LinkCheckUtil(private val coroutineScope: CoroutineScope) {

    /**
     * The type code is "0" for the unchanged final URL, "1" for youku, "2" for bilibili, "3" for
     * youtube and "4" for a creality vod or video host.
     */
    var onResult: ((String, String) -> Unit)? = null // type, videoInfo
    /**
     * Receives the group item from a lookup with response code zero; it is null when the response
     * carries no result.
     */
    var onSuccess: ((GroupModelSimpleBean?) -> Unit)? = null
    /**
     * Receives request, timeout and URL failures from checkLink, plus failed lookups and lookups
     * with a non-zero code.
     */
    var onError: ((Throwable) -> Unit)? = null

    fun checkLink(urlStr: String) {
        coroutineScope.launch(Dispatchers.IO) {
            try {
                // A URL that does not open an HttpURLConnection returns without invoking any
                // callback.
                val connection = URL(urlStr).openConnection() as? HttpURLConnection ?: return@launch
                connection.requestMethod = "GET"
                connection.connectTimeout = 5000
                connection.readTimeout = 5000
                // follows redirects so the final URL can be inspected
                // This is read after responseCode, so it is the URL after redirects, not urlStr.
                val url = try {
                    connection.responseCode
                    connection.url
                } finally {
                    // Disconnect runs even when the request throws, and that exception still
                    // reaches the outer catch.
                    connection.disconnect()
                }
                when {
                    // Hosts are matched by substring and the first matching branch wins, so the
                    // order of these checks decides which type is reported.
                    url.host.contains("bilibili") -> {
                        if (url.path.contains("video")) {
                            withContext(Dispatchers.Main) {
                                // For the path "/video/abc/", both removals leave "abc", which is
                                // used as the bvid.
                                val bid = url.path.replace("video", "").replace("/", "")
                                onResult?.invoke("2", "http://player.bilibili.com/player.html?bvid=$bid&crealityType=video")
                            }
                        } else withContext(Dispatchers.Main) { onResult?.invoke("0", url.toString()) }
                    }
                    url.host.contains("youku") -> {
                        if (url.path.contains("v_show") || url.path.contains("video")) {
                            withContext(Dispatchers.Main) {
                                // For "/v_show/id_abc.html" the chain yields "abc", and the next
                                // check appends with & or ? so any existing query is kept.
                                val bid = url.path.replace("v_show", "")
                                    .replace("video", "")
                                    .replace("/", "")
                                    .replace(".html", "")
                                    .replace("id_", "")
                                val s = "https://player.youku.com/embed/" + bid.let {
                                    if (it.contains("?")) "$it&crealityType=video" else "$it?crealityType=video"
                                }
                                onResult?.invoke("1", s)
                            }
                        } else
                            withContext(Dispatchers.Main) { onResult?.invoke("0", url.toString()) }

                    }
                    url.host.contains("youtube") -> {
                        if (url.path.contains("watch")) {
                            withContext(Dispatchers.Main) {
                                // The query "v=abc&t=10" yields "abc?crealityType=video". A blank
                                // query, or one without v=, fires no callback.
                                url.query?.takeIf { q -> q.isNotBlank() }?.let { query ->
                                    query.split("&").find { q -> q.contains("v=") }?.let { param ->
                                        val bid = param.replace("v=", "").let {
                                            if (it.contains("?")) "$it&crealityType=video" else "$it?crealityType=video"
                                        }
                                        val s = "https://www.youtube.com/embed/" + bid
                                        onResult?.invoke("3", s)
                                    }
                                }
                            }
                        } else withContext(Dispatchers.Main) { onResult?.invoke("0", url.toString()) }

                    }
                    (url.host.contains("vod") || url.host.contains("video")) && url.host.contains("creality") -> withContext(Dispatchers.Main) { onResult?.invoke("4", url.toString()) }
                    else -> extractModelId(url.toString())?.let { loadGroupInfo(it) } ?: withContext(Dispatchers.Main) {
                        onResult?.invoke("0", url.toString())
                    }
                }
            } catch (e: Throwable) {
                withContext(Dispatchers.Main) { onError?.invoke(e) }
            }
        }
    }

    /**
     * Posts the id in a body built from the map. A zero response code passes the group item to
     * onSuccess, and any other code calls onError with a Throwable whose message is "delete".
     */
    fun loadGroupInfo(groupId: String) {
        val infoRequest = hashMapOf<String, String>()
        infoRequest["id"] = groupId
        RetrofitClient
            .applySchedulers(
                RetrofitClient
                    .createService(InnerService::class.java)
                    .getModelGroupInfo(ParamsBodyBuilder(CompositeDisposable()).createRequestBody(infoRequest))
            )
            .subscribe(
                object : Consumer<Any?> {
                    override fun accept(t: Any?) {
                        @Suppress("UNCHECKED_CAST")
                        val payload = t as SimpleResponseBean<Data>
                        if (payload.code == 0) {
                            onSuccess?.invoke(payload.result?.groupItem)
                        } else {
                            onError?.invoke(Throwable("delete"))
                        }
                    }
                },
                object : Consumer<Any?> {
                    override fun accept(t: Any?) {
                        // Subscription errors are forwarded to onError unchanged.
                        val payload = t as Throwable
                        onError?.invoke(payload)
                    }
                },
            )
    }

    /**
     * For the path "/model-detail/123", everything up to the last slash is dropped, leaving "123".
     * A trailing slash leaves an empty id.
     */
    private fun extractModelId(link: String): String? {
        return if (link.contains("creality") && link.contains("model-detail")) {
            URL(link).path
                .replaceBeforeLast("/", "")
                .replace("/", "")
        } else null
    }

    /**
     * Declares the group info POST used by loadGroupInfo, which takes a prebuilt request body.
     */
    interface InnerService {
        @POST("api/cxy/model/modelGroupInfo")
        fun getModelGroupInfo(@Body body: RequestBody): Observable<SimpleResponseBean<Data>>
    }

    /**
     * Holds the response result, and Gson fills groupItem from the matching key.
     */
    inner class Data : Serializable {
        @SerializedName("groupItem")
        var groupItem: GroupModelSimpleBean? = null
    }

    /**
     * Gives access to ApiRequestBuilder so a body can be built from a map, and each lookup passes
     * it a new CompositeDisposable.
     */
    class ParamsBodyBuilder(dataSource: CompositeDisposable) : ApiRequestBuilder(dataSource)
}
