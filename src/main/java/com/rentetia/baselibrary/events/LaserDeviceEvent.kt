/*
 * Laser device event; action is a plain String rather than a LaserDeviceEnum.
 */
package com.rentetia.baselibrary.events

import java.io.Serializable

data class LaserDeviceEvent(val action: String, val laserDeviceId: Long) : Serializable
