/*
 * Fills course list rows from course beans: each row shows the bean's name and reports taps on its
 * row layout.
 */
package com.rentetia.moduledevices.module.pie.adapter

import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.RaspPieCourseBean

/**
 * 派派主板课程列表适配器
 */
class RaspPieCourseAdapter protected constructor(): BaseQuickAdapter<RaspPieCourseBean, BaseViewHolder>(R.layout.m_devices_layout_rasp_pie_course_item){

    override fun convert(helper: BaseViewHolder, item: RaspPieCourseBean?) {
        helper.getView<AppCompatTextView>(R.id.courseNameTv)?.text = item?.name
        // The row layout is registered as a child view, so taps reach the adapter's item-child
        // click listener rather than its item click listener.
        helper.addOnClickListener(R.id.courseItemLayout)
    }
}
