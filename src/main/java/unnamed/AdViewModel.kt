package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.rentetia.model.ModelFromType

/**
 * The model list source (tab) the host screen shows now; the lists and their ad slots watch it to know
 * whether they are the visible one.
 */
class AdViewModel : ViewModel() {

    private val currentType = MutableLiveData<ModelFromType>()

    fun setFromType(type: ModelFromType) {
        currentType.value = type
    }

    fun changeFromType(type: ModelFromType) = setFromType(type)

    fun loadFrom(type: ModelFromType) = setFromType(type)

    fun getCurrentType(): ModelFromType? = currentType.value

    /** The home recommend tab until another one is chosen. */
    fun getCurrentCategory(): ModelFromType = currentType.value ?: ModelFromType.F_HOME_REC

    fun getCurrentTypeLiveData(): LiveData<ModelFromType> = currentType

    fun observeCategoryChange(): LiveData<ModelFromType> = currentType
}
