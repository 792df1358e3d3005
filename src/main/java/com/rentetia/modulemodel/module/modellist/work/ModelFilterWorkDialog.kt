/*
 * Keeps the filter choice in three fields: the picked tool id and the start and end date strings.
 * Callers seed these through setSelectedTag and setSelectedTimeRange before show(), because show()
 * rebuilds the radio list and the date labels from them. Tapping a date label opens a
 * DatePickerDialog that writes a formatted string back. Reset clears all three fields and redraws.
 * Confirm dismisses the dialog and then passes the fields to the registered listener.
 */
package com.rentetia.modulemodel.module.modellist.work

import android.app.DatePickerDialog
import android.view.Gravity
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.rentetia.modulemodel.R
import unnamed.AnimatedDialog
import unnamed.DialogFilterWorkBinding
import unnamed.ScreenUtils2
import unnamed.TimeUtils
import unnamed.WidgetMaterialRepository
import java.util.Calendar

/**
 * Bottom dialog filtering the works list: one of the user's tools (or all of them) and a date
 * range. Confirm hands over the tool id (null for all) and the two dates as yyyy-MM-dd, blank when
 * not set.
 */
class ModelFilterWorkDialog(val activity: FragmentActivity) :
    AnimatedDialog(activity, com.rentetia.libdialog.R.style.libdialog_AppBaseDialog) {

    private val binding = DialogFilterWorkBinding.inflate(layoutInflater)
    /**
     * Stays null until setOnConfirmListener is called; until then, confirm only dismisses the
     * dialog.
     */
    private var confirm: ((String?, String, String) -> Unit)? = null
    /**
     * Null stands for the "All" row, which showTags builds with a null id, so the two match in the
     * equality check there.
     */
    private var selectedTag: String? = null
    private var startTime = ""
    /**
     * A blank string is an open end; a set value is always text in PATTERN form.
     */
    private var endTime = ""

    init {
        setContentView(binding.root)
        // Full screen width plus bottom gravity pins the dialog to the bottom edge.
        window?.attributes?.let { attrs ->
            attrs.width = ScreenUtils2.getScreenWidth()
            attrs.gravity = Gravity.BOTTOM
        }
        // The picker opens on the current start date, or on today when the start is blank; the
        // callback stores the text and redraws both labels.
        binding.startTv.setOnClickListener { pickDate(startTime) { startTime = it; showTimes() } }
        binding.endTv.setOnClickListener { pickDate(endTime) { endTime = it; showTimes() } }
        // Reset only changes the dialog's own state; the listener hears nothing until confirm.
        binding.resetTv.setOnClickListener {
            selectedTag = null
            startTime = ""
            endTime = ""
            showTags()
            showTimes()
        }
        binding.confirmTv.setOnClickListener {
            // The fields live on the dialog, so they still hold the chosen values after dismiss
            // when the listener reads them.
            dismiss()
            confirm?.invoke(selectedTag, startTime, endTime)
        }
    }

    fun setOnConfirmListener(listener: (tag: String?, startTime: String, endTime: String) -> Unit) {
        confirm = listener
    }

    /**
     * The range in milliseconds as the list keeps it; -1 is an open end.
     */
    fun setSelectedTimeRange(startMillis: Long, endMillis: Long) {
        // Any value of -1 or below leaves the end blank; 0 and above are formatted with PATTERN.
        startTime = if (startMillis > -1L) TimeUtils.formatDate(startMillis, PATTERN) else ""
        endTime = if (endMillis > -1L) TimeUtils.formatDate(endMillis, PATTERN) else ""
    }

    fun setSelectedTag(tag: String?) {
        selectedTag = tag
    }

    /**
     * The rows and labels are rebuilt on every show, so a tag or range set after construction is
     * displayed.
     */
    override fun show() {
        showTags()
        showTimes()
        super.show()
    }

    /**
     * "All" and then each tool the user has works of (wish lists hold none).
     */
    private fun showTags() {
        val group = binding.radioGroup
        // The listener is detached first so that clearing the views and calling check() while
        // rebuilding cannot overwrite selectedTag.
        group.setOnCheckedChangeListener(null)
        group.removeAllViews()
        val tools = WidgetMaterialRepository.getSmallTools().filter { !it.isWishList() }
        val options = listOf<Pair<String?, String>>(null to context.getString(R.string.m_model_filter_all)) +
            tools.map { it.id to it.name }
        options.forEachIndexed { index, option ->
            val button = RadioButton(context)
            // Ids start at 1 and map back through checkedId - 1; for example, the second tool sits
            // at index 2, gets id 3, and maps back to options[2].
            button.id = index + 1
            button.text = option.second
            group.addView(button)
            // If selectedTag matches no option, for example a tool that is no longer listed, no
            // row is checked and selectedTag keeps its value.
            if (option.first == selectedTag) {
                group.check(button.id)
            }
        }
        // When the group is cleared, checkedId is -1, so getOrNull(-2) yields null and the choice
        // becomes "All".
        group.setOnCheckedChangeListener { _, checkedId ->
            selectedTag = options.getOrNull(checkedId - 1)?.first
        }
    }

    private fun showTimes() {
        show(binding.startTv, startTime)
        show(binding.endTv, endTime)
    }

    private fun show(view: TextView, date: String) {
        view.text = date
    }

    private fun pickDate(current: String, picked: (String) -> Unit) {
        val calendar = Calendar.getInstance()
        if (current.isNotBlank()) {
            calendar.timeInMillis = TimeUtils.parseToMillis(current, PATTERN, true)
        }
        DatePickerDialog(
            activity,
            { _, year, month, day ->
                val date = Calendar.getInstance().apply { set(year, month, day) }
                picked(TimeUtils.formatDate(date.timeInMillis, PATTERN))
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        ).show()
    }

    companion object {
        /**
         * The same pattern is used both to format and to parse, so a stored date opens the picker
         * on that same day.
         */
        private const val PATTERN = "yyyy-MM-dd"
    }
}
