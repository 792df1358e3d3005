package unnamed

import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.modulemodel.model.bean.HomeRecommendBean
import com.google.gson.reflect.TypeToken

/**
 * describe:TypeToken
 *
 */
class HomeRecommendListTypeToken : TypeToken<CommonListBean<HomeRecommendBean>>() {
}
