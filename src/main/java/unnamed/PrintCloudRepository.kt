/*
 * PrintCloudRepository turns print-record, gcode, model-purchase and printer-check calls into JSON
 * request maps and sends each one through a PrintApi service from ExtendedRetrofitClient, wrapped
 * by createTokenRequestBody. The delete and record-detail calls subscribe to a stream wrapped by
 * applySchedulers, report through ResultCallback, and register the subscription with addDisposable
 * in the CompositeDisposable handed to BaseRepository2. The suspend methods call the service
 * directly and turn any thrown error into a SimpleResponseBean with an error code, a message and a
 * null result. Callers of the suspend methods therefore check code instead of catching exceptions.
 */
package unnamed

import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.cloudslice.model.bean.DeviceTypeBaseEntity
import com.rentetia.cloudslice.model.bean.ModelBuyCheckResultBean
import com.rentetia.cloudslice.model.bean.PrintFileEditBean
import com.rentetia.cloudslice.model.bean.PrintFileEditResultBean
import com.rentetia.cloudslice.model.bean.PrinterCheckResultBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.modulecloudslice.model.bean.PrintFileGcodeBean
import com.rentetia.modulecloudslice.model.bean.PrintRecordListBean
import io.reactivex.disposables.CompositeDisposable
import unnamed.ResultCallback2 as ResultCallback

/**
 * 打印的接口网络请求
 *
 */
class PrintCloudRepository : BaseRepository2(CompositeDisposable()) {

    /**
     * 删除打印
     */
    fun deletePrintRecord(printId: String, callback: ResultCallback<Boolean>) {
        // The single id is wrapped in a one-element list so the server gets the same "ids" array
        // shape as the batch delete, e.g. "abc" becomes ["abc"].
        val body = HashMap<String, Any>()
        val arr = arrayListOf(printId)
        // gson.toJsonTree stores a JsonArray in the map, so the body serializes it as a real JSON
        // array.
        val array = gson.toJsonTree(arr).asJsonArray
        body["ids"] = array
        requestDeletePrintRecords(body, callback)
    }

    /**
     * 批量删除打印
     */
    fun deletePrintRecords(ids: ArrayList<String>, callback: ResultCallback<Boolean>) {
        val body = HashMap<String, Any>()
        // An empty list is not rejected here; it is sent as an empty "ids" array.
        val array = gson.toJsonTree(ids).asJsonArray
        body["ids"] = array
        requestDeletePrintRecords(body, callback)
    }

    /**
     * 删除打印
     */
    fun requestDeletePrintRecords(params: HashMap<String, Any>, callback: ResultCallback<Boolean>) {
        // Both delete methods end here, so the success and error mapping below applies to single
        // and batch deletes alike.
        val disposable = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.createService(PrintApi::class.java)
                .deletePrintRecords(createTokenRequestBody(params))
        )
            .subscribe(
                {
                    // Only code 0 counts as success, and the callback then gets true; any other
                    // code goes to onError with the server message and no throwable.
                    if (it.code == 0) {
                        callback.onSuccess(true)
                    } else {
                        callback.onError(it.code, it.msg, null)
                    }
                },
                {
                    // A transport failure keeps its code value when it is a RetrofitThrowable; any
                    // other throwable is reported with code 0 and a null message.
                    if (it is RetrofitThrowable) {
                        callback.onError(it.code.v, it.message, it)
                    } else {
                        callback.onError(0, null, it)
                    }
                }
            )
        // The subscription is kept in the shared CompositeDisposable so it can be disposed
        // together with the repository's other requests.
        addDisposable(disposable)
    }

    /**
     * 录入gcode
     */
    suspend fun editPrintFiles(list: ArrayList<PrintFileEditBean>) : SimpleResponseBean<PrintFileEditResultBean> {
        val body = HashMap<String, Any>()
        val array = gson.toJsonTree(list).asJsonArray
        body["list"] = array
        // Any Throwable from the call, network or parsing, is caught and converted, so this method
        // returns a response and does not throw.
        return try {
            ExtendedRetrofitClient.createService(PrintApi::class.java)
                .editPrintFiles(createTokenRequestBody(body))
        } catch (ex: Throwable) {
            val rtx = RetrofitThrowable.transferThrowable(ex)
            SimpleResponseBean<PrintFileEditResultBean>().also {
                // Falls back to -1 when transferThrowable gives null, so a failure never looks
                // like the success code 0.
                it.code = rtx?.code?.v ?: -1
                it.msg = rtx?.message ?: ""
                it.result = null
            }
        }
    }

    /**
     * 打印的gcode
     */
    suspend fun getPrintFileGcodes(blogId: String, gcodeId: String) : SimpleResponseBean<CommonListBean<PrintFileGcodeBean>> {
        val body = HashMap<String, Any>()
        body["blogId"] = blogId
        // An empty gcodeId is left out of the body entirely rather than sent as an empty string.
        if (gcodeId.isNotEmpty()) {
            body["gcodeId"] = gcodeId
        }
        return try {
            ExtendedRetrofitClient.createService(PrintApi::class.java)
                .getPrintFileGcodes(createTokenRequestBody(body))
        } catch (ex: Throwable) {
            val rtx = RetrofitThrowable.transferThrowable(ex)
            SimpleResponseBean<CommonListBean<PrintFileGcodeBean>>().also {
                it.code = rtx?.code?.v ?: -1
                it.msg = rtx?.message ?: ""
                it.result = null
            }
        }
    }

    /**
     * 云打印新记录列表
     * printState 0全部记录
     * printerId 可选参数
     */
    suspend fun getPrintRecordList(page: Int, pageSize: Int = 20, printState: Int, printerIds: Set<String>?) : SimpleResponseBean<CommonListBean<PrintRecordListBean>> {
        val body = HashMap<String, Any>()
        body["page"] = page
        body["pageSize"] = pageSize
        // A printState of 0 means all records, so the key is omitted; any other value is sent as a
        // filter.
        if(printState != 0) body["printState"] = printState
        // A null set omits printerId, while an empty set still sends an empty array.
        printerIds?.let{
            val array = gson.toJsonTree(it).asJsonArray
            body["printerId"] = array
        }
        return try {
            ExtendedRetrofitClient.createService(PrintApi::class.java)
                .getPrintRecordList(createTokenRequestBody(body))
        } catch (ex: Throwable) {
            val rtx = RetrofitThrowable.transferThrowable(ex)
            SimpleResponseBean<CommonListBean<PrintRecordListBean>>().also {
                it.code = rtx?.code?.v ?: -1
                it.msg = rtx?.message ?: ""
                it.result = null
            }
        }
    }

    /**
     * 云打印记录详情
     */
    fun getPrintRecordDetail(printId: String, callback: ResultCallback<PrintRecordListBean>) {
        val body = HashMap<String, Any>()
        body["id"] = printId
        val disposable = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.createService(PrintApi::class.java)
                .getPrintRecordDetail(createTokenRequestBody(body))
        )
            .subscribe(
                {
                    if (it.code == 0) {
                        // it.result is passed on as it came from the server, with no check of its
                        // own.
                        callback.onSuccess(it.result)
                    } else {
                        callback.onError(it.code, it.msg, null)
                    }
                },
                {
                    if (it is RetrofitThrowable) {
                        callback.onError(it.code.v, it.message, it)
                    } else {
                        callback.onError(0, null, it)
                    }
                }
            )
        addDisposable(disposable)
    }

    /**
     * 模型是否购买校验
     */
    suspend fun checkModelBuy(gcodeId: String) : SimpleResponseBean<ModelBuyCheckResultBean> {
        val body = HashMap<String, Any>()
        body["gcodeId"] = gcodeId
        return try {
            ExtendedRetrofitClient.createService(PrintApi::class.java)
                .checkModelBuy(createTokenRequestBody(body))
        } catch (ex: Throwable) {
            val rtx = RetrofitThrowable.transferThrowable(ex)
            SimpleResponseBean<ModelBuyCheckResultBean>().also {
                it.code = rtx?.code?.v ?: -1
                it.msg = rtx?.message ?: ""
                it.result = null
            }
        }
    }

    /**
     * 模型的打印记录列表
     */
    suspend fun getModelPrintRecordList(page: Int, pageSize: Int = 20, modelId: String) : SimpleResponseBean<CommonListBean<PrintRecordListBean>> {
        val body = HashMap<String, Any>()
        body["page"] = page
        body["pageSize"] = pageSize
        // This method reuses the getPrintRecordList endpoint with a fixed printState of 2 and
        // isFilterEmpty set to true, and it sends modelId under the key modelGroupId.
        body["printState"] = 2
        body["isFilterEmpty"] = true
        body["modelGroupId"] = modelId
        return try {
            ExtendedRetrofitClient.createService(PrintApi::class.java)
                .getPrintRecordList(createTokenRequestBody(body))
        } catch (ex: Throwable) {
            val rtx = RetrofitThrowable.transferThrowable(ex)
            SimpleResponseBean<CommonListBean<PrintRecordListBean>>().also {
                it.code = rtx?.code?.v ?: -1
                it.msg = rtx?.message ?: ""
                it.result = null
            }
        }
    }

    /**
     * 发起打印前打印机检查台接口
     */
    suspend fun checkPrinters(list: ArrayList<DeviceTypeBaseEntity>) : SimpleResponseBean<PrinterCheckResultBean> {
        val body = HashMap<String, Any>()
        // Device ids that are not valid integers are dropped without notice, e.g. ids "12" and
        // "a3" give the array [12].
        val val_list = mutableListOf<Int>()
        list.forEach { entity ->
            entity.id.toIntOrNull()?.let {
                val_list.add(it)
            }
        }
        // If no id parses, the request still goes out with an empty printerDeviceIds array.
        body.put("printerDeviceIds", gson.toJsonTree(val_list).asJsonArray)
        return try {
            ExtendedRetrofitClient.createService(PrintApi::class.java)
                .checkPrinters(createTokenRequestBody(body))
        } catch (ex: Throwable) {
            val rtx = RetrofitThrowable.transferThrowable(ex)
            SimpleResponseBean<PrinterCheckResultBean>().also {
                it.code = rtx?.code?.v ?: -1
                it.msg = rtx?.message ?: ""
                it.result = null
            }
        }
    }

}
