/*
 * Fetches paged message lists from the message API and hands each page to a callback. Every public
 * load method builds a body from the page number and page size, asks the lazily created service
 * for the matching call, and passes that call to loadPage. loadPage subscribes through the
 * client's schedulers and routes the outcome to onSuccess or onError. Each subscription goes to
 * addDisposable, and release calls clearDisposables.
 */
package unnamed

import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.modulemsg.model.MsgApiService
import com.rentetia.modulemsg.model.bean.MsgAiCheckBean
import com.rentetia.modulemsg.model.bean.MsgAssetsCheckBean
import com.rentetia.modulemsg.model.bean.MsgCommentBean
import com.rentetia.modulemsg.model.bean.MsgFollowBean
import com.rentetia.modulemsg.model.bean.MsgNoticeBean
import com.rentetia.modulemsg.model.bean.MsgSystemBean
import com.rentetia.modulemsg.model.bean.MsgTypeLikeBean
import com.rentetia.modulemsg.model.bean.ShareBean
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/**
 * Loads the message lists (comments, new followers, notices, system messages, shares, @ mentions, assets, AI alerts) page by page. Code 0
 * delivers the page's items (none when the server sends no list); any other code, or a failed
 * request, goes to onError. release() drops the requests still running.
 */
class PageLoader(disposables: CompositeDisposable = CompositeDisposable()) : ApiRequestBuilder(disposables) {

    /**
     * Built on first use and then reused by every load call on this loader, so creating a
     * PageLoader does not call createService.
     */
    private val service: MsgApiService by lazy { ExtendedRetrofitClient.createService(MsgApiService::class.java) }

    /**
     * pageSize defaults to 20; page and pageSize are put into the body as given, with no checks or
     * offset.
     */
    fun loadCommentList(page: Int, pageSize: Int = 20, callback: ResultCallback2<MutableList<MsgCommentBean>>) =
        loadPage(service.getMsgCommentList(pageBody(page, pageSize)), callback)

    fun loadFollowList(page: Int, pageSize: Int = 20, callback: ResultCallback2<MutableList<MsgFollowBean>>) =
        loadPage(service.getMsgFollowList(pageBody(page, pageSize)), callback)

    fun loadNoticeList(page: Int, pageSize: Int = 20, callback: ResultCallback2<MutableList<MsgNoticeBean>>) =
        loadPage(service.getMsgNoticeList(pageBody(page, pageSize)), callback)

    fun loadSystemList(page: Int, pageSize: Int = 20, callback: ResultCallback2<MutableList<MsgSystemBean>>) =
        loadPage(service.getMsgSystemList(pageBody(page, pageSize)), callback)

    /**
     * Like and favorite lists share the MsgTypeLikeBean item type but come from separate service
     * calls.
     */
    fun loadLikeList(page: Int, pageSize: Int = 20, callback: ResultCallback2<MutableList<MsgTypeLikeBean>>) =
        loadPage(service.getLikeTypeMsgList(pageBody(page, pageSize)), callback)

    fun loadFavoriteList(page: Int, pageSize: Int = 20, callback: ResultCallback2<MutableList<MsgTypeLikeBean>>) =
        loadPage(service.getFavoriteTypeMsgList(pageBody(page, pageSize)), callback)

    fun loadShareList(page: Int, pageSize: Int = 20, callback: ResultCallback2<MutableList<ShareBean>>) =
        loadPage(service.getShareMsgList(pageBody(page, pageSize)), callback)

    /**
     * The @ list reuses MsgCommentBean items, as loadCommentList does, but comes from its own
     * service call.
     */
    fun loadAtList(page: Int, pageSize: Int = 20, callback: ResultCallback2<MutableList<MsgCommentBean>>) =
        loadPage(service.getAtMsgList(pageBody(page, pageSize)), callback)

    fun loadAssetsList(page: Int, pageSize: Int = 20, callback: ResultCallback2<MutableList<MsgAssetsCheckBean>>) =
        loadPage(service.getAssetsMsgList(pageBody(page, pageSize)), callback)

    fun loadAiCheckList(page: Int, pageSize: Int = 20, callback: ResultCallback2<MutableList<MsgAiCheckBean>>) =
        loadPage(service.getAiCheckMsgList(pageBody(page, pageSize)), callback)

    fun release() {
        clearDisposables()
    }

    /**
     * The body map holds the keys page and pageSize; page 3 with the default size gives page=3 and
     * pageSize=20.
     */
    private fun pageBody(page: Int, pageSize: Int) = createRequestBody(hashMapOf("page" to page, "pageSize" to pageSize))

    private fun <T> loadPage(
        request: Observable<SimpleResponseBean<CommonListBean<T>>>,
        callback: ResultCallback2<MutableList<T>>
    ) {
        // Errors thrown by the request go to the second lambda. A RetrofitThrowable passes the v
        // of its code, and a null code or any other throwable, such as a plain IOException, passes
        // 0. The message and the throwable itself go along with it.
        addDisposable(ExtendedRetrofitClient.applySchedulers(request).subscribe({ response ->
            if (response.code == 0) {
                // A null result or null list becomes a new empty ArrayList, so for code 0 the
                // callback always gets a non-null list.
                callback.onSuccess(response.result?.list ?: ArrayList())
            } else {
                // A response whose code is not 0 reaches onError with that code and message but a
                // null throwable, which tells it apart from a request that threw.
                callback.onError(response.code, response.msg, null)
            }
        }, { e ->
            callback.onError((e as? RetrofitThrowable)?.code?.v ?: 0, e.message, e)
        }))
    }
}
