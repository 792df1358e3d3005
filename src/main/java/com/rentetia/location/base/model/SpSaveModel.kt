package com.rentetia.location.base.model

import java.io.Serializable

/**
 * A value kept in preferences with its lifetime in ms ([saveTime]) and the time it was saved
 * ([currentTime]), stored as JSON.
 */
class SpSaveModel<T>(private val saveTime: Int, private val value: T, private val currentTime: Long) : Serializable {
    fun getSaveTime(): Int = saveTime

    fun getValue(): T = value

    fun getCurrentTime(): Long = currentTime
}
