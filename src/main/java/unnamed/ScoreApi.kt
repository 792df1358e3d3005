package unnamed

import com.rentetia.entity.NormalIDEntity
import com.rentetia.entity.SimpleResponseBean
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/** Rating a print: the score of a 3MF model's print, with its text and pictures (PrintScoreRepository). */
interface ScoreApi {
    @POST("/api/cxy/v2/print/score")
    suspend fun submit(@Body body: RequestBody): SimpleResponseBean<NormalIDEntity>
}
