package com.rentetia.moduledevices.model.bean

/**
 *  page type
 */

enum class DLPDevicePageType(val i:Int) {
     /**
      * Codes are not contiguous: upgrading is -1 and 1 and 2 are unused, so i cannot serve as a
      * list index.
      */
     STATUS_DEVICE_UPGRADING(-1),//升级中
     STATUS_DEVICE_OFFLINE(0),             //设备离线
     STATUS_DEVICE_CONNECT_SUCCESS(3),     //设备在线
     STATUS_DEVICE_PREPARE(4),             //设备准备中
     STATUS_DEVICE_PRINT(5),               //设备打印中
     STATUS_DEVICE_PAUSE(6),               //设备打印暂停
     STATUS_DEVICE_QUEUE(7),               //设备队列打印中
     STATUS_DEVICE_NO_PERMISSION(8)      //设备用户无权限
}
