package unnamed

import com.google.gson.JsonObject
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.moduledevices.model.bean.TBIotPropertyBean
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * IoT router requests on full URLs (see IotRouterUrls), addressed to one device by its name dn.
 */
interface PropertyService {
    /** One-way or two-way RPC: body {"method": ..., "params": {...}}. */
    @POST
    fun postRpc(@Url url: String, @Header("dn") dn: String, @Body body: RequestBody): Observable<JsonObject>

    /** Attributes or telemetry values of the device. */
    @GET
    fun getProperties(@Url url: String, @Header("dn") dn: String): Observable<SimpleResponseBean<ArrayList<TBIotPropertyBean>>>
}
