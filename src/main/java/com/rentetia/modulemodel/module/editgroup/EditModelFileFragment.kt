/*
 * Shows the model files and other attached files of a group being edited, sharing one
 * EditGroupViewModel with its host activity. Observers registered when the view is created feed
 * child models into a ModelListHelper and other files into a quick adapter. They also clear
 * downloaded files when a group result arrives or a submit makes no change. Texture and file picks
 * come back through two activity result launchers, and only the first picked item is handed to the
 * helper. When the host is EditModelV3Activity, texture task results are routed to it through a
 * callback set the first time the helper is used.
 */
package com.rentetia.modulemodel.module.editgroup

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.baselibrary.base.DataBindBaseViewHolder
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.filepicker.FilePickerActivity
import com.rentetia.filepicker.model.FileItem
import com.rentetia.model.bean.ModelGroupType
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.model.bean.ModelOtherFileInfo
import com.rentetia.modulemodel.module.editgroup.viewmodel.EditGroupViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import unnamed.FileDownloadUtils
import unnamed.ModelFragmentEditFileBinding
import unnamed.ModelItemOtherFileV3Binding
import unnamed.ModelListHelper
import unnamed.PicturePreviewLauncher
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import unnamed.clickWithTrigger

/**
 * @ClassName: EditModelFileFragment
 */
class EditModelFileFragment : BaseFragment() {
    /**
     * Inflated lazily with no parent; createContentView returns this root, so the fragment keeps
     * one view instance for its lifetime.
     */
    private val binding: ModelFragmentEditFileBinding by lazy {
        ModelFragmentEditFileBinding.inflate(LayoutInflater.from(this.requireContext()))
    }

    /**
     * Scoped to the activity, so the host and any sibling fragments read and write the same edit
     * state.
     */
    private val viewModel: EditGroupViewModel by lazy {
        ViewModelProvider(requireActivity()).get(EditGroupViewModel::class.java)
    }
    private val otherAdapter: BaseQuickAdapter<ModelOtherFileInfo,DataBindBaseViewHolder> by lazy {
        object : BaseQuickAdapter<ModelOtherFileInfo, DataBindBaseViewHolder>(R.layout.m_model_item_other_file_v3,
        ArrayList()
        ) {
            /**
             * Rows are shown read-only, with the download and preview buttons hidden. The binding
             * is cast only when it is the other-file row type. executePendingBindings applies the
             * new item at once, so a recycled row does not briefly show the previous item.
             */
            override fun convert(helper: DataBindBaseViewHolder,item: ModelOtherFileInfo?) {
               item?.let { info ->
                   helper.binding.takeIf { it is ModelItemOtherFileV3Binding }?.also {
                       val b = it as ModelItemOtherFileV3Binding
                       b.downloadBtn.visibility = View.GONE
                       b.previewBtn.visibility = View.GONE
                       b.item = info
                       b.editable = false
                   }
                   helper.binding?.executePendingBindings()
                   helper.addOnClickListener(R.id.previewBtn)
               }
            }
        }.also {
            // Builds download info from the view model and opens the file by its type; the lambda
            // opens a picture preview of that single URL at index 0.
            it.setOnItemChildClickListener { adapter, view, position ->
                val item = it.getItem(position)
                if(item != null && view.id == R.id.previewBtn){
                    val fileInfo = viewModel.createDownloadInfo(item)
                    FileDownloadUtils.openFileByType(
                        this,
                        fileInfo.name,
                        fileInfo.downloadUrl,
                        fileInfo.fileSize,
                        viewModel.selectedName
                    ) { url ->
                        PicturePreviewLauncher.openPreview(0, listOf(url), requireContext())
                    }
                }
            }
        }
    }

    /**
     * On first access, the host's checkTextureTaskState becomes the texture result callback only
     * when the host is EditModelV3Activity; otherwise the callback is left unset.
     */
    private val modelAdapter: ModelListHelper by lazy {
        ModelListHelper(this, binding.modelRv, viewModel).also {
            val activity = activity as? EditModelV3Activity
            activity?.run {
                it.textureTaskFinishResult = this::checkTextureTaskState
            }
        }
    }

    val modelPresenter: ModelListHelper
        get() = modelAdapter


    override fun getLayoutId(): Int = R.layout.m_model_fragment_edit_file

    /**
     * The add button moves the shared view model to step 1. notNormalGroup is true whenever the
     * type differs from NORMAL, including when originalBean is null.
     */
    override fun onViewReady(view: View) {
        binding.addButton.clickWithTrigger {
            viewModel.setStep(1)
        }
        binding.otherRv.adapter = otherAdapter
        binding.notNormalGroup = viewModel.originalBean?.type != ModelGroupType.NORMAL.v
    }

    /**
     * Observers are registered before the root is returned, with the fragment itself as lifecycle
     * owner.
     */
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        observeViewModel()
        return binding.root
    }

    private fun observeViewModel() {
        viewModel.run {
            childModelResultLive.observe(this@EditModelFileFragment) {
                // A null result counts as 0 models and passes an empty list, so the helper is
                // cleared rather than left stale.
                binding.modelCount = it?.list?.size ?: 0
                modelAdapter.setChildModels(it?.list ?: arrayListOf())
            }
            otherFileResultLive.observe(this@EditModelFileFragment){
                binding.otherFileCount = it?.size?:0
                otherAdapter.setNewData(it)
            }
            loadingStateLive.observe(this@EditModelFileFragment){
                when(it){
                    "submitNoChange" -> {
                        // Downloaded files are cleared on the IO dispatcher, and the activity
                        // finishes on the main thread only after that cleanup returns.
                        lifecycleScope.launch(Dispatchers.IO) {
                            modelPresenter.clearDownloadedFiles()
                            withContext(Dispatchers.Main) { activity?.finish() }
                        }
                    }
                }
            }
            // When the view model asks for a texture check, the helper's collected pair is passed
            // to saveWithTextures along with the callback argument.
            toCheckTexture = {
                val pair = modelAdapter.collectUploadEntities()
                viewModel.saveWithTextures(requireContext(), pair.first, pair.second, it)
            }
            groupItemResultLive.observe(this@EditModelFileFragment){
                lifecycleScope.launch(Dispatchers.IO) {
                    modelPresenter.clearDownloadedFiles()
                }
            }
            netStateLive.observe(this@EditModelFileFragment){
                when(it){
                    is NetLiveData.Loading -> {

                    }
                    is NetLiveData.Success -> {
                        // Recomputed after a successful request, because originalBean may only
                        // have been loaded or changed by then.
                        binding.notNormalGroup = viewModel.originalBean?.type != ModelGroupType.NORMAL.v
                    }
                    is NetLiveData.Error -> {

                    }
                    else -> {}
                }
            }

        }
    }
    /**
     * Registered as a property initializer, so the launcher exists before the fragment starts, as
     * registerForActivityResult requires.
     */
    private val documentLauncher = registerForActivityResult(StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            val uris = ArrayList<Uri>()
            // A single-item result in data takes precedence; clipData is read only when data is
            // null, as with a multi-select.
            if (it.data?.data != null) {
                val contentReverser = requireContext().contentResolver
                try {
                    // Taking persistable read permission keeps the URI readable later. A failure
                    // is only logged, and the URI is still used.
                    contentReverser.takePersistableUriPermission(it.data?.data!!,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                uris.add(it.data?.data!!)
            } else it.data?.clipData?.run {
                val contentReverser = requireContext().contentResolver
                for (i in 0 until itemCount) {
                    val uri = getItemAt(i).uri
                    try {
                        contentReverser.takePersistableUriPermission(uri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    uris.add(uri)
                }
            }
            // Only the first URI is forwarded. An empty selection returns without notifying the
            // helper.
            modelAdapter.onTextureUriPicked(uris.firstOrNull() ?: return@registerForActivityResult)
        }
    }

    private val filePickerLauncher = registerForActivityResult(StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            // The picker returns a list of FileItem under its result key, and only the first one
            // is used.
            val result =
                it.data?.getParcelableArrayListExtra<FileItem>(FilePickerActivity.getResultDataKey())
            result?.firstOrNull()?.let { item ->
                modelAdapter.onFilePicked(item)
            }
        }
    }

    /**
     * Only request code 605 triggers anything. On API 26 and above the document launcher is used,
     * and below that the file picker activity.
     */
    fun launchFilePicker(requestCode: Int) {
        when (requestCode) {
            605 -> {
                modelAdapter.pickTextureFile(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) documentLauncher else filePickerLauncher)
            }
        }
    }
}
