/*
 * Checks whether a device box already has a task before letting the caller continue. A loading
 * dialog shows during the query, then one of three things follows: a task prompt, a toast, or the
 * caller's continuation. The controller registers itself on the given lifecycle in init and
 * launches the query in that lifecycle's coroutine scope. In onDestroy it dismisses both dialogs.
 * The loading and task dialogs are each created on first use and then reused across calls.
 */
package unnamed

import android.content.Context
import android.content.DialogInterface
import android.widget.Toast
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import com.rentetia.libutils.Utils
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * @desc 设备箱打印任务controller类
 **/
class DeviceBoxTaskController(private val lifecycle: Lifecycle, val context: Context) : DefaultLifecycleObserver {
    private var loadingDialog: LoadingDialog? = null
    private var taskDialog: MessageDialog2? = null
    private val repository = DeviceBoxRepository()

    init {
        // Registering here is what makes onDestroy run, so both dialogs are dismissed when the
        // owner is destroyed.
        lifecycle.addObserver(this)
    }

    /**
     * 关闭loading
     */
    private fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
    }

    /**
     * 显示loading
     */
    private fun showLoading() {
        //弹窗未创建时先创建
        if (loadingDialog == null) {
            loadingDialog =
                LoadingDialog(context).apply {
                    setCancelable(true)
                    setCanceledOnTouchOutside(false)
                }
        }
        loadingDialog?.show()
    }

    /**
     * 显示打印任务
     */
    fun showTaskDialog(id: String) {
        // The dialog and its cancel button are built only on the first call; later calls reuse the
        // same instance.
        if (taskDialog == null) {
            //将显示文本传入消息弹窗
            val msg = context.getString(R.string.m_devices_task_dialog_tip)
            val acceptString =
                context.getString(com.rentetia.baselibrary.R.string.m_text_to_view)
            val cancelString = context.getString(com.zhihu.matisse.R.string.cancel)
            taskDialog =
                MessageDialog2(
                    context,
                    msg,
                    leftText = cancelString,
                    rightText = acceptString,
                    leftClickListener =
                    DialogInterface.OnClickListener { dialog, _ ->
                        dialog.dismiss()
                    }
                )
        }
        // The view listener is replaced on every call, so it opens the path for the latest id.
        // This holds even when the dialog is already showing and is therefore not shown again.
        taskDialog?.rightClickListener = DialogInterface.OnClickListener { dialog, _ ->
            //点击查看后跳转
            dialog?.dismiss()
            RouteNavigator.openPath(
                context, "", AppConfig3.AppConfigAccessor.getTaskPath(id),
                1
            )
        }
        //如果当前已经有一个弹窗显示，则不需要显示弹窗
        if (taskDialog?.isShowing == true) {
            return
        }

        taskDialog?.show()
    }

    /**
     * 查询设备任务，有任务时弹窗提示，否则回调suc
     */
    fun submitTask(boxInfoBean: DeviceBoxInfoBean?, suc: () -> Unit) {
        // With no box info there is nothing to query, so the continuation runs at once without
        // showing the loading dialog.
        if (boxInfoBean == null) {
            suc()
            return
        }
        showLoading()
        // Any exception thrown in the launched coroutine closes the loading dialog and shows the
        // generic failure text; suc is not called in that case.
        val exceptionHandler = CoroutineExceptionHandler { _, _ ->
            dismissLoadingDialog()
            showMessage(com.rentetia.baselibrary.R.string.load_data_failed_text)
        }
        lifecycle.coroutineScope.launch(exceptionHandler) {
            val res = withContext(Dispatchers.IO) { repository.queryBindStatus(boxInfoBean.deviceName) }
            withContext(Dispatchers.Main) {
                dismissLoadingDialog()
                when {
                    // Only code 0 with a non-null result counts as success; result.first says a
                    // task exists and result.second holds its id. For example, (true, "42") stores
                    // "42" in taskId and opens the prompt for that id, while (false, anything)
                    // runs suc.
                    res.code == 0 && res.result != null -> {
                        if (res.result?.first == true) {
                            boxInfoBean.taskId = res.result?.second
                            showTaskDialog(res.result?.second ?: "")
                        } else {
                            suc()
                        }
                    }
                    else -> {
                        // Shows the response message, or the generic failure text when the message
                        // is null or blank.
                        val buffer = res.msg.orEmpty().ifBlank { context.getString(com.rentetia.baselibrary.R.string.load_data_failed_text) }
                        showMessage(buffer)
                    }
                }
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        dismissLoadingDialog()
        taskDialog?.dismiss()
        super.onDestroy(owner)
    }

    /**
     * 显示toast
     */
    fun showMessage(msg: Any?) {
        if (msg == null) return
        // A null message shows nothing; otherwise ToastUtil is initialised from the application if
        // it has no context, and if it still has none a plain Toast is used instead.
        if (ToastUtil.context == null) {
            ToastUtil.init(Utils.getApp())
        }
        if (ToastUtil.context == null) {
            // An Int is read as a string resource id, a String is shown as is, and any other value
            // is shown through toString.
            when (msg) {
                is Int -> {
                    Toast.makeText(context, context.getString(msg), Toast.LENGTH_SHORT).show()
                }
                is String -> {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
                }
                else -> {
                    Toast.makeText(context, msg.toString(), Toast.LENGTH_SHORT).show()
                }
            }
        } else {
            when (msg) {
                is Int -> {
                    ToastUtil.showText(context.getString(msg))
                }
                else -> {
                    ToastUtil.show(msg)
                }
            }
        }
    }
}
