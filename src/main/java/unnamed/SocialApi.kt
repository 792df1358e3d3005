/*
 * Declares POST endpoints for sharing a message, listing users to share with, and searching
 * followed users; each takes a prebuilt request body and returns an RxJava Observable of a wrapped
 * response.
 */
package unnamed

import com.rentetia.baselibrary.menu.PeopleBean
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.entity.SimpleResponseBean
import okhttp3.RequestBody
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

interface SocialApi {
    @POST("/api/cxy/v2/msg/share")
    fun shareMessage(@Body body: RequestBody): Observable<SimpleResponseBean<Any>>

    @POST("/api/cxy/v2/user/shareUserList")
    fun getShareUserList(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<PeopleBean>>>

    @POST("/api/cxy/search/followUserSearch")
    fun searchFollowUsers(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<PeopleBean>>>
}
