/*
 * Coroutine exception handler that loadData adds to its context. On failure it launches on Main in
 * the view model's scope. When the load was an initial one, it snapshots the current selection
 * into initialSelection so observers still receive a value.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers

class ErrorHandler(
    private val viewModel: DeviceTypeViewModel2,
    private val initSelect: Boolean,
) : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        CoroutineLauncher.launch(viewModel.viewModelScope, Dispatchers.Main) {
            if (initSelect) {
                viewModel.initialSelectionMutable.value = viewModel.selectedMutable.value?.let { ArrayList(it) }
            }
        }
    }
}
