/*
 * Shows a device's stored print files as a paged list and starts printing, selecting, renaming or
 * deleting them. The fragment owns the view and the dialogs, and a fragment-scoped
 * DeviceLocalFileViewModel owns the data: observeViewModel subscribes to its LiveData and then
 * calls setup with the fragment arguments. Refresh and load-more results come back as state
 * strings on getRefreshState. A tapped file goes through a plate picker when it has several
 * plates, then through a permission check, a device state check and, on F022 devices,
 * compatibility warnings, before the print confirm dialog and sendGCode. Edit mode is toggled from
 * outside through updateRefreshState and shows a bottom bar for select-all and delete.
 */
package com.rentetia.moduledevices.module.local

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.rentetia.baselibrary.module.common.BaseCommonListFragment
import com.rentetia.baselibrary.module.common.CommonActivity
import com.rentetia.cloudslice.model.bean.DevicePrintFrom
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.cloudslice.model.bean.FPlateColorBean
import com.rentetia.cloudslice.model.bean.FPlateInfoBean
import com.rentetia.cloudslice.model.bean.PlateInfoBean
import com.rentetia.libdialog.bean.LibDialogCommonItemBean
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxType
import com.rentetia.moduledevices.model.bean.FileBean
import com.rentetia.moduledevices.module.local.viewmodel.DeviceLocalFileAdapter
import com.rentetia.moduledevices.module.print.DeviceMainFragment
import com.rentetia.moduledevices.module.selectbox.SonicSelectDevicesFragment
import com.google.gson.Gson
import unnamed.BottomMenuDialog
import unnamed.BasePresenter
import unnamed.MessageDialog2 as CommonTipDialog
import unnamed.DensityUtils
import unnamed.DeviceLocalFileViewModel
import unnamed.FileNameUtils
import unnamed.LoadingDialog
import unnamed.OnLazyClickListener
import unnamed.RenameDialog
import unnamed.click

/**
 * 设备-本地预览-文件列表
 *
 */
class DeviceLocalFileLIstFragment: BaseCommonListFragment() {

    /**
     * 文件数据
     */
    private val viewModelLazy: Lazy<DeviceLocalFileViewModel> = lazy {
        // The delegate is declared inside the lazy block, so the ViewModel is only looked up on
        // first access, which needs the fragment to be attached. Keeping the Lazy object lets
        // isEditing and updateRefreshState call isInitialized without creating the ViewModel.
        val viewModel: DeviceLocalFileViewModel by viewModels()
        viewModel
    }

    /**
     * 文件列表的适配器
     */
    private val adapter: DeviceLocalFileAdapter by lazy {
        // Building the adapter passes it getViewModel(), so the first access to the adapter also
        // creates the ViewModel.
        DeviceLocalFileAdapter(arrayListOf(), getViewModel()).apply {
            setOnItemClickListener { adapter, view, position ->
                val item = adapter.getItem(position)
                // Clicks on items that are not FileBean are ignored.
                if (item != null && item is FileBean) {
                    // 如果选择状态下，点击了item则改变选择状态
                    if (getViewModel().editing) {
                        // In edit mode a tap only flips the selection and redraws that row.
                        // collectSelectedFiles then asks the ViewModel to rebuild the selected
                        // list that drives the delete button and the select-all box.
                        item.isSelect = !item.isSelect
                        notifyItemChanged(position)
                        // 更新选择数量
                        getViewModel().collectSelectedFiles()
                    } else {
                        // 没有处于选择状态点击了文件
                        if (item.getPlateCount() > 1) {
                            // 多盘时用弹窗选择盘号
                            val data = ArrayList<FPlateInfoBean>()
                            // The index given to each FPlateInfoBean is the plate's position in
                            // item.plates, so the id the picker returns can be mapped back with
                            // getOrNull(id).
                            item.plates?.forEachIndexed { index: Int, plate: PlateInfoBean ->
                                val colors = ArrayList<FPlateColorBean>()
                                plate.colors?.forEach {
                                    // Colors with an empty color or type are dropped. For example,
                                    // three colors where one has a null type give a list of two.
                                    if (!it.color.isNullOrEmpty() && !it.type.isNullOrEmpty()) {
                                        colors.add(
                                            FPlateColorBean(
                                                type = it.type,
                                                color = it.color,
                                                use = it.use,
                                            )
                                        )
                                    }
                                }
                                // The thumbnail URL is built from the box's netIP, or from an
                                // empty host when the box or its IoT info is missing.
                                data.add(
                                    FPlateInfoBean(
                                        name = plate.name,
                                        index = index,
                                        thumbnail = item.generateThumbnailUrl(
                                            getViewModel().deviceBox?.extra?.getNormalIotInfo()?.netIP ?: "",
                                            plate.thumbnail ?: "",
                                        ),
                                        printTime = plate.printTime,
                                        use = plate.use,
                                        colorFilament = colors,
                                    ),
                                )
                            }
                            // An id of -1 means no plate was chosen, and nothing happens. An id
                            // outside the plate list also does nothing, because getOrNull returns
                            // null.
                            val dialog = Pick3mfPlateDialog { id, dialog ->
                                if (id != -1) {
                                    // 有选择
                                    item.plates?.let {
                                        val plate = it.getOrNull(id)
                                        if (plate != null) {
                                            // The picker dialog is passed along so printPlate can
                                            // dismiss it only when the flow moves on. The picker
                                            // stays open while the checks run.
                                            printPlate(plate, dialog)
                                        }
                                    }
                                }
                            }
                            // The plate list is handed to the picker as a JSON string argument
                            // under "plateData".
                            dialog.arguments = Bundle().apply {
                                putString("plateData", Gson().toJson(data))
                            }
                            dialog.show(childFragmentManager, "Pick3mfPlateDialog")
                        } else if (item.getPlateCount() == 1) {
                            // With exactly one plate the picker is skipped and that plate is
                            // printed directly, with no dialog to dismiss.
                            printPlate(item.plates?.first()!!, null)
                        } else {
                            // Files reporting zero plates are printed as the whole file.
                            handleFileAction(item)
                        }
                    }
                }
            }
            // Only the more button has a child click action. It opens the rename/delete menu for
            // that row.
            setOnItemChildClickListener { adapter, view, position ->
                val item = adapter.getItem(position)
                if (item != null && item is FileBean) {
                    when (view.id) {
                        // 更多按钮
                        R.id.itemGCodeMoreIv -> showItemMenu(item)
                    }
                }
            }
        }
    }

    /**
     * 确认删除文件弹窗
     */
    private var confirmDialog: CommonTipDialog? = null

    /**
     * 文件编辑状态的显示全选/删除的view
     */
    private var bottomView: View? = null

    /**
     * 编辑状态的全选
     */
    private var selectAllBox: CheckBox? = null

    /**
     * 编辑状态的删除
     */
    private var deleteView: AppCompatTextView? = null

    /**
     * 重命名弹窗
     */
    private var renameDialog: RenameDialog? = null

    /**
     * 获取初始化时传递过来的参数并开始拉取数据
     */
    override fun onViewReady(view: View) {
        // The base class setup runs first, so refreshLayout and the placeholder exist before the
        // observers use them.
        super.onViewReady(view)
        // 监听文件数据
        observeViewModel()
    }

    /**
     * 创建适配器
     */
    override fun createAdapter(): RecyclerView.Adapter<out RecyclerView.ViewHolder> {
        // getListAdapter is the same lazy adapter used everywhere else in this fragment, so the
        // list and the click handlers share one instance.
        val adapter = getListAdapter()
        // 配置空数据占位图
        initPlaceholderView()
        // The placeholder is set as the adapter's empty view. It is only shown once isUseEmpty is
        // switched on for the refreshFinish or refreshError states.
        adapter.emptyView = placeholderView?.getView()
        return adapter
    }

    /**
     * 布局id
     */
    override fun getLayoutId(): Int {
        return com.rentetia.baselibrary.R.layout.fragment_common_list2
    }

    /**
     * 监听数据变化
     */
    private fun observeViewModel() {
        // Each emission replaces the whole adapter data, both after a refresh and after loading
        // more.
        getViewModel().getFileList().observe(viewLifecycleOwner) {
            getListAdapter().setNewData(it)
        }
        // 页面刷新加载更多等状态
        getViewModel().getRefreshState().observe(viewLifecycleOwner) {
            // The ViewModel reports paging results as plain strings. A string not listed here is
            // ignored.
            when (it) {
                //刷新完成但还有更多数据
               "refreshComplete"-> {
                    finishLoadingWithPaging(isRefresh = true, hasMore = true)
                }
                //刷新完成且没有更多数据
              "refreshFinish"-> {
                  // Empty display is enabled only when a refresh reports no more data. Before this
                  // the placeholder is kept hidden.
                  getListAdapter().isUseEmpty(true)
                finishLoadingWithPaging(isRefresh = true, hasMore = false)
                  showEmptyView()
                }
                //刷新失败
                "refreshError" -> {
                    finishLoadingWithPaging(isRefresh = true, hasMore = false)
                    getListAdapter().isUseEmpty(true)
                    // The error view replaces the empty view when a refresh fails.
                    showErrorView(0, getString(com.rentetia.baselibrary.R.string.load_data_failed_text))
                }
                //加载更多完成但还有更多数据
                "loadComplete" -> {
                    finishLoadingWithPaging(isRefresh = false, hasMore = true)
                }
                //加载更多完成且没有更多数据
                "loadFinish" ->{
                    finishLoadingWithPaging(isRefresh = false, hasMore = false)
                }
                // 加载更多错误
                "loadError" -> {
                    // A failed load-more still reports hasMore = true, so the user can trigger
                    // loading the next page again.
                    finishLoadingWithPaging(isRefresh = false, hasMore = true)
                }
                "attachBottomView" -> {
                    // 添加底部编辑栏（默认隐藏）
                    attachBottomView()
                }
            }
        }
        // 页面toast
        getViewModel().getMessage().observe(viewLifecycleOwner) {
            // Every message the ViewModel posts is shown as a toast.
            showToast(it)
        }
        getViewModel().getSelectedFiles().observe(viewLifecycleOwner) {
            // A null selection counts as zero, which disables the delete button.
            updateSelectedCount(it?.size ?: 0)
        }
        getViewModel().getEditMode().observe(viewLifecycleOwner) {
            // The bottom bar is shown only when edit mode is exactly true. Null or false hide it.
            bottomView?.visibility = if (it == true) View.VISIBLE else View.GONE
            // 调整refresh应用的margin
            val layoutParams = refreshLayout?.layoutParams as? ConstraintLayout.LayoutParams
            layoutParams?.let { params ->
                params.bottomMargin = if (it == true) DensityUtils.dp2px(70.0f) else 0
                refreshLayout?.layoutParams = params
            }
        }
        getViewModel().getLoading().observe(viewLifecycleOwner) {
            if (it == true) {
                // A null loading value is treated like false and dismisses the loading dialog.
                showLoading()
            } else {
                dismissLoading()
            }
        }
        // 这里不启用空布局提示，手动设置
        getListAdapter().isUseEmpty(false)
        // 初始化参数
        getViewModel().setup(
            boxInfoBean = arguments?.getSerializable("data") as? DeviceBoxInfoBean,
            key = arguments?.getString("tab")?:DeviceLocalStorageActivity.TAB.LOCAL.tag,
            deviceTypeInfoBean = arguments?.getSerializable("typeInfo") as? DeviceTypeInfoBean,
            formType = arguments?.getInt("type") ?: DevicesLocalFileForm.SETTING.v,
        )
        // This runs after setup, which receives the box from the arguments. The adapter gets the
        // device IP, or an empty string, and the video encryption flag, or false, from that box.
        // Bundle.getInt returns 0 for a missing "type" key, so the SETTING default only applies
        // when there are no arguments at all.
        getListAdapter().setDeviceAddress(
            getViewModel().deviceBox?.extra?.getNormalIotInfo()?.netIP ?: "",
            getViewModel().deviceBox?.extra?.getNormalIotInfo()?.isSupportVideoEncryption() ?: false
        )
        // Starting at zero puts the delete button in its disabled state with no count.
        updateSelectedCount(0)
    }

    /**
     * 设置底部文件管理的 view
     */
    fun attachBottomView() {
        // The bar is inflated only once. Later calls reuse the same view and its click handlers.
        if (bottomView == null) {
            initBottomView()
        }
        // A view can have only one parent, so it is detached before being added again. Adding a
        // view that still has a parent throws.
        if (bottomView?.parent != null) {
            (bottomView?.parent as ViewGroup).removeView(bottomView)
        }
        // The bar is added only when the fragment root is a ConstraintLayout. Otherwise it is
        // never shown.
        val rootView = view as? ConstraintLayout
        if (rootView != null) {
            val params = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // The bar is pinned to the bottom and start of the root. The 70dp margin set in edit
            // mode leaves room for it.
            params.bottomToBottom = rootView.id
            params.startToStart = rootView.id
            rootView.addView(bottomView, params)
            // It starts hidden, and the edit mode observer shows it.
            bottomView?.visibility = View.GONE
        }
    }

    /**
     * 初始化文件管理底部的 view
     */
    fun initBottomView() {
        // It is inflated without a parent, and attachBottomView supplies its layout params.
        bottomView = LayoutInflater.from(requireActivity()).inflate(R.layout.m_devices_view_edit_list_bottom, null)

        selectAllBox = bottomView?.findViewById(R.id.viewBottomCb)
        deleteView = bottomView?.findViewById(R.id.viewBottomDeleteTv)
        // 全选事件
        bottomView
            ?.findViewById<LinearLayout>(R.id.viewBottomAllLl)
            ?.click { v ->
                getViewModel().toggleSelectAll()
                // Select-all may change the selection of every row, so the whole list is redrawn
                // rather than single items.
                getListAdapter().notifyDataSetChanged()
            }
        // 删除事件
        deleteView?.click {
            // Deleting with nothing selected does nothing. The list is passed to the confirm
            // dialog, which deletes it only if the user confirms.
            val value = getViewModel().getSelectedFiles().value
            if (!value.isNullOrEmpty()) {
                confirmDelete(getViewModel().getSelectedFiles().value!!)
            }
        }
    }

    /**
     * Builds a standalone FileBean from one plate, then prints it. For HIGH_SPEED and NEBULA
     * boxes, the compatibility check uses the plate's own software, model, nozzle and temperature
     * values. When there is no box nothing happens, and the picker stays open.
     */
    fun printPlate(plate: PlateInfoBean, pickerDialog: Pick3mfPlateDialog?) {
        FileBean(
            fileName = plate.name ?: "",
            path = plate.path ?: "",
            thumbnail = plate.thumbnail,
            use = plate.use ?: 0.0,
            printTime = plate.printTime ?: 0L,
        ).also { fileBean ->
            val boxInfo = getViewModel().deviceBox
            if (boxInfo != null) {
                // 判断是否有打印权限，没有权限不能操作
                if (!boxInfo.hasWritePrintPermission()) {
                    // 没有操作权限提醒用户
                    showWarningDialog(R.string.m_devices_tips_select_no_match_permission_2)
                    // Without write/print permission a warning is shown and the flow stops. The
                    // picker, if there is one, stays open.
                    return
                }
                // The box type decides the route. SONIC boxes go to device selection, HIGH_SPEED
                // and NEBULA boxes go to the device check, compatibility check and confirm dialog,
                // and any other type only closes the picker.
                when(boxInfo.type) {
                    DeviceBoxType.SONIC.v -> {
                        pickerDialog?.dismiss()
                        selectSonicDevice(fileBean)
                    }
                    DeviceBoxType.HIGH_SPEED.v, DeviceBoxType.NEBULA.v -> {
                        // The callback supplies the box and file that continue the flow. The
                        // picker is dismissed only if this callback runs and the compatibility
                        // check passes or the user chooses to continue.
                        getViewModel().checkDeviceState2(fileBean) { boxInfo, fileBean ->
                            checkPrinterCompatibility(
                                boxInfo,
                                plate.software,
                                plate.printerModel,
                                plate.nozzleDiameter ?: 0f,
                                plate.getMaxNozzleTemp()?: 0f,
                                plate.getMaxBedTemp()?: 0f,
                            ) {
                                pickerDialog?.dismiss()
                                showPrintConfirm(boxInfo, fileBean)
                            }
                        }
                    }
                    else -> {
                        pickerDialog?.dismiss()
                    }
                }
            }
        }
    }

    /**
     * The same permission check and type routing as printPlate, but for a file with no plates,
     * using the file's own metadata for the compatibility check. Box types other than SONIC,
     * HIGH_SPEED and NEBULA do nothing.
     */
    fun handleFileAction(item: FileBean) {
        getViewModel().deviceBox?.let { box ->
            if (!box.hasWritePrintPermission()) {
                showWarningDialog(R.string.m_devices_tips_select_no_match_permission_2)
                return
            }
            when(box.type) {
                DeviceBoxType.SONIC.v -> {
                    selectSonicDevice(item)
                }
                DeviceBoxType.HIGH_SPEED.v, DeviceBoxType.NEBULA.v -> {
                    getViewModel().checkDeviceState2(item) { boxInfo, fileBean ->
                        checkPrinterCompatibility(boxInfo,
                            fileBean.software, fileBean.printerModel,
                            fileBean.nozzleDiameter ?: 0f, fileBean.getMaxNozzleTemp()?: 0f, fileBean.getMaxBedTemp()?: 0f
                        ) {
                            showPrintConfirm(boxInfo, fileBean)
                        }
                    }
                }
            }
        }
    }

    /**
     * Sonic Pad boxes let the user choose a target device in another screen. Request code 110 is
     * handled in onActivityResult. Other SONIC boxes go straight from the device check to the
     * confirm dialog, with no compatibility check.
     */
    fun selectSonicDevice(item: FileBean) {
        if (getViewModel().deviceBox?.isSonicPad() == true) {
            // The fragment's own arguments bundle is reused when it exists, so the "fileBean"
            // entry is also stored in this fragment's arguments.
            val bundle = arguments ?: Bundle()
            val fileBean = item
            bundle.putSerializable("fileBean", fileBean)
            CommonActivity.startFromFragment(this, "", SonicSelectDevicesFragment::class.java, bundle, 110)
        } else {
            getViewModel().checkDeviceState2(item) { boxInfo, fileBean ->
                showPrintConfirm(boxInfo, fileBean)
            }
        }
    }

    /**
     * 将GCode作为结果返回给上一页
     */
    fun returnGCodeResult(fileBean: FileBean, plateIndex: Int?) {
        // Converts the file with the box IP and encryption flag into the "gCode" extra. It then
        // sets RESULT_OK on the host activity and finishes it, which ends this screen.
        val intent = Intent()
        intent.putExtra(
            "gCode",
            fileBean.convertSimpleGCode(
                getViewModel().deviceBox?.extra?.getNormalIotInfo()?.netIP ?: "",
                plateIndex,
                getViewModel().deviceBox?.extra?.getNormalIotInfo()?.isSupportVideoEncryption() ?: false
            )
        )
        requireActivity().setResult(Activity.RESULT_OK, intent)
        requireActivity().finish()
    }

    /**
     * @param plateId 多盘时的盘索引
     */
    fun sendGCode(boxInfo: DeviceBoxInfoBean, fileBean: FileBean, plateId: Int = 0) {
        // When the file has plates and plateId is a valid index, that plate is printed as its own
        // FileBean. Otherwise the original file is used. For example, with three plates and
        // plateId 0 the first plate is sent with plate index 0, and with no plates the whole file
        // is sent with a null plate index.
        val hasPlate = fileBean.getPlateCount() != 0
        val gcodeFile = if (hasPlate && fileBean.plates != null && fileBean.plates!!.getOrNull(
                plateId
            ) != null
        ) {
            // 多盘时打印所选盘的信息
            val plate = fileBean.plates!!.getOrNull(plateId)!!
            FileBean(
                fileName = plate.name ?: "",
                path = plate.path ?: "",
                thumbnail = plate.thumbnail,
                use = plate.use ?: 0.0,
                printTime = plate.printTime ?: 0L,
            )
        } else {
            fileBean
        }
        // The route follows the ViewModel's box type, not the boxInfo parameter. boxInfo only
        // supplies the title and the "box_model" extra.
        val boxType = getViewModel().deviceBox?.type
        when (boxType) {
            DeviceBoxType.SONIC.v -> {
                // SONIC boxes always return the G-code to the previous screen.
                returnGCodeResult(
                    gcodeFile,
                    plateId.takeIf { hasPlate })
            }
            DeviceBoxType.HIGH_SPEED.v, DeviceBoxType.NEBULA.v -> {
                // 高速机/星云机
                if (getViewModel().formType == DevicesLocalFileForm.PRINT.v) {
                    // When the screen was opened from a print flow, the result is returned to the
                    // caller instead of opening the device page.
                    returnGCodeResult(
                        gcodeFile,
                        plateId.takeIf { hasPlate })
                } else {
                    // Otherwise DeviceMainFragment is opened with the source page, the box and the
                    // converted G-code. This screen is not finished.
                    val boxInfoBean = Bundle()
                    boxInfoBean.putInt("fromPage", DevicePrintFrom.PAGE_FROM_TF_File.v)
                    boxInfoBean.putSerializable("box_model", boxInfo)
                    boxInfoBean.putSerializable(
                        "gCode",
                        gcodeFile.convertSimpleGCode(
                            getViewModel().deviceBox?.extra?.getNormalIotInfo()?.netIP ?: "",
                            plateId.takeIf { hasPlate },
                            getViewModel().deviceBox?.extra?.getNormalIotInfo()?.isSupportVideoEncryption() ?: false
                        )
                    )
                    CommonActivity.startFromFragment(
                        this,
                        boxInfo.name,
                        DeviceMainFragment::class.java,
                        boxInfoBean,
                        -1,
                        false
                    )
                }
            }
            else -> {}
        }
    }
    /**
     * 删除的确认弹窗
     */
    private fun confirmDelete(list: ArrayList<FileBean>) {
        // With more than one file the plural text is filled in with the count, for example 3
        // files. With one file the singular text is used.
        val tip = if(list.size > 1) {
            getString(com.rentetia.baselibrary.R.string.m_cs_sure_delete_model_files).format(list.size)
        } else {
            getString(com.rentetia.baselibrary.R.string.m_cs_sure_delete_model_file)
        }
        // The dialog is created once and reused. The left button only closes it.
        confirmDialog = confirmDialog ?: CommonTipDialog(
            requireContext(),
            "",
            "",
            rightText = getString(com.rentetia.baselibrary.R.string.text_confirm),
        ).apply {
            setLeftClickAction { dialog, which ->
                dialog.dismiss()
            }
        }
        confirmDialog?.setMessageContent(tip)
        // The right action is set again on every call because it captures this call's file list.
        // The delete runs only after confirmation.
        confirmDialog?.setRightClickAction { dialog, which ->
            dialog.dismiss()
            getViewModel().deleteFiles(list)
        }
        confirmDialog?.show()
    }

    /**
     * 显示重命名弹窗
     */
    private fun showRenameDialog(b: FileBean) {
        // 获取当前name
        if (renameDialog == null) {
            val activity = requireActivity()
            // The rename dialog is created once per fragment and reused for later items.
            this.renameDialog = RenameDialog(activity)
        }

        val old = b.fileName
        // Only the name without its suffix is editable. The suffix from FileNameUtils.getSuffix is
        // appended unchanged when renaming, so the extension is kept.
        val type = FileNameUtils.getSuffix(b.fileName)
        renameDialog?.setInputText(FileNameUtils.getNameWithoutSuffix(b.fileName))
        renameDialog?.setOnConfirmClickListener(
            object : OnLazyClickListener {
                override fun onLazyClick(v: View) {
                    val name = renameDialog?.getInputText()
                    // A blank name keeps the dialog open and shows a toast.
                    if (name.isNullOrBlank()) {
                        showToast(com.rentetia.baselibrary.R.string.m_cs_text_tips_name_not_empty)
                    } else {
                        renameDialog?.dismiss()
                        // The ViewModel receives the file, the new name with the suffix, and the
                        // old full name.
                        getViewModel().renameOnDevice(b, name + type, old)
                    }
                }
            }
        )
        renameDialog?.show()
    }

    /**
     * 显示文件的更多操作弹框
     */
    fun showItemMenu(item: FileBean) {
        // Rename is offered only for HIGH_SPEED or NEBULA boxes, and delete is offered for every
        // box.
        val commonItemList = ArrayList<LibDialogCommonItemBean>()
        // 高速机支持改名
        if (getViewModel().deviceBox?.isHighSpeed() == true || getViewModel().deviceBox?.isNebula() == true) {
            commonItemList.add(LibDialogCommonItemBean(DELETE_FILE_ITEM_ID_RENAME, name = resources.getString(com.rentetia.baselibrary.R.string.rename)))
        }
        // 添加删除建
        commonItemList.add(LibDialogCommonItemBean(DELETE_FILE_ITEM_ID_DELETE, name = resources.getString(com.rentetia.baselibrary.R.string.delete)))
        val dialog = BottomMenuDialog(
            requireContext(),
            com.rentetia.ui.R.color.textNormalColor,
        )
        dialog.showItems(commonItemList) { di: DialogInterface, which: Int ->
            di.dismiss()
            // The clicked position is mapped through the item's id, because the positions shift.
            // With rename present, 0 is rename and 1 is delete. Without it, 0 is delete.
            when (commonItemList[which].id) {
                DELETE_FILE_ITEM_ID_RENAME -> {
                    // 重命名
                    dialog.dismiss()
                    showRenameDialog(item)
                }
                DELETE_FILE_ITEM_ID_DELETE -> {
                    dialog.dismiss()
                    confirmDelete(arrayListOf(item))
                }
            }
        }
    }

    /**
     * 打印前的确认弹窗
     */
    fun showPrintConfirm(boxInfoBean: DeviceBoxInfoBean, fileBean: FileBean) {
        // 创建富文本
        val preStr = getString(com.rentetia.baselibrary.R.string.tip_dlp_print_before_check_1)
        // The three strings are joined, and only the middle part is colored.
        val highStr = getString(com.rentetia.baselibrary.R.string.tip_dlp_print_before_check_2)
        val afterStr = getString(com.rentetia.baselibrary.R.string.tip_dlp_print_before_check_3)
        val spannableString = SpannableString(preStr + highStr + afterStr)
        // The span covers the middle string. For example, if preStr has 10 characters and highStr
        // has 4, characters 10 to 13 are colored.
        spannableString.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    requireContext(),
                    com.rentetia.ui.R.color.c_F7190D
                )
            ),
            preStr.length,
            preStr.length + highStr.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // This dialog cannot be dismissed by back or by an outside tap. Only its buttons close it.
        CommonTipDialog(
            context = requireContext(),
            message = spannableString,
            leftClickListener = { dialog, which ->
                dialog.dismiss()
            },
            rightText = getString(com.rentetia.baselibrary.R.string.text_confirm_print),
            rightClickListener = { dialog, which ->
                dialog.dismiss()
                sendGCode(boxInfoBean, fileBean)
            }
        ).also {
            it.setCanceledOnTouchOutside(false)
            it.setCancelable(false)
            it.show()
        }
    }

    /**
     * 文件列表适配器
     */
    fun getListAdapter(): DeviceLocalFileAdapter {
        // Returns the single lazy adapter, creating it, and the ViewModel, on first call.
        return adapter
    }

    /**
     * 文件数据ViewModel
     */
    fun getViewModel(): DeviceLocalFileViewModel {
        return viewModelLazy.value
    }

    /**
     * 刷新数据
     */
    override fun refreshData() {
        // Paging results arrive later through the refresh state observer, not from this call.
        getViewModel().refreshFirstPage()
    }

    /**
     * 加载更多数据
     */
    override fun loadMoreData() {
        getViewModel().loadNextPage()
    }

    /**
     * 是否处于编辑状态
     */
    fun isEditing(): Boolean {
        // When the ViewModel has not been created yet, the screen is reported as not editing,
        // without creating it.
        if (!viewModelLazy.isInitialized()) {
            return false
        }
        return getViewModel().editing
    }

    /**
     * 切换编辑状态并更新刷新与加载更多的可用状态
     */
    fun updateRefreshState() {
        if (viewModelLazy.isInitialized()) {
            // 更新模型
            getViewModel().toggleEditMode()
            if (getViewModel().editing) {
                // 编辑状态下禁用刷新和加载更多
                refreshLayout?.setEnableRefresh(false)
                refreshLayout?.setEnableLoadMore(false)
            } else {
                // On leaving edit mode, refresh and load-more go back to the base class flags
                // rather than simply being enabled.
                refreshLayout?.setEnableRefresh(enableRefresh)
                refreshLayout?.setEnableLoadMore(enableLoadMore)
            }
        }
    }

    /**
     * 不使用presenter
     */
    override fun getListPresenter(): BasePresenter<*>? {
        return null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 110 is the request code used by selectSonicDevice. Any other request is passed to the
        // base class.
        if (requestCode == 110) {
            // 选择音速点设备以后执行
            if (resultCode == Activity.RESULT_OK) {
                // The device selection result is forwarded to the caller only in the print flow.
                // In other flows a successful result is ignored.
                if (getViewModel().formType == DevicesLocalFileForm.PRINT.v) {
                    requireActivity().setResult(Activity.RESULT_OK, data)
                    requireActivity().finish()
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDestroyView() {
        // The loading, rename and delete dialogs are closed so none stays shown after the view is
        // destroyed.
        dismissLoading()
        renameDialog?.dismiss()
        confirmDialog?.dismiss()
        super.onDestroyView()
    }

    /**
     * 显示空数据占位
     */
    fun showEmptyView() {
        placeholderView?.let {
            it.showEmpty(
                emptyIcon = com.rentetia.baselibrary.R.mipmap.m_cs_ic_bg_gcode_empty,
                text = resources.getString(com.rentetia.baselibrary.R.string.empty_text_no_data),
            )
        }
        placeholderView?.setButton("",8)
    }

    /**
     * The select-all box is checked only when every listed file is selected and at least one is.
     * For example, 5 of 5 is checked, 3 of 5 is not, and 0 of 0 is not.
     */
    fun updateSelectedCount(selectCount: Int) {
        selectAllBox?.isChecked =
            selectCount == (getViewModel().getFileList().value?.size ?: 0) && selectCount != 0
        val deleteStr = getString(com.rentetia.baselibrary.R.string.delete)
        if (selectCount == 0) {
            deleteView?.let {
                it.isEnabled = false
                it.text = deleteStr
            }
        } else {
            deleteView?.let {
                it.isEnabled = true
                // With a count above zero the button is enabled and shows the delete text followed
                // by the count in parentheses, such as "(3)".
                it.text = String.format("%s(%s)", deleteStr, selectCount.toString())
            }
        }
    }

    /**
     * 检查打印机与文件的兼容性，不匹配时弹出可继续打印的警告弹窗
     *
     * @param boxInfo 打印机信息
     * @param result 打印结果回调
     */
    fun checkPrinterCompatibility(
        boxInfo: DeviceBoxInfoBean,
        fileSoftware: String?,
        fileModel: String?,
        fileNozzle: Float,
        fileNozzleTemp: Float,
        fileBedTemp: Float,
        result: () -> Unit
    ) {
        // 仅F022机型校验
        if (boxInfo.deviceType?.isF022() == true) {
            // F022 devices run the file through up to five checks. warnAndBlock always returns
            // true, so the first failed check shows its dialog and ends the method, and the later
            // checks are skipped. result then runs only if the user chooses to continue.
            val executeResult = { result.invoke() }
            // 弹出警告，用户可选择继续打印
            fun warnAndBlock(onContinue: () -> Unit, messageResId: Int): Boolean {
                showScanErrorDialog(messageResId, onContinue)
                return true
            }
            // 1. 软件来源校验：不包含 "creality" 时提示
            if (fileSoftware.isNullOrBlank() ||
                !fileSoftware.trim().lowercase().contains("creality")) {
                // A null or blank software value counts as unofficial. The check is
                // case-insensitive, so values such as " Creality Print " pass.
                if (warnAndBlock(executeResult, com.rentetia.baselibrary.R.string.m_devices_warn_unofficial_slice)) return
            }

            // 2. 机型匹配检查
            if (!isPrinterModelMatch(fileModel, boxInfo)) {
                // For the matching rules, see isPrinterModelMatch.
                if (warnAndBlock(executeResult, com.rentetia.baselibrary.R.string.m_devices_warn_model_mismatch)) return
            }

            // 3. 喷头直径匹配（任一方未知也提示）
            val boxNozzle = boxInfo.extra.getNormalIotInfo().nozzleSize ?: 0f
            // A nozzle size that is unknown on either side counts as a mismatch. For example, a
            // 0.4 file on a 0.4 box passes, and a 0.6 file or a box without a size warns.
            if (boxNozzle <= 0f || fileNozzle <= 0f || fileNozzle != boxNozzle) {
                if (warnAndBlock(executeResult, com.rentetia.baselibrary.R.string.m_devices_warn_nozzle_mismatch)) return
            }

            // 4. 喷头温度范围校验
            val boxMaxNozzleTemp = boxInfo.extra.getNormalIotInfo().maxNozzleTemp ?: 0
            // An unknown temperature on either side also warns. For example, a box maximum of 300
            // with a file needing 320 warns, and 250 passes.
            if (boxMaxNozzleTemp <= 0 || fileNozzleTemp <= 0f || fileNozzleTemp > boxMaxNozzleTemp) {
                if (warnAndBlock(executeResult, com.rentetia.baselibrary.R.string.m_devices_warn_temp_out_of_range)) return
            }

            // 5. 热床温度范围校验
            val boxMaxBedTemp = boxInfo.extra.getNormalIotInfo().maxBedTemp ?: 0
            // The same rule applies to the bed, and it shares the temperature warning text with
            // the nozzle check.
            if (boxMaxBedTemp <= 0 || fileBedTemp <= 0f || fileBedTemp > boxMaxBedTemp) {
                if (warnAndBlock(executeResult, com.rentetia.baselibrary.R.string.m_devices_warn_temp_out_of_range)) return
            }

            // 所有校验通过，执行打印
            executeResult.invoke()
        } else {
            // 非F022机型，无需校验
            result.invoke()
        }
    }

    /**
     * A warning with a single acknowledge button that cannot be dismissed by back or by an outside
     * tap. The flow that called it stops.
     */
    private fun showWarningDialog(tipId: Int) {
        CommonTipDialog(
            requireActivity(),
            getString(tipId),
            getString(com.rentetia.baselibrary.R.string.text_warning),
            leftText = null,
            rightText = getString(com.rentetia.baselibrary.R.string.got_it),
            rightClickListener = { dialog: DialogInterface, which: Int ->
                dialog.dismiss()
            },
        ).also {
            it.setIconResource(com.rentetia.baselibrary.R.mipmap.icon_dialog_warn_tip)
            it.setCanceledOnTouchOutside(false)
            it.setCancelable(false)
            it.show() }
    }

    /**
     * 菜单项id：重命名
     */
    private var DELETE_FILE_ITEM_ID_RENAME = 11

    /**
     * 菜单项id：删除
     */
    private var DELETE_FILE_ITEM_ID_DELETE = 22

    /**
     * Compares the trimmed, lowercased file model with the device type's internalName or name. For
     * example, " K1 Max " matches a device named "k1 max". A missing model on the file, or on both
     * device fields, returns true.
     */
    fun isPrinterModelMatch(fileModel: String?, boxInfo: DeviceBoxInfoBean): Boolean {
        // 文件无机型信息时，无法判断，放行
        if (fileModel.isNullOrBlank()) return true

        val normalizedFile = fileModel.trim().lowercase()
        // 设备无机型信息时，放行
        if (boxInfo.deviceType?.internalName?.trim()?.lowercase()
                .isNullOrBlank() && boxInfo.deviceType?.name?.trim()?.lowercase()
                .isNullOrBlank()
        ) {
            return true
        }
        val normalizedBoxModel = boxInfo.deviceType?.internalName?.trim()?.lowercase()
        val normalizedBoxName = boxInfo.deviceType?.name?.trim()?.lowercase()
        return normalizedFile == normalizedBoxModel
                || normalizedFile == normalizedBoxName

    }

    /**
     * 显示加载框
     */
    private fun showLoading() {
        // The loading dialog is stored through the base class and created once. It can be closed
        // with back but not by an outside tap.
        if (getLoadingDialog() == null) {
            setLoadingDialog(
                LoadingDialog(
                    requireContext(),
                ).apply {
                    setCancelable(true)
                    setCanceledOnTouchOutside(false)
                })
        }
        getLoadingDialog()?.show()
    }

    /**
     * 隐藏加载框
     */
    private fun dismissLoading() {
        // This does nothing when no loading dialog has been created yet.
        getLoadingDialog()?.dismiss()
    }


    /**
     * 显示扫描异常提示弹窗
     * @param messageResId 提示文本资源ID（区分非官方切片、机型不匹配、喷嘴不匹配、温度超限）
     * @param onContinue 用户选择继续打印时的回调
     */
    fun showScanErrorDialog(messageResId: Int, onContinue: () -> Unit) {
        // "Continue" runs onContinue and then closes the dialog. "Cancel" only closes it, which
        // ends the print flow. The dialog cannot be dismissed any other way.
        CommonTipDialog(
            context = requireActivity(),
            message = getString(messageResId),
            title = getString(R.string.m_devices_error_scan_dialog_title),
            leftText = getString(com.rentetia.baselibrary.R.string.dialog_text_continue_print),
            leftClickListener = { dialog, which ->
                onContinue.invoke()
                dialog.dismiss()
            },
            rightText = getString(com.rentetia.libdialog.R.string.libdialog_cancel_text),
            rightClickListener = { dialog, which ->
                dialog.dismiss()
            }
        ).apply {
            setCanceledOnTouchOutside(false)
            setCancelable(false)
            show()
        }
    }
}
