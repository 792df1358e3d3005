package unnamed

import android.content.Context
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.cloudslice.model.bean.ThreeMfBean
import com.rentetia.modulecloudslice.model.bean.PrintRecordListBean

/** The print record detail page, as RecordDetailPresenter drives it. */
interface IPrintDetailView {
    var presenter: IPrintDetailPresenter

    fun showLoading()

    fun dismissLoading()

    fun getContextOrSelf(): Context

    fun showMsg(msg: Any)

    /** The record could not be loaded; codes 520, 517 and 22001 mean it was deleted. */
    fun showError(code: Int, msg: String?)

    fun bindRecord(bean: PrintRecordListBean)

    fun showHeader(name: String, thumb: String?, isTfCard: Boolean)

    fun showThreeMf(threeMfBean: ThreeMfBean<SimpleUserInfo>)

    /** The record was deleted; [msg] is a text or a string resource id. */
    fun showMessage(bean: PrintRecordListBean, msg: Any)

    /** Opens the print tab on device [dn]. */
    fun toPrintTab(isFdm: Boolean, dn: String)
}
