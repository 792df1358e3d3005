package unnamed

import android.annotation.SuppressLint
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.cloudslice.model.bean.PrintParamBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.model.bean.BoxScanResultBean
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DevicePrintProgressBean
import com.rentetia.moduledevices.model.bean.PrintRecordBean
import java.util.concurrent.atomic.AtomicInteger
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.CompositeDisposable

// What of this piece does not stand in DeviceBoxRepository.kt: a method whose signature clashes there with another piece's method of the same name and parameters.
@Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS", "CheckResult")
class DeviceBoxRepository(compositeDisposable: CompositeDisposable = CompositeDisposable()) : ApiRequestBuilder(compositeDisposable) {
    @SuppressLint("CheckResult")
    suspend
    fun loadDevicePage(iotRepository: IotDevicesRepository2, printerDeviceInternalNames: List<String>?, page: Int, pageSize: Int): SimpleResponseBean<CommonListBean<DeviceBoxInfoBean>>? {
        val mapOf = HashMap<String, Any>()
        mapOf.put("page", page)
        mapOf.put("pageSize", pageSize)
        mapOf.put("includeMatched", true)
        // A null or empty list sends no name filter at all.
        if (printerDeviceInternalNames?.isNotEmpty() == true) {
            mapOf.put("printerDeviceInternalNames", printerDeviceInternalNames)
        }
        val call = ExtendedRetrofitClient.createService(DeviceApi::class.java)
            .getPrinters(mapOf.createMapRequestBody())
        // Any exception from the call is caught here and turned into a response object, so callers
        // get a bean instead of a thrown error.
        val response = runCatching {
            call.execute().body()
        }
        if (response.isFailure) {
            val throwable = response.exceptionOrNull()?.let { RetrofitThrowable.fromThrowable(it) }
            return SimpleResponseBean<CommonListBean<DeviceBoxInfoBean>>().apply {
                // A failure without a code reports 0, the same value the success check below
                // accepts, so callers must also look at the null result.
                code = throwable?.code?.v ?: 0
                msg = throwable?.message ?: ""
                result = null
            }
        }
        val result = response.getOrNull()
        // A null body or a non-zero code is handed back untouched, with no enrichment or sorting.
        if (result == null || result.code != 0) {
            return result
        }
        val list = result.result?.list ?: return result
        list.forEach {
            // Each device is enriched one at a time and this waits for each before the next, so
            // the list is complete before sorting.
            fetchDeviceBoxInfo(iotRepository, it, true).b()
        }
        val arrayList = ArrayList<DeviceBoxInfoBean>()
        arrayList.addAll(list)
        // Lists of zero or one element are already in order, so the comparator is skipped.
        if (arrayList.size > 1) {
            arrayList.sortWith(DeviceSortComparator())
        }
        // The page's list is replaced by the sorted copy; the original list object is not
        // reordered.
        result.result?.list = arrayList
        return result
    }
}
