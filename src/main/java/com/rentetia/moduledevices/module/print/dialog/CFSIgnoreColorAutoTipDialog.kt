/*
 * Shows a bottom sheet that lists groups of same-material ports. setMaterials puts the group count
 * into the binding and the groups into the adapter. Each row hands its ring view the material name
 * and one segment per port.
 */
package com.rentetia.moduledevices.module.print.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.cloudslice.model.bean.ColorSameMaterial
import com.rentetia.moduledevices.R
import unnamed.CfsIgnoreColorBinding
import unnamed.ScreenUtils2
import unnamed.clickWithTrigger

/**
 * The auto-refill tip shown when colours are ignored: one ring a group of same-material ports,
 * each port a segment in its own colour.
 */
class CFSIgnoreColorAutoTipDialog(context: Context) : Dialog(context, com.rentetia.libdialog.R.style.libdialog_AppBaseDialog) {
    /**
     * Inflated once in the constructor. The init block makes its root the dialog content.
     */
    private val binding: CfsIgnoreColorBinding = CfsIgnoreColorBinding.inflate(LayoutInflater.from(context))

    private val adapter: BaseQuickAdapter<ColorSameMaterial, BaseViewHolder> =
        object : BaseQuickAdapter<ColorSameMaterial, BaseViewHolder>(R.layout.m_devices_item_cfs_auto, ArrayList()) {
            override fun convert(holder: BaseViewHolder, item: ColorSameMaterial?) {
                item ?: return
                holder.getView<CustomRingView>(R.id.customRingView)?.setData(
                    item.materialName,
                    item.items.map { RingSegment(it.port.removePrefix("T"), Color.parseColor(it.getDisplayColor())) }
                )
            }
        }

    init {
        binding.ivClose.clickWithTrigger { dismiss() }
        setContentView(binding.root)
        binding.recyclerView.adapter = adapter
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        // These are set after setContentView. The sheet spans the screen width, takes the height
        // it needs, and sits at the bottom.
        window?.attributes?.apply {
            height = WindowManager.LayoutParams.WRAP_CONTENT
            width = ScreenUtils2.getScreenWidth()
            gravity = Gravity.BOTTOM
        }
    }

    /**
     * A null list shows a count of 0.
     */
    fun setMaterials(list: ArrayList<ColorSameMaterial>?) {
        binding.setCount(list?.size ?: 0)
        adapter.setNewData(list)
    }
}
