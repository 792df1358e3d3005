/*
 * Retrofit API that posts a request body to the account revoke endpoint, returning an RxJava
 * Observable.
 */
package unnamed

import com.rentetia.entity.SimpleResponseBean
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 注销账号接口
 **/
interface RevokeApi {
    @POST("/api/cxy/v2/user/revoke")
    fun revokeAccount(@Body requestBody: RequestBody): Observable<SimpleResponseBean<Map<String, Any>>>
}
