/*
 * Queries the box's task state through the presenter, or returns without querying when taskId is
 * null.
 */
package com.rentetia.moduledevices.module.lcd

internal suspend fun fetchTaskState(fragment:LCDDetailFragment) {
    fragment.presenter.queryTaskState(fragment.mDataControl.boxInfo.deviceName,fragment.mDataControl.boxInfo.taskId?:return)
}
