package unnamed

import com.google.gson.Gson
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 说明: 请求仓库基类, keeps the subscriptions of one owner in its CompositeDisposable and builds
 * the JSON request bodies of the API calls.
 */
open class ApiRequestBuilder(val compositeDisposable: CompositeDisposable = CompositeDisposable()) {
    val gson = Gson()

    private val jsonMediaType: MediaType? = "application/json; charset=utf-8".toMediaTypeOrNull()

    fun addDisposable(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    fun clearDisposables() {
        compositeDisposable.clear()
    }

    /** Cancels the requests in flight (the callers' name for [clearDisposables]). */
    fun cancel() = clearDisposables()

    /** Drops the requests in flight when the owner goes away (the repositories' callers' name). */
    fun dispose() = clearDisposables()

    // A null map is sent as an empty JSON object "{}", never as the literal null.
    fun createTokenRequestBody(params: Map<String, Any?>? = null): RequestBody =
        gson.toJson(params ?: HashMap<String, Any>()).toRequestBody(jsonMediaType)

    fun createLoginRequestBody(params: Map<String, Any?>? = null): RequestBody = createTokenRequestBody(params)

    fun createMapRequestBody(params: Map<String, Any?>?): RequestBody = createTokenRequestBody(params)

    fun createRequestBody(params: Map<String, Any?>? = null): RequestBody = createTokenRequestBody(params)

    fun createEmptyRequestBody(): RequestBody = createTokenRequestBody()

    fun createJsonRequestBody(jsonObject: JsonObject): RequestBody = gson.toJson(jsonObject).toRequestBody(jsonMediaType)

    fun createStringRequestBody(jsonStr: String): RequestBody = jsonStr.toRequestBody(jsonMediaType)
}
