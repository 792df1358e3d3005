/*
 * Base ViewModel for scanning for wifi cards and connecting to them. Subclasses supply scanning,
 * connecting, disconnecting, retry and cancel. Results are published through LiveData fields
 * wrapped in NetLiveData: the card list, status, connected count, connection duration and error
 * code. One-off events go out through mutableEvents, which is also exposed as events.
 */
package unnamed

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.WifiCardInfoBean

abstract class WifiCardViewModel : ViewModel() {
    //扫描到的wifi集合
    internal val wifiCardsLiveData = MutableLiveData<NetLiveData<ArrayList<WifiCardInfoBean>>>()

    //wifi卡状态LiveData
    internal val statusLiveData = MutableLiveData<NetLiveData<Int>>()

    //链接设备统计LiveData
    internal val countLiveData = MutableLiveData<NetLiveData<Int>>()

    //链接设备耗时LiveData
    internal val durationLiveData = MutableLiveData<NetLiveData<Long>>()

    //wifi卡错误码
    internal val errorLiveData = MutableLiveData<NetLiveData<Int>>()

    //超时时间
    private val timeoutMillis: Long = 90 * 1000 //默认超时时间90秒

    /**
     * Always 90000 milliseconds: the value is private and the method is not open.
     */
    fun getCountDownTime(): Long = timeoutMillis

    //事件流
    val mutableEvents: MutableEventStream<Any> = MutableEventStream()

    /**
     * The same instance as mutableEvents, exposed under the EventStream type.
     */
    val events: EventStream<Any> = mutableEvents


    //扫描wifi列表
    abstract fun startScan()


    //连接wifi
    abstract fun connectWifiCard(
        context: FragmentActivity, pswd: String,
        wifiInfo: WifiCardInfoBean
    )


    //断开wifi连接
    abstract fun disconnect()

    //停止扫描
    abstract fun stopScan()

    //重试
    abstract fun refresh()

    //取消
    abstract fun cancel()

    //获取设备箱信息
    abstract fun getDeviceBoxInfo(): DeviceBoxInfoBean?
    abstract fun connectWifi(context: Context, boxInfo: HashMap<String, String>?)

}
