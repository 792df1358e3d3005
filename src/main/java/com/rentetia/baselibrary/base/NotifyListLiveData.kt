/*
 * Signals for updating list views: one item by nullable index and bean, the whole list, or the
 * no-data view.
 */
package com.rentetia.baselibrary.base

sealed class NotifyListLiveData<out T> {
    data class NotifyItemView<T>(val index: Int?, val bean: T?) : NotifyListLiveData<T>()
    object NotifyListView : NotifyListLiveData<Nothing>()
    object NotifyNoDataView : NotifyListLiveData<Nothing>()
}
