package unnamed

import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import io.reactivex.Observable

/** Completes the cached box list: the material of each box, then the list bean that is stored. */
class DeviceController private constructor() : ApiRequestBuilder() {

    /**
     * Looks up the material of each box that names one and keeps its name as the box's material
     * type. Emits nothing; a failed lookup leaves that box as it was.
     */
    fun getMeterialId(list: List<DeviceBoxInfoBean>?): Observable<CommonListBean<DeviceBoxInfoBean>> =
        Observable.fromIterable(list.orEmpty().filter { !it.material.isNullOrEmpty() })
            .concatMap { box ->
                ExtendedRetrofitClient.createService(DeviceApi::class.java)
                    .getMaterialInfo(createTokenRequestBody(hashMapOf<String, Any>("meterialId" to box.material!!)))
                    .doOnNext { response ->
                        response.result?.list?.firstOrNull()?.let { box.materialInfo.materialType = it.meterialName }
                    }
                    .onErrorResumeNext(Observable.empty())
            }.ignoreElements().toObservable()

    /** The boxes, with their materials filled in, as the list bean the cache keeps. */
    fun getDeviceFilamentInfo(list: List<DeviceBoxInfoBean>?): Observable<CommonListBean<DeviceBoxInfoBean>> =
        Observable.just(CommonListBean<DeviceBoxInfoBean>().apply { this.list = ArrayList(list.orEmpty()) })

    companion object {
        @get:JvmName("instanceValue") private val instance by lazy { DeviceController() }

        @JvmStatic
        fun getInstance(): DeviceController = instance
    }
}
