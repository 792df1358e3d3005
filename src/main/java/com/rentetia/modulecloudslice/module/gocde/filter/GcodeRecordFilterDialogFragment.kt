/*
 * Shows a bottom-sheet filter with a date range and, optionally, a device list, and writes the
 * chosen values into a DeviceFilterViewModel shared with the host activity. Devices reach it
 * through addDevices, or through the saved-state bundle after a restore. onViewCreated turns the
 * view model's current range and device ids into group items for an ExpandableItemAdapter. The
 * adapter's date callback opens a wheel picker bounded by the other end of the range. Confirm
 * reads the item states back from adapter.data and calls updateSelection, while reset clears those
 * states in place.
 */
package com.rentetia.modulecloudslice.module.gocde.filter

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.baselibrary.weight.filter.ExpandableItemAdapter
import com.rentetia.cloudslice.model.bean.SimpleDeviceTypeEntity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.util.Calendar
import java.util.Date
import unnamed.ContentItem
import unnamed.DensityUtils2
import unnamed.DeviceFilterViewModel
import unnamed.DialogFilterBinding
import unnamed.DividerItem
import unnamed.EditTimeItem
import unnamed.FilterGroupItem
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import unnamed.ScreenUtils2
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import unnamed.TimeUtils
import unnamed.clickWithTrigger

/**
 * 过滤弹窗
 */
class GcodeRecordFilterDialogFragment : BottomSheetDialogFragment() {
    /**
     * Assigned in onCreateView; touching it before then throws an uninitialized-property
     * exception.
     */
    lateinit var mDataBind: DialogFilterBinding

    /**
     * Scoped to the activity, so the selection outlives this dialog and is the same instance the
     * host activity reads.
     */
    private val viewModel: DeviceFilterViewModel by activityViewModels()

    /**
     * Passed to the adapter when it is first created; onViewCreated clears and refills this same
     * list rather than replacing it.
     */
    private val items = arrayListOf<MultiItemEntity>()

    private val adapter: ExpandableItemAdapter by lazy { createAdapter() }

    private fun createAdapter(): ExpandableItemAdapter {
        // The callback hands over the tapped text field, its EditTimeItem and which end of the
        // range was tapped.
        return ExpandableItemAdapter(items) { filterTextView, group, isStartTime ->
            showDatePicker(
                isStartTime,
                filterTextView,
                group
            )
        }
    }

    /**
     * Read only in onViewCreated, so devices added after the view exists do not show until the
     * view is rebuilt.
     */
    private val deviceList = arrayListOf<SimpleDeviceTypeEntity>()

    private val haveDevice by lazy {
        // True only when there are no arguments at all; a Bundle without the key yields false from
        // getBoolean.
        arguments?.getBoolean("haveDevice") ?: true
    }

    /**
     * Any nonzero value makes onViewCreated set the root height to 85% of the screen, e.g. 2000 px
     * gives 1700 px.
     */
    private var isFullHeight = 0

    /**
     * Holds only the most recently built picker; each date tap builds a new one and overwrites
     * this.
     */
    private var pickerView: TimePickerView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, com.rentetia.baselibrary.R.style.AppBottomSheet)
        // A dialog restored by the system gets no addDevices call, so its devices come from the saved state.
        (savedInstanceState?.getSerializable("deviceList") as? ArrayList<*>)?.filterIsInstance<SimpleDeviceTypeEntity>()?.let { deviceList.addAll(it) }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        //禁止外部点击
        dialog.setCanceledOnTouchOutside(false)
        // A safe cast: if the dialog is not a BottomSheetDialog, the three behavior settings below
        // are skipped.
        val bottomSheetDialog = dialog as? BottomSheetDialog
        //禁止控制高度的滑动事件（方法1）
        bottomSheetDialog?.behavior?.isDraggable = false
        //禁止控制高度的滑动事件（方法2）
        bottomSheetDialog?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        //禁止控制高度的滑动事件（方法3）
        bottomSheetDialog?.behavior?.peekHeight = 0

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mDataBind = DialogFilterBinding.inflate(inflater)
        return mDataBind.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //高度设为屏幕高度的85%
        if (isFullHeight != 0) {
            (mDataBind.root as ViewGroup).layoutParams.height = (ScreenUtils2.getScreenHeight() * 0.85).toInt()
        }
        mDataBind.closeButton.clickWithTrigger { dismiss() }
        mDataBind.apply {
            filterList.layoutManager = LinearLayoutManager(requireContext())
            filterList.adapter = adapter
            closeButton.clickWithTrigger {
                dismiss()
            }
            // The title text doubles as the confirm control.
            titleText.clickWithTrigger {
                onConfirmClicked(it)
            }
            resetText.clickWithTrigger {
                onResetClicked(it)
            }
        }

        // Values of zero or less count as unset, as showDatePicker only treats positive millis as
        // a real date.
        val timeRange = viewModel.getTimeRange()
        val timeItem = EditTimeItem(timeRange.first, timeRange.second)
        val timeGroup =
            FilterGroupItem(
                titleRes = com.rentetia.baselibrary.R.string.m_model_model_filter_time,
                singleChoice = false
            )
                .apply {
                    subItems = arrayListOf<MultiItemEntity>(timeItem)
                }
        val deviceAndProjectItems = arrayListOf<MultiItemEntity>()
        // Each device becomes one row, labelled by name or by internalName when name is null, and
        // checked when its id is already selected in the view model.
        deviceList.forEach {
            val deviceName = it.name ?: it.internalName
            deviceAndProjectItems.add(
                ContentItem(
                    title = deviceName,
                    value = it,
                    isChecked = viewModel.getDeviceIds().contains(it.id)
                )
            )
        }
        val deviceGroup =
            FilterGroupItem(
                titleRes = com.rentetia.baselibrary.R.string.m_cs_menu_text_device,
                singleChoice = false
            ).apply {
                subItems = deviceAndProjectItems
            }

        // Without devices, the divider and device group are left out and only the time group is
        // shown.
        val result = if (haveDevice) {
            arrayListOf(timeGroup, DividerItem(), deviceGroup)
        } else {
            arrayListOf(timeGroup)
        }
        items.clear()
        items.addAll(result)
        adapter.notifyDataSetChanged()
        // Expanding after the notify makes every group's children visible as soon as the list
        // appears.
        adapter.expandAll()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Forces the root visible after restore, whatever visibility it had before.
        mDataBind.root.visibility = View.VISIBLE
    }

    /**
     * 重置选择时间和设备筛选
     */
    private fun onResetClicked(view: TextView) {
        // Time items are reset to -1, which confirm passes on as no bound; single-choice groups go
        // back to value 0, and multi-choice groups uncheck their ContentItem children through
        // subItems.
        adapter.data.forEach {
            if (it is EditTimeItem) {
                it.startTime = -1
                it.endTime = -1
            } else if (it is FilterGroupItem) {
                if (it.singleChoice) {
                    it.selectedValue = 0
                } else {
                    it.subItems.forEach { item ->
                        (item as? ContentItem)?.isChecked = false
                    }
                }
            }
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * 点击确定
     */
    private fun onConfirmClicked(view: TextView) {
        // Dismissal is requested first; the values below are still read from the adapter's
        // in-memory items.
        dismiss()
        // Stays -1 for either bound when no EditTimeItem is found in the data.
        var startTime = -1L
        var endTime = -1L
        // A set, so a device id counted more than once is sent only once.
        val mutableSetOf = hashSetOf<String>()
        adapter.data.forEach {
            if (it is EditTimeItem) {
                startTime = it.startTime
                endTime = it.endTime
            } else if (it is ContentItem) {
                if (it.isChecked && it.value is SimpleDeviceTypeEntity) {
                    mutableSetOf.add(it.value.id)
                }
            }
        }
        viewModel.updateSelection(startTime, endTime, mutableSetOf, notify = true)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }


    /**
     * 弹出选择时间的弹窗
     *
     * @param isStartTime 传入是开始还是结束，true为开始，false为结束
     */
    private fun showDatePicker(
        isStartTime: Boolean,
        text: AppCompatEditText,
        g: EditTimeItem
    ) {

        // The picker opens on the stored value of whichever end was tapped.
        val selectDate =
            if (isStartTime) g.startTime else g.endTime
        // After a reset both ends are -1, so the picker opens with no preselected date.
        val selectDateTime: Date? = if (selectDate > 0) Date(selectDate) else null
        // The start picker has no lower bound; the end picker cannot go before the chosen start
        // date, if one is set.
        val startDateTime: Calendar? =
            if (isStartTime || g.startTime <= 0) null else Calendar.getInstance().apply {
                time = Date(g.startTime)
            }
        // Upper bound is the current time, except for the start picker when an end date exists,
        // which then caps it; so an end date can never be in the future.
        val endDateTime = Calendar.getInstance().apply {
            if (isStartTime && g.endTime > 0)
                time = Date(g.endTime)
        }
        showDatePicker(
            selectDateTime,
            startDateTime,
            endDateTime
        ) { date, _ ->
            val calendar = Calendar.getInstance()
            calendar.time = date
            // Start is moved to 00:00:00 and end to 23:59:59 of the picked day, so a range picked
            // as one day to the next covers both days in full.
            if (isStartTime) {
                calendar[Calendar.HOUR_OF_DAY] = 0
                calendar[Calendar.MINUTE] = 0
                calendar[Calendar.SECOND] = 0

                g.startTime = calendar.timeInMillis
            } else {
                calendar[Calendar.HOUR_OF_DAY] = 23
                calendar[Calendar.MINUTE] = 59
                calendar[Calendar.SECOND] = 59

                g.endTime = calendar.timeInMillis
            }
            // The field shows only the picked day, formatted as year-month-day, not the adjusted
            // time.
            text.setText(TimeUtils.formatDate(date.time, "yyyy-MM-dd"))

        }
    }

    private fun showDatePicker(
        defaultTime: Date?,
        startDate: Calendar?,
        endDate: Calendar,
        onTimeSelectListener: OnTimeSelectListener
    ) {
        // Built anew on each call; the type array keeps year, month and day wheels and hides the
        // time wheels, and dialog mode gives the picker its own Dialog that is restyled below.
        pickerView = TimePickerBuilder(context, onTimeSelectListener)
            .isCyclic(true)
            .setItemVisibleCount(5)
            .setRangDate(startDate, endDate)
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setLabel("", "", "", "", "", "")
            .setLineSpacingMultiplier(2.8f)
            .setContentTextSize(16)
            .setTitleSize(20)
            .setCancelText(requireContext().getString(com.rentetia.ui.R.string.cancel_text))
            .setSubmitText(requireContext().getString(com.rentetia.baselibrary.R.string.text_confirm))
            .setTextXOffset(0, 0, 0, 0, 0, 0)
            .isDialog(true)
            .setBgColor(ContextCompat.getColor(requireContext(), com.rentetia.ui.R.color.dn_white_32353E))
            .setTitleBgColor(ContextCompat.getColor(requireContext(), com.rentetia.ui.R.color.dn_white_32353E))
            .setTextColorCenter(ContextCompat.getColor(requireContext(), com.rentetia.ui.R.color.textNormalColor))
            .setTextColorOut(ContextCompat.getColor(requireContext(), com.rentetia.ui.R.color.textEmptyColor))
            .setDividerColor(ContextCompat.getColor(requireContext(), com.rentetia.ui.R.color.textEmptyColor))
            .setSubmitColor(ContextCompat.getColor(requireContext(), com.rentetia.ui.R.color.dn_btn_primary_color))
            .build()
        val dialog: Dialog? = pickerView?.getDialog()
        if (dialog != null) {
            // Makes the picker content span the full width and sit at the bottom of its container.
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
            )
            params.leftMargin = 0
            params.rightMargin = 0
            pickerView?.getDialogContainerLayout()?.layoutParams = params
            val dialogWindow = dialog.window
            dialogWindow?.setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim) //修改动画
            dialogWindow?.setGravity(Gravity.BOTTOM) //改成Bottom,底部显示
            dialogWindow?.setDimAmount(0.6f) //弹窗背景遮罩透明度
            pickerView?.getDialogContainerLayout()?.findViewById<RelativeLayout>(com.bigkoo.pickerview.R.id.rv_topbar)?.let {
                it.layoutParams.height = DensityUtils2.dp2px(50F) //修改顶部布局高度
                it.setBackgroundResource(com.rentetia.baselibrary.R.drawable.bg_line_white)//修改顶部布局背景色
            }
        }

        // With no stored value the picker keeps its own default date.
        if (defaultTime != null) {
            val selectDate = Calendar.getInstance()
                .apply { time = defaultTime }
            pickerView?.setDate(selectDate)
        }
        pickerView?.show()
    }

    /**
     * 添加设备列表
     */
    fun addDevices(devicesList: ArrayList<SimpleDeviceTypeEntity>) {
        // Appends rather than replaces, so calling it twice with the same list shows each device
        // twice; call it before the view is created.
        deviceList.addAll(devicesList)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Lets onCreate rebuild the list after a restore, which works only if the entity type is
        // Serializable.
        outState.putSerializable("deviceList", deviceList)
    }
}
