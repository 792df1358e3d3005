/*
 * Shows a bottom-anchored dialog that lists device groups, lets the user pick one row and add the
 * device from deviceBoxInfo to it, or create a new group when none is usable. Construction
 * inflates the binding, wires events and observers, sets up the list, and only then sets the
 * content view and the window. Selection index and the busy flag live in an activity-scoped view
 * model, so they outlive this dialog and are shared with anything else using that model. Results
 * flow back through three LiveData streams: group list, create result and update result.
 */
package com.rentetia.moduledevices.module.group

import android.view.Gravity
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentetia.baselibrary.base.DataBindBaseViewHolder
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DeviceGroupBean
import unnamed.AnimatedDialog
import unnamed.DeviceGroupViewModel2
import unnamed.GroupNameDialog
import unnamed.DialogPrintGroupListBinding
import unnamed.GroupItemDialogBinding
import unnamed.LoadingDialog
import unnamed.ScreenUtils
import unnamed.ToastUtils
import unnamed.tryTrigger

/**
 * 添加打印机分组弹框
 */
class PrintGroupListDialog(
    private val activity: FragmentActivity,
    private val deviceBoxInfo: DeviceBoxInfoBean?
) : AnimatedDialog(activity, com.rentetia.libdialog.R.style.libdialog_AppBaseDialog) {

    /**
     * 绑定器
     */
    lateinit var binding: DialogPrintGroupListBinding

    /**
     * Receives the group update result's pair once the device has been added; an empty pair is
     * passed when the result carries no data.
     */
    private var confirm: ((Pair<String, String>) -> Unit)? = null

    /**
     * 输入对话框
     */
    private var inputDialog: GroupNameDialog? = null

    /**
     * 进度对话框
     */
    private var progressDialog: LoadingDialog? = null

    private val adapter by lazy {
        GroupAdapter()
    }

    /**
     * Scoped to the activity rather than the dialog, so reopening the dialog reuses the same
     * selection, busy flag and LiveData.
     */
    private val viewModel by lazy {
        ViewModelProvider(activity).get(DeviceGroupViewModel2::class.java)
    }

    init {
        initView()
        initWindow()
    }

    /**
     * 设置确认回调
     */
    fun setOnConfirmListener(confirm: ((Pair<String, String>) -> Unit)?) {
        this.confirm = confirm
    }

    /**
     * 初始化窗口配置
     */
    private fun initWindow() {
        // apply returns the attributes object, so the let below sets gravity on that same object;
        // the dialog spans the full screen width at the bottom.
        window?.attributes?.apply {
            width = ScreenUtils.getScreenWidth()
        }?.let {
            it.gravity = Gravity.BOTTOM
        }
    }

    /**
     * 初始化分组列表
     */
    private fun initRecycler() {
        // Fixes the list at 40% of screen height; for example, on a 2000 px screen the list is 800
        // px tall whatever the item count.
        binding.recyclerView.layoutParams.height = (ScreenUtils.getScreenHeight() * 0.4).toInt()
        binding.recyclerView.layoutManager = LinearLayoutManager(activity)
        binding.recyclerView.adapter = adapter
        adapter.setOnItemChildClickListener { adapter, view, position ->
            adapter.getItem(position) ?: return@setOnItemChildClickListener
            // Redraws the previously selected row first so its marker is hidden, then redraws the
            // new row so its marker appears.
            this@PrintGroupListDialog.adapter.notifyItemChanged(viewModel.selectedPosition)
            viewModel.selectedPosition = position
            this@PrintGroupListDialog.adapter.notifyItemChanged(position)
        }
        (binding.recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        viewModel.deviceGroupList.observe(activity) {
            when (it) {
                is NetLiveData.Success -> {
                    adapter.setNewData(it.data)
                    // After a reload the selection resets to row 0; for example, with row 3
                    // selected, row 3 is redrawn unmarked and row 0 is marked.
                    adapter.notifyItemChanged(viewModel.selectedPosition)
                    viewModel.selectedPosition = 0
                    adapter.notifyItemChanged(0)
                    // An empty or null list marks the model busy, which makes the confirm button
                    // open the create-group input instead of updating.
                    viewModel.isBusy = (it.data ?: emptyList<DeviceGroupBean>()).isEmpty()
                }

                is NetLiveData.Error -> {
                    viewModel.isBusy = true
                    ToastUtils.show(it.msg ?: "")
                }

                else -> {}
            }
        }
    }

    /**
     * 初始化视图
     */
    private fun initView() {
        binding = DialogPrintGroupListBinding.inflate(layoutInflater)
        // Events are bound before the list is set up, so the initial group load is requested
        // before the list observer is registered.
        bindEvents()
        initRecycler()
        setContentView(binding.root)
    }

    /**
     * 显示创建分组输入框
     */
    private fun showInputDialog() {
        if (inputDialog == null) {
            inputDialog = GroupNameDialog(activity)
            // The input dialog is built once, so this listener is set only once; a created group
            // is reported through operationResultView.
            inputDialog?.setOnConfirm {
                viewModel.createGroup(it)
            }
        }
        inputDialog?.show()
    }

    /**
     * 显示进度框
     */
    private fun showProgress() {
        if (progressDialog == null) {
            progressDialog = LoadingDialog(activity, delayMillis = 0L).apply {
                // Back can cancel the progress dialog, but a touch outside it cannot.
                setCancelable(true)
                setCanceledOnTouchOutside(false)
            }
        }
        progressDialog?.show()
        progressDialog?.setSecondText(
            activity.resources.getString(R.string.m_devices_text_pie_add_progress))
    }

    /**
     * 隐藏进度
     */
    private fun dismissProgress() {
        progressDialog?.dismiss()
    }

    /**
     * 绑定事件
     */
    private fun bindEvents() {
        binding.setViewModel(viewModel)
        viewModel.loadDeviceGroups()

        // With no usable group, confirm falls back to creating one; otherwise it sends a
        // one-element name list for the currently selected group.
        binding.confirmLayout.tryTrigger {
            if (viewModel.isBusy) {
                showInputDialog()
            } else {
                val deviceNames = arrayListOf<String>()
                deviceNames.add(deviceBoxInfo?.deviceName ?: "")
                adapter.data.getOrNull(viewModel.selectedPosition)?.let {
                    viewModel.updateGroup(it.id, it.name, deviceNames)
                }
            }
        }

        binding.addGroupLayout.tryTrigger {
            showInputDialog()
        }

        binding.closeIv.tryTrigger {
            dismiss()
        }

        viewModel.operationResultView.observe(activity) {
            // Observers are tied to the activity, not the dialog, so results that arrive while the
            // dialog is hidden are ignored here.
            if (!isShowing) return@observe
            when (it) {
                is NetLiveData.Success -> {
                    dismissProgress()
                    // A successful create reloads the list, which also moves the selection back to
                    // row 0.
                    viewModel.loadDeviceGroups()
                }

                is NetLiveData.Loading -> {
                    showProgress()
                }

                is NetLiveData.Error -> {
                    dismissProgress()
                    ToastUtils.show(it.msg ?: "")
                }

                else -> {}
            }
        }

        viewModel.groupUpdateResult.observe(activity) {
            if (!isShowing) return@observe
            when (it) {
                is NetLiveData.Success -> {
                    dismissProgress()
                    confirm?.invoke(it.data ?: Pair("", ""))
                    dismiss()
                }

                is NetLiveData.Loading -> {
                    showProgress()
                }

                is NetLiveData.Error -> {
                    dismissProgress()
                    ToastUtils.show(it.msg ?: "")
                }

                else -> {}
            }
        }
    }

    /**
     * 分组适配
     */
    inner class GroupAdapter : BaseQuickAdapter<DeviceGroupBean, DataBindBaseViewHolder>(
        R.layout.m_devices_group_item_dialog
    ) {
        override fun convert(helper: DataBindBaseViewHolder, item: DeviceGroupBean) {
            val itemBinding = helper.binding as? GroupItemDialogBinding
            // Registering the row's click target is what routes taps to the child-click listener
            // set in initRecycler.
            helper.addOnClickListener(R.id.itemCl)
            itemBinding?.setItem(item)
            itemBinding?.selectedView?.visibility =
                if (helper.adapterPosition == viewModel.selectedPosition) View.VISIBLE else View.GONE
            itemBinding?.executePendingBindings()
        }
    }

}
