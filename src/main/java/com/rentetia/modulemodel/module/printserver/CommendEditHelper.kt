/*
 * Drives a print-settings panel held in PrintScaleIncludeBinding: three mutually exclusive fill
 * toggles that set currentScale to 0.0, 0.3 or 1.0, two linked four-column grids that pick a
 * consumable class and one of its colors, and preset or custom scale buttons. Construction wires
 * every listener, fills both grids from getColorMap and starts an asynchronous fetch of the
 * printer-service links used by the consumable and see-more links. Picking a class reloads the
 * color grid with that class's colors and resets the color choice to the first entry. Callers read
 * or set classValue, colorValue and currentScale, then call updateScaleSelection to push their
 * values back into the views. Scale changes reach callers through the listener properties, and
 * updateScaleButtons shows a scale the caller passes in.
 */
package com.rentetia.modulemodel.module.printserver

import android.annotation.SuppressLint
import android.graphics.Color
import android.net.Uri
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.bold
import androidx.core.text.buildSpannedString
import androidx.core.text.color
import androidx.core.text.inSpans
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.model.bean.PrinterServiceBean
import com.rentetia.modulemodel.R
import kotlinx.coroutines.launch
import unnamed.ConfigManager
import unnamed.getColorMap
import unnamed.PrintScaleIncludeBinding
import unnamed.RouteNavigator
import unnamed.clickWithTrigger

/***************************************
*功能说明：灌装策略相关的辅助类，封装灌装策略选择、Adapter 以及点击事件/状态更新逻辑
***************************************/
class CommendEditHelper (
    private val lifecycleScope: LifecycleCoroutineScope,
    val binding: PrintScaleIncludeBinding
){

    /**
     * Stays null until loadPrinterService's coroutine finishes, or if the fetched config has no
     * printer service; until then, link clicks pass an empty string to Uri.parse.
     */
    private var printerService: PrinterServiceBean? = null

    /**
     * Called with true only, when the custom scale field gains focus; losing focus does not invoke
     * it.
     */
    var scaleHasFocusListener:((Boolean)->Unit)? = null

    /**
     * Lazy, so the instance is created on first use in init, where it is attached to the class
     * grid before any data is set.
     */
    val iconAdapter by lazy { IconAdapter() }

    val colorAdapter by lazy { IconAdapter2() }

    /**
     * Properties declared below this block, such as classValue, colorValue, currentScale and the
     * listeners, are initialized only after it runs, so here they still hold their JVM defaults
     * (0, 0.0, null), which match their declared initial values.
     */
    init {
        loadPrinterService()
        binding.mModelTvFillUnlimited.clickWithTrigger {
            // Clicking the toggle that is already selected does nothing, so the description is not
            // rebuilt and currentScale is not reassigned.
            if (binding.mModelTvFillUnlimited.isSelected) return@clickWithTrigger
            currentScale = 0.0
            binding.mModelTvFillHollow.isSelected = false
            binding.mModelTvFillSolid.isSelected = false
            binding.mModelTvFillUnlimited.isSelected = true
            updateDensityDescription()
        }
        binding.mModelTvFillHollow.clickWithTrigger {
            if (binding.mModelTvFillHollow.isSelected) return@clickWithTrigger
            currentScale = 0.3
            binding.mModelTvFillHollow.isSelected = true
            binding.mModelTvFillSolid.isSelected = false
            binding.mModelTvFillUnlimited.isSelected = false
            updateDensityDescription()
        }
        binding.mModelTvConsumableIntro.clickWithTrigger {
            // Falls back to an empty string when the printer service has not loaded or has no
            // consumable introduction link.
            RouteNavigator.routeUri(binding.root.context,"", Uri.parse(printerService?.printerServiceLink?.consumableIntroduction?:""), -1)
        }
        binding.mModelTvFillSolid.clickWithTrigger {
            if (binding.mModelTvFillSolid.isSelected) return@clickWithTrigger
            currentScale = 1.0
            binding.mModelTvFillHollow.isSelected = false
            binding.mModelTvFillSolid.isSelected = true
            binding.mModelTvFillUnlimited.isSelected = false
            updateDensityDescription()
        }
        binding.mModelRvConsumableClass.layoutManager = GridLayoutManager(binding.root.context, 4)
        binding.mModelRvConsumableClass.adapter = iconAdapter
        // The class grid must be filled before the color grid below reads iconAdapter.data at
        // selectedPosition 0; with an empty color map that read would find no element.
        iconAdapter.setNewData(getColorMap().keys.toList())
        // notifyItemChanged on both the old and the new position makes convert run again for both
        // rows, so only the new row shows as selected; clicking the current row notifies the same
        // position twice.
        iconAdapter.setOnItemClickListener { adapter, view, position ->
            val previousSelectedPosition = iconAdapter.selectedPosition
            iconAdapter.selectedPosition = position
            adapter.notifyItemChanged(previousSelectedPosition)
            adapter.notifyItemChanged(position)
            colorAdapter.selectedPosition = 0
            // For example, picking the class at position 2 loads that class's colors, selects the
            // first one, and sets colorValue to its v, or to 0 when the list is empty or missing.
            colorAdapter.setNewData(getColorMap()[iconAdapter.data[iconAdapter.selectedPosition]])
            classValue = iconAdapter.data.getOrNull(position)?.v ?: 0
            colorValue = getColorMap()[iconAdapter.data[iconAdapter.selectedPosition]]?.firstOrNull()?.v
                ?: 0
        }
        binding.mModelRvConsumableColor.layoutManager = GridLayoutManager(binding.root.context, 4)
        binding.mModelRvConsumableColor.adapter = colorAdapter
        colorAdapter.setNewData(getColorMap()[iconAdapter.data[iconAdapter.selectedPosition]])
        // Changes only colorValue; classValue and the class grid are left as they are.
        colorAdapter.setOnItemClickListener { adapter, view, position ->
            val previousSelectedPosition = colorAdapter.selectedPosition
            colorAdapter.selectedPosition = position
            adapter.notifyItemChanged(previousSelectedPosition)
            adapter.notifyItemChanged(position)
            colorValue = colorAdapter.data.getOrNull(position)?.v
                ?: 0

        }


        // 添加点击事件

        bindScaleClicks()
        updateScaleSelection()
        updateDensityDescription()
    }

    /**
     * Runs in lifecycleScope, so the fetch is cancelled with that lifecycle, and the assignment
     * happens later than the constructor returns; each call overwrites printerService with the
     * newest result, including null.
     */
    fun loadPrinterService() {
        lifecycleScope.launch {
            val logoConfig = ConfigManager.getInstance().fetchConfig27()
            printerService =
                logoConfig?.settings?.printerService
        }
    }

    /**
     * Class grid adapter; selectedPosition is an index into data and is compared with each row's
     * adapter position during binding.
     */
    inner class IconAdapter : BaseQuickAdapter<ConsumableClass, BaseViewHolder>(R.layout.m_model_item_icon) {
        var selectedPosition = 0

        /**
         * conName is used as a string resource id, so the displayed name follows the device
         * locale.
         */
        override fun convert(helper: BaseViewHolder, item: ConsumableClass) {
            val iconNameTextView = helper.getView<AppCompatTextView>(R.id.icon_name)
            iconNameTextView.isSelected = helper.adapterPosition == selectedPosition
            iconNameTextView.text = helper.itemView.context.resources.getString(item.conName)
        }
    }

    /**
     * The v of the selected consumable class; set by class clicks and read by syncAdapterSelection
     * to restore the grid selection.
     */
    var classValue:Int = 0

    /**
     * Color grid adapter with the same selection scheme as IconAdapter, using the same item
     * layout.
     */
    inner class IconAdapter2 : BaseQuickAdapter<ConsumableColor, BaseViewHolder>(R.layout.m_model_item_icon) {
        var selectedPosition = 0
        override fun convert(helper: BaseViewHolder, item: ConsumableColor) {
            val iconNameTextView = helper.getView<AppCompatTextView>(R.id.icon_name)
            iconNameTextView.isSelected = helper.adapterPosition == selectedPosition
            iconNameTextView.text = helper.itemView.context.resources.getString(item.conName)
        }
    }

    /**
     * The v of the selected color; resets to the first color's v whenever a new class is picked in
     * the grid.
     */
    var colorValue: Int = 0

    /**
     * Receives the scale factor of a preset button: 0.5, 1.0 or 2.0.
     */
    var progressChangeListener: ((Double) -> Unit)? = null
    var densityChangeListener: ((Double) -> Unit)? = null

    // 当前选中的灌装策略
    var currentScale = 0.0

    /**
     * 根据外部传入的颜色 id 同步到内部 Adapter 的选中状态
     */
    fun syncAdapterSelection() {


        // 同步 iconAdapter
        val classValueIndex = iconAdapter.data.indexOfFirst { it.v ==  classValue }
        // An unknown classValue falls back to the first class; for example, classValue 7 with no
        // class whose v is 7 selects position 0, while classValue itself is not changed.
        val newIconSelectedIndex = if (classValueIndex != -1) classValueIndex else 0
        val previousIconSelectedPosition = iconAdapter.selectedPosition
        iconAdapter.selectedPosition = newIconSelectedIndex
        iconAdapter.notifyItemChanged(previousIconSelectedPosition)
        iconAdapter.notifyItemChanged(newIconSelectedIndex)

        // 同步 colorAdapter
        colorAdapter.selectedPosition = 0
        // The color list is reloaded for the resolved class before colorValue is searched, so a
        // colorValue that belongs to another class is not found and falls back to position 0.
        colorAdapter.setNewData(getColorMap()[iconAdapter.data[iconAdapter.selectedPosition]])
        val colorValueIndex = colorAdapter.data.indexOfFirst { it.v == colorValue }
        val newColorSelectedIndex = if (colorValueIndex != -1) colorValueIndex else 0
        val previousColorSelectedPosition = colorAdapter.selectedPosition
        colorAdapter.selectedPosition = newColorSelectedIndex
        colorAdapter.notifyItemChanged(previousColorSelectedPosition)
        colorAdapter.notifyItemChanged(newColorSelectedIndex)

    }

    /**
     * 更新灌装策略选择状态
     */
    fun updateScaleSelection() {
        // Matches by exact Double equality, so only the literals 0.0, 0.3 and 1.0 change the
        // toggles; any other value leaves them as they were, while the adapters are still synced
        // below. The description text is not rebuilt here; updateDensityDescription does that.
        when (currentScale) {
            0.0 -> {
                binding.mModelTvFillHollow.isSelected = false
                binding.mModelTvFillUnlimited.isSelected = true
                binding.mModelTvFillSolid.isSelected = false
            }
            0.3 -> {
                binding.mModelTvFillHollow.isSelected = true
                binding.mModelTvFillUnlimited.isSelected = false
                binding.mModelTvFillSolid.isSelected = false
            }
            1.0 -> {
                binding.mModelTvFillHollow.isSelected = false
                binding.mModelTvFillUnlimited.isSelected = false
                binding.mModelTvFillSolid.isSelected = true
            }
        }
        syncAdapterSelection()
    }

    /**
     * 更新灌装策略描述文字
     */
    @SuppressLint("SetTextI18n")
    fun updateDensityDescription() {
        // Needed for the ClickableSpan "see more" links below to receive taps; without it the text
        // would only be styled.
        binding.mModelTvDensityDesc.movementMethod =
        LinkMovementMethod.getInstance()
        // Unlike updateScaleSelection, any value other than 0.0 or 0.3 falls into the solid
        // branch, for example 0.7.
        when (currentScale) {
            0.0 -> {
                binding.mModelTvDensityDesc.text = buildSpannedString {
                    color(binding.root.context.resources.getColor(com.rentetia.ui.R.color.c666666)) {
                        bold { append(binding.root.context.resources.getString(com.rentetia.baselibrary.R.string.text_unlimited) + "：") }
                    }
                    color(binding.root.context.resources.getColor(com.rentetia.ui.R.color.c666666)){
                        append(binding.root.context.resources.getString(R.string.m_model_filling_way))
                    }
                }
            }
            0.3 -> {
                binding.mModelTvDensityDesc.text = buildSpannedString {
                    color(binding.root.context.resources.getColor(com.rentetia.ui.R.color.c666666)) {
                        bold { append(binding.root.context.resources.getString(R.string.m_model_hollow) + "：") }
                    }
                    color(binding.root.context.resources.getColor(com.rentetia.ui.R.color.c666666)) {
                        append(binding.root.context.resources.getString(R.string.m_model_hollow_hint))
                    }
                    // The link text gets a fixed accent color, a click handler and an underline;
                    // the handler reads printerService when tapped, so links built before the
                    // fetch finishes still use the loaded link afterwards.
                    color(Color.parseColor("#FF7200")) {
                        inSpans(object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                RouteNavigator.routeUri(
                                    binding.root.context,
                                    "",
                                    Uri.parse(
                                        printerService?.printerServiceLink?.fillIntroduction ?: ""
                                    ),
                                    -1
                                )

                            }

                        }, UnderlineSpan()
                        ) {
                            append(binding.root.context.resources.getString(R.string.m_model_see_more))
                        }
                    }
                }
            }
            else -> {
                // Same layout as the hollow branch, with the solid strings and the same fill
                // introduction link.
                binding.mModelTvDensityDesc.text = buildSpannedString {
                    color(binding.root.context.resources.getColor(com.rentetia.ui.R.color.c666666)) {
                        bold { append(binding.root.context.resources.getString(R.string.m_model_solid) + "：") }
                    }
                    color(binding.root.context.resources.getColor(com.rentetia.ui.R.color.c666666)) {
                        append(binding.root.context.resources.getString(R.string.m_model_solid_hint))
                    }
                    color(Color.parseColor("#FF7200")) {
                        inSpans(object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                RouteNavigator.routeUri(
                                    binding.root.context,
                                    "",
                                    Uri.parse(
                                        printerService?.printerServiceLink?.fillIntroduction ?: ""
                                    ),
                                    -1
                                )

                            }

                        }, UnderlineSpan()
                        ) {
                            append(binding.root.context.resources.getString(R.string.m_model_see_more))
                        }
                    }
                }
            }
        }
    }

    fun updateScaleButtons(value: Double) {
        // The value is scaled and truncated to an integer percent: 0.5 becomes 50 and picks the
        // half button, while 1.5 becomes 150 and goes to the custom branch.
        val scaleValue = (value * 100).toInt()
        when (scaleValue) {
            50 -> {
                binding.mModelTvChoosePramsHalf.isSelected = true
                binding.mModelTvChoosePramsOriginal.isSelected = false
                binding.mModelTvChoosePramsDouble.isSelected = false
                binding.mModelScaleCustomGroup.isSelected = false
            }
            100 -> {
                binding.mModelTvChoosePramsHalf.isSelected = false
                binding.mModelTvChoosePramsOriginal.isSelected = true
                binding.mModelTvChoosePramsDouble.isSelected = false
                binding.mModelScaleCustomGroup.isSelected = false

            }
            200 -> {
                binding.mModelTvChoosePramsHalf.isSelected = false
                binding.mModelTvChoosePramsOriginal.isSelected = false
                binding.mModelTvChoosePramsDouble.isSelected = true
                binding.mModelScaleCustomGroup.isSelected = false
            }
            else -> {
                // Custom values hide the custom button, show the edit field and percent sign, and
                // write the percent into the field; the preset branches only change selection and
                // leave visibility as it was.
                binding.mModelTvChoosePramsHalf.isSelected = false
                binding.mModelTvChoosePramsOriginal.isSelected = false
                binding.mModelTvChoosePramsDouble.isSelected = false
                binding.mModelScaleCustomGroup.isSelected = true
                binding.mModelTvChoosePramsCustom.visibility = View.GONE
                binding.mModelPrintEtScale.visibility = View.VISIBLE
                binding.mModelTvChoosePramsPercent.visibility = View.VISIBLE
                binding.mModelPrintEtScale.setText(scaleValue.toString())
            }
        }
    }

    fun bindScaleClicks() {
        // Preset buttons update only the selection highlight and report their factor; they do not
        // change the custom field's visibility or text.
        binding.mModelTvChoosePramsHalf.clickWithTrigger {

            binding.mModelTvChoosePramsHalf.isSelected = true
            binding.mModelTvChoosePramsOriginal.isSelected = false
            binding.mModelTvChoosePramsDouble.isSelected = false
            binding.mModelScaleCustomGroup.isSelected = false
            progressChangeListener?.invoke(0.5)
        }
        binding.mModelTvChoosePramsOriginal.clickWithTrigger {


            binding.mModelTvChoosePramsHalf.isSelected = false
            binding.mModelTvChoosePramsOriginal.isSelected = true
            binding.mModelTvChoosePramsDouble.isSelected = false
            binding.mModelScaleCustomGroup.isSelected = false
            progressChangeListener?.invoke(1.0)
        }
        binding.mModelTvChoosePramsDouble.clickWithTrigger {


            binding.mModelTvChoosePramsHalf.isSelected = false
            binding.mModelTvChoosePramsOriginal.isSelected = false
            binding.mModelTvChoosePramsDouble.isSelected = true
            binding.mModelScaleCustomGroup.isSelected = false
            progressChangeListener?.invoke(2.0)
        }
        // it is the clicked custom button, which hides itself to make room for the edit field; no
        // listener is invoked, so callers learn of custom input only through
        // scaleHasFocusListener.
        binding.mModelTvChoosePramsCustom.clickWithTrigger {

            binding.mModelTvChoosePramsHalf.isSelected = false
            binding.mModelTvChoosePramsOriginal.isSelected = false
            binding.mModelTvChoosePramsDouble.isSelected = false
            binding.mModelScaleCustomGroup.isSelected = true
            it.visibility = View.GONE
            binding.mModelPrintEtScale.visibility = View.VISIBLE
            binding.mModelTvChoosePramsPercent.visibility = View.VISIBLE

        }
        // Gaining focus moves the highlight to the custom group even if a preset was selected; the
        // typed value is not read here.
        binding.mModelPrintEtScale.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                binding.mModelTvChoosePramsHalf.isSelected = false
                binding.mModelTvChoosePramsOriginal.isSelected = false
                binding.mModelTvChoosePramsDouble.isSelected = false
                binding.mModelScaleCustomGroup.isSelected = true
                scaleHasFocusListener?.invoke(true)
            }

        }
    }


}
