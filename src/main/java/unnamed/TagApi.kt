/*
 * Retrofit service with three suspend POST calls: tag search, the hot list and a blacklist check.
 * Each takes a RequestBody the caller has already built and returns a SimpleResponseBean. Calls
 * must be made from a coroutine, and the body's serialization is left entirely to the caller.
 */
package unnamed

import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.tag.TagBean
import okhttp3.RequestBody
import retrofit2.http.POST
import retrofit2.http.Body

interface TagApi {

    /**
     * 标签查询
     * @param request body参数。
     */
    @POST("/api/cxy/manager/search/tagSearch")
    suspend fun searchTags(@Body request: RequestBody): SimpleResponseBean<CommonListBean<TagBean>>

    /**
     * 热搜列表查询
     * @param request body参数。
     */
    @POST("/api/cxy/v2/tagv2/hotList")
    suspend fun getHotTags(@Body request: RequestBody): SimpleResponseBean<CommonListBean<TagBean>>

    /**
     * 检查标签是否触发黑名单
     * @param request body参数。
     */
    @POST("/api/cxy/v2/tagv2/checkBlack")
    suspend fun checkBlack(@Body request: RequestBody): SimpleResponseBean<Any>
}
