package unnamed

import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.cloudslice.model.bean.BaseSimpleGCodeBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.model.bean.BoxShareCodeBean
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.PrintGcodeContentBean
import com.rentetia.moduledevices.model.bean.PrintInfoBean
import com.rentetia.moduledevices.model.bean.PrintModelBean
import com.rentetia.moduledevices.model.bean.PrintRecordBean
import com.google.gson.JsonElement
import com.google.gson.JsonObject

public class DeviceBoxRepository private constructor() : ApiRequestBuilder() {

    companion object

    /**
     * 数据库
     */
    val repository by lazy { createDatabase() }
    /**
     * 设备端选择同步
     */
    suspend fun fetchSelectedGCodes(gCodeIds: ArrayList<String>, dn: String): SimpleResponseBean<JsonElement> {
        val map = HashMap<String, Any>()
        map["dn"] = dn
        // A single id is sent under the singular key and any other count, including an empty list,
        // under the plural key.
        if (gCodeIds.size == 1) {
            map["selectedGcodeId"] = gCodeIds.first()
        } else {
            map["selectedGcodeIds"] = gCodeIds
        }
        // Request failures are returned as a bean with a null result instead of being thrown. The
        // code comes from the converted throwable, or 0 when it has none.
        return kotlin.runCatching {
            ExtendedRetrofitClient.createService(DeviceApi::class.java)
                .selectGCodes(createTokenRequestBody(map))
        }.fold(
            onSuccess = { it },
            onFailure = {
                val throwable = RetrofitThrowable.d(it)
                SimpleResponseBean<JsonElement>().apply {
                    code = throwable?.code?.v ?: 0
                    msg = throwable?.message ?: ""
                    result = null
                }
            }
        )
    }
    /**
     * 分享box给用户
     * @param shareUserId       分享对象的用户id
     * @param auths             权限列表
     */
    fun shareBoxWithUser(
        boxId: String,
        shareUserId: String,
        auths: List<Int>,
        callback: ResultCallback2<Boolean>
    ) {
        val map = HashMap<String, Any>()
        map["deviceId"] = boxId
        map["shareUserId"] = shareUserId
        map["auths"] = auths
        val disposable =
            ExtendedRetrofitClient.applySchedulers(
                ExtendedRetrofitClient.createService(DeviceApi::class.java).shareBox(
                    createTokenRequestBody(
                        map
                    )
                )
            ).subscribe({ replyBooleanTrueAlt(callback, it) }, { replyThrowableEmptyD(callback, it) })
        addDisposable(disposable)
    }

    /**
     * 更新设备盒子信息
     */
    fun updateDeviceBoxInfo(boxInfo: DeviceBoxInfoBean, callback: ResultCallback2<Boolean>?) {
        val map = HashMap<String, Any>()
        map["deviceName"] = boxInfo.deviceName
        map["taskId"] = boxInfo.taskId
        val disposable =
            ExtendedRetrofitClient.applySchedulers(
                ExtendedRetrofitClient.createService(DeviceApi::class.java)
                    .updateBoxInfo(createTokenRequestBody(map))
            )
                .subscribe({ replyBooleanNullable(callback, it) },
                    { replyThrowableNullable(callback, it) })
        addDisposable(disposable)
    }
    /**
     * 查询打印记录
     */
    suspend fun getPrintRecord(printId: String): SimpleResponseBean<PrintRecordBean> {
        val map = HashMap<String, Any>()
        map["id"] = printId
        // This request is not wrapped, so network errors propagate to the caller.
        val responseBean = ExtendedRetrofitClient.createService(DeviceApi::class.java)
            .getPrintInfo(createTokenRequestBody(map))
        val result = responseBean.result as JsonObject?
        return SimpleResponseBean<PrintRecordBean>().apply {
            // A non-zero code or a missing result returns early with the server code and msg and a
            // null result.
            if (responseBean.code != 0 || result == null) {
                this.code = responseBean.code
                this.msg = responseBean.msg
                return this
            }
            // Each part is parsed on its own, so a missing or malformed piece becomes null without
            // discarding the others.
            val printInfoBean = runCatching {
                getGson().fromJson(result, PrintInfoBean::class.java)
            }.getOrNull()
            val baseSimpleGCodeBean = runCatching {
                getGson().fromJson(
                    result.get("gcodeInfo"),
                    BaseSimpleGCodeBean::class.java
                )
            }.getOrNull()
            // If gcodeInfo is absent, asJsonObject throws here and the content becomes null.
            val printGcodeContent = runCatching {
                getGson().fromJson(
                    result.get("gcodeInfo").asJsonObject.get("content"),
                    PrintGcodeContentBean::class.java
                )
            }.getOrNull()
            // The layer count is taken from the nested content and falls back to 0 when the
            // content is missing.
            baseSimpleGCodeBean?.layerCount = printGcodeContent?.layerCount ?: 0L
            val printModelList = runCatching {
                getGson().fromJson<List<PrintModelBean>>(
                    result.get("gcodeInfo").asJsonObject.getAsJsonArray("modelFileList"),
                    ModelFileListType().type
                )
            }.getOrNull()
            // Only the first model file is kept. An empty or unparseable list gives null.
            val printModelBean = if (printModelList.isNullOrEmpty().not()) {
                printModelList?.get(0)
            } else null
            this.result = PrintRecordBean(printInfoBean, baseSimpleGCodeBean, printModelBean)
            // The result is reported as success even when some of its parts are null.
            this.code = 0
            this.msg = ""
        }
    }
    /**
     * 获取box分享码
     */
    fun getBoxShareCode(boxId: String, callback: ResultCallback2<BoxShareCodeBean>) {
        val map = HashMap<String, Any>()
        map["deviceId"] = boxId
        val disposable =
            ExtendedRetrofitClient.applySchedulers(
                ExtendedRetrofitClient.createService(DeviceApi::class.java).getShareCode(
                    createTokenRequestBody(map)
                )
            ).subscribe({
                replyResultSimple(callback, it)
            }, {
                replyThrowableEmptyE(callback, it)
            })
        addDisposable(disposable)
    }
    /**
     * 获取打印记录列表
     */
    suspend fun loadPrintRecordList(printerIds: ArrayList<String>): ArrayList<PrintInfoBean> {
        val map = HashMap<String, Any>()
        // One page sized to the id count asks for every record at once. For example, three ids
        // give pageSize 3.
        map["page"] = 1
        map["pageSize"] = printerIds.size
        map["ids"] = getGson().toJsonTree(printerIds).asJsonArray
        val responseResult =
            kotlin.runCatching {
                ExtendedRetrofitClient.createService(DeviceApi::class.java)
                    .getPrintRecords(createTokenRequestBody(map)).execute().body()
            }
        // A thrown exception or a null body, as on an HTTP error status, leaves this null.
        val responseBean = responseResult.getOrNull()
        val result = responseBean?.result
        val list = ArrayList<PrintInfoBean>()
        // Every failure is only logged, and the caller gets an empty list.
        if (responseBean == null || responseBean.code != 0 || result == null) {
            LogUtils.e("DevicesBoxRepository getPrintRecordList code:${responseBean?.code} msg:${responseBean?.msg} error:${responseResult.exceptionOrNull()?.message}")
        } else {
            // A parse failure is swallowed and leaves the list empty.
            runCatching {
                list.addAll(
                    (getGson().fromJson(result, PrintInfoListType().type) as CommonListBean<PrintInfoBean>).list ?: ArrayList()
                )
            }
        }
        return list
    }
    /**
     * 根据设备名称查询板卡信息
     */
    suspend fun getDeviceBoxInfo(deviceName: String): SimpleResponseBean<DeviceBoxInfoBean> {
        val map = HashMap<String, Any>()
        map["dn"] = deviceName
        val responseBean = kotlin.runCatching {
            ExtendedRetrofitClient.createService(DeviceApi::class.java).getDeviceBox(createTokenRequestBody(map))
        }
        return if (responseBean.isSuccess) {
            // A successful call with no response bean is reported as code -1.
            val bean = responseBean.getOrNull() ?: return SimpleResponseBean<DeviceBoxInfoBean>().apply {
                code = -1
            }
            SimpleResponseBean<DeviceBoxInfoBean>().apply {
                code = bean.code
                msg = bean.msg
                // The parser runs only when the code is 0 and a result is present.
                result = if (code == 0 && bean.result != null) {
                    DeviceBoxInfoParser.parse(getGson(), bean.result!!)
                } else {
                    null
                }
            }
        } else {
            // A failed call uses the throwable's code, or -1 when it has none.
            val throwable = responseBean.exceptionOrNull()?.let { RetrofitThrowable.d(it) }
            SimpleResponseBean<DeviceBoxInfoBean>().apply {
                code = throwable?.code?.v ?: -1
                msg = throwable?.message ?: ""
                result = null
            }
        }
    }

}
