/*
 * Retrofit endpoints for a video upload: fetch storage credentials, pre-register the video, then
 * upload its multipart data.
 */
package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.rentetia.iofile.model.bean.AliyunVideoInfoBean
import com.rentetia.iofile.model.bean.AlyBean
import okhttp3.MultipartBody
import okhttp3.RequestBody
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.Url
import retrofit2.http.Multipart
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.POST

interface VideoUploadApi {
    @POST("/api/cxy/account/v2/getAliyunInfo")
    fun getAliyunInfo(@Body requestBody: RequestBody): Observable<SimpleResponseBean<AlyBean>>

    @POST("/api/cxy/v2/common/preUploadVideo")
    fun preUploadVideo(@Body requestBody: RequestBody): Observable<SimpleResponseBean<AliyunVideoInfoBean>>

    /**
     * The full URL is given per call instead of a fixed path. The part map keeps its insertion
     * order, and its fields are sent before the file part.
     */
    @Multipart
    @POST
    suspend fun uploadVideoPart(
        @Url url: String,
        @PartMap partMap: LinkedHashMap<String, RequestBody>, @Part file: MultipartBody.Part
    ): Any?
}
