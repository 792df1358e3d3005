/*
 * Edits several ChildModelInfoBean entries at once. It reads the list from the "data" intent extra
 * and seeds the shared CommendEditHelper with the values all entries agree on. Fields that differ
 * fall back to neutral values: scale 1.0, density 0, ids 0, count 1. Helper listeners, the
 * keyboard-hidden callback, the add and reduce icons and the reset action all update the shared
 * scale and count state. On save, every entry is overwritten with that state and the same list is
 * returned as the result.
 */
package com.rentetia.modulemodel.module.printserver

import android.app.Activity
import android.content.Intent
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import com.rentetia.baselibrary.base.BaseConfigActivity
import com.rentetia.libutils.KeyboardUtils
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.model.bean.ChildModelInfoBean
import com.didi.drouter.annotation.Router
import java.math.RoundingMode
import unnamed.BlankInputFilter
import unnamed.EditPrintServerMainBinding
import unnamed.ScaleRangeInputFilter
import unnamed.onTriggerClick

/**
 * 实现批量修改
 * */
@Router(path = "/model/editPrintServerMain")
internal class EditPrintServerMainActivity : BaseConfigActivity() {
    /**
     * Assigned in setupContentView. Any access before that throws, so initView must run
     * afterwards.
     */
    private lateinit var mDataBind: EditPrintServerMainBinding
    /**
     * Created in initView. Until then every ?. call on it is skipped, and any value read from it
     * is null.
     */
    private var commendEditHelper: CommendEditHelper? = null//抽离通用编辑逻辑

    //当前输入框在输入判断
    private var currentEditText: EditText? = null

    //当前模型列表
    private val childModelsLazy by lazy { readChildModelsFromIntent() }

    //当前scale值
    private var scale: Double = 1.0

    /**
     * The enable rules in updateAddReduceState keep taps between 1 and 99. A value restored from
     * the entries is not clamped.
     */
    private var sum = 1

    /**
     * Yields null if the extra is missing or is not an ArrayList. The lazy delegate means the
     * intent is read only once.
     */
    private fun readChildModelsFromIntent(): ArrayList<ChildModelInfoBean>? {
        return intent.getSerializableExtra("data") as? ArrayList<ChildModelInfoBean>
    }

    /**
     * 配置顶部导航栏和重置操作
     */
    private fun initToolbar() {
        initTitleBar()

        val binder = getTitleBar()
        binder?.leftBackIcon?.setImageResource(com.rentetia.ui.R.mipmap.ic_back_btn)
        binder?.leftBackIcon?.onTriggerClick {
            onBackIconClick(it)
        }
        val resetText = getString(com.rentetia.baselibrary.R.string.m_cs_scale_reset)
        binder?.setRightText(resetText) {
            onResetClick(it)
        }
        val title = getString(R.string.m_model_batch_setting)
        binder?.setTitle(title)
        binder?.setLineVisible(true)
        binder?.rightBtnText?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
    }

    private fun onBackIconClick(view: AppCompatImageView) {
        onBackPressed()
    }

    private fun onResetClick(view: View) {
        resetScale()
    }

    /**
     * The slider value itself is ignored; only the enable state of the title bar's right text is
     * recomputed.
     */
    private fun onSliderMoved(value: Double) {
        setConfirmEnabled(!this.isResetState())
    }

    private fun onCheckedChanged(checked: Boolean) {
        setFocusedEditText(mDataBind.editLayout.mModelPrintEtScale)
    }

    /**
     * Stores the new scale without recomputing the enable state.
     */
    private fun onScaleValueChanged(value: Double) {
        scale = value
    }

    private fun onSaveClick(view: AppCompatTextView) {
        saveResult()
    }

    /**
     * 收起输入框
     */
    private fun onKeyboardHidden(height: Int) {
        // A height of zero or less is treated as the keyboard closing.
        if (height <= 0) {
            if (currentEditText == mDataBind.editLayout.mModelPrintEtScale) {
                // Empty or non-numeric text counts as 0, so any value below 10 is rewritten to
                // "10".
                if ((currentEditText?.text?.toString()?.toIntOrNull() ?: 0) < 10) {
                    currentEditText?.setText("10")
                }
                val inputText =
                    currentEditText?.text?.toString()?.toIntOrNull() ?: 10
                // The field holds a percentage. For example, "150" gives a scale of 1.5, and "5"
                // is first raised to "10", giving 0.1.
                scale = (inputText / 100.0)
                setConfirmEnabled(!isResetState())
            }

            // 键盘隐藏，清除EditText焦点
            (mDataBind.root as? ViewGroup)?.focusedChild?.clearFocus()
            setFocusedEditText(null)
        }
    }

    private fun onAddClick(
        addIcon: AppCompatImageView,
        reduceIcon: AppCompatImageView,
        clicked: AppCompatImageView,
    ) {
        // Pre-increment passes the new count to the enable check. The upper bound holds only
        // because the add icon gets disabled.
        updateAddReduceState(addIcon, reduceIcon, ++sum)
        mDataBind.mModelTvSum.setText(sum.toString())
    }

    private fun onReduceClick(
        addIcon: AppCompatImageView,
        reduceIcon: AppCompatImageView,
        clicked: AppCompatImageView,
    ) {
        updateAddReduceState(addIcon, reduceIcon, --sum)
        mDataBind.mModelTvSum.setText(sum.toString())
    }

    /**
     * 记录当前获取焦点的输入框
     */
    private fun setFocusedEditText(editText: EditText?) {
        // Only gaining focus triggers a recheck; clearing focus with null just forgets the field.
        if (editText != null) {
            setConfirmEnabled(!isResetState())
        }
        currentEditText = editText
    }

    /**
     * && binds tighter than ||, so this is true when there are no entries, or when scale is 1.0
     * and density is 0.0. With no helper, null never equals 0.0, so the second part is false.
     */
    fun isResetState(): Boolean {
        val models = getChildModels()
        return models == null
                || scale == 1.0
                && commendEditHelper?.currentScale == 0.0
    }

    fun getChildModels(): ArrayList<ChildModelInfoBean>? {
        return childModelsLazy
    }

    /**
     * Puts the helper back to its "no data" values before disabling the title bar's right text.
     */
    fun resetScale() {
        scale = 1.0
        commendEditHelper?.updateScaleButtons(scale)
        //convention:数值为 0 表示无数据
        commendEditHelper?.currentScale = 0.0
        commendEditHelper?.colorValue = 0
        commendEditHelper?.classValue = 0
        commendEditHelper?.updateScaleSelection()

        setConfirmEnabled(false)
    }

    /**
     * The first entry supplies candidate values. Each field is then kept only if every entry
     * shares it.
     */
    fun restoreFromChildModels() {
        val models = this.getChildModels()
        if (models == null || models.isEmpty()) return
        scale = models[0].scale
        var scaleValue: Double = models[0].density
        var classValue: Int? = models[0].consumablesClassId
        var colorValue: Int? = models[0].consumablesColourId
        sum = models[0].sum
        // For example, scales 1.2 and 1.5 differ, so the shared scale becomes 1.0.
        if (models.find { it.scale != scale } != null) {
            scale = 1.0
        }
        if (models.find { it.density != scaleValue } != null) {
            scaleValue = 0.0
        }
        if (models.find { it.consumablesClassId != classValue } != null) {
            classValue = 0
        }
        if (models.find { it.consumablesColourId != colorValue } != null) {
            colorValue = 0
        }
        if (models.find { it.sum != sum } != null) {
            sum = 1
        }
        commendEditHelper?.currentScale = scaleValue
        commendEditHelper?.classValue = classValue ?: 0
        commendEditHelper?.colorValue = colorValue ?: 0
        commendEditHelper?.updateScaleButtons(scale)
        commendEditHelper?.updateDensityDescription()
        commendEditHelper?.updateScaleSelection()

        val addIcon = mDataBind.mModelIvAdd
        val reduceIcon = mDataBind.mModelIvReduce
        mDataBind.mModelTvSum.setText(sum.toString())
        updateAddReduceState(addIcon, reduceIcon, sum)

        // These listeners are attached after the early return, so with no entries the icons get no
        // click handling.
        addIcon.onTriggerClick {
            onAddClick(addIcon, reduceIcon, it)
        }
        reduceIcon.onTriggerClick {
            onReduceClick(addIcon, reduceIcon, it)
        }
    }

    fun installScaleFilter() {
        val scaleEditText = mDataBind.editLayout.mModelPrintEtScale
        val originFilters = scaleEditText.filters
        // The new filters are appended, so the filters already on the field keep running first.
        scaleEditText.filters = originFilters +
                ScaleRangeInputFilter(scaleEditText, 1000.0) + BlankInputFilter()
    }


    /**
     * 保存当前模型列表的缩放、密度、耗材信息，并返回结果。
     */
    fun saveResult() {
        val models = this.getChildModels()
        models?.forEach { model ->
            model.scale = scale
            // Converting through strings keeps the decimal form of each double. The result is
            // truncated, not rounded. For example, x 3.333 at scale 1.5 gives 4.9995, which
            // becomes 4.99.
            model.realX = model.x.toString().toBigDecimal()
                .multiply(scale.toString().toBigDecimal())
                .setScale(2, RoundingMode.DOWN)
                .toDouble()
            model.realY = model.y.toString().toBigDecimal()
                .multiply(scale.toString().toBigDecimal())
                .setScale(2, RoundingMode.DOWN)
                .toDouble()
            model.realZ = model.z.toString().toBigDecimal()
                .multiply(scale.toString().toBigDecimal())
                .setScale(2, RoundingMode.DOWN)
                .toDouble()
            //convention:数值为 0 表示无数据
            model.density = commendEditHelper?.currentScale ?: 0.0
            model.consumablesClassId = commendEditHelper?.classValue
            model.consumablesColourId = commendEditHelper?.colorValue

            model.sum = sum
        }
        val resultIntent = Intent()
        // This is the same list that was read and mutated in place above.
        resultIntent.putExtra("data", getChildModels())
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    override fun setupContentView() {
        mDataBind = EditPrintServerMainBinding.inflate(layoutInflater)
        setContentView(mDataBind.root)
    }

    override fun getLayoutId(): Int {
        // The layout comes from the binding inflated in setupContentView, so no resource id is
        // given.
        return 0
    }

    override fun initView() {
        this.initToolbar()
        // The helper must exist before restoreFromChildModels runs, or the seeding calls would all
        // be skipped.
        commendEditHelper = CommendEditHelper(lifecycleScope, mDataBind.editLayout)

        commendEditHelper?.densityChangeListener = { this.onSliderMoved(it) }
        commendEditHelper?.scaleHasFocusListener = { this.onCheckedChanged(it) }
        commendEditHelper?.progressChangeListener = { this.onScaleValueChanged(it) }

        restoreFromChildModels()

        installScaleFilter()

        mDataBind.mSubmit.onTriggerClick {
            this.onSaveClick(it)
        }

        KeyboardUtils.registerSoftInputChangedListener(this) {
            this.onKeyboardHidden(it)
        }
        // Sets the starting state from the restored values.
        this.setConfirmEnabled(!this.isResetState())
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Unregistering happens only on this back path. Finishing through saveResult does not
        // reach it.
        KeyboardUtils.unregisterSoftInputChangedListener(this)
    }

    fun setConfirmEnabled(isEnable: Boolean) {
        val titleBar = getTitleBar()
        if (titleBar != null) {
            titleBar.rightBtnText.isEnabled = isEnable
            if (isEnable) {
                titleBar.rightBtnText.setTextColor(resources.getColor(com.rentetia.ui.R.color.colorPrimary))
            } else {
                titleBar.rightBtnText.setTextColor(resources.getColor(com.rentetia.ui.R.color.c_FFA9B5C6))
            }
        }
    }

    fun updateAddReduceState(
        add: View,
        reduce: View,
        sum: Int,
    ) {
        // A count of 99 or more disables add, 2 to 98 enables both icons, and 1 or less disables
        // reduce.
        when {
            sum > 98 -> {
                add.isEnabled = false
                reduce.isEnabled = true
            }

            sum > 1 -> {
                add.isEnabled = true
                reduce.isEnabled = true
            }

            else -> {
                add.isEnabled = true
                reduce.isEnabled = false
            }
        }
    }
}
