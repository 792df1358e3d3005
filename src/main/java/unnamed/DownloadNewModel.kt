/*
 * Downloads one model as new, counts it as finished, then refreshes progress on the main
 * dispatcher.
 */
package unnamed

import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.libutils.LogUtils
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicInteger

private suspend fun DownloadNewModel(
    viewModel: PrinterProfileViewModel,
    bean: DeviceTypeInfoBean,
    completedSize: AtomicInteger,
    list: ArrayList<Deferred<Unit>>,
) {
    viewModel.downloadModel(false, bean)
    // The counter is bumped only after downloadModel returns, so a download that throws is never
    // counted.
    completedSize.addAndGet(1)
    // Progress is read from the shared counter after this increment, so it already includes this
    // download.
    withContext(Dispatchers.Main) {
        ProgressUpdate(viewModel, completedSize, list)
    };
    LogUtils.e("新机型 ${bean.name}下载中")
}
