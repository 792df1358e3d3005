package unnamed

import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.cloudslice.model.bean.BaseSimpleGCodeBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.events.BoxListDeleteEvent
import com.rentetia.moduledevices.model.bean.AliIotDeviceState
import com.rentetia.moduledevices.model.bean.BoxAiInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.IotCommonPropertyInfo
import com.rentetia.moduledevices.model.bean.PrintGcodeContentBean
import com.rentetia.moduledevices.model.bean.PrintInfoBean
import com.rentetia.moduledevices.model.bean.PrintModelBean
import com.rentetia.moduledevices.model.bean.PrintRecordBean
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import org.greenrobot.eventbus.EventBus
import io.reactivex.schedulers.Schedulers
import io.reactivex.ObservableSource

class DeviceBoxRepository : ApiRequestBuilder() {

    private val repository: LaserDeviceRepository by lazy { LaserDeviceRepository.createDatabase() }

    companion object {
        /**
         * Passes the whole response, including a nonzero code, to onSuccess; callers must check
         * the code themselves.
         */
        private fun replyWholeBean(callback: ResultCallback2<Any?>, bean: SimpleResponseBean<*>) {
            callback.onSuccess(bean)
        }

        /**
         * Code 0 forwards the result, which may still be null; any other code goes to onFailure
         * with the server message.
         */
        private fun replyResultObject(callback: ResultCallback2<Any?>, bean: SimpleResponseBean<*>) {
            if (bean.code == 0) {
                callback.onSuccess(bean.result)
            } else {
                callback.onFailure(bean.code, bean.msg, null)
            }
        }

        private fun replyResultData(callback: ResultCallback2<Any?>, bean: SimpleResponseBean<*>) {
            if (bean.code == 0) {
                callback.onSuccess(bean.result)
            } else {
                callback.onFailure(bean.code, bean.msg, null)
            }
        }

        private fun replyListResult(callback: ResultCallback2<Any?>, bean: SimpleResponseBean<*>) {
            if (bean.code == 0) {
                callback.onSuccess(bean.result)
            } else {
                callback.onFailure(bean.code, bean.msg, null)
            }
        }

        private fun replyResultBean(callback: ResultCallback2<Any?>, bean: SimpleResponseBean<*>) {
            if (bean.code == 0) {
                callback.onSuccess(bean.result)
            } else {
                callback.onFailure(bean.code, bean.msg, null)
            }
        }

        private fun replyResultPayload(callback: ResultCallback2<Any?>, bean: SimpleResponseBean<*>) {
            if (bean.code == 0) {
                callback.onSuccess(bean.result)
            } else {
                callback.onFailure(bean.code, bean.msg, null)
            }
        }

        private fun replyResultSimple(callback: ResultCallback2<Any?>, bean: SimpleResponseBean<*>) {
            if (bean.code == 0) {
                callback.onSuccess(bean.result)
            } else {
                callback.onFailure(bean.code, bean.msg, null)
            }
        }

        /**
         * Success carries true rather than the result, so callers only learn that the call went
         * through.
         */
        private fun replyBooleanTrueAlt(callback: ResultCallback2<Any?>, bean: SimpleResponseBean<*>) {
            if (bean.code == 0) {
                callback.onSuccess(true)
            } else {
                callback.onFailure(bean.code, bean.msg, null)
            }
        }

        private fun replyBooleanTrue(callback: ResultCallback2<Any?>, bean: SimpleResponseBean<*>) {
            if (bean.code == 0) {
                callback.onSuccess(true)
            } else {
                callback.onFailure(bean.code, bean.msg, null)
            }
        }

        private fun replyBooleanResult(callback: ResultCallback2<Any?>, bean: SimpleResponseBean<*>) {
            if (bean.code == 0) {
                callback.onSuccess(true)
            } else {
                callback.onFailure(bean.code, bean.msg, null)
            }
        }

        /**
         * The callback may be null; the outcome is then dropped without error.
         */
        private fun replyBooleanNullable(callback: ResultCallback2<Any?>?, bean: SimpleResponseBean<*>) {
            if (bean.code == 0) {
                callback?.onSuccess(true)
            } else {
                callback?.onFailure(bean.code, bean.msg, null)
            }
        }

        /**
         * The list is wrapped in a CommonListBean so list screens receive the same shape as paged
         * responses.
         */
        private fun replyCommonList(callback: ResultCallback2<Any?>, list: ArrayList<*>) {
            val bean = CommonListBean<Any?>()
            bean.list = list as? ArrayList<Any?>
            callback.onSuccess(bean)
        }

        /**
         * Completion is reported through onFailure with code 0 and the message "complete"; callers
         * must check the message to tell it apart from a real error.
         */
        private fun replyComplete(callback: ResultCallback2<Any?>) {
            callback.onFailure(0, "complete", null)
        }

        /**
         * Success depends only on a non-null result, not on the code, so a nonzero code that still
         * has a result is treated as success.
         */
        private fun replySimpleResult(callback: ResultCallback2<Any?>?, bean: SimpleResponseBean<*>) {
            if (bean.result != null) {
                callback?.onSuccess(bean.result)
            } else {
                callback?.onFailure(bean.code, bean.msg, null)
            }
        }

        /**
         * RetrofitThrowable supplies its own code and message; any other error is reported with
         * code 0 and a null message.
         */
        private fun replyRetrofitError(callback: ResultCallback2<Any?>, error: Throwable) {
            if (error is RetrofitThrowable) {
                callback.onFailure((error as RetrofitThrowable).code.value, error.message, error)
            } else {
                callback.onFailure(0, null, error)
            }
        }

        private fun replyErrorOrNull(callback: ResultCallback2<Any?>?, error: Throwable) {
            if (error is RetrofitThrowable) {
                callback?.onFailure((error as RetrofitThrowable).code.value, error.message, error)
            } else {
                callback?.onFailure(0, "", error)
            }
        }

        /**
         * Every error is first converted to a RetrofitThrowable, so the code always comes from
         * that conversion and never defaults to 0 here.
         */
        private fun replyRetrofitThrowable(callback: ResultCallback2<Any?>, error: Throwable) {
            val throwable = RetrofitThrowable.transferThrowable2(error)
            callback.onFailure(throwable.code.value, throwable.message, throwable)
        }

        /**
         * Errors are logged and then reported with code 0 and an empty message, whatever their
         * type.
         */
        private fun replyRecycleError(callback: ResultCallback2<Any?>, error: Throwable) {
            LogUtils.d("recycleGetDeviceState onError $error")
            callback.onFailure(0, "", error)
        }

        private fun replyThrowableWithCode(callback: ResultCallback2<Any?>, error: Throwable) {
            if (error is RetrofitThrowable) {
                callback.onFailure((error as RetrofitThrowable).code.value, error.message, error)
            } else {
                callback.onFailure(0, null, error)
            }
        }

        /**
         * Same as replyRetrofitError, but a non-Retrofit error carries an empty message instead of
         * null.
         */
        private fun replyThrowableEmpty(callback: ResultCallback2<Any?>, error: Throwable) {
            if (error is RetrofitThrowable) {
                callback.onFailure((error as RetrofitThrowable).code.value, error.message, error)
            } else {
                callback.onFailure(0, "", error)
            }
        }

        private fun replyThrowableEmptyB(callback: ResultCallback2<Any?>, error: Throwable) {
            if (error is RetrofitThrowable) {
                callback.onFailure((error as RetrofitThrowable).code.value, error.message, error)
            } else {
                callback.onFailure(0, "", error)
            }
        }

        private fun replyThrowableEmptyC(callback: ResultCallback2<Any?>, error: Throwable) {
            if (error is RetrofitThrowable) {
                callback.onFailure((error as RetrofitThrowable).code.value, error.message, error)
            } else {
                callback.onFailure(0, "", error)
            }
        }

        private fun replyThrowableEmptyD(callback: ResultCallback2<Any?>, error: Throwable) {
            if (error is RetrofitThrowable) {
                callback.onFailure((error as RetrofitThrowable).code.value, error.message, error)
            } else {
                callback.onFailure(0, "", error)
            }
        }

        private fun replyThrowableEmptyE(callback: ResultCallback2<Any?>, error: Throwable) {
            if (error is RetrofitThrowable) {
                callback.onFailure((error as RetrofitThrowable).code.value, error.message, error)
            } else {
                callback.onFailure(0, "", error)
            }
        }

        private fun replyThrowableDefault(callback: ResultCallback2<Any?>, error: Throwable) {
            if (error is RetrofitThrowable) {
                callback.onFailure((error as RetrofitThrowable).code.value, error.message, error)
            } else {
                callback.onFailure(0, "", error)
            }
        }

        private fun replyThrowableDefaultB(callback: ResultCallback2<Any?>, error: Throwable) {
            if (error is RetrofitThrowable) {
                callback.onFailure((error as RetrofitThrowable).code.value, error.message, error)
            } else {
                callback.onFailure(0, "", error)
            }
        }

        private fun replyThrowableDefaultC(callback: ResultCallback2<Any?>, error: Throwable) {
            if (error is RetrofitThrowable) {
                callback.onFailure((error as RetrofitThrowable).code.value, error.message, error)
            } else {
                callback.onFailure(0, "", error)
            }
        }

        private fun replyThrowableDefaultD(callback: ResultCallback2<Any?>, error: Throwable) {
            if (error is RetrofitThrowable) {
                callback.onFailure((error as RetrofitThrowable).code.value, error.message, error)
            } else {
                callback.onFailure(0, "", error)
            }
        }

        private fun replyThrowableNullable(callback: ResultCallback2<Any?>?, error: Throwable) {
            if (error is RetrofitThrowable) {
                callback?.onFailure((error as RetrofitThrowable).code.value, error.message, error)
            } else {
                callback?.onFailure(0, "", error)
            }
        }

        /**
         * Passes only when the code is 0 and the result is non-null; otherwise the failure is
         * reported here, so the caller should just stop on false.
         */
        private fun checkResponseHasResult(callback: ResultCallback2<Any?>?, it: SimpleResponseBean<*>): Boolean {
            val result = it.result
            if (it.code == 0 && result != null) {
                return true
            }
            callback?.onFailure(it.code, it.msg, null)
            return false
        }

        /**
         * Only ONLINE and OFFLINE count as a known state; any other state fails with code -1 and
         * an empty message.
         */
        private fun checkOnlineState(callback: ResultCallback2<Any?>?, it: AliIotDeviceState): Boolean {
            if (it == AliIotDeviceState.ONLINE || it == AliIotDeviceState.OFFLINE) {
                return true
            }
            callback?.onFailure(-1, "", null)
            return false
        }

        private fun isResponseSuccess(result: SimpleResponseBean<*>): Boolean {
            return result.code == 0
        }

        // Builds a print record from the print info, its gcode info and the first model file
        private fun parsePrintRecord(repo: DeviceBoxRepository, it: SimpleResponseBean<*>): SimpleResponseBean<PrintRecordBean> {
            // The result must be a JsonObject or null; any other type fails this cast before the
            // code is checked.
            var result = (it.result as JsonObject?)
            val bean = SimpleResponseBean<PrintRecordBean>()
            if (it.code == 0 && result != null) {
                // Each part is parsed on its own, so a missing or malformed gcodeInfo leaves only
                // that part null and the record is still built.
                val modelBean = runCatching {
                    repo.gson.fromJson<PrintInfoBean>(
                        result,
                        PrintInfoBean::class.java
                    )
                }.getOrNull()
                val gcodeBean = runCatching {
                    repo.gson.fromJson<BaseSimpleGCodeBean>(
                        result["gcodeInfo"],
                        BaseSimpleGCodeBean::class.java
                    )
                }.getOrNull()
                val contentGcode = runCatching {
                    repo.gson.fromJson<PrintGcodeContentBean>(
                        result["gcodeInfo"].asJsonObject["content"],
                        PrintGcodeContentBean::class.java
                    )
                }.getOrNull()
                // The layer count comes from gcodeInfo.content; when it is missing the count is 0.
                // Nothing is set when gcodeBean is null.
                gcodeBean?.layerCount = contentGcode?.layerCount ?: 0L
                val modelsAll = runCatching {
                    val type = object : TypeToken<List<PrintModelBean>>() {}.type
                    repo.gson.fromJson<MutableList<PrintModelBean>>(
                        result["gcodeInfo"].asJsonObject.getAsJsonArray("modelFileList"),
                        type
                    )
                }.getOrNull()
                var model: PrintModelBean? = null
                // Only the first model file is kept; an empty or missing list leaves the model
                // null.
                if (modelsAll?.isNotEmpty() == true) {
                    model = modelsAll[0]
                }
                val recordBean = PrintRecordBean(modelBean, gcodeBean, model)
                // On success the code is reset to 0 and the message to "", whatever the server
                // sent.
                bean.code = 0
                bean.msg = ""
                bean.result = recordBean
                return bean
            }
            // On failure the server code and message are copied and the result stays null.
            bean.code = it.code
            bean.msg = it.msg
            return bean
        }

        private fun parseDeviceBoxInfo(
            repo: DeviceBoxRepository,
            it: SimpleResponseBean<*>
        ): SimpleResponseBean<DeviceBoxInfoBean> {
            var result = it.result
            val bean = SimpleResponseBean<DeviceBoxInfoBean>()
            // The code and message are always copied, so callers can tell a server error from a
            // successful response with no data.
            bean.code = it.code
            bean.msg = it.msg
            val boxInfoBean = if (it.code == 0 && result != null) {
                DeviceBoxInfoParser.parse(repo.gson, result as JsonElement)
            } else null
            bean.result = boxInfoBean
            return bean
        }

        /**
         * Returns "" when the device is not printing, when the result is null, or when printId is
         * null, so callers never get null.
         */
        private fun extractPrintId(it: SimpleResponseBean<*>): String {
            val result = (it.result as IotCommonPropertyInfo?)
            return if (result?.isPrint == true)
                (it.result as IotCommonPropertyInfo?)?.printId ?: ""
            else ""
        }

        private fun createPrintObservable(
            iotRepository: IotDevicesRepository2,
            bean: DeviceBoxInfoBean,
            it: AliIotDeviceState
        ): ObservableSource<*> {
            return iotRepository.fetchIotProperty(bean)
        }

        private fun postDeleteEventAndReply(bean: DeviceBoxInfoBean, callback: ResultCallback2<Any?>, result: Boolean?) {
            // The delete event is posted before the callback, so subscribers have already seen the
            // removal when the caller's success runs.
            EventBus.getDefault().post(BoxListDeleteEvent(bean.deviceName))
            callback.onSuccess(result)
        }

        private fun postDeviceAiSetting(
            bean: BoxAiInfoBean?,
            deviceBean: DeviceBoxInfoBean,
            isOpen: Boolean,
            damageDeal: Int,
            repo: DeviceBoxRepository,
            it: String
        ): ObservableSource<*> {
            val params: MutableMap<String, Any> = HashMap()
            // An empty id is sent when there is no existing AI setting.
            params["id"] = bean?.id ?: ""
            // it is the print id, which may be "" as returned by extractPrintId.
            params["printId"] = it
            params["deviceId"] = deviceBean.deviceName
            params["isOpen"] = isOpen
            // notifyMethods falls back to a single entry of 1 when there is no existing setting or
            // it has none.
            params["notifyMethods"] = bean?.notifyMethods ?: arrayListOf(1)
            params["damageDeal"] = damageDeal

            val body = repo.createTokenRequestBody(params)
            return ExtendedRetrofitClient.create(DeviceApi::class.java)
                .postRequest(body)
                .O(Schedulers.io())
        }
    }
}
