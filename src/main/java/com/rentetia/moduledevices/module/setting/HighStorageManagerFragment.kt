/*
 * Shows a device's storage management screen, with a layout bound to a fragment-scoped view model
 * and three actions: open local storage, open video management, and clear the log after
 * confirmation. Both activities start through one result launcher, and any return from them makes
 * the view model refresh its info. The view model's result, loading and error streams drive the
 * content area, an error page with retry, a loading dialog and toasts. Dialogs are built on first
 * use, reused, and dismissed when the view is destroyed.
 */
package com.rentetia.moduledevices.module.setting

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.baselibrary.R as BaseR
import com.rentetia.moduledevices.R
import com.rentetia.ui.R as UiR
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.module.local.DeviceLocalStorageActivity
import com.rentetia.moduledevices.module.local.DevicesLocalFileForm
import com.rentetia.moduledevices.module.video.HighLocalVideoManagerActivity
import com.rentetia.moduledevices.utils.VideoEnumTab
import unnamed.HighStorageManagerBinding
import unnamed.HighStorageManagerViewModel
import unnamed.LoadingDialog
import unnamed.MessageDialog2
import unnamed.setOnClickWithDelay
import unnamed.ToolbarHost

class HighStorageManagerFragment : BaseFragment() {

    companion object {
        /**
         * 设备数据
         */
        private const val KEY_DATA = "data"
    }

    /**
     * Created on first access and kept for the fragment's lifetime, so createContentView returns
     * the same root each time it runs.
     */
    val binding by lazy {
        HighStorageManagerBinding.inflate(LayoutInflater.from(requireContext()))
    }

    private val viewModel by lazy {
        this.viewModels<HighStorageManagerViewModel>().value
    }

    private var loadingDialog: LoadingDialog? = null

    private var confirmDialog: MessageDialog2? = null

    /**
     * Registered as a field initializer, before the fragment is created, as the Activity Result
     * API requires; the result code and data are ignored.
     */
    private var launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        viewModel.refreshInfo()
    }

    override fun onLazyLoad() {
        // A missing argument or one of another type makes the as? cast yield null, so deviceInfo
        // becomes null.
        val info = (arguments?.getSerializable(KEY_DATA)) as? DeviceBoxInfoBean
        viewModel.deviceInfo = info
    }

    override fun onViewReady(view: View) {
        ((activity as? ToolbarHost)?.findTitleBar())?.setTitle(R.string.m_devices_storage_manager)
    }

    override fun getLayoutId(): Int {
        return R.layout.m_devices_fragment_high_storage_manager
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        // Observers and listeners are attached before the root is returned, so the first emissions
        // already update this binding. Observers follow the fragment, so onCreate attaches them once.
        bindListeners()
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeViewModel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Hides both dialogs with the view; the dialog objects are kept and shown again on later
        // calls.
        confirmDialog?.dismiss()
        hideLoading()
    }

    private fun bindListeners() {
        // Lets LiveData used in the layout's expressions update the views; setHighSpaceInfo passes
        // the view model as the layout variable.
        binding.lifecycleOwner = this
        binding.setHighSpaceInfo(viewModel)
        binding.spaceManagerItem.itemTv.setOnClickWithDelay {
            openSpaceManager()
        }
        binding.videoManagerItem.itemTv.setOnClickWithDelay { openVideoManager() }
        binding.logCleanItem.itemTv.setOnClickWithDelay {
            showConfirmDialog(getString(R.string.m_devices_clean_local_log)) {
                viewModel.clearLog()
            }
        }
    }

    private fun openSpaceManager() {
        val intent = Intent(requireContext(), DeviceLocalStorageActivity::class.java)
        // deviceInfo may be null here if no argument was supplied.
        intent.putExtra("type", DevicesLocalFileForm.SPACE_MANAGER.v)
        intent.putExtra("data", viewModel.deviceInfo)
        launcher.launch(intent)
    }

    private fun openVideoManager() {
        val localFileInfo = Bundle()
        // Opens on the DELAY_VIDEO tab and flags the device through isHighDevice.
        localFileInfo.putString("tab", VideoEnumTab.DELAY_VIDEO.tag)
        localFileInfo.putSerializable("boxInfo", viewModel.deviceInfo)
        localFileInfo.putBoolean("isHighDevice", true)
        val intent = Intent(requireContext(), HighLocalVideoManagerActivity::class.java)
        intent.putExtras(localFileInfo)
        launcher.launch(intent)
    }

    private fun showError(msg: Any?) {
        binding.emptyView.root.visibility = View.VISIBLE
        binding.emptyView.root.setBackgroundResource(UiR.color.white)
        binding.emptyView.emptyViewBtn.setText(BaseR.string.text_retry)
        // Retry reloads through the view model; a later successful result hides this page.
        binding.emptyView.emptyViewBtn.setOnClickWithDelay { viewModel.refreshInfo() }
        binding.emptyView.emptyViewBtn.visibility = View.VISIBLE
        binding.emptyView.emptyViewIcon.setImageResource(BaseR.mipmap.bg_list_not_network)
        // An Int is resolved as a string resource, a String is shown as is, and anything else,
        // null included, falls back to the connection error text.
        binding.emptyView.emptyViewText.text = when (msg) {
            is Int -> getString(msg)
            is String -> msg
            else -> getString(BaseR.string.error_text_connect)
        }
    }

    private fun observeViewModel() {
        viewModel.errorMessage.observe(this) {
            showToast(it)
        }
        viewModel.result.observe(this) {
            // first marks success; second carries the error passed to showError.
            if (it.first) {
                binding.emptyView.root.visibility = View.GONE
                binding.highContentCl.visibility = View.VISIBLE
            } else {
                // Only show the error page when no data has been loaded yet
                if (viewModel.highSpaceInfo == null) {
                    showError(it.second)
                }
            }
        }
        viewModel.loading.observe(this) {
            if (it) {
                showLoading()
            } else {
                hideLoading()
            }
        }
    }

    private fun showLoading() {
        // Built once and reused; the back key can cancel it but a touch outside cannot.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(requireContext()).apply {
                setCancelable(true)
                setCanceledOnTouchOutside(false)
            }
        }
        loadingDialog?.show()
    }

    private fun hideLoading() {
        loadingDialog?.dismiss()
    }

    fun showConfirmDialog(msg: String, confirm: () -> Unit) {
        if (confirmDialog == null) {
            // Built once with an empty title and message; the left button only dismisses.
            confirmDialog = MessageDialog2(
                requireContext(),
                title = "",
                message = "",
                rightText = getString(BaseR.string.text_confirm)
            ).apply {
                setLeftClickAction { d, _ ->
                    d.dismiss()
                }
            }
        }
        // Message and right action are replaced on every call, so the right button dismisses and
        // then runs the latest caller's lambda, e.g. clearLog for the log item.
        confirmDialog?.setMessageContent(msg)
        confirmDialog?.setRightClickAction { d, _ ->
            d.dismiss()
            confirm()
        }
        confirmDialog?.show()
    }
}
