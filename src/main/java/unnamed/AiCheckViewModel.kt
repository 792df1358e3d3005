/*
 * Loads the AI check result for one print job and records whether the user judged it accurate.
 * loadDetail stores the print id and calls requestDetail, which fetches on the IO dispatcher and
 * switches to Main before touching loading, result or the bindable detail. confirmCheck reports
 * against the same stored id, so loadDetail must run first.
 */
package unnamed

import androidx.databinding.Bindable
import androidx.lifecycle.viewModelScope
import com.rentetia.baselibrary.R
import com.rentetia.modulecloudslice.model.bean.BoxAiCheckDetailBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.lifecycle.LiveData

/**
 * 打印后ai检查、确认
 */
class AiCheckViewModel : ObservableViewModel() {

    private val _loading = MutableLiveData2<Boolean>()
    val loading: LiveData<Boolean> = _loading

    /**
     * First is success; second is an empty string on success, otherwise a non-blank server message
     * or a string resource id.
     */
    private val _result = MutableLiveData2<Pair<Boolean, Any>>()
    val result: LiveData<Pair<Boolean, Any>> = _result

    private val _error = MutableLiveData2<Any>()
    val error: LiveData<Any> = _error

    private val repository = CloudSliceRepository()

    private var detail: BoxAiCheckDetailBean? = null

    private var printId: String = ""


    fun confirmCheck(accurate: Boolean) {
        _loading.value = true
        viewModelScope.launch(Dispatchers.IO) {
            // The same code goes to the server and into confirmRes.
            val res = if (accurate) 1 else 2
            val bean = repository.reportPrintResult(printId, res)
            withContext(Dispatchers.Main) {
                _loading.value = false
                if (bean?.code == 0) {
                    // Updates the current bean in place and sets it again so binding is notified;
                    // with no loaded detail nothing changes.
                    getDetail()?.let { oldBean ->
                        oldBean.confirmRes = res
                        setDetail(oldBean)
                    }

                } else {
                    _error.value = bean?.msg?.takeIf { it.isNotBlank() } ?: R.string.load_data_error_text
                }
            }
        }
    }

    @Bindable
    fun getDetail(): BoxAiCheckDetailBean? = detail

    fun setDetail(value: BoxAiCheckDetailBean?) {
        detail = value
        notifyPropertyChanged(BR.detail)
    }

    fun loadDetail(printId: String) {
        this.printId = printId
        requestDetail()
    }

    fun requestDetail() {
        _loading.value = true
        viewModelScope.launch(Dispatchers.IO) {
            val bean = repository.fetchAiCheckDetail(printId)
            withContext(Dispatchers.Main) {
                _loading.value = false
                // A code of 0 with a null result still counts as failure.
                if (bean?.code == 0 && bean.result != null) {
                    setDetail(bean.result)
                    _result.value = true to ""
                } else {
                    _result.value = false to (bean?.msg?.takeIf { it.isNotBlank() } ?: R.string.load_data_error_text)
                }
            }
        }
    }

}
