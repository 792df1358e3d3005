/*
 * Retrofit interface for the account backend: every method sends a POST with a prebuilt
 * RequestBody and returns an RxJava Observable that emits the decoded response. Most payloads come
 * wrapped in SimpleResponseBean, with either a typed bean or an untyped Map<String, Any>.
 * registerEmail and reportLog instead return unwrapped types. Paths that begin with "/" are
 * resolved from the host root, while the others are appended to the base URL's path.
 */
package com.rentetia.libuser.model

import com.rentetia.account.model.AdminInfoBean
import com.rentetia.account.model.CancelLimitBean
import com.rentetia.account.model.AdminLoginInfoBean
import com.rentetia.account.model.AdminLoginInfoBeanNew
import com.rentetia.account.model.LoginTokenInfoBean
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.baselibrary.model.bean.RegisterResponseBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libuser.model.bean.RecommendUserInfoBean
import com.rentetia.libuser.model.bean.ScanPrepareBean
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * Callers build the JSON or form RequestBody themselves; the interface adds no fields.
 */
interface AccountService {
/**
 * Posts to api/account/bindThird; the server's reply is exposed only as a loose key-value map.
 */
@POST("api/account/bindThird")
fun bindThirty(@Body body: RequestBody): Observable<SimpleResponseBean<Map<String, Any>>>

/**
 * loginV2, createFromThird, quickLogin, register, bindCxsw and bindByPassword all yield a
 * LoginTokenInfoBean.
 */
@POST("api/account/loginV2")
fun loginV2(@Body body: RequestBody): Observable<SimpleResponseBean<LoginTokenInfoBean>>

@POST("api/account/createFromThird")
fun createFromThird(@Body body: RequestBody): Observable<SimpleResponseBean<LoginTokenInfoBean>>

@POST("api/account/getVerifyCode")
fun getVerifyCode(@Body body: RequestBody): Observable<SimpleResponseBean<Map<String, Any>>>

/**
 * Posts to a different path prefix (api/cxy/v2) than the account calls around it.
 */
@POST("api/cxy/v2/user/getInfo")
fun getUserInfo(@Body body: RequestBody): Observable<SimpleResponseBean<AdminLoginInfoBeanNew>>

/**
 * The leading slash makes Retrofit drop any path segment of the base URL here.
 */
@POST("/api/user/follow")
fun follow(@Body body: RequestBody): Observable<SimpleResponseBean<Map<String, Any>>>// 关注

/**
 * The user list comes back paged inside CommonListBean.
 */
@POST("api/cxy/user/niceList")
fun getNiceUserList(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<RecommendUserInfoBean>>>

@POST("/api/account/quickLogin")
fun quickLogin(@Body body: RequestBody): Observable<SimpleResponseBean<LoginTokenInfoBean>>// 快捷登录

/**
 * Despite the method name, the reply type is AdminInfoBean taken from getStatistic.
 */
@POST("/api/cxy/v2/user/getStatistic")
fun getUserAdminInfoBean(@Body body: RequestBody): Observable<SimpleResponseBean<AdminInfoBean>>

//二维码登录
@POST("/api/account/confirmQr")
fun qrLogin(@Body body: RequestBody): Observable<SimpleResponseBean<ScanPrepareBean>>

//注册
@POST("api/account/register")
fun register(@Body body: RequestBody): Observable<SimpleResponseBean<LoginTokenInfoBean>>

/**
 * Only success or failure matters here, so the body is an untyped map.
 */
@POST("api/account/checkVerifyCode")
fun checkVerifyCode(@Body body: RequestBody): Observable<SimpleResponseBean<Map<String, Any>>>

@POST("api/account/resetPassword")
fun resetPassword(@Body body: RequestBody): Observable<SimpleResponseBean<Map<String, Any>>>

@POST("api/account/changePassword")
fun changePsw(@Body body: RequestBody): Observable<SimpleResponseBean<Map<String, Any>>>

//cxsw绑定
@POST("api/account/bindCxsw")
fun bindCxsw(@Body body: RequestBody): Observable<SimpleResponseBean<LoginTokenInfoBean>>

//cxsw重新绑定
@POST("api/account/modifyBind")
fun rebindCxsw(@Body body: RequestBody): Observable<SimpleResponseBean<Map<String, Any>>>

//cxsw 密码绑定
@POST("api/account/bindByPassword")
fun bindByPassword(@Body body: RequestBody): Observable<SimpleResponseBean<LoginTokenInfoBean>>

//注销账号
@POST("api/account/del")
fun cancelAccount(@Body body: RequestBody): Observable<SimpleResponseBean<Map<String, Any>>>

//注销限制（名下仍有的权益：群组、订单……）
@POST("api/account/delLimit")
fun getCancelLimit(@Body body: RequestBody): Observable<SimpleResponseBean<CancelLimitBean>>

//注册
@POST
fun registerEmail(
    @HeaderMap map: HashMap<String, String>,
    @Url url: String,//接口url
    @Body body: RequestBody
): Observable<RegisterResponseBean>

/**
 * Returns a raw HashMap with no SimpleResponseBean wrapper.
 */
@POST("/api/cxy/v2/surprise/reportLog")
fun reportLog(@Body body: RequestBody): Observable<HashMap<String, Any>>

}
