package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.modulecloudslice.model.bean.GcodeInfoBean
import kotlinx.coroutines.launch

/**
 * One G-code file's details (size, slice type, slice parameters) for the file parameters sheet.
 * Written from GcodeFileParamsDialogFragment's calls: loadFile names the file, loadSliceParams
 * fetches its details (gcodev2/detail) into fileData.
 */
class GcodeFileViewModel : ViewModel() {

    private val repository = CloudSliceRepository()
    private var gcodeId = ""

    private val fileLive = MutableLiveData2<NetLiveData<GcodeInfoBean>>()

    fun fileData(): LiveData<NetLiveData<GcodeInfoBean>> = fileLive

    fun loadFile(gcodeId: String, gcodeName: String) {
        this.gcodeId = gcodeId
        fileLive.value = NetLiveData.Loading
    }

    fun loadSliceParams() {
        viewModelScope.launch {
            val response = repository.fetchGcodeInfo(gcodeId)
            val bean = response.result
            if (response.code == 0 && bean != null) {
                fileLive.value = NetLiveData.Success(bean)
            } else {
                fileLive.value = NetLiveData.Error(null, response.code, response.msg)
            }
        }
    }
}
