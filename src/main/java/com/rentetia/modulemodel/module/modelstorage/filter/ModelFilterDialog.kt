/*
 * Builds three radio groups from enum values, one button per constant, with id ordinal + 1.
 * setCriteria checks the buttons that match the bean. Confirm writes the checked constants back
 * into the same bean's ObservableFields in place, calls the listener with that bean and dismisses.
 * If setCriteria was never called, confirm writes nothing and the listener receives null.
 */
package com.rentetia.modulemodel.module.modelstorage.filter

import android.app.Dialog
import android.content.Context
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.databinding.ObservableField
import com.rentetia.baselibrary.model.bean.CategoryInfoBean
import com.rentetia.baselibrary.model.bean.FilterPriceType
import com.rentetia.baselibrary.model.bean.FilterPrintType
import com.rentetia.baselibrary.model.bean.FilterSortType

/**
 * 模型筛选弹窗：排序、价格、打印类型；确定后把选择写回条件并回调
 * @param pageType 打开此弹窗的页面
 */
class ModelFilterDialog(context: Context, val pageType: Int) : Dialog(context) {

    /**
     * The bean the caller passes in is edited in place, not copied.
     */
    private var criteria: CategoryInfoBean? = null
    var fromType: FilterFromType? = null
        private set
    private var onResult: ((CategoryInfoBean?) -> Unit)? = null

    private val sortGroup = RadioGroup(context)
    private val priceGroup = RadioGroup(context)
    private val printGroup = RadioGroup(context)

    init {
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        addOptions(sortGroup, FilterSortType.values())
        addOptions(priceGroup, FilterPriceType.values())
        addOptions(printGroup, FilterPrintType.values())
        root.addView(sortGroup)
        root.addView(priceGroup)
        root.addView(printGroup)
        root.addView(Button(context).apply {
            setText(android.R.string.ok)
            setOnClickListener { confirm() }
        })
        setContentView(root)
    }

    private fun addOptions(group: RadioGroup, values: Array<out Enum<*>>) {
        values.forEach { value ->
            group.addView(RadioButton(context).apply {
                // Offsetting the ordinal by one keeps every id at 1 or above. The third constant
                // (ordinal 2) gets id 3, which select maps back with - 1.
                id = value.ordinal + 1
                // The label is the enum constant's name as written in code.
                text = value.name
            })
        }
    }

    fun setOnFilterResult(listener: ((CategoryInfoBean?) -> Unit)?) {
        onResult = listener
    }

    /** Shows the current values of the criteria; confirming writes the choice back into them. */
    fun setCriteria(bean: CategoryInfoBean, from: FilterFromType) {
        criteria = bean
        fromType = from
        // Each of the three fields must hold a value here; the !! throws on a null.
        sortGroup.check(bean.sortType.get()!!.ordinal + 1)
        priceGroup.check(bean.priceSortType.get()!!.ordinal + 1)
        printGroup.check(bean.printType.get()!!.ordinal + 1)
    }

    private fun confirm() {
        criteria?.let { bean ->
            select(bean.sortType, FilterSortType.values(), sortGroup)
            select(bean.priceSortType, FilterPriceType.values(), priceGroup)
            select(bean.printType, FilterPrintType.values(), printGroup)
        }
        // Called even when no criteria were set, in which case it receives null.
        onResult?.invoke(criteria)
        dismiss()
    }

    /**
     * Maps the checked id back to a constant: id 2 gives index 1, so values[1] is written.
     */
    private fun <T> select(field: ObservableField<T>, values: Array<T>, group: RadioGroup) {
        // Nothing checked keeps the field as it was.
        values.getOrNull(group.checkedRadioButtonId - 1)?.let { field.set(it) }
    }
}
