/*
 * Callback contract, extending BaseView2, through which device IoT code reports G-code sends,
 * connection, heater and device updates, and asks the implementer to set or query properties and
 * task state. queryTaskState is suspend, so callers need a coroutine.
 */
package unnamed

import com.rentetia.cloudslice.model.bean.BaseSimpleGCodeBean
import com.rentetia.moduledevices.model.bean.DevicesUpdateBean

interface DeviceIotListener : BaseView2 {

    fun onGCodeSent(gCodeBean: BaseSimpleGCodeBean)

    fun isPrinting(): Boolean

    fun onDisconnected()

    fun onRefresh()

    fun onConnect()

    fun onStart()

    fun setHeaterState(give: Boolean, hot: Boolean)

    fun updateDevices(vararg devicesUpdateBean: DevicesUpdateBean)

    /**
     * devicesUpdateBean  发送属性的设备
     * params             属性集合
     * isSet              是设置属性还是查询属性
     * immediately        是否立即发送
     */

    fun setOrGetIotProperty(
        isSet: Boolean,
        params: HashMap<String, Any>,
        devicesUpdateBean: DevicesUpdateBean,
        immediately: Boolean = true
    )

    /**
     * deviceName  查询的设备
     * taskId      任务 id
     */

    suspend fun queryTaskState(deviceName: String, taskId: String)

    fun clearState()
}
