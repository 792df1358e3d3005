/*
 * Shows a drop-down list of chips that marks the chosen one and reports taps by position.
 * bindDevices and bindMaterials turn their items into chips and wrap the caller's callback so that
 * a position maps back to an item. bind puts the "all" chip first, refills the list and replaces
 * the callback and the selection. A tap stores the tapped chip's id as selected, redraws, closes
 * the popup and then calls the callback, so the next opening marks that chip.
 */
package com.rentetia.m.group.module.postlist.pick.sort

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.R
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.group.model.MaterialSortBean
import com.rentetia.libdialog.R.style
import com.rentetia.ui.R.color
import unnamed.ScreenUtils
import unnamed.SystemBarUtils

/**
 * Popup of filter chips opened below an anchor, shared by the print-file list's device and
 * material filters: the first chip is "all" (no filter), the others the choices; the chosen one
 * goes to the callback that the last bind gave, and the popup closes.
 */
class ChipsShortWindow(private val activity: Activity) :
    PopupWindow(activity, null, 0, style.libdialog_listpopwindow) {

    /**
     * The adapter's own data list; bind refills it in place.
     */
    private val chips = ArrayList<ChipsShortBean>()
    /**
     * Compared with each chip's id; bind stores a null selection as the same value the "all"
     * chip's id holds, so that chip is marked.
     */
    private var selectedId: String = ""
    private var onChipPicked: ((Int) -> Unit)? = null
    private var recyclerView: RecyclerView? = null
    private val adapter = object : BaseQuickAdapter<ChipsShortBean, BaseViewHolder>(R.layout.m_group_item_post_short, chips) {
        override fun convert(helper: BaseViewHolder, item: ChipsShortBean?) {
            item ?: return
            val isSelected = item.id == selectedId
            helper.getView<AppCompatTextView>(R.id.postShortTv)?.apply {
                text = item.Name
                setTextColor(ContextCompat.getColor(activity, if (isSelected) color.dn_btn_primary_color else color.textNormalColor))
            }
            helper.setVisible(R.id.postShortIv, isSelected)
            // A divider shows under every chip but the last.
            helper.setVisible(R.id.postShortLine, helper.adapterPosition < chips.size - 1)
        }
    }

    init {
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val view = LayoutInflater.from(activity).inflate(R.layout.m_group_popu_short, null)
        recyclerView = view.findViewById(R.id.shortPopupRecycle)
        adapter.setOnItemClickListener { _, _, position ->
            selectedId = chips.getOrNull(position)?.id ?: ""
            adapter.notifyDataSetChanged()
            dismiss()
            // Position 0 is "all"; position n is the n-th choice of the last bind.
            onChipPicked?.invoke(position)
        }
        recyclerView?.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        recyclerView?.adapter = adapter
        // Taps outside the rows close the popup.
        view.setOnClickListener { dismiss() }
        contentView = view
        isOutsideTouchable = true
        isFocusable = true
        // Full width; the height is set on each opening in showBelow.
        width = LinearLayout.LayoutParams.MATCH_PARENT
        animationStyle = style.libdialog_popwin_anim_style
    }

    /**
     * Returns this so a bind can be chained into showBelow.
     */
    private fun bind(all: String, selected: String?, items: List<ChipsShortBean>, picked: (Int) -> Unit): ChipsShortWindow {
        chips.clear()
        chips.add(ChipsShortBean("", all))
        chips.addAll(items)
        selectedId = selected ?: ""
        onChipPicked = picked
        adapter.notifyDataSetChanged()
        return this
    }

    /**
     * 打印机选择：全部设备 + 各设备类型，按 id 标出选中项
     */
    fun bindDevices(
        selected: DeviceTypeInfoBean?,
        list: List<DeviceTypeInfoBean>,
        choose: (DeviceTypeInfoBean?) -> Unit
    ): ChipsShortWindow {
        // Copied so that the positions the callback maps stay tied to the list that built the
        // chips; because chip 0 is "all", position 2 maps to devices[1], the second device.
        val devices = ArrayList(list)
        return bind(
            activity.getString(com.rentetia.cloudslice.R.string.e_cs_all_devices),
            selected?.id,
            devices.map { ChipsShortBean(it.id, it.name ?: "") }
        ) { position -> choose(if (position == 0) null else devices[position - 1]) }
    }

    /**
     * 耗材选择：全部耗材 + 各耗材，按名称标出选中项
     */
    fun bindMaterials(
        selected: MaterialSortBean?,
        list: List<MaterialSortBean>,
        choose: (MaterialSortBean?) -> Unit
    ): ChipsShortWindow {
        // Materials are matched by name: a chip's id and its label are both the material name.
        val materials = ArrayList(list)
        return bind(
            activity.getString(com.rentetia.m.group.R.string.m_group_all_filament),
            selected?.materialName,
            materials.map { ChipsShortBean(it.materialName, it.materialName) }
        ) { position -> choose(if (position == 0) null else materials[position - 1]) }
    }

    /**
     * 锚点下方弹出，高度到屏幕底部
     */
    fun showBelow(anchor: View) {
        val location = IntArray(2)
        anchor.getLocationOnScreen(location)
        // With a 2000px screen, an 80px bar, and an anchor whose top is at 300px and which is
        // 100px tall, the popup is 1520px high.
        height = ScreenUtils.screenHeight() - SystemBarUtils.getBarHeight(activity) - location[1] - anchor.measuredHeight
        showAsDropDown(anchor)
    }
}
