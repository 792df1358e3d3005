/*
 * Loads the printer types for the print-history filter and keeps them in one list that the screen
 * reads directly. Each reply, success or failure, posts whether that list is non-empty.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.rentetia.cloudslice.model.bean.SimpleDeviceTypeEntity

/**
 * The printers the print-history filter offers: the user's printers that have print records.
 * Each load tells getFilterChanged whether there are any.
 */
class PrintRecordShareViewModel : ViewModel() {

    private val repository = CloudSliceRepository()

    private val filterOptions = ArrayList<SimpleDeviceTypeEntity>()

    private val filterChanged = MutableLiveData<Boolean>()

    fun getFilterChanged(): LiveData<Boolean> = filterChanged

    /**
     * Returns the same list instance that each load clears and refills.
     */
    fun getFilterOptions(): ArrayList<SimpleDeviceTypeEntity> = filterOptions

    fun loadFilterOptions() {
        repository.fetchDeviceTypesByFilter("print", object : ResultCallback2<ArrayList<SimpleDeviceTypeEntity>?> {
            override fun onSuccess(result: ArrayList<SimpleDeviceTypeEntity>?) {
                // Clearing first makes each successful load replace the options. A null result
                // leaves the list empty.
                filterOptions.clear()
                result?.let { filterOptions.addAll(it) }
                filterChanged.value = filterOptions.isNotEmpty()
            }

            override fun onFailure(code: Int, errorInfo: String?, throwable: Throwable?) {
                // A failure keeps the earlier options and reports on those.
                filterChanged.value = filterOptions.isNotEmpty()
            }
        })
    }

    override fun onCleared() {
        // Clears the repository's disposables when the model is destroyed.
        repository.clearDisposables()
    }
}
