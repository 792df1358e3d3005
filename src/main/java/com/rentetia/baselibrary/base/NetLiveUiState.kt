/*
 * Adds an Init state beside Loading, Success and Error; through out T, Nothing-typed states fit
 * any NetLiveUiState<T>.
 */
package com.rentetia.baselibrary.base

/**
 * 请求状态
 */
sealed class NetLiveUiState<out T> {
    object Init : NetLiveUiState<Nothing>()
    object Loading : NetLiveUiState<Nothing>()
    data class Success<T>(val data: T?) : NetLiveUiState<T>()
    data class Error(val error: Throwable?, val code: Int? = 0, val msg: String? = null) : NetLiveUiState<Nothing>()
}
