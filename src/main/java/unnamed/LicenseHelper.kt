package unnamed

import android.app.Activity
import android.view.ViewGroup
import com.rentetia.modulemodel.model.bean.CopyrightLicense
import com.rentetia.modulemodel.model.bean.LicenseInfoBean

/**
 * The copyright licence picker of the model edit page's source section: the licence sheet, with
 * the CXY-SL licence offered for original works (pricing mode 1) only; the picked licence is
 * reported to the page and stays selected the next time.
 */
class LicenseHelper(private val root: ViewGroup) {
    private var selected: CopyrightLicense = CopyrightLicense.CC_BY
    private var listener: ((CopyrightLicense) -> Unit)? = null
    private var dialog: LicenseDialog? = null

    fun setOnSelectListener(listener: (CopyrightLicense) -> Unit) {
        this.listener = listener
    }

    fun show(pricingMode: Int) {
        val sheet = dialog ?: LicenseDialog(root.context as Activity).also { d ->
            d.setOnItemChildClickListener { adapter, _, position ->
                (adapter.data.getOrNull(position) as? LicenseInfoBean)?.let { info ->
                    selected = info.license
                    listener?.invoke(info.license)
                }
                d.dismiss()
            }
            dialog = d
        }
        sheet.showLicenses(pricingMode == 1, selected)
    }
}
