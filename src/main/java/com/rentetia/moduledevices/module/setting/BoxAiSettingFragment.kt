/*
 * Shows the AI detection setting page, bound to DeviceAiTestViewModel through data binding.
 * onLazyLoad reads the device from the arguments and registers the observers. Only then does it
 * ask the view model to refresh the status, so values emitted by that refresh are observed. Each
 * refreshTrigger emission starts an AI test for the same stored device, toast messages are shown,
 * and the loading flag drives a reused loading dialog.
 */
package com.rentetia.moduledevices.module.setting

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import unnamed.DeviceAiTestViewModel
import unnamed.LoadingDialog
import unnamed.MDevicesSettingAiBinding

/**
 * AI检测设置页
 */
class BoxAiSettingFragment: BaseFragment() {

    private val viewModel by lazy {
        ViewModelProvider(this).get(DeviceAiTestViewModel::class.java)
    }
    private val binding by lazy {
        MDevicesSettingAiBinding.inflate(layoutInflater)
    }

    private var loadingDialog: LoadingDialog? = null

    /**
     * Set in onLazyLoad and reused by every AI test that refreshTrigger starts; null when the
     * argument is absent or is not a DeviceBoxInfoBean.
     */
    private var deviceInfo: DeviceBoxInfoBean? = null

    override fun getLayoutId(): Int = R.layout.m_devices_setting_ai

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        titleBarHost?.titleBar?.setLineVisible(true)
        binding.viewModel = viewModel
        // Lets data binding expressions observe the view model's LiveData and update the layout.
        binding.setLifecycleOwner(this)
    }

    override fun onLazyLoad() {
        deviceInfo = arguments?.getSerializable("data") as? DeviceBoxInfoBean
        observeVM()
        viewModel.refreshStatus(deviceInfo)
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        return binding.root
    }

    private fun observeVM() {
        viewModel.apply {
            toast.observe(viewLifecycleOwner) {
                showToast(it)
            }

            refreshTrigger.observe(viewLifecycleOwner) {
                viewModel.startAiTest(deviceInfo)
            }

            loading.observe(viewLifecycleOwner) {
                if (it) {
                    showLoading()
                } else {
                    dismissLoading()
                }
            }
        }

    }

    private fun showLoading() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(requireContext(), delayMillis = 0L)
        }
        loadingDialog?.show()
    }

    private fun dismissLoading() {
        loadingDialog?.dismiss()
    }

    /**
     * Closes the loading dialog before the fragment is destroyed, in case loading was still true.
     */
    override fun onDestroy() {
        dismissLoading()
        super.onDestroy()
    }
}
