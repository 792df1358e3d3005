package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.rentetia.m.group.model.QADetailInfoBean
import com.rentetia.m.group.module.qa.FaqBean
import com.rentetia.m.group.module.qa.FaqListBean
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * FAQ related network API interface
 */
interface FaqApi {

    /**
     * Get FAQ list
     */
    @POST("/api/cxy/v2/serviceCenter/faqListTable")
    suspend fun getFaqList(
        @Body body: RequestBody
    ): SimpleResponseBean<FaqListBean>

    /**
     * Get FAQ details
     */
    @POST("/api/cxy/v2/serviceCenter/faqInfo")
    suspend fun getFaqDetail(
        @Body body: RequestBody
    ): SimpleResponseBean<QADetailInfoBean>

    /**
     * Search FAQ
     */
    @POST("/api/cxy/search/faq")
    suspend fun searchFaq(
        @Body body: RequestBody
    ): SimpleResponseBean<FaqBean>

    /**
     * Report FAQ usefulness
     */
    @POST("/api/cxy/v2/serviceCenter/faqUseful")
    suspend fun markFaqUseful(
        @Body body: RequestBody
    ): SimpleResponseBean<Map<String, Any>>
}
