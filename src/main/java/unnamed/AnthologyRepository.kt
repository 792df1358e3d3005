/*
 * Builds token-wrapped request bodies for anthology list, search, detail and collect-status calls,
 * and returns each call as an Observable with the client's schedulers applied. Each method puts
 * its arguments into a string-keyed map and passes it to createTokenRequestBody from
 * ApiRequestBuilder. It then calls the matching AnthologyService endpoint and wraps the result
 * with applySchedulers.
 */
package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.m.group.model.AnthologyBean
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/**
 * 选集相关接口封装
 */
class AnthologyRepository(disposable: CompositeDisposable = CompositeDisposable()) : ApiRequestBuilder(disposable) {

    /**
     * 查询选集列表
     * @param page 页码
     * @param pageSize 页大小，默认20
     * @param userId 用户ID，为空时使用当前登录用户
     * @param keyword 搜索关键词
     */
    fun queryAnthologies(
        page: Int,
        pageSize: Int = 20,
        userId: Long? = null,
        keyword: String? = null
    ): Observable<SimpleResponseBean<CommonListBean<AnthologyBean>>> {
        // userId falls back to the logged-in user's id, and then to 0L when neither is available,
        // so the map never holds a null value.
        val params = hashMapOf<String, Any>(
            "page" to page,
            "pageSize" to pageSize,
            "userId" to (userId ?: LoginConstant.getUserInfo()?.profileUserInfo?.base?.userId ?: 0L)
        )
        // keyword is added only when it is non-null, so an empty string is still sent.
        keyword?.let { params["keyword"] = it }

        // createService is called on every request instead of being kept in a field.
        return ExtendedRetrofitClient
            .applySchedulers(
                ExtendedRetrofitClient.createService(AnthologyService::class.java)
                    .queryAnthologyList(createTokenRequestBody(params))
            )
    }

    /**
     * 更新选集收藏状态
     * @param id 选集ID
     * @param collectStatus 收藏状态
     */
    fun updateCollectStatus(id: String, collectStatus: Int): Observable<SimpleResponseBean<Map<String, Any>>> {
        // id is sent as a String, the same type getAnthology takes.
        val params = hashMapOf<String, Any>(
            "id" to id,
            "collectStatus" to collectStatus
        )

        return ExtendedRetrofitClient
            .applySchedulers(
                ExtendedRetrofitClient.createService(AnthologyService::class.java)
                    .updateCollectStatus(createTokenRequestBody(params))
            )
    }

    /**
     * 搜索选集
     * @param page 页码
     * @param keyword 搜索关键词
     */
    fun searchAnthologies(
        page: Int,
        keyword: String
    ): Observable<SimpleResponseBean<CommonListBean<AnthologyBean>>> {
        // Unlike queryAnthologies, pageSize is fixed at 20 here and keyword is required.
        val params = hashMapOf<String, Any>(
            "page" to page,
            "pageSize" to 20,
            "keyword" to keyword
        )

        return ExtendedRetrofitClient
            .applySchedulers(
                ExtendedRetrofitClient.createService(AnthologyService::class.java)
                    .searchAnthologyList(createTokenRequestBody(params))
            )
    }

    /**
     * 获取选集详情
     * @param id 选集ID
     */
    fun getAnthology(id: String): Observable<SimpleResponseBean<AnthologyBean>> {
        val params = hashMapOf<String, Any>(
            "id" to id
        )

        return ExtendedRetrofitClient
            .applySchedulers(
                ExtendedRetrofitClient.createService(AnthologyService::class.java)
                    .getAnthologyDetail(createTokenRequestBody(params))
            )
    }
}
