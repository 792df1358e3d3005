/*
 * Marks the printer list as loading and resets progress to zero.
 */
package unnamed

import com.rentetia.baselibrary.base.NetLiveData

private suspend fun LoadingStart(viewModel: PrinterProfileViewModel){
    viewModel.printerListLive.value = NetLiveData.Loading
    viewModel.toastCode.value = 0
}
