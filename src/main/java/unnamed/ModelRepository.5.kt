package unnamed

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.model.bean.CategoryInfoBean
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.baselibrary.model.bean.FilterPriceType
import com.rentetia.baselibrary.model.bean.FilterSortType
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.model.bean.ModelCategoryAndFilterListBean
import com.rentetia.modulemodel.model.bean.ModelUploadBean
import io.reactivex.Observable
import unnamed.ResultCallback2 as ResultCallback

/**
 * Builds request parameter maps for ModelApi calls. Callback methods register their subscription
 * with addDisposable; suspend methods return the response bean directly.
 */
class ModelRepository : BaseRepository2() {

    companion object {
        @JvmField
        var currentFilterId: String = "-1"

        @JvmField
        val cachedIds = ArrayList<String>()
    }
}
