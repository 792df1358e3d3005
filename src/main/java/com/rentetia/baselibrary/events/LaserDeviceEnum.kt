/*
 * Laser device results ("add" and "reset") carried as string codes.
 */
package com.rentetia.baselibrary.events

enum class LaserDeviceEnum(val v: String) {
    ADD_SUCCESS("add"),
    RESET_SUCCESS("reset")
}
