/*
 * Bottom panel offering three sizes in a three-column grid. Tapping one stores its position in
 * selectedIndex, redraws the grid and passes the position to renderSizeType. The middle entry,
 * index 1, starts selected. Row styling depends on widgetType: a value equal to the TYPE_IMAGE
 * index gets one set of backgrounds and a fixed text colour, while any other value, including
 * null, gets another set. applyStyle recolours the panel background and divider and is not called
 * by this class.
 */
package com.rentetia.weights.view

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.R.string
import com.rentetia.ui.R.color
import com.rentetia.weights.R
import unnamed.ContainerParentView
import unnamed.SizeBinding
import unnamed.triggerClickDelay

/**
 * 尺寸选择
 */
class CommonContainerSizeView(
    context: AppCompatActivity,
    parentView: ContainerParentView,
    private val widgetType: Int?
) :
    CommonContainerBottomBaseView(context, parentView) {

    /**
     * Inflated without attaching; show2 adds it to contentLayout when needed.
     */
    private val binding = SizeBinding.inflate(context.layoutInflater, parentView.contentLayout, false)

    var renderSizeType: ((Int) -> Unit)? = null

    /**
     * List order defines the positions that renderSizeType receives: 0, 1 and 2.
     */
    private val sizeNames = arrayListOf<String>(
        context.getString(string.m_moon_size_small),
        context.getString(string.m_3dprint_progress_2),
        context.getString(string.m_moon_size_big)
    )

    // 选择的尺寸
    var selectedIndex = 1

    private val adapterLazy: Lazy<SmallAdapter> = lazy {
        SmallAdapter()
    }
    private val smallAdapter: SmallAdapter by adapterLazy

    /**
     * This block must stay below adapterLazy and sizeNames, since Kotlin runs initializers in
     * source order. Tapping sizeContainer hides the panel.
     */
    init {
        binding.sizeList.layoutManager = GridLayoutManager(context, 3)
        binding.sizeList.adapter = smallAdapter
        smallAdapter.setNewData(sizeNames)
        bindHeightLimit(binding.root)
        binding.sizeContainer.triggerClickDelay {
            hide()
        }
    }

    override fun show2() {
        // The view is attached only when it is not already in the window. contentLayout is
        // cleared first so it holds just this panel.
        if (!binding.root.isAttachedToWindow) {
            parentView.contentLayout.removeAllViews()
            parentView.contentLayout.addView(binding.root)
        }
        super.show2()
    }

    /**
     * 创作界面-尺寸item
     */
    private inner class SmallAdapter :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.m_pc_item_size) {

        /**
         * The whole row is clickable. Unlike the effect panel, tapping the already selected size
         * still calls renderSizeType again.
         */
        init {
            setOnItemClickListener { _, _, position ->
                selectedIndex = position
                notifyDataSetChanged()
                renderSizeType?.invoke(position)
            }
        }

        override fun convert(helper: BaseViewHolder, item: String) {
            // The row's adapter position is compared with selectedIndex, so only one row is marked
            // after notifyDataSetChanged.
            val isSelect = selectedIndex == helper.adapterPosition
            helper.getView<AppCompatImageView>(R.id.imageSelect).visibility =
                if (isSelect) View.VISIBLE else View.GONE
            // When widgetType matches TYPE_IMAGE, the text colour is set explicitly. Otherwise the
            // layout's own text colour stays.
            if (widgetType != null && widgetType == CommonContainerBottomBaseView.WidgetType.TYPE_IMAGE.index) {
                helper.getView<AppCompatTextView>(R.id.text)
                    .setTextColor(ContextCompat.getColor(activity, color.dn_black_EEEEEE))
                helper.getView<View>(R.id.rootLayout)
                    .setBackgroundResource(
                        if (isSelect) R.drawable.m_pc_create_size_4_selector
                        else R.drawable.m_pc_shape_4_level_2_change_light
                    )
            } else {
                helper.getView<View>(R.id.rootLayout)
                    .setBackgroundResource(
                        if (isSelect) R.drawable.m_pc_create_effect_4_selector_level_1
                        else R.drawable.m_pc_shape_4_level_2
                    )
            }
            helper.setText(R.id.text, item)
        }
    }

    fun applyStyle() {
        binding.contentLayout.setBackgroundResource(R.drawable.action_shape_12_white)
        binding.lineView.setBackgroundColor(
            ContextCompat.getColor(
                activity,
                com.rentetia.ui.R.color.dn_d8d8d8_666666
            )
        )
    }

}
