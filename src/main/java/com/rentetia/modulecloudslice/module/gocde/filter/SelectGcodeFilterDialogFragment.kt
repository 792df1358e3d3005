/*
 * A bottom sheet for choosing a date-range filter. It is backed by the activity-scoped
 * GCodeSelectViewModel. onViewCreated reads the current range from the view model and builds one
 * collapsible group that holds an EditTimeItem. Tapping a start or end field goes through
 * onDateItemClick and showDatePicker to applyDate, which stores a normalized timestamp on the
 * item. Reset sets both values back to -1. Confirm dismisses the sheet and passes the item's start
 * and end values to updateTimeFilter.
 */
package com.rentetia.modulecloudslice.module.gocde.filter

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.bigkoo.pickerview.R as PickerViewR
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.weight.filter.ExpandableItemAdapter
import com.rentetia.cloudslice.model.bean.SimpleDeviceTypeEntity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.util.Calendar
import java.util.Date
import java.util.HashSet
import unnamed.ContentItem
import unnamed.DensityUtils2
import unnamed.DialogFilterBinding2
import unnamed.EditTimeItem
import unnamed.FilterGroupItem
import unnamed.GCodeSelectViewModel
import unnamed.TimeUtils
import unnamed.clickTrigger
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView

class SelectGcodeFilterDialogFragment : BottomSheetDialogFragment() {
    //ViewBinding
    lateinit var mDataBind: DialogFilterBinding2
    //筛选项
    private val items = ArrayList<MultiItemEntity>()
    //筛选项适配器
    private val adapter: ExpandableItemAdapter by lazy {
        // The adapter reports which edit field was tapped, its EditTimeItem and whether it is the
        // start field. Being lazy, it is first built when onViewCreated assigns it to the list.
        ExpandableItemAdapter(items) { it, item, isStartTime ->
            onDateItemClick(it, item, isStartTime)
        }
    }
    //时间选择器
    private var pickerDialog: TimePickerView? = null
    //筛选VM
    private val filterViewModel: GCodeSelectViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before onCreateDialog runs, so that the sheet uses the
        // app's bottom-sheet theme.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheet)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Outside taps do not cancel the sheet, and dragging is turned off below. The sheet can
        // only close through the close button, confirm or a back press.
        dialog.setCanceledOnTouchOutside(false)
        val sheetDialog = dialog as? BottomSheetDialog
        sheetDialog?.behavior?.setDraggable(false)
        // Starting expanded with a peek height of 0 shows the full panel at once instead of a
        // collapsed strip.
        sheetDialog?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        sheetDialog?.behavior?.peekHeight = 0
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mDataBind = DialogFilterBinding2.inflate(inflater)
        return mDataBind.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //面板高度
        (mDataBind.root as ViewGroup).layoutParams.height = DensityUtils2.dp2px(350f)
        //面板关闭点击事件
        mDataBind.closeButton.clickTrigger {
            dismiss()
        }
        mDataBind.filterList.layoutManager = LinearLayoutManager(requireContext())
        mDataBind.filterList.adapter = adapter
        mDataBind.closeButton.clickTrigger {
            dismiss()
        }
        mDataBind.confirmText.clickTrigger {
            onConfirmClick()
        }
        //重置
        mDataBind.resetText.clickTrigger {
            clearSelection()
        }

        //设置筛选项数据
        val timeRange = filterViewModel.getTimeRange()
        // The list is cleared before it is refilled, so a recreated view does not add a second
        // time group.
        items.clear()
        items.addAll(listOf(
            //日期筛选
            FilterGroupItem(
                titleRes = R.string.m_model_model_filter_time,
                singleChoice = true
            ).apply {
                isExpanded = false
                // A value of -1 in the range means "not set". onDateItemClick treats anything not
                // above 0 as unset.
                subItems = arrayListOf(EditTimeItem(timeRange.first, timeRange.second))
            }
        ))
        adapter.notifyDataSetChanged()
        // expandAll shows the time editor even though the group is created with isExpanded =
        // false.
        adapter.expandAll()
    }

    /**
     * 日期筛选项点击事件
     * isStartTime 开始时间
     */
    private fun onDateItemClick(it: AppCompatEditText, item: EditTimeItem, isStartTime: Boolean) {
        // An unset side (-1) passes null, so the picker opens on its own default date.
        val times = if (isStartTime) item.startTime else item.endTime
        val currentTime = if (times > 0) Date(times) else null
        // When editing the end date, a start date already chosen becomes the lower bound. The end
        // can then not be picked before the start.
        val startCalendar = if (!isStartTime && item.startTime > 0) {
            Calendar.getInstance().apply {
                time = Date(item.startTime)
            }
        } else {
            null
        }
        // The upper bound is the current moment. When editing the start date and an end date is
        // set, the upper bound moves to that end date, so the start cannot pass the end.
        val endCalendar = Calendar.getInstance().apply {
            if (isStartTime && item.endTime > 0) {
                time = Date(item.endTime)
            }
        }
        // The picker's callback supplies the chosen date and view. Those are forwarded with the
        // tapped field and item.
        showDatePicker(currentTime, startCalendar, endCalendar) { date, view ->
            applyDate(isStartTime, item, it, date, view)
        }
    }

    /**
     * 应用日期筛选项
     */
    private fun applyDate(
        isStartTime: Boolean,
        item: EditTimeItem,
        it: AppCompatEditText,
        date: Date,
        view: View?
    ) {
        val calendar = Calendar.getInstance().apply {
            time = date
        }
        // The start is moved to 00:00:00 and the end to 23:59:59 of the chosen day. This lets the
        // range cover both whole days. Picking the same day for both sides gives a window just
        // under 24 hours.
        if (isStartTime) {
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            item.startTime = calendar.timeInMillis
        } else {
            calendar.set(Calendar.HOUR_OF_DAY, 23)
            calendar.set(Calendar.MINUTE, 59)
            calendar.set(Calendar.SECOND, 59)
            item.endTime = calendar.timeInMillis
        }
        // The field shows only the day, formatted from the raw picked date rather than the
        // adjusted timestamp.
        it.setText(TimeUtils.formatDate(date.time, "yyyy-MM-dd"))
    }

    /**
     * 清除选择
     */
    private fun clearSelection() {
        // Time values go back to the -1 "unset" value. Single-choice groups reset their
        // selectedValue to 0, and multi-choice groups uncheck every ContentItem child.
        adapter.data.forEach {
            if (it is EditTimeItem) {
                it.startTime = -1
                it.endTime = -1
            } else if (it is FilterGroupItem) {
                if (it.singleChoice) {
                    it.selectedValue = 0
                } else {
                    it.subItems.forEach { sub ->
                        if (sub is ContentItem) {
                            sub.isChecked = false
                        }
                    }
                }
            }
        }
        // Items are changed in place, so a full refresh is needed for the fields to redraw.
        adapter.notifyDataSetChanged()
    }

    /**
     * 筛选面板确认点击事件
     */
    private fun onConfirmClick() {
        // The sheet is dismissed first. The items stay in memory, so reading them afterwards still
        // works.
        dismiss()
        val types = HashSet<Any?>()
        var startTime = -1L
        var endTime = -1L
        // If the adapter holds several EditTimeItems, the last one visited sets the range. Values
        // of -1 left by a reset are passed on as they are.
        adapter.data.forEach {
            if (it is EditTimeItem) {
                startTime = it.startTime
                endTime = it.endTime
            } else if (it is ContentItem) {
                if (it.isChecked && it.value is SimpleDeviceTypeEntity) {
                    types.add(it.value.id)
                }
            }
        }
        // Only the time range goes to the view model.
        filterViewModel.updateTimeFilter(startTime, endTime)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // The root is forced visible after a state restore.
        mDataBind.root.visibility = View.VISIBLE
    }

    /**
     * 弹出日期选择器
     */
    private fun showDatePicker(
        selectDateTime: Date?,
        startDate: Calendar?,
        endDate: Calendar?,
        listener: OnTimeSelectListener
    ) {
        // A new picker is built on every call and replaces the previous reference. The type flags
        // enable only year, month and day, and the empty labels hide the unit text.
        pickerDialog =
            TimePickerBuilder(context, listener)
                .isCyclic(true)
                .setItemVisibleCount(5)
                .setRangDate(startDate, endDate)
                .setType(
                    booleanArrayOf(
                        true, true,
                        true, false, false, false
                    )
                ) //分别对应年月日时分秒
                .setLabel("", "", "", "", "", "")
                .setLineSpacingMultiplier(2.8f)
                .setContentTextSize(16)
                .setTitleSize(20)
                .setCancelText(requireContext().getString(com.rentetia.ui.R.string.cancel_text))
                .setSubmitText(requireContext().getString(R.string.text_confirm))
                .setTextXOffset(0, 0, 0, 0, 0, 0)
                .isDialog(true)
                .setBgColor(ContextCompat.getColor(requireContext(), com.rentetia.ui.R.color.dn_white_32353E))
                .setTitleBgColor(ContextCompat.getColor(requireContext(), com.rentetia.ui.R.color.dn_white_32353E))
                .setTextColorCenter(ContextCompat.getColor(requireContext(), com.rentetia.ui.R.color.textNormalColor))
                .setTextColorOut(ContextCompat.getColor(requireContext(), com.rentetia.ui.R.color.textEmptyColor))
                .setDividerColor(ContextCompat.getColor(requireContext(), com.rentetia.ui.R.color.textEmptyColor))
                .setSubmitColor(ContextCompat.getColor(requireContext(), com.rentetia.ui.R.color.dn_btn_primary_color))
                .build()
        // isDialog(true) makes the picker run in its own dialog. That dialog's container and
        // window are then pinned full-width to the bottom, with a slide animation and 0.6 dim.
        val dialog: Dialog? = pickerDialog?.getDialog()
        if (dialog != null) {
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
            )
            params.leftMargin = 0
            params.rightMargin = 0
            pickerDialog?.getDialogContainerLayout()?.layoutParams = params
            val dialogWindow = dialog.window
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(PickerViewR.style.picker_view_slide_anim) //修改动画样式

                dialogWindow.setGravity(Gravity.BOTTOM) //改成Bottom,底部显示
                dialogWindow.setDimAmount(0.6f)
            }
            // The picker's top bar is resized to 50dp and given the app's background.
            pickerDialog?.getDialogContainerLayout()?.findViewById<RelativeLayout>(PickerViewR.id.rv_topbar)
                ?.apply {
                    this.layoutParams.height = DensityUtils2.dp2px(50f)
                    setBackgroundResource(R.drawable.bg_line_white)
                }
        }
        // The wheel is preset only when the field already has a value. Otherwise it keeps its
        // default position.
        if (selectDateTime != null) {
            val selectDate = Calendar.getInstance()
            selectDate.time = selectDateTime
            pickerDialog?.setDate(selectDate)
        }
        pickerDialog?.show()
    }
}
