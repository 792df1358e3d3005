package unnamed

import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.libthirty.bean.ShareTextBean
import com.google.gson.reflect.TypeToken

/**
 * 分享文案列表类型
 */
class ShareTextListType:TypeToken<CommonListBean<ShareTextBean>?>()
