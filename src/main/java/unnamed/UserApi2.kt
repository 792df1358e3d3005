/*
 * Declares Retrofit POST endpoints for following, login, registration, user lookup and search,
 * recent contacts, withdrawal authorization and medals. Every method takes a prebuilt RequestBody.
 * Most return RxJava Observables; followUserFlow and getSpace return Call objects the caller must
 * execute or enqueue, and getMedalWearList is a suspend function.
 */
package unnamed

import com.rentetia.account.model.AdminLoginInfoBeanNew
import com.rentetia.account.model.LoginTokenInfoBean
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.modulecomment.model.bean.ResponseItemBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libuser.model.bean.MedalOtherInfoEntity
import com.rentetia.libuser.model.bean.RecentTouchListBean
import com.rentetia.libuser.model.bean.VerifyIDBean
import com.google.gson.JsonObject
import okhttp3.RequestBody
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Header
import retrofit2.Call

interface UserApi2 {
    @POST("/api/user/follow")
    fun followUser(@Body requestBody: RequestBody): Observable<SimpleResponseBean<Map<String, Any>>>

    /**
     * The specialChannel value travels as an HTTP header, separate from the request body.
     */
    @POST("/api/cxy/account/v2/quickLogin")
    fun quickLogin(
        @Body requestBody: RequestBody,
        @Header("specialChannel") specialChannel: String
    ): Observable<SimpleResponseBean<LoginTokenInfoBean>>

    /**
     * Same path as followUser; it differs only in returning a Call instead of an Observable.
     */
    @POST("/api/user/follow")
    fun followUserFlow(@Body requestBody: RequestBody): Call<SimpleResponseBean<Map<String, Any>>>

    /**
     * Returns a raw Gson JsonObject, so the caller parses the response fields itself.
     */
    @POST("/api/cxy/v2/user/getSpace")
    fun getSpace(@Body body: RequestBody): Call<JsonObject>

    /**
     * Unlike most paths here, this one and the medal path lack a leading slash, so Retrofit
     * resolves them relative to the base URL path, not the host root.
     */
    @POST("api/cxy/v2/user/recentTouchList")
    fun getRecentTouchList(@Body body: RequestBody): Observable<SimpleResponseBean<RecentTouchListBean>>

    @POST("/api/cxy/account/v2/register")
    fun register(@Body body: RequestBody,
    @Header("specialChannel") specialChannel: String): Observable<SimpleResponseBean<LoginTokenInfoBean>>

    @POST("/api/cxy/search/userSearch")
    fun searchUsers(@Body requestBody: RequestBody): Observable<SimpleResponseBean<CommonListBean<SimpleUserInfo>>>

    @POST("/api/cxy/v3/user/getInfo")
    fun getUserInfo(@Body requestBody: RequestBody): Observable<SimpleResponseBean<AdminLoginInfoBeanNew>>

    @POST("/api/cxy/v2/withdrawal/putAuth")
    fun putAuth(@Body requestBody: RequestBody):  Observable<SimpleResponseBean<ResponseItemBean<VerifyIDBean>>>

    @POST("/api/cxy/v2/withdrawal/getAuth")
    fun getAuth(@Body requestBody: RequestBody): Observable<SimpleResponseBean<ResponseItemBean<VerifyIDBean>>>

    @POST("api/cxy/v2/medal/wearList")
    suspend fun getMedalWearList(@Body body: RequestBody): SimpleResponseBean<MedalOtherInfoEntity>

    @POST("/api/cxy/v2/user/delTouchUser")
    fun deleteTouchUser(@Body requestBody: RequestBody): Observable<SimpleResponseBean<Map<String, Any>>>
}
