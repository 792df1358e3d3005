/*
 * Wraps TaskInfoBean for a sectioned list: one constructor builds header rows, the other item
 * rows.
 */
package com.rentetia.m.exp.model.entity

import com.chad.library.adapter.base.entity.SectionEntity

class TaskSectionEntity : SectionEntity<TaskInfoBean> {
    constructor(isHeader: Boolean, header: String) : super(isHeader, header)


    constructor(t: TaskInfoBean) : super(t)

}
