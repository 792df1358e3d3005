/*
 * Drives a device-type picker made of two linked RecyclerViews: a three-column grid of device
 * types grouped under series header rows, and a vertical list of those series. loadDeviceList
 * fills both adapters from one DeviceTypeResult, so it has to run before selection or scrolling
 * means anything. The shared selectedIndex points into the series list: scrolling the grid moves
 * it to the series whose header is at the top, and tapping a series moves the grid to that header.
 * The isScrolling flag keeps programmatic scrolls from fighting that sync, and user actions leave
 * through the DeviceSelectListener callbacks.
 */
package com.rentetia.modulecloudslice.module.setting.mydevice

import android.content.Context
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
import com.rentetia.modulecloudslice.R
import com.rentetia.baselibrary.R as BaseR
import com.rentetia.ui.R as UiR
import unnamed.DensityUtils
import unnamed.DeviceCallback
import unnamed.DeviceListBinding
import unnamed.RouteNavigator
import com.didi.drouter.api.DRouter
import unnamed.ToastUtils
import unnamed.clickWithTrigger

/**
 * The context is typed Any and is only handed on to RouteNavigator; view contexts come from
 * binding.root instead. When onlyShowFDM is true, loadDeviceList keeps only series whose type is
 * 1.
 */
class DeviceListMainNewHelper(private val context: Any, val binding: DeviceListBinding, val onlyShowFDM: Boolean) {
    private val deviceAdapter by lazy { MyAdapter() }
     val seriesAdapter by lazy { TypeAdapter() }
    val scroller by lazy { SnapScroller(binding.root.context) }
    /**
     * Index into seriesAdapter.data of the highlighted series; TypeAdapter.convert reads it on
     * every bind, so any change needs a seriesAdapter notify to show.
     */
    private var selectedIndex = 0
    /**
     * Set to true by scrollTo and back to false only when the user starts a drag; it is not
     * cleared on idle. While true, onScrolled leaves selectedIndex alone.
     */
    var isScrolling = false

    var selectedDevice: DeviceTypeInfoBean? = null
    init {
        binding.deviceRecyclerView.layoutManager = GridLayoutManager(binding.root.context, 3)
        binding.deviceRecyclerView.adapter = deviceAdapter

        binding.seriesRecyclerView.layoutManager =
            LinearLayoutManager(binding.root.context)
        binding.seriesRecyclerView.adapter = seriesAdapter

        // 15dp spacer below the device grid
        val any = View(binding.root.context)
        // The width of -1 is MATCH_PARENT.
        any.layoutParams = ViewGroup.LayoutParams(-1, DensityUtils.dp2px(15))
        // The footer sits after all data rows, so a first-visible position can run past data; the
        // getOrNull in onScrolled returns null there.
        deviceAdapter.addFooterView(any)
        binding.deviceRecyclerView.addOnScrollListener(object :RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // A manual drag hands highlight syncing back to onScrolled after any programmatic
                // scroll.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    isScrolling = false
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scrollStopListener?.invoke()
                }

            }
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (!isScrolling) {
                    val gridLayoutManager = recyclerView.layoutManager as? GridLayoutManager
                    // If the layout manager is not a GridLayoutManager this falls back to position
                    // 0.
                    val position = gridLayoutManager?.findFirstVisibleItemPosition() ?: 0
                    if (position == RecyclerView.NO_POSITION) {
                        return
                    }
                    val item = deviceAdapter.data.getOrNull(position)
                    // Only header rows carry a headBean, so the highlight changes only when a
                    // header row is the first visible item. An id missing from the series list
                    // maps to index 0.
                    item?.headBean?.let {
                        val indexOfFirst = seriesAdapter.data.withIndex().firstOrNull { period ->  period.value.id == it.id}?.index ?: 0
                        if (indexOfFirst != selectedIndex) {
                            selectedIndex = indexOfFirst
                            seriesAdapter.notifyDataSetChanged()
                        }
                    }
                }
            }
        })
    }

    fun checkAndAddDevice() {
        // Counts the rows in series "4"; at 100 or more a toast is shown and onAddDevice is not
        // called.
        val filter = deviceAdapter.data.filter { it.t?.seriesId == "4"}
        if (filter.size >= 100){
            ToastUtils.showToast(R.string.m_cs_text_more_jx)
            return
        }
        listener?.onAddDevice()
    }

    private fun openEditPage(){
        val postcard = DRouter.build("/slice/editMyCommonDevice")
        // The result comes back under request code 1000 to whichever screen the context belongs
        // to.
        RouteNavigator.navigateForResult(context, postcard, 1000)
    }

    /**
     * isScrolling is raised before the scroll starts so that the onScrolled callbacks it triggers
     * do not overwrite the selectedIndex the caller has already set.
     */
    fun scrollTo(pos: Int, anim: Boolean = true) {
        isScrolling = true
        // The one lazily built SnapScroller is reused, so its target is reset on each call.
        scroller.targetPosition = pos
        val layoutManager = binding.deviceRecyclerView.layoutManager as? GridLayoutManager
        if (anim) {
            layoutManager?.startSmoothScroll(scroller)
        } else {
            layoutManager?.scrollToPosition(pos)
        }
    }

    /**
     * 选中机型后，如果有多个 zip 包，回调外部选择；只有一个时回调选中并记录当前机型
     */
    fun onDeviceSelected(deviceTypeInfoBean: DeviceTypeInfoBean?, retry: Boolean) {
        // A null bean, or a null or empty zipMap, does nothing. With more than one zip the choice
        // is handed to onMultipleZip and selectedDevice is left unchanged. With exactly one, index
        // 0 is reported and the bean becomes selectedDevice.
        deviceTypeInfoBean?.let {
            if (!it.zipMap.isNullOrEmpty()) {
                if ((it.zipMap?.size ?: 0) > 1) {
                    listener?.onMultipleZip(it)
                }else{
                    listener?.onDeviceSelected(it,0, retry)
                    selectedDevice = it
                }
            }
        }
    }

    /**
     * Section adapter for the grid: item rows use the device-type layout, and header rows use the
     * head layout through convertHead.
     */
    inner class MyAdapter: BaseSectionQuickAdapter<MySectionEntity, BaseViewHolder>(R.layout.m_cs_item_device_type, R.layout.m_cs_item_head_device_list, null) {

        init {
            // Fires for deviceCardView, which convert registers on each bind. The selection runs
            // only if the listener calls the confirmThen callback, and it reads data[position] at
            // that moment.
            setOnItemChildClickListener { adapter, view, position ->
                val item = adapter.getItem(position) ?: return@setOnItemChildClickListener
                when (view.id) {
                    R.id.deviceCardView -> {
                        listener?.confirmThen {
                            this@DeviceListMainNewHelper.onDeviceSelected(data[position].t,false)
                        }
                    }
                }
            }
        }

        override fun convert(helper: BaseViewHolder, item: MySectionEntity) {
            val selectedView = helper.getView<View>(R.id.viewSelectFl)
            val topView = helper.getView<View>(R.id.selectedView)
            val name = helper.getView<AppCompatTextView>(R.id.nameTv)
            val editTv = helper.getView<AppCompatTextView>(R.id.m_cs_tv_down)
            val thumbnail : String
            // A row with no device-type bean is drawn from myDeviceBeanResult, with the edit label
            // and the top marker shown and the check overlay hidden.
            if (item.t == null) {
                name.text = item.myDeviceBeanResult?.name
                editTv.visibility = View.VISIBLE
                selectedView.visibility = View.GONE
                topView.visibility = View.VISIBLE
                thumbnail = item.myDeviceBeanResult?.thumbnail ?: ""
                name.setBackgroundColor(Color.parseColor("#FFA6AFBE"))
            }else{
                name.text = item.t.name
                topView.visibility = View.GONE
                editTv.visibility = View.GONE
                // isCheck is set by selectDeviceType, so the check overlay follows the last
                // selection.
                selectedView.visibility = if (item.isCheck) View.VISIBLE else View.GONE
                thumbnail = item.t?.thumbnail ?: ""
                name.setBackgroundResource(BaseR.drawable.m_cs_bg_name_shape_btn)

            }
            helper.getView<AppCompatImageView>(R.id.iconIv)?.let {
                // An empty thumbnail string falls back to the placeholder mipmap.
                ImageLoader.display(thumbnail, it, R.mipmap.m_cs_ic_jx)
            }
            helper.addOnClickListener(R.id.deviceCardView)
        }

        override fun convertHead(helper: BaseViewHolder, item: MySectionEntity) {

            helper.setText(R.id.m_cs_tv_head_title, item.headBean?.name)
            // Series "4" and "-1" get edit and add controls. In this BaseViewHolder, setGone(id,
            // true) makes the view visible and false makes it GONE.
            when(item.headBean?.id){
                "4", "-1" -> {
                    helper.setGone(R.id.m_cs_tv_no, false)

                    // A header directly followed by another header has no devices, so the edit
                    // control is hidden. Only a following header counts here.
                    if (data.getOrNull(helper.adapterPosition+1)?.isHeader == true){
                        helper.setGone(R.id.m_cs_tv_edit, false)
                    }else{
                        helper.setGone(R.id.m_cs_tv_edit, true)
                    }
                    if (item.headBean?.id == "4") {
                        helper.setText(R.id.m_cs_textview6, binding.root.context.getString(R.string.m_cs_custom_add_device))
                        helper.setGone(R.id.mCsHeaderTipTv, true)
                        helper.setText(R.id.mCsHeaderTipTv, binding.root.context.getString(R.string.m_cs_text_device_custom_tip))
                        helper.setGone(R.id.m_cs_cl_add, true)
                        // Click handlers are reassigned on every bind, because recycled header
                        // views may have held another series.
                        helper.getView<View>(R.id.m_cs_cl_add).clickWithTrigger {
                            checkAndAddDevice()
                        }
                        helper.getView<View>(R.id.m_cs_tv_edit).clickWithTrigger {
                            listener?.onManage()
                        }
                    }else {
                        helper.setText(R.id.m_cs_textview6, binding.root.context.getString(BaseR.string.m_cs_custom_add))
                        helper.setGone(R.id.mCsHeaderTipTv, true)
                        helper.setText(R.id.mCsHeaderTipTv, binding.root.context.getString(R.string.m_cs_text_device_normal_tip))
                        // For series "-1", the add area is shown only while the section has no
                        // devices.
                        if (data.getOrNull(helper.adapterPosition+1)?.isHeader == true){
                            helper.setGone(R.id.m_cs_cl_add, true)
                        }else {
                            helper.setGone(R.id.m_cs_cl_add, false)
                        }
                        helper.getView<View>(R.id.m_cs_cl_add).clickWithTrigger{
                            openEditPage()
                            // Opening the edit page also hides the screen-level "new" marker.
                            binding.mCsTvNew.visibility = View.GONE
                        }
                        helper.getView<View>(R.id.m_cs_tv_edit).clickWithTrigger {
                            openEditPage()
                            binding.mCsTvNew.visibility = View.GONE
                        }
                    }
                }
                else -> {
                    // The tip is shown only when the series has a non-blank desc.
                    helper.setGone(R.id.mCsHeaderTipTv, !item.headBean?.desc.isNullOrBlank())
                    helper.setText(R.id.mCsHeaderTipTv, item.headBean?.desc ?: "")
                    helper.setText(R.id.m_cs_textview6, binding.root.context.getString(BaseR.string.m_cs_custom_add))
                    helper.setGone(R.id.m_cs_cl_add, false)
                    helper.setGone(R.id.m_cs_tv_edit, false)
                    // A section counts as empty when the next row is a header or when this header
                    // is the last data row; in that case the empty notice is shown.
                    if (data.getOrNull(helper.adapterPosition+1)?.isHeader == true || helper.adapterPosition + 1 == data.size){
                        helper.setGone(R.id.m_cs_tv_no, true)
                    }else {
                        helper.setGone(R.id.m_cs_tv_no, false)
                    }
                }
            }

        }
    }

    /**
     * Snaps the scroll target's start to the top or left edge of the list, so a header row that is
     * scrolled to lands at the top of the grid.
     */
    inner class SnapScroller(context: Context?) : LinearSmoothScroller(context) {
        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_START
        }

        override fun getHorizontalSnapPreference(): Int {
            return SNAP_TO_START
        }
    }

    /**
     * One entity type serves all rows: the bean constructor makes device rows, the
     * DeviceSeriesBean constructor makes header rows that keep the series in headBean, and the
     * empty constructor makes a row with no bean.
     */
    inner class MySectionEntity : SectionEntity<DeviceTypeInfoBean> {
        constructor(bean: DeviceTypeInfoBean) : super(bean)
        var myDeviceBeanResult : MyDeviceBeanResult? = null
        var isCheck = false
        var headBean: DeviceSeriesBean? = null

        constructor(bean: DeviceSeriesBean) : super(true, bean.name) {
            headBean = bean

        }

        constructor() : super(null)
    }

    /**
     * Clears both adapters and rebuilds them, with sections ordered by seriesList and not by the
     * device list. Example: devices with seriesId A, B, A and seriesList [B, C, A] give the rows
     * header B, B1, header A, A1, A2, and the series list [B, A]; C is dropped. selectedIndex is
     * not reset here.
     */
    fun loadDeviceList(data: DeviceTypeResult,isNotify:Boolean) {
        deviceAdapter.data.clear()
        seriesAdapter.data.clear()
        val items = data.list
        //然后按seriesId分组,组头显示名字， 使用 seriesList[].name
        val map = mutableMapOf<String?, MutableList<DeviceTypeInfoBean>>()
        items.forEach { item->
            if (map.containsKey(item.seriesId).not()) {
                // mutableMapOf keeps insertion order, and devices keep their input order within
                // each group.
                map[item.seriesId] = mutableListOf()
            }
            map[item.seriesId]?.add(item)

        }
        //再重列表中，移除没有机型的分组
        val keys = map.keys
        val filter = data.seriesList.filter {
            keys.contains(it.id)
        }
        filter.forEach {
            val headBean = MySectionEntity(it)
            // Skipped series add neither a header nor their devices, so both adapters stay in
            // step.
            if (onlyShowFDM && it.type != 1) {
                return@forEach
            }
            //section 只是显示用的， 要设置正确的 headBean
            deviceAdapter.data.add(headBean)
            deviceAdapter.data.addAll(map[it.id]?.map {MySectionEntity(it)} ?: listOf())
            seriesAdapter.data.add(it)
        }

        // With isNotify false the data is replaced, but the caller must notify both adapters.
        if (isNotify){
            seriesAdapter.notifyDataSetChanged()
            deviceAdapter.notifyDataSetChanged()
        }

    }

    /**
     * Renders the series list. The selected row is bold in the primary color, its neighbours above
     * and below get their own background drawables, and every other row gets the plain background.
     */
    inner class TypeAdapter : BaseQuickAdapter<DeviceSeriesBean, BaseViewHolder>( BaseR.layout.m_cs_item_device_list_type) {
        override fun convert(helper: BaseViewHolder, item: DeviceSeriesBean) {
            val tvName = helper.getView<TextView>(BaseR.id.m_cs_tv_device_name)
            tvName.text = item.name
            // The selectedIndex branch is checked first, so at index 0 the "selectedIndex - 1"
            // branch only ever matches position -1.
            when (helper.adapterPosition) {
                selectedIndex -> {
                    helper.itemView.setBackgroundResource(UiR.color.dn_white_0A0B0D)
                    tvName.setTextColor(binding.root.context.resources.getColor(UiR.color.colorPrimary))
                    tvName.setTypeface(Typeface.DEFAULT, Typeface.BOLD)
                }
                selectedIndex - 1 -> {
                    helper.itemView.setBackgroundResource(BaseR.drawable.m_cs_bg_bottom_list_8)
                    tvName.setTextColor(binding.root.context.resources.getColor(UiR.color.dn_black_EEEEEE))
                    tvName.setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
                }
                selectedIndex + 1 -> {
                    helper.itemView.setBackgroundResource(BaseR.drawable.m_cs_bg_top_list_8)
                    tvName.setTextColor(binding.root.context.resources.getColor(UiR.color.dn_black_EEEEEE))
                    tvName.setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
                }
                else -> {
                    helper.itemView.setBackgroundResource(UiR.color.dn_F1F3F8_1C1E22)
                    tvName.setTextColor(binding.root.context.resources.getColor(UiR.color.dn_black_EEEEEE))
                    tvName.setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
                }
            }

            // The tap sets the highlight itself and then finds that series' header row, or 0 if it
            // is absent. The animated scrollTo keeps onScrolled from changing the highlight
            // mid-scroll.
            helper.itemView.clickWithTrigger {
                selectedIndex = helper.adapterPosition
                notifyDataSetChanged()
                val scrollToPos = deviceAdapter.data.withIndex().firstOrNull { it.value.headBean?.id == item.id }?.index ?: 0
                scrollTo(scrollToPos)
            }
        }
    }
    /**
     * Called each time the grid settles to SCROLL_STATE_IDLE, whether the scroll was manual or
     * programmatic.
     */
    var scrollStopListener: (() -> Unit)? = null
    /**
     * confirmThen lets the host decide whether a tapped device goes through to onDeviceSelected.
     * onManage and onAddDevice come from the series "4" header, and onMultipleZip is called when a
     * device has several zip entries.
     */
    interface DeviceSelectListener: DeviceCallback<DeviceTypeInfoBean> {
        fun confirmThen(finish: () -> Unit)

        fun onManage()

        fun onAddDevice()

        fun onMultipleZip(data: DeviceTypeInfoBean)

    }
    var listener: DeviceSelectListener? = null

    /**
     * Checks every row whose internalName matches and unchecks the rest; the first match is the
     * scroll target. selectedIndex starts at 0 and is moved only when that row's seriesId is found
     * in the series list.
     */
    fun selectDeviceType(type: DeviceTypeInfoBean, scroll:Boolean = true) {
        selectedDevice = type
        selectedIndex = 0
        var scrollToPos = -1
        deviceAdapter.data.forEachIndexed { index, data ->
            if (data.t?.internalName == type.internalName) {
                if (scrollToPos < 0) {
                    scrollToPos = index
                }
                data.isCheck = true
            } else {
                data.isCheck = false
            }
        }

        if (scrollToPos >= 0  && deviceAdapter.data[scrollToPos].myDeviceBeanResult != null){//如果是全局设备，seriesId = -1 ，下面定位不到
            selectedIndex = 0
            seriesAdapter.notifyDataSetChanged()
        }else if (scrollToPos !=  -1) {
            // Used only for its side effect of setting selectedIndex on the first matching series;
            // the returned index is discarded.
            seriesAdapter.data.withIndex().indexOfFirst {
                if (it.value.id == deviceAdapter.data[scrollToPos].t?.seriesId) {
                    selectedIndex = it.index
                    seriesAdapter.notifyDataSetChanged()
                    return@indexOfFirst true
                }
                false
            }
        }

        deviceAdapter.notifyDataSetChanged()
        // If nothing matches, no scroll happens. Otherwise it jumps without animation, which still
        // raises isScrolling.
        if (scrollToPos != -1 && scroll) {
            scrollTo(scrollToPos, false)
        }
    }
}
