/*
 * Builds a shared Retrofit client for the app's base URL whose OkHttp chain stamps common headers,
 * then runs TokenInterceptor, VersionInterceptor and logging. The companion object holds the
 * singleton, a shared header map refreshed on each getHeaders call, and the bridge that supplies
 * token and user id. The header interceptor copies a snapshot of that map onto every request
 * except those to the printer host. applySchedulers maps errors and runs Rx work on the io
 * scheduler, delivering results on the main thread. There are no per-request header overrides and
 * no Cookie entry.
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
import unnamed.AppConfig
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

class RetrofitClient private constructor(baseUrl: String) {

    val retrofit: Retrofit
    private val gson: Gson

    companion object {
        /**
         * Volatile so the unlocked read in getInstance sees a completely assigned reference.
         */
        @Volatile
        private var instance: RetrofitClient? = null
        /**
         * Fixed entries are filled once; the request id, session, language and token fields are
         * rewritten on every getHeaders call.
         */
        private val commonHeaders = ConcurrentHashMap<String, String>()
        /**
         * May be set at any time, because getHeaders reads it on each call; while it is null,
         * token and user id are left out.
         */
        private var configInterface: WebBridge? = null

        @JvmStatic
        fun setConfigInterface(configInterface: WebBridge) {
            this.configInterface = configInterface
        }

        @JvmStatic
        fun getConfigInterface(): WebBridge? {
            return configInterface
        }

        fun getInstanceOrNull(): RetrofitClient? {
            return instance
        }

        @JvmStatic
        fun getInstance(): RetrofitClient {
            if (getInstanceOrNull() == null) {
                // Double-checked locking: the inner check stops two threads that both saw null
                // from building two clients.
                synchronized(RetrofitClient::class.java) {
                    if (getInstanceOrNull() == null) {
                        LogUtils.d("configInterface is null: ${getConfigInterface() == null}")
                        instance = RetrofitClient(
                            ApiUrlConfig.appBaseUrl
                        )
                        // Fills the fixed entries before the first request.
                        getHeaders()
                    }
                }
            }
            return getInstanceOrNull()!!
        }

        /**
         * 为所有请求统一添加公共请求头
         */
        private fun addCommonHeaders(chain: Interceptor.Chain): Response {
            // 该地址的请求不添加公共请求头
            val isErrorIP = chain.request().url.host == ApiUrlConfig.printerIp

            // Content-Type is added for every host; addHeader appends to any existing value.
            val request = chain.request()
                .newBuilder()
                .addHeader("Content-Type", "application/json; charset=UTF-8")
            // Requests to ApiUrlConfig.printerIp go out with only Content-Type added.
            if (!isErrorIP) {
                // header() replaces same-named headers, so the common values override any the
                // service method set.
                for (headers in getHeaders()) {
                    headers.let {
                        request.header(it.key, it.value)
                    }
                }
                // A second fresh UUID replaces the one stored in the map, so each request has its
                // own id.
                request.header("__CXY_REQUESTID_", UUID.randomUUID().toString())
            }
            return chain.proceed(request.build())
        }

        @JvmStatic
        fun getHeaders(): Map<String, String> {
            // Nothing in this class clears the map, so these values are computed once; e.g. a
            // later timezone change is not picked up.
            if (commonHeaders.isEmpty()) {
                commonHeaders["__CXY_APP_VER_"] = ApiUrlConfig.getVersionName()
                commonHeaders["__CXY_PLATFORM_"] = ApiUrlConfig.getPlatformType().toString()
                commonHeaders["__CXY_OS_VER_"] = Build.VERSION.SDK_INT.toString()
                commonHeaders["__CXY_BRAND_"] = DeviceInfo.getBrandModel()
                commonHeaders["__CXY_APP_CH_"] = getAppChannel()
                commonHeaders["__CXY_APP_ID_"] = "YOUR_APP_ID"
                commonHeaders["__CXY_DUID_"] = DeviceInfo.getRandomKey()
                commonHeaders["__CXY_TIMEZONE_"] = TimeUtils.getTimeZoneOffsetSeconds()
            }

            // Without a bridge, a token and user id written by an earlier call stay in the map.
            getConfigInterface()?.let {
                commonHeaders["__CXY_TOKEN_"] = it.getToken();
                commonHeaders["__CXY_UID_"] = it.getUserId();
            }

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
         * transferThrowable maps each error before the thread switch; subscription runs on io and
         * delivery on the main thread.
         */
        @JvmStatic
        fun <T : Any> applySchedulers(observable: Observable<T>): Observable<T> {
            return observable.compose { upstream ->
                upstream.onErrorResumeNext { t: Throwable ->
                    Observable.error(RetrofitThrowable.transferThrowable(t))
                }
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        }
    }

    init {

        val handleTurnType = GsonBuilder()
        handleTurnType.registerTypeAdapterFactory(TypeAdapters.newFactory(Int::class.java, Int::class.java, IntTypeAdapter()))
        handleTurnType.registerTypeAdapterFactory(TypeAdapters.newFactory(Long::class.java, Long::class.java, LongTypeAdapter()))
        gson = handleTurnType.create()

        // BODY logging only when AppConfig.isDebug(); this logger is built with the argument true,
        // unlike the no-argument form in the other clients.
        val loggingInterceptor = HttpLoggingInterceptor(LogUtilsLogger(true))
        loggingInterceptor.level = if (AppConfig.isDebug()) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE

        // 初始化缓存对象，指定缓存路径和大小（10MB）
        val cacheDirectory = File(FileUtils.getDiskCacheDir(Utils.getApp().applicationContext, "OkCache"));
        // 10 MB, in a directory named "OkCache", distinct from the other clients' directory names.
        val cache = Cache(cacheDirectory, 10L * 1024 * 1024) // 10 MB

        // Headers are stamped first, then TokenInterceptor and VersionInterceptor run; logging
        // comes last and sees the request as they left it.
        val okHttpClient = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .addInterceptor(createHeaderInterceptor())
            .addInterceptor(
                TokenInterceptor(gson))
            .addInterceptor(VersionInterceptor(gson))
            .addInterceptor(loggingInterceptor)
            .cache(cache) // 设置缓存
            .build()

        retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(createConverterFactory())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(okHttpClient)
            .build()
    }

    /**
     * A second Gson with the same adapters; Retrofit converts bodies with this one, while the gson
     * field goes to the interceptors.
     */
    private fun createConverterFactory(): Converter.Factory {
        val handleTurnType = GsonBuilder()
        handleTurnType.registerTypeAdapterFactory(TypeAdapters.newFactory(Int::class.java, Int::class.java, IntTypeAdapter()))
        handleTurnType.registerTypeAdapterFactory(TypeAdapters.newFactory(Long::class.java, Long::class.java, LongTypeAdapter()))
        return GsonConverterFactory.create(handleTurnType.create())
    }

    private fun createHeaderInterceptor(): Interceptor {
        return Interceptor { chain -> addCommonHeaders(chain) }
    }
}
