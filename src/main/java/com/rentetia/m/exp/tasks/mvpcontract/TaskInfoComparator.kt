/*
 * Orders tasks within one type. Tasks with finishTime 0 come first, and the rest follow by
 * finishTime, rank and createTime, each descending; a positive return puts o1 after o2.
 */
package com.rentetia.m.exp.tasks.mvpcontract

import com.rentetia.m.exp.model.entity.TaskInfoBean
import java.util.Comparator

/**
 * TaskItem比较器
 */
internal object TaskInfoComparator : Comparator<TaskInfoBean>{

    override fun compare(o1: TaskInfoBean, o2: TaskInfoBean): Int {
        return compareTasks(o1, o2)
    }
    
    /**
     * 比较两个任务的排序规则
     * finishTime = 0 的在前；其余按 finishTime 降序，再按 rank、createTime 降序
     */
    private fun compareTasks(o1: TaskInfoBean, o2: TaskInfoBean): Int {
        if (o1.finishTime == o2.finishTime && o1.rank == o2.rank && o1.createTime == o2.createTime) {
            return 0
        }
        // When both are zero, o1 goes after o2 only if its rank is lower, or the ranks tie and its
        // createTime is lower. A zero o1 against a nonzero o2 falls through to -1.
        if (o1.finishTime == 0L) {
            if (o1.finishTime == o2.finishTime && o1.rank <= o2.rank && (o1.rank != o2.rank || o1.createTime <= o2.createTime)) {
                return 1
            }
        } else if (o2.finishTime == 0L || (o1.finishTime <= o2.finishTime && (o1.finishTime != o2.finishTime || (o1.rank <= o2.rank && (o1.rank != o2.rank || o1.createTime <= o2.createTime))))) {
            return 1
        }
        // For example, finishTime 9 against 5 returns -1, so 9 sorts first.
        return -1
    }
}
