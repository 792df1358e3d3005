package unnamed

import androidx.databinding.BaseObservable
import androidx.databinding.ObservableField
import com.rentetia.baselibrary.model.bean.CategoryInfoBean
import com.rentetia.baselibrary.model.bean.FilterPriceType
import com.rentetia.baselibrary.model.bean.FilterPrintType
import com.rentetia.baselibrary.model.bean.FilterPublicType
import com.rentetia.baselibrary.model.bean.FilterSourceType
import com.rentetia.baselibrary.model.bean.FilterSortType
import com.rentetia.baselibrary.model.bean.FilterStatusType

/**
 * State of the model filter dialogs: the category being filtered, whose observable sort, print and
 * price types the dialog rows show and the clicks change.
 */
class FilterViewModel2 : BaseObservable() {

    val categoryField = ObservableField<CategoryInfoBean>()

    /** The status/visibility rows read the same category. */
    val category: ObservableField<CategoryInfoBean>
        get() = categoryField

    fun selectPriceType(type: FilterPriceType) {
        categoryField.get()?.priceSortType?.set(type)
    }

    fun selectPublicType(type: FilterPublicType) {
        categoryField.get()?.publicType?.set(type)
    }

    fun selectSourceType(type: FilterSourceType) {
        categoryField.get()?.sourceType?.set(type)
    }

    fun selectPrintType(type: FilterPrintType) {
        categoryField.get()?.printType?.set(type)
    }

    /** A sort row's id is the sort type's code; an unknown code changes nothing. */
    fun selectSortType(id: Int) {
        val type = FilterSortType.values().firstOrNull { it.v == id } ?: return
        categoryField.get()?.sortType?.set(type)
    }

    /** A status row's id is the status type's code; an unknown code changes nothing. */
    fun selectCategory(id: Int) {
        val type = FilterStatusType.values().firstOrNull { it.v == id } ?: return
        categoryField.get()?.statusType?.set(type)
    }
}
