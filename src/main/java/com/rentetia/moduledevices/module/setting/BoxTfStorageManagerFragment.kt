/*
 * Shows the TF card storage screen for a box device and wires the view model's state into the UI.
 * On lazy load it reads the device info from the arguments and passes it to the view model.
 * Observers for toast, loading and load-result LiveData are registered once in onCreate, and the
 * view bindings and click handlers are set in createContentView. The file and video entries open
 * child activities through one shared launcher that reloads the data on return. The format button
 * hands the device to the format helper, whose callback finishes the activity with the result.
 */
package com.rentetia.moduledevices.module.setting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.module.FileManagerActivity
import com.rentetia.moduledevices.module.video.BoxLocalVideoManagerActivity
import unnamed.BoxFormatTfHelper
import unnamed.BoxTfStorageManagerFragmentBinding
import unnamed.BoxTfStorageManagerFragmentVM
import unnamed.LoadingDialog
import unnamed.ToolbarHost
import unnamed.clickTrigger
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult

/**
 * Description：box 设备tf存储管理
 */
class BoxTfStorageManagerFragment : BaseFragment() {

    private val binding by lazy { createBinding() }
    private val viewModel by lazy { createViewModel() }
    private val presenter by lazy { createPresenter() }

    /**
     * Registered as a field initializer so it exists before the fragment starts. Both child pages
     * use it, and the result code is ignored, so any return triggers a reload.
     */
    private val fileLauncher = registerForActivityResult(StartActivityForResult()) {
        // 从子页面返回后重新加载数据
        viewModel.loadData()
    }

    override fun getLayoutId() = com.rentetia.moduledevices.R.layout.m_devices_fragment_box_tf_storage_manager

    override fun onViewReady(view: View) {
        (activity as? ToolbarHost)?.findTitleBar()?.setTitle(com.rentetia.moduledevices.R.string.m_devices_tf_name)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 观察数据流 (once: createContentView runs again whenever the view is inflated anew)
        observeData()
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        // 绑定视图事件
        bindViews()
        // 返回根视图
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Closes a loading dialog that is still showing when the view is torn down.
        dismissLoading()
    }

    private fun createBinding(): BoxTfStorageManagerFragmentBinding {
        // Inflated without a parent container. The lazy holder means the same binding object is
        // returned each time the view is created for this fragment instance.
        return BoxTfStorageManagerFragmentBinding.inflate(LayoutInflater.from(requireContext()))
    }

    private fun createViewModel(): BoxTfStorageManagerFragmentVM {
        // The viewModels delegate is scoped to this fragment and is read once inside the lazy
        // initializer.
        val vm: BoxTfStorageManagerFragmentVM by viewModels()
        return vm
    }

    private fun createPresenter(): BoxFormatTfHelper {
        // The helper gets the fragment's lifecycle, not the view's lifecycle.
        return BoxFormatTfHelper(requireContext(), lifecycle)
    }

    private fun bindViews() {
        binding.setLifecycleOwner(this)
        binding.setViewModel(viewModel)
        binding.boxTfFileItem.itemTv.clickTrigger {
            openFileManager()
        }
        binding.boxTfVideoItem.itemTv.clickTrigger {
            openVideoManager()
        }

        binding.boxTfFormatTv.clickTrigger {
            val deviceInfo = viewModel.getDeviceInfo()
            // Without device info the tap does nothing.
            if (deviceInfo != null) {
                // 格式化tf卡，完成后带结果关闭页面
                presenter.showConfirmDialog(deviceInfo, ::finishWithResult)
            }
        }
    }

    /**
     * 关闭当前页面并返回结果
     */
    private fun finishWithResult(result: DeviceBoxInfoBean) {
        // The result is set only while the fragment is attached, and finish is a no-op when the
        // activity is null.
        activity?.let {
            val intent = Intent().apply {
                // Uses the same "data" key that onLazyLoad reads from the arguments.
                putExtra("data", result)
            }
            it.setResult(Activity.RESULT_OK, intent)
        }
        activity?.finish()
    }

    /**
     * 打开当前设备本地视频管理页面
     */
    private fun openVideoManager() {
        Intent(requireContext(), BoxLocalVideoManagerActivity::class.java).apply {
            // 传递设备信息到下一个界面
            putExtra("boxInfo", viewModel.getDeviceInfo())
            fileLauncher.launch(this)
        }
    }

    /**
     * 打开当前设备文件管理页面
     */
    private fun openFileManager() {
        Intent(requireContext(), FileManagerActivity::class.java).apply {
            // 传递设备信息到下一个界面
            putExtra("data", viewModel.getDeviceInfo())
            putExtra("isFormTfManager", true)
            fileLauncher.launch(this)
        }
    }

    private fun observeData() {
        viewModel.getToastMsg().observe(this) {
            showToast(it)
        }
        viewModel.getLoadResult().observe(this) {
            // The first element is the success flag. A failure shows the error view only when no
            // storage info has been loaded yet, so a failed refresh leaves the earlier content
            // visible.
            if (it.first) {
                binding.emptyView.root.visibility = View.GONE
                binding.boxTfContentCl.visibility = View.VISIBLE
            } else if (viewModel.getStorageInfo() == null) {
                showErrorState(it.second)
            }
        }
        viewModel.getLoading().observe(this) {
            if (it) {
                showLoading()
            } else {
                dismissLoading()
            }
        }
    }

    override fun onLazyLoad() {
        val deviceInfo =
            arguments?.getSerializable("data") as? DeviceBoxInfoBean
        viewModel.setDeviceInfo(deviceInfo)
    }

    private var loadingDialog: LoadingDialog? = null
    private fun showLoading() {
        // The dialog is created on first use and reused afterwards. It can be cancelled with back
        // but not by touching outside it.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(requireContext())
            loadingDialog?.let {
                it.setCancelable(true)
                it.setCanceledOnTouchOutside(false)
            }
        }
        loadingDialog?.show()
    }

    private fun dismissLoading() {
        loadingDialog?.dismiss()
    }

    private fun showErrorState(msg: Any?) {
        binding.emptyView.run {
            root.visibility = View.VISIBLE
            root.setBackgroundResource(com.rentetia.ui.R.color.white)

            emptyViewBtn.run {
                setText(R.string.text_retry)
                visibility = View.VISIBLE
                // The retry handler is set again each time the error state is shown, and every
                // press reloads through the view model.
                clickTrigger {
                    viewModel.loadData()
                }
            }

            emptyViewIcon.setImageResource(R.mipmap.bg_list_not_network)

            emptyViewText.run {
                // A String is shown as is and an Int is used as a string resource id. Anything
                // else, including null, falls back to the generic connection error text.
                text = when (msg) {
                    is String -> msg
                    is Int -> getString(msg)
                    else -> getString(R.string.error_text_connect)
                }
            }
        }
    }
}
