/*
 * Downloads a settings JSON file from a URL with a blocking Retrofit call inside an RxJava
 * Observable and parses it into an AppSettingBean. A map step then pushes the parsed app config
 * and host into the global config objects and picks the version entry for the app's channel. The
 * result, or a mapped error code, goes to the ResultCallback2. The subscription is added to the
 * inherited disposable set, so release cancels any request still running.
 */
package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.moduleaide.model.bean.AppSettingBean
import com.rentetia.moduleaide.model.bean.AppVersionInfoBean
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException

import java.io.IOException
import java.io.InputStreamReader
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.ObservableEmitter

class AppUpdateDownloader(
    compositeDisposable: CompositeDisposable = CompositeDisposable(),
) : OssInfoRepository(compositeDisposable) {

    fun requestVersionInfo(
        url: String,
        @Suppress("UNUSED_PARAMETER") filePath: String,
        callback: ResultCallback2<AppVersionInfoBean>,
    ): io.reactivex.disposables.Disposable {
        val result = ExtendedRetrofitClient.applySchedulers(
            Observable.create { emitter: ObservableEmitter<SimpleResponseBean<AppSettingBean>> ->
                val call = ExtendedRetrofitClient.createService(CommonApi::class.java).downloadFile(url)
                // Any exception thrown by execute is passed by Observable.create to the error
                // branch of subscribe.
                val response = call.execute()
                var result: AppSettingBean? = null
                // A failed HTTP status or an empty body skips parsing and leaves result null, yet
                // a bean is still emitted below.
                if (response.isSuccessful && response.body() != null) {
                    // a body that cannot be read or parsed leaves result null
                    try {
                        val inputStream = response.body()!!.byteStream()
                        result = InputStreamReader(inputStream).use { reader ->
                            gson.fromJson<AppSettingBean>(
                                reader,
                                AppSettingTypeToken().type
                            )
                        }
                    } catch (e: JsonIOException) {
                    } catch (e: JsonSyntaxException) {
                    } catch (e: IOException) {
                    }
                }
                // Every path that reaches this line emits code 0, so a failed download or parse
                // reaches onSuccess with a null result, not onError.
                val bean = SimpleResponseBean<AppSettingBean>()
                bean.code = 0
                bean.result = result
                emitter.onNext(bean)
                emitter.onComplete()
            }

        )
            .map {
                val bean = SimpleResponseBean<AppVersionInfoBean>()
                bean.code = 0
                // When no settings were parsed this block is skipped and the callback receives a
                // null result.
                it.result?.apply {

                    // The global config is updated before the channel lookup, so it changes even
                    // when no version entry matches.
                    AppConfig3.instance.updateAppConfig(appConfig)
                    // An empty host keeps the current base URL.
                    if (appConfig.appHost.isNotEmpty()) {
                        ApiUrlConfig.instance.setAppBaseUrl(appConfig.appHost)
                    }
                    // find takes the first entry whose channel equals the app channel; its info
                    // gets the upgrade start and end times from the top-level settings.
                    var appChannelVersionBean =
                        it.result?.versionList?.find { bean -> bean.channel == ExtendedRetrofitClient.getAppChannel() }
                    if (appChannelVersionBean != null) {
                        appChannelVersionBean.info.upgradeStartTime = upgradeStartTime
                        appChannelVersionBean.info.upgradeEndTime = upgradeEndTime
                        bean.result = appChannelVersionBean.info
                    }
                    if (bean.result == null) {
                        // With settings parsed but no matching channel, the caller gets this
                        // placeholder whose numeric fields are -1 instead of null.
                        bean.result = AppVersionInfoBean(-1, "", "", "", "", -1)
                    }
                }
                bean
            }
            .subscribe(
                {
                    callback.onSuccess(it.result)
                },
                {
                    // A RetrofitThrowable passes its code value and message; any other error is
                    // reported as code 0 with an empty message.
                    if (it is RetrofitThrowable) {
                        callback.onError(
                            it.code.v,
                            it.message, it
                        )
                    } else {

                        callback.onError(0, "", it)
                    }
                }
            )
        addDisposable(result)
        return result
    }

    /** Stops the requests still running. */
    fun release() = clearDisposables()
}
