/*
 * Drives a two-pane device picker: a left list of series and a right three-column grid where each
 * series header is followed by its device items. bindData fills both panes and stamps every entry
 * with its original index as a tag. Clicking a grid item reports it through itemAddListener and
 * removes it, while updateItem and removeEntries keep the grid in step with the devices held by
 * mainAdapter. selectedPosition is shared by both panes: tapping a series smooth-scrolls the grid,
 * and manual grid scrolling moves the left highlight unless the scrolling flag is set.
 */
package com.rentetia.modulecloudslice.module.setting.mydevice

import android.content.Context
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
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.SectionEntity
import com.rentetia.cloudslice.model.bean.DeviceSeriesBean
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.cloudslice.model.bean.DeviceTypeResult
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.modulecloudslice.R
import unnamed.DensityUtils
import unnamed.DeviceListBinding
import unnamed.ToastUtils
import unnamed.clickWithTrigger

/**
 * 设备列表编辑逻辑实现类
 */
internal class DeviceListMainEditHelper(val binding: DeviceListBinding, val mainAdapter: EditMyCommonDeviceActivity.TypeAdapter) {

    /**
     * 右侧适配器
     */
    private val myAdapter by lazy { MyAdapter() }

    /**
     * 左侧适配器
     */
    private val typeAdapter by lazy { TypeAdapter() }

    //选中的位置
    private var selectedPosition = 0

    //正在自动滑动
    var scrolling = false

    //添加设备回调
    var itemAddListener: ((DeviceTypeInfoBean) -> Unit)? = null

    //最大选择数量
    var maxCount = -1

    /**
     * One scroller is reused for every left-pane tap; SNAP_TO_START lands the target header at the
     * top of the grid instead of stopping once it merely becomes visible.
     */
    private val snapScroller by lazy { SnapSmoothScroller(binding.root.context) }

    private inner class SnapSmoothScroller(context: Context) : LinearSmoothScroller(context) {

        override fun getHorizontalSnapPreference(): Int {
            return LinearSmoothScroller.SNAP_TO_START
        }

        override fun getVerticalSnapPreference(): Int {
            return LinearSmoothScroller.SNAP_TO_START
        }
    }

    init {
        binding.rightRecyclerView.layoutManager = GridLayoutManager(binding.root.context, 3)
        binding.rightRecyclerView.adapter = myAdapter
        binding.leftRecyclerView.layoutManager = LinearLayoutManager(binding.root.context)
        binding.leftRecyclerView.adapter = typeAdapter
        val view = View(binding.root.context)
        // A full-width spacer (-1 is MATCH_PARENT) 15dp tall after the last grid row; there is no
        // header view, so data indexes still equal adapter positions.
        view.layoutParams = ViewGroup.LayoutParams(-1, DensityUtils.dp2px(15))
        myAdapter.addFooterView(view)

        (binding.rightRecyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        // Keeps the left highlight in sync with manual scrolling of the grid.
        binding.rightRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    //用户手动滚动，结束自动滚动状态
                    scrolling = false
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // While an automatic scroll started by a left tap runs, the rows passing by must
                // not move the highlight away from the tapped series.
                if (scrolling) return
                val position = (recyclerView.layoutManager as? GridLayoutManager)?.findFirstVisibleItemPosition() ?: 0
                if (position == -1) return
                // Only header rows carry headBean, so the highlight changes only when a header is
                // the first visible row; a device row returns early.
                val title = myAdapter.data.getOrNull(position)?.headBean ?: return
                // A series id not found in the left list falls back to index 0.
                val newSelectPosition = typeAdapter.data.withIndex().find { it.value.id == title.id }?.index ?: 0
                if (newSelectPosition != selectedPosition) {
                    selectedPosition = newSelectPosition
                    // A full refresh is used because the rows next to the old and new selection
                    // also change background.
                    typeAdapter.notifyDataSetChanged()
                }
            }
        })
    }

    /**
     * 添加或删除item，局部更新
     */
    fun updateItem(data: DeviceTypeInfoBean?, isAdd: Boolean) {
        if (data == null) return
        // Add branch: the device was picked elsewhere, so drop it from the grid by id; nothing
        // happens if it is not there.
        if (isAdd) {
            val index = myAdapter.data.withIndex().find { it.value.t?.id == data.id }?.index ?: return
            myAdapter.remove(index)
            // Example: header at 4, sole device at 5, next header at 6; after removing 5, index 4
            // is a header and index 5 is now a header, so header 4 is redrawn to show its empty
            // state.
            myAdapter.data.getOrNull(index - 1)?.takeIf { it.isHeader } ?: return
            val item = myAdapter.data.getOrNull(index)
            if (item == null || item.isHeader) {
                myAdapter.notifyItemChanged(index - 1)
            }
        } else {
            // Beans that never went through bindData keep a negative tag and cannot be placed, so
            // they are ignored.
            if (data.tag < 0) return
            // Example: the grid holds tags [0, 1, 3, 4] and the returning device has tag 2; the
            // first tag greater than 2 sits at index 2, so it is inserted there, and it goes at
            // the end if none is greater.
            val index = myAdapter.data.withIndex().find { it.value.tag > data.tag }?.index ?: myAdapter.data.size
            myAdapter.addData(index, MySectionEntity(data).apply { tag = data.tag })
            // Walks upward to the owning header and redraws it so its empty-state view updates.
            for (i in index - 1 downTo 0) {
                if (myAdapter.data[i].isHeader) {
                    myAdapter.notifyItemChanged(i)
                    break
                }
            }
        }
    }

    /**
     * Drops every grid device whose bean equals the first element of an entry in mainAdapter, then
     * refreshes once; entries with a null first are skipped.
     */
    fun removeEntries() {
        for (data in mainAdapter.data) {
            if (data.first == null) continue
            myAdapter.data.find { it.t == data.first }?.let {
                myAdapter.data.remove(it)
            }
        }
        myAdapter.notifyDataSetChanged()
    }

    /**
     * 点击左侧item，右侧列表自动滑动置指定segment的头部
     */
    private fun smoothScrollToPosition(pos: Int) {
        // The flag must be set before the scroll starts so onScrolled ignores the motion; a user
        // drag clears it again.
        scrolling = true
        snapScroller.setTargetPosition(pos)
        (binding.rightRecyclerView.layoutManager as? GridLayoutManager)?.startSmoothScroll(snapScroller)
    }

    //分组列表的item，头部为设备系列，tag按index排序
    private inner class MySectionEntity : SectionEntity<DeviceTypeInfoBean> {
        /**
         * A header row keeps its series bean so scroll syncing and left-pane taps can match it by
         * id.
         */
        constructor(device: DeviceSeriesBean) : super(true, device.name) {
            headBean = device
        }

        constructor(bean: DeviceTypeInfoBean) : super(bean)

        /**
         * Marks a device as already picked; clicks on such a row do nothing.
         */
        var isAdd = false
        var tag = -1 //用来标识item在空状态时在其原始位置的顺序，和headItem的tag代表无意义
        var headBean: DeviceSeriesBean? = null
    }

    /**
     * convert draws device rows and convertHead draws series headers, both from the same flat list
     * of section entities.
     */
    private inner class MyAdapter : BaseSectionQuickAdapter<MySectionEntity, BaseViewHolder>(R.layout.m_cs_item_device_type, R.layout.m_cs_item_head_device_list, null) {
        override fun convert(helper: BaseViewHolder, item: MySectionEntity) {
            if (item.isAdd) {
                helper.setGone(R.id.m_cs_iv_add, false)
            } else {
                helper.setGone(R.id.m_cs_iv_add, true)
            }
            helper.getView<AppCompatTextView>(R.id.nameTv)?.let {
                it.text = item.t.name
            }
            helper.getView<AppCompatImageView>(R.id.iconIv)?.let {
                ImageLoader.display(item.t.thumbnail, it, R.mipmap.m_cs_ic_jx)
            }

            helper.itemView.clickWithTrigger {
                if (item.isAdd) return@clickWithTrigger
                // A maxCount of zero or less, such as the default -1, means no limit; the limit
                // counts what mainAdapter already holds.
                if (maxCount > 0 && mainAdapter.data.size >= maxCount) {
                    ToastUtils.show(String.format(binding.root.context.getString(R.string.m_cs_text_maximum), maxCount.toString()))
                    return@clickWithTrigger
                }
                // The position is captured before removal because the following rows shift up by
                // one afterwards.
                val adapterPosition = helper.adapterPosition
                data[helper.adapterPosition].isAdd = true
                itemAddListener?.invoke(data[helper.adapterPosition].t)
                remove(helper.adapterPosition)
                //如果点击添加后上一个item变成了head，触发刷新（防止点击列表当前最后一个item）
                val lastIndex = adapterPosition - 1
                // A missing row counts as a header, so removing the last device of the final
                // section also redraws its header.
                if ((data.getOrNull(lastIndex)?.isHeader ?: true) && (data.getOrNull(adapterPosition)?.isHeader ?: true)) {
                    notifyItemChanged(lastIndex)
                }
            }
        }

        override fun convertHead(helper: BaseViewHolder, item: MySectionEntity) {
            helper.setText(R.id.m_cs_tv_head_title, item.headBean?.name)

            helper.setGone(R.id.m_cs_cl_add, false)
            helper.setGone(R.id.m_cs_tv_edit, false)
            // A header followed directly by another header or by the end of the data has no
            // devices, which decides the visibility of m_cs_tv_no.
            if (data.getOrNull(helper.adapterPosition + 1)?.isHeader == true || helper.adapterPosition + 1 == data.size) {
                helper.setGone(R.id.m_cs_tv_no, true)
            } else {
                helper.setGone(R.id.m_cs_tv_no, false)
            }
        }
    }

    private inner class TypeAdapter : BaseQuickAdapter<DeviceSeriesBean, BaseViewHolder>(com.rentetia.baselibrary.R.layout.m_cs_item_device_list_type) {
        override fun convert(helper: BaseViewHolder, item: DeviceSeriesBean) {
            val itemTextView = helper.getView<TextView>(com.rentetia.baselibrary.R.id.m_cs_tv_device_name)
            itemTextView.text = item.name
            // Four styles: the selected row, the row just above it, the row just below it and the
            // rest; when the selection is 0, the above case matches no row.
            when (helper.adapterPosition) {
                selectedPosition -> {
                    //自身选中
                    helper.itemView.setBackgroundResource(com.rentetia.ui.R.color.dn_white_0A0B0D)
                    itemTextView.setTextColor(binding.root.context.resources.getColor(com.rentetia.ui.R.color.colorPrimary))
                    itemTextView.setTypeface(Typeface.DEFAULT, Typeface.BOLD)
                }

                selectedPosition - 1 -> {
                    //上一个选中
                    helper.itemView.setBackgroundResource(com.rentetia.baselibrary.R.drawable.m_cs_bg_bottom_list_8)
                    itemTextView.setTextColor(binding.root.context.resources.getColor(com.rentetia.ui.R.color.dn_black_EEEEEE))
                    itemTextView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
                }

                selectedPosition + 1 -> {
                    //下一个选中
                    helper.itemView.setBackgroundResource(com.rentetia.baselibrary.R.drawable.m_cs_bg_top_list_8)
                    itemTextView.setTextColor(binding.root.context.resources.getColor(com.rentetia.ui.R.color.dn_black_EEEEEE))
                    itemTextView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
                }

                else -> {
                    //未选中
                    helper.itemView.setBackgroundResource(com.rentetia.ui.R.color.dn_F1F3F8_1C1E22)
                    itemTextView.setTextColor(binding.root.context.resources.getColor(com.rentetia.ui.R.color.dn_black_EEEEEE))
                    itemTextView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
                }
            }

            helper.itemView.clickWithTrigger {
                // The selection comes from this row's adapter position, and the whole list is
                // redrawn so the neighbouring backgrounds move with it.
                selectedPosition = helper.adapterPosition
                notifyDataSetChanged()
                // The grid is searched for the header of the tapped series; if none is found, it
                // scrolls to position 0.
                val newItem = myAdapter.data.withIndex().find { it.value.headBean?.id == item.id }

                smoothScrollToPosition(newItem?.index ?: 0)
            }
        }
    }

    /**
     * Rebuilds both panes from one result, and must run before updateItem can restore items in
     * order.
     */
    fun bindData(data: DeviceTypeResult) {
        myAdapter.data.clear()
        // Devices whose seriesId matches no entry in seriesList are grouped but never added to the
        // grid.
        val map = data.list.groupBy { it.seriesId }
        data.seriesList.forEach {
            myAdapter.data.add(MySectionEntity(it))
            myAdapter.data.addAll(map[it.id]?.map { data -> MySectionEntity(data) } ?: emptyList())
        }
        typeAdapter.replaceData(data.seriesList)
        myAdapter.notifyDataSetChanged()
        // Both the entity and its device bean get their flat index; the bean's tag is what
        // updateItem later uses to put a returned device back in its original slot.
        myAdapter.data.forEachIndexed { index, mySectionEntity ->
            if (mySectionEntity.t != null) {
                mySectionEntity.t.tag = index
            }
            mySectionEntity.tag = index
        }
    }
}
