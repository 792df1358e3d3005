/*
 * Declares Retrofit POST endpoints for the black list, follow, fans and circle member lists,
 * profile lookup and edit, blocking and following. Each takes a request body that is already built
 * and returns an RxJava Observable of the shared SimpleResponseBean wrapper. The list calls are
 * typed as CommonListBean of SimpleUserInfo.
 */
package com.rentetia.moduleuser.model

import com.rentetia.account.model.AdminInfoBean
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.account.model.UserLoginInfoBean
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.entity.SimpleResponseBean
import okhttp3.RequestBody
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

interface UserApiService {

    /**
     * Paths without a leading slash, like this one, resolve against the base URL's path, while
     * those with a slash resolve from the host root. A change to the base URL's path therefore
     * affects the two kinds differently.
     */
    @POST("api/user/blacklist")
    fun getBlackList(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<SimpleUserInfo>>>

    @POST("/api/cxy/v2/kwbeans/canReceiveNum")
    fun canReceiveNum(@Body body: RequestBody): Observable<SimpleResponseBean<AdminInfoBean>>

    @POST("/api/cxy/v2/user/getOtherInfo")
    fun getOtherInfo(@Body body: RequestBody): Observable<SimpleResponseBean<UserLoginInfoBean>>

    @POST("api/cxy/v2/user/editInfo")
    fun editUserInfo(@Body body: RequestBody): Observable<SimpleResponseBean<AdminInfoBean>>

    @POST("/api/cxy/group/joinedList")
    fun getCircleFollowList(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<SimpleUserInfo>>>

    @POST("api/user/block")
    fun userBlock(@Body body: RequestBody): Observable<SimpleResponseBean<Map<String, Any>>>

    @POST("/api/user/follow")
    fun follow(@Body body: RequestBody): Observable<SimpleResponseBean<Map<String, Any>>>

    @POST("/api/user/list/follow")
    fun getFollowList(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<SimpleUserInfo>>>

    @POST("/api/user/list/fans")
    fun getFansList(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<SimpleUserInfo>>>
}
