/*
 * A settings screen toggles two device properties, nozzle-move snapshot and time-lapse video, each
 * sent as 0 or 1. A tap flips the toggle at once and sends the new value through the repository.
 * The command coroutine then polls the shared deviceBox until it reports that value or 15 seconds
 * pass. While the fragment is resumed, a separate loop fetches real-time properties every 3
 * seconds, writes them into deviceBox and refreshes the toggles. On failure the toggles are
 * restored from deviceBox and a toast is shown.
 */
package com.rentetia.moduledevices.module.setting

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxType
import com.rentetia.moduledevices.model.bean.IotCommonPropertyInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AwaitHelper
import unnamed.clickWithTrigger
import unnamed.IotDevicesRepository2
import unnamed.LoadingDialog
import unnamed.MDevicesSettingDelayVideoBinding
import unnamed.ToastUtils

/**
 * 延时拍摄
 */
internal class DelayVideoSettingFragment : BaseFragment() {

    private var loadingDialog: LoadingDialog? = null

    var deviceBox: DeviceBoxInfoBean? = null
    /**
     * Loop condition of the heartbeat; cleared in stopSending alongside cancelling the job.
     */
    private var isSending = false
    private var sendJob: Job? = null

    private val binding: MDevicesSettingDelayVideoBinding by lazy {
        MDevicesSettingDelayVideoBinding.inflate(layoutInflater)
    }

    private val deviceController: IotDevicesRepository2 by lazy {
        IotDevicesRepository2()
    }

    override fun getLayoutId() = com.rentetia.moduledevices.R.layout.m_devices_setting_delay_video

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        titleBarHost?.titleBar?.setLineVisible(true)

        binding.nozzleMoveSnapshotIv.clickWithTrigger {
           onNozzleMoveClicked(it)
        }
        binding.videoElapseIv.clickWithTrigger {
            onVideoElapseClicked(it)
        }
    }

    private fun onNozzleMoveClicked(view: ImageView) {
        // Example: a selected toggle sends 0 and is deselected, otherwise it sends 1; the view
        // changes before the device confirms.
        val nozzleMove = if (binding.nozzleMoveSnapshotIv.isSelected) 0 else 1
        binding.nozzleMoveSnapshotIv.isSelected = nozzleMove == 1
        val map = hashMapOf<String, Any>(
            "nozzleMoveSnapshot" to nozzleMove
        )
        sendCommand(map) { box ->
            isNozzleMoveSnapshotMatch(nozzleMove, box)
        }
    }

    /**
     * A null box, extra or property gives null, which never equals value, so the caller keeps
     * polling.
     */
    private fun isNozzleMoveSnapshotMatch(value: Int, box: DeviceBoxInfoBean?): Boolean {
        return box?.extra?.getCommonProperty()?.nozzleMoveSnapshot == value
    }

    private fun onVideoElapseClicked(view: ImageView) {
        val videoElapse = if (binding.videoElapseIv.isSelected) 0 else 1
        // Goes through setVideoElapseSelected so the dependent group's visibility follows the
        // toggle.
        setVideoElapseSelected(videoElapse == 1)
        val map = hashMapOf<String, Any>(
            "videoElapse" to videoElapse
        )
        sendCommand(map) { box ->
            isVideoElapseMatch(videoElapse, box)
        }
    }

    private fun isVideoElapseMatch(value: Int, box: DeviceBoxInfoBean?): Boolean {
        return box?.extra?.getCommonProperty()?.videoElapse == value
    }

    //激活循环发送心跳
    private fun startSending() {
        // With no deviceBox yet, no loop is started.
        val box = deviceBox ?: return
        isSending = true
        sendJob = lifecycleScope.launch(Dispatchers.IO) {
            while (isSending) {
                // Fetch failures are swallowed so the loop keeps running; once the job is
                // cancelled, the following delay throws and ends it.
                kotlin.runCatching {
                    AwaitHelper.await(deviceController.getRealTimeCommonInfo(box))?.also {
                        withContext(Dispatchers.Main) {
                            deviceBox?.extra?.getCommonProperty()?.nozzleMoveSnapshot = it.nozzleMoveSnapshot
                            deviceBox?.extra?.getCommonProperty()?.videoElapse = it.videoElapse
                            // sendCommand disables nozzleMoveSnapshotIv while a command is
                            // pending, so the heartbeat does not overwrite the optimistic toggle
                            // state then.
                            if (binding.nozzleMoveSnapshotIv.isEnabled && binding.videoElapseIv.isEnabled) {
                                updateUi(it)
                            }
                        }
                    }
                }
                delay(3000L)
            }
        }
    }

    //暂停发送心跳
    private fun stopSending() {
        isSending = false
        sendJob?.cancel()
    }

    private fun setVideoElapseSelected(select: Boolean) {
        binding.videoElapseIv.isSelected = select
        binding.videoElapseGroup.visibility = if (select) {
            // An LCD box never shows the group, even when time-lapse is on.
            if (deviceBox?.type != DeviceBoxType.LCD_BOX.v) View.VISIBLE else View.GONE
        } else {
            View.GONE
        }
    }

    override fun onLazyLoad() {
        // deviceBox comes only from the "data" argument; if it is missing or of another type,
        // every send and heartbeat returns early.
        deviceBox = arguments?.getSerializable("data") as? DeviceBoxInfoBean
        updateUi(deviceBox?.extra?.getCommonProperty())
    }

    private fun showLoading() {
        if (loadingDialog == null) {
            // Created once and reused for every later command.
            loadingDialog = LoadingDialog(requireContext(), delayMillis = 0L)
        }
        loadingDialog?.show()
    }

    override fun onDestroy() {
        // Closes any open loading dialog before the fragment goes away.
        dismissLoading()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        stopSending()
    }

    override fun onResume() {
        super.onResume()
        startSending()
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?) = binding.root

    private fun sendCommand(map: HashMap<String, Any>, check: (DeviceBoxInfoBean?) -> Boolean) {
        // Without a deviceBox nothing is sent, no view is disabled and no loading is shown.
        val box = deviceBox ?: return
        binding.nozzleMoveSnapshotIv.isEnabled = false
        showLoading()
        lifecycleScope.launch(Dispatchers.IO) {
            var error = ""
            val exception = kotlin.runCatching {
                // Sends a copy, so the caller's map is not handed to the repository.
                val response = deviceController.setDeviceParams(box, HashMap(map))
                LogUtils.e("DelayVideoSettingFragment 发送指令$map   返回: code:${response?.code} msg:${response?.msg}")
                if (response?.code == 0) {
                    //轮询设备状态，直到生效或超过15秒
                    val startTime = System.currentTimeMillis()
                    var currentTime = startTime
                    var isSuccess = false
                    // Polls about once per second; since currentTime is read before each delay,
                    // roughly 16 checks happen before the 15000 ms limit, fewer if the scope is
                    // cancelled.
                    while (isActive && currentTime - startTime <= 15000 && !isSuccess) {
                        isSuccess = check(deviceBox)
                        currentTime = System.currentTimeMillis()
                        delay(1000L)
                    }
                    if (!isSuccess) {
                        LogUtils.e("DelayVideoSettingFragment 发送指令$map   timeout")
                        error = getString(R.string.text_fail)
                    }
                } else {
                    // A null or blank server message falls back to the generic failure text.
                    error = response?.msg.takeUnless {
                        it.isNullOrBlank()
                    } ?: getString(R.string.text_fail)
                }
            }.exceptionOrNull()
            if (exception != null) {
                LogUtils.e("DelayVideoSettingFragment 发送指令:$map   异常:${exception.message} isActive:$isActive")
                // A cancelled scope, such as a destroyed fragment, returns without touching views
                // or showing a toast.
                if (!isActive) {
                    return@launch
                }
                error = getString(R.string.text_fail)
            }
            withContext(Dispatchers.Main) {
                binding.nozzleMoveSnapshotIv.isEnabled = true
                if (error.isNotBlank()) {
                    // Reverts the toggles to the last values held in deviceBox, undoing the
                    // optimistic change.
                    updateUi(deviceBox?.extra?.getCommonProperty())
                    ToastUtils.show(error)
                }
                // Runs on success and failure alike, so the dialog closes whenever the command
                // finishes normally.
                dismissLoading()
            }
        }
    }

    /**
     * A null property info leaves the toggles as they are.
     */
    private fun updateUi(boxInfo: IotCommonPropertyInfo?) {
        boxInfo?.also {
            setVideoElapseSelected(it.videoElapse == 1)
            binding.nozzleMoveSnapshotIv.isSelected = it.nozzleMoveSnapshot == 1
        }
    }

    private fun dismissLoading() {
        loadingDialog?.dismiss()
    }
}
