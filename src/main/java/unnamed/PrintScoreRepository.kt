/*
 * Submits a print rating. It nests the rating fields as a JSON "item" object beside printId and
 * posts the result through ScoreApi.submit. Failures come back as a SimpleResponseBean holding the
 * converted error code and message instead of an exception. Coroutine cancellation is the one
 * exception that is rethrown.
 */
package unnamed

import com.rentetia.entity.NormalIDEntity
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.BasicRetrofitClient
import com.rentetia.libnet.RetrofitThrowable
import io.reactivex.disposables.CompositeDisposable
import kotlin.coroutines.cancellation.CancellationException

internal class PrintScoreRepository : ApiRequestBuilder(CompositeDisposable()) {

    // 提交打印评分
    suspend fun submitScore(printId: String, id3mf: String, targetId: String, ratingV: Float, content: String, pictures: List<String>): SimpleResponseBean<NormalIDEntity> {
        val scoreParams = HashMap<String, Any>()
        scoreParams["targetId"] = targetId
        // type and version are always sent as 1.
        scoreParams["type"] = 1
        scoreParams["version"] = 1
        scoreParams["id3mf"] = id3mf
        scoreParams["avgScore"] = ratingV
        // Content is sent trimmed only when non-empty, so whitespace-only text such as "  " is
        // still sent, as an empty string.
        if (content.isNotEmpty()) {
            scoreParams["content"] = content.trim()
        }
        if (pictures.isNotEmpty()) {
            // Pictures become a JSON array and are left out entirely when the list is empty.
            scoreParams["pictures"] = gson.toJsonTree(pictures).asJsonArray
        }
        val params = HashMap<String, Any>()
        params["item"] = gson.toJsonTree(scoreParams).asJsonObject
        params["printId"] = printId
        return try {
            BasicRetrofitClient.createService(ScoreApi::class.java).submit(createTokenRequestBody(params))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            val throwable = RetrofitThrowable.transferThrowable(e)
            SimpleResponseBean<NormalIDEntity>().apply {
                code = throwable.code.v
                msg = throwable.message ?: ""
            }
        }
    }
}
