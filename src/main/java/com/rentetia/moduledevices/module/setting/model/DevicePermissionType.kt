/*
 * Device permission levels, each tied to an integer from 3 down to 0.
 */
package com.rentetia.moduledevices.module.setting.model

enum class DevicePermissionType(val v: Int) {
    OWNER(3),
    CONTROL(2),
    VIEW(1),
    NO_PER(0)
}
