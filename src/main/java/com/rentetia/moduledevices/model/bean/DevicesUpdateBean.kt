package com.rentetia.moduledevices.model.bean

import java.io.Serializable

/**
 * 设备更新数据
 *
 * @property keyName key name
 * @property keyValue key value
 * @property printId print id
 * @property time time
 * @property method method
 * @constructor Create Devices update bean
 */
data class DevicesUpdateBean(
    var keyName: String,
    var keyValue: Any,
    var printId: String = "",
    var time: Long = 0L,
    var method: String = "set"
) : Serializable {
    /**
     * Equal by keyName only, so sets and maps keep one update per key whatever its value, printId
     * or time.
     */
    override fun equals(other: Any?): Boolean {
        // 只比较keyName
        if (this === other) return true

        // Exact class match, so subclasses never equal this class.
        if (other?.javaClass != this.javaClass) return false
        return keyName == (other as DevicesUpdateBean).keyName
    }

    override fun hashCode(): Int {
        return keyName.hashCode()
    }

    override fun toString(): String {
        return "DevicesUpdateBean(keyName='$keyName', keyValue=$keyValue, printId='$printId', time=$time, method=$method)"
    }


}
