package unnamed

import com.rentetia.ad.model.AdApiService
import com.rentetia.ad.model.entities.AdInfoBean
import com.rentetia.libnet.ExtendedRetrofitClient
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/**
 * The ads of one ad position, read through [AdApiService].
 */
class AdRepository(compositeDisposable: CompositeDisposable = CompositeDisposable()) : ApiRequestBuilder(compositeDisposable) {

    /** The ads of [position], pictures asked at [width] x [height] (0 for any); an answer without a list gives none. */
    fun getAdList(position: Int, width: Int, height: Int): Observable<List<AdInfoBean>> {
        val params = hashMapOf<String, Any?>("position" to position, "width" to width, "height" to height)
        return ExtendedRetrofitClient.createService(AdApiService::class.java)
            .getAdInfoList(createTokenRequestBody(params))
            .map { response -> response.result?.list ?: emptyList<AdInfoBean>() }
    }
}
