/*
 * Wraps the video upload network calls. It offers a suspend multipart upload that reports only
 * success or failure, an Observable that fetches upload info, and a callback request for an upload
 * credential. The credential request subscribes with the schedulers from applySchedulers. Its
 * subscription is then handed to addDisposable, which stores it in the CompositeDisposable passed
 * to the constructor, so all requests started here share one container.
 */
package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.rentetia.iofile.model.bean.AliyunVideoInfoBean
import com.rentetia.iofile.model.bean.AlyBean
import com.rentetia.libnet.BasicRetrofitClient
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.RetrofitThrowable
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

internal class AliyunVideoRepository constructor(compositeDisposable: CompositeDisposable = CompositeDisposable()) : ApiRequestBuilder(compositeDisposable) {

    /**
     * The result is true once uploadVideoPart returns without throwing and false for any
     * Exception; the response itself is never inspected.
     */
    suspend fun uploadFile(url: String, postParams: LinkedHashMap<String, String>, file: File): Boolean = try {
        val requestFile: RequestBody = file.asRequestBody("application/octet-stream".toMediaTypeOrNull())

        val partMap: LinkedHashMap<String, RequestBody> = LinkedHashMap()
        // Each form field becomes its own text part, and the LinkedHashMap keeps the callers'
        // field order.
        postParams.forEach { (key, value) ->
            partMap[key] = value.toRequestBody("multipart/form-data".toMediaTypeOrNull())
        }
        // The file is sent under the part name "file" with its own file name, as raw octet-stream
        // bytes.
        val file1 = MultipartBody.Part.createFormData("file", file.name, requestFile)
        val service = BasicRetrofitClient.createService(VideoUploadApi::class.java)
        service.uploadVideoPart(url, partMap, file1)
        true
    } catch (e: Exception) {
        false
    }

    /**
     * An empty parameter map still goes through createTokenRequestBody; the caller subscribes and
     * chooses threads.
     */
    fun getAlyInfo(): Observable<SimpleResponseBean<AlyBean>> {
        val params = HashMap<String, Any>()
        return BasicRetrofitClient.createService(VideoUploadApi::class.java).getAliyunInfo(createTokenRequestBody(params))
    }

    //请求视频上传凭证
    fun requestVideoInfo(title: String, fileName: String, callback: ResultCallback2<AliyunVideoInfoBean>) {
        val params = HashMap<String, Any>()
        params["title"] = title
        params["fileName"] = fileName
        val disposable = ExtendedRetrofitClient.applySchedulers(BasicRetrofitClient.createService(VideoUploadApi::class.java).preUploadVideo(createTokenRequestBody(params))).subscribe({ bean ->
            val data = bean.result
            // A reply counts as success only when code is 0, result is non-null and isOk holds;
            // otherwise onError gets the server's code and msg with no throwable.
            if (bean.code == 0 && data != null && data.isOk) {
                callback.onSuccess(bean.result)
            } else {
                callback.onError(bean.code, bean.msg, null)
            }
        }, { e ->
            if (e is RetrofitThrowable) {
                // RetrofitThrowable errors report their code, while any other error reports code 0
                // and an empty message.
                callback.onError(e.code.v, e.message, e)
            } else {
                callback.onError(0, "", e)
            }
        })
        // The subscription joins the shared composite, so it can be disposed together with the
        // other requests.
        addDisposable(disposable)
    }

}
