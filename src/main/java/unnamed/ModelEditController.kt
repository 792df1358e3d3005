/*
 * Runs a multi-select edit mode over a fragment's list of GcodeSimpleBean items and a bottom bar
 * with select-all, a delete button and, for managers, a total-size tip. Entering edit mode copies
 * the callback's items whose state is not 3 or 4 into dataList and attaches the bar. Selection
 * changes run on Dispatchers.IO in fragment.lifecycleScope, then switch to Main to refresh the bar
 * through updateBottomBar and notify the callback. Confirming the delete dialog sends the selected
 * ids to modelRepo in batches and removes the items that succeeded. The controller registers
 * itself as a lifecycle observer when built, so onDestroy dismisses the dialog and clears the
 * repository's disposables.
 */
package unnamed

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.rentetia.baselibrary.R as BaseR
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.modulecloudslice.R
import com.rentetia.modulecloudslice.model.bean.GcodeSimpleBean
import com.rentetia.ui.R as UiR
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * isManager only decides whether updateBottomBar shows and fills the freed-space tip.
 */
class ModelEditController(
    private val fragment: BaseFragment,
    private val callback: EditCallback,
    private val isManager: Boolean = false
) : DefaultLifecycleObserver {

    private var modelRepo = CloudSliceRepository()
    /**
     * Holds the same bean objects as the callback's list rather than copies, so isSelect changes
     * made here are visible through that list too.
     */
    private val dataList = ArrayList<GcodeSimpleBean>()

    private var deleteTv: AppCompatTextView? = null
    private var upSpaceTv: AppCompatTextView? = null
    private var selectAllCb: CheckBox? = null
    private var deleteDialog: MessageDialog2? = null
    /**
     * Written by updateBottomBar and read by showDeleteConfirm to pick the singular or plural
     * message.
     */
    private var selectedCount = 0
    private var editState = false
    /**
     * Inflated once on first attach and reused, only moved in and out of the fragment's root
     * layout.
     */
    private var bottomView: View? = null

    init {
        fragment.addLifecycleObserver(this)
    }

    interface EditCallback {
        fun onEditStateChanged(editState: Boolean, dataList: List<GcodeSimpleBean>)
        fun onSelectAllRequested()
        fun onDataChanged()
        fun setOperationEnabled(enable: Boolean)
        fun onItemsRemoved(removeList: ArrayList<GcodeSimpleBean>, isRemoveAll: Boolean)
        fun onDeleteFinished()
        fun showLoading(isShow: Boolean)
        fun getSelectableList(): List<GcodeSimpleBean>
    }

    /**
     * Detaches the bar before adding it, because a view can have only one parent and addView fails
     * if it is still attached; returns without attaching when the fragment has no view or its root
     * is not a ConstraintLayout.
     */
    private fun attachBottomView() {
        if (bottomView == null) initBottomView()
        removeBottomView()

        val bottomContainer = fragment.view ?: return
        if (bottomContainer !is ConstraintLayout) return

        // Pin the bar to the left and bottom of the fragment's root layout
        val params = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            leftToLeft = bottomContainer.id
            bottomToBottom = bottomContainer.id
        }
        bottomContainer.addView(bottomView, params)
    }

    private fun initBottomView() {
        // Inflated with no parent, so the bar gets its layout params only when attachBottomView
        // adds it.
        bottomView = LayoutInflater.from(fragment.requireActivity()).inflate(R.layout.m_cs_view_edit_list_bottom, null)
        selectAllCb = bottomView?.findViewById<CheckBox>(R.id.viewBottomCb)
        deleteTv = bottomView?.findViewById<AppCompatTextView>(R.id.viewBottomDeleteTv)
        upSpaceTv = bottomView?.findViewById<AppCompatTextView>(R.id.upSpaceTv)

        bottomView?.findViewById<LinearLayout>(R.id.viewBottomAllLl)?.clickWithTrigger {
            fragment.lifecycleScope.launch(Dispatchers.IO) {
                // isAllSelected returns true for an empty list, so tapping select-all with no
                // items takes the clearing branch.
                if (isAllSelected()) {
                    clearSelection()
                    withContext(Dispatchers.Main) {
                        updateBottomBar(ArrayList())
                        callback.onDataChanged()
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        // Selecting everything is left to the callback; this controller only
                        // handles deselecting.
                        callback.onSelectAllRequested()
                    }
                }
            }
        }

        deleteTv?.clickWithTrigger {
            showDeleteConfirm()
        }
    }

    /**
     * Only clears the items held in dataList; other items of the callback's list keep their flags.
     */
    fun clearSelection() {
        getDataList().forEach { it.isSelect = false }
    }

    /**
     * Deletes nothing: it disables other operations, broadcasts the edit state, shows the bar and
     * then refreshes it with the currently selected items.
     */
    fun deleteSelected() {
        callback.setOperationEnabled(false)
        notifyEditChanged()
        attachBottomView()
        callback.onDataChanged()

        fragment.lifecycleScope.launch(Dispatchers.IO) {
            val selected = ArrayList<GcodeSimpleBean>()
            dataList.forEach {
                if (it.isSelect) selected.add(it)
            }
            withContext(Dispatchers.Main) {
                updateBottomBar(selected)
            }
        }
    }

    /**
     * Finds each item in the callback's list with indexOf, so matching depends on GcodeSimpleBean
     * equality; with saveState false every matched item is deselected, with true it takes the flag
     * from dataList.
     */
    fun syncSelection(saveState: Boolean) {
        val targetList = callback.getSelectableList()
        dataList.forEach { sourceItem ->
            val index = targetList.indexOf(sourceItem)
            if (index != -1) {
                targetList[index].isSelect = if (saveState) sourceItem.isSelect else false
            }
        }
    }

    fun getFragment(): BaseFragment {
        return fragment
    }

    fun getEditState(): Boolean {
        return editState
    }

    fun isEditState(): Boolean {
        return editState
    }

    /**
     * Every item in dataList ends up selected whether or not loading succeeded; on success the
     * list is first rebuilt from the callback.
     */
    fun onDataLoaded(loadDataSuc: Boolean) {
        fragment.lifecycleScope.launch(Dispatchers.IO) {
            val selectedList = ArrayList<GcodeSimpleBean>()
            synchronized(dataList) {
                if (loadDataSuc) {
                    setDataList(callback.getSelectableList())
                }

                getDataList().forEach {
                    it.isSelect = true
                    selectedList.add(it)
                }
            }

            withContext(Dispatchers.Main) {
                updateBottomBar(selectedList)
                callback.onDataChanged()
            }
        }
    }

    fun isAllSelected(): Boolean {
        getDataList().forEach {
            if (!it.isSelect) return false
        }
        return true
    }

    /**
     * True when at least one callback item has a state other than 3 or 4, that is, when
     * setDataList would keep something; handleDeleteClick needs this before entering edit mode.
     */
    fun hasUnfinishedTask(): Boolean {
        callback.getSelectableList().forEach {
            if (it.state != 3 && it.state != 4) {
                return true
            }
        }
        return false
    }

    /**
     * The parameter is the selected items and shadows the field. With 2 of 5 selected the checkbox
     * is unchecked and the button reads the delete title followed by (2); with none selected the
     * button is disabled and the tip hidden.
     */
    fun updateBottomBar(dataList: ArrayList<GcodeSimpleBean>) {
        selectAllCb?.isChecked = dataList.size == getDataList().size
        val title = fragment.getString(BaseR.string.delete)

        selectedCount = dataList.size
        if (dataList.isEmpty()) {
            deleteTv?.isEnabled = false
            deleteTv?.text = title
            upSpaceTv?.visibility = View.GONE
            return
        }

        if (isManager) upSpaceTv?.visibility = View.VISIBLE else upSpaceTv?.visibility = View.GONE
        if (isManager) {
            // When the sizes sum to 0 the tip stays visible but its text is empty.
            var size = 0L
            dataList.forEach {
                size += it.size
            }
            upSpaceTv?.text = if (size > 0) {
                val formatSize = FormatUtils.formatFileSize(size)
                val tipsStr = fragment.getString(BaseR.string.m_cs_text_up_space)
                val upSpace = String.format(tipsStr, formatSize)

                SpannableString(upSpace).apply {
                    // Only the first occurrence of the formatted size is coloured; if the
                    // localized text does not contain it, no span is set.
                    val start = upSpace.indexOf(formatSize)
                    if (start != -1) {
                        val greenSpan = ForegroundColorSpan(ContextCompat.getColor(fragment.requireContext(), UiR.color.c00C651))
                        setSpan(greenSpan, start, start + formatSize.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                }
            } else ""
        }

        deleteTv?.isEnabled = true
        deleteTv?.text = "$title(${dataList.size})"
    }

    fun notifyEditChanged() {
        val bundle = Bundle()
        // Sends the current editState, so callers change editState before calling this.
        bundle.putBoolean("notifyEditBtn", editState)
        fragment.dispatchMsg(bundle)
    }

    fun resetSelection() {
        fragment.lifecycleScope.launch(Dispatchers.IO) {
            clearSelection()
            withContext(Dispatchers.Main) {
                updateBottomBar(ArrayList())
                callback.onDataChanged()
            }
        }
    }

    /**
     * Flips the matching item and collects every selected item in the same pass, so the bar
     * reflects the new state.
     */
    fun toggleSelect(position: Int, gCodeInfoBean: GcodeSimpleBean) {
        fragment.lifecycleScope.launch(Dispatchers.IO) {
            val selected = ArrayList<GcodeSimpleBean>()
            synchronized(dataList) {
                dataList.forEach {
                    if (it == gCodeInfoBean) {
                        it.isSelect = !gCodeInfoBean.isSelect
                    }
                    if (it.isSelect) {
                        selected.add(it)
                    }
                }
            }
            withContext(Dispatchers.Main) {
                updateBottomBar(selected)
            }
        }
    }

    /**
     * Rebuilds from scratch; for states [1, 3, 2, 4] only the items with states 1 and 2 are kept.
     */
    fun setDataList(dataList: List<GcodeSimpleBean>) {
        this.dataList.clear()
        dataList.forEach {
            if (it.state != 3 && it.state != 4) {
                this.dataList.add(it)
            }
        }
    }

    fun removeBottomView() {
        val parent = bottomView?.parent
        if (parent != null) {
            (parent as ViewGroup).removeView(bottomView)
        }
    }

    /**
     * Leaving edit mode keeps dataList as it was; the callback is told in both directions.
     */
    fun setEditState(editState: Boolean) {
        this.editState = editState
        if (editState) setDataList(callback.getSelectableList())
        callback.onEditStateChanged(this.editState, getDataList())
    }

    /**
     * Works as the edit toggle: leaving is always allowed, entering needs hasUnfinishedTask,
     * otherwise a toast is shown. When leaving, editState is already false, so exitEditMode is
     * called with notChek true to get past its early return and keep the selection synced.
     */
    fun handleDeleteClick() {
        fragment.lifecycleScope.launch(Dispatchers.IO) {
            val enableClick = if (isEditState()) true else hasUnfinishedTask()
            withContext(Dispatchers.Main) {
                if (enableClick) {
                    setEditState(!isEditState())
                    notifyEditChanged()
                    if (isEditState()) deleteSelected() else exitEditMode(true, true)
                } else {
                    fragment.showToast(BaseR.string.m_cs_tip_delete_empty)
                }
            }
        }
    }

    fun showDeleteConfirm() {
        val okText: String
        if (selectedCount > 1) {
            val sure = fragment.getString(BaseR.string.m_cs_sure_delete_model_files)
            okText = String.format(sure, selectedCount)
        } else {
            okText = fragment.getString(BaseR.string.m_cs_sure_delete_model_file)
        }

        // The dialog is built once; only its message and right action are set again on each call.
        if (deleteDialog == null) {
            val button2Text = fragment.getString(BaseR.string.text_confirm)
            deleteDialog = MessageDialog2(fragment.requireContext(), "", "", null, null, button2Text, null)

            deleteDialog?.setLeftClickAction { dialog, which ->
                dialog.dismiss()
            }
        }

        deleteDialog?.setMessageContent(okText)

        deleteDialog?.setRightClickAction { dialog, which ->
            dialog.dismiss()
            deleteModels()
        }

        deleteDialog?.show()
    }

    fun getDataList(): List<GcodeSimpleBean> {
        return dataList
    }

    /**
     * With notChek false it does nothing while the dialog is showing, and only detaches the bar
     * when not in edit mode. With isSaveState false the callback's items are deselected first,
     * then resetSelection clears dataList and refreshes the bar.
     */
    fun exitEditMode(notChek: Boolean = false, isSaveState: Boolean = false) {
        if (!notChek && deleteDialog?.isShowing == true) return

        removeBottomView()
        if (!notChek && !editState) return

        callback.setOperationEnabled(true)
        if (!notChek) {
            setEditState(false)
        }
        syncSelection(isSaveState)
        if (!isSaveState) resetSelection()

        notifyEditChanged()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        deleteDialog?.dismiss()
        modelRepo.clearDisposables()
    }

    fun getCallback(): EditCallback {
        return callback
    }

    /**
     * Snapshots the selected items under the dataList lock, then issues the requests on IO and
     * applies the results on Main.
     */
    fun deleteModels() {
        callback.showLoading(true)
        fragment.lifecycleScope.launch(Dispatchers.IO) {
            val selected = ArrayList<GcodeSimpleBean>()
            synchronized(dataList) {
                dataList.forEach {
                    if (it.isSelect) {
                        selected.add(it)
                    }
                }
            }

            val total = selected.size
            // Ids are sent in batches of at most this many per request
            val count = 500
            val success = ArrayList<GcodeSimpleBean>()
            var deleteErr: Any? = null
            // For 1200 selected items the batches are 0–500, 500–1000 and 1000–1200; a failed
            // batch keeps its items and its error, and the last failure's message is what gets
            // shown.
            for (offset in 0 until total step count) {
                val end = (offset + count).coerceAtMost(total)
                val subList = selected.subList(offset, end)
                val ids = ArrayList<String>()

                subList.forEach {
                    ids.add(it.id)
                }

                val response = modelRepo.fetchStorageUsage(ids)
                if (response.code == 0) {
                    success.addAll(subList)
                } else {
                    // deleteErr holds either the server message or a string resource id, which is
                    // why it is typed Any.
                    deleteErr = response.msg ?: BaseR.string.failed_delete
                }
            }

            withContext(Dispatchers.Main) {
                callback.showLoading(false)
                if (success.isNotEmpty()) {
                    // Computed before removal: true only when every item in dataList was deleted,
                    // which then leaves edit mode through the normal checked path.
                    val removeAll = dataList.size == success.size
                    removeFromList(success)
                    callback.onItemsRemoved(success, removeAll)
                    if (removeAll) {
                        exitEditMode()
                        callback.onDeleteFinished()
                    } else {
                        updateBottomBar(ArrayList())
                    }
                } else {
                    fragment.showToast(deleteErr ?: BaseR.string.failed_delete)
                }
            }
        }
    }

    /**
     * Converting to a set speeds up the membership checks made during removal.
     */
    private fun removeFromList(removeList: ArrayList<GcodeSimpleBean>) {
        dataList.removeAll(removeList.toSet())
    }
}
