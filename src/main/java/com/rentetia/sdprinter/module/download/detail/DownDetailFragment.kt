/*
 * Shows the details of one downloaded model and sends user actions from its view model to
 * DownModelManagerService. onCreateView binds the layout and subscribes to three view-model
 * streams. Request state drives a loading dialog and error toasts. Action events become service
 * intents or file sharing. Permission state either asks for storage permission or starts the
 * download. When permission is skipped, the model from the fragment arguments is first saved to
 * the local database, and the add request and download start only if that save succeeds.
 */
package com.rentetia.sdprinter.module.download.detail

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.rentetia.baselibrary.BaseCameraPermissionFragment
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.libdb.bean.DownModelInfoBean
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libutils.Utils
import com.rentetia.modulemodel.flieserver.DownModelManagerService
import com.rentetia.sdprinter.R
import com.didi.drouter.annotation.Router
import com.google.gson.JsonArray
import java.io.File
import kotlinx.coroutines.delay
import unnamed.AppDatabaseProvider
import unnamed.DownDetailViewModel
import unnamed.DownloadNameHelper
import unnamed.FormatUtils
import unnamed.FragmentModelDetailBinding
import unnamed.LoadingDialog
import unnamed.ModelFileCache
import unnamed.lifecycleAsync
import unnamed.thenLaunch

/**
 * 下载详情
 * */
@Router(path = "/mine/detail")
class DownDetailFragment : BaseCameraPermissionFragment() {

    /**
     * Scoped to this fragment, so the data binding, the observers and the permission callbacks all
     * share the same instance.
     */
    val viewModel by lazy {
        ViewModelProvider(this).get(DownDetailViewModel::class.java)
    }
    private val database by lazy {
        AppDatabaseProvider.getContentRepository(Utils.getApp())
    }

    override fun getLayoutId() = R.layout.fragment_model_detail

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base class inflates the layout from getLayoutId. If it returns no view, the binding
        // stays null, binding the view model does nothing and the method returns null.
        val mViewBinding = super.onCreateView(inflater, container, savedInstanceState)?.let { FragmentModelDetailBinding.bind(it) }
        observeViewModel()
        bindViewModel(mViewBinding)
        return mViewBinding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Closes any loading dialog that is still showing so it does not outlive the view.
        dismissLoading()
    }

    override fun onPermissionSkipped(requestCode: Int) {
        val item = arguments?.getSerializable("key_params_from") as? DownModelInfoBean
        item?.let {
            // The model is saved under the current user's id, and the save result reaches
            // thenLaunch as addResult.
            lifecycleAsync {
                val userBaseBaseInfo = LoginConstant.userInfo?.profileUserInfo?.base
                it.userId = userBaseBaseInfo?.userId.toString()
                database.saveDownModels(userId = item.userId, list = arrayListOf(item))
            }.thenLaunch { addResult ->
                if (addResult) {
                    // Wraps the single id in a JSON array, so a numeric id 7 becomes "[7]".
                    val requestBody = JsonArray().apply { add(item.id) }.toString()
                    sendAddRequest(requestBody)
                    // The add intent is sent before the download starts, with a 100 ms pause
                    // between them.
                    delay(100L)
                    // 同时开始下载
                    viewModel.startDownload(item)
                } else {
                    showToast(R.string.library_moduleDownload_errorDownloadAdd)
                }
            }
        }
    }

    override fun onLazyLoad() {
        // Missing arguments fall back to show type 0.
        val showType = arguments?.getInt("key_params_from_type", 0)
        viewModel.setShowType(showType ?: 0)
    }

    fun sendAddRequest(requestBody: String) {
        Intent(requireContext(), DownModelManagerService::class.java).run {
            action = "model_down_add"
            putExtra("ids", requestBody)
            requireContext().startService(this)
        }
    }

    fun bindViewModel(viewBind: FragmentModelDetailBinding?) {
        viewBind?.setViewModel(viewModel)
    }

    private fun observeViewModel() {
        viewModel.getRequestState().observe(viewLifecycleOwner, Observer {
            when (it) {
                is NetLiveData.Loading -> showLoading()
                is NetLiveData.Success<*> -> dismissLoading()
                is NetLiveData.Error -> {
                    // 消息为空白时使用默认提示
                    val errorHint = it.msg?.let { msg ->
                        if (msg.isBlank()) R.string.str_common_checkNetwork else msg
                    }
                    showToast(errorHint)
                    dismissLoading()
                }

                else -> {}
            }
        })

        viewModel.getActionEvent().observe(viewLifecycleOwner, Observer {
            // "openOther" shares the local file, and every other event string is used directly as
            // the service intent action.
            when (it) {
                "openOther" -> openDownloadedFile()
                else -> sendModelAction(it)
            }
        })

        viewModel.getPermissionState().observe(viewLifecycleOwner, Observer {
            // A value of 0 means permission still has to be requested. Any other value starts the
            // download from the bean in the fragment arguments.
            if (it == 0) {
                // 请求权限
                toReadLocalStorage(0, null)
            } else {
                val item = arguments?.getSerializable("key_params_from") as? DownModelInfoBean
                item?.let { model -> viewModel.startDownload(model) }
            }
        })

    }

    fun sendModelAction(intentAction: String) {
        // Does nothing unless the current model info holds a DownModelInfoBean. The service
        // receives the event string as its action and the model id under "id".
        val mode = viewModel.getModelInfo().get() as? DownModelInfoBean
        if (mode != null) {
            Intent(requireContext(), DownModelManagerService::class.java).run {
                action = intentAction
                putExtra("id", mode.id)
                requireContext().startService(this)
            }
        }
    }

    fun openDownloadedFile() {
        val item = viewModel.getModelInfo().get() as? DownModelInfoBean
        item?.let {
            val localModelPath = resolveLocalPath(it)
            // An empty path means no cached file was found. A fragment with no activity also skips
            // sharing.
            if (localModelPath.isNotEmpty()) {
                FormatUtils.shareLocalFile(activity ?: return@let, File(localModelPath))
            }
        }
    }

    /**
     * 本地模型文件路径，找不到文件时返回空字符串
     * */
    private fun resolveLocalPath(item: DownModelInfoBean): String {
        // The safe name from the download URL is passed as the extension, and a null lookup result
        // becomes an empty string.
        val safeName = DownloadNameHelper.getSafeFileName(item.downloadUrl)
        return ModelFileCache.resolveFile(
            downloadFileKey = item.name,
            fileSize = item.fileSize,
            extension = safeName
        )?.absolutePath.orEmpty()
    }

    /**
     * 展示进度条
     * */
    private fun showLoading() {
        // The dialog is created once and then reused. A back press can cancel it, but a touch
        // outside cannot.
        if (loadingDialog == null) {
            // 初始化loading
            val dialog = LoadingDialog(requireContext())
            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(false)
            loadingDialog = dialog
        }
        loadingDialog?.show()
    }

    private fun dismissLoading() {
        loadingDialog?.dismiss()
    }

}
