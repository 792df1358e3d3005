/*
 * Sends three social requests: the share-target list, a keyword search among followed users, and a
 * share message. Each one is built as a map, turned into a JSON body, and posted through one
 * lazily created service. Every call goes through request, which keeps its subscription in a
 * shared CompositeDisposable and turns the response into a success or error callback. clear drops
 * all running subscriptions.
 */
package unnamed

import com.rentetia.baselibrary.menu.PeopleBean
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.RequestBodies
import com.rentetia.libnet.RetrofitThrowable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/**
 * The people a link can be shared to inside the app (the user's friends, most recent shares
 * first), the search among them, and the share itself.
 */
class PeopleRepository {
    private val disposables = CompositeDisposable()
    /**
     * The service is created on the first request, not when the repository is constructed.
     */
    private val api by lazy { ExtendedRetrofitClient.createService(SocialApi::class.java) }

    fun loadPeople(page: Int, callback: ResultCallback2<CommonListBean<PeopleBean>>) {
        val params = HashMap<String, Any>()
        params["page"] = page
        // Every page asks for 20 entries, so page 2 covers the 21st to the 40th.
        params["pageSize"] = PAGE_SIZE
        request(api.getShareUserList(RequestBodies.toJsonBody(params)), callback)
    }

    fun searchUsers(keyWord: String, page: Int, callback: ResultCallback2<CommonListBean<PeopleBean>>) {
        val params = HashMap<String, Any>()
        params["keyword"] = keyWord
        params["page"] = page
        params["pageSize"] = PAGE_SIZE
        request(api.searchFollowUsers(RequestBodies.toJsonBody(params)), callback)
    }

    fun shareToUser(
        shareUserId: Long, shareUrl: String, shareTitle: String, content: String, imgUrl: String,
        shareType: Int, callback: ResultCallback2<Any>, id: String?
    ) {
        val params = HashMap<String, Any>()
        params["shareUserId"] = shareUserId
        params["linkUrl"] = shareUrl
        params["title"] = shareTitle
        params["content"] = content
        params["imgUrl"] = imgUrl
        params["shareType"] = shareType
        // The id key is sent only when id is non-null; otherwise the body has no id field at all.
        id?.let { params["id"] = it }
        request(api.shareMessage(RequestBodies.toJsonBody(params)), callback)
    }

    /** Code 0 is success; any other code, or a failed call, goes to onError. */
    private fun <T> request(call: Observable<SimpleResponseBean<T>>, callback: ResultCallback2<T>) {
        // For a non-zero code, the error callback gets the server msg and no throwable. A thrown
        // RetrofitThrowable keeps its own code and message, while any other exception is reported
        // with code 0 and the throwable itself.
        disposables.add(ExtendedRetrofitClient.applySchedulers(call).subscribe({ bean ->
            if (bean.code == 0) callback.onSuccess(bean.result) else callback.onError(bean.code, bean.msg, null)
        }, { e ->
            if (e is RetrofitThrowable) callback.onError(e.code.v, e.message, e) else callback.onError(0, "", e)
        }))
    }

    fun clear() {
        // clear rather than dispose: pending calls are dropped but the container stays usable, so
        // new requests still work afterwards.
        disposables.clear()
    }

    companion object {
        private const val PAGE_SIZE = 20
    }
}
