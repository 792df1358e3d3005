/*
 * Downloads every device's zip in parallel child coroutines, posts progress on the main thread as
 * each one finishes, then saves the printer list once all are done.
 */
package unnamed

import com.rentetia.cloudslice.model.bean.PrinterListBean
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

suspend fun PrinterProfileViewModel.printerListLoadCoroutine(printerListBean: PrinterListBean){

    // coroutineScope returns only after all children finish and rethrows any child failure, so
    // savePrinterList runs only when every download succeeds.
    coroutineScope {
        val deferList = ArrayList<Deferred<*>>()
        // The counter is atomic because children may finish concurrently.
        val completedSize = AtomicInteger(0)
        printerListBean.printerList.forEachIndexed { index, deviceInfo ->
            val deffer: Deferred<*> = async {
                downloadDeviceZip(false,deviceInfo)
                completedSize.getAndAdd(1)
                withContext(Dispatchers.Main) {
                    // Downloads fill the range from 40 to 100
                    val progress = completedSize.toFloat() / deferList.size
                    // Maps the completed fraction onto 40..100, so 3 of 4 done gives 0.75 * 60 +
                    // 40 = 85.
                    toastCode.value = (progress * 60).toInt() + 40
                }
            }
            deferList.add(deffer)
        }

        deferList.awaitAll()
    }

    savePrinterList(printerListBean)
}
