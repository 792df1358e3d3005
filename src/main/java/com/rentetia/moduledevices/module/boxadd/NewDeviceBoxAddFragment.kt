/*
 * Lets the user add a device box by typing its code and a display name, then hands the pair to the
 * presenter for binding. Two text watchers keep the clear buttons and the submit button in step
 * with the fields, and they cap the name at a weighted length. Submit checks the code locally
 * before calling the presenter. The presenter then reports back through the DeviceAddView
 * callbacks: it can return the box, close the flow, open the no-permission path, or open network
 * settings for the box.
 */
package com.rentetia.moduledevices.module.boxadd

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.rentetia.baselibrary.R as BaseR
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.baselibrary.module.common.CommonActivity
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.events.BoxListCloseEvent
import com.rentetia.moduledevices.events.BoxNetPageFrom
import com.rentetia.moduledevices.events.SelectBoxEvent
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.module.net.BoxNetworkFragment

import java.util.regex.Pattern

import org.greenrobot.eventbus.EventBus
import unnamed.BoxNetNavigator
import unnamed.CustomDialog
import unnamed.DensityUtils
import unnamed.DeviceAddPresenter
import unnamed.DeviceAddView
import unnamed.DeviceNameCallback
import unnamed.FormatUtils
import unnamed.HelpDialog
import unnamed.LoadingDialog
import unnamed.NewDeviceBoxBinding
import unnamed.ToastDialog
import unnamed.ToastUtils
import unnamed.singleClick

/**
 * The presenter must exist before any callback runs, so initPresenter is called from onViewReady
 * before the submit listener is wired.
 */
class NewDeviceBoxAddFragment : BaseFragment(), DeviceAddView {
    companion object {}

    override lateinit var presenter: DeviceNameCallback
    private lateinit var viewBinding: NewDeviceBoxBinding

    private var progressDialog: CustomDialog? = null
    private var loadingDialog: Dialog? = null
    /**
     * This is null when the fragment has no arguments, and 1 when the key is absent.
     * showDeviceInfo turns null into 1 as well.
     */
    val pageFrom by lazy { arguments?.getInt("pageFrom", 1) }
    /**
     * This limit is measured in FormatUtils weighted units with weight 1, not in characters.
     */
    private var maxLength = 20
    private val pageHelper = BoxNetNavigator(BoxNetPageFrom.ADD_CODE)
    private var disposable: ToastDialog? = null
    private var nameTextWatcher: TextWatcher? = null
    private var codeTextWatcher: TextWatcher? = null

    override fun createContentView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?): View {
        viewBinding = NewDeviceBoxBinding.inflate(layoutInflater, viewGroup, false)
        return viewBinding.root
    }

    override fun getLayoutId() = R.layout.m_devices_fragment_new_device_box

    override fun showMessage(item: Any) {
        showToast(item)
    }

    /**
     * getConnectState 为 7 时回传所选盒子，否则关闭盒子列表并结束页面
     *
     * @param box 盒子
     */
    override fun onDeviceAdded(box: DeviceBoxInfoBean) {
        if (presenter.getConnectState() == 7) {
            EventBus.getDefault().post(SelectBoxEvent(true, box))
        } else {
            // The list-close event is posted before the activity finishes, so the box list can
            // react while this screen is still closing.
            EventBus.getDefault().post(BoxListCloseEvent())
            ToastUtils.show(BaseR.string.m_devices_blue_add_title)
            activity?.finish()
        }
    }

    override fun showNoPermission(box: DeviceBoxInfoBean) {
        pageHelper.navigate(requireActivity(), null, box)
    }

    /**
     * The dialog is built on first use and reused after that. Back can cancel it, but a touch
     * outside cannot.
     */
    override fun showLoading() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(requireContext()).setText(resources.getString(BaseR.string.loading)).apply {
                setCancelable(true)
                setCanceledOnTouchOutside(false)
            }
        }
        loadingDialog?.show()
    }

    /**
     * The dialogs are dismissed and both watchers detached before super.onDestroy. This keeps the
     * watchers from firing on the fields while the view is torn down.
     */
    override fun onDestroy() {
        pageHelper.release()
        disposable?.dismissAndNotify()

        hideLoading()
        progressDialog?.dismiss()
        viewBinding.nameEt.removeTextChangedListener(nameTextWatcher)
        viewBinding.codeEt.removeTextChangedListener(codeTextWatcher)
        super.onDestroy()
    }

    override fun hideLoading() {
        loadingDialog?.dismiss()
    }

    override fun getViewContext(): Context = requireContext()

    fun initPresenter() {
        // Inside apply, `this` is the new presenter, so the presenter itself is passed to
        // addLifecycleObserver.
        presenter =
            DeviceAddPresenter(
                this,
                0,
            ).apply {
                addLifecycleObserver(this)
            }
    }

    override fun onViewReady(view: View) {
        initTitleBar()
        // The title bar spans the status bar plus 44dp, converted to pixels.
        getTitleBarHelper()?.setTitleBarHeight(getStatusBarHeight() + DensityUtils.dp2px(44))

        initPresenter()
        // The name starts with the default hint text. Once a code is typed, the submit button
        // becomes enabled without the user entering a name.
        viewBinding.nameEt.setText(BaseR.string.m_devices_blue_add_hint)
        viewBinding.helpTv.singleClick {
            // The help dialog is created once and cannot be cancelled by back or an outside touch.
            // Later taps show the same instance.
            if (progressDialog == null) {
                progressDialog = HelpDialog(requireActivity()).apply {
                    setCancelable(false)
                    setCanceledOnTouchOutside(false)
                }
                progressDialog!!.show()
            } else {
                progressDialog?.show()
            }
        }
        nameTextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                viewBinding.nameClearView.visibility = if (s.toString().trim().isNotEmpty()) View.VISIBLE else View.GONE
                updateSubmitState()
                // 超出最大长度时截断名称
                if (FormatUtils.getWeightedLength(s.toString().trim(), 1) > maxLength) {
                    // setText fires afterTextChanged again. The truncated text is within
                    // maxLength, so that second pass does not truncate and the recursion stops.
                    viewBinding.nameEt.setText(
                        FormatUtils.truncateWeighted(s.toString().trim(), maxLength, 1)
                    )
                    // 防止修该完内容后，光标定位到首位。
                    viewBinding.nameEt.setSelection(viewBinding.nameEt.text.toString().trim().length)
                }
            }
        }
        viewBinding.nameEt.addTextChangedListener(nameTextWatcher)
        codeTextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                // The untrimmed text is tested here, so a code of only spaces shows the clear
                // button. updateSubmitState still keeps submit disabled for it.
                viewBinding.codeClearView.visibility = if (s.isNotEmpty()) View.VISIBLE else View.GONE
                updateSubmitState()
            }
        }
        viewBinding.codeEt.addTextChangedListener(codeTextWatcher)
        viewBinding.nameClearView.setOnClickListener {
            viewBinding.nameEt.setText("")
        }
        viewBinding.codeClearView.setOnClickListener {
            viewBinding.codeEt.setText("")
        }

        // The watchers were attached after the name was prefilled, so this call syncs the button
        // with the starting text.
        updateSubmitState()
        viewBinding.submitTv.singleClick {
            var dis = viewBinding.codeEt.text.toString().trim()
            var dn = viewBinding.nameEt.text.toString().trim()
            // An empty code does nothing and shows no message.
            if (dis.isNotEmpty()) {
                if (dn.isEmpty()) {
                    dn = getString(BaseR.string.m_devices_blue_add_hint)
                }
                // Only lengths 14 to 16 pass. For example, 13 and 17 characters both get the
                // scan-error toast.
                if (dis.length < 14 || dis.length >= 17) {
                    showToast(R.string.m_devices_error_scan_tips1)
                    return@singleClick
                }

                // Pattern.matches needs the whole string to match, so one hyphen or space inside
                // the code fails.
                if (!isValidCode(dis)) {
                    showToast(R.string.m_devices_error_scan_tips1)
                    return@singleClick
                }

                // The result comes back later through onDeviceAdded, showNoPermission or
                // showDeviceInfo.
                presenter.bindDeviceName(dis, dn)
            }
        }
    }

    private fun updateSubmitState() {
        // Both fields are trimmed, so whitespace alone never enables submit.
        viewBinding.submitTv.isEnabled =
            viewBinding.codeEt.text.toString().trim().isNotEmpty() && viewBinding.nameEt.text.toString().trim()
                .isNotEmpty()
    }

    private fun isValidCode(dn: String):Boolean{
        val regex="[A-Za-z0-9]+"
        return Pattern.matches(
            regex, dn
        )
    }

    override fun showDeviceInfo(box: DeviceBoxInfoBean) {
        // 跳转到网络设置页
        LogUtils.e("Router_net_before_" + NewDeviceBoxAddFragment::class.java.simpleName)
        // The box goes over as a Serializable. The presenter's current connect state is also
        // passed, as devicePageFrom.
        CommonActivity.startFromFragment(
            this,
            R.string.m_devices_title_network_settings,
            BoxNetworkFragment::class.java,
            Bundle().apply {
                putSerializable("boxInfo", box)
                putInt("pageFrom", pageFrom ?: 1)
                putInt("devicePageFrom", presenter.getConnectState())
            }
        )
    }
}
