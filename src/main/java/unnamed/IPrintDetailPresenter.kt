package unnamed

import androidx.lifecycle.DefaultLifecycleObserver
import com.rentetia.modulecloudslice.model.bean.PrintRecordListBean

/** Loads, refreshes and deletes one print record for IPrintDetailView; releases its requests on destroy. */
interface IPrintDetailPresenter : DefaultLifecycleObserver {
    fun start()

    fun refresh()

    fun remove()

    /** The loaded record, null until the first load succeeds. */
    fun getData(): PrintRecordListBean?

    /** Shows the printer of the record on the print tab. */
    fun viewPrintProgress()
}
