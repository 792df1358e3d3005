/*
 * Retrofit service with one suspend POST that returns the feedback problem types for a
 * RequestBody.
 */
package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.rentetia.moduleaide.module.feedback.viewmodel.QuestionBean
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

interface FeedbackApi {

    @POST("/api/cxy/v2/feedback/problemTypeList")
    suspend fun fetchProblemTypes(@Body body: RequestBody): SimpleResponseBean<ArrayList<QuestionBean>>
}
