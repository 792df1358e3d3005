/*
 * Shows the detail of one downloadable model, reachable through the router path "/mine/detail",
 * and reacts to what its view model reports. The model bean arrives in the fragment arguments, and
 * the view model loads its info and exposes three live streams. Load state drives a shared loading
 * dialog. Action strings either open the downloaded file or are forwarded to
 * DownModelManagerService. A result code of 0 finishes the screen, and any other code reloads the
 * model. Once permissions are granted, the bean is tagged with the current user, saved through the
 * repository, and then queued for download.
 */
package com.rentetia.sdprinter.module.user.download.detail

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.rentetia.baselibrary.BaseCameraPermissionFragment
import com.rentetia.libdb.bean.DownModelInfoBean
import com.rentetia.libutils.Utils
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.modulemodel.flieserver.DownModelManagerService
import com.didi.drouter.annotation.Router
import com.google.gson.JsonArray
import java.io.File
import unnamed.AsyncTasks
import kotlinx.coroutines.delay
import unnamed.DetailBinding
import unnamed.DownDetailViewModel
import unnamed.DownFileUtils
import unnamed.AppDatabaseProvider
import unnamed.GroupModelDbServer
import unnamed.DownRepositoryFactory
import unnamed.KeywordHighlighter
import unnamed.LoadResult
import unnamed.LoadingDialog
import unnamed.UrlValidator

@Router(path = "/mine/detail")
class DownDetailFragment : BaseCameraPermissionFragment() {

    /**
     * Scoped to this fragment, so the observers and the data binding all share one view model
     * instance.
     */
    val viewModel: DownDetailViewModel by lazy {
        createViewModel(this)
    }

    /**
     * Resolved lazily from the application context, so the first database access happens only when
     * onPermissionsGranted runs its save.
     */
    private val repository: GroupModelDbServer by lazy {
        createRepository()
    }

    private companion object {
        private fun createViewModel(fragment: DownDetailFragment): DownDetailViewModel {
            return ViewModelProvider(fragment)[DownDetailViewModel::class.java]
        }

        private fun createRepository(): GroupModelDbServer {
            return AppDatabaseProvider.getContentRepository(Utils.getApp())
        }

        /**
         * A null result counts as non-zero and triggers a reload. The reload is skipped when the
         * arguments hold no DownModelInfoBean.
         */
        fun handleResultCode(fragment: DownDetailFragment, result: Int?) {
            if (result == 0) {
                fragment.finishWithResult(0, null)
            } else {
                (fragment.arguments?.getSerializable("key_params_from") as? DownModelInfoBean)?.let { bean ->
                    fragment.viewModel.loadModelInfo(bean)
                }
            }
        }

        /**
         * Both Success and Error close the dialog. Error also shows a toast first.
         */
        fun handleDownloadState(fragment: DownDetailFragment, state: LoadResult<*>) {
            when (state) {
                is LoadResult.Loading -> fragment.showLoading()
                is LoadResult.Success -> fragment.dismissLoading()
                is LoadResult.Error -> {
                    // A blank message falls back to a default string resource; a missing one stays null
                    fragment.showToast(state.message?.let { if (it.isBlank()) 2131886521 else it })
                    fragment.dismissLoading()
                }
            }
        }

        /**
         * Only the exact string "openOther" is handled locally. Any other value, null included,
         * becomes the intent action sent to the service.
         */
        fun handleAction(fragment: DownDetailFragment, action: String?) {
            if (action == "openOther") {
                fragment.openFile()
            } else {
                fragment.sendActionForBean(action)
            }
        }
    }

    override fun getLayoutId(): Int {
        return 2131492921
    }

    override fun initData() {
        // Missing arguments or a missing key both fall back to type 0.
        viewModel.setFromType(arguments?.getInt("key_params_from_type", 0) ?: 0)
    }

    /**
     * The ids extra carries a JSON array string, built in onPermissionsGranted from a single bean
     * id.
     */
    fun startAddService(ids: String) {
        val intent = Intent(requireContext(), DownModelManagerService::class.java).apply {
            action = "model_down_add"
            putExtra("ids", ids)
        }
        requireContext().startService(intent)
    }

    override fun onPermissionsGranted(i: Int) {
        // Returns silently when the arguments hold no bean of this type.
        val bean = arguments?.getSerializable("key_params_from") as? DownModelInfoBean ?: return
        AsyncTasks.onResult(
            AsyncTasks.launch(this) {
                // With no logged-in user the safe-call chain is null, and toString() turns it into
                // the text "null".
                val userId = LoginConstant.getUserInfo()?.profileUserInfo?.base?.userId.toString()
                bean.apply { this.userId = userId }
                // The boolean this block yields is passed to the callback below as source.
                repository.saveDownModels(bean.userId, arrayListOf(bean))
            }
        ) { source ->
            if (source) {
                val json = JsonArray().apply { add(bean.id) }.toString()
                startAddService(json)
                // The callback can call delay, so it runs as a suspending block. The reload
                // therefore follows the service start by 100 ms.
                delay(100L)
                viewModel.loadModelInfo(bean)
            } else {
                showToast(2131886522)
            }
        }
    }

    fun bindViewModel(binding: DetailBinding?) {
        binding?.setViewModel(viewModel)
    }

    private fun observeViewModel() {
        // Bound to the view lifecycle, so these observers are removed in onDestroyView and
        // registered again on each onCreateView.
        viewModel.loadState.observe(viewLifecycleOwner) { state ->
            handleDownloadState(this, state)
        }
        viewModel.actionEvent.observe(viewLifecycleOwner) { action ->
            handleAction(this, action)
        }
        viewModel.resultCode.observe(viewLifecycleOwner) { result ->
            handleResultCode(this, result)
        }
    }

    private fun dismissLoading() {
        getLoadingDialog()?.dismiss()
    }

    private fun showLoading() {
        // The dialog is created once and reused. It can be cancelled with back but not by touching
        // outside it.
        if (getLoadingDialog() == null) {
            val loadingDialog = LoadingDialog(requireContext()).apply {
                setCancelable(true)
                setCanceledOnTouchOutside(false)
            }
            setLoadingDialog(loadingDialog)
        }
        getLoadingDialog()?.show()
    }

    fun sendActionForBean(action: String?) {
        // Does nothing until the view model holds model info.
        val bean = viewModel.modelInfo.get()
        if (bean != null) {
            val intent = Intent(requireContext(), DownModelManagerService::class.java).apply {
                this.action = action
                putExtra("id", bean.id)
            }
            requireContext().startService(intent)
        }
    }

    fun openFile() {
        val bean = viewModel.modelInfo.get()
        if (bean != null) {
            val downloadedFilePath = getDownloadedFilePath(bean)
            // An empty path means no matching local file was found, so nothing opens.
            if (downloadedFilePath.isNotEmpty()) {
                activity?.let { KeywordHighlighter.openFile(it, File(downloadedFilePath)) }
            }
        }
    }

    /**
     * Looks the file up by bean name, file size and the name extracted from the download URL. A
     * null lookup result becomes an empty string.
     */
    private fun getDownloadedFilePath(bean: DownModelInfoBean): String {
        return DownFileUtils.findDownloadedFile(bean.name, bean.fileSize, UrlValidator.extractName(bean.downloadUrl))
            ?.absolutePath
            .orEmpty()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        // When super returns no view, the binding is null and this method returns null.
        val binding = rootView?.let { DetailBinding.bind(it) }
        observeViewModel()
        bindViewModel(binding)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Closes any open dialog so it does not outlive the view.
        dismissLoading()
    }
}
