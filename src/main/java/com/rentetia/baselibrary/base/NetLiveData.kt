/*
 * Generic request outcome; since T is out, the Nothing-typed Error, Loading and Completion states
 * fit any NetLiveData<T>.
 */
package com.rentetia.baselibrary.base

sealed class NetLiveData<out T> {
    data class Success<T>(val data: T?) : NetLiveData<T>()
    data class Error(val error: Throwable?, val code: Int? = 0, val msg: String? = null) :
        NetLiveData<Nothing>()

    object Loading : NetLiveData<Nothing>()
    data class Completion(val error: Throwable?) : NetLiveData<Nothing>()
}
