package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.rentetia.libuser.model.bean.MedalInfoEntity
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The medal shown on the award page: loaded by behavior id or handed over whole, and worn or taken
 * off. A wear answer of false means no more medals can be worn (the page offers the wear manager).
 */
class MedalViewModel : ViewModel() {

    private val repository = MedalRepository()
    private val medalInfoLiveData = MutableLiveData<LoadResult<MedalInfoEntity>>()
    private val wearResultLiveData = MutableLiveData<LoadResult<Boolean>>()
    private val wearStateLiveData = MutableLiveData<LoadResult<Boolean>>()
    private var medalInfo: MedalInfoEntity? = null
    private var behaviorId = 0

    fun getMedalInfoLiveData(): LiveData<LoadResult<MedalInfoEntity>> = medalInfoLiveData

    fun getWearResultLiveData(): LiveData<LoadResult<Boolean>> = wearResultLiveData

    fun getWearStateLiveData(): LiveData<LoadResult<Boolean>> = wearStateLiveData

    fun getMedalInfo(): MedalInfoEntity? = medalInfo

    fun isWearing(): Boolean = medalInfo?.isWear == true

    fun setMedalInfo(info: MedalInfoEntity) {
        medalInfo = info
        behaviorId = info.behaviorId
        medalInfoLiveData.value = LoadResult.Success(info)
        wearStateLiveData.value = LoadResult.Success(info.isWear)
    }

    fun loadMedalInfo(behaviorId: Int) {
        this.behaviorId = behaviorId
        medalInfoLiveData.value = LoadResult.Loading
        viewModelScope.launch {
            val response = repository.fetchMedals(0, behaviorId)
            val info = response?.result?.firstOrNull()
            if (response?.code == 0 && info != null) {
                setMedalInfo(info)
            } else {
                medalInfoLiveData.value = LoadResult.Error(response?.code ?: -1, response?.msg)
            }
        }
    }

    /** Reloads the medal, e.g. after the wear manager page changed what is worn. */
    fun refresh() = loadMedalInfo(behaviorId)

    fun toggleWear() {
        val info = medalInfo ?: return
        val wear = !info.isWear
        wearResultLiveData.value = LoadResult.Loading
        viewModelScope.launch {
            val response = repository.wearMedal(info.medalIdStr, wear)
            when {
                response == null || response.code != 0 ->
                    wearResultLiveData.value = LoadResult.Error(response?.code ?: -1, response?.msg)
                response.result == false -> wearResultLiveData.value = LoadResult.Success(false)
                else -> {
                    info.isWear = wear
                    wearResultLiveData.value = LoadResult.Success(true)
                    wearStateLiveData.value = LoadResult.Success(wear)
                }
            }
        }
    }

    /** Tracks a tap on the page: [from] is where the page was opened, [type] the button. */
    fun reportClick(from: Int, type: Int) {
        UserStateManager.track("medal_award_click", JSONObject().put("source", from).put("click_type", type))
    }
}
