package unnamed

import kotlinx.coroutines.Deferred
import java.util.concurrent.atomic.AtomicInteger

// Progress runs from 40 to 100 as the queued downloads complete
suspend fun ProgressUpdate(
    viewModel: PrinterProfileViewModel,
    completedSize: AtomicInteger,
    list: ArrayList<Deferred<Unit>>,
) {
    // Example: 3 of 6 done gives (60 * 0.5).toInt() + 40 = 70.
    viewModel.toastCode.value = (60 * (completedSize.toFloat() / list.size)).toInt() + 40
}
