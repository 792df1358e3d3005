/*
 * Shows a bottom sheet where the user edits a child model's X/Y/Z print size, its scale percentage
 * and its consumable choices, then hands the edited bean to a callback. onViewCreated wires up
 * CommendEditHelper, fills the header from the bean and registers a soft-keyboard listener. It
 * then calls setupInputFilters before populateViews, so the restored values already pass through
 * the filters. When the keyboard hides, the field being edited is clamped to its minimum and
 * turned into a scale, which rewrites the other size fields and the helper's scale buttons.
 * focusedEditText is the shared state that marks which field is being edited and must not be
 * overwritten.
 */
package com.rentetia.modulemodel.module.printserver

import android.app.Dialog
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.libutils.KeyboardUtils
import com.rentetia.modulemodel.model.bean.ChildModelInfoBean
import com.rentetia.ui.R.color
import com.rentetia.ui.R.string
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.math.BigDecimal
import java.math.MathContext
import java.math.RoundingMode
import unnamed.BlankInputFilter
import unnamed.DensityUtils
import unnamed.MaxDecimalsInputFilter
import unnamed.ModelEditDialogBinding
import unnamed.ScaleRangeInputFilter
import unnamed.clickWithTrigger

/**
 * 子模型尺寸与耗材编辑弹窗
 *
 * */
class EditFragmentDialog : BottomSheetDialogFragment() {

    /**
     * Lazily read from the "data" argument; this is null if the argument is missing or is not a
     * ChildModelInfoBean. The dialog writes its edits (scale, realX/Y/Z, density, consumable ids)
     * into this object.
     */
    val childModelInfo by lazy { arguments?.getSerializable("data") as? ChildModelInfoBean }

    /**
     * Lower bound for each axis, set by setupInputFilters to one tenth of the original size (x =
     * 120.0 gives 12.0) and enforced only when the keyboard hides.
     */
    var minX: Double = 0.0
    var minY: Double = 0.0
    var minZ: Double = 0.0

    /**
     * The field the user is editing. updateSizeTexts skips it so typed text is not replaced. It is
     * reset to null after the keyboard hides and when the helper reports a progress change.
     */
    var focusedEditText: EditText? = null

    lateinit var mDataBind: ModelEditDialogBinding


    /**
     * Created in onViewCreated because it needs the inflated include binding and the view's
     * lifecycleScope.
     */
    var commendEditHelper: CommendEditHelper? = null

    private var submit: ((list: ArrayList<ChildModelInfoBean>) -> Unit)? = null

    /**
     * Receives the edited bean when Confirm is tapped, right before the dialog dismisses itself.
     */
    private var result: ((bean: ChildModelInfoBean) -> Unit)? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set in onCreate, before onCreateDialog builds the dialog, for
        // AppBottomSheet to take effect.
        setStyle(STYLE_NORMAL, com.rentetia.baselibrary.R.style.AppBottomSheet)
    }

    /**
     * Back press, outside taps and dragging are all disabled, and the sheet opens fully expanded.
     * Only the close icon or Confirm can end it.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = false
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(false)
        val modaDialog = dialog as? BottomSheetDialog
        modaDialog?.behavior?.setDraggable(false)
        modaDialog?.behavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
        return dialog
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mDataBind = ModelEditDialogBinding.inflate(inflater)
        return mDataBind.root
    }

    override fun onDestroyView() {
        // Removes the listener that onViewCreated registered on this same dialog, before the view
        // is torn down.
        KeyboardUtils.unregisterSoftInputChangedListener(dialog)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        commendEditHelper = CommendEditHelper(lifecycleScope, mDataBind.mModelInclude)
        commendEditHelper?.apply {
            densityChangeListener = { }
            // The scale field reports focus through the helper rather than through a local
            // TextWatcher, so that the keyboard-hide branch for the scale field can run.
            scaleHasFocusListener = {
                this@EditFragmentDialog.focusedEditText = mDataBind.mModelInclude.mModelPrintEtScale
            }
            // Focus and focusedEditText are cleared first, so updateSizeTexts then rewrites all
            // three size fields with the new scale.
            progressChangeListener = {
                val parent = mDataBind.root as? ViewGroup
                parent?.focusedChild?.clearFocus()
                this@EditFragmentDialog.focusedEditText = null
                updateSizeTexts(it)
            }
        }
        val bean = childModelInfo
        mDataBind.apply {
            bean?.let {
                // Shows the name immediately followed by the file format, with no separator.
                mModelTvName.text = String.format("%s%s", it.name, it.fileFormat)
                mModelViewBg.isVisible = true
                val colors = intArrayOf(
                    ContextCompat.getColor(requireContext(), color.c_20_black),
                    ContextCompat.getColor(requireContext(), color.c_20_black)
                )
                // 圆角半径
                val with = DensityUtils.dp(8f).toFloat()
                // The radii array holds x/y pairs for the top-left, top-right, bottom-right and
                // bottom-left corners, so only the top-left and bottom-right corners are rounded.
                // Both colours are the same, so the gradient draws as a solid fill.
                val shapeDrawable = GradientDrawable().apply {
                    // 矩形
                    shape = GradientDrawable.RECTANGLE
                    setColors(colors)
                    // 线性渐变
                    gradientType = GradientDrawable.LINEAR_GRADIENT
                    // 渐变方向
                    orientation = GradientDrawable.Orientation.LEFT_RIGHT
                    // 设置为圆角，数组的长度为8个，代表4组圆角半径
                    cornerRadii = floatArrayOf(with, with, 0f, 0f, with, with, 0f, 0f)
                }
                mModelViewBg.background = shapeDrawable
                mModelIvCover.setTag(com.rentetia.imagego.core.R.id.load_image_size, "w_300,h_300")
                ImageLoader.loadImage(
                    it.coverUrl,
                    mModelIvCover,
                    com.rentetia.baselibrary.R.mipmap.m_model_ic_placeholder_215x215
                )
                mModelIvCover.clickWithTrigger {

                }
                // Shows the original size, for example "…：120.0x80.0x40.0mm", using Double's
                // default formatting.
                mModelTvSize.text =
                    getString(string.m_cs_text_ruler) + "：${it.x}x${it.y}x${it.z}mm"
            }
        }
        mDataBind.mModelIvClose.clickWithTrigger {
            dismiss()
        }
        // 软键盘收起时校正输入值，并按输入的尺寸换算比例
        KeyboardUtils.registerSoftInputChangedListener(dialog) {
            // A height of zero or less is treated as the keyboard having closed. Only then is the
            // edited value validated and applied.
            if (it <= 0) {
                // Matches the focused view against each field by equality. If no field is focused,
                // only the focus-clearing code below runs.
                when (focusedEditText) {
                    mDataBind.mModelEtX -> {
                        // Empty or non-numeric text, or a value below minX, is replaced with minX.
                        // No upper bound is checked here.
                        val number = focusedEditText?.text.toString().toDoubleOrNull()
                        if (number != null) {
                            if (number < minX) {
                                focusedEditText?.setText(minX.toString())
                            }
                        } else {
                            focusedEditText?.setText(minX.toString())
                        }
                        // The text is re-read after any clamp. For example, with x = 120 and 60
                        // typed, the scale is 0.5. Y and Z become 0.5 times their originals, and X
                        // keeps its text because it is still focused.
                        val toDouble = focusedEditText?.text.toString().toDoubleOrNull()
                        val scale = computeScale(toDouble, childModelInfo?.x)
                        updateSizeTexts(scale)
                        syncHelperScale(scale)
                    }

                    mDataBind.mModelEtY -> {
                        val number = focusedEditText?.text.toString().toDoubleOrNull()
                        if (number != null) {
                            if (number < minY) {
                                focusedEditText?.setText(minY.toString())
                            }
                        } else {
                            focusedEditText?.setText(minY.toString())
                        }
                        val toDouble = focusedEditText?.text.toString().toDoubleOrNull()
                        val scale = computeScale(toDouble, childModelInfo?.y)
                        updateSizeTexts(scale)
                        syncHelperScale(scale)
                    }

                    mDataBind.mModelEtZ -> {
                        val number = focusedEditText?.text.toString().toDoubleOrNull()
                        if (number != null) {
                            if (number < minZ) {
                                focusedEditText?.setText(minZ.toString())
                            }
                        } else {
                            focusedEditText?.setText(minZ.toString())
                        }
                        val toDouble = focusedEditText?.text.toString().toDoubleOrNull()
                        val scale = computeScale(toDouble, childModelInfo?.z)
                        updateSizeTexts(scale)
                        syncHelperScale(scale)
                    }

                    // The scale field holds an integer percentage with a minimum of 10. A missing
                    // or smaller value becomes "10".
                    mDataBind.mModelInclude.mModelPrintEtScale -> {
                        val number = focusedEditText?.text.toString().toIntOrNull()
                        if (number != null) {
                            if (number < 10) {
                                focusedEditText?.setText("10")
                            }
                        } else {
                            focusedEditText?.setText("10")
                        }
                        val textConvert =
                            focusedEditText?.text?.toString()?.toIntOrNull() ?: 10
                        // The percentage is turned into a factor, so 250 becomes 2.5. Because this
                        // field is the focused one, all three size fields are rewritten. No helper
                        // sync is done in this branch.
                        updateSizeTexts(textConvert / 100.0)
                    }
                }
                // Focus is dropped once the value has been applied, so the next edit starts with
                // no field marked as focused.
                val parent = mDataBind.root as? ViewGroup
                parent?.focusedChild?.clearFocus()
                focusedEditText = null
            }
        }
        // Size text that cannot be parsed is saved as 0.0. density takes the helper's
        // currentScale, and the two consumable ids fall back to 0.
        mDataBind.mModelTvConfirm.clickWithTrigger {
            childModelInfo?.realX =
                mDataBind.mModelEtX.text.toString().trim().toDoubleOrNull() ?: 0.0
            childModelInfo?.realY =
                mDataBind.mModelEtY.text.toString().trim().toDoubleOrNull() ?: 0.0
            childModelInfo?.realZ =
                mDataBind.mModelEtZ.text.toString().trim().toDoubleOrNull() ?: 0.0
            childModelInfo?.density =
                commendEditHelper?.currentScale ?: 0.0
            childModelInfo?.consumablesClassId =
                commendEditHelper?.classValue ?: 0
            childModelInfo?.consumablesColourId =
                commendEditHelper?.colorValue ?: 0
            // If the bean is null, the lambda returns here before dismiss(), so the dialog stays
            // open.
            result?.invoke(childModelInfo ?: return@clickWithTrigger)
            dismiss()
        }
        setupInputFilters()
        populateViews()
    }

    /**
     * 根据输入的数值和原始尺寸计算比例。
     */
    fun computeScale(inputValue: Double?, originalValue: Double?): Double {
        // Both numbers go through their decimal strings so that binary double artifacts don't
        // enter the quotient. The result is rounded to 16 significant digits: 60/120 gives 0.5,
        // and 100/3 gives 33.33333333333333. A null argument yields 1.0. A zero original makes
        // BigDecimal throw ArithmeticException.
        return if (inputValue != null && originalValue != null) {
            BigDecimal(inputValue.toString()).divide(
                BigDecimal(originalValue.toString()),
                MathContext.DECIMAL64
            ).toDouble()
        } else {
            1.0
        }
    }

    /**
     * 保存缩放比例，并据此更新三个维度的数值显示（正在编辑的输入框除外）。
     */
    private fun updateSizeTexts(scale: Double) {
        // The bean's scale is updated even when no field is rewritten. Setting text on fields that
        // don't have focus fires their watchers, but hasFocus() is false there, so focusedEditText
        // does not change.
        childModelInfo?.scale = scale
        if (mDataBind.mModelEtX != focusedEditText) {
            // The original is multiplied by the scale and truncated to two decimals. For example,
            // y = 80 with scale 0.3333 gives 26.664, which becomes 26.66.
            mDataBind.mModelEtX.setText(childModelInfo?.let { info ->
                BigDecimal(info.x.toString())
                    .multiply(BigDecimal(scale.toString()))
                    .setScale(2, RoundingMode.DOWN)
            }.toString())
        }
        if (mDataBind.mModelEtY != focusedEditText) {
            mDataBind.mModelEtY.setText(childModelInfo?.let { info ->
                BigDecimal(info.y.toString())
                    .multiply(BigDecimal(scale.toString()))
                    .setScale(2, RoundingMode.DOWN)
            }.toString())
        }
        if (mDataBind.mModelEtZ != focusedEditText) {
            mDataBind.mModelEtZ.setText(childModelInfo?.let { info ->
                BigDecimal(info.z.toString())
                    .multiply(BigDecimal(scale.toString()))
                    .setScale(2, RoundingMode.DOWN)
            }.toString())
        }
    }

    /**
     * 将比例值同步到 CommendEditHelper。
     */
    fun syncHelperScale(scale: Double) {
        // Keeps the helper's scale buttons in line with a scale derived from a size field.
        commendEditHelper?.updateScaleButtons(scale)
    }

    /**
     * Each axis is limited to between one tenth and ten times its original size, truncated to two
     * decimals. For example, x = 123.45 gives min 12.34 and max 1234.5, shown as the hint
     * "12.34~1234.5". A null bean gives 0.0~0.0.
     */
    fun setupInputFilters() {
        minX =
            (childModelInfo?.x?.toString()
                ?.let {
                    BigDecimal(
                        it
                    )
                }?.divide(BigDecimal.valueOf(10), 2, RoundingMode.DOWN)
                ?.toDouble() ?: 0.0)
        minY =
            (childModelInfo?.y?.toString()
                ?.let {
                    BigDecimal(
                        it
                    )
                }?.divide(BigDecimal.valueOf(10), 2, RoundingMode.DOWN)
                ?.toDouble() ?: 0.0)
        minZ =
            (childModelInfo?.z?.toString()
                ?.let {
                    BigDecimal(
                        it
                    )
                }?.divide(BigDecimal.valueOf(10), 2, RoundingMode.DOWN)
                ?.toDouble() ?: 0.0)
        val maxX =
            (childModelInfo?.x?.toString()?.let { BigDecimal(it) }
                ?.multiply(BigDecimal.valueOf(10))
                ?.setScale(2, RoundingMode.DOWN)
                ?.toDouble() ?: 0.0)
        val maxY =
            (childModelInfo?.y?.toString()?.let { BigDecimal(it) }
                ?.multiply(BigDecimal.valueOf(10))
                ?.setScale(2, RoundingMode.DOWN)
                ?.toDouble() ?: 0.0)
        val maxZ =
            (childModelInfo?.z?.toString()?.let { BigDecimal(it) }
                ?.multiply(BigDecimal.valueOf(10))
                ?.setScale(2, RoundingMode.DOWN)
                ?.toDouble() ?: 0.0)
        mDataBind.mModelEtX.hint = "$minX~$maxX"
        mDataBind.mModelEtY.hint = "$minY~$maxY"
        mDataBind.mModelEtZ.hint = "$minZ~$maxZ"
        with(mDataBind) {
            // The new filters are appended to the filters already on each field, not replacing
            // them. The scale field is capped at 1000 by its filter.
            mModelEtX.filters = mModelEtX.filters + ScaleRangeInputFilter(mModelEtX, maxX) + MaxDecimalsInputFilter()
            mModelEtY.filters = mModelEtY.filters + ScaleRangeInputFilter(mModelEtY, maxY) + MaxDecimalsInputFilter()
            mModelEtZ.filters = mModelEtZ.filters + ScaleRangeInputFilter(mModelEtZ, maxZ) + MaxDecimalsInputFilter()
            mModelInclude.mModelPrintEtScale.filters = mModelInclude.mModelPrintEtScale.filters +
                    ScaleRangeInputFilter(mModelInclude.mModelPrintEtScale, 1000.0) + BlankInputFilter()
            // focusedEditText is set only when the text changes while the field has focus.
            // Focusing a size field without typing therefore leaves it unset, and the
            // keyboard-hide branch then skips that field.
            mModelEtX.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (mDataBind.mModelEtX.hasFocus()) {
                        focusedEditText = mDataBind.mModelEtX
                    }
                }

                override fun afterTextChanged(s: Editable?) {

                }

            })
            mModelEtY.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (mDataBind.mModelEtY.hasFocus()) {
                        focusedEditText = mDataBind.mModelEtY
                    }
                }

                override fun afterTextChanged(s: Editable?) {

                }

            })
            mModelEtZ.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (mDataBind.mModelEtZ.hasFocus()) {
                        focusedEditText = mDataBind.mModelEtZ
                    }
                }

                override fun afterTextChanged(s: Editable?) {

                }

            })
        }

    }

    /**
     * This runs after setupInputFilters, so these setText calls also pass through the range and
     * decimal filters. The helper is given the saved density, consumable ids and scale (defaulting
     * to 1.0) before the real sizes are shown.
     */
    fun populateViews() {
        commendEditHelper?.currentScale = childModelInfo?.density ?: 0.0
        commendEditHelper?.classValue = childModelInfo?.consumablesClassId ?: 0
        commendEditHelper?.colorValue = childModelInfo?.consumablesColourId ?: 0
        // The helper's selection and density description are refreshed only after all three of its
        // values have been assigned above.
        commendEditHelper?.updateScaleSelection()
        commendEditHelper?.updateDensityDescription()
        commendEditHelper?.updateScaleButtons(childModelInfo?.scale ?: 1.0)
        mDataBind.mModelEtX.setText(childModelInfo?.realX.toString())
        mDataBind.mModelEtY.setText(childModelInfo?.realY.toString())
        mDataBind.mModelEtZ.setText(childModelInfo?.realZ.toString())
    }

}
