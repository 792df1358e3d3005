/*
 * Maps each machine status to an integer code, with an optional type string on some entries.
 */
package com.rentetia.moduledevices.model.bean

enum class SpeedMachineStatus(val v:Int,val type:String? = null){
    IDLE(0),
    PRINTING(1),
    STARTUPING(2),
    LEVELING(3),
    CHATTERING(4),
    UPGRADING(5),
    RESETING(6),
    ZEROING(7),
    EXPORTING(8),
    LOGINNG(9),
    FEEDIN(10),
    FEEDOUT(11),
    ZIP_LOG(12),
    /**
     * Codes 13 and 14 each appear twice with different type strings, so finding a status needs
     * both v and type.
     */
    ZCOMPEN_TEST(13,"F005"),
    LIDAR_CALIBRATION(14,"F005"),
    BELT_TENSIONING(13, "F008"),
    CUTTER_CALIBRATION(14, "F009"),
    AUTO_PID(15, "F008"),
    HARMONIC_NOISE_REDUCTION(16, "K1C2025");
}
