/*
 * Re-submits a stored log file to the feedback endpoint while a loading dialog is shown. On
 * success it binds the device name to the returned jwtToken through the routed log service and
 * posts a feedBackFresh event to the account service. On any failure it only closes the dialog.
 */
package unnamed

import com.didi.drouter.api.DRouter

import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.RequestBodies
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libutils.LogUtils
import com.google.gson.JsonObject
import kotlinx.coroutines.launch
import okhttp3.RequestBody
import retrofit2.http.POST
import retrofit2.http.Body

class FileLogUploader(private val activity: FragmentActivity,
                      val logFileId: String, val deviceName: String) {

    private var dialog: LoadingDialog? = null

    fun submitFeedback() {
        showDialog()
        activity.lifecycleScope.launch {
            // Null means either a non-zero response code or a thrown exception.
            val response = uploadLogFile(logFileId)
            if (response != null) {
                val result = response.result
                // A missing result or token becomes an empty string rather than stopping the flow.
                val token = result?.get("jwtToken")?.asString ?: ""
                DRouter.build(LogReporter::class.java).getService().bindDevice(deviceName, token)
                DRouter.build(AccountService::class.java).getService()?.postEvent(hashMapOf("name" to "feedBackFresh", "param" to "true"))
                dismissDialog()
            } else {
                dismissDialog()
            }
        }
        // The dialog already exists from showDialog, so the listener attaches to it.
        dialog?.setOnDismissListener { onDialogDismiss(it) }
    }

    private fun dismissDialog() {
        dialog?.dismiss()
    }

    private fun onDialogDismiss(di: DialogInterface?) {

    }

    private suspend fun uploadLogFile(logFileId: String): SimpleResponseBean<JsonObject>? {
        return try {
            val requestBody = HashMap<String, Any>().apply {
                put("logFileId", logFileId)
            }
            val response = ExtendedRetrofitClient
                .createService(
                    LogFileApi::class.java
                ).uploadFileLog(RequestBodies.toJsonBody(requestBody))
            // Only code 0 counts as success; any other code yields null.
            if (response.code == 0) {
                response
            } else {
                null
            }
        } catch (e: Exception) {
            // Exceptions are logged through the converted throwable's message and are not
            // rethrown.
            LogUtils.e(RetrofitThrowable.transferThrowable(e).message)
            null
        }
    }

    interface LogFileApi {
        @POST("/api/cxy/v2/feedback/fileLogRetry")
        suspend fun uploadFileLog(@Body requestBody: RequestBody): SimpleResponseBean<JsonObject>
    }

    private fun showDialog() {
        // The dialog is created on first use and reused by later submissions.
        if (dialog == null) {
            dialog = LoadingDialog(activity, delayMillis = 0L)
        }
        dialog?.show()
    }
}
