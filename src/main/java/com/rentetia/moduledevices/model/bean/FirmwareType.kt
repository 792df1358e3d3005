/*
 * Gives each firmware category a fixed Int code in v; the codes jump from 6 to 16.
 */
package com.rentetia.moduledevices.model.bean

enum class FirmwareType constructor(val v:Int){
    BOX(1),
    PRINTER(2),
    DWIN(3),
    IPC(4),
    PIE(5),
    VOICE(6),
    LASER(16);
}
