/*
 * Builds one shared Retrofit instance for the app's base URL. It is backed by an OkHttp client
 * with a 10 MB disk cache, Gson conversion with custom Int and Long adapters, and RxJava2 call
 * adapters. getInstance creates the client lazily under a class lock and then fills the shared
 * header map. getHeaders returns that map with its per-call fields refreshed, and createService
 * turns an interface into a Retrofit service. The OkHttp client here adds only a logging
 * interceptor, so this class does not attach the header map to requests; callers read it through
 * getHeaders.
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
import okhttp3.OkHttpClient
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
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.Converter
import okhttp3.logging.HttpLoggingInterceptor

class BasicRetrofitClient private constructor(baseUrl: String) {

    /**
     * Built once in init; every service from createService shares its client, cache and
     * converters.
     */
    val retrofit: Retrofit
    /**
     * Gson with the Int and Long adapters. createConverterFactory builds its own equal instance,
     * so Retrofit does not convert with this one.
     */
    private val gson: Gson

    companion object {
        /**
         * Volatile so that a thread skipping the lock in getInstance sees a fully assigned
         * reference.
         */
        @Volatile
        private var instance: BasicRetrofitClient? = null
        /**
         * Shared by every caller. The fixed device and app entries are filled once, while the
         * request id, session, language and token fields are rewritten on each getHeaders call.
         */
        private val commonHeaders = ConcurrentHashMap<String, String>()
        /**
         * While null, getHeaders leaves out the token, user id and Cookie entries.
         */
        private var configInterface: WebBridge? = null
        /**
         * Read once in init; logging runs at BODY level only when this and AppConfig.isDebug() are
         * both true.
         */
        private var enableLog: Boolean = true

        @JvmStatic
        fun getConfigInterface(): WebBridge? {
            return configInterface
        }

        fun getInstanceOrNull(): BasicRetrofitClient? {
            return instance
        }

        @JvmStatic
        fun getInstance(): BasicRetrofitClient {
            // Double-checked locking: the outer check avoids the lock once the client is built,
            // and the inner one stops two threads that both saw null from building two clients.
            if (getInstanceOrNull() == null) {
                synchronized(BasicRetrofitClient::class.java) {
                    if (getInstanceOrNull() == null) {
                        LogUtils.d("configInterface is null: ${getConfigInterface() == null}")
                        instance =
                            BasicRetrofitClient(ApiUrlConfig.appBaseUrl)
                        // Fills the fixed header entries right after construction, so they exist
                        // before any caller reads the map.
                        getHeaders()
                    }
                }
            }
            // Cannot be null here: either the check saw an instance or the locked block just
            // assigned one.
            return getInstanceOrNull()!!
        }

        @JvmStatic
        fun getHeaders(): Map<String, String> {
            // The fixed entries are built only while the map is empty, so they are computed once
            // and then kept; e.g. the timezone offset is taken at first fill and not updated
            // afterwards.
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

            // Skipped entirely when no bridge is set. Otherwise token and user id are rewritten on
            // every call, so a changed login shows up on the next read.
            getConfigInterface()?.let {
                commonHeaders["__CXY_TOKEN_"] = it.getToken();
                commonHeaders["__CXY_UID_"] = it.getUserId();

                val moderation = it.getCookie()
                // A blank cookie writes nothing, so a Cookie entry set by an earlier call stays in
                // the map.
                if (moderation.isNotBlank()) {
                    commonHeaders["Cookie"] = "modelModeration=$moderation"
                }
            }

            // A fresh UUID on each call, so two reads never share a request id.
            commonHeaders["__CXY_REQUESTID_"] = UUID.randomUUID().toString()
            commonHeaders["__cxy_session_"] = SessionIdProvider.getSessionId()
            commonHeaders["__CXY_OS_LANG_"] = getOsLanguage().toString()
            // The returned map is the shared one itself, so a later getHeaders call changes the
            // entries a caller already holds.
            return commonHeaders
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
            // Goes through getInstance, so creating the first service also builds the client and
            // its cache.
            return getInstance().retrofit.create(service)
        }
    }

    init {
        // Int and Long reads go through IntTypeAdapter and LongTypeAdapter instead of Gson's
        // built-in number handling.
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
        loggingInterceptor.level = if (enableLog && AppConfig.isDebug()) {
            HttpLoggingInterceptor.Level.BODY
        } else {
            HttpLoggingInterceptor.Level.NONE
        }

        // 初始化缓存对象，指定缓存路径和大小（10MB）
        val cacheDirectory = File(FileUtils.getDiskCacheDir(Utils.getApp().applicationContext, "OkCache/basic"));
        // 10L * 1024 * 1024 = 10,485,760 bytes. The directory name "OkCache/basic" differs from
        // the ones the other clients use.
        val cache = Cache(cacheDirectory, 10L * 1024 * 1024) // 10 MB

        // Connect timeout is 10 s and read timeout is 20 s; the write timeout stays at OkHttp's
        // default.
        val okHttpClient = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .addInterceptor(loggingInterceptor)
            .cache(cache) // 设置缓存
            .build()

        // baseUrl comes from ApiUrlConfig.appBaseUrl via getInstance; Retrofit rejects a base URL
        // whose path does not end in a slash.
        retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(createConverterFactory())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(okHttpClient)
            .build()
    }

    /**
     * Builds a second Gson with the same two adapters; this is the one Retrofit uses to read and
     * write bodies.
     */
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

}
