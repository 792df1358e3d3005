package unnamed

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.model.bean.CategoryInfoBean
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.model.bean.GroupModelSimpleBean
import com.google.gson.reflect.TypeToken
import java.util.ArrayList
import java.util.HashMap
import unnamed.ResultCallback2 as ResultCallback

/**
 * 模型业务 Repository：模型列表查询与 action 变更。
 */
class ModelRepository
@JvmOverloads
constructor(
    disposable: DisposableSet = DisposableSet()
) : BaseRepository2(disposable) {

    // These fields live in the companion object, so every ModelRepository instance shares them.
    companion object {
        /** 当前选中的筛选分类 ID，默认 "-1" */
        var currentFilterId: String = "-1"

        val categoryList = ArrayList<CategoryInfoBean>()

        val cachedIds = ArrayList<String>()
    }
}
