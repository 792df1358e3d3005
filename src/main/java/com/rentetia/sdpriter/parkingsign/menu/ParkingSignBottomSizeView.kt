/*
 * Shows three size options in a three-column bottom panel and reports the tapped index to a
 * listener. Each cell pairs a localised size name from getSizeList with the millimetre label from
 * sizeLabels at the same position. MyAdapter's selectedPosition decides which cell is highlighted,
 * and index 1 starts selected.
 */
package com.rentetia.sdpriter.parkingsign.menu

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.R as BaseR
import com.rentetia.sdpriter.parkingsign.R
import com.rentetia.ui.R as UiR
import unnamed.BottomRecyclerPanel
import unnamed.DensityUtils
import unnamed.Throttle

class ParkingSignBottomSizeView(context: Activity, parentView: ViewGroup) :
    BottomRecyclerPanel(context, parentView) {
    private var choose: ((Int) -> Unit)? = null
    /**
     * These labels are the adapter's data. convert also reads getSizeList at the same position, so
     * this list can hold at most as many entries as the three localised names.
     */
    var sizeLabels: ArrayList<String> = arrayListOf("150mm", "170mm", "200mm")
    /**
     * The names are read from the activity's strings on first use, not when the panel is built.
     */
    private val lazySizes: Lazy<ArrayList<String>> = lazy { createSizeNames(context) }

    lateinit var mAdapter: MyAdapter

    init {
        // The middle entry starts highlighted, 170mm with the default labels, and choose is not
        // called for it.
        mAdapter.setNewData(sizeLabels)
        mAdapter.setSelectedPosition(1)
        recyclerView?.setPadding(DensityUtils.dpToPx(7), 0, DensityUtils.dpToPx(7), 0)
    }

    /**
     * Taps on the current selection return before the throttle is checked, so they do not use up
     * the 500 window. An accepted tap moves the highlight, redraws all cells and passes the
     * position to choose: 0 small, 1 mid, 2 big.
     */
    fun onSizeClick(position: Int) {
        if (mAdapter.getSelectedPosition() == position) {
            return
        }

        if (!Throttle.tryAcquire(500)) {
            return
        }

        mAdapter.setSelectedPosition(position)
        mAdapter.notifyDataSetChanged()

        if (choose == null) return
        choose?.invoke(position)
    }

    private fun createSizeNames(activity: Activity): ArrayList<String> = arrayListOf(
        activity.getString(BaseR.string.m_moon_size_small),
        activity.getString(BaseR.string.m_moon_size_mid),
        activity.getString(BaseR.string.m_moon_size_big)
    )

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        // Three columns put all three sizes in a single row.
        return GridLayoutManager(activity, 3)
    }

    @Suppress("UNCHECKED_CAST")
    override fun createAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        mAdapter = MyAdapter()
        // Clicks anywhere on a cell come here, unlike the font panel's child-view click.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            onSizeClick(position)
        }
        return mAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    }

    fun getSizeList(): ArrayList<String> = lazySizes.value

    fun setChooseListener(choose: (Int) -> Unit) {
        this.choose = choose
    }

    inner class MyAdapter :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.m_ps_item_size) {
        private var selectedPosition = -1

        override fun convert(helper: BaseViewHolder, item: String) {
            val text = R.id.text
            // The top text is the localised name at this position; the bottom text is the
            // millimetre label passed in as item.
            helper.setText(text, getSizeList()[helper.adapterPosition])
            val text_bottom = R.id.text_bottom
            helper.setText(text_bottom, item)
            // The selected cell gets the primary colour on both texts, a white selected background
            // and a visible check mark; other cells get the other colours and the plain
            // background.
            if (selectedPosition == helper.adapterPosition) {
                helper.getView<AppCompatImageView>(R.id.imageSelect).visibility = View.VISIBLE
                helper.getView<TextView>(text)
                    .setTextColor(this@ParkingSignBottomSizeView.activity.resources.getColor(UiR.color.colorPrimary))
                helper.getView<AppCompatTextView>(text_bottom)
                    .setTextColor(this@ParkingSignBottomSizeView.activity.resources.getColor(UiR.color.colorPrimary))
                val view = helper.getView<View>(R.id.rootLayout)
                view.setBackgroundResource(BaseR.drawable.m_laser_create_effect_se_selector_white)
            } else {
                helper.getView<AppCompatImageView>(R.id.imageSelect).visibility = View.GONE
                helper.getView<AppCompatTextView>(text)
                    .setTextColor(this@ParkingSignBottomSizeView.activity.resources.getColor(UiR.color.dn_black_EEEEEE))
                helper.getView<AppCompatTextView>(text_bottom)
                    .setTextColor(this@ParkingSignBottomSizeView.activity.resources.getColor(UiR.color.c_FF999999))
                helper.getView<View>(R.id.rootLayout)
                    .setBackgroundResource(BaseR.drawable.m_laser_create_efftct_select)
            }
        }

        fun getSelectedPosition(): Int = selectedPosition

        fun setSelectedPosition(value: Int) {
            selectedPosition = value
        }
    }
}
