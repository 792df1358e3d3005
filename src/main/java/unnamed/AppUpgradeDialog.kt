/*
 * Shows an app-upgrade prompt with the version name and a scrollable description, and reports
 * clicks to the caller's listener as `which` codes. The views are inflated and bound once at
 * construction, then the window is set up. After that the caller moves the dialog through its
 * stages: `showDownloading`, repeated `updateProgress`, then `showInstallReady` or
 * `showInstallFailed`. A forced update hides the close icon and blocks cancelling, so the upgrade
 * button is the only way to respond.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.rentetia.moduleaide.R
import com.rentetia.moduleaide.model.bean.AppVersionInfoBean

class AppUpgradeDialog(
    context: Context,
    private val version: AppVersionInfoBean,
    private val isForceUpdate: Boolean,
    private val clickListener: DialogInterface.OnClickListener
) : Dialog(context, com.rentetia.libdialog.R.style.libdialog_AppBaseDialog) {

    /** dialog的布局view. */
    private lateinit var mRootView: View

    /** 版本号. */
    private var versionText: AppCompatTextView? = null

    /** 新版本升级内容. */
    private var contentText: AppCompatTextView? = null

    /** 立即升级按钮. */
    private var upgradeButton: AppCompatTextView? = null

    /** 安装包升级中的进度条. */
    private var progressBar: ProgressBar? = null

    /** 下载进度文本. */
    private var progressHintText: AppCompatTextView? = null

    /**
     * Views are bound before window settings are applied, and both run once here, so the public
     * show/update methods can rely on the view fields being set.
     */
    init {
        initViews()
        configureWindow()
    }

    /**
     * 构造dialog的布局.
     */
    private fun initViews() {
        val inflater = LayoutInflater.from(context)
        // Inflating with a null parent drops the root layout params, so the dialog's size comes
        // only from `configureWindow`.
        mRootView = inflater.inflate(R.layout.m_aide_layout_app_upgrade_dialog, null)
        versionText = mRootView.findViewById<AppCompatTextView>(R.id.versionTv).apply {
            text = version.versionName
        }
        contentText = mRootView.findViewById<AppCompatTextView>(R.id.contentTv).apply {
            text = version.versionDesc
            movementMethod = ScrollingMovementMethod.getInstance()
        }
        upgradeButton = mRootView.findViewById<AppCompatTextView>(R.id.upgradeBtn).apply {
            setText(R.string.m_aide_text_upgrade)
            // The button's own text at click time selects the code sent to the listener, so the
            // same button means "upgrade" or "install" depending on the stage.
            this.clickWithTrigger { view ->
                dispatchUpgradeTip(this, view)
            }
        }
        mRootView.findViewById<AppCompatImageView>(R.id.closeIv).run {
            // With a forced update the close icon is hidden, leaving no click that sends code 0.
            isVisible = !isForceUpdate
            this.clickWithTrigger {
                dispatchUpgradeTip(it)
            }
        }
        // Progress runs 0..100 and stays hidden until `showDownloading`.
        progressBar = mRootView.findViewById<ProgressBar>(R.id.progressBar).apply {
            progress = 0
            max = 100
            isVisible = false
        }
        progressHintText = mRootView.findViewById<AppCompatTextView>(R.id.progressHintTv).apply {
            isVisible = false
        }
        setContentView(mRootView)
    }

    /**
     * 配置dialog.
     */
    private fun configureWindow() {
        // Back-press and outside-touch dismissal are allowed only when the update is not forced.
        setCancelable(isForceUpdate.not())
        setCanceledOnTouchOutside(isForceUpdate.not())
        window?.attributes?.run {
            // The window spans the full screen width, and its height follows the content.
            width = ScreenUtils.screenWidth()
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    /**
     * 分发升级提示事件.
     * 点击立即升级按钮后执行此方法.
     */
    private fun dispatchUpgradeTip(view: View, textView: TextView) {
        // Sends 1 while the button still shows the upgrade text. After `showInstallReady` changes
        // it to the install text, the comparison fails and 2 is sent.
        clickListener.onClick(
            this,
            if (textView.text == view.context.getString(R.string.m_aide_text_upgrade)) {
                1
            } else {
                2
            }
        )
    }

    /**
     * 分发升级提示事件.
     * 点击叉号时执行此方法.
     */
    private fun dispatchUpgradeTip(view: View) {
        // The close icon always reports 0, whatever the dialog's stage.
        clickListener.onClick(
            this,
            0
        )
    }

    /**
     * dialog显示下载进度.
     */
    fun showDownloading() {
        // The button is hidden while downloading, so no upgrade or install click can arrive during
        // the download.
        upgradeButton?.let {
            it.isVisible = false
        }
        progressBar?.let {
            it.isVisible = true
        }
        progressHintText?.let {
            it.isVisible = true
        }
    }

    /**
     * dialog显示升级文件下载完成.
     * 此时按钮显示安装，并且进度条隐藏.
     */
    fun showInstallReady() {
        upgradeButton?.let {
            it.isVisible = true
            // Changing the text here is what makes the next button click send 2 instead of 1.
            it.setText(R.string.m_aide_text_app_upgrade_install)
        }
        progressBar?.let {
            // The bar is filled to 100 before hiding, so a later `showDownloading` shows it full
            // rather than at the last reported value.
            it.progress = 100
            it.isVisible = false
        }
        progressHintText?.let {
            it.isVisible = false
        }
    }

    /**
     * dialog显示升级文件下载出错.
     * 此时显示下载失败信息，并且改变progressHintText颜色.
     */
    fun showInstallFailed() {
        // Only the hint changes to the failure text in red. The button stays hidden and the bar
        // stays visible from `showDownloading`.
        progressHintText?.let {
            it.setText(R.string.m_aide_text_app_upgrade_fail)
            it.setTextColor(ContextCompat.getColor(context, com.rentetia.ui.R.color.red))
        }
    }

    /**
     * dialog更新进度.
     */
    fun updateProgress(progress: Int) {
        // No range check here; values outside 0..100 are left to `ProgressBar`, which clamps them
        // to its min and max.
        progressBar?.progress = progress
    }
}
