/*
 * Receives Bluetooth discovery broadcasts and passes found devices on to a listener. On a found
 * device it reads the device extra the way the Android version requires, skips unnamed devices and
 * names that fail the prefix filter, and reports the name and address; when discovery finishes it
 * notifies the listener. The listener and prefixes come from setMessageListener, and until it is
 * called, found devices are dropped.
 */
package com.rentetia.moduledevices.module.bluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import com.rentetia.libutils.LogUtils
import unnamed.BluetoothReceiverMessage

class BluetoothReceiver : BroadcastReceiver() {

    private var messageListener: BluetoothReceiverMessage? = null
    private var nameFilters: ArrayList<String> = ArrayList()

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        // Android 13 and later use the typed getParcelableExtra overload; older versions use the
        // generic one.
        val device = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE, BluetoothDevice::class.java)
        } else {
            intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
        }

        when(action){
            BluetoothDevice.ACTION_FOUND ->{
                if(device != null && null != device.name && device.name.isNotEmpty()){
                    if (!matchesNameFilter(device.name)) return
                    //搜索到的设备
                    LogUtils.e("SUN -- 发现设备:__" + device.name + ", " + device.address)
                    messageListener ?: return
                    messageListener?.onDeviceFound(device.name, device.address)
                }
            }
            BluetoothAdapter.ACTION_DISCOVERY_FINISHED ->{
                LogUtils.e("SUN -- 发现设备:__ACTION_DISCOVERY_FINISHED")
                messageListener?.onDiscoveryFinished()
            }
        }
    }

    fun matchesNameFilter(name: String): Boolean {
        // A device name passes if it starts with any prefix; for example, with ["CRBOX"],
        // "CRBOX-7" passes and "Pi" does not. An empty list lets every name through.
        if (nameFilters.isNotEmpty()) {
            return nameFilters.any { name.startsWith(it) }
        }
        return true
    }

    fun setMessageListener(bluetoothReceiverMessage: BluetoothReceiverMessage, nameStartList: ArrayList<String>) {
        messageListener = bluetoothReceiverMessage
        nameFilters = nameStartList
    }
}
