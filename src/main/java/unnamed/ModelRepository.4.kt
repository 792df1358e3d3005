package unnamed

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.model.bean.CategoryInfoBean
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.model.bean.HomeRecommendBean
import com.rentetia.modulemodel.model.bean.ModelUploadBean
import com.rentetia.modulemodel.model.bean.ModelUploadItemBean
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ModelRepository : ApiRequestBuilder() {
    /**
     * These values live in the companion, so every ModelRepository instance reads and writes the
     * same filter id and lists.
     */
    companion object {
        var currentFilterId = "-1"
        val categoryList = ArrayList<CategoryInfoBean>()
        val cachedIds = arrayListOf<String>()
    }
}
