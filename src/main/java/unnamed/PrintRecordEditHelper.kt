/*
 * Runs a multi-select delete mode for a fragment's print record list. Entering the mode copies the
 * callback's records into a working list, skipping those whose printState is 1 or 6. It then
 * attaches a bottom bar with select-all and delete controls to the fragment's ConstraintLayout
 * root. Selection lives in each record's isSelect flag, so the working list and the callback's
 * list see the same flags. Counts are computed inside lifecycleAsync and applied to the views in
 * thenLaunch. Deleting asks for confirmation, sends the selected ids to the repository, and on
 * success removes those records here and through the callback.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.rentetia.baselibrary.R as BaseR
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.modulecloudslice.R
import com.rentetia.modulecloudslice.model.bean.PrintRecordListBean

/**
 * 打印记录（隐藏）的编辑/编辑多选
 */
class PrintRecordEditHelper(val fragment: BaseFragment, val callback: EditCallback) : DefaultLifecycleObserver {

    //底部操作view
    private var bottomView: View? = null
    /**
     * Delete button inside the bottom bar; its text and enabled state are set only by
     * updateDeleteButton.
     */
    private var deleteTextView: AppCompatTextView? = null
    private var selectAllCheckBox: CheckBox? = null

    private var selectedCount = 0
    private var confirmDialog: MessageDialog2? = null

    //此次编辑操作的数据
    private val dataList = ArrayList<PrintRecordListBean>()

    /**
     * True while the bottom bar mode is active; isEditing and isEditMode both read this same flag.
     */
    private var editState = false

    private val presenter = PrintCloudRepository()

    /**
     * Registers as an observer so onDestroy below runs when the fragment is destroyed.
     */
    init {
        fragment.addLifecycleObserver(this)
    }

    /**
     * The working list, not the callback's list, so it holds only deletable records.
     */
    val items: List<PrintRecordListBean>
        get() = dataList

    val isEditing: Boolean
        get() = editState

    val isEditMode: Boolean
        get() = editState

    // 打印状态为 1 和 6 的记录不可删除
    private val hasDeletableItems: Boolean
        get() = callback.items.any { it.printState != 1 && it.printState != 6 }

    /**
     * Kotlin's all returns true on an empty list, so with no items a select-all tap takes the
     * clear branch and reports 0.
     */
    private val isAllSelected: Boolean
        get() = items.all { it.isSelect }


    /**
     * 更新要删除的个数
     */
    private fun updateDeleteButton(count: Int) {
        // The checkbox follows the count, for example 5 of 5 selected checks it and 4 of 5
        // unchecks it; with an empty list and count 0 it is checked.
        selectAllCheckBox?.isChecked = (count == items.size)
        val btnText = fragment.getString(BaseR.string.delete)
        selectedCount = count
        if (count == 0) {
            deleteTextView?.isEnabled = false
            deleteTextView?.text = btnText
        } else {
            deleteTextView?.isEnabled = true
            // For count 3 the label is the delete string followed by "(3)"; at 0 the button is
            // disabled and shows the plain string.
            deleteTextView?.text = "${btnText}(${count})"
        }
    }

    /**
     * 添加编辑多选时底部的view
     */
    private fun attachBottomView() {
        // Inflated lazily on first use, then reused in later edit sessions.
        if (bottomView == null) {
            initBottomView()
        }
        //bottomView父容器存在则需清空
        if (bottomView?.parent != null) {
            (bottomView?.parent as ViewGroup).removeView(bottomView)
        }

        // 获取 fragment 的视图
        val rootView = fragment.view
        // 确保是 ConstraintLayout 的视图
        if (rootView is ConstraintLayout) {
            // The bar is added only when the root is a ConstraintLayout, with full width and
            // pinned to the root's left and bottom; any other root type shows no bar.
            val layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                leftToLeft = rootView.id
                bottomToBottom = rootView.id
            }
            // 设置到底部
            rootView.addView(bottomView, layoutParams)
        }
    }

    /**
     * 初始化底部view
     */
    private fun initBottomView() {
        // Inflated without a parent, so its layout params come from attachBottomView.
        bottomView = LayoutInflater.from(fragment.requireActivity()).inflate(R.layout.m_cs_view_edit_list_bottom, null)
        selectAllCheckBox = bottomView?.findViewById(R.id.viewBottomCb)
        deleteTextView = bottomView?.findViewById(R.id.viewBottomDeleteTv)
        bottomView?.findViewById<LinearLayout>(R.id.viewBottomAllLl)?.let {
            it.clickWithTrigger {
                fragment.lifecycleAsync {
                    // Select-all acts as a toggle: if every item is already selected it clears
                    // them and yields 0, otherwise it selects all and yields the list size.
                    if (isAllSelected) {
                        clearSelection()
                        0
                    } else {
                        selectAll()
                    }
                }.thenLaunch { count ->
                    updateDeleteButton(count)
                    callback.refreshList()
                }
            }
        }
        deleteTextView?.let {
            it.clickWithTrigger {
                showDeleteConfirm()
            }
        }
    }

    /**
     * 移除底部view
     * 当多选变为单选时触发
     */
    private fun detachBottomView() {
        //bottomView父容器存在则需清空
        if (bottomView?.parent != null) {
            (bottomView?.parent as ViewGroup).removeView(bottomView)
        }
    }

    /**
     * 备份可删除的数据
     */
    private fun copyDataList(sourceList: List<PrintRecordListBean>) {
        // Stores the same record objects, not copies, so isSelect changes made here also show in
        // the source list.
        dataList.clear()
        for (record in sourceList) {
            if (record.printState == 1 || record.printState == 6) {
                continue
            }
            dataList.add(record)
        }
    }

    /**
     *全选
     */
    fun selectAll(): Int {
        val listToEdit = items
        listToEdit.forEach { it.isSelect = true }
        return listToEdit.size
    }

    /**
     * 清空全选
     */
    private fun clearSelection() {
        items.forEach {
            it.isSelect = false
        }
    }

    /**
     *移除操作的数据
     */
    private fun removeFromData(removeList: ArrayList<PrintRecordListBean>) {
        // Removal matches by equals, so only records equal to those sent for deletion leave the
        // working list.
        dataList.removeAll(removeList)
    }

    /**
     * 编辑状态改变，同时将源数据进行替换
     */
    private fun applyEditState(editState: Boolean) {
        // The copy happens only on entry; leaving keeps dataList so restoreSelection can still
        // walk it.
        this.editState = editState
        if (editState) {
            //进入编辑模式备份数据
            copyDataList(callback.items)
        }
        callback.setEditStateWithData(editState, items)
    }

    /**
     * 删除确认
     * 是否删除xx条记录？
     */
    private fun showDeleteConfirm() {
        // The dialog is built once, but its message and confirm action are reset on each call so
        // they match the current selection.
        if (confirmDialog == null) {
            confirmDialog = MessageDialog2(
                fragment.requireContext(),
                "",
                "",
                rightText = fragment.getString(BaseR.string.text_confirm)
            ).apply {
                setLeftClickAction { dialog, _ ->
                    dialog.dismiss()
                }
            }
        }
        // Uses the singular tip when exactly one record is selected, otherwise the plural one.
        confirmDialog?.setMessageContent(
            fragment.getString(
                if (items.count { it.isSelect } == 1) BaseR.string.m_cs_del_print_confirm_tip
                else BaseR.string.m_cs_del_print_confirm_tip_2
            )
        )
        confirmDialog?.setRightClickAction { dialog, _ ->
            dialog.dismiss()
            deleteSelected()
        }
        confirmDialog?.show()
    }

    /**
     * 删除已选数据
     */
    private fun deleteSelected() {
        callback.showLoading(true)
        val removeList: ArrayList<PrintRecordListBean> = ArrayList()
        val removeIds: ArrayList<String> = ArrayList()
        // Set when every working item is selected, for example 4 of 4; with 2 of 4 it stays false
        // and the button is reset after success.
        var allRemove = false
        fragment.lifecycleAsync {
            val listCopy = items
            for (item in listCopy) {
                if (item.isSelect) {
                    removeList.add(item)
                    removeIds.add(item.id)
                }
            }
            allRemove = listCopy.size == removeIds.size
        }.thenLaunch {
            // The ids are gathered in the async block and only sent once that block has finished.
            presenter.deletePrintRecords(removeIds, object : ResultCallback2<Boolean> {
                override fun onSuccess(result: Boolean?) {
                    callback.showLoading(false)
                    // The working list is trimmed before the callback is told, so later counts
                    // skip the deleted records.
                    removeFromData(removeList)
                    //只要删除成功的就要移除
                    callback.onItemsRemoved(removeList, allRemove)
                    //刚好是全选就不进入编辑状态
                    if (allRemove) {
                        exitEditMode()
                        callback.onDeleteFinished()
                    } else {
                        updateDeleteButton(0)
                    }
                }

                // On failure the selection and lists stay unchanged; the toast shows the server
                // message or a default string.
                override fun onError(code: Int, errorMsg: String?, throwable: Throwable?) {
                    callback.showLoading(false)
                    fragment.showToast(errorMsg ?: BaseR.string.failed_delete)
                }
            })
        }
    }

    /**
     * 添加底部编辑时的试图
     */
    private fun finishEditMode() {
        // Runs right after editState has become true: it updates the list through the callback,
        // adds the bar, refreshes, then counts any selections left from before so the button
        // starts correct.
        callback.setListEnabled(false)
        callback.setEditModeUi(editState)
        attachBottomView()
        callback.refreshList()
        fragment.lifecycleAsync {
            items.count { it.isSelect }
        }.thenLaunch { count ->
            updateDeleteButton(count)
        }
    }

    /**
     * 清除选中状态
     */
    private fun launchClearSelection() {
        fragment.lifecycleAsync {
            clearSelection()
        }.thenLaunch {
            updateDeleteButton(0)
            callback.refreshList()
        }
    }

    /**
     * 编辑模式，恢复未操作之前的数据
     */
    private fun restoreSelection(saveState: Boolean) {
        //只回复选中状态
        val originList = callback.items
        // Matches each working item back into the source list with indexOf; saveState true keeps
        // its flag, false clears it, and records not found are skipped.
        dataList.forEach { temp ->
            val index = originList.indexOf(temp)
            if (index != -1) {
                originList[index].isSelect = if (saveState) temp.isSelect else false
            }
        }
    }

    /**
     * 单选点击
     */
    fun toggleItem(position: Int, gCodeInfoBean: PrintRecordListBean) {
        // Flips the tapped record and counts all selected records in the same pass.
        fragment.lifecycleAsync {
            var count = 0
            for (item in items) {
                //遍历记录点击的数据
                if (item == gCodeInfoBean) {
                    item.isSelect = !gCodeInfoBean.isSelect
                }
                if (item.isSelect) { //记录选择的条数
                    count++
                }
            }
            count
        }.thenLaunch { count ->
            updateDeleteButton(count)
        }
    }

    /**
     * 删除按钮
     */
    fun onDeleteRequested() {
        // Goes ahead when already editing (to leave) or when any deletable record exists;
        // otherwise it shows a tip.
        fragment.lifecycleAsync {
            isEditing || hasDeletableItems
        }.thenLaunch { hasData ->
            if (hasData) {
                applyEditState(!isEditing)
                if (isEditing) {
                    finishEditMode()
                } else {
                    callback.setEditModeUi(isEditing)
                    // applyEditState has already set the state to false, so notChek skips the
                    // dialog check and a second state change, and isSaveState keeps the selection
                    // flags.
                    exitEditMode(true, true)
                }
            } else {
                fragment.showToast(BaseR.string.m_cs_tip_not_data_to_del)
            }
        }
    }

    /**
     * 退出编辑模式
     */
    fun exitEditMode(notChek: Boolean = false, isSaveState: Boolean = false) {
        // Unless forced, leaving is refused while the confirm dialog is on screen.
        if (!notChek && confirmDialog?.isShowing == true) return
        detachBottomView()
        // The body runs only when forced or still editing, so a second plain call only detaches
        // the bar.
        if (notChek || editState) {
            callback.setListEnabled(true)
            if (!notChek) applyEditState(false)
            restoreSelection(isSaveState)
            if (!isSaveState) {
                // When selections are not kept, the flags are cleared in the background and the
                // button is reset to 0.
                launchClearSelection()
            }
            callback.setEditModeUi(editState)
        }
    }

    /**
     * 可引用的属性或方法
     */
    interface EditCallback {

        fun setEditStateWithData(editState: Boolean, dataList: List<PrintRecordListBean>)
        fun setListEnabled(enable: Boolean)
        fun setEditModeUi(editState: Boolean)

        fun showLoading(isShow: Boolean)

        fun refreshList()
        fun onDeleteFinished()
        fun onItemsRemoved(removeList: ArrayList<PrintRecordListBean>, allRemove: Boolean)

        val items: List<PrintRecordListBean>

    }

    /**
     * Dismisses any open dialog and clears the repository's disposables.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        confirmDialog?.dismiss()
        presenter.clearDisposables()
    }

}
