/*
 * Turns account actions into JSON requests on one lazily built AccountService and delivers each
 * outcome to a ResultCallback2. Each public method builds a body, picks the service call and a map
 * that shapes the envelope's result, then hands all three to request. request subscribes and keeps
 * the subscription in the shared CompositeDisposable. Any envelope code other than 0, and any
 * stream error, goes to onError without running the map. release drops every subscription still
 * open.
 */
package unnamed

import com.rentetia.account.model.AdminInfoBean
import com.rentetia.account.model.LoginTokenInfoBean
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.RequestBodies
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libuser.model.AccountService
import com.rentetia.libuser.model.bean.RecommendUserInfoBean
import com.rentetia.libuser.model.bean.ScanPrepareBean
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/**
 * Account requests (log in, register, codes, password, delete, QR login, follow, admin info) over
 * AccountService; each reports to the callback the caller passes, code 0 of the envelope being success.
 */
class LoginRepository(private val disposables: CompositeDisposable = CompositeDisposable()) {

    internal val service: AccountService by lazy { ExtendedRetrofitClient.createService(AccountService::class.java) }

    internal fun <T, R> request(
        call: Observable<SimpleResponseBean<T>>,
        callback: ResultCallback2<R>?,
        map: (T?) -> R?
    ) {
        // Each subscription joins the shared container, so release cancels every request started
        // through this method.
        disposables.add(ExtendedRetrofitClient.applySchedulers(call).subscribe({ bean ->
            if (bean.code == 0) {
                // The map runs only on code 0 and may receive a null result. For example, a login
                // envelope with code 0 and no result calls onSuccess(null) through the identity
                // map.
                callback?.onSuccess(map(bean.result))
            } else {
                callback?.onError(bean.code, bean.msg, null)
            }
        }, { throwable ->
            if (throwable is RetrofitThrowable) {
                // A RetrofitThrowable reports its own code value and message; any other error is
                // reported with code 0, an empty message and the throwable itself.
                callback?.onError(throwable.code.v, throwable.message, throwable)
            } else {
                callback?.onError(0, "", throwable)
            }
        }))
    }

    /**
     * Null values are left out, so body("verifyCode" to "1234", "token" to null) sends only
     * verifyCode; a repeated key keeps its last value.
     */
    internal fun body(vararg pairs: Pair<String, Any?>) =
        RequestBodies.toJsonBody(HashMap<String, Any>().apply { pairs.forEach { (k, v) -> if (v != null) put(k, v) } })

    /** type: 1 phone, 2 email. */
    fun login(account: String, password: String, type: Int, callback: ResultCallback2<LoginTokenInfoBean>?) {
        request(service.loginV2(body("account" to account, "password" to password, "type" to type)), callback) { it }
    }

    fun quickLogin(account: String, code: String, areaCode: String, callback: ResultCallback2<LoginTokenInfoBean>?) {
        // account is expected with the area code already in front, as LoginDataSource passes
        // areaCode + phone, while phoneAreaCode sends the area code alone.
        request(service.quickLogin(body("account" to account, "verifyCode" to code, "phoneAreaCode" to areaCode)), callback) { it }
    }

    fun thirdPartyLogin(token: String?, msgCode: String?, type: Int, callback: ResultCallback2<LoginTokenInfoBean>?) {
        request(service.createFromThird(body("token" to token, "msgCode" to msgCode, "type" to type)), callback) { it }
    }

    fun register(account: String, code: String, password: String, areaCode: String, type: Int, callback: ResultCallback2<LoginTokenInfoBean>?) {
        request(
            service.register(body("account" to account, "verifyCode" to code, "password" to password, "phoneAreaCode" to areaCode, "type" to type)),
            callback
        ) { it }
    }

    /** Sends a code to a phone (area code and number) or an email; type is what the code is for. */
    fun sendVerifyCode(account: String, type: Int, accountType: Int, callback: ResultCallback2<Boolean>?) {
        // The map ignores the result, so any code-0 reply is reported as true.
        request(service.getVerifyCode(body("account" to account, "verifyType" to type, "accountType" to accountType)), callback) { true }
    }

    fun verifyEmail(email: String, callback: ResultCallback2<Boolean>?) {
        request(service.checkVerifyCode(body("account" to email)), callback) { true }
    }

    fun resetPassword(account: String, code: String, password: String, callback: ResultCallback2<Boolean>?) {
        request(service.resetPassword(body("account" to account, "verifyCode" to code, "password" to password)), callback) { true }
    }

    /** Deletes the logged-in account, confirmed by a code or by a third-party token. */
    fun cancelAccount(
        verifyCode: String? = null,
        token: String? = null,
        msgCode: String? = null,
        type: String? = null,
        callback: ResultCallback2<Boolean>?
    ) {
        // With all four arguments left null the body is empty. The map clears the stored token
        // info before onSuccess runs, and it does so only on code 0.
        request(service.cancelAccount(body("verifyCode" to verifyCode, "token" to token, "msgCode" to msgCode, "type" to type)), callback) {
            LoginConstant.setLoginTokenInfo(null)
            true
        }
    }

    /** scene: 1 scanned, 2 confirmed, 3 cancelled. */
    fun requestQrState(qrCode: String, scene: Int, callback: ResultCallback2<ScanPrepareBean?>?) {
        request(service.qrLogin(body("qrCode" to qrCode, "scene" to scene)), callback) { it }
    }

    /** Follows or unfollows the user; reports the relationship after the change. */
    fun followUser(user: SimpleUserInfo, follow: Boolean, callback: ResultCallback2<Int>?) {
        request(service.follow(body("userIds" to listOf(user.userId.toString()), "action" to follow)), callback) {
            // The new relationship is computed from the user's current one on the device, not read
            // from the reply.
            if (follow) RelationshipUtil.toForward(user.relationship) else RelationshipUtil.toBackward(user.relationship)
        }
    }

    fun getRecommendUsers(page: Int, pageSize: Int = 20, callback: ResultCallback2<List<RecommendUserInfoBean>>?) {
        // A missing result or list becomes an empty list.
        request(service.getNiceUserList(body("page" to page, "pageSize" to pageSize)), callback) { it?.list ?: emptyList() }
    }

    fun getAdminObservable(userId: Long? = null): Observable<SimpleResponseBean<AdminInfoBean>> {
        // Without an argument, the id comes from the stored token. A missing token or a
        // non-numeric id leaves id null, and body then sends no userId.
        val id = userId ?: LoginConstant.getLoginTokenInfo()?.userId?.toLongOrNull()
        return ExtendedRetrofitClient.applySchedulers(service.getUserAdminInfoBean(body("userId" to id)))
    }

    fun fetchAdmin(userId: Long, callback: ResultCallback2<AdminInfoBean>?) {
        request(getAdminObservable(userId), callback) { it }
    }

    fun getAdminInfo(callback: ResultCallback2<AdminInfoBean>?) {
        request(getAdminObservable(), callback) { it }
    }

    /** Drops the requests in flight; their callbacks are not called. */
    fun release() {
        // clear, unlike dispose, leaves the container usable, so requests made after release still
        // run.
        disposables.clear()
    }
}
