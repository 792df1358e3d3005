package unnamed

import android.app.Application
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libdb.bean.LaserDeviceEntity
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libnet.RetrofitThrowableCode
import com.rentetia.libutils.LogUtils
import com.rentetia.libutils.Utils
import com.rentetia.moduledevices.model.bean.BoxAiInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxExtraBean
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxState
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import io.reactivex.Observable
import io.reactivex.ObservableSource

class DeviceBoxRepository : ApiRequestBuilder() {

    /**
     * The repository is created on first access, not when this object is built.
     */
    @JvmField
    val repository: Lazy<LaserDeviceRepository> = lazy { createLaserDeviceRepository() }

    companion object {

        @JvmStatic
        fun deliverDeviceBoxInfo(callback: ResultCallback2<DeviceBoxInfoBean>, bean: DeviceBoxInfoBean) {
            callback.onSuccess(bean)
        }

        @JvmStatic
        fun handleAiInfoResponse(
            aiInfo: BoxAiInfoBean?,
            open: Boolean,
            damageDeal: Int,
            callback: ResultCallback2<BoxAiInfoBean?>?,
            response: SimpleResponseBean<Map<String, Any?>>
        ) {
            // The fields are only written on code 0. If aiInfo is null, the callback still gets
            // onSuccess with null.
            if (response.code == 0) {
                // A missing key or null result still produces text here, because toString on null
                // gives "null" and not an empty value.
                aiInfo?.id = response.result?.get("id").toString()
                aiInfo?.damageDetection = (response.result?.get("isDamageDetection") as? Boolean) ?: false
                // Only a value stored as Int is kept. Any other numeric type fails the cast and
                // becomes 0.
                aiInfo?.detectionInterval = (response.result?.get("detectionInterval") as? Int) ?: 0
                aiInfo?.printId = response.result?.get("printId").toString()
                aiInfo?.open = open
                aiInfo?.damageDeal = damageDeal
                callback?.onSuccess(aiInfo)
            } else {
                callback?.onError(response.code, response.msg, null)
            }
        }

        @JvmStatic
        fun handleOptionalBooleanResponse(callback: ResultCallback2<Boolean>?, response: SimpleResponseBean<*>) {
            if (response.code == 0) {
                callback?.onSuccess(true)
            } else {
                callback?.onError(response.code, response.msg, null)
            }
        }

        @JvmStatic
        fun deliverConvertedError(callback: ResultCallback2<*>, e: Throwable?) {
            // e must be non-null, because the !! throws before any callback is made.
            val throwable = RetrofitThrowable.from(e!!)
            callback.onError(throwable.code.v, throwable.message, throwable)
        }

        /**
         * 判断时间是否位于允许的时间范围内
         */
        @JvmStatic
        fun isWithinWindow(startTime: Long, window: Long, it: Int): Boolean {
            // Elapsed milliseconds must be strictly below the window. With start 10000 and window
            // 60000, a time of 69999 passes and 70000 fails.
            return System.currentTimeMillis() - startTime < window
        }

        @JvmStatic
        fun deliverUnknownError(callback: ResultCallback2<*>, e: Throwable) {
            callback.onError(0, "", e)
        }

        @JvmStatic
        fun deliverOptionalRequestError(callback: ResultCallback2<*>?, e: Throwable) {
            // Errors that are not RetrofitThrowable are reported with code 0 and an empty message,
            // and the original throwable is kept.
            if (e is RetrofitThrowable) {
                callback?.onError(e.code.v, e.message, e)
            } else {
                callback?.onError(0, "", e)
            }
        }

        @JvmStatic
        fun deliverOptionalUpdateError(callback: ResultCallback2<*>?, e: Throwable) {
            if (e is RetrofitThrowable) {
                callback?.onError(e.code.v, e.message, e)
            } else {
                callback?.onError(0, "", e)
            }
        }

        @JvmStatic
        fun checkHostReachable(owner: DeviceBoxRepository, ip: String, it: Int): Boolean {
            return owner.isHostReachable(ip)
        }

        @JvmStatic
        fun attachExtra(bean: DeviceBoxInfoBean, it: DeviceBoxExtraBean): DeviceBoxInfoBean {
            // The bean is modified in place and also returned, so the original reference sees the
            // new extra.
            bean.extra = it
            return bean
        }

        @JvmStatic
        fun <T> handleResultResponse(callback: ResultCallback2<T>, response: SimpleResponseBean<T>) {
            if (response.code == 0) {
                callback.onSuccess(response.result)
            } else {
                callback.onError(response.code, response.msg, null)
            }
        }

        @JvmStatic
        fun requestStateIfReachable(
            bean: DeviceBoxInfoBean,
            stateRequester: DeviceStateRequester,
            reachable: Boolean
        ): ObservableSource<DeviceBoxState> {
            LogUtils.e("recycleGetDeviceState ping=$reachable")
            // A host that cannot be reached is reported as OFFLINE without sending a state
            // request.
            if (reachable) {
                LogUtils.d("recycleGetDeviceState \u914d\u7f51 \u7f51\u7edc\u5904\u4e8e\u6709\u7f51\u72b6\u6001 \u53bb\u83b7\u53d6\u76d2\u5b50\u4fe1\u606f deviceBoxInfoBean:$bean")
                return stateRequester.requestDeviceState(bean)
            }
            return Observable.just(DeviceBoxState.OFFLINE)
        }

        @JvmStatic
        fun saveDeviceEntity(owner: DeviceBoxRepository, bean: DeviceBoxInfoBean, it: DeviceBoxInfoBean) {
            // Only addTime from the bean is passed to the stored entity.
            owner.scope.saveDevice(LaserDeviceEntity(bean.addTime))
        }

        @JvmStatic
        fun markOffline(bean: DeviceBoxInfoBean, it: Throwable): Observable<DeviceBoxInfoBean> {
            // The error is swallowed so the device is still delivered, with its extra state forced
            // to OFFLINE.
            bean.extra = DeviceBoxExtraBean(DeviceBoxState.OFFLINE)
            return Observable.just(bean)
        }

        @JvmStatic
        fun deliverRequestError(callback: ResultCallback2<*>, e: Throwable) {
            if (e is RetrofitThrowable) {
                callback.onError(e.code.v, e.message, e)
            } else {
                callback.onError(0, "", e)
            }
        }

        @JvmStatic
        fun handleBooleanResponse(callback: ResultCallback2<Boolean>, response: SimpleResponseBean<*>) {
            if (response.code == 0) {
                callback.onSuccess(true)
            } else {
                callback.onError(response.code, response.msg, null)
            }
        }

        @JvmStatic
        fun resolveDeviceName(
            counter: AtomicInteger,
            owner: DeviceBoxRepository,
            bean: DeviceBoxInfoBean,
            name: String,
            state: DeviceBoxState
        ): ObservableSource<String> {
            LogUtils.d("polling flatMap count=${counter.get()}, $state")
            // An offline state and an empty name both fail with a RetrofitThrowable built with no
            // arguments. The caller cannot tell these two cases apart by the error.
            if (state != DeviceBoxState.OFFLINE) {
                val deviceName = owner.renameDevice(bean.deviceName, name)
                if (deviceName.isNotEmpty()) {
                    return Observable.just(deviceName)
                }
                return Observable.error<String>(RetrofitThrowable())
            }
            return Observable.error<String>(RetrofitThrowable())
        }

        @JvmStatic
        fun deliverSuccess(callback: ResultCallback2<Boolean>, unit: Unit) {
            callback.onSuccess(true)
        }

        @JvmStatic
        fun attachExtraInfo(bean: DeviceBoxInfoBean, it: DeviceBoxExtraBean): DeviceBoxInfoBean {
            bean.extra = it
            return bean
        }

        @JvmStatic
        fun deliverRequestErrorNoMessage(callback: ResultCallback2<*>, e: Throwable) {
            if (e is RetrofitThrowable) {
                callback.onError(e.code.v, e.message, e)
            } else {
                // This variant passes a null message instead of "" for errors that are not
                // RetrofitThrowable.
                callback.onError(0, null, e)
            }
        }

        @JvmStatic
        fun <T> handleNonNullResultResponse(callback: ResultCallback2<T>, response: SimpleResponseBean<T>) {
            // Unlike the other result handlers, a null result counts as an error even when the
            // code is 0.
            if (response.code == 0 && response.result != null) {
                callback.onSuccess(response.result)
            } else {
                callback.onError(response.code, response.msg, null)
            }
        }

        @JvmStatic
        fun retryOnError(counter: AtomicInteger, errors: Observable<Throwable>): ObservableSource<*> {
            // Every upstream error goes through retryOrFail with the same counter, so all errors
            // draw on one shared attempt budget.
            return errors.flatMap { retryOrFail(counter, it) }
        }

        @JvmStatic
        fun deliverEmptyError(callback: ResultCallback2<*>, e: Throwable) {
            // Both the cause and the message are dropped, so the callback receives only code 0.
            callback.onError(0, "", null)
        }

        // Retries after 5 seconds until the attempts run out or the host is unknown
        @JvmStatic
        fun retryOrFail(counter: AtomicInteger, it: Throwable): ObservableSource<out Any> {
            // The counter is decremented before it is checked, so a counter starting at 3 allows
            // two waits (remaining 2, then 1) and fails on the third error. Only an exact 0 ends
            // the attempts, so the counter must start at 1 or more.
            val remaining = counter.decrementAndGet()
            LogUtils.d("recycleGetDeviceState count=$remaining, $it")
            if (remaining == 0) {
                return Observable.error<Any>(RetrofitThrowable())
            }
            // An unknown host ends retrying at once. The counter has still been decremented for
            // this error.
            if (it is RetrofitThrowable && it.code == RetrofitThrowableCode.UNKNOWN_HOST) {
                return Observable.error<Any>(RetrofitThrowable())
            }
            return Observable.timer(5L, TimeUnit.SECONDS)
        }

        @JvmStatic
        fun deliverMappedError(callback: ResultCallback2<*>, e: Throwable?) {
            // e must be non-null, because the !! throws before any callback is made.
            val throwable = RetrofitThrowable.from(e!!)
            callback.onError(throwable.code.v, throwable.message, throwable)
        }

        @JvmStatic
        fun deliverExtra(callback: ResultCallback2<DeviceBoxExtraBean>, bean: DeviceBoxExtraBean) {
            callback.onSuccess(bean)
        }

        @JvmStatic
        fun handleOptionalUpdateResponse(callback: ResultCallback2<Boolean>?, response: SimpleResponseBean<*>) {
            if (response.code == 0) {
                callback?.onSuccess(true)
            } else {
                callback?.onError(response.code, response.msg, null)
            }
        }

        @JvmStatic
        fun <T> handleDataResponse(callback: ResultCallback2<T>, response: SimpleResponseBean<T>) {
            if (response.code == 0) {
                callback.onSuccess(response.result)
            } else {
                callback.onError(response.code, response.msg, null)
            }
        }

        @JvmStatic
        fun deliverPolledName(callback: ResultCallback2<String>, name: String) {
            LogUtils.d("recycleGetDeviceState onNext $name")
            callback.onSuccess(name)
        }

        @JvmStatic
        fun deliverExtraError(callback: ResultCallback2<*>, e: Throwable) {
            if (e is RetrofitThrowable) {
                callback.onError(e.code.v, e.message, e)
            } else {
                callback.onError(0, "", e)
            }
        }

        @JvmStatic
        fun mapDeviceListWithCount(
            owner: DeviceBoxRepository,
            response: SimpleResponseBean<CommonListBean<*>>
        ): SimpleResponseBean<CommonListBean<DeviceBoxInfoBean>> {
            val listBean = CommonListBean<DeviceBoxInfoBean>()
            // The total count falls back to 0 when the response has no result.
            listBean.allDevicesCount = response.result?.allDevicesCount ?: 0
            listBean.list = DeviceBoxInfoParser.parse(owner.getGson(), response)
            val mapped = SimpleResponseBean<CommonListBean<DeviceBoxInfoBean>>()
            // Code and message are copied unchanged, so a failed response stays failed after
            // mapping.
            mapped.code = response.code
            mapped.msg = response.msg
            mapped.result = listBean
            return mapped
        }

        @JvmStatic
        fun deliverNullableCallbackError(callback: ResultCallback2<*>?, e: Throwable) {
            if (e is RetrofitThrowable) {
                callback?.onError(e.code.v, e.message, e)
            } else {
                callback?.onError(0, "", e)
            }
        }

        @JvmStatic
        fun deliverListError(callback: ResultCallback2<*>, e: Throwable) {
            if (e is RetrofitThrowable) {
                callback.onError(e.code.v, e.message, e)
            } else {
                callback.onError(0, "", e)
            }
        }

        @JvmStatic
        fun deliverPollingError(callback: ResultCallback2<*>, e: Throwable) {
            LogUtils.d("recycleGetDeviceState onError $e")
            // Every polling failure is reported with code 0, even a RetrofitThrowable that carries
            // its own code.
            callback.onError(0, "", e)
        }

        @JvmStatic
        fun createLaserDeviceRepository(): LaserDeviceRepository {
            val application: Application = Utils.getApp()
            return LaserDeviceDataSource.getInstance(application)
        }

        @JvmStatic
        fun <T> handleDetailResponse(callback: ResultCallback2<T>, response: SimpleResponseBean<T>) {
            if (response.code == 0) {
                callback.onSuccess(response.result)
            } else {
                callback.onError(response.code, response.msg, null)
            }
        }

        @JvmStatic
        fun deliverComplete(callback: ResultCallback2<*>) {
            // Completion is reported through onError with code 0 and the message "complete".
            // Callers must check the message to tell it from a real failure.
            callback.onError(0, "complete", null)
        }

        @JvmStatic
        fun <T> handleValueResponse(callback: ResultCallback2<T>, response: SimpleResponseBean<T>) {
            if (response.code == 0) {
                callback.onSuccess(response.result)
            } else {
                callback.onError(response.code, response.msg, null)
            }
        }

        @JvmStatic
        fun mapDeviceList(
            owner: DeviceBoxRepository,
            response: SimpleResponseBean<*>
        ): SimpleResponseBean<CommonListBean<DeviceBoxInfoBean>> {
            val listBean = CommonListBean<DeviceBoxInfoBean>()
            // Unlike mapDeviceListWithCount, allDevicesCount is left at its default here.
            listBean.list = DeviceBoxInfoParser.parse(owner.getGson(), response)
            val mapped = SimpleResponseBean<CommonListBean<DeviceBoxInfoBean>>()
            mapped.code = response.code
            mapped.msg = response.msg
            mapped.result = listBean
            return mapped
        }

        @JvmStatic
        fun deliverDetailError(callback: ResultCallback2<*>, e: Throwable) {
            if (e is RetrofitThrowable) {
                callback.onError(e.code.v, e.message, e)
            } else {
                callback.onError(0, "", e)
            }
        }

        @JvmStatic
        fun isBeforeDeadline(startTime: Long, window: Long, it: Int): Boolean {
            // Same strict comparison as isWithinWindow: reaching exactly the window counts as
            // expired.
            return System.currentTimeMillis() - startTime < window
        }

        @JvmStatic
        fun deliverRequestFailure(callback: ResultCallback2<*>, e: Throwable) {
            if (e is RetrofitThrowable) {
                callback.onError(e.code.v, e.message, e)
            } else {
                // Like deliverRequestErrorNoMessage, the message is null rather than "" for errors
                // that are not RetrofitThrowable.
                callback.onError(0, null, e)
            }
        }
    }
}
