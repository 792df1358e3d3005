package unnamed

import android.app.Activity
import com.didi.drouter.api.DRouter
import com.rentetia.moduleaide.model.bean.ReportType

/**
 * Reports a model, post, circle, comment, user or 3MF: opens the report page ("/report/index"),
 * where the user picks the reasons, adds pictures and sends; the page tells the outcome itself.
 * [callback] hears of a report that cannot start (no page or no id).
 */
class ReportHelper @JvmOverloads constructor(private var activity: Activity?, private val userPage: Boolean = false) {

    interface ReportCallback {
        fun onSuccess(msg: String)
        fun onError(msg: String)
    }

    fun report(type: ReportType, id: String, callback: ReportCallback? = null) {
        val host = activity
        if (host == null || host.isFinishing || id.isEmpty()) {
            callback?.onError("")
            return
        }
        DRouter.build("/report/index").putExtra("type", type).putExtra("reportId", id).start(host)
    }

    fun showReport(type: ReportType, id: String, callback: ReportCallback? = null) = report(type, id, callback)

    /** Lets go of the page; later reports do nothing. */
    fun release() {
        activity = null
    }

    fun destroy() = release()

    fun cancel() = release()
}
