/*
 * Device type filter values; a code in v can differ from its constant name.
 */
package com.rentetia.moduledevices.module.group.window

enum class DeviceType(val v: String) {
    ALL("ALL"),
    FDM("FFF"),
    LCD("DLP"),
    PIE("PIE"),
}
