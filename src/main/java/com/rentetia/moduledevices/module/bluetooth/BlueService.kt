/*
 * Runs one shared BLE GATT session with a device: it connects, finds the read, write and notify
 * characteristics, turns on notifications, sends framed requests and turns the notification bytes
 * back into text for a callback. The order is fixed: connect opens GATT, which leads to service
 * discovery, then notification setup and a descriptor write, and only then onConnectSuccess fires.
 * After that, sendRequest may run. Outgoing frames go in 20-byte chunks, and each chunk is sent
 * only after the previous write has completed. The state is shared by every caller through the
 * singleton: the gatt handle, the cached UUIDs, the chunk queue, the receive buffer and
 * requestType.
 */
package com.rentetia.moduledevices.module.bluetooth

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import com.rentetia.baselibrary.BaseApplication
import com.rentetia.libutils.LogUtils
import java.util.UUID
import kotlin.LazyThreadSafetyMode
import unnamed.PacketCodec
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.Job

/**
 * 通过 BLE GATT 与设备通信
 */
class BlueService {
    enum class BlueType(val value : String){
        BLUE_NORMAL("CRBOX"),
        BLUE_PI("CrealityPi")
    }

    companion object {
        /**
         * Created once under a lock, so every caller shares the same gatt, UUIDs, buffers and
         * callback; the last connect call decides which callback gets the events.
         */
        val instance : BlueService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { create() }

        private fun create(): BlueService = BlueService()
    }

    //回调接口
    interface BlueCallback{
        fun onConnectSuccess()
        fun onDisconnected()
        fun onMode1Data(content:String)
        fun onMode2Data(content:String)
        fun onMode3Data(content:String)
        fun onMode4Data(content:String)
    }

    /**
     * dispatchResponse delivers type-5 responses only when the registered callback implements this
     * interface; with a plain BlueCallback they are dropped.
     */
    interface BlueExtendedCallback : BlueCallback {
        fun onMode5Data(content:String)
    }

    private var gatt: BluetoothGatt? = null
    private var readServiceUuid: UUID? = null
    private var readCharUuid: UUID? = null
    private var writeServiceUuid: UUID? = null
    private var writeCharUuid: UUID? = null
    private var notifyServiceUuid: UUID? = null
    private var notifyCharUuid: UUID? = null
    /**
     * Index into pendingChunks of the next chunk to write; writeData resets it to 0 and
     * sendNextChunk advances it.
     */
    private var chunkIndex = 0
    private var callback: BlueCallback? = null
    /**
     * Holds the latest dispatch coroutine so that close can cancel it.
     */
    private var sendJob: Job? = null

    private var logTag = "SUN"
    private var pendingChunks = ArrayList<ByteArray>()

    private var responseBuffer = StringBuilder()
    /**
     * Notification bytes pile up here across packets until a complete frame is seen; only
     * sendRequest clears it, so bytes from the previous response are gone before a new request is
     * sent.
     */
    private val receivedBytes = ArrayList<Byte>()
    private var requestType: Int = -1 // 当前请求类型，决定响应交给哪个回调方法

    var commands = arrayListOf<String>(
        "fname=system&opt=main&function=get&login=1",
        "fname=net&opt=wan_conf",
        "fname=net&opt=ap_list&function=get&login=1",
        "fname=net&opt=wisp_conf&function=set"
    )

    var bluetoothAdapter : BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()

    var bluetoothManager: BluetoothManager? = BaseApplication.appContext?.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
    /**
     * @desc 蓝牙的回调类
     */
    private val gattCallback = object : BluetoothGattCallback() {
        @SuppressLint("MissingPermission")
        override fun onConnectionStateChange(gatt: BluetoothGatt,
            status: Int, newState: Int) {

            LogUtils.e("BoxNet_blue_step_9_读取到:" + newState)
            // Status 133 takes precedence over newState, so that status closes the GATT client
            // even if the reported state is CONNECTED.
            when (if (status == 133) 133 else newState) {
                BluetoothProfile.STATE_CONNECTED -> {
                    LogUtils.e("BoxNet_blue_step_11_Connected to GATT server.")
                    // 蓝牙连接成功后，开始查询服务并设置通知
                    gatt.discoverServices()

                }
                BluetoothProfile.STATE_DISCONNECTED -> {
                    LogUtils.e("BoxNet_blue_step_10_Disconnected from GATT server")
                    // Asks the same GATT client to reconnect before telling the callback, so a
                    // dropped link is retried rather than abandoned.
                    gatt.connect()

                    callback?.onDisconnected()
                }
                133-> {
                    gatt.close()
                    callback?.onDisconnected()
                }
            }
        }

        @SuppressLint("MissingPermission")
        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {

            if (status == BluetoothGatt.GATT_SUCCESS) {
                LogUtils.e("BoxNet_blue_step_12_received:  SUCCESS")

                // Called only after discovery succeeds, because the characteristic UUIDs can be
                // cached only once the service list is filled in.
                enableNotifications(gatt)

            } else {
                LogUtils.e("BoxNet_blue_step_13_error_falure_" + status)
            }
        }

        private fun enableNotifications(bluetoothGatt: BluetoothGatt) {
            with(bluetoothGatt) {

                // cacheCharacteristics and the notification enable both use the gatt field rather
                // than the parameter, so the field must already hold the client returned by
                // connectGatt.
                gatt!!.javaClass.let {
                    cacheCharacteristics()
                    gatt?.let {
                        gatt?.setCharacteristicNotification(
                            gatt?.getService(notifyServiceUuid)?.getCharacteristic(
                                notifyCharUuid
                            ), true
                        )
                    }

                }
                // The callback's own gatt is used here to find the notify characteristic whose
                // UUIDs were just cached.
                val chars = getService(notifyServiceUuid).getCharacteristic(notifyCharUuid)

                val uuid = kotlin.runCatching { UUID.fromString ("00002902-0000-1000-8000-00805f9b34fb") }.getOrNull()?:return
                val descriptor = chars.getDescriptor(uuid).apply {
                    value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                }
                // Completion of this write arrives in onDescriptorWrite, which is the point where
                // onConnectSuccess is reported.
                writeDescriptor(descriptor)
            }
        }

        override fun onCharacteristicChanged(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic,
        ) {
            super.onCharacteristicChanged(gatt, characteristic)
            LogUtils.e("BoxNet_blue_step_18_onCharacteristicChanged characteristic: ${characteristic}")
            handleNotification(gatt, characteristic)
        }

        @Deprecated("Deprecated in Java")
        override fun onCharacteristicRead(gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic,
            status: Int) {
            super.onCharacteristicRead(gatt, characteristic, status)
            LogUtils.e("BoxNet_blue_step_17_onCharacteristicRead status: ${status}")
        }

        override fun onDescriptorRead(gatt: BluetoothGatt,
            descriptor: BluetoothGattDescriptor,
            status: Int) {
            super.onDescriptorRead(gatt, descriptor, status)
            LogUtils.e("BoxNet_blue_step_16_onDescriptorRead status: ${status}")
        }

        override fun onDescriptorWrite(gatt: BluetoothGatt,
            descriptor: BluetoothGattDescriptor,
            status: Int) {
            super.onDescriptorWrite(gatt, descriptor, status)
            LogUtils.e("BoxNet_blue_step_15_onDescriptorWrite status: ${status}")
            // Success is reported only when the notification descriptor write succeeds, so
            // notifications are on before callers are told.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                callback?.onConnectSuccess()
            }
        }

        @SuppressLint("MissingPermission")
        override fun onCharacteristicWrite(gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic,
            status: Int) {
            super.onCharacteristicWrite(gatt, characteristic, status)
            LogUtils.e("BoxNet_blue_step_14_status_" + status)
            // Each finished write, whatever its status, pushes the next queued chunk, so a
            // multi-chunk frame goes out one write at a time.
            sendNextChunk()
        }

        private fun handleNotification(mBluetoothGatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
                if (bluetoothAdapter == null ) {
                    return
                }

                val tempDatas = characteristic.value
                //接收并整合单次接收的数据，由于数据被分包了后，需要将多个包的数据整合，根据{}补齐.
                receivedBytes.addAll(tempDatas.toList())

                // The first '{' and the last '}' are searched over the whole accumulated buffer,
                // not just the new packet, so a frame split across notifications is found once its
                // final packet arrives.
                val startIndex = receivedBytes.indexOf('{'.code.toByte())
                val endIndex = receivedBytes.lastIndexOf('}'.code.toByte())
                // 检查是否找到 `{}` 对
                if (startIndex == 3 && endIndex > startIndex && receivedBytes.size - endIndex == 2) {
                    // The frame is accepted only with exactly 3 bytes before '{' and exactly 1
                    // byte after '}'. For example, 3 header bytes, then {"a":1}, then 1 trailing
                    // byte gives size 11, startIndex 3 and endIndex 9, so 11 - 9 = 2 passes. The
                    // slice runs from index 3 up to 10 exclusive, which keeps the '}' and drops
                    // the last byte. Until that shape appears, bytes keep accumulating.
                    val content = receivedBytes.subList(startIndex, receivedBytes.size - 1).toByteArray()
                    val jsonStr = String(content, Charsets.UTF_8)

                    // The callback runs on the main thread, while GATT events arrive on a binder
                    // thread.
                    sendJob = GlobalScope.launch(Dispatchers.Main) { dispatchResponse(jsonStr) }
                }
        }

        private fun dispatchResponse(content: String) {
            // The type saved by the last sendRequest picks the callback method; values 1 to 4 map
            // to onMode1Data through onMode4Data, and any other value, including the initial -1,
            // is ignored.
            when (requestType) {
                1->{
                    callback?.onMode1Data(content)
                }
                2->{
                    callback?.onMode2Data(content)
                }
                3->{
                    callback?.onMode3Data(content)
                }
                4->{
                    callback?.onMode4Data(content)
                }

                5 -> {
                    if (callback is BlueExtendedCallback) {
                        (callback as BlueExtendedCallback).onMode5Data(content)
                    }
                }
                else -> {
                }
            }
        }

    }

    /**
     * @param address 蓝牙的mac地址
     * @param callBack 回调接口类
     */
    fun connect(context: Context, address: String, callBack: BlueCallback){
        // getRemoteDevice throws IllegalArgumentException for a malformed MAC address; if the
        // adapter is null, the method returns without storing the callback.
        val device = bluetoothAdapter?.getRemoteDevice(address)

        if(device == null){
            return
        }

        callback = callBack

        // 7 = BluetoothProfile.GATT
        val deviceState = bluetoothManager?.getConnectionState(device, 7)
        LogUtils.e("BoxNet_blue_step_1_${deviceState}")
        // If the system already reports the device as connected, no new GATT client is opened and
        // success is reported at once; the gatt field then keeps whatever client it held before.
        if(deviceState != BluetoothProfile.STATE_CONNECTED){
            gatt = device?.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE)
        }else{
            callback?.onConnectSuccess()
        }
    }

    @SuppressLint("MissingPermission")
    private fun cacheCharacteristics() {
        // Every characteristic of every service is scanned, and a later match overwrites an
        // earlier one, so the last matching characteristic for each property is the one used.
        for (service in gatt!!.services) {
            for (characteristic in service.characteristics) {
                val chars = characteristic.properties
                if (chars and BluetoothGattCharacteristic.PROPERTY_READ > 0) {
                    readCharUuid = characteristic.uuid
                    readServiceUuid = service.uuid
                    LogUtils.e("BoxNet_blue_step_3_${readCharUuid}_${readServiceUuid}")
                }

                if (chars and BluetoothGattCharacteristic.PROPERTY_WRITE > 0) {
                    writeCharUuid = characteristic.uuid
                    writeServiceUuid = service.uuid
                    LogUtils.e("BoxNet_blue_step_4_${writeCharUuid}_${writeServiceUuid}")
                }

                if (chars and BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE > 0) {
                    writeCharUuid = characteristic.uuid
                    writeServiceUuid = service.uuid
                    LogUtils.e("BoxNet_blue_step_5_${writeCharUuid}_${writeServiceUuid}")
                }

                if (chars and BluetoothGattCharacteristic.PROPERTY_NOTIFY > 0) {
                    notifyCharUuid = characteristic.uuid
                    notifyServiceUuid = service.uuid
                    LogUtils.e("BoxNet_blue_step_6_${notifyCharUuid}_${notifyServiceUuid}")
                }
            }
        }
    }
    /**
     * @desc 发送请求数据
     */
    fun sendRequest(url: String, type: Int){
        LogUtils.e("BoxNet_blue_step_2_${url}_${type}")
        // Clearing before sending ensures leftover bytes from an earlier reply cannot combine with
        // the new reply's packets.
        responseBuffer.clear()
        receivedBytes.clear()
        requestType = type
        val data = url.toByteArray()
        val contentLength = data.size
        // The length field is the payload size plus 4; for example, a 40-byte request gives 44.
        val keyParam = contentLength + 4
        val body = PacketCodec.bytesToHex(data)
        val msg1 = body + PacketCodec.toLengthHex(keyParam)
        var checkSum  = 0
        //校验和：每两个十六进制字符作为一个字节累加
        for ((index, t) in msg1.withIndex()) {
            // Every two hex characters form one byte value: "6" at an even index adds 6*16 and "1"
            // at the next index adds 1, so "61" adds 97. Any non-hex character throws
            // NumberFormatException here.
            if (index % 2 == 0) {
                checkSum += t.toString().toInt(16)*16
            }else{
                checkSum += t.toString().toInt(16)
            }
        }
        // The sum covered body then length, while the frame puts length first; addition does not
        // depend on order, so the checksum still matches the sent bytes.
        val last = PacketCodec.toLengthHex(keyParam) + body + PacketCodec.toChecksumHex(checkSum)
        val hex = PacketCodec.hexToBytes("aa$last")
        // A null result from hexToBytes sends nothing, and callers are not told.
        hex?.run { writeData(this) }
    }


    /**
     * @desc 写数据
     */
    private fun writeData(data: ByteArray) {
        // If the write characteristic was never cached, or the service is absent, the data is
        // dropped without notice.
        val bluetoothGattService = gatt?.getService(writeServiceUuid) ?: return
        val bluetoothGattCharacteristic = bluetoothGattService.getCharacteristic(writeCharUuid) ?: return

        //分包 每次20byte
        LogUtils.e("BoxNet_blue_step_19_${writeServiceUuid}_${writeCharUuid}_${data[0].toInt()}")


        pendingChunks.clear()
        chunkIndex = 0

        if(data.size > 20){
            LogUtils.e("BoxNet_blue_step_20_writeData: length=${data.size}}")

            // The frame is split into 20-byte chunks, with the remainder in the last one; for
            // example, 45 bytes gives count 3 and chunks of 20, 20 and 5. A frame of exactly 20
            // bytes takes the single-write branch.
            val count = if(data.size % 20 != 0){
                data.size / 20 + 1
            }else{
                data.size / 20
            }
            for(index in 0 until count){
                var targetReq: ByteArray
                if (index == count - 1) {
                    targetReq = ByteArray(data.size - 20 * index)
                    System.arraycopy(data, 20 * index, targetReq, 0, data.size - 20 * index)
                } else {
                    targetReq = ByteArray(20)
                    System.arraycopy(data, 20 * index, targetReq, 0, 20)
                }
                bluetoothGattCharacteristic.value = targetReq
                // Only the first chunk is written here; the rest wait in pendingChunks, because a
                // new GATT write must wait for the previous write's callback.
                if(index == 0){
                    gatt!!.writeCharacteristic(bluetoothGattCharacteristic)
                }

                // 其余分包在 onCharacteristicWrite 回调中依次发送
                if(index != 0){
                    pendingChunks.add(targetReq)
                }
            }
        }else{
            bluetoothGattCharacteristic.value = data
            gatt!!.writeCharacteristic(bluetoothGattCharacteristic)
        }
    }

    @SuppressLint("MissingPermission")
    private fun sendNextChunk() {
        LogUtils.e("BoxNet_blue_step_21_${chunkIndex}_${pendingChunks.size}}")
        // Does nothing once every queued chunk has been sent, so write callbacks for single-packet
        // frames are ignored; writeData never queues an empty chunk.
        if (chunkIndex < pendingChunks.size) {
            val characteristic = gatt!!.getService(writeServiceUuid).getCharacteristic(writeCharUuid)
            val chunk = pendingChunks[chunkIndex]
            if (chunk.isNotEmpty()) {
                //写数据
                characteristic.value = chunk
                gatt!!.writeCharacteristic(characteristic)
                chunkIndex++
            }
        }
    }

    fun close(){
        // Does nothing when no client is held. Otherwise it disconnects and closes the client,
        // clears the field so a later connect starts fresh, and cancels any dispatch still
        // pending.
        gatt?.run {
            LogUtils.e("BoxNet_blue_step_7_close")
            disconnect()
            close()
            gatt = null

            sendJob?.let { it.cancel() }
        }
    }

    fun clearCallback(){
        // GATT events are still handled after this call, but their results are no longer delivered
        // anywhere.
        callback = null
    }

}
