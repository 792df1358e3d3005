/*
 * Handles a multi-print task response: on code 0 the task id goes on the box info and a
 * "multiPrint" print update is queued, otherwise the wait ends.
 */
package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.rentetia.moduledevices.model.bean.DevicesUpdateBean

suspend fun multiPrintTask(
    result2: SimpleResponseBean<Boolean>,
    presenter: PrintPresenter,
    taskId: String,
) {
    if (result2.code == 0) {
        presenter.mDataControl.boxInfo.taskId = taskId
        val updateBeans = arrayOf(DevicesUpdateBean("print", "", "multiPrint", System.currentTimeMillis()))
        presenter.mIotUpdateHelper.addUpdates(*updateBeans)
    } else {
        // A failed answer clears locked so later status callbacks can apply device state, hides
        // loading and shows the task detail.
        presenter.mDataControl.locked = false
        presenter.rootView.hideLoadingDialog()
        presenter.rootView.showTaskDetail(taskId)
    }
}
