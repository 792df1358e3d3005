/*
 * Gson TypeToken for a nullable CommonListBean holding nullable ShareTextBean entries at runtime.
 */
package unnamed

import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.libthirty.bean.ShareTextBean
import com.google.gson.reflect.TypeToken

class ShareTextListToken : TypeToken<CommonListBean<ShareTextBean?>?>()
