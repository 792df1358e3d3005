/*
 * Three sort options, each paired with the string key held in v.
 */
package com.rentetia.moduledevices.module.group.window

enum class DeviceSortBy(val v: String) {
    STATUS("status"),
    ALIAS_NAME("aliasName"),
    GROUP_NAME("groupName"),
}
