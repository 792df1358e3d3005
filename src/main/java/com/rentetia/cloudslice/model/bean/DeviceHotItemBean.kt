/*
 * Serializable pair of flags that mark an item as hot and as selected.
 */
package com.rentetia.cloudslice.model.bean

import java.io.Serializable

data class DeviceHotItemBean(
    var isHot: Boolean = false,
    var isSelect: Boolean = false
) : Serializable
