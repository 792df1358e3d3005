/*
 * Sends follow, group, profile-edit and user-list requests through UserApi and turns each reply
 * into calls on a ResultCallback. Each asynchronous method builds a map and passes it to
 * createRequestBody. It gets its endpoint from ExtendedRetrofitClient.createService, wraps the
 * call with applySchedulers, and subscribes with a matching pair of companion handlers. The
 * resulting Disposable goes to addDisposable of the ApiRequestBuilder base, which receives the
 * constructor's CompositeDisposable. fetchUserInfos instead runs its call synchronously and
 * returns the response. followUser and loadLoginUserFollowers reuse followUsers and fetchFollowers
 * with a wrapping callback.
 */
package unnamed

import com.rentetia.account.model.AdminInfoBean
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.account.model.UserRegionInfo
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libuser.common.LoginConstant
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import unnamed.ResultCallback2 as ResultCallback

class FollowRepository(compositeDisposable: CompositeDisposable) : ApiRequestBuilder(compositeDisposable) {

    /**
     * Paired success and error handlers. Every success handler treats response code 0 as success;
     * any other code becomes onError with the server's code and msg and a null throwable. Every
     * error handler maps a RetrofitThrowable to its code and message, and any other Throwable to
     * code 0 with an empty message.
     */
    companion object {
        /**
         * Reports only true on success; the response's payload is never passed on, which is why
         * the bean is taken as a star projection.
         */
        private fun handleFollowSuccess(something: SimpleResponseBean<*>, callback: ResultCallback<Boolean>?) {
            if (something.code == 0) {
                callback?.onSuccess(true)
            } else {
                callback?.onError(something.code,something.msg,null)
            }
        }

        private fun handleFollowError(e: Throwable, callback: ResultCallback<Boolean>?) {
            if (e is RetrofitThrowable) {
                callback?.onError(e.code.v, e.message, e)
            } else {
                callback?.onError(0, "", e)
            }
        }

        private fun handleAddToGroupSuccess(x: SimpleResponseBean<*>, callback: ResultCallback<Boolean>?) {
            if (x.code == 0) {
                callback?.onSuccess(true)
            } else {
                callback?.onError(x.code,x.msg,null)
            }
        }

        private fun handleAddToGroupError(e: Throwable, callback: ResultCallback<Boolean>?) {
            if (e is RetrofitThrowable) {
                callback?.onError(e.code.v, e.message, e)
            } else {
                callback?.onError(0, "", e)
            }
        }

        /**
         * Unlike the follow and group handlers, forwards x.result as is, so a code-0 reply whose
         * result is null reaches onSuccess as null.
         */
        private fun handleUpdateSuccess(x: SimpleResponseBean<AdminInfoBean>, callback: ResultCallback<AdminInfoBean>?) {
            if (x.code == 0) {
                callback?.onSuccess(x.result)
            } else {
                callback?.onError(x.code,x.msg,null)
            }
        }

        private fun handleUpdateError(e: Throwable, callback: ResultCallback<AdminInfoBean>?) {
            if (e is RetrofitThrowable) {
                callback?.onError(e.code.v, e.message, e)
            } else {
                callback?.onError(0, "", e)
            }
        }

        /**
         * The four list handlers (fetch list, user list, followers, search) behave identically,
         * but each request method subscribes with its own pair, so changing one pair affects only
         * that request.
         */
        private fun handleFetchListSuccess(x: SimpleResponseBean<CommonListBean<SimpleUserInfo>>, callback: ResultCallback<CommonListBean<SimpleUserInfo>>?) {
            if (x.code == 0) {
                callback?.onSuccess(x.result)
            } else {
                callback?.onError(x.code,x.msg,null)
            }
        }

        private fun handleFetchListError(e: Throwable, callback: ResultCallback<CommonListBean<SimpleUserInfo>>?) {
            if (e is RetrofitThrowable) {
                callback?.onError(e.code.v, e.message, e)
            } else {
                callback?.onError(0, "", e)
            }
        }

        private fun handleUserListSuccess(x: SimpleResponseBean<CommonListBean<SimpleUserInfo>>, callback: ResultCallback<CommonListBean<SimpleUserInfo>>?) {
            if (x.code == 0) {
                callback?.onSuccess(x.result)
            } else {
                callback?.onError(x.code,x.msg,null)
            }
        }

        private fun handleUserListError(e: Throwable, callback: ResultCallback<CommonListBean<SimpleUserInfo>>?) {
            if (e is RetrofitThrowable) {
                callback?.onError(e.code.v, e.message, e)
            } else {
                callback?.onError(0, "", e)
            }
        }

        private fun handleFollowersSuccess(x: SimpleResponseBean<CommonListBean<SimpleUserInfo>>, callback: ResultCallback<CommonListBean<SimpleUserInfo>>?) {
            if (x.code == 0) {
                callback?.onSuccess(x.result)
            } else {
                callback?.onError(x.code,x.msg,null)
            }
        }

        private fun handleFollowersError(e: Throwable, callback: ResultCallback<CommonListBean<SimpleUserInfo>>?) {
            if (e is RetrofitThrowable) {
                callback?.onError(e.code.v, e.message, e)
            } else {
                callback?.onError(0, "", e)
            }
        }

        private fun handleSearchSuccess(x: SimpleResponseBean<CommonListBean<SimpleUserInfo>>, callback: ResultCallback<CommonListBean<SimpleUserInfo>>?) {
            if (x.code == 0) {
                callback?.onSuccess(x.result)
            } else {
                callback?.onError(x.code,x.msg,null)
            }
        }

        private fun handleSearchError(e: Throwable, callback: ResultCallback<CommonListBean<SimpleUserInfo>>?) {
            if (e is RetrofitThrowable) {
                callback?.onError(e.code.v, e.message, e)
            } else {
                callback?.onError(0, "", e)
            }
        }
    }

    /**
     * Sends one request covering every id in ids, with doFollow as the action value. The callback
     * gets true only when the server code is 0; transport failures go through handleFollowError.
     */
    fun followUsers(ids:List<Long>, doFollow: Boolean, callback: ResultCallback<Boolean>?):io.reactivex.disposables.Disposable {
        val jonData = HashMap<String, Any?>().apply {
            // Gson turns the list into a JSON array, e.g. listOf(1L, 2L) becomes [1,2] under
            // userIds.
            this["userIds"] = gson.toJsonTree(ids).asJsonArray
            this["action"] = doFollow
        }.let(::createRequestBody)
        return ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.createService(UserApi::class.java)
                .followUser(jonData)
        ).subscribe({
            handleFollowSuccess(it,callback)
        }, {
            handleFollowError(it,callback)
        }).also(::addDisposable)
    }

    /**
     * Runs getUsersByIds synchronously via execute(), blocking the calling thread until the reply
     * arrives; it takes no callback and registers no Disposable. Returns body(), which Retrofit
     * gives as null for a non-2xx HTTP response.
     */
    fun fetchUserInfos(ids: List<String>): SimpleResponseBean<CommonListBean<SimpleUserInfo>>? {
        val jonData = HashMap<String, Any>().apply {
            this["userIds"] = gson.toJsonTree(ids).asJsonArray
        }.let(::createRequestBody)
        val infs=ExtendedRetrofitClient.createService(UserApi::class.java).getUsersByIds(jonData)
        return runCatching {
            infs.execute().body()
        }.getOrElse {
            val throwable = RetrofitThrowable.transferThrowable(it)
            SimpleResponseBean<CommonListBean<SimpleUserInfo>>().apply {
                code = throwable?.code?.v?:0
                msg = throwable?.message?:""
                result = null
            }
        }
    }

    /**
     * Sends userId and groupId to transferGroup. As with followUsers, success delivers true and
     * any nonzero server code goes to onError.
     */
    fun addUserToGroup(userId: Long, groupId: String,callback: ResultCallback<Boolean>?):io.reactivex.disposables.Disposable {
        val jonData = HashMap<String, Any?>().apply {
            this["userId"] = userId
            this["groupId"] = groupId
        }.let(::createRequestBody)
        return ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.createService(UserApi::class.java)
                .transferGroup(jonData)
        ).subscribe({
            handleAddToGroupSuccess(it,callback)
        }, {
            handleAddToGroupError(it,callback)
        }).also(::addDisposable)
    }


    /**
     * Builds a partial profile edit: each optional field, with its has flag, is written only when
     * present. For example, nickName "Ann", sex -1 and everything else null gives a body with only
     * nickName, hasNickName and version.
     */
    fun updateUserInfo(
        nickName: String?,
        introduction: String?,
        fileKey: String?,
        bucket: String?,
        sex:Int,
        birthday: Long?,
        regionInfo: UserRegionInfo?,
        callback: ResultCallback<AdminInfoBean>?
    ): io.reactivex.disposables.Disposable {
        val jonData = HashMap<String, Any?>().apply {
            if (nickName != null) {
                this["nickName"] = nickName
                this["hasNickName"] = true
            }
            if (introduction != null) {
                this["introduction"] = introduction
                this["hasIntroduction"] = true
            }

            // The avatar is sent only for a non-empty fileKey. A null bucket is still added, and
            // Gson's addProperty stores it as JSON null.
            if (!fileKey.isNullOrEmpty()) {
                this["avatar"] = JsonObject().apply {
                    addProperty("fileKey", fileKey)
                    addProperty("bucket", bucket)
                }
            }
            // -1 marks sex as not given; any other value, including 0, is sent with hasSex.
            if (sex != -1) {
                this["sex"] = sex
                this["hasSex"] = true
            }
            if (birthday != null) {
                this["birthday"] = birthday
                this["hasBirthday"] = true
            }

            // region carries no has flag. When regionInfo is present, all three keys are put into
            // the map even if their values are null.
            if (regionInfo != null) {
                this["region"] = HashMap<String, Any?>().apply {
                    this["country"] = regionInfo.country
                    this["province"] = regionInfo.province
                    this["city"] = regionInfo.city
                }
            }
            // version is 1 whatever fields are present.
            this["version"] = 1

        }.let(::createRequestBody)
        return ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.createService(UserApi::class.java)
                .editUserInfo(jonData)
        ).subscribe({
            handleUpdateSuccess(it,callback)
        }, {
            handleUpdateError(it,callback)
        }).also(::addDisposable)
    }

    /**
     * Reuses followUsers with a one-element id list. FollowUserCallback turns the Boolean result
     * into the user's updated relationship Int and updates local state before calling callback.
     */
    fun followUser(user: SimpleUserInfo, doFollow: Boolean, callback: ResultCallback<Int>?):io.reactivex.disposables.Disposable {
        return followUsers(arrayListOf(user.userId), doFollow, FollowUserCallback(user, doFollow, callback))
    }

    /**
     * Requests listJoinedGroupMembers with userId under the key "id"; page defaults to 1 and
     * pageSize to 20.
     */
    fun fetchUserList(userId: String,page: Int =1,pageSize:Int =20,callback: ResultCallback<CommonListBean<SimpleUserInfo>>?):io.reactivex.disposables.Disposable {
        val jonData = HashMap<String, Any?>().apply {
            this["id"] = userId
            this["page"] = page
            this["pageSize"] = pageSize
        }.let(::createRequestBody)

        return ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.createService(UserApi::class.java)
                .listJoinedGroupMembers(jonData)
        ).subscribe({
            handleFetchListSuccess(it,callback)
        }, {
            handleFetchListError(it,callback)
        }).also(::addDisposable)
    }

    /**
     * Requests listFans keyed by a numeric userId, with the same paging defaults.
     */
    fun fetchUserListById(userId: Long, page: Int = 1,pageSize:Int =20,callback: ResultCallback<CommonListBean<SimpleUserInfo>>?): io.reactivex.disposables.Disposable {
        val jonData = HashMap<String, Any?>().apply {
            this["userId"] = userId
            this["page"] = page
            this["pageSize"] = pageSize
        }.let(::createRequestBody)

        return ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.createService(UserApi::class.java)
                .listFans(jonData)
        ).subscribe({
            handleUserListSuccess(it,callback)
        }, {
            handleUserListError(it,callback)
        }).also(::addDisposable)
    }

    /**
     * Requests listFollowing with userId sent as a string; a code-0 reply reaches the callback
     * unchanged.
     */
    fun fetchFollowers(userId: String,page:Int =1,pageSize:Int =20,callback: ResultCallback<CommonListBean<SimpleUserInfo>>?):io.reactivex.disposables.Disposable {
        val jonData = HashMap<String, Any?>().apply {
            this["userId"] = userId
            this["page"] = page
            this["pageSize"] = pageSize
        }.let(::createRequestBody)

        return ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.createService(UserApi::class.java)
                .listFollowing(jonData)
        ).subscribe({
            handleFollowersSuccess(it,callback)
        }, {
            handleFollowersError(it,callback)
        }).also(::addDisposable)
    }

    /**
     * Loads page 1 with up to 100 entries for the logged-in user via fetchFollowers, using an
     * empty userId when there is no login token info. FetchListCallback relays both outcomes
     * unchanged. Nothing is returned, but fetchFollowers still registers the Disposable through
     * addDisposable.
     */
    fun loadLoginUserFollowers(callback: ResultCallback<CommonListBean<SimpleUserInfo>>?,isRefresh: Boolean) {
        val userId = LoginConstant.loginTokenInfo?.userId ?: ""
        fetchFollowers(userId, 1, 100, FetchListCallback(callback))
    }

    /**
     * Searches one group by keyword through searchUsers; keyword is sent as given, so an empty
     * string is passed through.
     */
    fun searchGroupMembers(groupId:String,keyword:String,page:Int =1,pageSize:Int =20,callback: ResultCallback<CommonListBean<SimpleUserInfo>>?):io.reactivex.disposables.Disposable{
        val jonData = HashMap<String, Any>().apply {
            this["groupId"] = groupId
            this["page"] = page
            this["pageSize"] = pageSize
            this["keyword"] = keyword
        }.let(::createRequestBody)
        return ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.createService(UserApi::class.java)
                .searchUsers(jonData)
        ).subscribe({
            handleSearchSuccess(it,callback)
        }, {
            handleSearchError(it,callback)
        }).also(::addDisposable)
    }

}
