/*
 * Runs a step-by-step set-up guide for one device, showing one DistributionMsgFragment per step
 * and then handing off to the screen that puts the device on the network. The device comes from
 * the intent, either as JSON or serialized, or it is fetched by name through the repository before
 * any view is built. Shared `step` and `stepCount` drive everything: the bottom button increments
 * `step` and pushes a new fragment, back presses pop it and decrement `step`, and `updateStepUi`
 * redraws titles and button text from both. EventBus events close the screen; registration happens
 * in initView and is undone in onDestroy along with the repository's disposables.
 */
package com.rentetia.moduledevices.module.net

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.rentetia.baselibrary.base.BaseConfigActivity
import com.rentetia.baselibrary.events.LaserDeviceEvent
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.events.BoxListCloseEvent
import com.rentetia.moduledevices.events.BoxWifiEvent
import com.rentetia.moduledevices.model.bean.DeviceBoxType
import com.didi.drouter.annotation.Router
import com.google.gson.Gson
import kotlin.LazyThreadSafetyMode
import org.greenrobot.eventbus.ThreadMode
import unnamed.AnalyticsParams
import unnamed.DeviceListRepository
import unnamed.DistributionMsgBinding
import unnamed.ResultCallback2
import unnamed.Tracker
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import unnamed.singleClick

/**
 *  添加设备
 */
@Router(path = "/devices/distributionMsg")
class DistributionMsgActivity : BaseConfigActivity() {

    /**
     * Zero-based index of the step being shown, kept equal to the back-stack depth minus one by
     * showStepFragment and onBackPressed.
     */
    private var step = 0
    /**
     * Total number of guide steps; initViews sets it from the device's item count.
     */
    private var stepCount = 1
    private var device: Devices? = null
    lateinit var mDataBind: DistributionMsgBinding
    val presenter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { DeviceListRepository() }
    /**
     * Defaults to 1 when absent and is only passed on to the next activity.
     */
    private val pageFrom by lazy { intent.getIntExtra("pageFrom", 1) }

    override fun setupContentView() {
        mDataBind = DistributionMsgBinding.inflate(layoutInflater)
        setContentView(mDataBind.root)
    }

    override fun getLayoutId(): Int = 0
    
    override fun initView() {
       if (!EventBus.getDefault().isRegistered(this)) {
           EventBus.getDefault().register(this)
       }
        // The by-name path is asynchronous: initViews runs only after a non-null result arrives,
        // so until then no toolbar or fragment is shown.
        if (intent.hasExtra("deviceName")) {
            val name = intent.getStringExtra("deviceName")
            loadDeviceByName(name)
        } else {
            device = if (intent.hasExtra("dataStr")) {
                val dataStr = intent.getStringExtra("dataStr")
                Gson().fromJson(dataStr, Devices::class.java)
            } else {
                intent.getSerializableExtra("data") as? Devices
            }
            initViews()
        }
    }

    private fun getDeviceType(): Int {
        // Falls back to the companion's `lastDevice`, which is shared by every instance, and then
        // to the box type.
        return device?.type ?: lastDevice?.type ?: DeviceBoxType.BOX.v
    }

    private fun initToolbar() {
        initTitleBar()
        this.getTitleBar()?.apply {
            leftBackIcon.setImageResource(com.rentetia.ui.R.mipmap.ic_back_btn)
            leftBackIcon.singleClick {
                onBackPressed()
            }
            title = resources.getString(R.string.m_devices_text_setting, device?.name)
            setLineVisible(true)
        }
    }


    override fun onBackPressed() {
        trackStep("1")
        // Every step fragment, including the first, is added to the back stack, so at step 0 there
        // is exactly one entry; popping it would leave an empty frame, so the activity closes
        // instead.
        if (supportFragmentManager.backStackEntryCount > 1) {
            supportFragmentManager.popBackStackImmediate()
            step--
            updateStepUi()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        presenter.clearDisposables()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BoxWifiEvent) {
        if (event.isSuccess) {
            finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("UNUSED_PARAMETER")
    fun onMessageEvent(event: LaserDeviceEvent) {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("UNUSED_PARAMETER")
    fun onMessageEvent(event: BoxListCloseEvent) {
        finish()
    }

    private fun isSonicDevice(): Boolean {
        return getDeviceType() == DeviceBoxType.SONIC.v
    }

    fun showStepFragment() {
        updateStepUi()
        val fragment = DistributionMsgFragment().apply {
            arguments = Bundle().apply {
                putSerializable("data", device)
                putInt("step", step)
            }
        }
        // Replace plus addToBackStack lets a pop restore the previous step's fragment, which
        // onBackPressed relies on.
        supportFragmentManager.beginTransaction()
            .replace(mDataBind.frameLayout.id, fragment)
            .addToBackStack(null)
            .commit()
    }

    fun initViews() {
        initToolbar()
        // A missing list gives 1 step, but an empty list gives 0, in which case step 0 is already
        // past the last index and the first tap leaves the guide.
        stepCount = device?.deviceItems?.size ?: 1
        showStepFragment()
        // Sonic devices start enabled without the checkbox, but after any checkbox change the
        // button follows only the checkbox.
        mDataBind.titleText.isEnabled = mDataBind.mDevicesCheckbox.isChecked || isSonicDevice()
        mDataBind.mDevicesCheckbox.setOnCheckedChangeListener { _, isChecked ->
            mDataBind.titleText.isEnabled = isChecked
        }

        mDataBind.titleText.singleClick {
            trackStep("2")
            // Example: with 3 steps `allEnable` is 2, so taps at steps 0 and 1 advance, and the
            // tap at step 2 leaves the guide.
            val allEnable = stepCount - 1
            if (step in 0 until allEnable) {
                step++
                showStepFragment()
            } else {
                if (getDeviceType() == DeviceBoxType.LASER.v) {
                    val intent = Intent()
                    intent.setClass(this, LaserNetActivity::class.java)
                    intent.putExtra("data", device)
                    intent.putExtra("pageFrom", pageFrom)
                    startActivity(intent)
                } else if (isSonicDevice()) {
                    // This activity subscribes to BoxListCloseEvent too, so posting it also
                    // finishes this screen.
                    EventBus.getDefault().post(BoxListCloseEvent())
                    onBackPressed()
                }  else {
                    // Devices whose method list contains 3 go to the D3 bind flow; all others go
                    // to DistributionNetActivity.
                    if (device?.deviceMethod?.contains(3) == true) {
                        val intent = Intent()
                        intent.setClass(this, SermoonD3BindActivity::class.java)
                        intent.putExtra("data", device)
                        intent.putExtra("pageFrom", pageFrom)
                        startActivity(intent)
                    } else {
                        val intent = Intent()
                        intent.setClass(this, DistributionNetActivity::class.java)
                        intent.putExtra("data", device)
                        intent.putExtra("pageFrom", pageFrom)
                        startActivity(intent)
                    }
                }
                LogUtils.e("Device_add_box_type_${getDeviceType()}")
            }
        }
        LogUtils.e("Device_add_box")
    }

    fun isLastStep(): Boolean {
        // False at every step when `stepCount` is 0, since `step` never goes below 0.
        return step == stepCount - 1
    }

    fun trackStep(types: String) {
        // Device type 4 reports each of the first guide steps separately
        if (getDeviceType() == 4) {
            // Type 4 steps above 2 report nothing, and type 4 never reaches the generic tracker
            // below.
            when (step) {
                0 -> Tracker.instance.trackHalotClick1(device?.name ?: "", types)
                1 -> Tracker.instance.trackHalotClick2(device?.name ?: "", types)
                2 -> Tracker.instance.trackHalotClick3(device?.name ?: "", types)
            }
            return
        }
        // Every other device type reports the action through one event carrying the device's
        // analytics parameters.
        Tracker.instance.trackFunPrintingClick4(AnalyticsParams.fromDevice(device), types)
    }

    fun updateStepUi() {
        when (step) {
            0 -> {
                mDataBind.mDevicesCheckbox.visibility = View.VISIBLE
                this.getTitleBar()?.setTitle(resources.getString(R.string.m_devices_text_setting, device?.name))
                mDataBind.titleText.text = getString(com.rentetia.baselibrary.R.string.text_next_guide_step)
            }
            1 -> {
                mDataBind.mDevicesCheckbox.visibility = View.GONE
                this.getTitleBar()?.setTitle(getString(com.rentetia.baselibrary.R.string.text_setp_1))
            }
            2 -> {
                mDataBind.mDevicesCheckbox.visibility = View.GONE
                this.getTitleBar()?.setTitle(getString(com.rentetia.baselibrary.R.string.m_devices_wifi_setting_step_2))
            }
            3 -> {
                mDataBind.mDevicesCheckbox.visibility = View.GONE
                this.getTitleBar()?.setTitle(getString(R.string.m_devices_wifi_setting_step_3))
            }
            4 -> {
                mDataBind.mDevicesCheckbox.visibility = View.GONE
                this.getTitleBar()?.setTitle(getString(R.string.m_devices_wifi_setting_step_4))
            }
            else -> {
                mDataBind.mDevicesCheckbox.visibility = View.GONE
                this.getTitleBar()?.setTitle("")
            }
        }
        // Resets the button text for every step so the last-step branch below is the only place it
        // differs.
        mDataBind.titleText.text = getString(com.rentetia.baselibrary.R.string.text_next_guide_step)
        if (isLastStep()) {
          // Sonic devices have nothing further to configure, so their last step offers a way back
          // and hides the checkbox.
          if (isSonicDevice()) {
              mDataBind.titleText.text = getString(com.rentetia.baselibrary.R.string.button_back)
              mDataBind.mDevicesCheckbox.visibility = View.GONE
          } else  {
              // With a single-step guide the last step is step 0, which keeps the "next" text
              // rather than the scan text.
              if (step != 0) {
                  mDataBind.titleText.text = if (getDeviceType() == DeviceBoxType.LASER.v) {
                      getString(com.rentetia.baselibrary.R.string.text_next_guide_step)
                  } else {
                      getString(R.string.m_devices_text_scan_qrcode_2)
                  }
              }
          }
        }
        LogUtils.e("Device_add_box_${step}")
    }

    private fun loadDeviceByName(name: String?) {
        // A null name leaves the screen without a device and without views.
        if (name == null) return
        presenter.addDevice(name, object : ResultCallback2<Devices> {
            override fun onSuccess(result: Devices?) {
                if (result != null) {
                    // Stored in the companion so `getDeviceType` and `getTrackInfo` can use it
                    // even when this instance's device is null.
                    lastDevice = result
                    device = result
                    initViews()
                }
            }
            // Failures are ignored, so the screen stays without a guide.
            override fun onError(code: Int, message: String?, exception: Throwable?) {
            }
        })
    }

    companion object {
        /**
         * Set only by a successful by-name load; it outlives this activity and is read by later
         * instances.
         */
        var lastDevice: Devices? = null

        /**
         * Returned as the page name reported to analytics.
         */
        const val TAG = "DistributionMsgActivity"

        /** The page name that the set-up steps report to analytics. */
        fun obtainPageSimpleName(): String = TAG

        /** The device being set up, as the set-up steps report it to analytics. */
        fun getTrackInfo(): String = AnalyticsParams.fromDevice(lastDevice)
    }
}
