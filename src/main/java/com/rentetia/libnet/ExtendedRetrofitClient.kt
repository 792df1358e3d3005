/*
 * Builds a shared Retrofit client whose OkHttp chain stamps common headers on each request, then
 * runs TokenInterceptor, VersionInterceptor and logging, in that order. The companion object holds
 * the singleton, the shared header map and the bridge that supplies token, user id and cookie.
 * getHeaders refreshes that map, and the header interceptor copies a snapshot of it onto each
 * outgoing request. Callers can replace the map with addCommonHeaders(map), override single
 * headers per request through specialChannel, specialRequestId and flowprint_id, and wrap Rx calls
 * with applySchedulers. setEnableLog must run before the first getInstance, since init fixes the
 * log level.
 */
package com.rentetia.libnet

import com.rentetia.libutils.LogUtils
import com.rentetia.libutils.Utils
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.internal.bind.TypeAdapters
import java.io.File
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import android.os.Build
import unnamed.ApiUrlConfig
import unnamed.DeviceInfo
import unnamed.FileUtils
import unnamed.IntTypeAdapter
import unnamed.LanguageHelper
import unnamed.LongTypeAdapter
import unnamed.SessionIdProvider
import unnamed.TimeUtils
import unnamed.WebBridge
import io.reactivex.Observable
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import retrofit2.Converter
import okhttp3.logging.HttpLoggingInterceptor

class ExtendedRetrofitClient private constructor(baseUrl: String) {

    val retrofit: Retrofit
    /**
     * Public so RequestBodies and the interceptors share this Int/Long-adapted Gson; Retrofit's
     * converter uses a separate but equally configured instance.
     */
    val gson: Gson

    companion object {
        @Volatile
        private var instance: ExtendedRetrofitClient? = null
        private val commonHeaders = ConcurrentHashMap<String, String>()
        /**
         * Read on every getHeaders call, so it may be set before or after the client is built;
         * only the debug log in getInstance depends on it being set first.
         */
        private var configInterface: WebBridge? = null
        /**
         * Read only in init; changing it after getInstance has built the client leaves the log
         * level as it was.
         */
        private var enableLog: Boolean = true

        @JvmStatic
        fun setConfigInterface(configInterface: WebBridge) {
            this.configInterface = configInterface
        }

        @JvmStatic
        fun getConfigInterface(): WebBridge? {
            return configInterface
        }

        @JvmStatic
        fun setEnableLog(enableLog: Boolean) {
            this.enableLog = enableLog
        }

        fun getInstanceOrNull(): ExtendedRetrofitClient? {
            return instance
        }

        @JvmStatic
        fun getInstance(): ExtendedRetrofitClient {
            if (getInstanceOrNull() == null) {
                synchronized(ExtendedRetrofitClient::class.java) {
                    if (getInstanceOrNull() == null) {
                        // Logs whether setConfigInterface ran before the client was built.
                        LogUtils.d("configInterface is null: ${getConfigInterface() == null}")
                        instance =
                            ExtendedRetrofitClient(ApiUrlConfig.appBaseUrl)
                        // Fills the fixed header entries before any request runs.
                        getHeaders()
                    }
                }
            }
            return getInstanceOrNull()!!
        }

        @JvmStatic
        fun refreshConfig() {
            // Calls the bridge's close() and does nothing when no bridge is set; the client and
            // the header map are left unchanged.
            getConfigInterface()?.close()
        }

        /**
         * 为所有请求统一添加公共请求头，请求中的 specialChannel、specialRequestId、flowprint_id 会替换对应的公共请求头
         */
        private fun addCommonHeaders(chain: Interceptor.Chain): Response {
            // 该地址的请求不添加公共请求头
            val isErrorIP = chain.request().url.host == ApiUrlConfig.printerIp
            // Override values are read from the original request before the builder is made,
            // because the builder below removes those headers.
            val specialChannel = chain.request().headers["specialChannel"]
            val specialRequestId = chain.request().headers["specialRequestId"]
            val flowprintID = chain.request().headers["flowprint_id"]

            // Content-Type is added for every host, including the printer host that gets no other
            // common header; addHeader appends to any value already present.
            val request = chain.request()
                .newBuilder()
                .addHeader("Content-Type", "application/json; charset=UTF-8")
            // Requests to ApiUrlConfig.printerIp skip everything below, so any specialChannel,
            // specialRequestId or flowprint_id header they carry is sent unchanged.
            if (!isErrorIP) {
                // header() replaces each same-named header, so the common values win over any the
                // service method set. The overrides below are then applied on top.
                for (headers in getHeaders()) {
                    headers.let {
                        request.header(it.key, it.value)
                    }
                }
                // Replaces the request id taken from the map with another fresh UUID, so
                // concurrent requests don't share the one stored in commonHeaders.
                request.header("__CXY_REQUESTID_", UUID.randomUUID().toString())
                // Example: a request carrying specialChannel: promo leaves with __CXY_APP_CH_:
                // promo and no specialChannel header. A blank or missing value keeps the common
                // channel.
                if (specialChannel != null && specialChannel.isNotBlank()) {
                    request.removeHeader("specialChannel")
                    request.header("__CXY_APP_CH_", specialChannel)
                }
                if (specialRequestId != null && specialRequestId.isNotBlank()) {
                    request.removeHeader("specialRequestId")
                    request.header("__CXY_REQUESTID_", specialRequestId)
                }
                // flowprint_id replaces __CXY_APP_ID_ the same way; each override runs after the
                // map copy, so it wins.
                if (flowprintID != null && flowprintID.isNotBlank()) {
                    request.removeHeader("flowprint_id")
                    request.header("__CXY_APP_ID_", flowprintID)
                }
            }
            // The built request goes on to the next interceptor, TokenInterceptor, in the order
            // set in init.
            return chain.proceed(request.build())
        }

        /** Puts [headers] in place of the common headers; null clears them, so the next request builds them anew. */
        @JvmStatic
        fun addCommonHeaders(headers: Map<String, String>?) {
            // With a non-empty map, getHeaders treats the map as already filled and skips its
            // fixed entries. For example, passing only __CXY_APP_CH_ leaves requests without
            // __CXY_APP_VER_ until the map is emptied again.
            commonHeaders.clear()
            headers?.let { commonHeaders.putAll(it) }
        }

        @JvmStatic
        fun getHeaders(): Map<String, String> {
            // Fixed entries are built only while the map is empty: on first use, or after
            // addCommonHeaders(null) or an empty map.
            if (commonHeaders.isEmpty()) {
                commonHeaders["__CXY_APP_VER_"] =
                    ApiUrlConfig.getVersionName()
                commonHeaders["__CXY_PLATFORM_"] =
                    ApiUrlConfig.getPlatformType().toString()
                commonHeaders["__CXY_OS_VER_"] = Build.VERSION.SDK_INT.toString()
                commonHeaders["__CXY_BRAND_"] = DeviceInfo.getBrandModel()
                commonHeaders["__CXY_APP_CH_"] = getAppChannel()
                commonHeaders["__CXY_APP_ID_"] = "YOUR_APP_ID"
                commonHeaders["__CXY_DUID_"] = DeviceInfo.getRandomKey()
                commonHeaders["__CXY_TIMEZONE_"] =
                    TimeUtils.getTimeZoneOffsetSeconds()
            }

            // Token and user id are rewritten on each call; without a bridge, values written by an
            // earlier call stay.
            getConfigInterface()?.let {
                commonHeaders["__CXY_TOKEN_"] = it.getToken();
                commonHeaders["__CXY_UID_"] = it.getUserId();

                val moderation = it.getCookie()
                // A blank cookie writes nothing, so an earlier Cookie entry is kept and sent.
                if (moderation.isNotBlank()) {
                    commonHeaders["Cookie"] = "modelModeration=$moderation"
                }
            }

            // Stored so callers reading getHeaders directly also get a fresh id; the header
            // interceptor replaces it with its own.
            commonHeaders["__CXY_REQUESTID_"] = UUID.randomUUID().toString()
            commonHeaders["__cxy_session_"] = SessionIdProvider.getSessionId()
            commonHeaders["__CXY_OS_LANG_"] = getOsLanguage().toString()
            // Returns a copy, so another thread's call cannot change the map a request is reading.
            return commonHeaders.toMap()
        }

        @JvmStatic
        fun getAppChannel(): String {
            return ApiUrlConfig.getChannelName()
        }

        @JvmStatic
        fun getOsLanguage(): Int {
            return LanguageHelper.getLanguageId()
        }

        @JvmStatic
        fun <T> createService(service: Class<T>): T {
            return getInstance().retrofit.create(service)
        }

        /**
         * create and getService are aliases of createService and build the client lazily in the
         * same way.
         */
        @JvmStatic
        fun <T> create(service: Class<T>): T = createService(service)

        @JvmStatic
        fun <T> getService(service: Class<T>): T = createService(service)

        @JvmStatic
        fun <T : Any> applySchedulers(observable: Observable<T>): Observable<T> {
            // Errors are mapped by RetrofitThrowable.transferThrowable before the thread switch,
            // so main-thread subscribers receive the mapped error. Subscription runs on the io
            // scheduler.
            return observable.compose { upstream ->
                upstream.onErrorResumeNext { t: Throwable ->
                    Observable.error(RetrofitThrowable.transferThrowable(t))
                }
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        }

        /** [applySchedulers] called on the observable itself. */
        @JvmName("applySchedulersOn")
        fun <T : Any> Observable<T>.applySchedulers(): Observable<T> = applySchedulers(this)
    }

    init {
        val handleTurnType = GsonBuilder()
        handleTurnType.registerTypeAdapterFactory(
            TypeAdapters.newFactory(
                Int::class.java,
                Int::class.java,
                IntTypeAdapter()
            )
        )
        handleTurnType.registerTypeAdapterFactory(
            TypeAdapters.newFactory(
                Long::class.java,
                Long::class.java,
                LongTypeAdapter()
            )
        )
        gson = handleTurnType.create()

        val loggingInterceptor = HttpLoggingInterceptor(LogUtilsLogger())
        // AppConfig.isDebug() is not consulted here; enableLog alone picks BODY or NONE.
        loggingInterceptor.level = if (enableLog) {
            HttpLoggingInterceptor.Level.BODY
        } else {
            HttpLoggingInterceptor.Level.NONE
        }

        // 初始化缓存对象，指定缓存路径和大小（10MB）
        val cacheDirectory = File(FileUtils.getDiskCacheDir(Utils.getApp().applicationContext, "OkCache/extended"));
        // 10 MB, in the directory "OkCache/extended".
        val cache = Cache(cacheDirectory, 10L * 1024 * 1024) // 10 MB

        // Application interceptors run in the order added: headers first, then TokenInterceptor
        // and VersionInterceptor, and logging last, so the log shows the request as the others
        // left it.
        val okHttpClient = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .addInterceptor(createHeaderInterceptor())
            .addInterceptor(
                TokenInterceptor(gson)
            )
            .addInterceptor(VersionInterceptor(gson))
            .addInterceptor(loggingInterceptor)
            .cache(cache) // 设置缓存
            .build()

        // The converter comes from createConverterFactory, not from the gson field.
        retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(createConverterFactory())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(okHttpClient)
            .build()
    }

    private fun createConverterFactory(): Converter.Factory {
        val handleTurnType = GsonBuilder()
        handleTurnType.registerTypeAdapterFactory(
            TypeAdapters.newFactory(
                Int::class.java,
                Int::class.java,
                IntTypeAdapter()
            )
        )
        handleTurnType.registerTypeAdapterFactory(
            TypeAdapters.newFactory(
                Long::class.java,
                Long::class.java,
                LongTypeAdapter()
            )
        )
        return GsonConverterFactory.create(handleTurnType.create())
    }

    private fun createHeaderInterceptor(): Interceptor {
        // Routes every call through addCommonHeaders(chain).
        return Interceptor { chain -> addCommonHeaders(chain) }
    }
}
