package unnamed

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.model.bean.CategoryInfoBean
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libthirty.bean.ShareTextBean
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.model.TimeBean
import com.rentetia.modulemodel.model.bean.ModelBatchResultBean
import com.rentetia.modulemodel.model.bean.ModelInfoListBean
import com.rentetia.modulemodel.model.bean.ModelOrderChildBean
import com.rentetia.modulemodel.model.bean.ModelOrderInfoBean
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import unnamed.ResultCallback2 as ResultCallback

class ModelRepository : BaseRepository2() {

    companion object {

        /**
         * Shared by every instance. It starts at "-1" and can be changed only from inside this
         * class.
         */
        var currentFilterId: String = "-1"
            private set

        val cachedIds = ArrayList<String>()

        val categoryList = arrayListOf<CategoryInfoBean>()

        private val cachedNames = ArrayList<String>()

    }
}
