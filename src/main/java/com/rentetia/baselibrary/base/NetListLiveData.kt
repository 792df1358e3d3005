/*
 * Sealed states of a paged list request: success, error, or one shared Loading object; Success and
 * Error also report whether it was a refresh.
 */
package com.rentetia.baselibrary.base

sealed class NetListLiveData {
    data class Success(val index: Int, val len: Int, val isRefresh: Boolean, val hasMore: Boolean) :
        NetListLiveData()

    data class Error(val errorCode: Int, val errorMsg: String, val isRefresh: Boolean) :
        NetListLiveData()

    object Loading : NetListLiveData()
}
