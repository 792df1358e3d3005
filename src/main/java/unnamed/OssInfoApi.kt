package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.rentetia.iofile.model.bean.OssInfoBean
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

interface OssInfoApi {
    /** The OSS buckets and CDN hosts that uploads go to. */
    @POST("/api/cxy/common/getOssInfo")
    fun getOssInfo(@Body body: RequestBody): Observable<SimpleResponseBean<OssInfoBean>>
}
