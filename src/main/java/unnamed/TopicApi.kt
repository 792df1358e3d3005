/*
 * Declares Retrofit POST endpoints for topic lists, collected topics and topic search, each
 * sending a caller-built body and emitting one wrapped list response.
 */
package unnamed

import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.modulemodel.model.bean.TopicInfoBean
import okhttp3.RequestBody
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

interface TopicApi {
    /**
     * These paths have no leading slash, so Retrofit resolves them relative to the base URL's
     * path.
     */
    @POST("api/cxy/v2/thematic/collectList")
    fun listCollectedTopics(@Body requestBody: RequestBody): Observable<SimpleResponseBean<CommonListBean<TopicInfoBean>>>

    @POST("api/cxy/v2/thematic/list")
    fun listTopics(@Body requestBody: RequestBody): Observable<SimpleResponseBean<CommonListBean<TopicInfoBean>>>

    @POST("api/cxy/search/thematicSearch")
    fun searchTopics(@Body requestBody: RequestBody): Observable<SimpleResponseBean<CommonListBean<TopicInfoBean>>>
}
