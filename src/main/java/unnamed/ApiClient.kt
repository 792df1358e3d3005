package unnamed

import okhttp3.logging.HttpLoggingInterceptor
import com.rentetia.libnet.LogUtilsLogger
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit
import io.reactivex.disposables.CompositeDisposable
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * 定义 ApiClient 类
 * 用于创建网络请求实例
 *
 */
class ApiClient(baseUrl: String, compositeDisposable: CompositeDisposable) : ApiRequestBuilder(
    compositeDisposable
) {
    // 网络请求实例
    var retrofit: Retrofit

    /**
     * Connect times out after 10s and read after 20s.
     */
    init {
        // 创建 HttpLogInterceptor 对象，用于实现 HTTP 请求和响应的日志记录
        val httpLoggingInterceptor = HttpLoggingInterceptor(LogUtilsLogger(true))

        // debug 下日志级别为 BODY，非 debug 下为 NONE
        if (AppConfig.isDebug()) {
            // Debug builds log full request and response bodies; release builds log nothing.
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
        } else {
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE)
        }

        // 创建 OkHttpClient 对象，设置超时时间和添加拦截器
        val okHttpClient = OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS).addInterceptor(httpLoggingInterceptor).build()

        // 使用 OkHttpClient 对象来创建网络请求实例
        retrofit = Retrofit.Builder().baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).client(okHttpClient).build()
    }
}
