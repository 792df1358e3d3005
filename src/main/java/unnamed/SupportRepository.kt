/*
 * Sends requests to the backend for log submission, privacy and user settings, report-reason
 * templates, report checks and submissions, device log uploads and feedback replies.
 * Callback-style methods build a parameter map, wrap it with createTokenRequestBody, subscribe
 * through ExtendedRetrofitClient.applySchedulers, and pass each outcome to a private
 * response/error handler pair that calls onSuccess for code 0 and onError otherwise. Suspend
 * methods return the SimpleResponseBean directly and turn a thrown exception into a bean carrying
 * an error code instead of rethrowing. Report-reason templates are also cached on disk through
 * DiskCache2, keyed by content type and language.
 */
package unnamed

import com.rentetia.account.model.UserPrivacyBean
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.baselibrary.model.bean.VideoInfoBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.moduleaide.model.bean.ReportCategoryListBean
import com.rentetia.moduleaide.module.report.ReportCheckBean
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import io.reactivex.disposables.CompositeDisposable
import unnamed.ResultCallback2 as ResultCallback

/**
 * The composite passed here goes to ApiRequestBuilder, and every subscription made below is added
 * to it through addDisposable; by default each repository gets its own new composite.
 */
class SupportRepository(
    disposables: CompositeDisposable = CompositeDisposable(),
) : ApiRequestBuilder(disposables) {

    /**
     * Treats code 0 as success and reports true, so the server payload is ignored; any other code
     * goes to onError with the server message and no throwable. A null callback means the outcome
     * is dropped, but the request is still sent.
     */
    private fun handleBooleanResponse(callback: ResultCallback<Boolean>?, bean: SimpleResponseBean<*>) {
        if (bean.code == 0) {
            callback?.onSuccess(true)
        } else {
            callback?.onError(bean.code, bean.msg, null)
        }
    }

    /**
     * A RetrofitThrowable is reported with its own code value and message; any other throwable is
     * reported with code 0 and an empty message.
     */
    private fun handleBooleanError(callback: ResultCallback<Boolean>?, e: Throwable) {
        if (e is RetrofitThrowable) {
            callback?.onError(e.code.v, e.message, e)
        } else {
            callback?.onError(0, "", e)
        }
    }

    /**
     * Same code-0 rule as the Boolean handler, but passes the bean's result through, which may be
     * null even on success.
     */
    private fun handleResultResponse(
        callback: ResultCallback<ReportCheckBean>?,
        bean: SimpleResponseBean<ReportCheckBean>,
    ) {
        if (bean.code == 0) {
            callback?.onSuccess(bean.result)
        } else {
            callback?.onError(bean.code, bean.msg, null)
        }
    }

    private fun handleResultError(callback: ResultCallback<ReportCheckBean>?, e: Throwable) {
        if (e is RetrofitThrowable) {
            callback?.onError(e.code.v, e.message, e)
        } else {
            callback?.onError(0, "", e)
        }
    }

    /**
     * The server result is read as a map, so on success it must be a map or null; a null result
     * yields a pair of two nulls.
     */
    private fun handleLoginResponse(callback: ResultCallback<Pair<String?, String?>>?, bean: SimpleResponseBean<*>) {
        if (bean.code == 0) {
            val jwtToken = (bean.result as Map<*, *>?)?.get("jwtToken")?.toString()
            val userId = (bean.result as Map<*, *>?)?.get("id")?.toString()
            // The pair is ordered (id, jwtToken), the opposite of the extraction order above.
            callback?.onSuccess(Pair(userId, jwtToken))
        } else {
            callback?.onError(bean.code, bean.msg, null)
        }
    }

    private fun handleLoginError(callback: ResultCallback<Pair<String?, String?>>?, e: Throwable) {
        if (e is RetrofitThrowable) {
            callback?.onError(e.code.v, e.message, e)
        } else {
            callback?.onError(0, "", e)
        }
    }

    /**
     * Applies the same map extraction and (id, jwtToken) ordering as handleLoginResponse.
     */
    private fun handleSignInResponse(callback: ResultCallback<Pair<String?, String?>>?, bean: SimpleResponseBean<*>) {
        if (bean.code == 0) {
            val jwtToken = (bean.result as Map<*, *>?)?.get("jwtToken")?.toString()
            val userId = (bean.result as Map<*, *>?)?.get("id")?.toString()
            callback?.onSuccess(Pair(userId, jwtToken))
        } else {
            callback?.onError(bean.code, bean.msg, null)
        }
    }

    private fun handleSignInError(callback: ResultCallback<Pair<String?, String?>>?, e: Throwable) {
        if (e is RetrofitThrowable) {
            callback?.onError(e.code.v, e.message, e)
        } else {
            callback?.onError(0, "", e)
        }
    }

    /**
     * 提交日志文件。
     */
    fun submitLogFile(
        id: String,
        logUrl: String,
        fileName: String,
        callback: ResultCallback<Boolean>?,
    ) {
        // All three fields are always sent, even when empty.
        val params = hashMapOf<String, Any?>().apply {
            put("id", id)
            put("logName", fileName)
            put("logUrl", logUrl)
        }

        val disposable = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.createService(CommonApi::class.java)
                .bindLog(createTokenRequestBody(params))
        )
            .subscribe(
                { response -> handleBooleanResponse(callback, response) },
                { error -> handleBooleanError(callback, error) }
            )
        // Registering the subscription lets it be cleared with the repository's other requests,
        // after which the callback is no longer invoked.
        addDisposable(disposable)
    }

    /**
     * 获取用户隐私设置。
     */
    suspend fun getUserPrivacy(): SimpleResponseBean<UserPrivacyBean> {
        // No fields are sent; createTokenRequestBody still wraps the empty map.
        val params = hashMapOf<String, Any?>()
        return try {
            ExtendedRetrofitClient.createService(CommonApi::class.java)
                .getPrivacySettings(createTokenRequestBody(params))
        } catch (throwable: Throwable) {
            // Safe calls fall back to code 0 and an empty message if no error details can be
            // derived, and result is set to null explicitly.
            val error = RetrofitThrowable.transferThrowable(throwable)
            SimpleResponseBean<UserPrivacyBean>().apply {
                code = error?.code?.v ?: 0
                msg = error?.message ?: ""
                result = null
            }
        }
    }

    /**
     * 获取举报理由模板列表（带缓存）。
     */
    suspend fun getReportReasonTemplates(
        reportContentType: Int,
    ): SimpleResponseBean<CommonListBean<ReportCategoryListBean>> {
        // The key includes both the content type and the current language, so each combination is
        // cached separately and a language switch misses the old entry.
        val cacheKey = "/api/cxy/v2/report/reportReasonTmls/$reportContentType/${LanguageHelper.instance.getLanguage()}"
        val params = hashMapOf<String, Any?>()
        params["reportContentType"] = reportContentType

        val lastModified = DiskCache2.getLastModified(cacheKey)
        // Both sides are in milliseconds; an entry written 100000 ms ago gives 100000 <= 259200,
        // so it is read, while one written 300000 ms ago skips straight to the network.
        val isCacheValid = System.currentTimeMillis() - lastModified <= 259200L

        if (isCacheValid) {
            // runCatching turns an unreadable or malformed cache file into a failed result instead
            // of an exception.
            val cached = runCatching {
                gson.fromJson<ArrayList<ReportCategoryListBean>>(
                    DiskCache2.readCache(cacheKey),
                    object : TypeToken<ArrayList<ReportCategoryListBean>>() {}.type
                )
            }
            val cachedResponse = SimpleResponseBean<CommonListBean<ReportCategoryListBean>>().apply {
                // A parse failure gives code -1 and a null list; such a bean is never returned
                // because of the emptiness check below.
                code = if (cached.isSuccess) 0 else -1
                result = CommonListBean<ReportCategoryListBean>().apply {
                    list = cached.getOrNull()
                }
            }
            // Only a non-empty cached list short-circuits the network; a null or empty list falls
            // through to a fresh request.
            if (cachedResponse.result?.list?.isNotEmpty() == true) {
                return cachedResponse
            }
        }

        // A network exception becomes a bean with the transferred error code and message and no
        // result, which the code check below keeps out of the cache.
        val response = try {
            ExtendedRetrofitClient.createService(CommonApi::class.java)
                .getReportReasons(createTokenRequestBody(params))
        } catch (throwable: Throwable) {
            val error = RetrofitThrowable.transferThrowable(throwable)
            SimpleResponseBean<CommonListBean<ReportCategoryListBean>>().apply {
                code = error.code.v
                msg = error.message ?: ""
            }
        }
        // Only the list, not the whole response, is written, matching the ArrayList type read back
        // above; the write is started and not awaited before returning.
        if (response.code == 0) {
            response.result?.list?.let {
                val json = gson.toJson(it)
                DiskCache2.writeAsync(cacheKey, json)
            }
        }
        return response
    }

    /**
     * 检查举报内容。
     */
    fun checkReportContent(
        objType: Int,
        reportedUserId: String?,
        contentType: Int?,
        contentObjId: String?,
        callback: ResultCallback<ReportCheckBean>?,
    ) {
        // contentType is stored even when null, while contentObjId and reportedUserId are left out
        // entirely when null.
        val itemParams = hashMapOf<String, Any?>().apply {
            put("objType", objType)
            // version is always sent as 1.
            put("version", 1)
            put("contentType", contentType)
            if (contentObjId != null) {
                put("contentObjId", contentObjId)
            }
            if (reportedUserId != null) {
                put("reportedUserId", reportedUserId)
            }
        }
        // The item fields are nested under a single "item" key as a JSON object rather than sent
        // at the top level.
        val params = hashMapOf<String, Any?>().apply {
            put("item", gson.toJsonTree(itemParams).asJsonObject)
        }

        val disposable = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.createService(CommonApi::class.java)
                .checkReport(createTokenRequestBody(params))
        )
            .subscribe(
                { response -> handleResultResponse(callback, response) },
                { error -> handleResultError(callback, error) }
            )
        addDisposable(disposable)
    }

    /**
     * 提交举报内容。
     */
    suspend fun submitReport(
        objType: Int,
        contentType: Int,
        reportedUserId: String?,
        contentObjId: String?,
        reasonId: String?,
        reportDesc: String?,
        pictures: List<String>?,
    ): SimpleResponseBean<Map<String, Any?>> {
        // objType and contentType are always sent; each optional field is added only when present.
        val params = hashMapOf<String, Any?>().apply {
            put("objType", objType)
            put("contentType", contentType)
            if (contentObjId != null) {
                put("contentObjId", contentObjId)
            }
            if (reportedUserId != null) {
                put("reportedUserId", reportedUserId)
            }
            // reasonId is sent under the key "reasonTmlId", and an empty string is treated like
            // null and omitted.
            if (!reasonId.isNullOrEmpty()) {
                put("reasonTmlId", reasonId)
            }
            // Unlike reasonId, an empty description is still sent; only null is omitted.
            if (reportDesc != null) {
                put("reportDesc", reportDesc)
            }
            // An empty picture list is omitted rather than sent as an empty array.
            if (!pictures.isNullOrEmpty()) {
                put("pictures", gson.toJsonTree(pictures).asJsonArray)
            }
        }
        return try {
            ExtendedRetrofitClient.createService(CommonApi::class.java)
                .submitReport(createTokenRequestBody(params))
        } catch (throwable: Throwable) {
            val error = RetrofitThrowable.transferThrowable(throwable)
            SimpleResponseBean<Map<String, Any?>>().apply {
                code = error.code.v
                msg = error.message ?: ""
            }
        }
    }

    /**
     * 更新模型审核设置。
     */
    suspend fun checkModelModeration(type: String?): SimpleResponseBean<JsonElement> {
        // The value is stored even when null, and it goes through the same updatePrivacySettings
        // call as updateUserSettings.
        val params = hashMapOf<String, Any?>().apply {
            put("modelModeration", type)
        }
        return try {
            ExtendedRetrofitClient.createService(CommonApi::class.java)
                .updatePrivacySettings(createTokenRequestBody(params))
        } catch (throwable: Throwable) {
            val error = RetrofitThrowable.transferThrowable(throwable)
            SimpleResponseBean<JsonElement>().apply {
                code = error?.code?.v ?: 0
                msg = error?.message ?: ""
                result = null
            }
        }
    }

    /**
     * 更新用户设置。
     */
    suspend fun updateUserSettings(
        modelCollectionPrivate: Boolean? = null,
        guestDefaultPage: String? = null,
    ): SimpleResponseBean<JsonElement> {
        // Only non-null arguments are added, so calling with both defaults sends an empty map.
        val params = hashMapOf<String, Any?>()
        if (modelCollectionPrivate != null) {
            params["modelCollectionPrivate"] = modelCollectionPrivate
        }
        if (guestDefaultPage != null) {
            params["guestDefaultPage"] = guestDefaultPage
        }
        return try {
            ExtendedRetrofitClient.createService(CommonApi::class.java)
                .updatePrivacySettings(createTokenRequestBody(params))
        } catch (throwable: Throwable) {
            // Any exception yields code -1 with no message; the throwable is not converted, so its
            // details are lost.
            SimpleResponseBean<JsonElement>().apply {
                code = -1
            }
        }
    }

    /**
     * 上传设备日志。
     */
    fun uploadDeviceLog(
        logType: Int,
        objType: Int,
        deviceInfo: JsonObject?,
        gcodeInfo: JsonObject?,
        logUrl: String,
        logName: String,
        contact: String,
        content: String,
        printId: String?,
        isCrash: Boolean,
        pictures: List<String>?,
        videoInfo: VideoInfoBean?,
        problemTypeIds: List<String>?,
        isDeviceLogOpen: Boolean?,
        isAppLogOpen: Boolean?,
        callback: ResultCallback<Pair<String?, String?>>?,
    ) {
        // The six core fields and isCrash are always sent; the rest depend on null or blank
        // checks.
        val params = hashMapOf<String, Any?>().apply {
            put("objType", objType)
            put("logType", logType)
            put("logName", logName)
            put("logUrl", logUrl)
            put("contact", contact)
            put("content", content)
            if (isDeviceLogOpen != null) {
                put("isDeviceLogOpen", isDeviceLogOpen)
            }
            if (isAppLogOpen != null) {
                put("isAppLogOpen", isAppLogOpen)
            }
            // A blank printId, such as "  ", is omitted the same way null is.
            if (!printId.isNullOrBlank()) {
                put("printId", printId)
            }
            if (deviceInfo != null) {
                put("deviceInfo", deviceInfo)
            }
            put("isCrash", isCrash)
            if (!pictures.isNullOrEmpty()) {
                put("pictures", gson.toJsonTree(pictures).asJsonArray)
            }
            // problemTypeIds is checked only for null, so an empty list is sent as an empty array,
            // unlike pictures.
            if (problemTypeIds != null) {
                put("problemTypeIds", gson.toJsonTree(problemTypeIds).asJsonArray)
            }
            // The video info is serialized to a JSON object and sent under the key "media".
            if (videoInfo != null) {
                put("media", gson.toJsonTree(videoInfo).asJsonObject)
            }
            if (gcodeInfo != null) {
                put("gcodeInfo", gcodeInfo)
            }
        }

        val disposable = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.createService(CommonApi::class.java)
                .uploadLog(createTokenRequestBody(params))
        )
            .subscribe(
                { response -> handleLoginResponse(callback, response) },
                { error -> handleLoginError(callback, error) }
            )
        addDisposable(disposable)
    }

    /**
     * 提交反馈内容。
     */
    fun submitFeedback(
        targetId: String,
        id: String,
        logUrl: String,
        logName: String,
        content: String,
        deviceInfo: JsonObject?,
        gcodeInfo: JsonObject?,
        pictures: List<String>?,
        videoInfo: VideoInfoBean?,
        isDeviceLogOpen: Boolean?,
        isAppLogOpen: Boolean?,
        callback: ResultCallback<Pair<String?, String?>>?,
    ) {
        // targetId and content are always sent; id, logUrl and logName are dropped when blank.
        val params = hashMapOf<String, Any?>().apply {
            put("targetId", targetId)
            if (id.isNotBlank()) {
                put("id", id)
            }
            if (isDeviceLogOpen != null) {
                put("isDeviceLogOpen", isDeviceLogOpen)
            }
            if (isAppLogOpen != null) {
                put("isAppLogOpen", isAppLogOpen)
            }
            if (gcodeInfo != null) {
                put("gcodeInfo", gcodeInfo)
            }
            put("content", content)
            if (!pictures.isNullOrEmpty()) {
                put("pictures", gson.toJsonTree(pictures).asJsonArray)
            }
            if (logUrl.isNotBlank()) {
                put("logUrl", logUrl)
            }
            if (logName.isNotBlank()) {
                put("logName", logName)
            }
            if (deviceInfo != null) {
                put("deviceInfo", deviceInfo)
            }
            if (videoInfo != null) {
                put("media", gson.toJsonTree(videoInfo).asJsonObject)
            }
        }

        // Outcomes go through the sign-in handlers, which follow the same map extraction and error
        // rules as the login handlers.
        val disposable = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.createService(CommonApi::class.java)
                .replyFeedback(createTokenRequestBody(params))
        )
            .subscribe(
                { response -> handleSignInResponse(callback, response) },
                { error -> handleSignInError(callback, error) }
            )
        addDisposable(disposable)
    }
}
