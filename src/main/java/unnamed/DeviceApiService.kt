package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.rentetia.moduledevices.module.net.AddDevicesBean
import com.rentetia.moduledevices.module.net.Devices
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The device types that can be added, and adding a custom one by name.
 */
interface DeviceApiService {
    @POST("/api/cxy/v2/device/deviceList")
    fun getDeviceList(@Body body: RequestBody): Observable<SimpleResponseBean<AddDevicesBean>>

    @POST("/api/cxy/v2/device/addDevice")
    fun addDevice(@Body body: RequestBody): Observable<SimpleResponseBean<Devices>>
}
