/*
 * Network connection modes of a box, each with its integer code v.
 */
package com.rentetia.moduledevices.model.bean

enum class DeviceBoxNetworkMode(val v: Int) {
    /**未连接*/
    UNCONNECT(1),
    /**有线连接*/
    WIRED(2),
    /**无线连接*/
    WIFI(3);
}
