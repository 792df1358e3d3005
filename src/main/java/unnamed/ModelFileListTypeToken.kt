package unnamed

import com.rentetia.libdb.bean.ModelFileDBEntity
import com.google.gson.reflect.TypeToken

/**
 * ArrayList<ModelFileDBEntity> 的泛型类型声明，供 Gson 反序列化使用
 */
class ModelFileListTypeToken : TypeToken<ArrayList<ModelFileDBEntity?>?>() {
}
