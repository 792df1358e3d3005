/*
 * Supplies an ALiYunInfoBean as an Observable, reusing a cached bean while its isOk holds and
 * otherwise requesting fresh info from AliyunVideoRepository. loadAliyunInfo starts from the
 * cache, passes the bean through clearSessionToken, then lets fetchAliyunInfoIfExpired choose
 * between emitting it and making the request. The cache lives in the companion object, so every
 * instance shares it. A failed request yields an empty bean.
 */
package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.rentetia.iofile.model.bean.ALiYunInfoBean
import com.rentetia.iofile.model.bean.AlyBean
import com.rentetia.libutils.LogUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AliyunInfoRepository {

    private val requestHelper = AliyunVideoRepository()

    fun loadAliyunInfo(): Observable<ALiYunInfoBean> {
        // When nothing is cached, a new ALiYunInfoBean is used, so its isOk decides whether the
        // first call goes to the network.
        return Observable.just(cachedAliyunInfo ?: ALiYunInfoBean())
            .map { clearSessionToken(it) }
            .flatMap { fetchAliyunInfoIfExpired(it) }
    }

    private fun fetchAliyunInfoIfExpired(bean: ALiYunInfoBean): Observable<ALiYunInfoBean> {
        return if (bean.isOk) {
            Observable.just(bean)
        } else {
            // The request runs on the io scheduler and is delivered on the Android main thread. A
            // failed request is turned into an empty bean by fallbackAliyunInfo instead of an
            // error.
            requestHelper.getAlyInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { updateAliyunInfo(bean, it) }
                .onErrorResumeNext { e: Throwable -> fallbackAliyunInfo(e) }
        }
    }

    companion object {
        private var cachedAliyunInfo: ALiYunInfoBean? = null

        private fun clearSessionToken(it: ALiYunInfoBean): ALiYunInfoBean {
            // A bean that isInvalid is returned untouched. Any other bean has its sessionToken
            // blanked in place, which also changes the cached instance, because apply mutates the
            // same object.
            return if (it.isInvalid()) {
                it
            } else {
                it.apply { sessionToken = "" }
            }
        }

        private fun updateAliyunInfo(
            bean: ALiYunInfoBean,
            response: SimpleResponseBean<AlyBean>
        ): ALiYunInfoBean {
            // Only a response that carries aliyunInfo replaces the shared cache, after
            // resetStartTime has run on it. Otherwise the bean passed in is returned and the cache
            // stays as it was.
            return if (response.result?.aliyunInfo != null) {
                cachedAliyunInfo = response.result?.aliyunInfo?.apply { resetStartTime() }
                LogUtils.d(cachedAliyunInfo.toString())
                cachedAliyunInfo ?: bean
            } else {
                bean
            }
        }

        private fun fallbackAliyunInfo(it: Throwable): Observable<ALiYunInfoBean> {
            return Observable.just(ALiYunInfoBean())
        }
    }
}
