package unnamed

import com.rentetia.baselibrary.model.bean.CategoryInfoBean
import com.google.gson.reflect.TypeToken

/**
 * describe:TypeToken
 *
 */
class CategoryInfoListTypeToken : TypeToken<ArrayList<CategoryInfoBean>>() {
}
