/*
 * Gson type token for deserializing ModelCategoryAndFilterListBean.
 */
package unnamed

import com.rentetia.modulemodel.model.bean.ModelCategoryAndFilterListBean
import com.google.gson.reflect.TypeToken

class ModelCategoryFilterTypeToken : TypeToken<ModelCategoryAndFilterListBean>() {
}
