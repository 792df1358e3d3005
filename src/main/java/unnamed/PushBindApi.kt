/*
 * Retrofit definition of one POST endpoint that sends the given body and emits the response as an
 * RxJava Observable of SimpleResponseBean wrapping a HashMap.
 */
package unnamed

import com.rentetia.entity.SimpleResponseBean
import okhttp3.RequestBody
import java.util.HashMap
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

interface PushBindApi {

    @POST("/api/cxy/v2/common/bindPush")
    fun bindPush(@Body requestBody: RequestBody)
            : Observable<SimpleResponseBean<HashMap<Any, Any>>>

}
