package unnamed

import com.rentetia.libnet.BasicRetrofitClient
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libutils.SharePreferenceUtils
import com.rentetia.libutils.Utils
import com.rentetia.location.google.model.GoogleApiService
import com.rentetia.location.google.model.GooglePoiBean
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/**
 * Place search through the Places web service: places near a point, nearest first, or found by
 * text. The "maps_base_url" preference points it at another host.
 */
class GoogleRepository(compositeDisposable: CompositeDisposable = CompositeDisposable()) : ApiRequestBuilder(compositeDisposable) {
    companion object {
        private const val KEY = "YOUR_GOOGLE_PLACES_API_KEY"
    }

    private val baseUrl: String
        get() = SharePreferenceUtils(Utils.getApp().applicationContext, "maps_base_url", "https://maps.googleapis.com/").getValue()

    private val service: GoogleApiService
        get() = BasicRetrofitClient.createService(GoogleApiService::class.java)

    /** Places around [lat], [lng] by distance, those matching [keyword] when it is not empty. */
    fun searchNearby(keyword: String, lat: Double, lng: Double, callback: PoiCallback<GooglePoiBean>) {
        request(service.searchByNear("${baseUrl}maps/api/place/nearbysearch/json", keyword, KEY, "distance", "$lat,$lng"), callback)
    }

    fun searchText(keyword: String, callback: PoiCallback<GooglePoiBean>) {
        request(service.textsearch("${baseUrl}maps/api/place/textsearch/json", keyword, KEY), callback)
    }

    private fun request(observable: Observable<GooglePoiBean>, callback: PoiCallback<GooglePoiBean>) {
        addDisposable(ExtendedRetrofitClient.applySchedulers(observable).subscribe({ callback.onSuccess(it) }, { e ->
            val error = RetrofitThrowable.handle(e)
            callback.onError(error.code.v, error.message ?: "", e)
        }))
    }

    /** Drops the searches still under way. */
    fun release() = clearDisposables()
}
