package unnamed

import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.modulemodel.model.ModelApiService
import com.rentetia.modulemodel.model.bean.ImageModeBean
import io.reactivex.disposables.CompositeDisposable

/**
 * Requests of the photo to 3D print page: create a generation job from an uploaded picture, and
 * ask for a job's state (as the model render page asks for it).
 */
class ImagePrintModel(compositeDisposable: CompositeDisposable = CompositeDisposable()) :
    ApiRequestBuilder(compositeDisposable) {

    private val stateRequests = ModelPresenter(compositeDisposable)

    /** [ossKey] is the uploaded picture's link; the callback gets the new job's id. */
    fun submit(
        ossKey: String, base: String?, up: String?, model: String?, smooth: String?,
        isSmooth: Boolean, isBack: Boolean, callback: ResultCallback2<Int>?
    ) {
        val params = mapOf(
            "ossKey" to ossKey, "base" to base, "up" to up, "model" to model, "smooth" to smooth,
            "isSmooth" to isSmooth, "isBack" to isBack
        )
        addDisposable(
            ExtendedRetrofitClient.applySchedulers(
                ExtendedRetrofitClient.getService(ModelApiService::class.java)
                    .create3dPhoto(createTokenRequestBody(params))
            ).subscribe({
                if (it.code == 0) {
                    callback?.onSuccess(it.result?.taskId)
                } else {
                    callback?.onError(it.code, it.msg, null)
                }
            }, {
                callback?.onError(if (it is RetrofitThrowable) it.code.v else 0, it.message, it)
            })
        )
    }

    fun queryState(taskId: Int, callback: ResultCallback2<ImageModeBean>?) =
        stateRequests.queryImageState(taskId, callback)
}
