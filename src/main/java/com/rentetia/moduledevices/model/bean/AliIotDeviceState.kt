/*
 * Pairs each device state with an integer code and its name.
 */
package com.rentetia.moduledevices.model.bean

enum class AliIotDeviceState(val v:Int,val k:String) {
    OFFLINE(0,"OFFLINE"),
    ONLINE(1,"ONLINE"),
    UNACTIVE(-1,"UNACTIVE"),
    DISABLE(-2,"DISABLE");
}
