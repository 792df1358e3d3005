/*
 * Turns maps, Gson JsonObjects or raw strings into OkHttp request bodies typed as UTF-8 JSON,
 * using one Gson instance and media type shared by subclasses. It also wraps a CompositeDisposable
 * supplied by the caller, so subscriptions registered with addDisposable can all be released at
 * once with clearDisposables.
 */
package unnamed

import com.google.gson.Gson
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 说明: 基类Repository
 */
abstract class BaseRepository2 (var compositeDisposable: CompositeDisposable) {
    val gson = Gson()
    /**
     * Parsed once and passed to every toRequestBody call below; toMediaTypeOrNull gives null only
     * for a malformed string.
     */
    var jsonMediaType: MediaType? = "application/json; charset=utf-8".toMediaTypeOrNull()
    fun addDisposable(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    fun clearDisposables() {
        compositeDisposable.clear()
    }

    /**
     * A null map is serialized as an empty map, so the body is {} rather than missing.
     */
    fun createLoginRequestBody(params: HashMap<String, Any>? = null) = run {
        return@run gson.toJson(params ?: HashMap<String, Any>()).toRequestBody(jsonMediaType)
    }

    fun createMapRequestBody(params: HashMap<String, Any>?) = run {
        return@run gson.toJson(params?: HashMap<String,Any>()).toRequestBody(jsonMediaType)
    }

    fun createJsonRequestBody(jsonObject: JsonObject) = run {
        return@run gson.toJson(jsonObject).toRequestBody(jsonMediaType)
    }

    fun createStringRequestBody(jsonStr: String) = run {
        return@run jsonStr.toRequestBody(jsonMediaType)
    }

    fun createTokenRequestBody(params: HashMap<String, out Any?>? = null) = run {
        return@run gson.toJson(params ?: HashMap<String, Any>()).toRequestBody(jsonMediaType)
    }


}
