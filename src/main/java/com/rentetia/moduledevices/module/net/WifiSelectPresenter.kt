/*
 * Drives the screen for picking the WiFi network a device should join and entering its password.
 * updateWifiList and selectWifiBySsid choose the selected network, and setSelectedWifi overrides
 * it. Each of these that changes the selection refreshes the name label and calls updateViewState
 * to show or hide the password row. The next button is enabled only for open networks or passwords
 * of at least eight characters. Taps are reported through OnWifiSelectListener, and the caller
 * reads the result with getSelectedWifi and getPassword.
 */
package com.rentetia.moduledevices.module.net

import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.WifiCardInfoBean
import unnamed.AnalyticsParams
import unnamed.BaseCustomDialog
import unnamed.Tracker
import unnamed.WifiSelectBinding
import unnamed.clickWithTrigger

/**
 *
 * 描述：选择要连接的WiFi
 *
 *
 */
class WifiSelectPresenter constructor(private val activity: FragmentActivity) : BaseCustomDialog(activity) {

    /**
     * Lazy, but first read by bindListeners in init, so the layout is inflated during
     * construction.
     */
    val binding by lazy { inflateBinding() }

    private var wifiList = ArrayList<WifiCardInfoBean>()
    private var selectedWifi : WifiCardInfoBean? = null
    private var listener : OnWifiSelectListener? = null

    init {
        initDialog()
        initTitleBar()
        bindListeners()
        this.getTitleBar()?.setTitle(activity.getString(R.string.m_devices_select_device_to_connect))
    }

    private fun inflateBinding() = WifiSelectBinding.inflate(LayoutInflater.from(activity))


    private fun bindListeners(){
        binding.mDevicesTvSwitchWifi.clickWithTrigger {
            listener?.onConfirm(wifiList)
            Tracker.instance.trackFunPrintingClick63(
                AnalyticsParams.build(DistributionMsgActivity.obtainPageSimpleName()),
                "2"
            )
        }

        binding.mDevicesTvNext.clickWithTrigger {
            listener?.onCancel()
            Tracker.instance.trackFunPrintingClick63(
                AnalyticsParams.build(DistributionMsgActivity.obtainPageSimpleName()),
                "3"
            )
        }

        binding.mDevicesIvEye.clickWithTrigger {
            // True when the password is currently shown as plain text, so the tap masks it;
            // otherwise the tap reveals it.
            val isVisible = binding.mDevicesEtPass.transformationMethod == HideReturnsTransformationMethod.getInstance()
            setPasswordVisible(isVisible)
        }

        binding.mDevicesEtPass.addTextChangedListener(object: TextWatcher{
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // A hidden password row means an open network, whose button state updateViewState
                // already set, so typing must not change it.
                if(binding.mDevicesEtPass.visibility != View.VISIBLE) return
                if(s == null) return
                // Example: seven characters leave the button disabled, and the eighth enables it.
                binding.mDevicesTvNext.isEnabled = s.length >= 8
            }

        })

    }

    fun getSelectedWifi(): WifiCardInfoBean? = selectedWifi

    fun updateViewState(){
        // Security is compared ignoring case, so "OPEN" or "none" also count as passwordless; with
        // no selection both comparisons are false and the password row is shown.
        if(selectedWifi?.security.equals("open", true)
            ||
            selectedWifi?.security.equals("NONE", true)){
            binding.mDevicesIvEye.visibility = View.GONE
            binding.mDevicesEtPass.visibility = View.GONE
            binding.mDevicesDivider15.visibility = View.GONE
            //该网络是无需密码
            binding.mDevicesTvNext.isEnabled = true
        }else{
            binding.mDevicesEtPass.visibility = View.VISIBLE
            binding.mDevicesDivider15.visibility = View.VISIBLE
            binding.mDevicesIvEye.visibility = View.VISIBLE
            // Read as (length ?: 0) >= 8, so an empty or null text disables the button.
            binding.mDevicesTvNext.isEnabled = binding.mDevicesEtPass.text?.length?:0 >= 8
        }
    }

    /**
     * true masks the text and shows the closed-eye icon; false reveals it and shows the open-eye
     * icon.
     */
    fun setPasswordVisible(pwd: Boolean){
        if(pwd){
            binding.mDevicesIvEye.setImageResource(com.rentetia.baselibrary.R.mipmap.icon_eye_close)
            binding.mDevicesEtPass.transformationMethod = PasswordTransformationMethod.getInstance()
        }else{
            binding.mDevicesIvEye.setImageResource(com.rentetia.baselibrary.R.mipmap.icon_eye_open)
            binding.mDevicesEtPass.transformationMethod = HideReturnsTransformationMethod.getInstance()
        }
        //移动光标到对应位置
        if(binding.mDevicesEtPass.isFocusable){
            binding.mDevicesEtPass.setSelection(binding.mDevicesEtPass.text?.length?:0)
        }
    }

    override fun onShown() {
        super.onShown()
        Tracker.instance.trackFunPrintingClick63(
            AnalyticsParams.build(DistributionMsgActivity.obtainPageSimpleName()),
            "1"
        )
    }

    fun getPassword() = binding.mDevicesEtPass.text.toString().trim()

    fun updateWifiList(list: ArrayList<WifiCardInfoBean>,  telConnectSsid :String?){
        // The stored list is what the switch button later hands to onConfirm.
        this.wifiList = list

        if(selectedWifi == null){
            //尚未选择时按ssid选择wifi
            selectWifiBySsid(telConnectSsid)
            return
        }
        // Matching is by bssid. If a match is found, the old selected object is kept rather than
        // replaced by the new list's item, and the labels are not refreshed; for example, the same
        // bssid with a new ssid keeps the old name shown.
        val wifiItem = wifiList.firstOrNull { it.bssid == selectedWifi?.bssid }
        if(wifiItem == null){
            //当前选中的wifi不在新列表中，重新选择
            selectWifiBySsid(telConnectSsid)
        }
    }

    fun selectWifiBySsid(telConnectSsid :String?){
        if(telConnectSsid.isNullOrBlank()){
            // A null or blank ssid picks the first network; an empty list leaves the selection
            // null, clears the name label and shows the password row.
            selectedWifi = wifiList.firstOrNull()
        }else{
            selectedWifi = wifiList.firstOrNull { it.ssid == telConnectSsid }
            //如果该wifi未出现在列表中，则再默认选择第一个wifi
            if(selectedWifi == null){
                selectedWifi = wifiList.firstOrNull()
            }
        }
        binding.mDevicesTvWifiName.text = selectedWifi?.ssid
        updateViewState()
    }

    fun setSelectedWifi(wifiChoose: WifiCardInfoBean) {
        selectedWifi = wifiChoose
        binding.mDevicesTvWifiName.text = wifiChoose.ssid
        updateViewState()
    }

    fun setListener(listener : OnWifiSelectListener){
        this.listener = listener
    }

    override fun getContentView(): View {
        return binding.rootView
    }

    /**
     * With no parent, getRootView of a detached view is the view itself, so the binding's root is
     * what gets added.
     */
    fun attachTo(viewGroup: ViewGroup){
        if(binding.rootView.parent != null){
            binding.rootView.isVisible = true
        }else viewGroup.addView(binding.rootView.rootView)
    }

    interface OnWifiSelectListener {
        fun onConfirm(list: ArrayList<WifiCardInfoBean>)
        fun onCancel()
    }


}
