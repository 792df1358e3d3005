package unnamed

import com.google.gson.reflect.TypeToken
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.moduledevices.model.bean.PrintInfoBean

/**
 * CommonListBean<PrintInfoBean> 的泛型类型声明，供 Gson 反序列化打印记录列表使用
 */
class PrintInfoListType : TypeToken<CommonListBean<PrintInfoBean>>()
