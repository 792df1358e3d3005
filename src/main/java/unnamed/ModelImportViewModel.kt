package unnamed

import androidx.lifecycle.LiveData
import com.rentetia.libdb.bean.ModelFileInfoBean

/**
 * Holds the imported non-model files and the messages shown while files are imported; the publish
 * and edit view models build on it.
 */
open class ModelImportViewModel : ObservableViewModel() {

    val otherModelList = MutableLiveData2<ArrayList<ModelFileInfoBean>>()
    val otherModelListLive: LiveData<ArrayList<ModelFileInfoBean>> = otherModelList

    val messageObject = MutableLiveData2<Any>()
    val messageObjectLive: LiveData<Any> = messageObject
}
