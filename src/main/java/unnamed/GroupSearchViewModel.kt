/*
 * Runs a group keyword search through ModelRepository and publishes its state through liveResults
 * as Loading, then Success or Error. A custom exception handler turns thrown failures into Error
 * values, and the repository is released when the ViewModel is cleared.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.model.bean.GroupModelSimpleBean
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import androidx.lifecycle.LiveData

class GroupSearchViewModel : ViewModel() {
    private val results = MutableLiveData2<NetLiveData<List<GroupModelSimpleBean<SimpleUserInfo>>>>()

    val liveResults: LiveData<NetLiveData<List<GroupModelSimpleBean<SimpleUserInfo>>>> = results

    private val repository = ModelRepository()

    /**
     * Loading is set synchronously before launch; a scope supplied by the caller replaces
     * viewModelScope and then governs cancellation.
     */
    fun search(scope: CoroutineScope?, mKeyword: String): Job {
        results.value = NetLiveData.Loading
        return (scope ?: viewModelScope).launch(
            SearchExceptionHandler(CoroutineExceptionHandler.Key, this),
        ) {
            val bean = repository.searchGroupsByKeyword(mKeyword)
            // A nonzero code maps to Error with the server code and msg; Success may carry a null
            // list.
            if (bean.code == 0) {
                results.value = NetLiveData.Success(bean.result?.list)
            } else {
                results.value = NetLiveData.Error(null, bean.code, bean.msg)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        repository.release()
    }

    class SearchExceptionHandler(
        key: CoroutineExceptionHandler.Key,
        private val viewModel: GroupSearchViewModel
    ) :
        AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        /**
         * Thrown failures are converted by transferThrowable and published as Error with code 0
         * and an empty message.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            val throwable = RetrofitThrowable.transferThrowable(exception)
            viewModel.results.value = NetLiveData.Error(throwable, 0, "")
        }
    }
}
