/*
 * Saves custom device types through CloudSliceRepository and reports each save on one of two
 * LiveData streams, one for adding and one for editing. Each stream goes from Loading to Success
 * or Error. On success it also updates the list held by DeviceTypeManager, so other readers of
 * that list see the change.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.modulecloudslice.R

class DeviceTypeViewModel : ViewModel() {

    private val repository: CloudSliceRepository
    private var addLiveData = MutableLiveData<NetLiveData<DeviceTypeInfoBean>>()
    private var editLiveData = MutableLiveData<NetLiveData<DeviceTypeInfoBean>>()

    init {
        repository = CloudSliceRepository()
    }

    fun getAddResult(): MutableLiveData<NetLiveData<DeviceTypeInfoBean>> {
        return addLiveData
    }


    fun getEditResult(): MutableLiveData<NetLiveData<DeviceTypeInfoBean>> {
        return editLiveData
    }

    //新增设备
    @Suppress("UNCHECKED_CAST")
    fun addCustomDevice(customDevice: DeviceTypeInfoBean) {
        addLiveData.value = NetLiveData.Loading
        repository.saveCustomDevice(customDevice, object : ResultCallback2<DeviceTypeInfoBean?>{
            override fun onSuccess(t: DeviceTypeInfoBean?) {
                if (t != null) {
                    (DeviceTypeManager.getInstance().list as ArrayList<DeviceTypeInfoBean>).add(0, t)
                    addLiveData.value = NetLiveData.Success(t)
                } else {
                    // A null result is routed to onError with code 0 and an empty message, so
                    // Error carries a Throwable with an empty message.
                    onError(0, "", null)
                }
            }

            override fun onError(code: Int, msg: String?, throwable: Throwable?) {

                addLiveData.value = NetLiveData.Error(Throwable(msg))
            }
        })
    }

    //编辑设备
    @Suppress("UNCHECKED_CAST")
    fun editDevice(deviceTypeInfoBean: DeviceTypeInfoBean) {
        editLiveData.value = NetLiveData.Loading
        // Editing uses the same save call as adding; only the local list update differs.
        repository.saveCustomDevice(deviceTypeInfoBean, object : ResultCallback2<DeviceTypeInfoBean?>{
            override fun onSuccess(t: DeviceTypeInfoBean?) {
                // This toast runs before the null check, so a null result shows both this toast
                // and the failure toast from onError.
                ToastUtils.showToastRes(R.string.m_cs_text_success_to_edit)
                if (t != null) {
                    (DeviceTypeManager.getInstance().list as ArrayList<DeviceTypeInfoBean>).run {
                        // indexOf relies on DeviceTypeInfoBean equality. If no element equals t,
                        // the list stays unchanged but Success is still posted.
                        val index = indexOf(t)
                        if (index != -1) {
                            set(index, t)
                        }
                    }
                    editLiveData.value = NetLiveData.Success(t)
                } else {
                    onError(0, "", null)
                }
            }

            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                editLiveData.value = NetLiveData.Error(Throwable(msg))
                // When msg is null or empty, the edit-failure string resource is shown instead.
                ToastUtils.showToast(if (msg.isNullOrEmpty()) R.string.m_cs_text_fail_to_edit else msg)
            }
        })

    }
}
