package unnamed

import androidx.databinding.ObservableBoolean
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * ViewModel of an editable list: its rows, the rows picked in edit mode, a loading flag and the toasts it posts
 * (a string resource id or a text).
 */
open class BaseViewModel<T> : ViewModel() {
    private val dataList = MutableLiveData<ArrayList<T>>()
    private val loadingDialog = MutableLiveData<Boolean>()
    private val toastRes = MutableLiveData<Any>()
    private var selectList = ArrayList<T>()
    /** Edit mode, as a page's binding watches it (the list's edit bar shows while it is on). */
    val editModeState = ObservableBoolean(false)

    fun getDataList(): MutableLiveData<ArrayList<T>> = dataList

    fun getLoadingDialog(): MutableLiveData<Boolean> = loadingDialog

    fun getToastRes(): MutableLiveData<Any> = toastRes

    fun getSelectList(): ArrayList<T> = selectList

    fun setSelectList(list: ArrayList<T>) {
        selectList = list
    }

    fun isEditMode(): Boolean = editModeState.get()

    /** Turns edit mode on or off; leaving it forgets the picked rows. */
    fun switchEditMode() {
        editModeState.set(!editModeState.get())
        if (!editModeState.get()) {
            selectList = ArrayList()
        }
    }
}
