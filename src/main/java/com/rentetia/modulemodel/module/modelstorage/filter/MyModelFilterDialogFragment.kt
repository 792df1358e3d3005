/*
 * Shows a bottom-sheet filter for the user's models and hands the chosen filters back to the
 * caller. On creation it reads a CategoryInfoBean and a start/end time from the arguments, builds
 * five filter groups through FilterViewModel and links the status and public groups so that
 * choices in one enable or disable options in the other. A date picker fills the time range,
 * confirm copies the selections into the category object and posts them as the "resultData"
 * fragment result, and reset restores every group's first option and clears both times. Times use
 * -1 as "not set".
 */
package com.rentetia.modulemodel.module.modelstorage.filter

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.baselibrary.R as BaseR
import com.rentetia.baselibrary.model.bean.CategoryInfoBean
import com.rentetia.baselibrary.model.bean.FilterPriceType
import com.rentetia.baselibrary.model.bean.FilterPublicType
import com.rentetia.baselibrary.model.bean.FilterSourceType
import com.rentetia.baselibrary.model.bean.FilterStatusType
import com.rentetia.baselibrary.weight.filter.BaseFilterDialogFragment
import com.rentetia.baselibrary.weight.filter.BaseItemAdapter
import com.rentetia.baselibrary.weight.filter.ExpandableItemAdapter
import com.rentetia.ui.R as UiR
import java.util.Calendar
import java.util.Date
import unnamed.ContentItem
import unnamed.DensityUtils2
import unnamed.EditTimeItem
import unnamed.FilterGroupItem
import unnamed.FilterViewModel
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import unnamed.TimeUtils
import unnamed.clickWithTrigger

/**
 *我的模型筛选页面
 */
class MyModelFilterDialogFragment : BaseFilterDialogFragment() {
    /**
     * Holds the filter groups and the time range that the confirm and reset handlers read back
     * later.
     */
    private val viewModel by viewModels<FilterViewModel>()
    /**
     * Replaced by a new picker each time a date row is tapped.
     */
    private var pickerView: TimePickerView? = null
    init {
        fullHeight = 1
    }
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing or wrong-typed argument gives null here, and then no filter groups are built,
        // so the list stays empty.
        viewModel.categoryInfo = arguments?.getSerializable("category") as? CategoryInfoBean
        // getLong's default covers a missing key, and the elvis covers missing arguments. Both
        // give -1 ("no time").
        viewModel.startTime = arguments?.getLong("startTime", -1L) ?: -1L
        viewModel.endTime = arguments?.getLong("endTime", -1L) ?: -1L
        val categoryInfo = viewModel.categoryInfo
        if (categoryInfo != null) {
            val timeFilter = viewModel.createTimeFilter(requireContext())
            val statusFilter = viewModel.createStatusFilter(requireContext())
            val priceFilter = viewModel.createPriceFilter(requireContext())
            val publicFilter = viewModel.createPublicFilter(requireContext())
            val sourceFilter = viewModel.createSourceFilter(requireContext())
            // Initial state: any status other than ALL starts with the secret option disabled,
            // matching what the status handlers below do on a check.
            if (statusFilter.selectedValue != FilterStatusType.ALL) {
                setSelectedItemEnabled(false)
            }
            // When SECRET is already chosen, only ALL stays selectable in the status group, the
            // same effect as checking SECRET later through clearSubItemSelection.
            if (publicFilter.selectedValue == FilterPublicType.SECRET) {
                statusFilter.subItems.forEach { item ->
                    (item as? ContentItem)?.apply {
                        if (value != FilterStatusType.ALL) {
                            isEnabled = false
                        }
                    }
                }
            }
            // Checking ALL enables the secret option and unchecking it disables it. A specific
            // status does the reverse, so a specific status and SECRET can't both be chosen from
            // the UI.
            statusFilter.subItems.forEach { item ->
                (item as? ContentItem)?.apply {
                    if (value == FilterStatusType.ALL) {
                        onCheckedChanged = { setSelectedEnabled(it) }
                    } else {
                        onCheckedChanged = { setSelectedDisabled(it) }
                    }
                }
            }
            // Any check change on SECRET disables every status except ALL. Any other public option
            // re-enables them.
            publicFilter.subItems.forEach { item ->
                (item as? ContentItem)?.apply {
                    if (value == FilterPublicType.SECRET) {
                        onCheckedChanged = { clearSubItemSelection(statusFilter, it) }
                    } else {
                        onCheckedChanged = { selectSubItems(statusFilter, it) }
                    }
                }
            }
            // The order here is the on-screen order of the groups. The handlers are attached
            // before the data is set, so the first render already reflects the enabled flags.
            val data = ArrayList<MultiItemEntity>()
            data.add(timeFilter)
            data.add(statusFilter)
            data.add(priceFilter)
            data.add(publicFilter)
            data.add(sourceFilter)
            adapter.setNewData(data)
            adapter.expandAll()
        }
        // The category is updated in place and posted with the time range under the key
        // "resultData". dismiss runs even when there is no category, in which case nothing is
        // posted.
        mDataBind.confirmTv.clickWithTrigger { view ->
            viewModel.categoryInfo?.apply {
                // The safe casts store null when a group is missing or its value has another type.
                publicType.set(viewModel.publicFilter?.selectedValue as? FilterPublicType)
                statusType.set(viewModel.statusFilter?.selectedValue as? FilterStatusType)
                sourceType.set(viewModel.sourceFilter?.selectedValue as? FilterSourceType)
                // modelSources is only overwritten for a specific source. If none is set, 1 is
                // used.
                if (sourceType.get() != FilterSourceType.ALL) {
                    // Example: choosing a source whose v is 3 makes modelSources exactly [3]. With
                    // ALL, the previous list is left untouched.
                    ArrayList<Int>().let {
                        it.add(sourceType.get()?.v ?: 1)
                        modelSources = it
                    }
                }
                priceSortType.set(viewModel.priceFilter?.selectedValue as? FilterPriceType)
                val bundle = Bundle()
                bundle.putSerializable("resultData", viewModel.categoryInfo)
                bundle.putLong("startTime", viewModel.startTime)
                bundle.putLong("endTime", viewModel.endTime)
                this@MyModelFilterDialogFragment.setFragmentResult("resultData", bundle)
            }
            dismiss()
        }
        mDataBind.resetTv.clickWithTrigger {
            // Each group falls back to its first option, or to null if the group has no options.
            val publicFilter = viewModel.publicFilter
            if (publicFilter != null) {
                publicFilter.selectedValue = (publicFilter.subItems?.firstOrNull() as? ContentItem)?.value
            }
            val statusFilter = viewModel.statusFilter
            if (statusFilter != null) {
                statusFilter.selectedValue = (statusFilter.subItems?.firstOrNull() as? ContentItem)?.value
            }
            val priceFilter = viewModel.priceFilter
            if (priceFilter != null) {
                priceFilter.selectedValue = (priceFilter.subItems?.firstOrNull() as? ContentItem)?.value
            }
            val sourceFilter = viewModel.sourceFilter
            if (sourceFilter != null) {
                sourceFilter.selectedValue = (sourceFilter.subItems?.firstOrNull() as? ContentItem)?.value
            }
            // Re-enables every option in every group and clears the time row, undoing the
            // restrictions set by the status and public handlers.
            adapter.data.forEach {
                if (it is FilterGroupItem) {
                    it.subItems.forEach { subItem ->
                        (subItem as? ContentItem)?.isEnabled = true
                    }
                } else if (it is EditTimeItem) {
                    it.startTime = -1L
                    it.endTime = -1L
                }
            }
            viewModel.startTime = -1L
            viewModel.endTime = -1L
            // A full refresh, because both the enabled flags and the time row changed.
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Leaves ALL selectable and disables the other statuses, whatever isSelected is.
     */
    private fun clearSubItemSelection(itemData: FilterGroupItem, isSelected: Boolean) {
        itemData.subItems.forEach {
            (it as? ContentItem)?.takeIf { it.value != FilterStatusType.ALL }?.isEnabled = false
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Mirror of clearSubItemSelection: makes every status except ALL selectable again.
     */
    private fun selectSubItems(itemData: FilterGroupItem, isSelected: Boolean) {
        itemData.subItems.forEach {
            (it as? ContentItem)?.takeIf { it.value != FilterStatusType.ALL }?.isEnabled = true
        }
        adapter.notifyDataSetChanged()
    }

    private fun setSelectedEnabled(isSelected: Boolean) {
        setSelectedItemEnabled(isSelected)
    }

    private fun setSelectedDisabled(isSelected: Boolean) {
        setSelectedItemEnabled(!isSelected)
    }
    /**
     * Only the secret option's flag changes here. Its row is refreshed only if that option is
     * currently in the adapter's list, since indexOf gives -1 otherwise.
     */
    private fun setSelectedItemEnabled(isEnable: Boolean) {
        viewModel.secretOption.apply {
            this?.isEnabled = isEnable
        }
        val index = adapter.data.indexOf(viewModel.secretOption)
        if (index >= 0) {
            adapter.notifyItemChanged(index)
        }
    }

    /**
     * The callback runs when a date field is tapped. isStart tells which end of the range is being
     * edited, and v is the field that shows the chosen day.
     */
    override fun createAdapter(): BaseItemAdapter {
        return ExpandableItemAdapter(ArrayList()) { v, item, isStart ->
            val timeInMill = if (isStart) {
                item.startTime
            } else {
                item.endTime
            }
            // Times of 0 or below count as unset, so the picker then opens on its own default
            // date.
            var selectDate = if (timeInMill > 0) Date(timeInMill) else null
            // The end picker can't go before a chosen start day, and the start picker has no lower
            // bound.
            val startDate = if (!isStart && item.startTime > 0) {
                Calendar.getInstance().apply { time = Date(item.startTime) }
            } else {
                null
            }
            // The upper bound is the chosen end time when editing the start. Otherwise it is the
            // current moment, so neither date can lie in the future.
            val endDate = Calendar.getInstance().apply {
                if (isStart && item.endTime > 0) {
                    time = Date(item.endTime)
                }
            }
            showDatePickerDialog(selectDate, startDate, endDate, OnTimeSelectListener { date, view ->
                val mCal = Calendar.getInstance()
                mCal.time = date
                // A start is moved to 00:00:00 and an end to 23:59:59 of the picked day, so the
                // range covers both whole days. For example, picking the same day for both keeps
                // every model from that day.
                if (isStart) {
                    mCal.set(Calendar.HOUR_OF_DAY, 0)
                    mCal.set(Calendar.MINUTE, 0)
                    mCal.set(Calendar.SECOND, 0)
                    item.startTime = mCal.timeInMillis
                    viewModel.startTime = item.startTime
                } else {
                    mCal.set(Calendar.HOUR_OF_DAY, 23)
                    mCal.set(Calendar.MINUTE, 59)
                    mCal.set(Calendar.SECOND, 59)
                    item.endTime = mCal.timeInMillis
                    viewModel.endTime = item.endTime
                }
                val time = date.time
                // The text shows the picked day as yyyy-MM-dd, taken from the picker's date rather
                // than the adjusted time.
                v.setText(TimeUtils.formatDate(time, "yyyy-MM-dd"))
            })
        }
    }

    private fun showDatePickerDialog(
        selectDateTime: Date?,
        startDate: Calendar?,
        endDate: Calendar?,
        listener: OnTimeSelectListener
    ) {
        // The six type flags show only year, month and day. Empty labels drop the unit text after
        // each wheel, and cyclic wheels wrap from their last value to their first.
        pickerView = TimePickerBuilder(context, listener)
            .isCyclic(true)
            .setItemVisibleCount(5)
            .setRangDate(startDate, endDate)
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setLabel("", "", "", "", "", "")
            .setLineSpacingMultiplier(2.8f)
            .setContentTextSize(16)
            .setTitleSize(20)
            .setCancelText(requireContext().getString(UiR.string.cancel_text))//取消按钮文字
            .setSubmitText(requireContext().getString(BaseR.string.text_confirm))//确认按钮文字
            .setTextXOffset(0, 0, 0, 0, 0, 0)
            .isDialog(true)
            .setBgColor(ContextCompat.getColor(requireContext(), UiR.color.dn_white_32353E))
            .setTitleBgColor(ContextCompat.getColor(requireContext(), UiR.color.dn_white_32353E))
            .setTextColorCenter(ContextCompat.getColor(requireContext(), UiR.color.textNormalColor))
            .setTextColorOut(ContextCompat.getColor(requireContext(), UiR.color.textEmptyColor))
            .setDividerColor(ContextCompat.getColor(requireContext(), UiR.color.textEmptyColor))
            .setSubmitColor(ContextCompat.getColor(requireContext(), UiR.color.dn_btn_primary_color))
            .build()
        // The picker is built as a dialog. Its container is then made full-width and placed at the
        // bottom, with a slide animation, a 0.6 dim and a 50dp top bar.
        val mDialog = pickerView?.dialog
        mDialog?.apply {
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM)
            params.leftMargin = 0
            params.rightMargin = 0
            pickerView?.getDialogContainerLayout()?.layoutParams = params
            window?.apply {
                setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim)
                setGravity(Gravity.BOTTOM)
                setDimAmount(0.6f)
            }
            pickerView?.getDialogContainerLayout()?.findViewById<RelativeLayout>(com.bigkoo.pickerview.R.id.rv_topbar)?.apply {
                layoutParams.height = DensityUtils2.dpToPx(50f)
                setBackgroundResource(BaseR.drawable.bg_line_white)
            }
        }
        // Presets the wheels only when a time was already chosen for this field.
        selectDateTime?.apply {
            val calendar = Calendar.getInstance()
            calendar.time = this
            pickerView?.setDate(calendar)
        }
        pickerView?.show()
    }
}
