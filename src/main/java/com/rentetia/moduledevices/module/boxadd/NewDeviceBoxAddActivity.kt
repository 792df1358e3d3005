/*
 * Screen for adding a device box by typing or scanning a 14–16 character alphanumeric code plus an
 * optional name, then passing both to a DeviceNameCallback presenter. onAfterCreate builds a
 * DeviceAddPresenter, registers it as a lifecycle observer and sends any QRCode extra through
 * handleScannedCode. Scan results come back through onActivityResult with request code 100 and
 * follow the same path. initView wires text watchers that keep the title bar's finish button
 * enabled only while the code field has text. The presenter answers through the DeviceAddView
 * callbacks, which post EventBus events, open network setup or finish the screen.
 */
package com.rentetia.moduledevices.module.boxadd

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import com.rentetia.baselibrary.base.BaseActivity
import com.rentetia.baselibrary.module.common.CommonActivity
import com.rentetia.libutils.KeyboardUtils
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.events.BoxListCloseEvent
import com.rentetia.moduledevices.events.BoxNetPageFrom
import com.rentetia.moduledevices.events.SelectBoxEvent
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.module.net.BoxNetworkFragment
import com.didi.drouter.annotation.Router
import java.util.regex.Pattern
import org.greenrobot.eventbus.EventBus
import unnamed.BoxNetNavigator
import unnamed.CustomDialog
import unnamed.DeviceAddPresenter
import unnamed.DeviceAddView
import unnamed.DeviceNameCallback
import unnamed.FormatUtils
import unnamed.HelpDialog
import unnamed.LazyClickListener
import unnamed.LoadingDialog
import unnamed.NewDeviceBoxAddBinding
import unnamed.RouteNavigator
import unnamed.ToastDialog
import unnamed.clickWithTrigger
import com.rentetia.baselibrary.R as BaseR
import com.rentetia.ui.R as UiR

@Router(
    path = "/device/devicebox/add"
)
class NewDeviceBoxAddActivity : BaseActivity(), DeviceAddView {

    /**
     * These helpers take the activity as self. Being inside the class, they can reach its private
     * members.
     */
    companion object {
        /**
         * Hides the keyboard attached to nameEt before leaving for the scanner.
         */
        private fun onScanClick(self:NewDeviceBoxAddActivity, v: View?) {
            KeyboardUtils.hideSoftInputFromView(self.mDataBind.nameEt)
            self.startScan()
        }

        /**
         * Despite its name, this clears the code field. It is bound to clearCodeBtn.
         */
        private fun onClearNameClick(self: NewDeviceBoxAddActivity, v: View?) {
            self.mDataBind.codeEt.setText("")
        }

        /**
         * Despite its name, this clears the name field. It is bound to clearNameBtn.
         */
        private fun onClearCodeClick(self: NewDeviceBoxAddActivity, v: View?) {
            self.mDataBind.nameEt.setText("")
        }

        private fun isValidCode(self:NewDeviceBoxAddActivity,s: String): Boolean {
            return self.isAlphanumeric(s)
        }

        /**
         * The help dialog is created once and reused on later taps. It cannot be dismissed by back
         * or by touching outside it.
         */
        private fun showProgressDialog(self: NewDeviceBoxAddActivity, v: View?) {
            if (self.progressDialog == null) {
                self.progressDialog = HelpDialog(self)
                self.progressDialog!!.setCancelable(false)
                self.progressDialog!!.setCanceledOnTouchOutside(false)
                self.progressDialog!!.show()
            } else {
                self.progressDialog?.apply {
                    this.show()
                }
            }
        }


        private fun refreshConfirmState(self: NewDeviceBoxAddActivity) {
            self.updateConfirmButton()
        }
        private fun getMaxLength(self: NewDeviceBoxAddActivity) = self.maxLength



    }

    /**
     * Assigned in onAfterCreate. The finish tap and handleScannedCode both read it, so they must
     * not run before then.
     */
    override lateinit var presenter: DeviceNameCallback
    private var loadingDialog: Dialog? = null
    private var disposer: ToastDialog? = null
    lateinit var mDataBind: NewDeviceBoxAddBinding
    private var progressDialog: CustomDialog? = null
    /**
     * Weighted length limit that the watcher on nameEt enforces by truncating.
     */
    private var maxLength = 20

    private var codeWatcher: TextWatcher? = null
    private var nameWatcher: TextWatcher? = null
    private val boxNetNavigator = BoxNetNavigator(BoxNetPageFrom.ADD_CODE)


    override fun showMessage(any: Any) {
        showToast(any)
    }

    override fun initView() {
        initTitleBar()
        // Prefills the name with the default device name. No watcher is attached yet, so this does
        // not trigger truncation or a button refresh.
        mDataBind.nameEt.setText(BaseR.string.m_devices_blue_add_hint)
        titleBar?.apply {
            setLineVisible(true)
            setTitle(R.string.m_devices_title_add_new_device)
            setRightText(BaseR.string.finish_text, object : LazyClickListener {
                override fun onLazyClick(v: View) {
                    // Both fields are trimmed. An empty code does nothing, and an empty name falls
                    // back to the default name.
                    val code = mDataBind.codeEt.text.toString().trim()
                    var deviceName = mDataBind.nameEt.text.toString().trim()
                    if (code.isNotEmpty()) {
                        if (deviceName.isEmpty()) {
                            deviceName = getString(BaseR.string.m_devices_blue_add_hint)
                        }
                        // Example: "AB12CD34EF56GH" (14 characters) goes to bindDeviceName.
                        // "AB12CD34EF56G" (13 characters) or "AB12-CD34EF56GH" (contains a dash)
                        // only shows the error toast.
                        if (code.length in 14..16) {

                            if (isValidCode(this@NewDeviceBoxAddActivity, code)) {
                                presenter.bindDeviceName(code, deviceName)
                            } else {
                                showToast(R.string.m_devices_error_scan_tips1)
                            }

                        } else {
                            showToast(R.string.m_devices_error_scan_tips1)

                        }
                    }
                }
            })
        }

        // Although named codeWatcher, this watches nameEt. It toggles clearNameBtn, refreshes the
        // finish button and truncates names that exceed maxLength.
        codeWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                mDataBind.clearNameBtn.visibility =
                    if (s.toString().trim().isNotEmpty()) View.VISIBLE else View.GONE
                refreshConfirmState(this@NewDeviceBoxAddActivity)
                // 超出长度自动截断
                if (FormatUtils.getWeightedLength(s.toString().trim(), 1) >getMaxLength(this@NewDeviceBoxAddActivity)) {
                    // Calling setText here runs this watcher again. The shortened text is within
                    // the limit, so the second pass changes nothing.
                    mDataBind.nameEt.setText(
                        FormatUtils.truncateWeighted(
                            s.toString()
                                .trim(), getMaxLength(this@NewDeviceBoxAddActivity), 1
                        )
                    )
                    // Moves the cursor to the end of the shortened text.
                    mDataBind.nameEt.setSelection(mDataBind.nameEt.text.toString().trim().length)
                }
            }
        }
        mDataBind.nameEt.addTextChangedListener(codeWatcher)

        // Although named nameWatcher, this watches codeEt. Any non-empty text, even spaces, shows
        // clearCodeBtn.
        nameWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                mDataBind.clearCodeBtn.visibility = if (s.isNotEmpty()) View.VISIBLE else View.GONE
                refreshConfirmState(this@NewDeviceBoxAddActivity)
            }
        }
        mDataBind.codeEt.addTextChangedListener(nameWatcher)

        // 点击事件
        mDataBind.clearNameBtn.setOnClickListener { onClearCodeClick(this,it)}
        mDataBind.clearCodeBtn.setOnClickListener { onClearNameClick(this,it) }
        mDataBind.scanBtn.setOnClickListener {
            onScanClick(this,it)
        }
        mDataBind.helpTv.clickWithTrigger {
            showProgressDialog(this,it)
        }
        // Sets the finish button's first state, because the watchers only fire after a change.
        updateConfirmButton()

    }

    override fun setupContentView() {
        // The binding must be inflated here, before initView or any other method reads mDataBind.
        mDataBind = NewDeviceBoxAddBinding.inflate(layoutInflater)
        setContentView(mDataBind.root)
    }

    override fun getLayoutId(): Int = R.layout.m_devices_activity_new_device_box

    override fun onAfterCreate() {
        super.onAfterCreate()
        // The pageFrom extra defaults to 5 when it is absent.
        val devicePresenter = DeviceAddPresenter(this, intent.getIntExtra("pageFrom", 5))
        addLifecycleObserver(devicePresenter)
        presenter = devicePresenter
        // A code delivered with the launch intent fills the code field just as a scan result
        // would. A null extra is ignored.
        handleScannedCode(intent.getStringExtra("QRCode"))
    }

    private fun startScan() {
        // The request code 100 here is the one onActivityResult checks.
        RouteNavigator.openScanMain(this, 5, 100)
    }

    private fun updateConfirmButton() {
        titleBar?.rightBtnText?.apply {
            // Only the code field decides whether the button is enabled. An empty name is allowed
            // because a default name is used in its place.
            val isEnable = mDataBind.codeEt.text.toString().trim().isNotEmpty()
            setEnabled(isEnable)
            setTextColor(
                if (!isEnable) ContextCompat.getColor(
                    this@NewDeviceBoxAddActivity,
                    UiR.color.textEmptyColor
                ) else ContextCompat.getColor(this@NewDeviceBoxAddActivity, UiR.color.c00C651)
            )
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results from the scanner are handled here without calling super. Cancelled scans are
        // ignored.
        if (requestCode == 100) {
            // 处理二维码扫描结果
            if (resultCode == Activity.RESULT_OK) {
                handleScannedCode(data?.getStringExtra("code"))
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun handleScannedCode(qrCode: String?) {

        qrCode?.let {
            if (it.isNotEmpty()) {

                // Codes starting with "http" in any letter case are rejected before formatting.
                if (it.startsWith("http", true)) {
                    showToast(R.string.m_devices_error_scan_tips1)
                    return
                }
                val formattedCode = presenter.formatResult(it)
                // The formatted code gets the same length and character checks as manual entry.
                // Putting it in codeEt fires the watcher on codeEt, which enables the finish
                // button.
                if (formattedCode.length in 14..16) {
                    if (!isAlphanumeric(formattedCode)) {
                        showToast(R.string.m_devices_error_scan_tips1)
                        return
                    }
                    mDataBind.codeEt.setText(presenter.formatResult(it))
                } else {
                    showToast(R.string.m_devices_error_scan_tips1)
                }
            }
        }
    }

    /**
     * Pattern.matches tests the whole string against ASCII letters and digits only. Because of the
     * +, an empty string fails.
     */
    private fun isAlphanumeric(dn: String): Boolean {
        val pattern="[A-Za-z0-9]+"
        return Pattern.matches(pattern,dn)
    }

    override fun showLoading() {
        // The dialog is built once and reused. Back can cancel it, but a touch outside cannot.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this).setText(resources.getString(BaseR.string.loading)).let {
                it.setCancelable(true)
                it.setCanceledOnTouchOutside(false)
                it
            }
        }
        loadingDialog?.show()
    }

    override fun hideLoading() {
        loadingDialog?.dismiss()
    }

    override fun onDeviceAdded(box: DeviceBoxInfoBean) {
        // Connect state 7 posts SelectBoxEvent with the new box. Any other state posts
        // BoxListCloseEvent. Both paths then close this screen.
        if (presenter.getConnectState() == 7) {
            EventBus.getDefault().post(SelectBoxEvent(true, box))
        } else {
            EventBus.getDefault().post(BoxListCloseEvent())
        }
        finish()
    }

    override fun onDestroy() {
        // Releases the navigator, dismisses any open dialogs and detaches both watchers before the
        // base class tears down.
        boxNetNavigator.release()
        disposer?.dismissAndNotify()
        hideLoading()
        mDataBind.nameEt.removeTextChangedListener(codeWatcher)
        mDataBind.codeEt.removeTextChangedListener(nameWatcher)
        super.onDestroy()
    }


    /**
     * 进入网络设置页面
     */
    override fun showNoPermission(box: DeviceBoxInfoBean) {
        // Hands the box to the navigator, which was created with ADD_CODE as its origin.
        boxNetNavigator.navigate(this, null, box)
    }

    override fun showDeviceInfo(box: DeviceBoxInfoBean) {
        LogUtils.e("Router_net_before_${NewDeviceBoxAddActivity::class.java.simpleName}")
        // Opens network settings with BoxNetworkFragment, passing the box, the ADD_CODE origin and
        // the presenter's connect state, then closes this screen.
        CommonActivity.startFromActivity(
            this,
            R.string.m_devices_title_network_settings,
            BoxNetworkFragment::class.java,
            Bundle().apply {
                putSerializable("boxInfo", box)
                putInt(
                    "pageFrom",
                    BoxNetPageFrom.ADD_CODE.v
                ) // from add box
                putInt("devicePageFrom",presenter.getConnectState())
            }, withBackFinish = true
        )
        finish()
    }

    override fun getViewContext(): Context {
        return this
    }
}
