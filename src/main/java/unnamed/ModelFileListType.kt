package unnamed

import com.google.gson.reflect.TypeToken
import com.rentetia.moduledevices.model.bean.PrintModelBean

/**
 * List<PrintModelBean> 的泛型类型声明，供 Gson 反序列化 gcodeInfo 的 modelFileList 使用
 */
class ModelFileListType : TypeToken<List<PrintModelBean>>()
