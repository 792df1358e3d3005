/*
 * Saves a material profile through the repository and reports progress on LiveData: each call
 * first posts Loading, then Success or Error from the callback. On success it also updates the
 * shared list from DeviceTypeManager.getMaterials(). Adding inserts the profile if it is not
 * already there, and editing replaces an equal entry. A null result is sent to onError with an
 * empty message, so the fallback string is shown.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.cloudslice.model.bean.MaterialBean
import com.rentetia.modulecloudslice.R

class CustomMaterialViewModel : ViewModel() {
    @JvmField
    var addResult = MutableLiveData<NetLiveData<MaterialBean>>()
    @JvmField
    var textResult = MutableLiveData<NetLiveData<String>>()
    @JvmField
    var editResult = MutableLiveData<NetLiveData<MaterialBean>>()
    @JvmField
    val repository = CloudSliceRepository()

    fun addCustom(context: Context, filament: MaterialBean) {
        // LiveData.value must be set on the main thread, so the repository callbacks below must
        // also run there.
        addResult.value = NetLiveData.Loading
        repository.saveMaterialProfile(filament, object : ResultCallback2<MaterialBean?> {
            override fun onSuccess(data: MaterialBean?) {
                data?.let { profile ->
                    val allProfiles = DeviceTypeManager.getMaterials()
                    // If an equal profile is already listed, nothing is inserted, but addResult
                    // is still set to success and the success toast still shows.
                    if (!allProfiles.contains(profile)) {
                        // Insert the new custom profile right after the last built-in one
                        val insertIndex =
                            allProfiles.withIndex().lastOrNull { !it.value.custom }?.index
                        // Example: with [built-in, built-in, custom], the last built-in is at
                        // index 1, so the profile goes in at 2, ahead of the older custom ones;
                        // with no built-ins it goes first.
                        if (null != insertIndex) {
                            allProfiles.add(insertIndex + 1, profile)
                        } else {
                            allProfiles.add(0, profile)
                        }
                    }
                    getAddResult().value = NetLiveData.Success(profile)

                    ToastUtils.showToastRes(R.string.m_cs_text_success_to_custom)
                } ?: onError(0, "", null)
            }

            override fun onError(code: Int, msg: String?, t: Throwable?) {
                // Passes either the non-empty message text or the fallback string resource id to
                // showToast.
                ToastUtils.showToast(msg.takeIf { !it.isNullOrEmpty() }
                    ?: R.string.m_cs_text_fail_custom_material)
                getAddResult().value = NetLiveData.Error(
                    Throwable(
                        msg.takeIf { !it.isNullOrEmpty() }
                            ?: context.getString(R.string.m_cs_text_fail_custom_material)
                    )
                )
            }
        })
    }

    fun editCustom(context: Context, filament: MaterialBean) {
        editResult.value = NetLiveData.Loading

        repository.saveMaterialProfile(filament, object : ResultCallback2<MaterialBean?> {
            override fun onSuccess(data: MaterialBean?) {
                data?.let { profile ->
                    getEditResult().value = NetLiveData.Success(profile)
                    val allProfiles = DeviceTypeManager.getMaterials()
                    // indexOf matches by equals; if no entry matches, the list is left unchanged
                    // but success was already reported.
                    val index = allProfiles.indexOf(profile)
                    if (index != -1) {
                        allProfiles[index] = profile
                    }
                    ToastUtils.showToastRes(R.string.m_cs_text_success_to_edit)
                } ?: onError(0, "", null)
            }

            override fun onError(code: Int, msg: String?, t: Throwable?) {
                getEditResult().value = NetLiveData.Error(
                    Throwable(
                        msg.takeIf { !it.isNullOrEmpty() }
                            ?: context.getString(R.string.m_cs_text_fail_to_edit)
                    )
                )
                ToastUtils.showToast(msg.takeIf { !it.isNullOrEmpty() }
                    ?: R.string.m_cs_text_fail_to_edit)
            }
        })
    }

    /**
     * Return the same LiveData instances as the fields, so observers of either see the same
     * updates.
     */
    fun getAddResult() = addResult
    fun getEditResult() = editResult
}
