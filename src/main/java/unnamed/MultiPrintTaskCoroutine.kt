package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.rentetia.moduledevices.model.bean.DevicesUpdateBean

suspend fun multiPrintTask(
    result2: SimpleResponseBean<Boolean>,
    presenter: PrintPresenter,
    taskId: String,
) {
    // Code 0 saves the task id and queues a "multiPrint" update stamped now; other codes end the
    // start and open the task detail.
    if (result2.code == 0) {
        presenter.dataControl.getBoxInfo().setTaskId(taskId)
        val updateBeans = arrayOf(DevicesUpdateBean("print", "", "multiPrint", System.currentTimeMillis()))
        presenter.iotUpdateHelper.addUpdates(*updateBeans)
    } else {
        presenter.dataControl.setStartPrinting(false)
        presenter.pageView.hideLoadingDialog()
        presenter.pageView.showTaskDetail(taskId)
    }
}
