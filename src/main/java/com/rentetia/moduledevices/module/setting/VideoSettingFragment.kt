/*
 * Runs a video settings screen: a data-bound layout is driven by a view model, whose state becomes
 * toasts and a loading dialog. A serialized device bean from the arguments goes to the view model
 * in onLazyLoad, and each device info it emits is set as the activity's OK result. Polling runs
 * only between onResume and onPause.
 */
package com.rentetia.moduledevices.module.setting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import unnamed.LoadingDialog
import unnamed.MDevicesSettingVideoBinding
import unnamed.VideoSettingViewModel

internal class VideoSettingFragment : BaseFragment() {

    /**
     * Lazily inflated once, so each call to createContentView returns the same root view.
     */
    private val binding by lazy { createBinding() }

    /**
     * Created on first show, reused after that, and dismissed in onDestroy.
     */
    private var loadingDialog: LoadingDialog? = null

    private val viewModel by viewModels<VideoSettingViewModel>()

    private fun createBinding(): MDevicesSettingVideoBinding {
        return MDevicesSettingVideoBinding.inflate(layoutInflater)
    }

    /**
     * 观察viewModel数据的变化
     */
    private fun observeViewModel() {
        viewModel.error.observe(this, ::handleState)
        viewModel.loading.observe(this) { handleLoading(it) }
        // Each emission replaces the result the activity will return when it finishes.
        viewModel.deviceInfoLive.observe(this, ::returnResult)
    }

    /**
     * 绑定ViewModel
     */
    private fun bindViewModel() {
        binding.setViewModel(viewModel)
    }

    private fun handleState(state: Any?) {
        showToast(state)
    }

    private fun handleLoading(loading: Boolean) {
        if (loading) {
            showLoadingDialog()
        } else {
            dismissLoadingDialog()
        }
    }

    private fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
    }

    private fun showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(requireContext(), delayMillis = 0)
        }
        loadingDialog?.show()
    }

    /**
     * 将设备信息作为结果返回
     */
    private fun returnResult(boxData: DeviceBoxInfoBean) {
        val intent = Intent()
        // Uses the same "data" key that onLazyLoad reads from the arguments.
        intent.putExtra("data", boxData)
        // If the fragment is detached, activity is null and the result is dropped.
        activity?.setResult(Activity.RESULT_OK, intent)
    }

    override fun getLayoutId(): Int {
        return R.layout.m_devices_setting_video
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered once: createContentView runs again whenever the view is inflated anew.
        observeViewModel()
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        bindViewModel()
        return binding.root
    }

    override fun onLazyLoad() {
        val deviceInfo: DeviceBoxInfoBean? =
            arguments?.getSerializable("data") as? DeviceBoxInfoBean
        viewModel.updateDeviceInfo(deviceInfo)
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        // The title is set only when the host returns a title bar.
        host?.findTitleBar()?.let { titleBar ->
            titleBar.setTitle(R.string.m_devices_video_setting)
            titleBar.setLineVisible(true)
        }
    }

    override fun onDestroy() {
        dismissLoadingDialog()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Paired with onResume, so polling stops whenever the fragment leaves the resumed state.
        viewModel.stopPolling()
    }

    override fun onResume() {
        super.onResume()
        viewModel.startPolling()
    }
}
