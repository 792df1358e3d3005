/*
 * Fetches device property lists from an IoT property API through a service that RetrofitClient
 * creates on each call. getDeviceProperties returns the service response with schedulers applied.
 * getDevicePropertiesMapped calls a map-shaped endpoint and rebuilds the same response type: it
 * serialises the object with gson, reparses it with org.json and makes each result key into one
 * TBIotPropertyBean.
 */
package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.RetrofitClient
import com.rentetia.moduledevices.model.bean.TBIotPropertyBean
import org.json.JSONArray
import org.json.JSONObject
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

class DevicePropertyPresenter(compositeDisposable: CompositeDisposable) :
    BaseRepository2(compositeDisposable) {

    fun getDeviceProperties(
        url: String,
        dn: String
    ): Observable<SimpleResponseBean<ArrayList<TBIotPropertyBean>>> {
        val service = RetrofitClient.createService(IotPropertyApi::class.java)
        return RetrofitClient.applySchedulers(service.getProperties(url, dn))
    }

    fun getDevicePropertiesMapped(
        url: String,
        dn: String
    ): Observable<SimpleResponseBean<ArrayList<TBIotPropertyBean>>> {
        val service = RetrofitClient.createService(IotPropertyApi::class.java)
        return RetrofitClient.applySchedulers(service.getPropertiesMap(url, dn))
            .map { obj ->
                val responseBean = SimpleResponseBean<ArrayList<TBIotPropertyBean>>()
                // Round-tripping through JSON lets the result be walked whatever type
                // deserialisation produced.
                val json = gson.toJson(obj)
                val jsonObject = JSONObject(json)
                // A missing code becomes 0.
                val code = jsonObject.optInt("code", 0)
                responseBean.code = code

                // With no result key, result stays unset; a result that is not an object gives an
                // empty list.
                if (jsonObject.has("result")) {
                    val value = jsonObject.get("result")
                    val list = ArrayList<TBIotPropertyBean>()
                    if (value is JSONObject) {
                        val iterator = value.keys()
                        while (iterator.hasNext()) {
                            val key = iterator.next()
                            val fieldValue = value.get(key)
                            // Only the first element is read; isNull(0) is also true for an empty
                            // array, so empty arrays are skipped.
                            if (fieldValue is JSONArray && !fieldValue.isNull(0)) {
                                val first = fieldValue[0]
                                if (first is JSONObject) {
                                    var fv: Any? = null
                                    // A missing value field leaves null.
                                    if (first.has("value")) {
                                        fv = first.get("value")
                                    }
                                    var ts: Long = 0
                                    if (first.has("ts")) {
                                        val tsValue = first.get("ts")
                                        // Only a Double ts is kept: "ts": 1500.0 gives 1500, while
                                        // an integer 1500 parses as Integer and leaves 0.
                                        if (tsValue is Double) {
                                            ts = tsValue.toLong()
                                        }
                                    }
                                    list.add(TBIotPropertyBean(key, fv, ts))
                                }
                            }
                        }
                    }
                    responseBean.result = list
                }
                responseBean
            }
    }
}
