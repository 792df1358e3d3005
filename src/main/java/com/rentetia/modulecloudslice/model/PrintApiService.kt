package com.rentetia.modulecloudslice.model

import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.modulecloudslice.model.bean.PrintRecordBean
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 打印云api
 */
interface PrintApiService {
    /**
     * 获取打印机状态
     */
    @POST("/api/cxy/v2/device/deviceInfo")
    fun getDeviceInfo(@Body body: RequestBody): Observable<SimpleResponseBean<HashMap<String, Any>>>
    /**
     * 获取打印列表
     */
    @POST("/api/cxy/v2/print/myPrints")
    fun getPrintList(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<PrintRecordBean>>>
    /**
     * 获取打印记录
     */
    @POST("/api/cxy/v2/print/printDetail")
    fun getPrintRecord(@Body body: RequestBody): Observable<SimpleResponseBean<PrintRecordBean>>
    /**
     * 删除打印任务
     */
    @POST("/api/cxy/v2/print/delete")
    fun delPrintInfo(@Body body: RequestBody): Observable<SimpleResponseBean<Map<String, Any>>>
}
