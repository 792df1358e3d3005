/*
 * Defines the download states, each paired with a fixed integer index from 0 to 5.
 */
package com.rentetia.libdb.bean

enum class ModelDownStatus(val index: Int) {
    STATUS_UNSTART(0),
    STATUS_START(1),
    STATUS_STOP(2),
    STATUS_COMPLETE(3),
    STATUS_ERROR(4),
    STATUS_DEL(5),
}
