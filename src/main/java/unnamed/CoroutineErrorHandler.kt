/*
 * Coroutine exception handler tied to one LabelViewModel: any uncaught failure is converted by
 * RetrofitThrowable.transferThrowable and posted to labelsLiveData as an Error with code 0 and an
 * empty message.
 */
package unnamed

import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.libnet.RetrofitThrowable
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class CoroutineErrorHandler(val viewModel: LabelViewModel) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        val error = exception
        val errorInfo = RetrofitThrowable.transferThrowable(error)
        viewModel.labelsLiveData.value = NetLiveData.Error(errorInfo, 0, "")
    }
}
