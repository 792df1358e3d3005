package com.rentetia.sdprinter.module.search.model

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.baselibrary.model.bean.GroupModelSimpleBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.sdprinter.module.search.model.bean.KeywordBean
import com.rentetia.sdprinter.module.search.model.bean.SearchResultBean
import okhttp3.RequestBody
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 功能描述：搜索相关接口类
 *
 */
interface SearchApiService {

    /**
     * 热门搜索
     */
    @POST("/api/cxy/search/searchHotKeyword")
    fun getHotKeyList(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<KeywordBean>>>

    /**
     * 搜索
     */
    @POST("/api/cxy/search/allSearch")
    fun search(@Body body: RequestBody):Observable<SimpleResponseBean<SearchResultBean>>

    /**
     * 搜索模型
     */
    @POST("/api/cxy/search/modelSearch")
    fun searchModelList(@Body body: RequestBody):Observable<SimpleResponseBean<CommonListBean<GroupModelSimpleBean>>>

    /**
     * 搜索用户
     */
    @POST("/api/cxy/search/userSearch")
    fun searchUser(@Body body: RequestBody):Observable<SimpleResponseBean<CommonListBean<SimpleUserInfo>>>


}
