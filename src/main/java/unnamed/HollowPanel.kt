/*
 * Hosts a hollowing panel that swaps a parent FrameLayout between a parameter form and a per-model
 * progress list. The form collects a shell thickness and fill mode, pushes them to the render
 * controller and starts the run, after which the controller reports each model through a callback.
 * Each report updates the shared models list that the list adapter reads, and a null report ends
 * the run. The panel then either returns to the form or keeps only the failed models so a retry
 * can reselect them.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.cloudslice.model.bean.SliceModelInfoBean
import com.rentetia.jni.MultiSlice
import com.rentetia.libstlfile.model.DownloadTaskInfoBean
import com.rentetia.model.bean.ChildModelInfo2Bean
import com.rentetia.modulecloudslice.R
import com.rentetia.ui.R as UiR
import java.util.Locale
import kotlin.LazyThreadSafetyMode

class HollowPanel(
    private val context: Context,
    private val parent: FrameLayout,
    private val renderNotify: ModelRenderController
) {
    /**
     * Inflated on first access, which happens in initMsgList or in a progress callback.
     */
    private val msgBinding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        HollowMsgBinding.inflate(LayoutInflater.from(context))
    }
    /**
     * Backs HollowMsgAdapter directly, so every change here must be followed by
     * notifyDataSetChanged.
     */
    private val models = ArrayList<SliceModelInfoBean<ChildModelInfo2Bean, DownloadTaskInfoBean>>()
    /**
     * Makes the adapter and retry click setup in initMsgList run only once.
     */
    private var listReady = false
    private var totalCount = 0
    private var failCount = 0
    /**
     * 1 enables the fill rate field and requires a value for it; 0 disables and clears it.
     */
    private var fillMode = 1
    /**
     * Its result is used as the progress list height; when unset the height is 0.
     */
    private var startHollow: (() -> Int)? = null
    private var quitHollow: ((isRetry: Boolean) -> Unit)? = null
    private var failHollow: (() -> Unit)? = null

    /**
     * The reset button's selected state also decides whether tapping it opens the confirm dialog.
     */
    private val onModelSelectChanged: (Int) -> Unit = {
        viewBinding.resetLayout.isSelected = (renderNotify as SliceRenderController).canHollowReset()
    }
    private val onModelHollowed: (SliceModelInfoBean<ChildModelInfo2Bean, DownloadTaskInfoBean>?) -> Unit = {
        if (it == null) { // null表示抽壳完成
             // Only the failed models are kept, so the retry button reselects just those.
             if (failCount > 0) {
                 msgBinding.progressTv.text = context.getString(R.string.m_cs_text_hollow_fail_count, failCount)
                 msgBinding.retryTv.visibility = View.VISIBLE
                 msgBinding.failTipView.visibility = View.VISIBLE
                 failHollow?.invoke()
                 models.filter {
                     it.s?.hollowState == 201
                 }.let { data ->
                     models.clear()
                     models.addAll(data)
                 }
                 msgBinding.modelListRv.adapter?.notifyDataSetChanged()
             } else {
                 // With no failures the panel returns to the form on its own.
                 quitHollowMode()
             }
        } else {
            // The same model can be reported many times as its progress changes, so it is added
            // only once.
            if (!models.contains(it)) {
                models.add(it)
            }
            // The failure count is the number of listed models in state 201.
            failCount = models.count { model -> model.s?.hollowState == 201 }
            msgBinding.statusTv.setText(R.string.m_cs_text_toast_17)
            msgBinding.modelListRv.adapter?.notifyDataSetChanged()
            // For example, 3 reported models out of 5 selected shows "3/5".
            msgBinding.progressTv.text = "${models.size}/$totalCount"
        }
    }

    init {
        initBinding()
    }

    private fun initBinding() {
        viewBinding = HollowPanelBinding.inflate(LayoutInflater.from(context))
        viewBinding.thicknessEt.run {
            // The new filter is appended to any filters already set on the field rather than
            // replacing them.
            filters = filters?.plus(MaxDecimalsInputFilter())
        }
        viewBinding.fillRateEt.run {
            filters = filters?.plus(BlankInputFilter())
        }
        viewBinding.fillStructGridTv.clickWithTrigger {
            fillMode = 1
            refreshFillState()
        }
        viewBinding.fillStructNoneTv.clickWithTrigger {
            fillMode = 0
            refreshFillState()
        }
        viewBinding.resetLayout.clickWithTrigger {
            if (it.isSelected) {
                confirmReset()
            }
        }
        viewBinding.startTv.clickWithTrigger {
            // The value is only checked for parse failure and being negative here, not against the
            // thickness range shown in the hint.
            val thickness = viewBinding.thicknessEt.text.toString().toFloatOrNull()
            if (thickness == null || thickness < 0) {
                ToastUtils.show(context.resources.getString(R.string.m_cs_text_toast_24))
                return@clickWithTrigger
            }
            val fillRate = viewBinding.fillRateEt.text.toString().toIntOrNull()
            // In fill mode 0 the field is blank on purpose, so it is only validated in mode 1.
            if ((fillRate == null || fillRate < 0) && fillMode == 1) {
                ToastUtils.show(context.resources.getString(R.string.m_cs_text_toast_25))
                return@clickWithTrigger
            }
            // The operate mode and parameters are set before startHollow runs and before the list
            // calls hollow().
            renderNotify.setOperateMode(MultiSlice.VIEWER_OPERATE_MODE_HOLLOW)
            // The percent becomes a fraction: 50 gives 0.5, and a blank field in mode 0 gives -1 /
            // 100 = -0.01.
            renderNotify.setHollowParams(thickness, fillMode, (fillRate ?: -1) / 100f)
            showHollowList(startHollow?.invoke() ?: 0)
        }
    }

    /**
     * Must be called before hollowing starts, since the progress and selection callbacks are
     * registered here; a controller that is not a SliceRenderController throws ClassCastException.
     */
    fun setupViews() {
        (renderNotify as SliceRenderController).run {
            hollowProgressListener = onModelHollowed
            modelSelectEvent = onModelSelectChanged
        }
        viewBinding.run {
            parent.removeAllViews()
            parent.addView(
                root, FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    // The form sits 23 dp below the top of the parent.
                    topMargin = DensityUtils2.dp(23f)
                }
            )
        }
        refreshThickness()
    }

    private fun initMsgList() {
        listReady = true
        msgBinding.run {
            modelListRv.run {
                layoutManager = LinearLayoutManager(context)
                adapter = HollowMsgAdapter(models)
            }
            // Leaves hollow mode with isRetry true, then reselects the render IDs of the remaining
            // models, which after a failed run are only the failed ones.
            retryTv.clickWithTrigger {
                quitHollowMode(true)
                renderNotify.selectModelsExcludly(models.mapNotNull {
                    it.s?.renderId
                }.toIntArray(), true)
            }
        }
    }

    /**
     * height is applied to the list root before it replaces the form in the parent.
     */
    private fun showHollowList(height: Int) {
        if (!listReady) {
            initMsgList()
        }
        msgBinding.run {
            root.layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, height
                )
            parent.removeAllViews()
            parent.addView(root)
            // State from any earlier run is cleared before hollow() is called, so the first
            // callbacks start from an empty list and zero failures.
            models.clear()
            modelListRv.adapter?.notifyDataSetChanged()
            // The selection size at start is the denominator of the progress text.
            totalCount = renderNotify.getSelectionCount()
            failCount = 0
            progressTv.text = "${models.size}/$totalCount"
            retryTv.visibility = View.GONE
            failTipView.visibility = View.GONE
            statusTv.setText(R.string.m_cs_text_toast_46)
        }
        renderNotify.hollow()
    }

    /**
     * Only after confirmation is resetHollow called, and the reset button is then deselected.
     */
    private fun confirmReset() {
        MessageDialog2(
            context, context.getString(R.string.m_cs_text_hollow_reset_dialog), null,
            rightText = context.getString(R.string.m_cs_setting_reset),
            rightClickListener = { dialog, _ ->
                dialog.dismiss()
                renderNotify.resetHollow()
                viewBinding.resetLayout.isSelected = false
            }
        ).show()
    }

    /**
     * The quit callback runs before the form is restored and the controller returns to idle mode.
     */
    fun quitHollowMode(isRetry: Boolean = false) {
        quitHollow?.invoke(isRetry)
        parent.removeAllViews()
        parent.addView(viewBinding.root)
        renderNotify.setOperateMode(MultiSlice.VIEWER_OPERATE_MODE_IDLE)
        viewBinding.resetLayout.isSelected = renderNotify.canHollowReset()
    }

    fun setQuitHollow(block: (isRetry: Boolean) -> Unit) {
        quitHollow = block
    }

    fun setFailHollow(block: () -> Unit) {
        failHollow = block
    }

    fun setStartHollow(block: () -> Int) {
        startHollow = block
    }

    /**
     * For a range of 1.0 to 3.0 the hint becomes "1.00-3.00" and the field is prefilled with the
     * midpoint "2.00"; Locale.CHINA keeps a dot as the decimal separator.
     */
    private fun refreshThickness() {
        val range = renderNotify.getHollowThicknessRange()
        viewBinding.thicknessEt.run {
            hint = "${String.format(Locale.CHINA, "%.2f", range[0])}-${
                String.format(
                    Locale.CHINA, "%.2f", range[1]
                )
            }"
            setText(String.format(Locale.CHINA, "%.2f", (range[0] + range[1]) / 2))
        }
        refreshFillState()
        viewBinding.resetLayout.isSelected = renderNotify.canHollowReset()
    }

    /**
     * Restyles both fill mode chips, the fill rate label and the field from fillMode; mode 1
     * restores "50" only when the field is blank, so a typed value survives.
     */
    private fun refreshFillState() {
        val selectedColor = ContextCompat.getColor(context, UiR.color.textNormalColor)
        val normalColor = ContextCompat.getColor(context, UiR.color.textNormalColor)
        if (fillMode == 1) {
            viewBinding.fillStructGridTv.applyChipStyle(true)
            viewBinding.fillStructGridTv.setTextColor(selectedColor)
            viewBinding.fillRateLabelTv.setTextColor(ContextCompat.getColor(context, UiR.color.textNormalColor))
            viewBinding.fillRateUnitTv.setTextColor(ContextCompat.getColor(context, UiR.color.textNormalColor))
            viewBinding.fillRateEt.run {
                if (text.isNullOrBlank()) {
                    setText("50")
                }
                hint = "0-100"
            }
        } else {
            viewBinding.fillStructGridTv.applyChipStyle(false)
            viewBinding.fillStructGridTv.setTextColor(normalColor)
        }
        if (fillMode == 0) {
            viewBinding.fillStructNoneTv.applyChipStyle(true)
            viewBinding.fillStructNoneTv.setTextColor(selectedColor)
            viewBinding.fillRateLabelTv.setTextColor(ContextCompat.getColor(context, UiR.color.c_FF999999))
            viewBinding.fillRateUnitTv.setTextColor(ContextCompat.getColor(context, UiR.color.c_FF999999))
            // Clearing the field here means switching back to mode 1 refills it with "50".
            viewBinding.fillRateEt.run {
                setText("")
                hint = "-"
            }
        } else {
            viewBinding.fillStructNoneTv.applyChipStyle(false)
            viewBinding.fillStructNoneTv.setTextColor(normalColor)
        }
        viewBinding.fillRateEt.isEnabled = fillMode == 1
    }

    /**
     * Draws a rounded chip with a 0.5 dp stroke whose colors depend on selected.
     */
    private fun View.applyChipStyle(selected: Boolean) {
        val panelContext = this@HollowPanel.context
        val selectedBgColor = ContextCompat.getColor(panelContext, UiR.color.dn_E5F9ED_1C1E22)
        val normalBgColor = ContextCompat.getColor(panelContext, UiR.color.dn_white_1C1E22)
        val radius = DensityUtils2.dp(4f).toFloat()
        // mutate() lets the existing GradientDrawable be recolored without changing other views
        // that share its state; otherwise a new 4 dp rounded rectangle is built.
        val drawable = ((background as? GradientDrawable)?.mutate() as GradientDrawable?) ?: GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = radius
        }
        if (selected) {
            drawable.setStroke(DensityUtils2.dp(0.5f), ContextCompat.getColor(panelContext, UiR.color.c00C651))
            drawable.setColor(selectedBgColor)
        } else {
            drawable.setStroke(DensityUtils2.dp(0.5f), ContextCompat.getColor(panelContext, UiR.color.dn_F1F3F8_1C1E22))
            drawable.setColor(normalBgColor)
        }
        background = drawable
    }

    /**
     * Assigned in initBinding, which the init block runs, so it is set before any public method
     * can be called.
     */
    private lateinit var viewBinding: HollowPanelBinding

    /**
     * Receives the panel's models list itself, so changes made by the panel appear after
     * notifyDataSetChanged.
     */
    inner class HollowMsgAdapter(data: List<SliceModelInfoBean<ChildModelInfo2Bean, DownloadTaskInfoBean>>) :
        BaseQuickAdapter<SliceModelInfoBean<ChildModelInfo2Bean, DownloadTaskInfoBean>, BaseViewHolder>(
            R.layout.m_cs_layout_hollow_msg_item, data
        ) {
        override fun convert(
            helper: BaseViewHolder,
            item: SliceModelInfoBean<ChildModelInfo2Bean, DownloadTaskInfoBean>?
        ) {
            if (item == null) return
            val panelContext = this@HollowPanel.context
            helper.setText(R.id.modelNameTv, item.m?.fileName)
            // Whether the bottom line is shown depends only on whether the row is first in the
            // list.
            helper.setGone(R.id.bottomLineView, helper.adapterPosition != 0)
            when (item.s?.hollowState) {
                201 -> {
                    helper.setText(R.id.hollowStateTv, panelContext.resources.getString(R.string.m_cs_text_toast_26))
                    helper.setTextColor(R.id.hollowStateTv, ContextCompat.getColor(panelContext, UiR.color.c_FF3764))
                }

                202 -> {
                    helper.setText(R.id.hollowStateTv, panelContext.resources.getString(R.string.m_cs_text_toast_27))
                    helper.setTextColor(R.id.hollowStateTv, ContextCompat.getColor(panelContext, UiR.color.c_FF9CACDB))
                }

                else -> {
                    // Any other state is shown as a percentage, and a missing state shows "0%".
                    helper.setText(R.id.hollowStateTv, "${item.s?.hollowState ?: 0}%")
                    helper.setTextColor(R.id.hollowStateTv, ContextCompat.getColor(panelContext, UiR.color.c_FF9CACDB))
                }
            }
        }
    }
}
