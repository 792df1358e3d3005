/*
 * Sends network configuration requests to a device through an HTTP service built by
 * RetrofitClient: WISP wireless, DHCP wired and static wired. Each request runs on the IO
 * scheduler and reports to a ResultCallback2 on the Android main thread, and its subscription is
 * registered with addDisposable so the base repository's CompositeDisposable can dispose it. The
 * class also checks whether ApiUrlConfig.printerIp is reachable by running the system ping
 * command, either as an Observable or through a callback. It also offers a blocking hardware state
 * query and a suspending query for the AP client list.
 */
package unnamed

import com.rentetia.libnet.RetrofitClient
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.model.bean.HardwareSystemStateResult
import com.rentetia.moduledevices.model.bean.WifiCardInfoBean
import com.rentetia.moduledevices.model.bean.WifiScanResult
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.SocketTimeoutException
import io.reactivex.Observable
import retrofit2.await
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.CompositeDisposable

/**
 设备联网配置仓库
 */
class DeviceNetworkConfig(
    compositeDisposable: CompositeDisposable = CompositeDisposable()
) : BaseRepository2(compositeDisposable) {

    companion object {
        /**
         * One list held by the companion object and shared by every instance of this repository;
         * ArrayList has no synchronization of its own.
         */
        @JvmField
        val wifiCardInfos: ArrayList<WifiCardInfoBean> = ArrayList()
    }

    /**
     * Milliseconds, so 10_000 is ten seconds.
     */
    @JvmField
    val timeoutMillis: Long = 10_000


    /**
     * 配置 WISP 无线上网
     */
    fun configureWifiWisp(
        iotType: String,
        regionId: Int,
        productKey: String,
        deviceName: String,
        ds: String,
        ownerId: String,
        ssid: String,
        bssid: String,
        channel: String,
        security: String,
        enc: String,
        key: String,
        callback: ResultCallback2<Map<String,Any>>,
    ) {
        // All values are sent as strings, which is why regionId is converted. The fixed entries
        // version "1", fname "net", opt "wisp_conf" and function "set" select the operation on the
        // service side.
        val params = HashMap<String, String>().apply {
            put("iot_type", iotType)
            put("region", regionId.toString())
            put("pk", productKey)
            put("dn", deviceName)
            put("ds", ds)
            put("ownerId", ownerId)
            put("version", "1")
            put("fname", "net")
            put("opt", "wisp_conf")
            put("function", "set")
            put("ssid", ssid)
            put("bssid", bssid)
            put("channel", channel)
            // Only the exact value "NONE" is rewritten to "OPEN"; any other security value is sent
            // unchanged.
            put("security",if ("NONE" == security) "OPEN" else security)
            put("enc", enc)
            put("key", key)
            // The environment id is read from AppConfig3 each time the method is called.
            put("env_id", AppConfig3.getEnvId().toString())
        }
        // The network call runs on the IO scheduler, and both callbacks are delivered on the main
        // thread.
        val request = RetrofitClient.createService(HttpApi::class.java)
            .wifiConnect(params = params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        val disposable = request.subscribe({ map ->
            callback.onSuccess(map)

        }, { throwable ->
            if (throwable is SocketTimeoutException){
                // A socket timeout is reported as a success with an empty LinkedHashMap, so
                // callers see an empty map rather than onFailure.
                val map = LinkedHashMap<String,Any>()
                callback.onSuccess(map)
            } else {
                // Any other error is converted by RetrofitThrowable.transferThrowable, and its
                // code value and message are passed on together with the original throwable.
                val result = RetrofitThrowable.transferThrowable(throwable)
                callback.onFailure(result.code.v, result.message, throwable)
            }

        })
        // Adding the subscription to the repository's CompositeDisposable lets it be cancelled
        // with the repository.
        addDisposable(disposable)
    }

    /**
     * 配置有线网络上网信息
     * @param iotType IoT类型
     * @param regionId 区域ID
     * @param productKey 产品key
     * @param deviceName 设备名称
     * @param ownerId 拥有者ID
     */
    fun configureWanDhcp(
        iotType: String,
        regionId: Int,
        productKey: String,
        deviceName: String,
        ds: String,
        ownerId: String,
        callback: ResultCallback2<Map<String,Any>>
    ) {
        // Same shape as the WISP request, but it uses opt "wan_conf" and wanmode "DHCP" and
        // carries no Wi-Fi fields.
        val params = HashMap<String, String>().apply {
            put("iot_type", iotType)
            put("region", regionId.toString())
            put("pk", productKey)
            put("dn", deviceName)
            put("ds", ds)
            put("ownerId", ownerId)
            put("version", "1")
            put("fname", "net")
            put("opt", "wan_conf")
            put("function", "set")
            put("wanmode", "DHCP")
            put("env_id", AppConfig3.getEnvId().toString())
        }
        val request = RetrofitClient.createService(HttpApi::class.java)
            .wiredNetworkInfo(params = params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        // Every error, including a timeout, goes to onFailure with the fixed code 0 and the
        // original throwable.
        val disposable = request.subscribe({ map ->
            callback.onSuccess(map)

        }, { throwable ->
            callback.onFailure(0, "" ,throwable)

        })
        addDisposable(disposable)
    }

    /**
     * 配置有线网络静态IP
     */
    fun configureWanStatic(
        ipMap: HashMap<String, String>,
        iotType: String,
        regionId: Int,
        productKey: String,
        deviceName: String,
        ds: String,
        ownerId: String,
        callback: ResultCallback2<Map<String,Any>>
    ){
        val params = HashMap<String,String>().apply {
            // ipMap is copied in first, so the fixed keys written afterwards replace any entry
            // with the same name. For example, a "version" entry in ipMap ends up as "1".
            putAll(ipMap)
            put("iot_type", iotType)
            put("region", regionId.toString())
            put("pk", productKey)
            put("dn", deviceName)
            put("ds", ds)
            put("ownerId", ownerId)
            put("version", "1")
            put("fname", "net")
            put("opt", "wan_conf")
            put("function", "set")
            put("wanmode", "STATIC")
            put("env_id", AppConfig3.getEnvId().toString())
        }
        val request = RetrofitClient.createService(HttpApi::class.java)
            .wiredNetworkInfo(params = params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        val disposable = request.subscribe({ map1 ->
            callback.onSuccess(map1)

        }, { throwable ->
            callback.onFailure(0, "" ,throwable)

        })
        addDisposable(disposable)

    }

    /**
     * ping指定IP
     */
    fun createPingObservable(multi: Boolean): Observable<Boolean> {
        // pingHost runs synchronously when the Observable is subscribed, on whichever scheduler
        // subscribeOn chooses. It blocks that thread for the length of the ping, then emits
        // exactly one Boolean and completes.
        return Observable.create { emitter ->
            val result = pingHost(multi)
            emitter.onNext(result)
            emitter.onComplete()
        }
    }

    /**
     * ping本地IP
     */
    fun pingIpWithDelay(callback: ResultCallback2<Boolean>) {
        LogUtils.e("BoxNet_net_ping_ip_pingIPWithDelay")
        val disposable = createPingObservable(true)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe( {
                callback.onSuccess(it)

            }, {
                LogUtils.e("BoxNet_net_ping_ip_pingIPWithDelay_error $it")
                // Errors are mapped to onSuccess(false), so this callback always receives a
                // Boolean and its onFailure is never called here.
                callback.onSuccess(false)

            })
        addDisposable(disposable)
    }

    fun pingHost(multi: Boolean): Boolean {
        val runtime = Runtime.getRuntime()
        var process: Process? = null
        var status = false

        try {
            // With multi set, three packets are sent two seconds apart, each waiting up to ten
            // seconds for a reply. Without it, one packet is sent with a five second wait.
            val command = if (multi) {
                "ping -c 3 -i 2 -W 10 ${ApiUrlConfig.printerIp}"
            } else {
                "ping -c 1 -W 5 ${ApiUrlConfig.printerIp}"
            }
            process = runtime.exec(command)
            val br = BufferedReader(InputStreamReader(process.inputStream))
            var line: String?
            LogUtils.e("BoxNet_net_ping_ip")
            var received = false
            // Each output line sets received to true until a line contains "100% packet loss",
            // which sets it to false and stops reading. For example, a line with "3 packets
            // transmitted, 0 received, 100% packet loss" gives false, while "33% packet loss"
            // gives true. Empty output gives false.
            while (br.readLine().also { line = it } != null) {
                LogUtils.d("--" + line + "--")
                //看到100% packet loss说明ping不通
                if (line!!.indexOf("100% packet loss") != -1) {
                    received = false
                    break
                }
                received = true
            }
            // If an exception is thrown before this point, status keeps its initial false.
            status = received
        } catch (e: InterruptedException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            // The ping process is destroyed in every case, including after an exception.
            process?.destroy()
            runtime.gc()
        }
        LogUtils.e("BoxNet_net_ping_ip_status=$status")
        return status
    }

    //获取设备系统状态 请求失败或非200时返回null
    @Throws(IOException::class)
    fun fetchHardwareState(ownerId:String):HardwareSystemStateResult?{
        val params = HashMap<String,String>().apply {
            put("ownerId", ownerId)
            put("version", "1")
        }
        val call = RetrofitClient.createService(HttpApi::class.java).syncGetHardwareSystemState(params = params)
        // execute() blocks the calling thread, and an IOException it throws propagates to the
        // caller as declared.
        val execute = call.execute()
        // Only HTTP 200 returns the body, which may itself be null. Every other status code
        // returns null.
        if(execute.code()==200){
            try{
                return execute.body()
            }catch (e:Exception){
                e.printStackTrace()
                return null
            }
        }
        return null
    }

    /**
     * 获取apClient列表 为空时返回空列表
     */
    suspend fun fetchApClientList(ownerId: String?): List<WifiCardInfoBean> {
        val params = HashMap<String, String>().apply {
            // A null ownerId is sent as an empty value, not left out.
            put("ownerId", ownerId.orEmpty())
            put("version", "1")
        }
        // await() suspends until the response arrives, and a failed request surfaces as an
        // exception in the caller.
        val response: WifiScanResult = RetrofitClient.createService(HttpApi::class.java)
            .syncScanWifiClientList(params = params)
            .await()
        // A null apClientList is replaced by a new empty ArrayList, so callers never receive null.
        return response.apClientList ?: ArrayList()

    }

}
