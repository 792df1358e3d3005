/*
 * Holds integer values and change statuses for each device parameter type, returning 0 and
 * STATUS_NORMAL for types never set. Only status updates notify the registered listeners; integer
 * updates are stored without notice.
 */
package unnamed

import com.rentetia.moduledevices.model.bean.ChangeValueStatus
import com.rentetia.moduledevices.model.bean.DevicesParameterTypeEnum

class DevicesParameterStore {
    val intValues = HashMap<DevicesParameterTypeEnum,Int>()
    val statusValues = HashMap<DevicesParameterTypeEnum, ChangeValueStatus>()
    var listeners: ArrayList<ParameterChangeListener> = ArrayList()

    fun setStatus(type: DevicesParameterTypeEnum,status: ChangeValueStatus){
        // The map is written before listeners run, so each one reads the new status; a listener
        // added twice is called twice.
        statusValues[type] = status
        listeners.forEach { it.onParameterChanged(type) }
    }

    fun setIntValue(type: DevicesParameterTypeEnum,value:Int){
        intValues[type] = value
    }

    fun getStatus(type: DevicesParameterTypeEnum):ChangeValueStatus{
        return statusValues[type]?:ChangeValueStatus.STATUS_NORMAL
    }

    fun getIntValue(type: DevicesParameterTypeEnum):Int{
        return intValues[type]?:0
    }

    fun addListener(listener:ParameterChangeListener){
        listeners.add(listener)
    }

    interface ParameterChangeListener{
        fun onParameterChanged(type: DevicesParameterTypeEnum)
    }
}
