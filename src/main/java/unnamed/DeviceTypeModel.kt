package unnamed

import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.cloudslice.model.bean.DeviceTypeResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Loads the printer types with their series for the device pages; the list loaded last is kept in
 * DeviceTypeManager, where [cached] reads it.
 */
class DeviceTypeModel {

    private val repository = CloudSliceRepository()

    fun request(callback: ResultCallback2<DeviceTypeResult?>) {
        repository.addDisposable(repository.fetchPrinterTypeList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                DeviceTypeManager.setDeviceTypeResult(it)
                callback.onSuccess(DeviceTypeManager.getDeviceTypeResult())
            }, {
                callback.onFailure(0, it.message, it)
            }))
    }

    /** Deletes a custom printer on the server. */
    fun delete(device: DeviceTypeInfoBean, callback: ResultCallback2<Boolean?>) {
        repository.deleteCustomDevice(device, callback)
    }

    companion object {
        fun cached(): DeviceTypeResult = DeviceTypeManager.getDeviceTypeResult()
    }
}
