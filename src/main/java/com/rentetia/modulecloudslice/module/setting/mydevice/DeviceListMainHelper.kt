/*
 * Drives a device picker made of two synced lists: a three-column grid of device cards grouped
 * under series headers, and a side list with one entry per series. setData builds both lists from
 * a DeviceTypeResult, setMyDevices then inserts the user's common devices after the first row, and
 * onDeviceAction patches rows after an add, edit or delete. Scrolling the grid moves the side
 * highlight through the shared selectedPosition, and tapping a side entry scrolls the grid to that
 * series. The scrolling flag keeps the two lists from fighting during a programmatic scroll. Card
 * selection lives in each row's isCheck and is reported through SelectedListener.
 */
package com.rentetia.modulecloudslice.module.setting.mydevice

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.SectionEntity
import com.rentetia.cloudslice.model.bean.DeviceSeriesBean
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.cloudslice.model.bean.DeviceTypeResult
import com.rentetia.cloudslice.model.bean.MyDeviceBeanResult
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.libutils.SharePreferenceUtils
import com.rentetia.libutils.Utils
import com.rentetia.modulecloudslice.R
import com.rentetia.baselibrary.R as BaseR
import com.rentetia.ui.R as UiR
import unnamed.DeviceCallback
import unnamed.DeviceListBinding
import unnamed.MessageDialog2
import unnamed.RouteNavigator
import com.didi.drouter.api.DRouter
import unnamed.ToastUtils
import unnamed.clickWithTrigger
import unnamed.dpToPx

/**
 * 设备选择主页面处理帮助类
 */
class DeviceListMainHelper(
    val context: Any,
    val binding: DeviceListBinding,
    val onlyShowFDM: Boolean
) {
    /**
     * Index into typeAdapter.data of the highlighted series entry; TypeAdapter.convert styles that
     * row and its two neighbours from it.
     */
    var selectedPosition = 0
    /**
     * Set by smoothScrollToPosition so onScrolled stops syncing the side list during a
     * programmatic scroll; only a user drag clears it again, not the scroll ending.
     */
    var scrolling = false
    /**
     * Last device chosen through selectDevice or selectType.
     */
    var selectedDevice: DeviceTypeInfoBean? = null
    var selectedListener: SelectedListener? = null
    /**
     * Invoked each time the grid scroll state becomes idle.
     */
    var scrollStopListener: (() -> Unit)? = null
        private set

    val myAdapter by lazy {
        MyAdapter()
    }
    val typeAdapter by lazy {
        TypeAdapter()
    }
    val smoothScroller by lazy {
        SmoothScroller(binding.root.context)
    }
    /**
     * Backs the hint view mCsTvNew: a true value shows it at startup, and opening the
     * common-device editor from its header writes false.
     */
    val preferences by lazy {
        SharePreferenceUtils(Utils.getApp(), "sp_my_device_new", true)
    }

    init {
        binding.deviceRecyclerView.layoutManager = GridLayoutManager(binding.root.context, 3)
        binding.deviceRecyclerView.adapter = myAdapter
        binding.typeRecyclerView.layoutManager = LinearLayoutManager(binding.root.context)
        binding.typeRecyclerView.adapter = typeAdapter
        // Blank 15 dp footer after the last card; it is not in myAdapter.data, so the getOrNull
        // lookup in onScrolled treats its position as out of range.
        myAdapter.addFooterView(View(binding.root.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 15.dpToPx())
        })
        binding.deviceRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // A user drag hands control back to onScrolled after a programmatic scroll.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    scrolling = false
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scrollStopListener?.invoke()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (scrolling) {
                    return
                }
                // Only a header row at the top changes the side selection; if the first visible
                // row is a card or the footer, the highlight stays. Example: with the side list
                // [common, S1, S2], scrolling until the S2 header is first visible sets
                // selectedPosition to 2.
                val manager = recyclerView.layoutManager as? GridLayoutManager
                val pos = manager?.findFirstVisibleItemPosition() ?: 0
                if (pos == -1) {
                    return
                }
                val entity = (myAdapter.data.getOrNull(pos) ?: return).headBean ?: return
                // A series missing from the side list falls back to index 0.
                val index = (typeAdapter.data.withIndex().firstOrNull {
                    it.value.id == entity.id
                }?.index ?: 0)
                if (index != selectedPosition) {
                    selectedPosition = index
                    typeAdapter.notifyDataSetChanged()
                }
            }
        })
        if (preferences.value == true) {
            // 新用户默认显示此提示
            binding.mCsTvNew.visibility = View.VISIBLE
        }
    }

    /**
     * type is one of ADD, EDIT or DELETE; any other value is ignored.
     */
    fun onDeviceAction(device: DeviceTypeInfoBean, type: String) {
        when (type) {
            "ADD" -> {

                addDevice(device)
            }

            "EDIT" -> {
                val entity = myAdapter.data.withIndex().firstOrNull {
                    it.value.t?.id == device.id && it.value.myDeviceBeanResult == null
                } ?: return
                // A new entity replaces only the matching type row and keeps its isCheck.
                // Common-device rows are left as they are.
                myAdapter.data[entity.index] = MySectionEntity(device).apply { isCheck = entity.value.isCheck }
                myAdapter.notifyItemChanged(entity.index)
            }

            "DELETE" -> {
                // The iterator lets rows be removed while walking the list; every row whose t has
                // the device id goes, both the type row and any common-device rows carrying it.
                var isDeleted = false
                val subIter = myAdapter.data.iterator()
                while (subIter.hasNext()) {
                    val item = subIter.next()
                    if (item.t?.id == device.id) {
                        if (item.isCheck) {
                            isDeleted = true
                        }
                        subIter.remove()
                    }
                }
                if (isDeleted) {
                    // After a checked row is removed, the first remaining device becomes selected
                    // and the list scrolls to the top. If no device is left, nothing is selected
                    // and the list is only refreshed.
                    val itemDeleted = myAdapter.data.firstOrNull {
                        it.t != null
                    } ?: run {
                        myAdapter.notifyDataSetChanged()
                        return
                    }
                    // The side list returns to its first entry, in step with the scroll to the
                    // top.
                    selectedPosition = 0
                    selectDevice(itemDeleted.t, true)
                    smoothScrollToPosition(0, true)
                    typeAdapter.notifyDataSetChanged()
                } else {
                    myAdapter.notifyDataSetChanged()
                }
            }

            else -> {}
        }
    }

    /**
     * Positions are myAdapter.data indices. With anim the SmoothScroller snaps the target row to
     * the top; without it scrollToPosition only brings the row into view. scrolling is set before
     * the manager check, so it stays true even when no grid manager is attached.
     */
    fun smoothScrollToPosition(pos: Int, anim: Boolean = true) {
        scrolling = true
        smoothScroller.targetPosition = pos
        val manager = binding.deviceRecyclerView.layoutManager as? GridLayoutManager ?: return
        if (anim) {
            manager.startSmoothScroll(smoothScroller)
        } else {
            manager.scrollToPosition(pos)
        }
    }

    /**
     * Checks every row whose type id or common-device id equals the bean id, so a type and its
     * common-device copy light up together; a null device does nothing. The listener always gets
     * position 0 and runs before selectedDevice is updated, so it still sees the previous value
     * there.
     */
    fun selectDevice(device: DeviceTypeInfoBean?, retry: Boolean = false) {
        val bean = device ?: return
        myAdapter.data.forEach {
            it.isCheck = bean.id == it.t?.id || bean.id == it.myDeviceBeanResult?.id
        }
        selectedListener?.onDeviceSelected(bean, 0, retry)
        selectedDevice = bean
        myAdapter.notifyDataSetChanged()
    }

    /**
     * Rebuilds both lists from scratch. Unless onlyShowFDM is set, a common-devices entry with id
     * -1 comes first in both; then each series, in seriesList order, gets a header and its cards,
     * and with onlyShowFDM only series of type 1 are kept. A series with no devices in data.list
     * is left out, but one whose devices all lack the cxy-old display version still gets its
     * header and side entry. With isNotify false the caller must refresh the adapters.
     */
    fun setData(data: DeviceTypeResult, isNotify: Boolean) {
        myAdapter.data.clear()
        typeAdapter.data.clear()
        if (!onlyShowFDM) {
            DeviceSeriesBean("-1", binding.root.context.resources.getString(R.string.m_cs_commonly_device), -1).let {
                myAdapter.data.add(0, MySectionEntity(it))
                typeAdapter.data.add(0, it)
            }
        }
        // Groups the types by series once, so each series lookup below is a map read.
        val groupBySeriesId = data.list.groupBy { it.seriesId }
        data.seriesList.forEach { series ->
            if (onlyShowFDM && series.type != 1) {
                return@forEach
            }
            val items = groupBySeriesId[series.id]
            if (items != null) {
                myAdapter.data.add(MySectionEntity(series))
                myAdapter.data.addAll(items.filter {
                    it.sliceDisplayVersions?.contains("cxy-old") == true
                }.map { MySectionEntity(it) })
                typeAdapter.data.add(series)
            }
        }
        if (isNotify) {
            typeAdapter.notifyDataSetChanged()
            myAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Checks rows for one type without calling the listener, then lines up the side list and jumps
     * to the first match without animation. Example: with rows [header -1, common A, header S1, A,
     * B] and side list [common, S1], type A first matches the common row at index 1, so
     * selectedPosition is 0; type B first matches index 4, whose series S1 is side index 1.
     */
    fun selectType(type: DeviceTypeInfoBean, scroll: Boolean = true) {
        selectedDevice = type
        selectedPosition = 0
        var firstIndex = -1
        myAdapter.data.withIndex().forEach {
            if (it.value.t?.id == type.id) {
                if (it.index >= 0 && firstIndex < 0) {
                    firstIndex = it.index
                }
                it.value.isCheck = true
            } else {
                it.value.isCheck = false
            }
        }
        // When the first match is a common-device row, the side list shows the common-devices
        // entry at index 0.
        if (firstIndex >= 0 && myAdapter.data[firstIndex].myDeviceBeanResult != null) {
            selectedPosition = 0
            typeAdapter.notifyDataSetChanged()
        } else {
            // If the series of the match is not in the side list, selectedPosition keeps the 0 set
            // above and the side list is not refreshed here.
            if (firstIndex != -1) {
                val targetId = myAdapter.data[firstIndex].t.seriesId
                val firstPos = typeAdapter.data.withIndex().firstOrNull {
                    it.value.id == targetId
                }
                if (firstPos != null) {
                    selectedPosition = firstPos.index
                    typeAdapter.notifyDataSetChanged()
                }
            }
        }
        myAdapter.notifyDataSetChanged()
        if (firstIndex != -1 && scroll) {
            smoothScrollToPosition(firstIndex, false)
        }
    }

    /**
     * Callbacks the host implements; onDeviceSelected and onSelectionChanged, called elsewhere in
     * this class, are inherited from DeviceCallback.
     */
    interface SelectedListener : DeviceCallback<DeviceTypeInfoBean> {

        fun onEditDevices()

        fun onAddDevice()

        /**
         * Called before a card tap changes the selection; the selection only happens if the
         * implementation calls finish.
         */
        fun onDeleteConfirm(finish: () -> Unit)

    }

    /**
     * Snaps the target row to the start of the grid, so a series header lands at the top, which is
     * the row onScrolled reads.
     */
    inner class SmoothScroller(context: Context) : LinearSmoothScroller(context) {

        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_START
        }

        override fun getHorizontalSnapPreference(): Int {
            return SNAP_TO_START
        }

    }

    /**
     * A grid row in one of three forms: a series header with headBean, a device type card, or a
     * common-device card whose myDeviceBeanResult is set. A common card keeps t null when its
     * device has no type in the list, which marks it as taken down.
     */
    inner class MySectionEntity : SectionEntity<DeviceTypeInfoBean> {
        var isCheck = false
        var myDeviceBeanResult: MyDeviceBeanResult? = null
        var headBean: DeviceSeriesBean? = null

        constructor(device: DeviceSeriesBean) : super(true, device.name) {
            this.headBean = device
        }

        constructor(bean: DeviceTypeInfoBean) : super(bean)

        /**
         * Empty card that setMyDevices fills in.
         */
        constructor() : super(null)
    }

    /**
     * Side list of series; each entry has a matching header in myAdapter, with the common-devices
     * entry first when shown.
     */
    inner class TypeAdapter : BaseQuickAdapter<DeviceSeriesBean, BaseViewHolder>(
        BaseR.layout.m_cs_item_device_list_type
    ) {
        override fun convert(helper: BaseViewHolder, item: DeviceSeriesBean) {
            val nameTv = helper.getView<TextView>(BaseR.id.m_cs_tv_device_name)
            nameTv.text = item.name
            // The selected row and the rows just above and below it get distinct backgrounds;
            // every other row gets the plain one.
            when (helper.adapterPosition) {
                selectedPosition -> {
                    helper.itemView.setBackgroundResource(UiR.color.dn_white_0A0B0D)
                    nameTv.setTextColor(binding.root.context.resources.getColor(UiR.color.colorPrimary))
                    nameTv.setTypeface(Typeface.DEFAULT, Typeface.BOLD)
                }

                selectedPosition - 1 -> {
                    // 被选中项的上一项
                    helper.itemView.setBackgroundResource(BaseR.drawable.m_cs_bg_bottom_list_8)
                    nameTv.setTextColor(binding.root.context.resources.getColor(UiR.color.dn_black_EEEEEE))
                    nameTv.setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
                }

                selectedPosition + 1 -> {
                    // 被选中项的下一项
                    helper.itemView.setBackgroundResource(BaseR.drawable.m_cs_bg_top_list_8)
                    nameTv.setTextColor(binding.root.context.resources.getColor(UiR.color.dn_black_EEEEEE))
                    nameTv.setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
                }

                else -> {
                    helper.itemView.setBackgroundResource(UiR.color.dn_F1F3F8_1C1E22)
                    nameTv.setTextColor(binding.root.context.resources.getColor(UiR.color.dn_black_EEEEEE))
                    nameTv.setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
                }
            }
            // Tapping a series highlights it and scrolls the grid to its header, or to row 0 if no
            // header has its id.
            helper.itemView.clickWithTrigger {
                selectedPosition = helper.adapterPosition
                notifyDataSetChanged()
                val firstIndex = myAdapter.data.withIndex().firstOrNull {
                    it.value.headBean?.id == item.id
                }?.index ?: 0
                smoothScrollToPosition(firstIndex)
            }
        }
    }

    inner class MyAdapter : BaseSectionQuickAdapter<MySectionEntity, BaseViewHolder>(
        R.layout.m_cs_item_device_type,
        R.layout.m_cs_item_head_device_list,
        null
    ) {
        init {
            // Receives the deviceCardView taps registered in convert.
            this.setOnItemChildClickListener { adapter, view, position ->
                if (adapter.getItem(position) == null) {
                    return@setOnItemChildClickListener
                }
                when (view.id) {
                    R.id.deviceCardView -> {
                        // A card without t is a taken-down common device, so it offers the manage
                        // dialog instead of selecting.
                        if (data[position].t == null) {
                            showDownDialog()
                        }
                        if (data[position].t != null) {
                            selectedListener?.onDeleteConfirm {
                                // The row is read again when finish runs; onSelectionChanged fires
                                // only if that card was not already checked.
                                val notify = !data[position].isCheck && data[position].t != null
                                selectDevice(data[position].t, false)
                                if (notify) {
                                    selectedListener?.onSelectionChanged()
                                }
                            }
                        }
                    }
                }
            }
        }

        override fun convert(helper: BaseViewHolder, item: MySectionEntity) {
            val checkedFl = helper.getView<View>(R.id.viewSelectFl)
            val borderView = helper.getView<View>(R.id.selectedView)
            val nameTv = helper.getView<AppCompatTextView>(R.id.nameTv)
            val deleteTv = helper.getView<AppCompatTextView>(R.id.m_cs_tv_down)
            val path: String
            val data = item
            // Taken-down common devices use the name and thumbnail from myDeviceBeanResult and
            // show the down label and border, never the check mark.
            when (data.t) {
                null -> {
                    // 下架的设备
                    nameTv.text = data.myDeviceBeanResult?.name
                    deleteTv.visibility = View.VISIBLE
                    checkedFl.visibility = View.GONE
                    borderView.visibility = View.VISIBLE
                    path = data.myDeviceBeanResult?.thumbnail.orEmpty()
                    nameTv.setBackgroundColor(Color.parseColor("#FFA6AFBE"))
                }

                else -> {
                    nameTv.text = data.t?.name
                    borderView.visibility = View.GONE
                    deleteTv.visibility = View.GONE
                    checkedFl.visibility = if (data.isCheck) View.VISIBLE else View.GONE
                    path = data.t?.thumbnail.orEmpty()
                    nameTv.setBackgroundResource(BaseR.drawable.m_cs_bg_name_shape_btn)
                }
            }
            // An empty path is passed when no thumbnail exists, with m_cs_ic_jx given to the
            // loader as the image resource.
            helper.getView<AppCompatImageView?>(R.id.iconIv)?.also {
                ImageLoader.display(path, it, R.mipmap.m_cs_ic_jx)
            }
            helper.addOnClickListener(R.id.deviceCardView)
        }

        /**
         * Layout depends on the series id: 4 is the custom-device series, -1 the common-devices
         * entry, anything else a plain series. A header followed by another header has no cards in
         * its section.
         */
        override fun convertHead(helper: BaseViewHolder, item: MySectionEntity) {
            helper.setText(R.id.m_cs_tv_head_title, item.headBean?.name)
            if (item.headBean?.id == "4") {
                // 自定义设备
                helper.setGone(R.id.m_cs_tv_no, false)
                // The edit button is hidden when the next row is another header and shown
                // otherwise, including when this header is the last row.
                if (data.getOrNull(helper.adapterPosition + 1)?.isHeader == true) {
                    helper.setGone(R.id.m_cs_tv_edit, false)
                } else {
                    helper.setGone(R.id.m_cs_tv_edit, true)
                }
                helper.setText(R.id.m_cs_textview6, binding.root.context.getString(R.string.m_cs_custom_add_device))
                helper.setGone(R.id.mCsHeaderTipTv, true)
                helper.setText(
                    R.id.mCsHeaderTipTv, binding.root.context.getString(R.string.m_cs_text_device_custom_tip)
                )
                helper.setGone(R.id.m_cs_cl_add, true)
                helper.getView<View>(R.id.m_cs_cl_add).clickWithTrigger { onAddClick() }
                helper.getView<View>(R.id.m_cs_tv_edit).clickWithTrigger { selectedListener?.onEditDevices() }
            } else if (item.headBean?.id == "-1") {
                // 常用设备
                helper.setGone(R.id.m_cs_tv_no, false)
                if (data.getOrNull(helper.adapterPosition + 1)?.isHeader == true) {
                    helper.setGone(R.id.m_cs_tv_edit, false)
                } else {
                    helper.setGone(R.id.m_cs_tv_edit, true)
                }
                helper.setText(R.id.m_cs_textview6, binding.root.context.getString(BaseR.string.m_cs_custom_add))
                helper.setGone(R.id.mCsHeaderTipTv, true)
                helper.setText(
                    R.id.mCsHeaderTipTv, binding.root.context.getString(R.string.m_cs_text_device_normal_tip)
                )
                // With no common devices the add area is shown in place of the edit button.
                if (data.getOrNull(helper.adapterPosition + 1)?.isHeader == true) {
                    helper.setGone(R.id.m_cs_cl_add, true)
                } else {
                    helper.setGone(R.id.m_cs_cl_add, false)
                }
                helper.getView<View>(R.id.m_cs_cl_add).clickWithTrigger {
                    openEditCommonDevice()
                    binding.mCsTvNew.visibility = View.GONE
                    preferences.value = false
                }
                helper.getView<View>(R.id.m_cs_tv_edit).clickWithTrigger {
                    openEditCommonDevice()
                    binding.mCsTvNew.visibility = View.GONE
                    preferences.value = false
                }
            } else {
                // Plain series show their description only when it is not blank, never the add or
                // edit controls, and show the m_cs_tv_no view when the section has no cards,
                // including when the header is the last row.
                helper.setGone(R.id.mCsHeaderTipTv, !item.headBean?.desc.isNullOrBlank())
                helper.setText(R.id.mCsHeaderTipTv, item.headBean?.desc.orEmpty())
                helper.setText(R.id.m_cs_textview6, binding.root.context.getString(BaseR.string.m_cs_custom_add))
                helper.setGone(R.id.m_cs_cl_add, false)
                helper.setGone(R.id.m_cs_tv_edit, false)
                if (data.getOrNull(helper.adapterPosition + 1)?.isHeader == true ||
                    helper.adapterPosition + 1 == data.size
                ) {
                    helper.setGone(R.id.m_cs_tv_no, true)
                } else {
                    helper.setGone(R.id.m_cs_tv_no, false)
                }
            }
        }
    }

    /**
     * Blocks adding at 100 or more custom types: with 100 such rows it shows a toast and
     * onAddDevice is not called.
     */
    fun onAddClick() {
        // Counts every type row whose series is "4". Common-device rows that share the same t
        // are not counted.
        val size = myAdapter.data.size.let { myAdapter.data.filter { it.t?.seriesId == "4" && it.myDeviceBeanResult == null }.size }
        if (size >= 100) {
            ToastUtils.show(R.string.m_cs_text_more_jx)
            return
        }
        selectedListener?.onAddDevice()
    }


    /**
     * Prompt for a taken-down device that only a button can close: cancel just dismisses, the
     * other button also opens the common-device editor.
     */
    fun showDownDialog() {
        val dialog = MessageDialog2(
            binding.root.context,
            binding.root.context.getString(R.string.m_cs_text_down_msg),
            "",
            binding.root.context.getString(UiR.string.cancel_text),
            DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
            }, binding.root.context.getString(R.string.m_cs_text_go_manage),
            DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
                openEditCommonDevice()
            })
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * Opens the common-device editor through DRouter with request code 1000, using the context
     * given to this helper.
     */
    fun openEditCommonDevice() {
        val request = DRouter.build("/slice/editMyCommonDevice")
        RouteNavigator.navigateForResult(context, request, 1000)
    }

    /**
     * 添加新设备
     */
    fun addDevice(data: DeviceTypeInfoBean) {
        // 找到对应系列的索引
        val index = myAdapter.data.withIndex().firstOrNull {
            // Matches the header whose id equals the new type's series id.
            it.value.headBean?.id == data.seriesId
        }?.index
        // A series without a header, for example one filtered out by onlyShowFDM, gets no row and
        // no selection. The new card goes right under the header, first in its series, and
        // selectDevice then refreshes the grid.
        if (index != null) {
            // 直接添加
            myAdapter.data.add(index + 1, MySectionEntity(data))
            selectDevice(data, true)
        }
    }

    /**
     * Replaces all common-device rows with the given list, in its order. After the old rows are
     * removed, each new row copies t and isCheck from the first remaining row with the same type
     * id, so its check state follows that type.
     */
    fun setMyDevices(myDeviceBeanResults: List<MyDeviceBeanResult>, isNotify: Boolean = true) {
        // 移除已有的自己的设备
        val iterator = myAdapter.data.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (next.myDeviceBeanResult != null) {
                iterator.remove()
            }
        }
        val entities = mutableListOf<MySectionEntity>()
        myDeviceBeanResults.forEach {
            val entity = MySectionEntity()
            entity.myDeviceBeanResult = it
            val select = myAdapter.data.firstOrNull { e ->
                e.t?.id == it.id
            }
            // Devices whose id has no type row in the list are kept without t and shown as taken down.
            if (select == null) {
                entities.add(entity)
            } else {
                entity.isCheck = select.isCheck
                entity.t = select.t
                entities.add(entity)
            }
        }
        // Rows go in at index 1, after the common-devices header that setData puts first when
        // onlyShowFDM is false; the list must hold at least one row or addAll throws.
        myAdapter.data.addAll(1, entities)
        if (isNotify) {
            myAdapter.notifyDataSetChanged()
        }
    }

}
