/*
 * UserRepository wraps the account, profile, follow and identity-verification endpoints of
 * UserApi2. Most methods build a parameter map, wrap it with one of the inherited request-body
 * helpers, run the call through applySchedulers and hand the subscription to addDisposable, so
 * clearing the CompositeDisposable passed to the constructor cancels every pending request. The
 * companion's paired handlers turn each reply into a ResultCallback2 call: a body with code 0 goes
 * to onSuccess, while any other code or a thrown error goes to onError. refreshStorageUsage and
 * updateRelationship instead block on execute(), and followUser builds on followUsersByIds to also
 * update cached state and post an event.
 */
package unnamed

import com.rentetia.account.model.AdminLoginInfoBeanNew
import com.rentetia.account.model.LoginTokenInfoBean
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.modulecomment.model.bean.ResponseItemBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libuser.model.bean.RecentTouchListBean
import com.rentetia.libuser.model.bean.VerifyIDBean
import org.greenrobot.eventbus.EventBus
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * The default argument gives each repository its own CompositeDisposable, while passing one in
 * lets several repositories share a single cancellation point.
 */
class UserRepository(compositeDisposable: CompositeDisposable = CompositeDisposable()) :
    ApiRequestBuilder(compositeDisposable) {

    /**
     * The callback may be null, and every handler uses a safe call, so a request fired without a
     * callback still runs and is only tracked for disposal.
     */
    fun loginByAccount(
        account: String,
        verifyCode: String,
        pswd: String,
        phoneAreaCode: String,
        type: Int,
        specialChannel: String,
        callback: ResultCallback2<LoginTokenInfoBean>?
    ) {
        val params = HashMap<String, Any>().apply {
            put("account", account)
            put("verifyCode", verifyCode)
            put("password", pswd)
            // The area code key is left out entirely when the string is empty, while verifyCode
            // and password are always sent, even as empty strings, so the server sees the same
            // keys whether the login uses a code or a password.
            if (phoneAreaCode.isNotEmpty()) put("phoneAreaCode", phoneAreaCode)
            put("type", type)
        }
        val client = ExtendedRetrofitClient
        addDisposable(
            client.applySchedulers(
                client.createService(UserApi2::class.java)
                    .register(createLoginRequestBody(params), specialChannel)
            ).subscribe(
                { onLoginSuccess(callback, it) },
                { onLoginError(callback, it) }
            )
        )
    }

    /**
     * Unlike loginByAccount, this sends phoneAreaCode even when it is empty, and it posts to
     * quickLogin.
     */
    fun sendPhoneVerifyLogin(
        phoneNumber: String,
        verifyCode: String,
        phoneAreaCode: String,
        specialChannel: String,
        callback: ResultCallback2<LoginTokenInfoBean>?
    ) {
        val params = HashMap<String, Any>().apply {
            put("phoneNumber", phoneNumber)
            put("verifyCode", verifyCode)
            put("phoneAreaCode", phoneAreaCode)
        }
        val client = ExtendedRetrofitClient
        addDisposable(
            client.applySchedulers(
                client.createService(UserApi2::class.java)
                    .quickLogin(createLoginRequestBody(params), specialChannel)
            ).subscribe(
                { onPhoneLoginSuccess(callback, it) },
                { onPhoneLoginError(callback, it) }
            )
        )
    }

    /**
     * The single id is wrapped in a list under "userIds", and the reply body is ignored beyond its
     * code: code 0 yields onSuccess(true), and anything else yields onError with the server's code
     * and message.
     */
    fun checkFollowState(userId: Long, callback: ResultCallback2<Boolean>?) {
        val params = HashMap<String, Any>().apply {
            put("userIds", arrayListOf(userId))
        }
        val client = ExtendedRetrofitClient
        addDisposable(
            client.applySchedulers(
                client.createService(UserApi2::class.java)
                    .deleteTouchUser(createLoginRequestBody(params))
            ).subscribe(
                { onCheckSuccess(callback, it) },
                { onCheckError(callback, it) }
            )
        )
    }

    /**
     * The Disposable is both registered and returned, so a caller can cancel an outdated search,
     * for example when the keyword changes, without clearing every other request in the shared
     * set.
     */
    fun searchUsers(keyword: String, page: Int, pageSize: Int, callback: ResultCallback2<CommonListBean<SimpleUserInfo>>?): Disposable {
        val params = HashMap<String, Any>().apply {
            put("page", page)
            put("pageSize", pageSize)
            put("keyword", keyword)
        }
        val client = ExtendedRetrofitClient
        val disposable: Disposable = client.applySchedulers(
            client.createService(UserApi2::class.java)
                .searchUsers(createTokenRequestBody(params))
        ).subscribe(
            { onSearchSuccess(callback, it) },
            { onSearchError(callback, it) }
        )
        addDisposable(disposable)
        return disposable
    }

    fun submitVerifyId(bean: VerifyIDBean, callback: ResultCallback2<VerifyIDBean?>?) {
        // The bean is wrapped in ResponseItemBean and serialised with gson, and the resulting JSON
        // string is sent as the raw body through createStringRequestBody rather than as a
        // parameter map.
        val raw = gson.toJson(ResponseItemBean(bean))
        val client = ExtendedRetrofitClient
        addDisposable(
            client.applySchedulers(
                client.createService(UserApi2::class.java)
                    .putAuth(createStringRequestBody(raw))
            ).subscribe(
                { onSubmitSuccess(callback, it) },
                { onSubmitError(callback, it) }
            )
        )
    }

    /**
     * execute() blocks the calling thread until the request completes, and nothing here switches
     * schedulers.
     */
    fun refreshStorageUsage() {
        // Any failure, including a network error, a missing field or a non-numeric value, is
        // caught and swallowed, so the stored storage values simply stay as they were.
        try {
            val bean = ExtendedRetrofitClient.createService(UserApi2::class.java)
                .getSpace(createTokenRequestBody(HashMap()))
                .execute()
                .body()
            // A null body or any code other than 0 skips the update.
            if (bean?.get("code")?.asInt == 0) {
                bean.get("result")?.apply {
                    // The values are read as Long and widened to BigInteger because that is what
                    // updateUserModelStorageValue takes; a missing key makes asJsonObject[...]
                    // null, and the resulting exception lands in the catch above.
                    val size = asJsonObject["maxStorageSpace"].asLong
                    val usedSize = asJsonObject["usedStorageSpace"].asLong
                    LoginConstant.updateUserModelStorageValue(
                        size.toBigInteger(),
                        usedSize.toBigInteger()
                    )
                }
            }
        } catch (e: Throwable) {
        }
    }

    /**
     * This delegates the request to followUsersByIds with a one-element list, then adapts its
     * Boolean result into the new relationship value for the caller.
     */
    fun followUser(user: SimpleUserInfo, doFollow: Boolean, callback: ResultCallback2<Int>?): Disposable {
        return followUsersByIds(
            arrayListOf(user.userId),
            doFollow,
            object : ResultCallback2<Boolean> {
                override fun onSuccess(t: Boolean?) {
                    // The user object is changed in place before the callback and the event run,
                    // so both see the new relationship; RelationshipUtil decides the value for
                    // each direction.
                    user.relationship = if (doFollow) {
                        RelationshipUtil.toForward(user.relationship)
                    } else {
                        RelationshipUtil.toBackward(user.relationship)
                    }
                    // The cached follow count of the logged-in user is moved by exactly one per
                    // successful call. For example, 10 becomes 11 on follow and 9 on unfollow, and
                    // it is skipped when no user info is cached.
                    LoginConstant.getUserInfo()?.statisticUserInfo?.let {
                        it.followCount = if (doFollow) {
                            it.followCount.inc()
                        } else {
                            it.followCount.dec()
                        }
                    }
                    callback?.onSuccess(user.relationship)
                    // Posting the same user wrapped in SimpleUserInfoHolder lets other subscribers
                    // refresh their copy of this user.
                    EventBus.getDefault().post(SimpleUserInfoHolder(user))
                }

                override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                    callback?.onError(code, msg, throwable)
                }
            }
        )
    }

    /**
     * This is a blocking counterpart of followUser: it runs on the calling thread and returns a
     * response bean instead of using a callback, and it leaves the relationship of any
     * SimpleUserInfo untouched.
     */
    fun updateRelationship(id: Long, relationship: Int, doFollow: Boolean): SimpleResponseBean<Int> {
        val params = HashMap<String, Any>().apply {
            // The id list is turned into a JsonArray, matching how followUsersByIds sends
            // "userIds".
            put("userIds", gson.toJsonTree(arrayListOf(id)).asJsonArray)
            put("action", doFollow)
        }
        val responseCall = ExtendedRetrofitClient.createService(UserApi2::class.java)
            .followUserFlow(createTokenRequestBody(params))
        // runCatching captures network and I/O exceptions from execute(), so the method returns a
        // bean instead of throwing.
        val callResult = runCatching { responseCall.execute().body() }
        if (callResult.isSuccess) {
            val resultBean = callResult.getOrNull()
            // When the server reports code 0, the cached follow count changes by one and the
            // relationship passed in is converted, so the result is the value the caller should
            // store.
            if (resultBean?.code == 0) {
                LoginConstant.getUserInfo()?.statisticUserInfo?.let {
                    it.followCount = if (doFollow) {
                        it.followCount.inc()
                    } else {
                        it.followCount.dec()
                    }
                }
                val newRelationship = if (doFollow) {
                    RelationshipUtil.toForward(relationship)
                } else {
                    RelationshipUtil.toBackward(relationship)
                }
                return SimpleResponseBean<Int>().apply {
                    code = 0
                    msg = ""
                    result = newRelationship
                }
            }
        } else {
            // A thrown exception is converted by RetrofitThrowable.transferThrowable; if that
            // gives no code, the bean carries code 0, and if it gives no message, msg is an empty
            // string.
            val throwable = callResult.exceptionOrNull()?.let { RetrofitThrowable.transferThrowable(it) }
            return SimpleResponseBean<Int>().apply {
                code = throwable?.code?.v ?: 0
                msg = throwable?.message
                    ?: ""
                result = null
            }
        }
        // A server refusal keeps the server's code and message; a missing body gives code 0.
        return SimpleResponseBean<Int>().apply {
            code = callResult.getOrNull()?.code ?: 0
            msg = callResult.getOrNull()?.msg ?: ""
            result = null
        }
    }

    fun getVerifyIdStatus(callback: ResultCallback2<VerifyIDBean?>?) {
        val client = ExtendedRetrofitClient
        addDisposable(
            client.applySchedulers(
                client.createService(UserApi2::class.java)
                    .getAuth(createEmptyRequestBody())
            ).subscribe(
                { onVerifyStatusSuccess(callback, it) },
                { onVerifyStatusError(callback, it) }
            )
        )
    }

    /**
     * pageSize defaults to 20, so callers usually pass only the page number.
     */
    fun getRecentAtUserList(page: Int, pageSize: Int = 20, callback: ResultCallback2<RecentTouchListBean>?) {
        val params = HashMap<String, Any>().apply {
            put("page", page)
            put("pageSize", pageSize)
        }
        val client = ExtendedRetrofitClient
        addDisposable(
            client.applySchedulers(
                client.createService(UserApi2::class.java)
                    .getRecentTouchList(createLoginRequestBody(params))
            ).subscribe(
                { onRecentSuccess(callback, it) },
                { onRecentError(callback, it) }
            )
        )
    }

    fun getUserInfo(userId: Long, callback: ResultCallback2<AdminLoginInfoBeanNew>?): Disposable {
        val params = HashMap<String, Any>().apply {
            put("userId", userId)
            // The request always sends "version" as 2 alongside the user id.
            put("version", 2)
        }
        val client = ExtendedRetrofitClient
        val disposable = client.applySchedulers(
            client.createService(UserApi2::class.java)
                .getUserInfo(createTokenRequestBody(params))
        ).subscribe(
            { onUserInfoSuccess(callback, it) },
            { onUserInfoError(callback, it) }
        )
        addDisposable(disposable)
        return disposable
    }

    /**
     * "action" is true to follow and false to unfollow. Every id in the list goes in one request,
     * so an empty list still sends a request.
     */
    fun followUsersByIds(ids: List<Long>, doFollow: Boolean, callback: ResultCallback2<Boolean>?): Disposable {
        val params = HashMap<String, Any>().apply {
            put("userIds", gson.toJsonTree(ids).asJsonArray)
            put("action", doFollow)
        }
        val client = ExtendedRetrofitClient
        val disposable = client.applySchedulers(
            client.createService(UserApi2::class.java)
                .followUser(createTokenRequestBody(params))
        ).subscribe(
            { onFollowSuccess(callback, it) },
            { onFollowError(callback, it) }
        )
        addDisposable(disposable)
        return disposable
    }

    companion object {
        private fun <T> onPhoneLoginSuccess(
            callback: ResultCallback2<T>?,
            bean: SimpleResponseBean<T>
        ) {
            // Code 0 forwards result as is, which may be null. Any other code reaches onError with
            // a null throwable, which tells a server refusal apart from a transport failure.
            if (bean.code == 0) {
                callback?.onSuccess(bean.result)
            } else {
                callback?.onError(bean.code, bean.msg, null)
            }
        }

        /**
         * Every error handler in this companion has this shape: a RetrofitThrowable supplies its
         * own code, or 0 when it has none, and its message, while any other Throwable is reported
         * with code 0 and an empty message but still passed along as the cause.
         */
        private fun onPhoneLoginError(callback: ResultCallback2<*>?, e: Throwable) {
            if (e is RetrofitThrowable) {
                callback?.onError(e.code?.v ?: 0, e.message, e)
            } else {
                callback?.onError(0, "", e)
            }
        }

        private fun <T> onLoginSuccess(
            callback: ResultCallback2<T>?,
            bean: SimpleResponseBean<T>
        ) {
            if (bean.code == 0) {
                callback?.onSuccess(bean.result)
            } else {
                callback?.onError(bean.code, bean.msg, null)
            }
        }

        private fun onLoginError(callback: ResultCallback2<*>?, e: Throwable) {
            if (e is RetrofitThrowable) {
                callback?.onError(e.code?.v ?: 0, e.message, e)
            } else {
                callback?.onError(0, "", e)
            }
        }

        /**
         * The result payload is ignored here; only the code decides success.
         */
        private fun onCheckSuccess(
            callback: ResultCallback2<Boolean>?,
            bean: SimpleResponseBean<*>
        ) {
            if (bean.code == 0) {
                callback?.onSuccess(true)
            } else {
                callback?.onError(bean.code, bean.msg, null)
            }
        }

        private fun onCheckError(callback: ResultCallback2<*>?, e: Throwable) {
            if (e is RetrofitThrowable) {
                callback?.onError(e.code?.v ?: 0, e.message, e)
            } else {
                callback?.onError(0, "", e)
            }
        }

        private fun <T> onSearchSuccess(
            callback: ResultCallback2<T>?,
            bean: SimpleResponseBean<T>
        ) {
            if (bean.code == 0) {
                callback?.onSuccess(bean.result)
            } else {
                callback?.onError(bean.code, bean.msg, null)
            }
        }

        private fun onSearchError(callback: ResultCallback2<*>?, e: Throwable) {
            if (e is RetrofitThrowable) {
                callback?.onError(e.code?.v ?: 0, e.message, e)
            } else {
                callback?.onError(0, "", e)
            }
        }

        private fun onSubmitSuccess(
            callback: ResultCallback2<VerifyIDBean?>?,
            bean: SimpleResponseBean<*>
        ) {
            if (bean.code == 0) {
                // Both casts are safe casts, so a result of an unexpected shape is delivered as
                // onSuccess(null) rather than as an error.
                callback?.onSuccess((bean.result as? ResponseItemBean<*>)?.item as? VerifyIDBean)
            } else {
                callback?.onError(bean.code, bean.msg, null)
            }
        }

        private fun onSubmitError(callback: ResultCallback2<*>?, e: Throwable) {
            if (e is RetrofitThrowable) {
                callback?.onError(e.code?.v ?: 0, e.message, e)
            } else {
                callback?.onError(0, "", e)
            }
        }

        private fun onVerifyStatusSuccess(
            callback: ResultCallback2<VerifyIDBean?>?,
            bean: SimpleResponseBean<*>
        ) {
            if (bean.code == 0) {
                // This reads the reply exactly the way onSubmitSuccess does, so the status check
                // and the submission hand the callback the same kind of VerifyIDBean.
                callback?.onSuccess((bean.result as? ResponseItemBean<*>)?.item as? VerifyIDBean)
            } else {
                callback?.onError(bean.code, bean.msg, null)
            }
        }

        private fun onVerifyStatusError(callback: ResultCallback2<*>?, e: Throwable) {
            if (e is RetrofitThrowable) {
                callback?.onError(e.code?.v ?: 0, e.message, e)
            } else {
                callback?.onError(0, "", e)
            }
        }

        /**
         * This handler is typed to RecentTouchListBean, but its code-0 check and its forwarding of
         * a possibly null result match the generic handlers above.
         */
        private fun onRecentSuccess(
            callback: ResultCallback2<RecentTouchListBean>?,
            bean: SimpleResponseBean<RecentTouchListBean>
        ) {
            if (bean.code == 0) {
                callback?.onSuccess(bean.result)
            } else {
                callback?.onError(bean.code, bean.msg, null)
            }
        }

        private fun onRecentError(callback: ResultCallback2<*>?, e: Throwable) {
            if (e is RetrofitThrowable) {
                callback?.onError(e.code?.v ?: 0, e.message, e)
            } else {
                callback?.onError(0, "", e)
            }
        }

        private fun onUserInfoSuccess(
            callback: ResultCallback2<AdminLoginInfoBeanNew>?,
            bean: SimpleResponseBean<AdminLoginInfoBeanNew>
        ) {
            if (bean.code == 0) {
                // The OSS endpoint is stored only when it is non-empty, so a reply with a missing
                // or empty endpoint keeps the previously stored value. The update happens before
                // the callback runs.
                if (bean.result?.dataSynthUserInfo?.aliyunOssEndpoint?.isNotEmpty() == true) {
                    LocalAlEndpoint.localUserALOssEndpoint = bean.result?.dataSynthUserInfo?.aliyunOssEndpoint!!
                }
                callback?.onSuccess(bean.result)
            } else {
                callback?.onError(bean.code, bean.msg, null)
            }
        }

        private fun onUserInfoError(callback: ResultCallback2<*>?, e: Throwable) {
            if (e is RetrofitThrowable) {
                callback?.onError(e.code?.v ?: 0, e.message, e)
            } else {
                callback?.onError(0, "", e)
            }
        }

        private fun onFollowSuccess(
            callback: ResultCallback2<Boolean>?,
            bean: SimpleResponseBean<*>
        ) {
            // Success reports only true. Callers that need the new relationship go through
            // followUser, which works it out from the direction requested.
            if (bean.code == 0) {
                callback?.onSuccess(true)
            } else {
                callback?.onError(bean.code, bean.msg, null)
            }
        }

        /**
         * This is the error path that followUser's wrapper forwards unchanged to its own callback.
         */
        private fun onFollowError(callback: ResultCallback2<*>?, e: Throwable) {
            if (e is RetrofitThrowable) {
                callback?.onError(e.code?.v ?: 0, e.message, e)
            } else {
                callback?.onError(0, "", e)
            }
        }
    }
}
