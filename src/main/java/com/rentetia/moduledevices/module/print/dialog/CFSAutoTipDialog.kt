/*
 * Shows CFS auto entries in a full-width dialog anchored to the bottom of the screen, drawing each
 * entry as a ring. The binding is inflated in init, and the grid adapter is attached on the first
 * setData call. setData picks a layout by list size: one entry draws into the single included
 * ring, while two or more fill the three-column grid. Each entry's ports become ring segments
 * labelled with the port number and coloured from the entry's colour string.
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
import com.rentetia.cloudslice.model.bean.CFSAutoBean
import com.rentetia.moduledevices.R
import unnamed.CfsIgnoreColorBinding
import unnamed.DensityUtils2
import unnamed.GridSpacingItemDecoration
import unnamed.ScreenUtils2
import unnamed.clickWithTrigger

class CFSAutoTipDialog(context: Context) : Dialog(context, com.rentetia.libdialog.R.style.libdialog_AppBaseDialog) {
    private var binding: CfsIgnoreColorBinding? = null
    private var confirm: ((leftIndex: Int, rightIndex: Int) -> Unit)? = null

    init {
        initViews()
        setupWindow()
    }

    /**
     * Takes the full screen width with wrap-content height; back press or an outside tap dismisses
     * the dialog.
     */
    private fun setupWindow() {
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        window?.attributes?.apply {
            height = WindowManager.LayoutParams.WRAP_CONTENT
            width = ScreenUtils2.getScreenWidth()
            gravity = Gravity.BOTTOM
        }
    }

    private fun initViews() {
        binding = CfsIgnoreColorBinding.inflate(LayoutInflater.from(context))

        binding?.ivClose?.clickWithTrigger {
            dismiss()
        }
        setContentView(binding!!.root)
        binding?.recyclerView?.let {
            // Adds the three-column 8dp spacing only when no decoration exists, so the spacing is
            // never doubled.
            if (it.itemDecorationCount == 0) {
                val spacing = DensityUtils2.dp2px(8f)
                binding?.recyclerView?.addItemDecoration(GridSpacingItemDecoration(3, spacing, true))
            }
        }
    }

    private val adapter: BaseQuickAdapter<CFSAutoBean, BaseViewHolder> =
        object : BaseQuickAdapter<CFSAutoBean, BaseViewHolder>(R.layout.m_devices_item_cfs_auto, ArrayList()) {
            override fun convert(holder: BaseViewHolder, item: CFSAutoBean?) {
                if (item == null) {
                    return
                }
                updateRing(holder.getView(R.id.customRingView), item)
            }
        }

    private fun updateRing(itemView: CustomRingView?, item: CFSAutoBean) {
        // Every port becomes one segment sharing the entry's colour, and a null portList gives an
        // empty ring; Color.parseColor throws on an unparsable colour string.
        val items = item.portList?.map {
            RingSegment(getPortNum(it), Color.parseColor(item.color))
        } ?: emptyList()

        itemView?.setData(
            item.filamentsType,
            items
        )
    }

    /**
     * Strips one leading 'T', so "T3" becomes "3" and "4" stays "4".
     */
    private fun getPortNum(port: String): String {
        return if (port.startsWith('T')) {
            port.substring(1)
        } else {
            port
        }
    }

    /**
     * A null list counts as 0, and a null or empty list updates neither ring view nor grid.
     */
    fun setData(list: ArrayList<CFSAutoBean>?) {
        binding?.setCount(list?.size ?: 0)
        if (binding?.recyclerView?.adapter == null) {
            binding?.recyclerView?.adapter = adapter
        }

        if (list != null && list.size == 1) {
            val itemView = binding?.includeRing?.customRingView
            updateRing(itemView, list[0])
        } else if ((list?.size ?: 0) > 1) {
            adapter.setNewData(list)
        }
    }
}
