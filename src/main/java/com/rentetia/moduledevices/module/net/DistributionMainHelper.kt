/*
 * Drives a two-pane device picker: a left list of device groups and a right two-column grid in
 * which each group's header row is followed by its devices. updateDevices fills both lists from
 * the same group order, so a left-list index and a grid header always refer to the same group.
 * Tapping a group sets selectedPosition and smooth-scrolls the grid to that header; the shared
 * scrolling flag stops scroll callbacks from changing the highlight until the user drags again.
 * During drag-driven scrolling, a header row at the top of the grid decides which group is
 * highlighted. A one-time guide is shown on a tagged grid item, gated by a stored preference flag.
 */
package com.rentetia.moduledevices.module.net

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.SectionEntity
import com.rentetia.baselibrary.helper.GuideNewIndex
import com.rentetia.baselibrary.model.bean.DeviceTutorial
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.libutils.SharePreferenceUtils
import com.rentetia.libutils.Utils
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DeviceBoxType
import unnamed.ConfigManager
import unnamed.AppConfig2
import unnamed.DensityUtils
import unnamed.DistributionMainBinding
import unnamed.GuideManager
import unnamed.RouteNavigator
import unnamed.Tracker
import unnamed.clickWithTrigger

class DistributionMainHelper(
    val binding: DistributionMainBinding
) {

    /**
     * 当前页面选中的 类型
     */
    private var selectedPosition: Int = 0
    /**
     * Called every time the device grid comes to rest; only this class can assign it.
     */
    var scrollStopListener: (() -> Unit)? = null
        private set
    private val mainAdapter by lazy { MyAdapter() }
    private val typeAdapter by lazy { TypeAdapter() }
    /**
     * Read once, on first use. It is null when the config or its settings are missing, and its
     * boxVersion is the link that the buy button opens.
     */
    private val tutorial: DeviceTutorial? by lazy {
        ConfigManager.instance.getBaseConfig()?.settings?.deviceTutorial
    }
    private val smoothScroller by lazy { SnapSmoothScroller(binding.root.context) }
    /**
     * Preference store whose boolean value serves as a one-shot flag for the guide in init.
     */
    private val spUtils by lazy { SharePreferenceUtils(
        Utils.getApp(),
        "sp_device_net",
        true
    ) }

    /**
     * 主列表滑动过程中， 不高亮列表类型
     */
    var scrolling = false
    /**
     * Receives the Devices of a tapped grid row; header rows never reach it.
     */
    var chooseListener: ((Devices) -> Unit)? = null

    init {
        binding.rvDevices.layoutManager = GridLayoutManager(binding.root.context, 2)
        binding.rvDevices.adapter = mainAdapter

        binding.rvTypes.layoutManager = LinearLayoutManager(binding.root.context)
        binding.rvTypes.adapter = typeAdapter

        // 空的， 防止最后一个 item 数据太短
        val footer = View(binding.root.context).also {
            // Width -1 means MATCH_PARENT; the footer is 15dp tall.
            it.layoutParams = ViewGroup.LayoutParams(-1, DensityUtils.dp2px(15))
        }
        mainAdapter.addFooterView(footer)

        binding.rvDevices.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // A finger drag clears the flag set by scrollTo, so the highlight follows the list
                // again after a programmatic scroll.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // 手动滑动时，开启列表类型高亮显示
                    scrolling = false
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scrollStopListener?.invoke()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // This is true between a scrollTo call and the next drag, so a scroll started by
                // tapping a group cannot overwrite that group's highlight.
                if (scrolling) {
                    // 非手指拖动导致的的滑动， 不需要高亮类型列表
                    return
                }
                val firstVisibleItem =
                    (recyclerView.layoutManager as? GridLayoutManager)?.findFirstVisibleItemPosition()
                        ?: return

                firstVisibleItem.let {
                    // 根据第一个可见 item 顶部的类型高亮顶部类型列表
                    val typeItem = mainAdapter.data.getOrNull(it)
                    // Only header entities carry headBean, so the highlight changes only when a
                    // header row is the first visible item. Otherwise it returns and keeps the
                    // current highlight.
                    val groupBean = typeItem?.headBean ?: return
                    // Looks up the left-list index of the group with the same type, taking the
                    // first match and falling back to 0.
                    val finalPos =
                        typeAdapter.data.withIndex()
                            .firstOrNull { type -> type.value.type == groupBean.type }?.index ?: 0

                    // Rebinding only on a change avoids refreshing the whole type list on every
                    // scroll frame.
                    if (finalPos != selectedPosition) {
                        selectedPosition = finalPos
                        typeAdapter.notifyDataSetChanged()
                    }
                }
            }
        })

        // The flag is cleared before anything is shown, so a true value leads to at most one guide
        // attempt.
        if (spUtils.getValue()) {
            spUtils.setValue(false)
            binding.rvDevices.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
                override fun onChildViewAttachedToWindow(view: View) {
                    // The tag comes from MyAdapter.convert and is set on the device bound at
                    // adapter position 1.
                    if (view.tag == "showHint") {
                        // Posting defers the work until the view is laid out, so its width and
                        // height can give the highlight radii.
                        view.post {
                            val guide = GuideManager()
                            guide.showHighlights(
                                context = binding.root.context as Activity,
                                highLightViewList = arrayListOf(view),
                                typeFormList = arrayListOf(GuideNewIndex.GUIDE_DEVICE_NET_1),
                                radiusX = view.width / 2,
                                radiusY = view.height / 2,
                                guideChangedListener = GuideCallback()
                            )
                        }
                        // The listener removes itself after the first tagged view, so later
                        // attachments do not show the guide again.
                        binding.rvDevices.removeOnChildAttachStateChangeListener(this)
                    }
                }

                override fun onChildViewDetachedFromWindow(view: View) {

                }
            })
        }
    }

    private inner class MyAdapter : BaseSectionQuickAdapter<MySectionEntity, BaseViewHolder>(
        R.layout.m_devices_item_device_list, R.layout.m_devices_item_device_list_head, null
    ) {

        init {
            setOnItemClickListener { _, _, position ->
                val current = data[position]
                // Header rows are ignored on tap.
                val item = if (current.isHeader) null else current
                if (item != null) {
                    chooseListener?.invoke(item.t)
                    Tracker.instance.trackFunPrintingClick2("6")
                }
            }
        }

        override fun convert(helper: BaseViewHolder, item: MySectionEntity) {
            helper.setText(R.id.m_devices_name, item.t.name)
            // Position 0 is always the first group's header, so position 1 is the first device
            // under it.
            if (helper.adapterPosition == 1) {
                helper.itemView.tag = "showHint"
            }
            helper.getView<AppCompatImageView>(R.id.iconIv)?.let {
                ImageLoader.display(item.t.thumbnail, it)
            }

            val hot = helper.getView<View>(R.id.mDevicesTagHot)
            val tag = helper.getView<View>(R.id.mDevicesTagNew)
            // Label 1 shows the new tag and label 2 shows the hot tag. Any other value hides both,
            // and both views are set each time because rows are reused.
            when (item.t.label) {
                1 -> {
                    hot.visibility = View.GONE
                    tag.visibility = View.VISIBLE
                }

                2 -> {
                    hot.visibility = View.VISIBLE
                    tag.visibility = View.GONE
                }

                else -> {
                    hot.visibility = View.GONE
                    tag.visibility = View.GONE
                }
            }
        }

        override fun convertHead(helper: BaseViewHolder, item: MySectionEntity) {
            helper.setText(R.id.m_cs_tv_device_name, item.headBean?.name)
            helper.setGone(R.id.m_devices_wifi, item.headBean?.builtInWifi ?: false)

            // Only the out-terminal group that updateDevices adds with type -1 gets the other
            // visibility for the go-buy view.
            if (item.headBean?.type == -1) {
                helper.setGone(R.id.m_devices_go_buy, true)
            } else {
                helper.setGone(R.id.m_devices_go_buy, false)
            }
            // The click handler is set again on each bind and replaces the previous one.
            helper.getView<View>(R.id.m_devices_view_go_buy).clickWithTrigger {
                Tracker.instance.trackFunPrintingClick2("5")
                // The same link is first tried as an in-app deep link and opened as a web page
                // only if handleDeepLink returns false. A null tutorial becomes an empty string.
                val appLink = Uri.parse(tutorial?.boxVersion ?: "")
                if (!RouteNavigator.handleDeepLink(helper.itemView.context, appLink, -1)) {
                    RouteNavigator.openWebPage(
                        helper.itemView.context,
                        "",
                        tutorial?.boxVersion ?: "",
                        0
                    )
                }
            }
        }
    }

    private inner class TypeAdapter : BaseQuickAdapter<Group, BaseViewHolder>(
        R.layout.m_devices_item_device_list_type
    ) {
        override fun convert(helper: BaseViewHolder, item: Group) {
            val view = helper.getView<TextView>(R.id.m_cs_tv_device_name)
            view.text = item.name
            // Rows are styled by their distance from the selected row. Example: with
            // selectedPosition 2, row 2 is bold with the highlight background, row 1 gets the
            // bottom-rounded background, row 3 gets the top-rounded one, and the rest get the
            // default. When selectedPosition is 0, the selectedPosition - 1 branch never matches.
            when (helper.adapterPosition) {
                selectedPosition -> {
                    helper.itemView.setBackgroundResource(com.rentetia.ui.R.color.devices_add_right_bg)
                    view.setTextColor(
                        binding.root.context.resources.getColor(
                            R.color.m_devices_add_left_title
                        )
                    )
                    view.setTypeface(Typeface.DEFAULT, Typeface.BOLD)
                }

                selectedPosition - 1 -> {
                    helper.itemView.setBackgroundResource(com.rentetia.baselibrary.R.drawable.m_cs_bg_bottom_list_8)
                    view.setTextColor(
                        binding.root.context.resources.getColor(
                            com.rentetia.ui.R.color.devices_add_left_no_choose
                        )
                    )
                    view.setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
                }

                selectedPosition + 1 -> {
                    helper.itemView.setBackgroundResource(com.rentetia.baselibrary.R.drawable.m_cs_bg_top_list_8)
                    view.setTextColor(
                        binding.root.context.resources.getColor(
                            com.rentetia.ui.R.color.devices_add_left_no_choose
                        )
                    )
                    view.setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
                }

                else -> {
                    helper.itemView.setBackgroundResource(com.rentetia.ui.R.color.m_devices_add_left_bg)
                    view.setTextColor(
                        binding.root.context.resources.getColor(
                            com.rentetia.ui.R.color.devices_add_left_no_choose
                        )
                    )
                    view.setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
                }
            }
            helper.setGone(R.id.m_devices_wifi, item.builtInWifi)

            helper.itemView.clickWithTrigger {
                // The whole list is rebound so the neighbour backgrounds move along with the
                // selection.
                selectedPosition = helper.adapterPosition
                notifyDataSetChanged()

                // 注意： 主列表滑动过程中， 并不会选中列表类型
                val pos = mainAdapter.data.withIndex()
                    .firstOrNull { it.value.headBean?.type == item.type }?.index ?: 0
                scrollTo(pos)
            }
        }
    }

    /**
     * Rebuilds both lists from scratch. Example: group types [1, 3, 6] with the full list disabled
     * give the left list [3, -1]. The grid then shows header 3 with its devices, then header -1
     * with the devices of each sectionTypes type in that order. With isNotify false, the caller
     * must refresh the views.
     */
    fun updateDevices(data: AddDevicesBean, isNotify: Boolean = true) {
        mainAdapter.data.clear()
        typeAdapter.data.clear()

        val groupBeans = arrayListOf<Group>()
        // Groups whose type is in sectionTypes get no entry of their own; their devices are listed
        // under the -1 group.
        groupBeans.addAll(data.groupList.filterNot {
            sectionTypes.contains(it.type)
        })
        // 添加一个在终端打印本地标题
        val outTerminalGroup = Group(
            name = binding.root.context.getString(R.string.m_devices_out_terminal),
            type = -1
        )
        groupBeans.add(outTerminalGroup)
        if (!AppConfig2.isFullDeviceListEnabled()){
            groupBeans.removeAll {
                it.type == 6
            }
        }
        typeAdapter.data.addAll(groupBeans)

        val deviceList = data.list
        // Devices whose type matches no remaining group and is not in sectionTypes never appear.
        val cachedData = deviceList.groupBy { it.type }
        groupBeans.forEach {
            if (AppConfig2.isFullDeviceListEnabled() || it.type != 6){
                mainAdapter.data.add(MySectionEntity(it))
                if (it.type == -1) {
                    sectionTypes.forEach { type ->
                        mainAdapter.data.addAll(cachedData[type]?.map { MySectionEntity(it) } ?: listOf())
                    }
                } else {
                    mainAdapter.data.addAll(cachedData[it.type]?.map { MySectionEntity(it) } ?: listOf())
                }
            }
        }

        if (isNotify) {
            typeAdapter.notifyDataSetChanged()
            mainAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Header entities are built from a Group and keep it in headBean; device entities leave
     * headBean null.
     */
    private inner class MySectionEntity : SectionEntity<Devices> {
        var headBean: Group? = null

        constructor(device: Group) : super(true, device.name) {
            headBean = device
        }

        constructor(devices: Devices) : super(devices)

    }

    fun scrollTo(pos: Int) {
        // Set before the scroll starts, so onScrolled ignores every frame of this programmatic
        // scroll.
        scrolling = true
        // One lazily created scroller is reused; each call retargets it and starts it again.
        smoothScroller.targetPosition = pos
            (binding.rvDevices.layoutManager as? GridLayoutManager)?.startSmoothScroll(smoothScroller)
    }

    /**
     * Snapping to start puts the target header at the top of the grid instead of just bringing it
     * into view.
     */
    private inner class SnapSmoothScroller constructor(context: Context) : LinearSmoothScroller(context) {
        override fun getHorizontalSnapPreference(): Int {
            return SNAP_TO_START
        }

        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_START
        }
    }

    /**
     * Types gathered under the out-terminal group. This property is initialized after the init
     * block, so init must not use it.
     */
    private val sectionTypes: ArrayList<Int> = arrayListOf(
        1,
        2,
        DeviceBoxType.SONIC.v,
        DeviceBoxType.NEBULA.v
    )
}
