/*
 * A non-cancellable bottom sheet that loads the child models of a group, lists them with
 * checkboxes and hands the chosen ones to the slice page. onViewCreated installs the loader
 * callback, shows the loading view and then starts the request. On success the callback copies
 * ClassicModelLoader.childCache into pickedList, which backs the adapter, and toggles select-all
 * so every item starts selected. The fragment's allSelected flag and the adapter's selectedCount
 * are both updated on each click and drive the select-all view and the slice button. On failure,
 * close, or slice, the sheet dismisses itself, and onDetach drops the callback.
 */
package com.rentetia.modulemodel.module.modeldetail.view

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.libutils.LogUtils
import com.rentetia.model.bean.ChildModelInfo2Bean
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import unnamed.ClassicModelLoader
import io.reactivex.disposables.CompositeDisposable
import unnamed.GroupModelRepository
import unnamed.PickChildModelBinding
import unnamed.RouteNavigator
import unnamed.ScreenUtils2
import unnamed.ToastUtils
import unnamed.FormatUtils
import unnamed.clickWithTrigger

/**
 * 一键切片入口：选择
 *
 */
class PickChildModelFragment : BottomSheetDialogFragment() {

    /**
     * Read lazily from the "group" argument on first access, so arguments must already be set by
     * then; a missing value or one of another type gives null.
     */
    val group: GroupModelSimpleBean<SimpleUserInfo>? by lazy {
        readGroup()
    }

    val printerInternalName: String? by lazy {
        readPrinterInternalName()
    }

    /**
     * Null means the caller did not pass the flag, which is kept apart from an explicit false.
     */
    val highSpeed: Boolean? by lazy {
        readHighSpeed()
    }

    private lateinit var viewBinding: PickChildModelBinding

    private val childModelLoader = ClassicModelLoader(GroupModelRepository(CompositeDisposable()))

    /**
     * The callback refills this list in place and then notifies, so it relies on the adapter
     * holding this same list instance.
     */
    private val pickedList: ArrayList<ChildModelInfo2Bean> = arrayListOf()

    /**
     * True when every item is selected; set from toggleItem's result and flipped by
     * toggleSelectAll.
     */
    private var allSelected: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, com.rentetia.baselibrary.R.style.AppBottomSheet)
    }

    /**
     * The sheet cannot be dismissed by back, outside touch or dragging, so it closes only through
     * the close button, the slice button or a failed load. DialogFragment applies its own
     * isCancelable to the dialog, so both flags are set.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        isCancelable = false

        if (dialog is BottomSheetDialog) {
            dialog.behavior?.isDraggable = false
        }

        if (dialog is BottomSheetDialog) {
            dialog.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        }

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        viewBinding = PickChildModelBinding.inflate(inflater)
        return viewBinding.root
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        // Lifecycle events here and in the other annotated overrides are forwarded to
        // FragmentTrackHelper.
        FragmentTrackHelper.trackFragmentResume(this@PickChildModelFragment)
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fixed at 60% of screen height, for example 1440 px on a 2400 px screen.
        viewBinding.root.layoutParams.height = (ScreenUtils2.getScreenHeight() * 0.6).toInt()

        val listView = viewBinding.recyclerView
        listView.layoutManager = LinearLayoutManager(requireContext())
        listView.adapter = PickChildModelAdapter(pickedList).apply {
            // Fires for the selectIv view registered in convert. The button shows the count in
            // brackets, for example "(3)", and is empty and disabled when nothing is picked.
            setOnItemChildClickListener { adapter, _, pos ->
                val adapter2 = adapter as PickChildModelAdapter
                allSelected = adapter2.toggleItem(pos)

                viewBinding.selectAllView.isSelected = allSelected
                val pickedSize = adapter2.getSelectedCount()
                viewBinding.sliceButton.text = getString(
                    R.string.m_model_text_to_slice_multi,
                    if (pickedSize > 0) "($pickedSize)" else ""
                )
                viewBinding.sliceButton.isEnabled = pickedSize > 0
            }
        }

        viewBinding.layoutView.clickWithTrigger {
            //全选
            toggleSelectAll()
        }

        viewBinding.closeBtnIv.clickWithTrigger {
            LogUtils.e("ClassicSlice", "dismiss 路径A: 用户点击关闭按钮 closeBtnIv")
            dismissAllowingStateLoss()
        }

        viewBinding.sliceButton.clickWithTrigger {
            //一键切片
            onSliceClick(it)
        }

        viewBinding.sliceButton.text = getString(R.string.m_model_text_to_slice_multi, "")
        viewBinding.sliceButton.isEnabled = false

        // A code of 0 means success; any other code shows msg as a toast and closes the sheet.
        childModelLoader.resultCallback = { code, msg ->
            LogUtils.e(
                "ClassicSlice",
                "PickChildModelFragment 请求回调: code=$code, msg=$msg" +
                        ", listSize=${ClassicModelLoader.childCache.size}, isAdded=$isAdded"
            )

            viewBinding.loadingView.stopLoading()
            viewBinding.loadingView.isVisible = false

            if (code != 0) {
                LogUtils.e("ClassicSlice", "dismiss 路径C: 接口回调 code=$code 触发关闭弹窗, msg=$msg")
                ToastUtils.show(msg)
                dismissAllowingStateLoss()
            } else {
                pickedList.clear()
                pickedList.addAll(ClassicModelLoader.childCache)
                listView.adapter?.notifyDataSetChanged()
                // On the first load allSelected is still false, so this selects every item,
                // enables the button and shows the full count.
                toggleSelectAll()
            }
        }
        LogUtils.e(
            "ClassicSlice",
            "PickChildModelFragment 开始请求: groupId=${group?.id}" +
                    ", printerInternalName=$printerInternalName" +
                    ", isHighSpeed=$highSpeed"
        )
        viewBinding.loadingView.isVisible = true
        viewBinding.loadingView.startLoading()
        // The callback is assigned before the request starts, so the result is not missed.
        childModelLoader.loadMultiModelFile(requireActivity(), group)
        FragmentTrackHelper.onFragmentViewCreated(this@PickChildModelFragment, view, savedInstanceState)
    }

    /**
     * 点击开始切片按钮
     */
    private fun onSliceClick(view: AppCompatTextView) {
        LogUtils.e("Router_slice_before_${this::class.java.simpleName}")

        // The selection is handed over through a static field rather than route arguments; it
        // would be null with nothing selected, but the button is disabled in that case.
        ClassicModelLoader.selectedChildren = adapterSelectedItems()
        context?.run {
            RouteNavigator.instance.openSlicePage(this, isFromDetail = true, printerInternalName = printerInternalName, isHighSpeed = highSpeed)
        }

        LogUtils.e("ClassicSlice", "dismiss 路径B: 点击一键切片跳转后关闭弹窗, pickedSize=${ClassicModelLoader.selectedChildren?.size}")
        // The state-loss variant lets this run even after the activity has saved its state, for
        // example once navigation has started.
        dismissAllowingStateLoss()
    }

    private fun readPrinterInternalName(): String? {
        return arguments?.getString("printer_internal_name")
    }

    private fun readGroup(): GroupModelSimpleBean<SimpleUserInfo>? {
        return arguments?.getSerializable("group") as? GroupModelSimpleBean<SimpleUserInfo>
    }

    //直接传递参数是否支持高速打印
    private fun readHighSpeed(): Boolean? {

        // Returns null when there are no arguments or the key is absent, because getBoolean alone
        // would report false in both cases.
        val args = arguments ?: return null

        if (!args.containsKey("is_high_speed"))
            return null

        val isHighSpeed = args.getBoolean("is_high_speed")
        return isHighSpeed
    }

    private fun adapterSelectedItems(): ArrayList<ChildModelInfo2Bean>? {
        val adapter = viewBinding.recyclerView.adapter as PickChildModelAdapter
        return adapter.getSelectedItems()
    }

    /**
     * Flips the flag, applies it to every item, then recomputes the button text and enabled state
     * from the adapter's count.
     */
    private fun toggleSelectAll() {
        allSelected = allSelected.not()
        viewBinding.selectAllView.isSelected = allSelected

        val adapter = viewBinding.recyclerView.adapter as PickChildModelAdapter
        adapter.selectAll(allSelected)

        val pickedSize = (viewBinding.recyclerView.adapter as PickChildModelAdapter).getSelectedCount()
        viewBinding.sliceButton.text = getString(
            R.string.m_model_text_to_slice_multi,
            if (pickedSize > 0) "($pickedSize)" else ""
        )
        viewBinding.sliceButton.isEnabled = pickedSize > 0

    }

    override fun onDetach() {
        LogUtils.e("ClassicSlice", "PickChildModelFragment onDetach: 弹窗销毁（若非A/B/C路径，则是异常销毁）, isRemoving=$isRemoving")
        // Clearing the callback keeps a late loader result from touching viewBinding or dismissing
        // a detached fragment.
        childModelLoader.resultCallback = null
        super.onDetach()
    }

    inner class PickChildModelAdapter(list: List<ChildModelInfo2Bean>) :
        BaseQuickAdapter<ChildModelInfo2Bean, BaseViewHolder>(
            R.layout.m_model_layout_pick_child_model_item,
            list
        ) {
        /**
         * Kept up to date step by step rather than recounted, so it stays correct only while
         * selection changes go through selectAll and toggleItem.
         */
        private var selectedCount = 0

        fun getSelectedCount(): Int {
            return selectedCount
        }

        /**
         * Returns null when nothing is selected; otherwise the selected items in list order.
         */
        fun getSelectedItems(): ArrayList<ChildModelInfo2Bean>? {
            if (selectedCount == 0)
                return null

            val result = arrayListOf<ChildModelInfo2Bean>()
            for (item in data) {
                if (item.selected)
                    result.add(item)
            }

            return result
        }

        fun selectAll(isAll: Boolean) {
            // All or nothing: the count becomes the full item count or zero, and a full rebind
            // refreshes every checkbox.
            selectedCount = if (isAll) itemCount else 0
            for (item in data) {
                item.selected = isAll
            }

            notifyDataSetChanged()
        }

        /**
         * Returns true only when every item is now selected. For example, with 4 items and 3
         * selected, toggling the fourth gives 4 == 4, which is true; deselecting any item then
         * returns false.
         */
        fun toggleItem(pos: Int): Boolean {
            // Assumes pos is a valid index into the data.
            getItem(pos)!!.apply {
                selected = !selected
                if (selected) {
                    selectedCount++
                } else {
                    selectedCount--
                }

                notifyItemChanged(pos)
            }

            return selectedCount == itemCount
        }

        override fun convert(helper: BaseViewHolder, item: ChildModelInfo2Bean?) {
            if (item == null)
                return

            // The file name and format are joined with no separator added.
            helper.getView<AppCompatTextView>(R.id.nameTv).text =
                "%s%s".format(item.fileName, item.fileFormat)

            helper.setText(R.id.fileSizeTv, FormatUtils.formatFileSizeRounded(item.fileSize))

            helper.getView<AppCompatImageView>(R.id.modelThumbnailIv)
                .apply {
                    // The size tag is set on the view before display is called, with the default
                    // drawable shown as the placeholder.
                    setTag(com.rentetia.imagego.core.R.id.load_image_size, "w_135,h_135")
                    ImageLoader.display(
                        item.coverUrl,
                        this,
                        com.rentetia.baselibrary.R.drawable.bg_model_default
                    )
                }

            helper.getView<AppCompatImageView>(R.id.selectIv).isSelected = item.selected
            // Registering selectIv routes its taps to the item child click listener set in
            // onViewCreated.
            helper.addOnClickListener(R.id.selectIv)
        }

    }

    /**
     * Fragment 可见状态
     */
    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this@PickChildModelFragment, hidden)
    }

    /**
     * Fragment 可见状态
     */
    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(
            this@PickChildModelFragment,
            isVisibleToUser
        )
    }

    @SensorsDataInstrumented
    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this@PickChildModelFragment)
    }
}
