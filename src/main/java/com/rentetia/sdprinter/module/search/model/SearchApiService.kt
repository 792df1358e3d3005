package com.rentetia.sdprinter.module.search.model

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.baselibrary.model.bean.GroupModelSimpleBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.sdprinter.module.search.model.bean.KeywordBean
import com.rentetia.sdprinter.module.search.model.bean.SearchResultBean
import okhttp3.RequestBody
import unnamed.hyj
import unnamed.inr
import unnamed.iof

/**
 * 功能描述：搜索相关接口类
 *
 */
interface SearchApiService {

    /**
     * 热门搜索
     */
    @iof(a = "/api/cxy/search/searchHotKeyword")
    fun getHotKeyList(@inr body: RequestBody): hyj<SimpleResponseBean<CommonListBean<KeywordBean>>>

    /**
     * 搜索
     */
    @iof(a = "/api/cxy/search/allSearch")
    fun search(@inr body: RequestBody):hyj<SimpleResponseBean<SearchResultBean>>

    /**
     * 搜索模型
     */
    @iof(a = "/api/cxy/search/modelSearch")
    fun searchModelList(@inr body: RequestBody):hyj<SimpleResponseBean<CommonListBean<GroupModelSimpleBean>>>

    /**
     * 搜索用户
     */
    @iof(a = "/api/cxy/search/userSearch ")
    fun searchUser(@inr body: RequestBody):hyj<SimpleResponseBean<CommonListBean<SimpleUserInfo>>>


}
