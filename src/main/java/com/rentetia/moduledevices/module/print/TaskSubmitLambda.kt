package com.rentetia.moduledevices.module.print

/** 类名：TaskSubmitLambda.kt
 * 类功能描述：获取当前设备名称与任务 id 并调用 checkTaskStatus, 任务 id 为空时直接返回.
 */
class TaskSubmitLambda(private val fragment :DeviceMainFragment) {
    // suspend 挂起
    suspend fun execute() {
        // deviceName is read first; a null taskId skips checkTaskStatus entirely.
        fragment.presenter.checkTaskStatus(
            fragment.mDataControl.boxInfo.deviceName,
            fragment.mDataControl.boxInfo.taskId?:return
        )
    }
}
