package unnamed

import com.rentetia.baselibrary.model.bean.TranslateBean
import com.rentetia.entity.SimpleResponseBean
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 翻译接口: the body carries "type" (TranslateLocation.v) and "id"; the answer holds the translated text.
 */
interface TranslateApi {
    @POST("api/cxy/translate/translate")
    suspend fun translate(@Body body: RequestBody): SimpleResponseBean<TranslateBean?>
}
