/*
 * Shows the files stored on one device box and lets the user print, rename or delete them. The
 * file list loads in pages: a pull-to-refresh resets the page index, and each request packs the
 * sort mode and page number into one Int. A page of exactly 5 items means more pages may follow.
 * Tapping a file checks the device type, runs the print guard and a warning check, then asks for
 * confirmation. It then loads fresh box state, optionally asks for a print count, and either
 * returns the print data to the caller or opens the print screen. Edit mode swaps each row's menu
 * for a checkbox so several files can be deleted at once.
 */
package com.rentetia.moduledevices.module

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.base.BaseConfigActivity
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.baselibrary.module.common.CommonActivity
import com.rentetia.cloudslice.model.bean.BaseSimpleGCodeBean
import com.rentetia.cloudslice.model.bean.DevicePrintFrom
import com.rentetia.libdialog.bean.LibDialogCommonItemBean
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.FileBean
import com.rentetia.moduledevices.module.boxedit.BoxEditInfoFragment
import com.rentetia.moduledevices.module.print.DeviceMainFragment
import com.didi.drouter.annotation.Router
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern
import unnamed.BottomListDialog
import unnamed.BoxPrintWarningHelper
import unnamed.CustomLoadMoreView
import unnamed.DeviceBoxFileViewModel
import unnamed.DeviceBoxTaskController
import unnamed.DialogHelper
import unnamed.FileManagerBinding
import unnamed.FileManagerHeaderBinding
import unnamed.FormatUtils
import unnamed.LoadingDialog
import unnamed.MessageDialog2
import unnamed.NumberPickerDialog
import unnamed.clickWithTrigger
import com.rentetia.baselibrary.R as BaseR
import com.rentetia.ui.R as UiR

/**
 * Registered with DRouter so other modules can open this screen through the path
 * "/devices/manager".
 */
@Router(path = "/devices/manager")
class FileManagerActivity : BaseConfigActivity() {
    /**
     * Assigned in setupContentView, before initView reads any of its views.
     */
    lateinit var mDataBind: FileManagerBinding

    private val viewModel by viewModels<DeviceBoxFileViewModel>()

    /**
     * When this extra equals "back", navigateToPrint returns the print data as a result instead of
     * opening the print screen; a missing extra becomes the empty string.
     */
    private val type: String by lazy {
        intent.getStringExtra("type") ?: ""
    }

    private val adapter by lazy {
        MyAdapter()
    }

    /**
     * Inflated once on first use; createHeaderView reuses this same root view every time it is
     * called.
     */
    private val rootBinding: FileManagerHeaderBinding by lazy {
        FileManagerHeaderBinding.inflate(layoutInflater)
    }

    // 编辑设备信息的请求码
    private val editRequestCode = 0x2722

    // 当前显示的页码
    private var pageIndex = 0

    // 排序方式
    private var sortMode = 0

    /**
     * Created on the first showLoading call by getLoadingDialog and then reused.
     */
    private var loadingDialog: LoadingDialog? = null

    /**
     * Receives the activity lifecycle; every file tap goes through its submitTask before any print
     * dialog opens.
     */
    private val printGuard by lazy {
        DeviceBoxTaskController(lifecycle, this)
    }

    override fun setupContentView() {
        mDataBind = FileManagerBinding.inflate(layoutInflater)
        setContentView(mDataBind.root)
    }

    override fun getLayoutId(): Int {
        return R.layout.m_devices_activity_file_manager
    }

    override fun initView() {
        initToolbar()
        mDataBind.recyclerView.layoutManager = LinearLayoutManager(this)
        mDataBind.recyclerView.adapter = adapter
        // A missing extra, or one of another type, reaches the view model as null through the safe
        // cast.
        viewModel.setBoxInfo(intent.getSerializableExtra("data") as? DeviceBoxInfoBean)
        viewModel.deleteLiveData.observe(this) {
            when (it) {
                is NetLiveData.Success -> {
                    // The confirm dialog sends one delete request per file, so each success
                    // removes just its own bean, compared by equality; the edit button is then
                    // re-evaluated in case the list became empty.
                    adapter.data.remove(it.data)
                    adapter.notifyDataSetChanged()
                    updateEditButtonVisibility()
                }
                else -> {}
            }
        }

        viewModel.renameLiveData.observe(this) {
            when (it) {
                is NetLiveData.Success -> {
                    // Redraws every row so convert reads each bean's current fileName again.
                    adapter.notifyDataSetChanged()
                }
                else -> {}
            }
        }

        viewModel.toastLiveData().observe(this) {
            // Only Int values are treated as string resource ids; any other emitted value is
            // ignored.
            if (it is Int){
                showToast(resources.getString(it))
            }
        }

        viewModel.boxStateLiveData.observe(this) {
            when (it) {
                is NetLiveData.Success -> {
                    dismissLoading()
                    // A null payload leaves the loading dialog dismissed but opens nothing.
                    val result = it.data ?: return@observe
                    val (box, file) = result
                    // The path joins the box address and file name, e.g. address "/sd" and name
                    // "a.gcode" give "printbox:/sd/a.gcode".
                    val gcode = BaseSimpleGCodeBean(0L, 0L, 0, "printbox:${file.address}/${file.fileName}", 0L, null)
                    gcode.name = file.fileName
                    // 标识为TF卡文件
                    gcode.isTF = true
                    // Boxes that report print-times support first ask for a repeat count, which
                    // showPrintTimesDialog stores on gcode before it navigates.
                    if (box.isPrintTimes()) {
                        showPrintTimesDialog(box, gcode)
                    } else {
                        // 进入打印界面
                        navigateToPrint(box, gcode)
                    }
                }

                is NetLiveData.Loading -> {
                    showLoading()
                }

                is NetLiveData.Error -> {
                    dismissLoading()
                }
                else -> {}
            }
        }

        viewModel.fileListLiveData.observe(this) {
            // The empty view was turned off during the refresh so it would not flash while
            // loading; it is turned back on once a response arrives.
            adapter.isUseEmpty(true)
            adapter.setHeaderAndEmpty(true)
            when (it) {
                is NetLiveData.Success -> {
                    // An open refresh header means the response answers a pull-to-refresh, so the
                    // list is replaced; otherwise it answers load-more and is appended.
                    if (mDataBind.refreshLayout.state.isOpening) {
                        // 刷新数据
                        val data = it.data ?: return@observe
                        adapter.setNewData(data)
                        mDataBind.refreshLayout.finishRefresh()
                        val size = it.data?.size ?: 0
                        // A full page of 5 may have a successor, so load-more is enabled; e.g. 3
                        // items means the end. A last page of exactly 5 leads to one more request,
                        // which returns fewer items and ends loading.
                        if (size == 5) {
                            adapter.setEnableLoadMore(true)
                        } else {
                            adapter.loadMoreEnd()
                        }
                    } else {
                        val data = it.data ?: return@observe
                        adapter.addData(data)
                        val size = it.data?.size ?: 0
                        if (size == 5) {
                            adapter.loadMoreComplete()
                        } else { // 最后一页
                            adapter.loadMoreEnd()
                        }
                    }
                    // Advanced only after a successful page, so the next load-more asks for the
                    // page after the ones already shown.
                    pageIndex++
                    updateEditButtonVisibility()
                }

                is NetLiveData.Loading -> {}

                is NetLiveData.Error -> {
                    // Ends whichever loading state is active; loadMoreFail lets the adapter offer
                    // a retry for the same pageIndex.
                    if (mDataBind.refreshLayout.state.isOpening) {
                        mDataBind.refreshLayout.finishRefresh()
                    } else {
                        adapter.loadMoreFail()
                    }
                }
                else -> {}
            }
        }

        mDataBind.selectAllIv.clickWithTrigger {
            // Every item gets the opposite of the button's current state, then the button flips;
            // e.g. an unselected button selects all items and becomes selected.
            adapter.data.forEach { item ->
                // 进行全选或者取消全选
                item.isSelect = !it.isSelected
            }
            it.isSelected = !it.isSelected
            adapter.notifyDataSetChanged()
        }

        mDataBind.deleteTv.clickWithTrigger {
            // The delete dialog opens only if at least one item is selected; otherwise a toast is
            // shown.
            val hasSelect = adapter.data.firstOrNull { item ->
                item.isSelect
            } != null
            if (!hasSelect) {
                showToast(getString(R.string.m_devices_no_file))
                return@clickWithTrigger
            }
            showDeleteConfirmDialog()
        }

        mDataBind.refreshLayout.setOnRefreshListener {
            // A refresh starts from page 0. It clears the list, hides the empty view and turns off
            // load-more until the first page decides it again.
            pageIndex = 0
            adapter.isUseEmpty(false)
            adapter.setHeaderAndEmpty(true)
            adapter.setNewData(null)
            adapter.setEnableLoadMore(false)
            // Kotlin evaluates the infix calls left to right, giving (sortMode shl 16) or
            // pageIndex; e.g. sort 1 and page 2 give 65538.
            viewModel.refreshBoxFileList(sortMode shl 16 or pageIndex)
        }

        adapter.setOnLoadMoreListener({
            // pageIndex already points past the last loaded page, so the same expression asks for
            // the next one.
            viewModel.refreshBoxFileList(sortMode shl 16 or pageIndex)
        }, mDataBind.recyclerView)

        adapter.setOnItemClickListener { _, _, position ->
            if (adapter.selectMode) return@setOnItemClickListener
            val box = viewModel.boxInfoStateView.value ?: return@setOnItemClickListener
            // A null or blank device type id sends the user to the box editor instead of printing;
            // the edited info comes back through onActivityResult.
            val hasMode = box.deviceType?.id.isNullOrBlank()
            if (hasMode) {
                // 机器型号为空，提示
                showToast(R.string.m_devices_item_type_tip2)
                openBoxEdit(box)
                return@setOnItemClickListener
            }
            // The warning dialog only appears after printGuard runs the block, and the
            // confirmation only when checkErrorAndShow returns true; the item is read by the click
            // position at that moment.
            printGuard.submitTask(box) {
                if (BoxPrintWarningHelper.checkErrorAndShow(this, box)) {
                    val item = adapter.data[position]
                    showPrintConfirmDialog(item)
                }
            }
        }

        adapter.setEmptyView(R.layout.m_devices_item_emply, mDataBind.recyclerView)
        adapter.setLoadMoreView(CustomLoadMoreView())
        adapter.isUseEmpty(false)
        updateEditButtonVisibility()
        // The refresh layout's own load-more is disabled because the adapter handles paging;
        // autoRefresh then fires the refresh listener to load page 0.
        mDataBind.refreshLayout.setEnableLoadMore(false)
        mDataBind.refreshLayout.autoRefresh()
        // The storage header is added only when the view model allows the space setting and the
        // screen was not opened from the TF manager.
        if (viewModel.showBoxTFSpaceSetting() && !isFromTfManager()) {
            adapter.addHeaderView(createHeaderView())
        }
    }

    /**
     * 初始化标题栏
     */
    private fun initToolbar() {
        initTitleBar()
        getTitleBar()?.apply {
            //返回一定可用
            leftBackIcon.setImageResource(UiR.mipmap.ic_back_btn)
            // 左边点击事件
            leftBackIcon.clickWithTrigger {
                finish()
            }
            // 标题
            val title = resources.getString(R.string.m_devices_file_manager)
            setTitle(title)
            // 右侧编辑
            setRightText(getString(BaseR.string.text_edit)) {
                // The button text names the action that comes next. Entering edit mode shows the
                // bottom bar with select-all and delete, and leaving hides it; setEditMode then
                // flips the adapter flag.
                if (adapter.selectMode) {// 编辑模式
                    rightBtnText.text = getString(BaseR.string.text_edit)
                    mDataBind.bottomBar.visibility = View.GONE
                } else {
                    rightBtnText.text = getString(BaseR.string.finish_text)
                    mDataBind.bottomBar.visibility = View.VISIBLE
                }
                setEditMode(!adapter.selectMode)
            }
            // 右侧文字的颜色
            rightBtnText.setTextColor(resources.getColor(UiR.color.textNormalColor))
            setLineVisible(true)
        }
    }

    /**
     * 设置编辑模式
     * @param isEdit 是否是编辑模式
     */
    private fun setEditMode(isEdit: Boolean) {
        // A full redraw is needed because convert chooses between checkbox and menu from this
        // flag.
        adapter.selectMode = isEdit
        adapter.notifyDataSetChanged()
    }

    /**
     * 显示重命名对话框
     * @param fileBean 需要重新命名的文件
     */
    fun showRenameDialog(fileBean: FileBean) {
        val dialog = DialogHelper
            .create(this)
            .setLayoutRes(R.layout.m_devices_dialog_edit)
            .setWidthPercent(1.0f)
            .setHeight(-2)
            .setDimAmount(0.5f)
            .setGravity(Gravity.CENTER)
            .build()
        val editTv = dialog.findView(R.id.m_devices_et_name) as EditText
        val sureTv = dialog.findView(R.id.m_devices_tv_sure) as TextView
        val cancelTv = dialog.findView(R.id.m_devices_cancel) as TextView
        val hintTv = dialog.findView(R.id.m_devices_tv_hint) as TextView
        // 默认显示的是文件的名字（不带后缀）
        val oderName = fileBean.fileName
        // Holds the result of the last validation and starts true; blank input hides the hint
        // without changing it, and the confirm button checks it.
        var na = true
        editTv.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                if (p0 == null || p0.isBlank()) {
                    hintTv.visibility = View.INVISIBLE
                    return
                }
                // Valid names are 1 to 80 characters with none of the listed reserved characters,
                // such as slash, colon, asterisk, question mark, backslash, angle brackets, pipe
                // or their full-width forms.
                na = Pattern.matches("[^/:*?’’\\\\？：＜＞＊／<>|]{1,80}", p0.toString())
                if (!na) {
                    hintTv.visibility = View.VISIBLE
                } else {
                    hintTv.visibility = View.INVISIBLE
                }
            }
        })
        // Only names ending in ".gcode" (any case) are prefilled, with the suffix removed, e.g.
        // "part.GCODE" becomes "part"; other names leave the field empty.
        val shouLing = if (oderName.endsWith(".gcode", true)) {
            oderName.replace(".gcode", "", true)
        } else {
            null
        }
        editTv.setText(shouLing)
        sureTv.clickWithTrigger {
            val name = editTv.text.toString().trim()
            // Blank input shows a toast. Invalid input does nothing and keeps the dialog open with
            // the hint showing; valid input has newlines stripped and ".gcode" appended.
            if (name.isBlank()) {
                showToast(getString(R.string.m_devices_gcode_null_hint))
            } else if (na) {
                val name = editTv.text.toString().trim().replace("\n", "")
                // 请求重命名
                viewModel.renameDeviceBoxFile(fileBean, name + ".gcode")
                dialog.dismiss()
            }
        }
        cancelTv.clickWithTrigger {
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * 显示三个点对话框
     */
    private fun showFileMenu(fileBean: FileBean) {
        val renameStr = resources.getString(BaseR.string.rename)
        val deleteStr = resources.getString(BaseR.string.text_del)
        // The order of these items fixes the indexes used below: 0 is rename and 1 is delete.
        val data = arrayListOf<LibDialogCommonItemBean>().apply {
            add(LibDialogCommonItemBean(name = renameStr))
            add(LibDialogCommonItemBean(name = deleteStr))
        }
        BottomListDialog(this).setItems(data) { it, which ->
            it.dismiss()
            when (which) {
                0 -> {
                    // 重命名
                    showRenameDialog(fileBean)
                }

                1 -> {
                    // 删除
                    showDeleteSingleDialog(fileBean)
                }
            }
        }
    }

    /**
     * 显示从TF卡打印的警告弹框
     */
    private fun showPrintConfirmDialog(fileBean: FileBean) {
        // 显示确认对话框
        val primary = getString(BaseR.string.tip_dlp_print_before_check_1)
        val red = getString(BaseR.string.tip_dlp_print_before_check_2)
        val grey = getString(BaseR.string.tip_dlp_print_before_check_3)
        // Only the middle string is colored red; e.g. a first part of 10 characters and a red part
        // of 5 color characters 10 up to 15.
        val content = SpannableString(primary + red + grey).apply {
            setSpan(
                ForegroundColorSpan(ContextCompat.getColor(this@FileManagerActivity, UiR.color.c_F7190D)),
                primary.length,
                primary.length + red.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        val confirm = getString(BaseR.string.text_confirm_print)
        val confirmListener = DialogInterface.OnClickListener { di, which ->
            di.dismiss()
            // Requests fresh box state for this file; the answer arrives through boxStateLiveData,
            // which continues toward printing.
            viewModel.loadDeviceBoxInfo(fileBean)
        }
        val cancelButtonListener = DialogInterface.OnClickListener { di, which ->
            di.dismiss()
        }
        val alertDialog = MessageDialog2(
            context = this,
            message = content,
            rightText = confirm,
            rightClickListener = confirmListener,
            leftClickListener = cancelButtonListener
        )
        // The dialog cannot be dismissed by back or by touching outside, so the user must press
        // one of its buttons.
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.setCancelable(false)
        alertDialog.show()
    }

    /**
     * 显示打印次数选择弹框
     */
    private fun showPrintTimesDialog(box: DeviceBoxInfoBean, gcode: BaseSimpleGCodeBean) {
        val numberDialog = NumberPickerDialog(this)
        numberDialog.setListener(object : NumberPickerDialog.NumberConfirmListener {
            override fun onNumberConfirmed(currentTimes: Int) {
                // The chosen repeat count travels inside gcode to the print screen.
                gcode.printTimes = currentTimes
                navigateToPrint(box, gcode)
            }
        })
        numberDialog.show()
    }

    /**
     * 更新全选按钮的状态
     */
    fun updateSelectAllState() {
        // The button shows selected only when no item is unselected, so an empty list also shows
        // it selected.
        val hasUn = adapter.data.firstOrNull {
            !it.isSelect
        }
        mDataBind.selectAllIv.isSelected = hasUn == null
    }

    /**
     * 刷新数据后，更新编辑按钮的显示
     */
    private fun updateEditButtonVisibility() {
        // The edit button is hidden when there are no files, so edit mode cannot start on an empty
        // list.
        if (adapter.data.isEmpty()) {
            getTitleBar()?.rightBtnText?.visibility = View.GONE
        } else {
            getTitleBar()?.rightBtnText?.visibility = View.VISIBLE
        }
    }

    /**
     * 显示删除确认弹框
     */
    private fun showDeleteConfirmDialog() {
        val content = getString(BaseR.string.m_cs_sure_delete_model_file)
        val cancel = getString(UiR.string.cancel_text)
        val cancelListener =
            DialogInterface.OnClickListener { di, which ->
                di.dismiss()
            }
        val confirm = getString(BaseR.string.text_confirm)
        val confirmListener =
            DialogInterface.OnClickListener { di, which ->
                di.dismiss()
                // Sends one delete request per selected file; each success is removed from the
                // list on its own by the deleteLiveData observer.
                adapter.data.forEach {
                    if (it.isSelect) {
                        viewModel.deleteDeviceBoxFile(it)
                    }
                }
            }
        val alertDialog = MessageDialog2(
            context = this,
            message = content,
            title = "",
            leftText = cancel,
            leftClickListener = cancelListener,
            rightText = confirm,
            rightClickListener = confirmListener
        )
        alertDialog.setCancelable(false)
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.show()
    }

    /**
     * 显示移除文件弹框
     */
    fun showDeleteSingleDialog(fileBean: FileBean) {
        // 显示删除确认对话框
        val content = getString(BaseR.string.m_cs_sure_delete_model_file)
        val cancel = getString(UiR.string.cancel_text)
        val cancelButtonListener = DialogInterface.OnClickListener { di, i ->
            di.dismiss()
        }
        val confirm = getString(BaseR.string.text_confirm)
        val confirmButtonListener = DialogInterface.OnClickListener { di, i ->
            di.dismiss()
            // 删除
            viewModel.deleteDeviceBoxFile(fileBean)
        }
        val alertDialog = MessageDialog2(
            context = this,
            message = content,
            title = "",
            leftText = cancel,
            leftClickListener = cancelButtonListener,
            rightText = confirm,
            rightClickListener = confirmButtonListener
        )
        alertDialog.setCancelable(false)
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.show()
    }

    /**
     * 创建头布局
     */
    private fun createHeaderView(): View {
        // A view can have only one parent, so the cached header is detached before it is handed to
        // the adapter again.
        if (rootBinding.root.parent != null) {
            (rootBinding.root.parent as ViewGroup).removeView(rootBinding.root)
        }
        // Binds the activity and view model to the header layout's data-binding variables.
        rootBinding.activity = this
        rootBinding.viewModel = viewModel
        return rootBinding.root
    }

    /**
     * 获取loading弹框
     */
    private fun getLoadingDialog() = run {
        // Creates the dialog at most once; later calls return the same instance.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this)
        }
        loadingDialog
    }

    /**
     * 进入打印界面
     */
    private fun navigateToPrint(box: DeviceBoxInfoBean, gcode: BaseSimpleGCodeBean?) {
        val bundle = Bundle()
        // The receiver reads "fromPage", "box_model" and the optional "gCode" from this bundle.
        bundle.putInt("fromPage", DevicePrintFrom.PAGE_FROM_TF_File.v)
        bundle.putSerializable("box_model", box)
        if (gcode != null) {
            bundle.putSerializable("gCode", gcode)
        }
        // For "back", the data goes back to the caller as an OK result; otherwise the print screen
        // opens with no request code. Both paths close this screen.
        if (type == "back") {
            val data = Intent().apply {
                putExtras(bundle)
            }
            setResult(RESULT_OK, data)
        } else {
            CommonActivity.startFromActivity(this, box.name, DeviceMainFragment::class.java, bundle, -1, false)
        }
        finish()
    }

    /**
     * 显示loading对话框
     */
    private fun showLoading() {
        getLoadingDialog()?.show()
    }

    /**
     * 编辑设备信息返回后，更新设备信息
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only results from the box editor are handled here; a new box info replaces the old one,
        // so the next tap sees the updated device type. Other request codes go to super.
        if (requestCode == editRequestCode) {
            if (resultCode == RESULT_OK) {
                val newInfo = data?.getSerializableExtra("boxInfo") as? DeviceBoxInfoBean
                // 更新数据
                if (newInfo != null) {
                    viewModel.setBoxInfo(newInfo)
                }
            }
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * 隐藏loading对话框
     */
    private fun dismissLoading() {
        // Does nothing if the dialog was never created.
        loadingDialog?.dismiss()
    }

    private fun isFromTfManager() = run {
        // Reads the extra under the key "isFormTfManager", false when absent; it controls whether
        // initView adds the header.
        intent.getBooleanExtra("isFormTfManager", false)
    }

    /**
     * 打开编辑界面
     */
    private fun openBoxEdit(info: DeviceBoxInfoBean) {
        val bundle = Bundle()
        bundle.putSerializable("boxInfo", info)
        // Passing editRequestCode makes the editor's result return to onActivityResult.
        CommonActivity.startFromActivity(
            this,
            R.string.m_devices_title_edit_info,
            BoxEditInfoFragment::class.java,
            bundle,
            editRequestCode
        )
    }

    /**
     * An inner class, so rows can call the activity's updateSelectAllState and showFileMenu.
     */
    inner class MyAdapter : BaseQuickAdapter<FileBean, BaseViewHolder>(R.layout.m_devices_item_file_manager) {
        var selectMode = false
        /**
         * Formats dates as year-month-day with the device's default locale.
         */
        private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

        override fun convert(helper: BaseViewHolder, item: FileBean) {
            // 名字
            helper.setText(R.id.m_devices_name, item.fileName)
            // 大小
            helper.setText(R.id.m_devices_size, FormatUtils.formatFileSize(item.size))
            // 时间
            helper.setText(R.id.m_devices_time, dateFormat.format(Date().apply {
                // Date.time takes milliseconds, so item.time is treated as epoch milliseconds.
                time = item.time
            }))

            val selectView = helper.getView<View>(R.id.m_devices_file_choose)
            val menuView = helper.getView<View>(R.id.cPostMenuIv)
            selectView.isSelected = item.isSelect
            // Flips the item and the checkbox together, then recomputes the select-all button from
            // all items.
            selectView.setOnClickListener {
                item.isSelect = !it.isSelected
                it.isSelected = !it.isSelected
                updateSelectAllState()
            }
            // Edit mode shows the checkbox and hides the three-dot menu; normal mode does the
            // reverse.
            if (selectMode) {
                selectView.visibility = View.VISIBLE
                menuView.visibility = View.GONE
            } else {
                selectView.visibility = View.GONE
                menuView.visibility = View.VISIBLE
            }
            menuView.clickWithTrigger {
                showFileMenu(item)
            }
        }
    }
}
