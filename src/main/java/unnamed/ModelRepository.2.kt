package unnamed

import com.rentetia.baselibrary.model.bean.CategoryInfoBean
import com.rentetia.baselibrary.model.bean.ClassInfoBean
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libnet.RetrofitThrowableCode
import com.rentetia.libthirty.bean.ShareTextBean
import com.rentetia.libutils.LogUtils
import com.rentetia.modulemodel.model.bean.ModelCategoryAndFilterListBean
import io.reactivex.Observable
import io.reactivex.ObservableSource

public open class ModelRepository : ApiRequestBuilder() {

    companion object {
        @JvmField
        var selectedId: String = "-1"

        fun currentKey(): String {
            return currentKeyValue()
        }

        fun categoryList(): ArrayList<CategoryInfoBean> {
            return categoryListValue()
        }

        fun stringList(): ArrayList<String> {
            return stringListValue()
        }

    }
}
