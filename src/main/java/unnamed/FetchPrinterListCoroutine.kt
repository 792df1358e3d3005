/*
 * Suspends on the cloud slice utility's printer-list fetch and returns its response unchanged,
 * which may be null.
 */
package unnamed

import com.rentetia.cloudslice.model.bean.PrinterListBean
import com.rentetia.entity.SimpleResponseBean

suspend fun PrinterProfileViewModel.fetchPrinterListCoroutine(): SimpleResponseBean<PrinterListBean>? {
    return getCloudSliceUtil().fetchPrinterList()
}
