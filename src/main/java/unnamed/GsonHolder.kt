package unnamed

import com.google.gson.Gson
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.RetrofitClient
import com.rentetia.moduledevices.model.bean.TBIotPropertyBean
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Gson and JSON request bodies for the IoT router, and its attribute and telemetry reads: each
 * answers a list of key, value and lastUpdateTs for the device named dn.
 */
class GsonHolder(val disposables: CompositeDisposable) {
    val gson: Gson = Gson()

    fun createMapBody(map: Map<String, Any?>): RequestBody =
        gson.toJson(map).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())

    fun fetchAttributeList(url: String, dn: String): Observable<SimpleResponseBean<ArrayList<TBIotPropertyBean>>> =
        RetrofitClient.createService(PropertyService::class.java).getProperties(url, dn)

    fun fetchTimeseriesList(url: String, dn: String): Observable<SimpleResponseBean<ArrayList<TBIotPropertyBean>>> =
        RetrofitClient.createService(PropertyService::class.java).getProperties(url, dn)
}
