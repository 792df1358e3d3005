/*
 * Holds a box's AI-test on/off switch and damage-handling choice as bindable properties.
 * bindDeviceInfo seeds them from device info and an AI info bean. toggleAiTest and
 * changeDamageDeal change the property first, then send it through
 * DeviceBoxRepository.setAiControl via loadAiInfo, and restore the old value on failure. Loading,
 * error and the latest AI info are exposed only as read-only LiveData.
 */
package unnamed

import com.rentetia.baselibrary.R
import com.rentetia.moduledevices.model.bean.BoxAiInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import androidx.lifecycle.LiveData

class BoxAiTestViewModel : ObservableViewModel() {
    companion object{
        /**
         * Starting damage-handling value until a bean or a caller sets another.
         */
        const val DAMAGE_DEAL_NONE = 1
    }

    private val aiRepository = IotDevicesRepository2()
    private val boxRepository = DeviceBoxRepository()

    private val loadingData = MutableLiveData2<Boolean>()
    private val loadingState = loadingData as LiveData<Boolean>

    private val errorData = MutableLiveData2<Any?>()
    private val errorState = errorData as LiveData<Any?>

    private val aiInfoData = MutableLiveData2<BoxAiInfoBean>()
    private val aiInfoState = aiInfoData as LiveData<BoxAiInfoBean>


    private var aiTestOpen = false
    get() {
        return field
    }

    var damageDeal = DAMAGE_DEAL_NONE
    private set

    var deviceBoxInfo:DeviceBoxInfoBean? = null


    val aiInfo :LiveData<BoxAiInfoBean>
    get() = aiInfoState

    val loading :LiveData<Boolean>
    get() = loadingState

    val error :LiveData<Any?>
    get() = errorState

    val isAiTestOpen:Boolean
    get() = aiTestOpen

    /**
     * A null open or damageDeal falls back to the current field, so a caller changes only one
     * setting while the other is resent unchanged. The last AI info and deviceBoxInfo go along
     * with it.
     */
    fun loadAiInfo(open:Boolean?,damageDeal:Int?,onError:()->Unit){
        loadingData.value = true
        boxRepository.setAiControl(aiRepository,aiInfoData.value,deviceBoxInfo,open?:aiTestOpen,damageDeal?:this.damageDeal,object :ResultCallback2<BoxAiInfoBean>{
            override fun onSuccess(t: BoxAiInfoBean?) {
                loadingData.value = false
                // A success with a null bean clears loading but leaves aiInfo as it was.
                t?.let {
                    aiInfoData.value = it
                }
            }

            override fun onFailure(code:Int,msg:String?,e:Throwable?){
                loadingData.value = false
                // A null or blank message becomes a string resource id, so error can hold an Int
                // or a String.
                errorData.value = if(msg.isNullOrBlank()) R.string.load_data_failed_text else msg
                // Runs after the error is posted, so rollback callers see the error first.
                onError()
            }
        })
    }

    fun setAiTestOpen(aiTestOpen:Boolean){
        // Notifies binding only on a real change, so repeated equal values cause no refresh.
        if(this.aiTestOpen != aiTestOpen){
            this.aiTestOpen = aiTestOpen
            notifyPropertyChanged(BR.aiTestOpen)
        }
    }

    /**
     * Unlike setAiTestOpen, this notifies even when the value is unchanged.
     */
    fun setDamageDeal(deal:Int){
        damageDeal = deal
        notifyPropertyChanged(BR.damageDeal)
    }

    fun bindDeviceInfo(boxInfo:DeviceBoxInfoBean?,aiInfo:BoxAiInfoBean?){
        deviceBoxInfo = boxInfo
        // Any non-zero boxAITest counts as open; a missing extra or property counts as 0, closed.
        val testOpen = boxInfo?.extra?.getCommonProperty()?.boxAITest ?: 0
        setAiTestOpen(testOpen != 0)
        aiInfo?.let {
            aiInfoData.value = it
            aiInfoData.value = it
            // When a bean is given, its isOpen overrides the value just read from extra.
            setAiTestOpen(it.isOpen)
            setDamageDeal(it.damageDeal)
        }
    }

    fun toggleAiTest(){
        // Flipped before the request so loadAiInfo sends the new state; the error lambda flips it
        // again, restoring the previous value.
        setAiTestOpen(aiTestOpen.not())
        loadAiInfo(aiTestOpen,null){
            //错误，还原数据
            setAiTestOpen(aiTestOpen.not())
        }
    }

    fun changeDamageDeal(type:Int){
        // Kept so a failed request can put the previous choice back.
        val oldType = damageDeal
        setDamageDeal(type)
        loadAiInfo(null,damageDeal){
            //错误，还原数据
            setDamageDeal(oldType)
        }
    }


}
