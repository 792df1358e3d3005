/*
 * Wraps task counts in a serializable holder under the task field.
 */
package com.rentetia.moduledevices.model.bean

import java.io.Serializable

data class DeviceGroupWorkBean(
    val task: DeviceGroupTaskBean
):Serializable
