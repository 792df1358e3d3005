/*
 * Handles the answer to a print start: a failure unlocks the page, hides loading and shows a tip,
 * while a success fills in the returned print record and stores it on the presenter. onSuccess
 * falls back to onError with code 0 when the record is null or has no usable printId. A usable
 * printId queues a print update keyed by that id and reports a print event when a taskId is
 * present.
 */
package unnamed

import com.rentetia.cloudslice.model.bean.BaseSimpleGCodeBean
import com.rentetia.libnet.RetrofitThrowableCode
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DevicesUpdateBean
import com.rentetia.moduledevices.model.bean.ExtraInfoBean
import com.rentetia.moduledevices.model.bean.PrintRecordBean
import kotlin.jvm.internal.Ref

/**
 * flag is read only when onSuccess runs, so a value set on flag.element after construction still
 * takes effect; params may be null.
 */
class ToPrintCallback(
    private val flag: Ref.BooleanRef,
    private val baseBean: BaseSimpleGCodeBean,
    private val presenter: PrintPresenter,
    private val params: HashMap<String, Any>?,
) : ResultCallback2<PrintRecordBean?> {
    override fun onError(code: Int, msg: String?, throwable: Throwable?) {
        LogUtils.e("YPrint", "Print_step_print_17_${code}_${msg ?: ""}")
        presenter.mDataControl.locked = false
        presenter.rootView.hideLoadingDialog()
        // tipRes is either a string resource id or the message itself; for example onError(0, "",
        // null) reaches the else branch with a blank msg and shows m_devices_tips_print_fail.
        val tipRes = when (code) {
            RetrofitThrowableCode.NETWORK.v -> R.string.m_devices_tips_print_fail
            2100808 -> R.string.m_devices_print_retry_tip
            else -> if (msg.isNullOrBlank()) R.string.m_devices_tips_print_fail else msg
        }
        presenter.rootView.showInfoMessage(tipRes)
    }

    override fun onSuccess(result: PrintRecordBean?) {
        LogUtils.d("YPrint", "toPrint printId=${result?.printInfo?.printId}")
        if (result == null) {
            onError(0, "", null)
            return
        }
        // 将 modelName 同步到 extraInfo
        if (result.printInfo?.modelName.isNullOrBlank() == false) {
            // A non-blank modelName is copied into an existing extraInfo, or a new ExtraInfoBean
            // is built from it when extraInfo is null.
            if (result.printInfo?.extraInfo != null) {
                result.printInfo!!.extraInfo?.modelName = result.printInfo!!.modelName
            } else if (result.printInfo != null) {
                result.printInfo!!.extraInfo = ExtraInfoBean(result.printInfo!!.modelName ?: "")
            }
        }
        if (flag.element) {
            result.printInfo?.tfCard = true
        }
        // id3mf and plateIndex come from the sliced file bean, defaulting to "" and 0 when it has
        // none.
        result.printInfo?.id3mf = baseBean.id3mf ?: ""
        result.printInfo?.plateIndex = baseBean.plateIndex ?: 0
        // Stored so ToPrintStatusCallback can match its printId against the printId the device
        // later reports.
        presenter.printRecord = result
        val printIdCopy = result.printInfo?.printId
        // A printId that is null, empty or "0" counts as no print started and goes to onError
        // instead.
        if (!printIdCopy.isNullOrEmpty() && printIdCopy != "0") {
            val updateBeans = arrayOf(DevicesUpdateBean("print", "", printIdCopy, System.currentTimeMillis()))
            presenter.mIotUpdateHelper.addUpdates(*updateBeans)
            LogUtils.e("YPrint", " mDataControl.isStartPrinting=====${presenter.mDataControl.locked}")
            val currentParams = params
            // runCatching keeps a failure while reporting from escaping the callback;
            // filamentsList is passed only when it is a List, otherwise null.
            runCatching {
                result.taskInfo?.taskId?.let { taskId ->
                    val fil = currentParams?.get("filamentsList")
                    presenter.reportPrintEvent(taskId, result, fil as? List<Map<String, Any?>>)
                }
            }
        } else {
            onError(0, "", null)
        }
        LogUtils.e("YPrint", "Print_step_print_16_${result.printInfo?.printId}")
    }
}
