/*
 * Shows the model files chosen for upload in a vertical RecyclerView, where rows can be reordered
 * by dragging, renamed or deleted from a menu, previewed by their cover, and explained by a tip
 * popup. The activity-scoped AddGroupViewModel holds two lists, the models and the other files,
 * and this fragment observes both. Each update hands the adapter the new list together with the
 * latest value of the other one. Adding, deleting and texture uploads are not done here: they go
 * as Intents, each with its own action, to ModelFileManagerService.
 */
package com.rentetia.modulemodel.module.addgroup

import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentetia.baselibrary.BaseCameraPermissionActivity
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.jni.MeshFileAnalysis
import com.rentetia.libdb.bean.ModelFileDBEntity
import com.rentetia.libdb.bean.ModelFileInfoBean
import com.rentetia.libdialog.bean.LibDialogCommonItemBean
import com.rentetia.libutils.LogUtils
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.flieserver.ModelFileManagerService
import com.rentetia.modulemodel.module.addgroup.adapter.UploadModelV3Adapter
import unnamed.AddGroupViewModel
import unnamed.AppConfig2
import unnamed.BottomListDialog
import unnamed.DialogHelper
import unnamed.EditTextDialog2
import unnamed.FormatUtils
import unnamed.LoginManager
import unnamed.PicturePreviewLauncher
import unnamed.PopupBinding
import unnamed.UploadFileBinding
import unnamed.clickWithTrigger

class UploadModelFileFragment : BaseFragment() {

    /**
     * Created on the first rename and then reused, so showRenameDialog replaces its right-click
     * listener on every call.
     */
    var renameDialog: EditTextDialog2? = null
    val binding: UploadFileBinding by lazy { createBinding() }
    /**
     * Obtained from the activity's ViewModelProvider, so every fragment of the same activity
     * shares this instance and its lists.
     */
    private val viewModel: AddGroupViewModel by lazy { createViewModel() }
    val adapter: UploadModelV3Adapter by lazy { createAdapter() }

    private fun createBinding(): UploadFileBinding {
        return UploadFileBinding.inflate(LayoutInflater.from(requireContext()))
    }

    /**
     * The adapter starts empty and is filled by setModelLists from the observers. Each callback
     * passes the adapter itself through this@apply, so the handlers can call its typed methods.
     */
    private fun createAdapter(): UploadModelV3Adapter = UploadModelV3Adapter(requireActivity(), ArrayList()).apply {
        setMoveCallback { dragged, target, direction ->
            onModelMoved(dragged, target, direction)
        }
        setUploadClickListener { path ->
            onPathPicked(path)
        }
        setOnItemChildClickListener { adapter, view, position ->
            onItemChildClick(this@apply, adapter, view, position)
        }
        setOnItemLongClickListener { adapter, view, position ->
            onItemLongClick(this@apply, adapter, view, position)
        }
    }

    private fun createViewModel(): AddGroupViewModel {
        val vm = ViewModelProvider(requireActivity()).get(AddGroupViewModel::class.java)
        return vm
    }

    override fun getLayoutId(): Int = R.layout.m_model_fragment_upload_file

    /**
     * Observers are registered before the view is returned, so list updates reach the adapter once
     * the view exists.
     */
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        observeData()
        return binding.root
    }

    override fun onViewReady(view: View) {
        binding.setHost(if (AppConfig2.isChinaMainland) "modelcloud-cn.example" else "modelcloud-global.example")
        binding.toolbar.toolbarClose.clickWithTrigger(block = ::onCloseClick)
        binding.addButton.clickWithTrigger(block = ::onAddClick)
        binding.toolbar.toolbarAdd.clickWithTrigger(block = ::onAddClick)
        binding.selectModeText.clickWithTrigger(block = ::onSelectModeClick)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        // With no item animator, partial rebinds such as notifyItemChanged with the "name" payload
        // update in place without a change animation.
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.adapter = adapter
        // Works together with startDrag in onItemLongClick, which begins the drag for a row.
        binding.recyclerView.attachDragHelper()
    }

    /**
     * Does nothing when the adapter has no current item. A null path is sent as an empty name.
     */
    fun uploadTexture(path: String?) {
        val model = adapter.getCurrentItem() ?: return
        val intent = Intent(context, ModelFileManagerService::class.java)
        intent.action = "texture_upload"
        intent.putExtra("model", model)
        intent.putExtra("name", path ?: "")
        activity?.startService(intent)
    }

    /**
     * Used by the delete entry of showItemMenu; the action string selects the operation in the
     * service.
     */
    private fun addOrDeleteModel(model: ModelFileDBEntity) {
        val intent = Intent(activity, ModelFileManagerService::class.java)
        intent.action = "model_add_del"
        intent.putExtra("model", model)
        activity?.startService(intent)
    }

    /**
     * The picked path is stored on the host only when it is an UploadModelV3Activity. Code 607
     * tells this request apart from the add button's 605.
     */
    private fun onPathPicked(path: String) {
        (activity as? UploadModelV3Activity)?.tempFilePath = path
        requestCameraPermission(607)
    }

    private fun onModelMoved(dragged: ModelFileInfoBean, target: ModelFileInfoBean, direction: Int) {
        // Only direction 1 counts as an upward drag; any other value is passed as downward.
        val isDragUp = direction == 1
        viewModel.moveModel(dragged, target, isDragUp)
    }

    /**
     * The typed adapter is passed for showItemMenu, and the base adapter is used for getItem.
     * Items that are not ModelFileInfoBean are ignored.
     */
    private fun onItemChildClick(adapter: UploadModelV3Adapter, adapter2: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter2.getItem(position)
        when (view.id) {
            R.id.modelFileMenuIv -> {
                if (item is ModelFileInfoBean) {
                    showItemMenu(adapter, position, item)
                }
            }

            R.id.modelFileIcon -> {
                // A blank cover path skips the preview; index 0 opens the single given picture.
                if (item is ModelFileInfoBean && item.localCoverPath.isNotBlank()) {
                    PicturePreviewLauncher.openPreview(0, item.localCoverPath, activity)
                }
            }

            R.id.modelTipIv -> {
                showTipPopup()
            }
        }
    }

    fun showItemMenu(adapter: UploadModelV3Adapter, position: Int, item: ModelFileInfoBean) {
        val items = arrayListOf(
            LibDialogCommonItemBean(name = getString(com.rentetia.baselibrary.R.string.m_model_text_edit)),
            LibDialogCommonItemBean(name = getString(com.rentetia.baselibrary.R.string.text_del)),
        )
        // Index 0 is rename and index 1 is delete. Both act only when ensureLoggedIn returns true.
        BottomListDialog(requireActivity()).show(items) { dialog, index ->
            dialog.dismiss()
            when (index) {
                0 -> {
                    if (LoginManager.instance.ensureLoggedIn(this, 3)) {
                        showRenameDialog(adapter, position, item)
                    }
                }

                1 -> {
                    if (LoginManager.instance.ensureLoggedIn(this, 3)) {
                        // The database entity is sent to the service first, and then the item is
                        // removed from the view model's list.
                        addOrDeleteModel(viewModel.buildDbModel(item))
                        viewModel.removeModel(item)
                    }
                }
            }
        }
    }

    private fun showTipPopup() {
        val tipBinding = PopupBinding.inflate(LayoutInflater.from(requireContext()))
        // The popup is a bottom sheet at full width and 85% of the height, with a 0.5 dim behind
        // it.
        val popup = DialogHelper.builderFactory.create(requireActivity())
            .setLayoutView(tipBinding.root)
            .setWidthPercent(1f)
            .setHeightPercent(0.85f)
            .setDimAmount(0.5f)
            .setGravity(Gravity.BOTTOM)
            .build()
        popup.findView<View>(R.id.m_model_iv_close).clickWithTrigger {
            popup.dismiss()
        }
        popup.show()
    }

    fun showRenameDialog(adapter: UploadModelV3Adapter, position: Int, item: ModelFileInfoBean) {
        if (renameDialog == null) renameDialog = EditTextDialog2(requireActivity())
        val dialog = renameDialog ?: return
        // Items of view type 4 show their name with the file extension appended
        val isMesh = adapter.getItemViewType(position) == 4
        dialog.setRightClickListener { eaDialog, _ ->
            val newText = renameDialog?.getInputText()?.trim()
            val validateMsg = validateName(newText)
            // A null or empty message means the name is valid. Otherwise a toast is shown and the
            // dialog stays open for correction.
            if (validateMsg.isNullOrEmpty()) {
                eaDialog.dismiss()
                var fullName = newText
                if (!fullName.isNullOrEmpty()) {
                    // For example, input "chair" on a view-type-4 row with extension "obj" becomes
                    // "chair.obj".
                    if (isMesh) {
                        fullName += ("." + item.extension)
                    }
                } else {
                    fullName = ""
                }
                item.name = fullName
                // The "name" payload lets the adapter rebind only the name of that row.
                adapter.notifyItemChanged(position, "name")
            } else {
                showToast(validateMsg)
            }
        }
        var name = item.name.trim()
        // Strips ".ext" for editing: "chair.obj" (9 chars) minus 4 gives "chair". If the name is
        // shorter than the suffix, substring throws, runCatching absorbs the exception, and the
        // full name is shown.
        runCatching {
            if (isMesh) {
                name = name.substring(0, name.length - (item.extension.length + 1))
            }
        }
        dialog.setInputText(name)
        dialog.show()
    }

    private fun validateName(name: String?): String? {
        if (name.isNullOrEmpty()) return getString(R.string.m_model_text_tips_name_not_empty)
        // A weighted length above 30 is rejected and exactly 30 passes. The plural resource is
        // given 30 as both quantity and argument.
        val len = FormatUtils.getWeightedLength(name, 1)
        if (len > 30) return resources.getQuantityString(R.plurals.m_model_text_tips_name_length, 30, 30)
        return null
    }

    /**
     * If the host is not a BaseCameraPermissionActivity, nothing happens.
     */
    private fun requestCameraPermission(code: Int) {
        if (activity is BaseCameraPermissionActivity) {
            (activity as BaseCameraPermissionActivity).toReadLocalStorage(code, null)
        }
    }

    private fun onItemLongClick(adapter: UploadModelV3Adapter, adapter2: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
        LogUtils.e("UploadModelV3Adapter setOnItemLongClickListener position:$position")
        val item = adapter2.getItem(position)
        // Dragging needs at least two rows. A null holder means the row is not laid out, and false
        // leaves the long press unconsumed.
        if (adapter.getData().size > 1 && item is ModelFileInfoBean) {
            val holder = binding.recyclerView.findViewHolderForAdapterPosition(position)
            if (holder != null) {
                binding.recyclerView.startDrag(holder)
                return true
            }
        }
        return false
    }

    private fun onCloseClick(view: AppCompatImageView) {
        // Closes through the host's back handling, which offers to keep a draft.
        activity?.onBackPressed()
    }

    private fun onAddClick(view: View) {
        requestCameraPermission(605)
    }

    private fun onSelectModeClick(view: AppCompatTextView) {
        // Moves the shared view model to step 1.
        viewModel.setStep(1)
    }

    private fun observeData() {
        viewModel.modelFileResultLive.observe(this, ::updateModelItem)
        viewModel.modelListLive.observe(this, ::onModelFilesUpdated)
        viewModel.otherModelListLive.observe(this, ::onOtherFilesUpdated)
    }

    private fun updateModelItem(update: ModelFileInfoBean) {
        adapter.updateModelFile(update)
    }

    /**
     * Updates the model count shown in the binding. The other list falls back to empty if it has
     * not been set yet.
     */
    private fun onModelFilesUpdated(modelFileList: ArrayList<ModelFileInfoBean>) {
        LogUtils.e("UploadModelFileFragment modelFileList:${modelFileList.size}")
        binding.setModelCount(modelFileList.size)
        val others = viewModel.otherModelListLive.value ?: ArrayList()
        adapter.setModelLists(modelFileList, others)
    }

    private fun onOtherFilesUpdated(otherFileList: ArrayList<ModelFileInfoBean>) {
        LogUtils.e("UploadModelFileFragment otherFileList:${otherFileList.size}")
        binding.setOtherCount(otherFileList.size)
        // Mirrors onModelFilesUpdated: the models fall back to empty, so the first update of
        // either list still fills the adapter.
        val models = viewModel.modelListLive.value ?: ArrayList()
        adapter.setModelLists(models, otherFileList)
    }

    /**
     * Selection is cleared by having the adapter refresh its texture dialog.
     */
    fun clearSelection() {
        adapter.refreshTextureDialog()
    }

    /**
     * Does nothing when there is no current item. Otherwise it asks MeshFileAnalysis for the files
     * associated with the model's absolutePath and keeps only their paths.
     */
    fun loadAssociateFiles() {
        val model = adapter.getCurrentItem() ?: return
        val fileList = MeshFileAnalysis.getAssociateFileList(model.absolutePath)
        val assFileList = ArrayList<String>(fileList.size)
        fileList.forEach { fileInfo ->
            assFileList.add(fileInfo.path)
        }
        // Replaces any earlier list on the model rather than adding to it.
        model.fileList = assFileList
    }
}
