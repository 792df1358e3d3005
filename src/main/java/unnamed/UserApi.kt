/*
 * Retrofit declarations for the user and group endpoints; each one POSTs a caller-built
 * RequestBody. All return an RxJava Observable except getUsersByIds, which returns a Retrofit Call
 * that the caller executes or enqueues.
 */
package unnamed

import com.rentetia.account.model.AdminInfoBean
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.entity.SimpleResponseBean
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface UserApi {

    @POST("/api/cxy/group/joinedList")
    fun listJoinedGroupMembers(
        @Body body: RequestBody
    ): Observable<SimpleResponseBean<CommonListBean<SimpleUserInfo>>>

    /**
     * The response data type is nullable here, unlike blockUser and transferGroup.
     */
    @POST("/api/user/follow")
    fun followUser(
        @Body body: RequestBody
    ): Observable<SimpleResponseBean<Map<String, Any>?>>

    /**
     * Without a leading slash, Retrofit resolves this path relative to the base URL's path instead
     * of the host root, and the same applies to editUserInfo and listBlacklist.
     */
    @POST("api/user/block")
    fun blockUser(
        @Body body: RequestBody
    ): Observable<SimpleResponseBean<Map<String, Any>>>

    @POST("/api/cxy/v2/group/transfer")
    fun transferGroup(
        @Body body: RequestBody
    ): Observable<SimpleResponseBean<Map<String, Any>>>

    @POST("/api/user/list/follow")
    fun listFollowing(
        @Body body: RequestBody
    ): Observable<SimpleResponseBean<CommonListBean<SimpleUserInfo>>>

    @POST("/api/user/list/fans")
    fun listFans(
        @Body body: RequestBody
    ): Observable<SimpleResponseBean<CommonListBean<SimpleUserInfo>>>

    /**
     * Returns a Call rather than an Observable, so it is not part of an Rx chain.
     */
    @POST("/api/cxy/v2/user/listByIds")
    fun getUsersByIds(
        @Body body: RequestBody
    ): Call<SimpleResponseBean<CommonListBean<SimpleUserInfo>>>

    @POST("/api/cxy/search/userSearch")
    fun searchUsers(
        @Body body: RequestBody
    ): Observable<SimpleResponseBean<CommonListBean<SimpleUserInfo>>>

    /**
     * @return AdminInfoBean
     */
    @POST("api/cxy/v2/user/editInfo")
    fun editUserInfo(@Body body: RequestBody): Observable<SimpleResponseBean<AdminInfoBean>>

    @POST("api/user/blacklist")
    fun listBlacklist(
        @Body body: RequestBody
    ): Observable<SimpleResponseBean<CommonListBean<SimpleUserInfo>>>
}
