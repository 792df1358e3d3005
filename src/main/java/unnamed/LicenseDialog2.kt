package unnamed

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import com.rentetia.libdialog.R.style
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.model.bean.CopyrightLicense
import com.rentetia.modulemodel.model.bean.LicenseInfoBean

class LicenseDialog2 (
    val hostContext: Context,
    private val reportLicense: (() -> Unit)?
) : Dialog(hostContext, style.libdialog_AppBaseDialog) {

    /**
     * initView sets this once from the constructor, and bindLicense does nothing while it is null.
     */
    private var contentView: View? = null

    init {
        initView()
        configureWindow()
    }

    fun initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.m_model_dialog_license_msg, null)
        contentView?.run {
            findViewById<AppCompatTextView>(R.id.dLBatchDownloadTv)?.clickWithTrigger {
                dismiss()
            }
        }
        setContentView(contentView!!)
    }

    fun findLicenseInfo(license: CopyrightLicense?): LicenseInfoBean? {
        if (license == null) return null
        for (bound in LicenseDialog.catalog.getLicenses(true)) {
            // The comparison is by identity (===): the first catalog entry holding this exact
            // license object wins, and a null or unlisted license gives null.
            if (bound.license === license) {
                return bound
            }
        }
        return null
    }

    fun configureWindow() {
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        val window = window
        val attrs = window?.attributes
        // The window spans the screen width minus 50 dp converted to pixels, and its height wraps
        // the content.
        attrs?.width = getScreenWidth() - dp2px(50f)
        attrs?.height = ViewGroup.LayoutParams.WRAP_CONTENT
    }

    fun bindLicense(license: CopyrightLicense?) {
        contentView?.let {
            val licenseGroup = it.findViewById<Group>(R.id.dLicenseGp)
            val tipTextView = it.findViewById<AppCompatTextView>(R.id.dLicenseTipTv)
            val licenseInfo = findLicenseInfo(license)
            if (licenseInfo == null) {
                // 8 and 0 are the values of View.GONE and View.VISIBLE.
                licenseGroup.setVisibility(8)
                tipTextView.setText(context.getString(R.string.m_model_source_copyright_license_non_original))
                return@let
            }
            licenseGroup.setVisibility(0)
            tipTextView.setText(context.getString(R.string.m_model_copyright_creality_cloud_desc))
            // For CXY_SL the tip stays hidden, even though its text was set just above.
            tipTextView.setVisibility(if (licenseInfo.license === CopyrightLicense.CXY_SL) 8 else 0)
            val licenseTextView: TextView = it.findViewById<AppCompatTextView>(R.id.dLicenseTv)
            // A nameId of 0 means there is no string resource, so the license's raw v value is
            // shown instead.
            val licenseName = if (licenseInfo.nameId == 0) licenseInfo.license.v else context.getString(licenseInfo.nameId)
            licenseTextView.setText(licenseName)
            val descTextView = it.findViewById<AppCompatTextView>(R.id.dLicenseDesTv)
            descTextView.setText(context.getString(licenseInfo.desc))
            val iconImageView = it.findViewById<AppCompatImageView>(R.id.dLicenseIconIv)
            iconImageView.setImageResource(licenseInfo.icon)
            val clickView = it.findViewById<View>(R.id.dLicenseClickView)
            clickView.clickWithTrigger {
                // A blank url skips navigation, but the tap is still reported.
                if (licenseInfo.license.url.isNotBlank()) {
                    var url = licenseInfo.license.url
                    if (LanguageHelper.instance.isChinese()) {
                        // The suffix is added with no separator, so a url ending in '/' gets
                        // 'deed.zh' right after the slash.
                        url = "${url}deed.zh"
                    }
                    RouteNavigator.instance.openWebPage(hostContext, "", url, -1)
                }
                reportLicense?.invoke()
            }
        }
    }
}
