package unnamed

import kotlinx.coroutines.Deferred
import java.util.concurrent.atomic.AtomicInteger

// Progress runs from 40 to 100 as the queued updates complete
suspend fun ProgressAfterUpdate(
    viewModel: PrinterProfileViewModel,
    completedSize: AtomicInteger,
    list: ArrayList<Deferred<Unit>>,
) {
    // Example: 1 of 4 done gives (60 * 0.25).toInt() + 40 = 55.
    viewModel.toastCode.value = (60 * (completedSize.toFloat() / list.size)).toInt() + 40
}
