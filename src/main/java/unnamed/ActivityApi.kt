/*
 * Declares a Retrofit POST that sends a page-view report body and emits the server's simple
 * response through an RxJava Observable.
 */
package unnamed

import retrofit2.http.POST
import com.rentetia.entity.SimpleResponseBean
import okhttp3.RequestBody
import io.reactivex.Observable
import retrofit2.http.Body

interface ActivityApi {
    @POST("/api/cxy/v2/allActivity/pageView")
    fun reportPageView(@Body body: RequestBody): Observable<SimpleResponseBean<Map<String, Any>>>
}
