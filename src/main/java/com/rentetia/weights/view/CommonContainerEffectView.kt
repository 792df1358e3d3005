/*
 * Builds a bottom panel with a two-column grid of two effect entries and a seek bar that snaps to
 * three thickness levels. Tapping a grid entry stores its position in selectedIndex, redraws the
 * grid and passes the position to renderCarveType. Releasing the seek bar snaps it to 0, 50 or 100
 * and passes a level from 0 to 2 to renderThicknessType. EffectAdapter reads selectedIndex from
 * the enclosing panel while binding rows, so selection lives in that one field. show2 puts the
 * inflated layout into the parent's contentLayout before the base class shows it.
 */
package com.rentetia.weights.view

import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.weights.R
import com.rentetia.weights.bean.ImageIntroBean
import com.rentetia.weights.bean.ToolsItemBean
import unnamed.CommonTabEffectBinding
import unnamed.ContainerParentView
import unnamed.triggerClickDelay

/**
 * 效果选择控制界面
 */
class CommonContainerEffectView(
    context: AppCompatActivity,
    parentView: ContainerParentView
) : CommonContainerBottomBaseView(context, parentView) {

    // 效果选择
    private val binding = CommonTabEffectBinding.inflate(context.layoutInflater, parentView.contentLayout, false)

    // 选择的样式
    private var selectedIndex = 0

    /**
     * Forwards to renderThicknessType; nothing happens while no listener is set.
     */
    fun notifyThicknessType(type: Int) {
        renderThicknessType?.invoke(type)
    }

    /**
     * Forwards to renderCarveType; nothing happens while no listener is set.
     */
    fun notifyCarveType(type: Int) {
        renderCarveType?.invoke(type)
    }

    // 加厚
    var renderThicknessType: ((Int) -> Unit)? = null

    // 雕刻
    var renderCarveType: ((Int) -> Unit)? = null

    // 进度
    private var progressLevel = 2

    /**
     * The order here fixes the index sent to renderCarveType: 0 for the first entry, 1 for the
     * second.
     */
    private fun buildIntroBeans(): ArrayList<ImageIntroBean> {
        val beans = arrayListOf<ImageIntroBean>()
        beans.add(ImageIntroBean(activity.getString(R.string.m_pc_raised), resId = R.mipmap.m_pc_tu))
        beans.add(ImageIntroBean(activity.getString(R.string.m_pc_sunk), resId = R.mipmap.m_pc_ao))
        return beans
    }

    /**
     * Created on first read of effectAdapter, which happens in setupRecyclerView during init.
     */
    private val adapterLazy: Lazy<EffectAdapter> = lazy {
        EffectAdapter()
    }
    private val effectAdapter: EffectAdapter by adapterLazy

    private fun setupRecyclerView() {
        binding.tabList.layoutManager = GridLayoutManager(activity, 2)
        binding.tabList.adapter = effectAdapter
        // Only itemLayout reports clicks, because convert registers that child. A tap on the
        // already selected position is ignored, so the listener is not called twice for the same
        // choice.
        effectAdapter.setOnItemChildClickListener { adapter, view, position ->
            adapter.getItem(position) ?: return@setOnItemChildClickListener
            if (view.id == R.id.itemLayout) {
                if (position != selectedIndex) {
                    selectedIndex = position
                    // Every row is redrawn because convert derives all selection markers from
                    // selectedIndex.
                    adapter.notifyDataSetChanged()
                    notifyCarveType(selectedIndex)
                }
            }
        }
        effectAdapter.setNewData(buildIntroBeans())
    }

    /**
     * Kotlin runs property initializers and init blocks in source order, so this block must stay
     * below adapterLazy; placed earlier, setupViews would read effectAdapter before its delegate
     * exists. Tapping tabContainer hides the panel.
     */
    init {
        setupViews()
        bindHeightLimit(binding.root)
        binding.tabContainer.triggerClickDelay {
            hide()
        }
    }

    /**
     * 初始化
     */
    private fun setupViews() {
        setupRecyclerView()
        binding.progressBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Snapping example: releasing at 60 falls in 51..75, so the bar jumps to 50 and
                // progressLevel becomes 2. Anything from 25 to 75 gives level 2, below 25 gives 0
                // and level 1, above 75 gives 100 and level 3. A null seekBar counts as 0.
                binding.progressBar.progress = when (seekBar?.progress ?: 0) {
                    in Int.MIN_VALUE..24 -> {
                        progressLevel = 1
                        0
                    }

                    in 25..50 -> {
                        progressLevel = 2
                        50
                    }

                    in 51..75 -> {
                        progressLevel = 2
                        50
                    }

                    else -> {
                        progressLevel = 3
                        100
                    }
                }
                // Shifts level 1..3 to 0..2, so the example above sends 1.
                notifyThicknessType(progressLevel - 1)
            }
        })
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

    override fun onToolsLoaded(list: List<ToolsItemBean>) {

    }

    /**
     * 创作界面-样式item
     */
    private inner class EffectAdapter :
        BaseQuickAdapter<ImageIntroBean, BaseViewHolder>(R.layout.m_pc_item_image_effect) {


        /**
         * setGone shows a view when its flag is true, so both markers appear only on the row at
         * selectedIndex.
         */
        override fun convert(helper: BaseViewHolder, item: ImageIntroBean) {
            helper.setGone(R.id.selectedView, selectedIndex == helper.adapterPosition)
            helper.setGone(R.id.selectedIv, selectedIndex == helper.adapterPosition)
            helper.getView<AppCompatTextView>(R.id.nameTv)?.run {
                text = item.name
                isSelected = selectedIndex == helper.adapterPosition
            }
            helper.getView<AppCompatImageView>(R.id.iconIv)?.run {
                ImageLoader.display(item.resId, this)
            }
            helper.addOnClickListener(R.id.itemLayout)
        }
    }

}
