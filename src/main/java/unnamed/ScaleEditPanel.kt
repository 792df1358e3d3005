/*
 * Shows an editor for the X/Y/Z scale of the selected models in two modes: absolute size in mm
 * (mode 0) or percent (mode 1). attachView puts the inflated panel into the parent, switches the
 * controller to scale mode and hooks selection changes to updateMode. updateMode then calls
 * refreshHints, which reads the allowed ranges and current values from the controller into the
 * hints and fields. Typing fires applyAxisInput for the focused field only; it caps the value at
 * the range maximum and, when ratio lock (selectAll) is on, copies the change to the other axes.
 * confirm checks the minimum, sends the values to the controller and then calls the listener's
 * onClose.
 */
package unnamed

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.PaintDrawable
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import com.rentetia.jni.MSRangeVector
import com.rentetia.jni.MultiSlice
import com.rentetia.modulecloudslice.R
import com.rentetia.renderlibrary.shader.bean.Axis
import com.rentetia.ui.R as UiR

internal class ScaleEditPanel(
    private val context: Context,
    private val parent: FrameLayout,
    private val renderController: ModelRenderController
) {
    interface ScaleListener {
        fun onClose()
    }

    private var scaleListener: ScaleListener? = null
    private lateinit var binding: MenuScaleTypeBinding
    /** 0: size (mm) mode, 1: percent mode */
    private var mode = 0
    private var bottomParams: FrameLayout.LayoutParams? = null
    private var xWatcher: TextWatcher? = null
    private var yWatcher: TextWatcher? = null
    private var zWatcher: TextWatcher? = null
    /**
     * Focus flags gate the watchers so that text written by code into unfocused fields does not
     * start applyAxisInput again.
     */
    private var xFocused = false
    private var yFocused = false
    private var zFocused = false
    /**
     * Model ids saved when the panel is attached or apply-to-all is switched on, and used to
     * restore the selection when it is switched off.
     */
    private var savedSelection: IntArray? = null
    /**
     * Ratio-lock state, shown by lockRatioLayout; when true, an edit on one axis rewrites the
     * other two.
     */
    private var selectAll = true
    /**
     * Percent-mode range, already multiplied by 100 in refreshHints.
     */
    private var currentRange = MSRangeVector()
    /**
     * Size-mode range, used for hints, for capping while typing and for the minimum check in
     * confirm.
     */
    private var baseRange = MSRangeVector()
    /**
     * Starts at -1 so that the first status reported always sets the margin.
     */
    private var lastKeyboardStatus = -1
    /**
     * Size-mode values of the selection on each axis, as written to the fields; used as the
     * divisor that turns a typed value into a ratio.
     */
    private var scaleFactors = floatArrayOf(1f, 1f, 1f)

    init {
        initView()
    }

    private fun initView() {
        binding = MenuScaleTypeBinding.inflate(LayoutInflater.from(context))
        binding.modeSwitchLayout.background = PaintDrawable(ContextCompat.getColor(context, UiR.color.dn_F1F3F8_1C1E22)).apply { setCornerRadius(4f.dp.toFloat()) }

        // Confirming needs at least one selected model; otherwise only a toast is shown.
        binding.confirmBtn.clickWithTrigger {
            if (renderController.getSelectionCount() < 1) {
                ToastUtils.showToast(context.resources.getString(R.string.m_cs_text_toast_5))
                return@clickWithTrigger
            }
            confirm()
        }
        // Checking selects every model after saving the current ids; unchecking restores from the
        // saved ids, with the controller call chosen by whether the saved count matches the
        // current selection count.
        binding.applyToAllLayout.clickWithTrigger {
            binding.applyToAllCheck.isSelected = !binding.applyToAllCheck.isSelected
            if (binding.applyToAllCheck.isSelected) {
                savedSelection = renderController.getModelIds().toIntArray()
                renderController.setAllModelsSelected(true)
            } else {
                savedSelection?.let {
                    if (it.size == renderController.getSelectionCount()) {
                        renderController.selectModels(it, false)
                    } else {
                        renderController.selectModelsExcludly(it, true)
                    }
                }
            }
        }
        binding.xEditText.DecimalUtils2()
        binding.yEditText.DecimalUtils2()
        binding.zEditText.DecimalUtils2()
        // The filter is appended to the existing filters, which keeps any already set.
        binding.xEditText.apply { filters = filters?.plus(DecimalInputFilter()) }
        binding.yEditText.apply { filters = filters?.plus(DecimalInputFilter()) }
        binding.zEditText.apply { filters = filters?.plus(DecimalInputFilter()) }
        // The reset button's selected state marks that something can be reset, so the confirm
        // dialog opens only then.
        binding.resetLayout.clickWithTrigger {
            if (it.isSelected) {
                showClearDialog()
            }
        }
        // Turning the lock off is refused while more than one model is selected; turning it back
        // on is always allowed.
        binding.lockRatioLayout.clickWithTrigger {
            if (selectAll && renderController.getSelectionCount()>1) {
                ToastUtils.showToastRes(R.string.m_cs_text_toast_44)
                return@clickWithTrigger
            }
            selectAll = !selectAll
            it.isSelected = selectAll
            refreshHints()
        }
        // Size mode accepts exactly one selected model, so switching to it with zero or several
        // selected shows a toast and keeps percent mode.
        binding.sizeModeTv.clickWithTrigger {
            if (mode == 0) return@clickWithTrigger
            val cnt = renderController.getSelectionCount()
            if (mode == 1) {
                if (cnt < 1) {
                    ToastUtils.showToast(context.resources.getString(R.string.m_cs_text_toast_5))
                    return@clickWithTrigger
                }
                if (cnt > 1) {
                    ToastUtils.showToast(context.resources.getString(R.string.m_cs_text_toast_15))
                    return@clickWithTrigger
                }
            }
            mode = 0
            updateUnitLabels()
            refreshHints()
            // The apply-to-all row is shown only in percent mode.
            binding.applyToAllLayout.isGone = mode != 1
        }

        binding.percentModeTv.clickWithTrigger {
            if (mode == 1) return@clickWithTrigger
            if (renderController.getSelectionCount() < 1) {
                ToastUtils.showToast(context.resources.getString(R.string.m_cs_text_toast_5))
                return@clickWithTrigger
            }
            mode = 1
            updateUnitLabels()
            refreshHints()
            binding.applyToAllLayout.isGone = mode != 1
            // In percent mode the checkbox starts checked whenever the controller reports loaded
            // models.
            binding.applyToAllCheck.isSelected = renderController.hasLoadedModels()
        }
        updateUnitLabels()
        binding.lockRatioLayout.isSelected = selectAll
        bindListeners()
    }

    /**
     * Moves the highlight between the two mode buttons: it reuses whichever button already has a
     * PaintDrawable background, creating one only on the first call, and then sets the unit labels
     * for the mode.
     */
    private fun updateUnitLabels() {
        binding.apply {
            val color2 = ContextCompat.getColor(context, UiR.color.dn_white_32353E)
            val radius = 4f.dp.toFloat()
            // mutate() keeps colour or radius changes on this drawable from reaching other
            // drawables that share its constant state.
            val activeBg = if (binding.percentModeTv.background is PaintDrawable) {
                binding.percentModeTv.background.mutate() as PaintDrawable
            } else if (binding.sizeModeTv.background is PaintDrawable) {
                binding.sizeModeTv.background.mutate() as PaintDrawable
            } else {
                PaintDrawable(color2).apply { setCornerRadius(radius) }
            }

            val activeView = if (mode == 0) binding.sizeModeTv else binding.percentModeTv
            val inactiveView = if (mode == 0) binding.percentModeTv else binding.sizeModeTv

            activeView.apply {
                background = activeBg
                setTextColor(ContextCompat.getColor(context, UiR.color.c00C651))
                typeface = Typeface.DEFAULT_BOLD
            }

            inactiveView.apply {
                background = null
                setTextColor(ContextCompat.getColor(context, UiR.color.textNormalColor))
                typeface = Typeface.DEFAULT
            }

            if (mode == 0) {
                xUnitTv.text = "X(mm)"
                yUnitTv.text = "Y(mm)"
                zUnitTv.text = "Z(mm)"
            } else {
                xUnitTv.text = "X(%)"
                yUnitTv.text = "Y(%)"
                zUnitTv.text = "Z(%)"
            }

        }
    }

    /**
     * More than one selected model forces percent mode, because size mode needs a single model,
     * and it also turns ratio lock on. When hasSelected is false the ranges are not reloaded,
     * since nothing is selected to read them from.
     */
    fun updateMode(isMulti: Boolean, hasSelected: Boolean = true) {
        binding.resetLayout.isSelected = renderController.hasAnyToReset(2)
        if (isMulti && mode == 0) {
            mode = 1
            updateUnitLabels()
        }
        binding.applyToAllLayout.isGone = mode != 1
        binding.applyToAllCheck.isSelected = renderController.hasLoadedModels()
        if (isMulti) { selectAll = true; binding.lockRatioLayout.isSelected = selectAll }
        if (hasSelected) refreshHints()
    }

    /**
     * Requires the controller to be a ModelDataRenderController2; the cast throws otherwise. Each
     * selection event recomputes the mode from the new selection count.
     */
    fun attachView(isMulti: Boolean) {
        val controller = renderController as ModelDataRenderController2
        controller.apply {
            setModelSelectEvent { _ ->
                binding.resetLayout.isSelected = renderController.hasAnyToReset(2)
                val selectCount = renderController.getSelectionCount()
                updateMode(selectCount > 1, selectCount > 0)
            }
            setLoadCompleteListener4 {
                binding.applyToAllCheck.isSelected = renderController.hasLoadedModels()
            }
        }
        // The panel replaces all of the parent's children; its layout params are kept so
        // onKeyboardStatusChanged can change the bottom margin later.
        parent.removeAllViews()
        val flp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { setMargins(0, 23f.dp, 0, 0) }
        parent.addView(binding.root, flp)
        bottomParams = flp
        controller.setOperateMode(MultiSlice.VIEWER_OPERATE_MODE_SCALE)
        savedSelection = controller.getModelIds().toIntArray()
        updateMode(isMulti)
    }

    /**
     * Fills hints with "min-max" at two decimals and fields with the current values. String.format
     * uses the default locale, so commas are replaced by dots to keep the text parseable by
     * toFloatOrNull. Each cursor is moved to the end of its field, with X done last.
     */
    fun refreshHints() {
        binding.apply {
            if (mode == 0) {
                scaleFactors = renderController.getModelPosition(-1)
                baseRange = renderController.getScaleValue(selectAll)
                xEditText.setHint(String.format("%.2f", baseRange.xAxisMin) + "-" + String.format("%.2f", baseRange.xAxisMax))
                yEditText.setHint(String.format("%.2f", baseRange.yAxisMin) + "-" + String.format("%.2f", baseRange.yAxisMax))
                zEditText.setHint(String.format("%.2f", baseRange.zAxisMin) + "-" + String.format("%.2f", baseRange.zAxisMax))
                xEditText.setText(String.format("%.2f", scaleFactors[0]).replace(',', '.'))
                yEditText.setText(String.format("%.2f", scaleFactors[1]).replace(',', '.'))
                zEditText.setText(String.format("%.2f", scaleFactors[2]).replace(',', '.'))
                yEditText.setSelection(yEditText.text.toString().trim().length)
                zEditText.setSelection(zEditText.text.toString().trim().length)
                xEditText.setSelection(xEditText.text.toString().trim().length)
                // Size mode ends here, so the percent conversion below runs only in mode 1.
                return
            }
            // The controller range is in fractions and is converted to percent in place, with the
            // minimum raised to at least 0.01 first. Example: min 0.005, max 2.5 gives the hint
            // "1.00-250.00".
            currentRange = renderController.getScaleRange(selectAll).apply {
                this.xAxisMin = this.xAxisMin.coerceAtLeast(0.01f) * 100
                this.yAxisMin = this.yAxisMin.coerceAtLeast(0.01f) * 100
                this.zAxisMin = this.zAxisMin.coerceAtLeast(0.01f) * 100
                this.xAxisMax *= 100
                this.yAxisMax *= 100
                this.zAxisMax *= 100
            }
            xEditText.setHint(String.format("%.2f", currentRange.xAxisMin) + "-" + String.format("%.2f", currentRange.xAxisMax))
            yEditText.setHint(String.format("%.2f", currentRange.yAxisMin) + "-" + String.format("%.2f", currentRange.yAxisMax))
            zEditText.setHint(String.format("%.2f", currentRange.zAxisMin) + "-" + String.format("%.2f", currentRange.zAxisMax))
            // Percent fields restart at 100, meaning no change from the current size.
            xEditText.setText("100")
            yEditText.setText("100")
            zEditText.setText("100")
        }
    }

    /**
     * value is a ratio from applyAxisInput. Each axis's base value times the ratio is clamped to
     * baseRange and written to every field except the edited one. Example: base values (20, 40,
     * 10) and X typed as 30 give a ratio of 1.5, so Y becomes 60.00 and Z 15.00, or the range
     * bound if those fall outside it.
     */
    fun setAxisTexts(axis: Axis, value: Float) {
        val newX = scaleFactors[0] * value
        val itemX = run {
            var current = newX
            val max = baseRange.xAxisMax
            if (current > max) current = max
            else {
                val min = baseRange.xAxisMin
                if (current < min) current = min
            }
            "%.2f".format(current)
        }
        val newY = scaleFactors[1] * value
        val itemY = run {
            var current = newY
            val max = baseRange.yAxisMax
            if (current > max) current = max
            else {
                val min = baseRange.yAxisMin
                if (current < min) current = min
            }
            "%.2f".format(current)
        }
        val newZ = scaleFactors[2] * value
        val itemZ = run {
            var current = newZ
            val max = baseRange.zAxisMax
            if (current > max) current = max
            else {
                val min = baseRange.zAxisMin
                if (current < min) current = min
            }
            "%.2f".format(current)
        }
        binding.apply {
            if (axis != Axis.X) { xEditText.setText(itemX.replace(',', '.')); xEditText.setSelection(xEditText.text.toString().trim().length) }
            if (axis != Axis.Y) { yEditText.setText(itemY.replace(',', '.')); yEditText.setSelection(yEditText.text.toString().trim().length) }
            if (axis != Axis.Z) { zEditText.setText(itemZ.replace(',', '.')); zEditText.setSelection(zEditText.text.toString().trim().length) }
        }
    }

    /**
     * Used by locked percent mode to give all axes the same percent. A field is rewritten only
     * when its parsed value (0 if empty or unparseable) differs, so the field being typed in,
     * which already holds the value, keeps its text and cursor.
     */
    fun setAllAxisTexts(value: Float) {
        val text = "%.2f".format(value).replace(',', '.')
        binding.apply {
            if (value != xEditText.text.toString().toFloatOrNull() ?: 0f) { xEditText.setText(text); xEditText.setSelection(xEditText.text.toString().trim().length) }
            if (value != yEditText.text.toString().toFloatOrNull() ?: 0f) { yEditText.setText(text); yEditText.setSelection(yEditText.text.toString().trim().length) }
            if (value != zEditText.text.toString().toFloatOrNull() ?: 0f) { zEditText.setText(text); zEditText.setSelection(zEditText.text.toString().trim().length) }
        }
    }

    fun setScaleListener(scaleListener: ScaleListener) {
        this.scaleListener = scaleListener
    }

    /**
     * Each field gets a watcher, ParamsInputFilter after DecimalInputFilter, and a focus listener
     * that updates its focus flag.
     */
    private fun bindListeners() {
        xWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // Empty text is ignored so that clearing a field does not apply 0. If
                // applyAxisInput caps this focused field, the rewrite runs the watcher again with
                // the capped value, which then passes and is propagated.
                if (xFocused && s.isNotEmpty()) applyAxisInput(Axis.X, s.toString().trim())
            }
        }
        binding.xEditText.apply { addTextChangedListener(xWatcher); filters = filters?.plus(ParamsInputFilter()) }
        binding.xEditText.setOnFocusChangeListener { _, hasFocus -> xFocused = hasFocus }

        yWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (yFocused && s.isNotEmpty()) applyAxisInput(Axis.Y, s.toString().trim())
            }
        }
        binding.yEditText.apply { addTextChangedListener(yWatcher); filters = filters?.plus(ParamsInputFilter()) }
        binding.yEditText.setOnFocusChangeListener { _, hasFocus -> yFocused = hasFocus }

        zWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (zFocused && s.isNotEmpty()) applyAxisInput(Axis.Z, s.toString().trim())
            }
        }
        binding.zEditText.apply { addTextChangedListener(zWatcher); filters = filters?.plus(ParamsInputFilter()) }
        binding.zEditText.setOnFocusChangeListener { _, hasFocus -> zFocused = hasFocus }
    }

    /**
     * Unparseable input counts as 0. Only the maximum is enforced while typing, with a tolerance
     * of 0.01 so rounded values at the bound are left alone. Example with max 250: 250.005 is
     * kept, while 251 is replaced by "250.00" and the method returns without propagating. The
     * minimum is checked only in confirm.
     */
    fun applyAxisInput(axis: Axis, value: String) {
        val input = value.toFloatOrNull() ?: 0f
        if (mode == 1) {
            when (axis) {
                Axis.X -> if (input > currentRange.xAxisMax && input - currentRange.xAxisMax >= 0.01f) {
                    binding.xEditText.apply { setText("%.2f".format(currentRange.xAxisMax).replace(',', '.')); setSelection(text.toString().trim().length) }
                    return
                }
                Axis.Y -> if (input > currentRange.yAxisMax && input - currentRange.yAxisMax >= 0.01f) {
                    binding.yEditText.apply { setText("%.2f".format(currentRange.yAxisMax).replace(',', '.')); setSelection(text.toString().trim().length) }
                    return
                }
                Axis.Z -> if (input > currentRange.zAxisMax && input - currentRange.zAxisMax >= 0.01f) {
                    binding.zEditText.apply { setText("%.2f".format(currentRange.zAxisMax).replace(',', '.')); setSelection(text.toString().trim().length) }
                    return
                }
            }
            // Without ratio lock, an edit stays in its own field.
            if (selectAll) setAllAxisTexts(input)
        } else {
            // In size mode the typed value is divided by that axis's base value to give the ratio
            // for the other axes, e.g. 30 over a base of 20 gives 1.5.
            val ratio = when (axis) {
                Axis.X -> {
                    if (input > baseRange.xAxisMax && input - baseRange.xAxisMax >= 0.01f) {
                        binding.xEditText.apply { setText("%.2f".format(baseRange.xAxisMax).replace(',', '.')); setSelection(text.toString().trim().length) }
                        return
                    }
                    (input * 1f) / scaleFactors[0]
                }
                Axis.Y -> {
                    if (input > baseRange.yAxisMax && input - baseRange.yAxisMax >= 0.01f) {
                        binding.yEditText.apply { setText("%.2f".format(baseRange.yAxisMax).replace(',', '.')); setSelection(text.toString().trim().length) }
                        return
                    }
                    (input * 1f) / scaleFactors[1]
                }
                Axis.Z -> {
                    if (input > baseRange.zAxisMax && input - baseRange.zAxisMax >= 0.01f) {
                        binding.zEditText.apply { setText("%.2f".format(baseRange.zAxisMax).replace(',', '.')); setSelection(text.toString().trim().length) }
                        return
                    }
                    (input * 1f) / scaleFactors[2]
                }
            }
            if (selectAll) setAxisTexts(axis, ratio)
        }
    }

    /**
     * The dialog cannot be dismissed by back or outside touch. Its confirm action resets through
     * the controller with mode 2, the same mode used by hasAnyToReset, then reloads the fields and
     * clears the reset button.
     */
    fun showClearDialog() {
        val message = context.resources.getString(R.string.m_cs_text_toast_19)
        val dialog = MessageDialog2(
            context,
            message,
            rightClickListener = { dialog, _ ->
                dialog.dismiss()
                renderController.resetByMode(2)
                refreshHints()
                binding.resetLayout.isSelected = false
            }
        )
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * Status 0 sets a 180dp bottom margin and any other status sets none. Layout is requested only
     * when the status changes. Before attachView the params are null, so the margin change does
     * nothing.
     */
    fun onKeyboardStatusChanged(status: Int, height: Int) {
        if (lastKeyboardStatus != status) {
            if (status == 0) {
                bottomParams?.bottomMargin = 180f.dp
            } else {
                bottomParams?.bottomMargin = 0
            }
            binding.root.requestLayout()
        }
        lastKeyboardStatus = status
    }

    /**
     * Percent mode validates each axis against currentRange and divides by 100 before applying, so
     * 150 becomes 1.5.
     */
    private fun confirm() {
        if (mode == 1) {
            val paramX = validateInput(currentRange.xAxisMin, currentRange.xAxisMax, binding.xEditText)
            val paramY = validateInput(currentRange.yAxisMin, currentRange.yAxisMax, binding.yEditText)
            val paramZ = validateInput(currentRange.zAxisMin, currentRange.zAxisMax, binding.zEditText)
            // -1 from validateInput marks a value below the minimum and blocks saving.
            if (paramX == -1f || paramY == -1f || paramZ == -1f) { showSaveTip(); return }
            renderController.applyScalePercent(paramX / 100f, paramY / 100f, paramZ / 100f)
            scaleListener?.onClose()
            return
        }
        // Size mode is checked only against the minimum here, since the maximum is capped while
        // typing.
        val paramX = binding.xEditText.text.toString().toFloatOrNull() ?: 0f
        val paramY = binding.yEditText.text.toString().toFloatOrNull() ?: 0f
        val paramZ = binding.zEditText.text.toString().toFloatOrNull() ?: 0f
        // The comparison is in truncated hundredths. Example with min 10.00: 9.999 gives 999 <
        // 1000 and is rejected, while 10.004 gives 1000 and is accepted.
        if ((paramX * 100).toInt() < (baseRange.xAxisMin * 100).toInt() ||
            (paramY * 100).toInt() < (baseRange.yAxisMin * 100).toInt() ||
            (paramZ * 100).toInt() < (baseRange.zAxisMin * 100).toInt()) {
            showSaveTip(); return
        }
        renderController.applyScaleSize(paramX, paramY, paramZ)
        scaleListener?.onClose()
    }

    /**
     * Rejects a value that is at least 0.01 below the minimum, returning -1, and clamps anything
     * above the maximum. Example with range 1-250: 0.995 is returned as is, 0.5 gives -1 and 300
     * gives 250.
     */
    private fun validateInput(minValue: Float, maxValue: Float, target: AppCompatEditText): Float {
        val value = target.text.toString().toFloatOrNull() ?: 0f
        if (minValue - value >= 0.01f) return -1f
        return if (value > maxValue) maxValue else value
    }

    private fun showSaveTip() {
        ToastUtils.showToastRes(R.string.m_cs_params_save_tip)
    }

    /**
     * Limits input to two decimal places. Source that fails isNumber or is empty is dropped. When
     * the text already has a dot, a second dot is rejected, and so is an edit ending more than two
     * characters after the dot; returning the replaced span of dest keeps the old text. Example:
     * dest "1.23" with the dot at index 1 and an insert at 4 gives 4 - 1 = 3 > 2, so the insert is
     * rejected. A dot typed into an empty field is also rejected.
     */
    private class DecimalInputFilter : InputFilter {
        override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence {
            val input = source.toString()
            val dstValue = dest.toString()
            if (TextUtils.isEmpty(input)) return ""
            return if (isNumber(input)) {
                if (dstValue.contains(".")) {
                    if ("." == input) ""
                    else if (dend - dstValue.indexOf(".") > 2) dest.subSequence(dstart, dend)
                    else source
                } else {
                    if ("." == source && TextUtils.isEmpty(dstValue)) "" else source
                }
            } else ""
        }
    }
}
