/*
 * Shows the device settings screen by placing a DeviceSettingFragment in fl_container, choosing
 * its data from the launching intent. When a deviceName extra is present, the box info is fetched
 * through DeviceBoxRepository in a lifecycle coroutine. Otherwise a laserDevice or boxInfo extra
 * is used directly. Before the fragment is built, box info lacking features is swapped for a
 * matching entry from BoxListDataController's device list. The Launcher companion builds the
 * intents for both paths, and CoroutineErrorHandler logs a failed fetch and closes the activity.
 */
package com.rentetia.moduledevices.module.setting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.rentetia.baselibrary.R as BaseR
import com.rentetia.baselibrary.base.BaseActivity
import com.rentetia.libdb.bean.LaserDeviceEntity
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.module.boxlist.BoxListDataController
import com.didi.drouter.annotation.Router
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import unnamed.DeviceBoxRepository
import unnamed.MDevicesActivitySettingBinding

/**
 * 设置界面 - 允许用户管理设备相关设置
 * Setting UI - Allow users to manage device-related settings
 *
 */
@Router(path = "/device/setting")
class DeviceSettingActivity : BaseActivity() {

    override fun setupContentView() {
        setContentView(binding.root)
    }

    override fun getLayoutId(): Int {
        return R.layout.m_devices_activity_setting
    }

    /**
     * Inflated once, on first access, with this activity's LayoutInflater; setupContentView uses
     * its root as the content view.
     */
    private val binding: MDevicesActivitySettingBinding by lazy {
        MDevicesActivitySettingBinding.inflate(
            LayoutInflater.from(
                this,
            ),
        )
    }

    override fun initView() {
        initTitleBar()
        titleBar?.apply {
            setTitle(BaseR.string.setting_text)
            setLineVisible(true)
        }

        val deviceName: String? = intent.getStringExtra("deviceName")
        val status: Boolean = intent.getBooleanExtra("status", false)
        // Any exception thrown inside the launched fetch reaches this handler, which logs it and
        // finishes the activity instead of showing an empty screen.
        val handler = CoroutineErrorHandler(CoroutineExceptionHandler, this)
        if (!deviceName.isNullOrEmpty()) {
            // 单独逻辑：通过设备名获取盒子信息
            lifecycleScope.launch(handler) {
                val baseResponse = DeviceBoxRepository().getDeviceBoxInfo(deviceName)
                // Only code 0 with a non-null result opens the fragment; for example, code 0 with
                // a null result still closes the activity.
                if (baseResponse.code == 0 && baseResponse.result != null) {
                    showSettingFragment(baseResponse.result, null, status)
                } else {
                    finish()
                }
            }
        } else {
            // 传统逻辑：直接从intent获取数据
            val laserDevice = intent.getSerializableExtra("laserDevice") as? LaserDeviceEntity
            // A laserDevice extra takes precedence, and the box info is then passed as null.
            if (laserDevice != null) {
                showSettingFragment(null, laserDevice, status)
            } else {
                // If boxInfo is missing or of another type, the safe cast yields null and the
                // fragment still opens with no box info.
                showSettingFragment(
                    intent.getSerializableExtra("boxInfo") as? DeviceBoxInfoBean,
                    null,
                    status,
                )
            }
        }
    }

    /**
     * 显示设置Fragment
     * Show setting fragment
     */
    private fun showSettingFragment(deviceInfo: DeviceBoxInfoBean?, laserDevice: LaserDeviceEntity?, status: Boolean?) {

        var finalDeviceInfo = deviceInfo
        // This covers a null deviceInfo, a null extra or missing features; with a null deviceInfo
        // the lookup name becomes the empty string.
        if (deviceInfo?.extra?.getNormalIotInfo()?.features == null) {
            val deviceName = deviceInfo?.deviceName.orEmpty()
            val fullInfo = findDeviceByName(deviceName)

            // 如果找到了完整数据且包含features，就使用它
            if (fullInfo != null && fullInfo.extra.getNormalIotInfo().features != null) {
                finalDeviceInfo = fullInfo
            }
        }
        val transaction = supportFragmentManager.beginTransaction()
        val fragment = DeviceSettingFragment.newInstance(finalDeviceInfo, laserDevice, status)
        // Using replace means a second call swaps out the fragment already in fl_container rather
        // than stacking another one.
        transaction.replace(R.id.fl_container, fragment, "normal")
        transaction.commit()
    }

    /**
     * 从设备列表中按设备名查找盒子信息
     */
    fun findDeviceByName(deviceName: String): DeviceBoxInfoBean? {
        // Returns the first device whose name matches exactly, or null when none does.
        return BoxListDataController.getInstance().devices.find { it.deviceName == deviceName }
    }

    companion object Launcher {

        /**
         * 构建 Intent
         */
        fun createIntent(info: DeviceBoxInfoBean, status: Boolean): Intent {
            return Intent().apply {
                putExtra("boxInfo", info)
                putExtra("status", status)
            }
        }

        /**
         * 启动设置 Activity
         */
        fun startSettingActivity(
            context: Any,
            info: DeviceBoxInfoBean,
            requestCode: Int?,
            status: Boolean,
        ) {
            val intent = createIntent(info, status)
            // Activity is tested before Context because every Activity is a Context. A plain
            // Context ignores requestCode, and any other type starts nothing.
            when (context) {
                is Fragment -> {
                    intent.setClass(context.requireContext(), DeviceSettingActivity::class.java)
                    if (requestCode == null) {
                        context.startActivity(intent)
                    } else {
                        context.startActivityForResult(intent, requestCode)
                    }
                }

                is Activity -> {
                    intent.setClass(context, DeviceSettingActivity::class.java)
                    if (requestCode == null) {
                        context.startActivity(intent)
                    } else {
                        context.startActivityForResult(intent, requestCode)
                    }
                }

                is Context -> {
                    intent.setClass(context, DeviceSettingActivity::class.java)
                    context.startActivity(intent)
                }
            }
        }

        /**
         * 根据设备名启动设置 Activity
         */
        fun startSettingActivityByName(
            context: Any,
            deviceName: String,
            requestCode: Int?,
            status: Boolean,
        ) {
            // Only deviceName and status are put in the intent, so initView takes the repository
            // path and fetches the box info itself.
            when (context) {
                is Fragment -> {
                    val intent = Intent(context.context, DeviceSettingActivity::class.java)
                    intent.putExtra("deviceName", deviceName)
                    intent.putExtra("status", status)
                    if (requestCode == null) {
                        context.startActivity(intent)
                    } else {
                        context.startActivityForResult(intent, requestCode)
                    }
                }

                is Activity -> {
                    val intent = Intent(context, DeviceSettingActivity::class.java)
                    intent.putExtra("deviceName", deviceName)
                    intent.putExtra("status", status)
                    if (requestCode == null) {
                        context.startActivity(intent)
                    } else {
                        context.startActivityForResult(intent, requestCode)
                    }
                }

                is Context -> {
                    val intent = Intent(context, DeviceSettingActivity::class.java)
                    intent.putExtra("deviceName", deviceName)
                    intent.putExtra("status", status)
                    context.startActivity(intent)
                }
            }
        }
    }

    /**
     * Passing the handler's Key makes this element act as the coroutine's exception handler within
     * its context.
     */
    private class CoroutineErrorHandler(
        key: CoroutineExceptionHandler.Key,
        private val activity: DeviceSettingActivity,
    ) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // A null message is logged as an empty string.
            LogUtils.d("Setting", RetrofitThrowable.transferThrowable(exception).message ?: "")
            activity.finish()
        }
    }
}
