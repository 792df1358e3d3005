/*
 * Loads the device list by pairing a network request with a disk-cached copy keyed by the current
 * language, and adds devices through the same service. A successful network response overwrites
 * the cache, and the cache is used only when the network gives no result. Subscriptions from
 * addDevice go to addDisposable, so the CompositeDisposable passed in can dispose of them.
 */
package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.moduledevices.module.net.AddDevicesBean
import com.rentetia.moduledevices.module.net.Devices
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * 设备数据仓库，串联网络请求与缓存写入。
 */
class DeviceListRepository(comDp: CompositeDisposable = CompositeDisposable()) : ApiRequestBuilder(comDp) {

    fun fetchDeviceList(): Observable<AddDevicesBean> {
        val device = "/api/cxy/v2/device/deviceList/" + LanguageHelper.currentLanguage()
        // A network failure becomes a response with code -1, so zip still receives an item and can
        // fall back to the cache.
        val fromSource = ExtendedRetrofitClient.createService(DeviceApiService::class.java)
            .getDeviceList(createRequestBody())
            .onErrorReturnItem(SimpleResponseBean<AddDevicesBean>().apply { code = -1 })
        // A failed cache read becomes an empty string, so zip is never cut short by the disk side.
        val merge = DiskCache2.readAsync(device)
            .onErrorReturnItem("")

        // zip waits for one item from each source. A response with code 0 and a non-null result
        // wins and is cached. Otherwise the cached JSON is parsed, and Gson returns null for an
        // empty string, so when neither source has data the RuntimeException reaches the
        // subscriber as an error.
        return Observable.zip(fromSource, merge) { t1, t2 ->
            var device1 = if (t1.code == 0) t1.result else null
            if (device1 == null) {
                val type = DeviceListTypeToken().type
                val fromJson = gson.fromJson<AddDevicesBean>(t2, type)
                if (fromJson != null) {
                    device1 = fromJson
                }
            } else {
                DiskCache2.writeCache(device, gson.toJson(device1).toString())
            }
            device1 ?: throw RuntimeException("error")
        }
    }

    suspend fun fetchDeviceListSuspend(laserTitleStr: String?): AddDevicesBean {
        // Throws when awaitOrNull gives null.
        return fetchDeviceList().awaitOrNull() ?: throw RuntimeException("error")
    }

    fun addDevice(name: String, callback: ResultCallback2<Devices>?): Disposable {
        val map = HashMap<String, Any>()
        map["name"] = name
        return ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.createService(DeviceApiService::class.java)
                .addDevice(createTokenRequestBody(map))
        )
            .subscribe(
                { t -> // 处理成功的响应
                    if (t.code == 0) {
                        // A response with code 0 passes its result, which may be null, to
                        // onSuccess. Any other code goes to onError with the server message.
                        callback?.onSuccess(t.result)
                    } else {
                        callback?.onError(t.code, t.msg, null)
                    }
                },
                { t -> // 处理错误
                    if (t is RetrofitThrowable) {
                        callback?.onError(t.code.v, t.message, t)
                    } else {
                        // Errors that are not RetrofitThrowable report code 0 and an empty
                        // message, along with the throwable.
                        callback?.onError(0, "", t)
                    }
                }
            ).apply {
                addDisposable(this)
            }
    }
}
