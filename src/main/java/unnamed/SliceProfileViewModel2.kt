/*
 * Adds delete and rename actions to SliceProfileViewModel, each publishing Loading, then Success
 * or Error, on its own NetLiveData.
 */
package unnamed

import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.modulecloudslice.model.bean.SliceProfileBean

class SliceProfileViewModel2 : SliceProfileViewModel() {
    val profileLiveData = MutableLiveData2<NetLiveData<SliceProfileBean>>()
    val namesLiveData = MutableLiveData2<NetLiveData<List<String>>>()

    /**
     * Sends all profile ids in one call. A null success result is treated as an error with code 0.
     * Otherwise the profiles are removed from the inherited profiles list and the ids are
     * published.
     */
    fun deleteProfiles(list: List<SliceProfileBean>) {
        namesLiveData.value = NetLiveData.Loading

        val ids = arrayListOf<String>()
        list.forEach {
            ids.add(it.id)
        }
        mRepository.deleteGcodeList(ids, object : ResultCallback2<Boolean> {
            override fun onSuccess(t: Boolean?) {
                if (t == null) {
                    onError(0, "", null)
                    return
                }

                profiles.removeAll(list)
                namesLiveData.value = NetLiveData.Success(ids)
            }

            override fun onError(code: Int, msg: String?, t: Throwable?) {
                namesLiveData.value = NetLiveData.Error(t, code, msg)
            }

        })
    }

    /**
     * The name is written to the profile object only after the server save succeeds, and the same
     * profile instance is published; the bean returned by the call is not used.
     */
    fun renameProfile(name: String, profile: SliceProfileBean) {
        profileLiveData.value = NetLiveData.Loading

        mRepository.saveSliceProfile(profile.currentLevel, profile, name, object : ResultCallback2<SliceProfileBean?> {
            override fun onSuccess(t: SliceProfileBean?) {
                profile.name = name
                profileLiveData.value = NetLiveData.Success(profile)
            }

            override fun onError(code: Int, msg: String?, t: Throwable?) {
                profileLiveData.value = NetLiveData.Error(t, code, msg)
            }

        })
    }

}
