/*
 * Shows a shape picker (four shapes in a four-column grid) and a count stepper. It keeps the
 * chosen shape and count in the shared pen object and asks the extruder to rebuild its base model
 * whenever either changes. A shape click updates selectedPosition and pen.shape, rebuilds the
 * model, refreshes the stepper and reports a 1-based index through itemClick. The +/- buttons
 * rewrite the count text and pen.count, then refresh and rebuild the same way. The view is
 * inflated detached, so addToContainer must be called before it appears.
 */
package com.rentetia.sdpriter

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.coroutineScope
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.jni.ModelExtruder
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.PenContainerBean
import unnamed.PenContainerStepZeroBinding
import unnamed.setSingleClickListener

class PenContainerStepZeroHelper(context: AppCompatActivity, val pen: PenContainerBean, private val mModelExtruder: ModelExtruder?, private val parentView: ViewGroup) {

    /**
     * Inflated with attachToRoot false, so the root is added to parentView only by addToContainer.
     */
    private val binding = PenContainerStepZeroBinding.inflate(context.layoutInflater, parentView, false)

    /**
     * names, icons and selectedIcons are read by the same row position, so they must keep equal
     * length and matching order.
     */
    private val names = arrayListOf(context.getString(R.string.m_pc_tube),
            context.getString(R.string.m_pc_cube),
            context.getString(R.string.m_pc_cuboid),
            context.getString(R.string.m_pc_polygon))

    private val icons = arrayListOf(
            R.mipmap.m_pc_create_4,
            R.mipmap.m_pc_create_3,
            R.mipmap.m_pc_create_2,
            R.mipmap.m_pc_create_1
    )

    private val selectedIcons = arrayListOf(
            R.mipmap.m_pc_create_4_select,
            R.mipmap.m_pc_create_3_select,
            R.mipmap.m_pc_create_2_select,
            R.mipmap.m_pc_create_1_select
    )

    val adapter by lazy {
        createAdapter()
    }

    init {
        binding.mPcShapeLayout.mPcRvShape.layoutManager = GridLayoutManager(context, 4)
        binding.mPcShapeLayout.mPcRvShape.adapter = adapter
        adapter.setNewData(names)
        binding.mPcIvAdd.setSingleClickListener { onAddClick(it) }

        binding.mPcIvCut.setSingleClickListener { onCutClick(it) }

        updateButtons()

        // Build the initial model shortly after the view is set up
        context.lifecycle.coroutineScope.launch {
            // The coroutine runs on the activity's lifecycle scope and is cancelled if the
            // activity is destroyed during the wait.
            delay(100L)

            generateModel()
        }
    }

    /**
     * +1
     */
    private fun onAddClick(it: AppCompatImageView) {
        // The count is read back from the label text, not from pen.count; non-numeric text counts
        // as 0.
        val count = binding.mPcTvCount.text.toString().toIntOrNull() ?: 0
        val countNew = count + 1
        binding.mPcTvCount.text = countNew.toString()
        pen.count = countNew
        updateButtons()

        generateModel()
    }

    /**
     * -1
     */
    private fun onCutClick(it: AppCompatImageView) {
        val count = binding.mPcTvCount.text.toString().toIntOrNull() ?: 0
        val countNew = count - 1
        binding.mPcTvCount.text = countNew.toString()
        pen.count = countNew
        updateButtons()

        generateModel()
    }

    private fun createAdapter(): ShapeAdapter {
        return ShapeAdapter()
    }

    /**
     * Receives the tapped shape's position plus one, so the first shape reports 1.
     */
    var itemClick: ((Int) -> Unit)? = null

    fun updateButtons() {
        // The stepper is shown only for position 3, the fourth entry in names; any other shape
        // hides it.
        if (adapter.selectedPosition == 3) {
            binding.mPcClAddview.visibility = View.VISIBLE
            val count = binding.mPcTvCount.text.toString().toIntOrNull() ?: 0
            // At 10 or more, add is disabled. For 6 to 9, both buttons are enabled. At 5 or below,
            // cut is disabled. For example, tapping add at 9 gives 10 and locks add, and tapping
            // cut at 6 gives 5 and locks cut.
            if (count >= 10) {
                binding.mPcIvAdd.setImageResource(R.mipmap.m_pc_create_add)
                binding.mPcIvAdd.isEnabled = false
                binding.mPcIvCut.setImageResource(R.mipmap.m_pc_create_cut_white)
                binding.mPcIvCut.isEnabled = true
            } else {
                val count = binding.mPcTvCount.text.toString().toIntOrNull() ?: 0
                if (count > 5) {
                    binding.mPcIvAdd.setImageResource(R.mipmap.m_pc_create_add_white)
                    binding.mPcIvAdd.isEnabled = true
                    binding.mPcIvCut.setImageResource(R.mipmap.m_pc_create_cut_white)
                    binding.mPcIvCut.isEnabled = true
                } else {
                    binding.mPcIvAdd.setImageResource(R.mipmap.m_pc_create_add_white)
                    binding.mPcIvAdd.isEnabled = true
                    binding.mPcIvCut.setImageResource(R.mipmap.m_pc_create_cut)
                    binding.mPcIvCut.isEnabled = false
                }
            }
        } else {
            binding.mPcClAddview.visibility = View.GONE
        }
    }

    fun generateModel() {
        // Does nothing when no extruder was supplied.
        mModelExtruder?.generateBaseModel(pen.shape, pen.count)
    }

    fun addToContainer() {
        parentView.addView(binding.root)
    }

    inner class ShapeAdapter :
            BaseQuickAdapter<String, BaseViewHolder>(R.layout.m_pc_item_create_shape) {

        /**
         * Starts at 0, so the first row is drawn selected until a tap changes it.
         */
        var selectedPosition = 0
            private set

        init {
            setOnItemClickListener { _, _, position ->
                onItemClick(position)
            }
        }

        private fun onItemClick(position: Int) {
            selectedPosition = position
            // Rebinds every row so the previously selected row loses its highlight as well.
            notifyDataSetChanged()
            pen.shape = position
            generateModel()
            // Runs after pen.shape is set, so the stepper's visibility follows the new shape.
            updateButtons()
            itemClick?.invoke(position + 1)
        }

        override fun convert(helper: BaseViewHolder, item: String) {
            helper.setText(R.id.m_pc_tv_name, item)
            val isSelected = selectedPosition == helper.adapterPosition

            // The icon list is indexed by adapterPosition, which must be within the four icon
            // entries.
            val icon = if (isSelected) {
                selectedIcons
            } else {
                icons
            }[helper.adapterPosition]
            helper.setImageResource(R.id.m_pc_iv_pic, icon)
            helper.setBackgroundRes(
                    R.id.m_pc_iv_pic,
                    if (isSelected) {
                        R.drawable.m_pc_create_effect_se_selector
                    } else {
                        R.drawable.m_pc_create_efftct_select
                    }
            )
            helper.getView<AppCompatImageView>(R.id.imageSelect).visibility = if (isSelected) {
                View.VISIBLE
            } else {
                View.GONE
            }

        }
    }
}
