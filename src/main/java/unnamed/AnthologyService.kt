/*
 * Each call posts a prebuilt JSON RequestBody and returns an RxJava Observable of the server's
 * response wrapper; with Retrofit's Rx adapter the request starts on subscription, once for each
 * subscriber.
 */
package unnamed

import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.m.group.model.AnthologyBean
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/** The anthology endpoints: a user's anthologies, search, detail and collect. */
interface AnthologyService {

    @POST("/api/cxy/v2/anthology/list")
    fun queryAnthologyList(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<AnthologyBean>>>

    /**
     * The collect result arrives as an untyped map, so callers read its keys by name.
     */
    @POST("/api/cxy/v2/anthology/collect")
    fun updateCollectStatus(@Body body: RequestBody): Observable<SimpleResponseBean<Map<String, Any>>>

    @POST("/api/cxy/v2/anthology/search")
    fun searchAnthologyList(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<AnthologyBean>>>

    @POST("/api/cxy/v2/anthology/detail")
    fun getAnthologyDetail(@Body body: RequestBody): Observable<SimpleResponseBean<AnthologyBean>>
}
