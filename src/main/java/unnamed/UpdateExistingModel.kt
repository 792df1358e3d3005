/*
 * Re-downloads a model that already exists, counts it, then refreshes progress on the main
 * dispatcher. The log names the matched bean, not the downloaded one.
 */
package unnamed

import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.libutils.LogUtils
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicInteger

private suspend fun UpdateExistingModel(
    viewModel: PrinterProfileViewModel,
    bean: DeviceTypeInfoBean,
    completedSize: AtomicInteger,
    findBean: DeviceTypeInfoBean,
    list: ArrayList<Deferred<Unit>>,
) {
    viewModel.downloadModel(true, bean)
    completedSize.addAndGet(1)
    withContext(Dispatchers.Main) {
        // With 3 of 4 updates done, progress is 60 × 0.75 + 40 = 85.
        ProgressAfterUpdate(viewModel, completedSize, list)
    };
    LogUtils.e("更新 ${findBean.name}中")
}
