/*
 * Publishes a successful printer list response and sets progress to its final value of 100.
 */
package unnamed

import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.cloudslice.model.bean.PrinterListBean
import com.rentetia.entity.SimpleResponseBean

private suspend fun PrinterListSuccess(viewModel: PrinterProfileViewModel, response: SimpleResponseBean<PrinterListBean>) {
    viewModel.toastCode.value = 100
    viewModel.printerListLive.value = NetLiveData.Success(response.result)
}
