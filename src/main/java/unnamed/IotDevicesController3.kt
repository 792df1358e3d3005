package unnamed

import com.rentetia.libnet.ExtendedRetrofitClient.Companion.applySchedulers
import com.rentetia.libnet.RetrofitThrowable
import io.reactivex.disposables.CompositeDisposable

/** Pages through the devices bound to the user's cloud account and keeps the page to load next. */
class IotDevicesController3(compositeDisposable: CompositeDisposable = CompositeDisposable()) : ApiRequestBuilder(compositeDisposable) {
    private var nextPage = 1

    fun getNextPage(): Int = nextPage

    fun setNextPage(page: Int) {
        nextPage = page
    }

    fun devicePage(body: DeviceListBody, callback: ResultCallback2<List<DeviceInfo>>) {
        callback.onStart()
        iot2Controller.devicePage(body).applySchedulers().subscribe({
            if (it.code == 0) {
                nextPage++
                callback.onSuccess(it.result)
            } else {
                callback.onError(it.code, it.msg, null)
            }
        }, {
            val e = RetrofitThrowable.transferThrowable(it)
            callback.onError(e.code.v, e.message, it)
        }).apply { addDisposable(this) }
    }

    /** A device of the account, known by its printer number. */
    data class DeviceInfo(var PrinterNo: String = "")
}
