/*
 * Fetches OSS info from the network and then serves it from a cache shared by every instance.
 * fetchOssInfo emits the cached bean once it has image config. Otherwise it calls getOssInfo with
 * a token request body, and toOssInfoSingle either emits an error or updates the cache and emits
 * the response's result.
 */
package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.rentetia.iofile.model.bean.OssInfoBean
import com.rentetia.libnet.ExtendedRetrofitClient

import java.util.HashMap
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableSource
import io.reactivex.disposables.CompositeDisposable

open class OssInfoRepository(compositeDisposable: CompositeDisposable) :
    ApiRequestBuilder(compositeDisposable) {

    companion object {
        private val cachedOssInfo = OssInfoBean()

        private fun emitCachedOssInfo(it: ObservableEmitter<OssInfoBean>) {
            it.onNext(cachedOssInfo)
            it.onComplete()
        }

        private fun toOssInfoSingle(it: SimpleResponseBean<OssInfoBean>): ObservableSource<OssInfoBean> {
            // This errors only when the code is non-zero and info is also missing; a non-zero code
            // with info present is still accepted and cached.
            if (it.code != 0 && it.result?.info == null) {
                return Observable.error(Throwable())
            }

            cachedOssInfo.update(it.result!!)
            return Observable.just(it.result)
        }
    }


    fun fetchOssInfo(): Observable<OssInfoBean> {
        if (cachedOssInfo.hasImageConfig()) {
            // Each subscriber gets the same cached bean object followed by completion.
            return Observable.create { emitCachedOssInfo(it) }
        }
        val param = HashMap<String, Any>()
        return ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient
                .createService(OssInfoApi::class.java)
                .getOssInfo(createTokenRequestBody(param))
        )
            .flatMap { toOssInfoSingle(it) }
    }
}
