/*
 * Shows a bottom sheet for filtering print records by one status and by any number of devices.
 * `refreshFilterData` builds a status group, a divider and a device group into `items`, which the
 * adapter is created from. Tapping the title text dismisses the sheet, reads the chosen status and
 * checked device ids from the adapter data, and passes them to the parent fragment's view model.
 * Tapping the reset text clears the selections shown in the list but does not call the view model.
 */
package com.rentetia.modulecloudslice.module.printlist

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.baselibrary.weight.filter.ExpandableItemAdapter
import com.rentetia.cloudslice.model.bean.SimpleDeviceTypeEntity
import com.rentetia.modulecloudslice.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import unnamed.ContentItem
import unnamed.DialogFilterBinding
import unnamed.DividerItem
import unnamed.FilterGroupItem
import unnamed.PrintRecordViewModel
import unnamed.ScreenUtils
import unnamed.clickWithTrigger

class PrintRecordFilterDialogFragment : BottomSheetDialogFragment() {

    /**
     * Scoped to the parent fragment, so this dialog has to be shown as a child fragment, otherwise
     * `requireParentFragment` throws on first access.
     */
    val viewModel: PrintRecordViewModel by viewModels(ownerProducer = { requireParentFragment() })

    /**
     * Created on first access from `items`, which `refreshFilterData` fills before notifying this
     * adapter.
     */
    private val adapter: ExpandableItemAdapter by lazy { ExpandableItemAdapter(items, null) }

    /**
     * Set in `onCreateView`; reading it earlier throws because it is `lateinit`.
     */
    lateinit var mDataBind: DialogFilterBinding

    /*
        Dialog高度模式
        非0时高度为屏幕高度的85%
     */
    @JvmField
    var fullHeightMode = 0

    /**
     * After `refreshFilterData` it holds three top-level rows: status group, divider, device
     * group.
     */
    val items = arrayListOf<MultiItemEntity>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, com.rentetia.baselibrary.R.style.AppBottomSheet)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Together with the behavior settings below, the sheet cannot be closed by tapping outside
        // or by dragging, and it opens fully expanded with no peek height.
        dialog.setCanceledOnTouchOutside(false)
        val bottomSheetDialog = dialog as? BottomSheetDialog
        bottomSheetDialog?.behavior?.isDraggable = false
        bottomSheetDialog?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        bottomSheetDialog?.behavior?.peekHeight = 0
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mDataBind = DialogFilterBinding.inflate(inflater)
        return mDataBind.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A screen 2000 px high gives a root height of 1700 px.
        if (fullHeightMode != 0) {
            (mDataBind.root as ViewGroup).layoutParams.height =
                (ScreenUtils.screenHeight() * 0.85).toInt()
        }
        mDataBind.closeButton.clickWithTrigger {
            dismiss()
        }
        mDataBind.filterList.layoutManager = LinearLayoutManager(requireContext())
        mDataBind.filterList.adapter = adapter

        mDataBind.closeButton.clickWithTrigger {
            dismiss()
        }
        mDataBind.titleText.clickWithTrigger {
            dismiss()
            // Stays 0 when no single-choice group is found or its `selectedValue` is not an `Int`.
            var status: Int = 0
            val deviceIds = hashSetOf<String>()
            // If more than one single-choice group were present, the last one read would set
            // `status`.
            adapter.data.forEach {
                when (it) {
                    is FilterGroupItem -> {
                        if (it.singleChoice) {
                            status = it.selectedValue as? Int ?: 0
                        }
                    }
                    is ContentItem -> {
                        // Status rows carry `Int` values, so this check keeps them out of
                        // `deviceIds`, and the set drops repeated ids.
                        if (it.isChecked && it.value is SimpleDeviceTypeEntity) {
                            deviceIds.add(it.value.id)
                        }
                    }
                }
            }
            // `notify = true` is passed along with the collected filter.
            viewModel.setFilter(status, deviceIds, notify = true)
        }
        mDataBind.resetText.clickWithTrigger {
            // Only top-level `FilterGroupItem` entries are changed: the status group goes back to
            // 0 and every device row is unchecked; nothing reaches the view model until the title
            // text is tapped.
            adapter.data.forEach {
                when (it) {
                    is FilterGroupItem -> {
                        if (it.singleChoice) {
                            it.selectedValue = 0
                        } else {
                            it.subItems.forEach { sub ->
                                (sub as? ContentItem)?.isChecked = false
                            }
                        }
                    }
                }
            }
            adapter.notifyDataSetChanged()
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Makes the root visible again after the view state is restored.
        mDataBind.root.visibility = View.VISIBLE
    }


    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    /**
     * 更新数据
     *
     */
    fun refreshFilterData(devicesList: ArrayList<SimpleDeviceTypeEntity>,
                          fDeviceIds: Set<String>?,
                          status: Int) {
        // Each option's `Int` value is what the status group stores as `selectedValue`; the first
        // option passes an empty title along with its string resource.
        val statusSubItems = arrayListOf<MultiItemEntity>(
            ContentItem("", R.string.m_cs_text_print_state_all, value = 0),
            ContentItem(titleRes = com.rentetia.baselibrary.R.string.m_cs_text_print_state_completed, value = 2),
            ContentItem(titleRes = R.string.m_cs_text_print_state_doing, value = 1),
            ContentItem(titleRes = R.string.m_cs_text_print_state_stop, value = 4),
            ContentItem(titleRes = R.string.m_cs_text_print_state_failed, value = 3),
            ContentItem(titleRes = R.string.m_cs_text_print_state_error, value = 5),
            ContentItem(titleRes = com.rentetia.cloudslice.R.string.e_cs_text_record_state_waiting, value = 6)
        )
        val statusItem = FilterGroupItem(titleRes = R.string.m_cs_text_print_status, expandable = false).apply {
            // Preselects the option whose value equals the `status` argument.
            selectedValue = status
            subItems = statusSubItems
        }
        val deviceSubItems = arrayListOf<MultiItemEntity>()
        devicesList.forEach {
            // Each row's title falls back to `internalName` when `name` is null; a row starts
            // checked only if `fDeviceIds` contains its id, so a null set leaves every row
            // unchecked.
            deviceSubItems.add(
                ContentItem(
                    title = it.name ?: it.internalName,
                    value = it,
                    isChecked = fDeviceIds?.contains(it.id) == true)
            )
        }
        val deviceItem = FilterGroupItem(
            titleRes = com.rentetia.baselibrary.R.string.m_cs_menu_text_device,
            singleChoice = false,
            expandable = false
        ).apply {
            subItems = deviceSubItems
        }
        // Cleared first so that calling this again replaces the rows instead of appending to them.
        items.clear()
        items.addAll(
            arrayListOf<MultiItemEntity>(
                statusItem,
                DividerItem(),
                deviceItem
            )
        )
        adapter.notifyDataSetChanged()
        // Expands every group so that its option rows are shown under it.
        adapter.expandAll()
    }

}
