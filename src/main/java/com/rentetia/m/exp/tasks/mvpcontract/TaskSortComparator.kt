/*
 * Orders type groups by their representative finishTime. Groups with finishTime zero come first in
 * ascending type, and the rest follow in descending finishTime, with ties in descending type.
 */
package com.rentetia.m.exp.tasks.mvpcontract

import com.rentetia.m.exp.model.entity.TaskSortBean
import java.util.Comparator

/**
 * TaskSort比较器
 *
 */
internal object TaskSortComparator : Comparator<TaskSortBean> {

    override fun compare(o1: TaskSortBean, o2: TaskSortBean): Int {
        return compareSortBeans(o1, o2)
    }
    
    /**
     * 比较两个任务分组的排序规则
     * finishTime = 0 的在前，按 type 升序；其余按 finishTime 降序，相同时按 type 降序
     */
    private fun compareSortBeans(o1: TaskSortBean, o2: TaskSortBean): Int {
        if (o1.finishTime == o2.finishTime && o1.type == o2.type) {
            return 0
        }
        if (o1.finishTime == 0L) {
            // With o1 at zero, o1 goes after o2 only when o2's finishTime is not larger and o2's
            // type is smaller.
            if (o1.finishTime >= o2.finishTime && o1.type > o2.type) {
                return 1
            }
        } else if (o2.finishTime == 0L || o1.finishTime < o2.finishTime || (o1.finishTime == o2.finishTime && o1.type < o2.type)) {
            return 1
        }
        // For example, (0, type 3) against (5, type 1) returns -1, so the unfinished group leads.
        return -1
    }
}
