/*
 * Gson type token for a CommonListBean of ShareTextBean items.
 */
package unnamed

import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.libthirty.bean.ShareTextBean
import com.google.gson.reflect.TypeToken

class ShareTextListTypeToken : TypeToken<CommonListBean<ShareTextBean>>() {
}
