package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.ExtendedRetrofitClient
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/** The iot2 cloud printer service: registering a printer to the user and looking printers up. */
interface Iot2Api {
    @POST("api/iot2/printer/register")
    fun userRegisterPrinter(@Body param: HashMap<String, Any?>): Observable<Iot2Response>

    @POST("api/iot2/printer/query")
    fun queryPrinters(@Body printerNos: List<String>): Observable<Iot2Response>

    @POST("api/iot2/printer/list")
    fun loadDevicePage(@Body body: CloudDeviceBody): Observable<Iot2Response>

    @POST("api/iot2/device/page")
    fun devicePage(@Body body: DeviceListBody): Observable<SimpleResponseBean<List<IotDevicesController3.DeviceInfo>>>
}

/** The answer of the iot2 service: registered printers, or the printers found. */
class Iot2Response {
    var ResultObj: Result? = null

    class Result {
        var MobiltePrinters: List<MobiltePrinter>? = null
        var source: MutableList<CloudSliceDevice>? = null
    }
}

val iot2Controller: Iot2Api
    get() = ExtendedRetrofitClient.createService(Iot2Api::class.java)
