/*
 * Extends the filter list with a date-range row (type 5) that shows start and end times as
 * yyyy-MM-dd and hands taps to timePickListener. convert first runs the base binding, which leaves
 * type 5 untouched, then fills this row. Both edit texts lose focus and cannot take focus by
 * touch, so a tap reaches the caller's picker rather than opening the keyboard.
 */
package com.rentetia.baselibrary.weight.filter

import androidx.appcompat.widget.AppCompatEditText
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.baselibrary.R
import unnamed.EditTimeItem
import unnamed.clickWithTrigger
import unnamed.TimeUtils.formatDate

/**
 * <b>功能描述：</b>带时间选择项的筛选列表适配器<br>
 */
class ExpandableItemAdapter(
    data: List<MultiItemEntity>,
    private val timePickListener: ((editText: AppCompatEditText, timeItem: EditTimeItem, isStartTime: Boolean) -> Unit)?,
) : BaseItemAdapter(data) {

    init {
        addItemType(5, R.layout.filter_time_item)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        super.convert(helper, item)
        when (helper.itemViewType) {
            5 -> {
                // A type-5 entity that is not an EditTimeItem is left unbound.
                val itemTimeItem = item as? EditTimeItem
                if (itemTimeItem != null) {
                    val startTime = helper.getView<AppCompatEditText>(R.id.startTv)
                    startTime.clearFocus()
                    startTime.isFocusableInTouchMode = false
                    startTime.setText(
                        if (itemTimeItem.startTime > 0) {
                            formatDate(itemTimeItem.startTime, "yyyy-MM-dd")
                        } else {
                            ""
                        }
                    )
                    startTime.clickWithTrigger {
                        // The listener gets the field, the item and true for the start time. The
                        // next rebind redraws from startTime, so the chosen time must be written
                        // back into the item to survive it.
                        timePickListener?.invoke(startTime, itemTimeItem, true)
                    }
                    val endTime = helper.getView<AppCompatEditText>(R.id.endTv)
                    endTime.clearFocus()
                    endTime.isFocusableInTouchMode = false
                    endTime.setText(
                        if (itemTimeItem.endTime > 0) {
                            formatDate(itemTimeItem.endTime, "yyyy-MM-dd")
                        } else {
                            ""
                        }
                    )
                    endTime.clickWithTrigger {
                        // The same call is made for the end field, with false marking it as the
                        // end time.
                        timePickListener?.invoke(endTime, itemTimeItem, false)
                    }
                }
            }
            else -> {

            }
        }
    }

}
