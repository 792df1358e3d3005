/*
 * Formats the TF card of a device box and reports the outcome. A confirmation dialog starts
 * formatTfCard, which runs a coroutine on the lifecycle scope. The coroutine checks the cloud
 * state and reads the device properties. If the box can accept commands, it sends the format
 * command and polls the properties until formatting finishes. The result is reduced to one message
 * string, where empty means success, and the toast and callbacks run on the main thread. The
 * helper observes the given lifecycle, so its dialogs, repository subscriptions and launched
 * coroutines are cleaned up when that lifecycle is destroyed.
 */
package unnamed

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.AliIotDeviceState
import com.rentetia.moduledevices.model.bean.DeviceBoxExtraBean
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxState
import com.rentetia.moduledevices.model.bean.DevicesIotInfoBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.awaitFirst
import kotlinx.coroutines.withContext

class BoxFormatTfHelper(val context:Context, private val lifecycle: Lifecycle):DefaultLifecycleObserver {

    /**
     * Repository for the state query, the property reads and the format command; its subscriptions
     * are cleared in onDestroy.
     */
    private val formatModel = IotDevicesRepository2()

    /**
     * Holds the dialog from the latest call to either show method, so onDestroy can dismiss it; a
     * later call replaces the reference.
     */
    private var confirmDialog: MessageDialog2? = null
    private var loadingDialog: LoadingDialog? = null

    init {
        // Registering here makes onDestroy run when the lifecycle ends; coroutines launched on
        // lifecycle.coroutineScope are cancelled at the same point.
        lifecycle.addObserver(this)
    }

    fun showConfirmDialog(item:DeviceBoxInfoBean, suc: ((DeviceBoxInfoBean)->Unit)? = null, fail: (()->Unit)? = null){
        val title = context.getString(R.string.m_devices_format_tf_confirm)
        val right = context.getString(com.rentetia.baselibrary.R.string.text_confirm)
        // The confirm button dismisses the dialog and starts formatting with the same callbacks;
        // because the dialog cannot be cancelled, only its buttons close it.
        confirmDialog = MessageDialog2(context, title, "", rightClickListener = { dialog, _ ->
            dialog.dismiss()
            formatTfCard(item, suc, fail)
        }, rightText = right).apply {
            setCanceledOnTouchOutside(false)
            setCancelable(false)
            show()
        }
    }

    private fun showLoading() {
        // Created lazily once and then reused by later calls.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(context)
        }
        loadingDialog?.show()
    }

    private fun hideLoading() {
        loadingDialog?.dismiss()
    }

    fun formatTfCard(item: DeviceBoxInfoBean, suc: ((DeviceBoxInfoBean)->Unit)? = null, fail: (()->Unit)? = null){
        LogUtils.e("BoxFormatTfHelper_formatTFCard_start")
        showLoading()
        // The try expression yields errorMsg, and an empty string is the only success value.
        lifecycle.coroutineScope.launch(Dispatchers.IO) {
            val errorMsg = try {
                val aliState = formatModel.getDeviceState(item).awaitFirst()
                // A null cloud state is treated as a generic format failure.
                if (aliState == null) {
                    context.getString(R.string.m_devices_format_tf_fail)
                }else{
                    LogUtils.e("BoxFormatTfHelper_formatTFCard_check_state1:${aliState}")
                    // Any state other than ONLINE falls through to the offline message.
                    if (aliState == AliIotDeviceState.ONLINE) {
                        val propertyInfo = formatModel.getRealTimeCommonInfo(item).awaitFirst()
                        if (propertyInfo != null) {
                            // The reported error is carried only when upgradeStatus equals 3;
                            // otherwise it is -1.
                            var error = if (propertyInfo.upgradeStatus == 3) propertyInfo.error else -1
                            val extra = DeviceBoxExtraBean(
                                propertyInfo.getDeviceOnlineState(),
                                error,
                                propertyInfo
                            )

                            //TF和丝网断开 只上报在线 需要添加上自己处理
                            if (extra.state == DeviceBoxState.ONLINE && extra.isUnConnectOrTfCard(
                                    item.type
                                )
                            ) {
                                // Rewriting the state to UNCONNECT keeps the box eligible for the
                                // ONLINE/UNCONNECT branch below, which sends the command.
                                extra.state = DeviceBoxState.UNCONNECT
                            }
                            item.extra = extra
                            // UPGRADE and TF_FORMAT return a busy message without sending
                            // anything, and every other state returns the tasks-progress message.
                            when(item.extra.state){
                                DeviceBoxState.UPGRADE->{ context.getString(R.string.m_devices_text_updating) }
                                DeviceBoxState.TF_FORMAT->{ context.getString(R.string.m_devices_formatting_tf) }
                                DeviceBoxState.ONLINE,DeviceBoxState.UNCONNECT->{
                                    // 在线状态下发送指令 确认设备可对设备操作
                                    val formatStartBean =
                                        formatModel.formatTfCard(item)// 发送Tf卡格式化
                                    if (formatStartBean == null || formatStartBean.code != 0) {
                                        // The server message is used when it is present and not
                                        // blank. For example, code 1 with msg "busy" yields
                                        // "busy", while code 1 with a blank msg, or a null bean,
                                        // yields the default failure text.
                                        formatStartBean?.msg?.ifBlank { context.getString(R.string.m_devices_format_tf_fail) }?:context.getString(R.string.m_devices_format_tf_fail)
                                    }else{
                                        // 格式化指令发送成功
                                        LogUtils.e("BoxFormatTfHelper_formatTFCard_twoWaySuc()")
                                        /**
                                         * 15s 内轮询设备属性，确认格式化结果
                                         **/
                                        val startTime = System.currentTimeMillis()
                                        var endTime = startTime
                                        var formatTfSuc = false
                                        // Each pass awaits one property read. The loop stops on
                                        // cancellation, on success, or once 15000 ms have passed
                                        // since the command was sent; a pass starting at 15000 ms
                                        // still runs.
                                        while (ScopeUtils.isActive(this) && endTime - startTime <= 15000 && !formatTfSuc) {
                                            // Failed reads are swallowed here, so a single network
                                            // error does not end the polling.
                                            runCatching {
                                                val info = formatModel.getRealTimeCommonInfo(item).awaitFirst()
                                                if (info is DevicesIotInfoBean) {
                                                    LogUtils.e("BoxFormatTfHelper_formatTFCard_info formatTf:${info.formatTf} tfAlarm:${info.tfAlarm}")
                                                    // Any formatTf value other than 2 counts as
                                                    // finished. A result that is not a
                                                    // DevicesIotInfoBean leaves the flag unchanged.
                                                    formatTfSuc = info.formatTf != 2
                                                }
                                            }
                                            endTime = System.currentTimeMillis()
                                        }
                                        // Without a qualifying reading before the deadline, the
                                        // outcome is the failure text.
                                        if (!formatTfSuc){ context.getString(R.string.m_devices_format_tf_fail) }else{ "" }
                                    }
                                }
                                else->{ context.getString(R.string.m_devices_tasks_progress) }
                            }
                        }else{
                            context.getString(R.string.m_devices_format_tf_fail)
                        }
                    }else{
                        context.getString(R.string.m_devices_tips_device_offline)
                    }
                }
            }catch (e:Throwable){
                LogUtils.e("BoxFormatTfHelper_formatTFCard_error:${e.message}")
                // When the scope was cancelled, the coroutine exits with no toast, no callback and
                // no hideLoading call; otherwise the exception becomes the failure text.
                if (ScopeUtils.isActive(this)){ context.getString(R.string.m_devices_format_tf_fail) }else{ return@launch }
            }

            // Toasts, callbacks and dialog changes must run on the main thread.
            withContext(Dispatchers.Main){
                if (errorMsg.isBlank()){
                    LogUtils.e("BoxFormatTfHelper_formatTFCard_suc")
                    // The box is registered with BoxFormatTfStateHelper before suc runs, so the
                    // callback already sees it as pending.
                    BoxFormatTfStateHelper.instance.addPendingBox(item)
                    suc?.invoke(item)
                }else{
                    ToastUtils.showToast(errorMsg)
                    fail?.invoke()
                    LogUtils.e("BoxFormatTfHelper_formatTFCard_fail:$errorMsg")
                }
                // The loading dialog is hidden after either outcome.
                hideLoading()
            }
        }
    }

    /**
     * Dismisses any dialog this helper still shows and stops pending repository work when the
     * owner is destroyed.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        confirmDialog?.dismiss()
        formatModel.clearDisposables()
        hideLoading()
    }

    /**
     * 修复 ErroState Format
     */
    fun showErrorDialog(item:DeviceBoxInfoBean,suc: ((DeviceBoxInfoBean)->Unit)? = null, fail: (()->Unit)? = null){
        val keyWord = context.getString(R.string.m_devices_text_format_for_error_keyword)
        val message = context.getString(R.string.m_devices_text_format_for_error)
        val spannable = SpannableString(message)
        // If the keyword is not in the message, the text is shown without highlighting.
        val st = spannable.indexOf(keyWord)
        if (st != -1) {
            // The red span covers exactly the keyword characters, from st up to st +
            // keyWord.length.
            spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, com.rentetia.ui.R.color.red)), st, st + keyWord.length , Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        val yes = context.getString(R.string.m_devices_action_format)
        // The same confirm-then-format flow as showConfirmDialog, but with the highlighted message
        // and a format action label.
        confirmDialog = MessageDialog2(context, spannable, "", rightClickListener = { dialog, _ ->
            dialog.dismiss()
            formatTfCard(item, suc, fail)
        }, rightText = yes)
            .apply {
            setCanceledOnTouchOutside(false)
            setCancelable(false)
            show()
        }
    }


}
