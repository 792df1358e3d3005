/*
 * Gson TypeToken keeping CommonListBean of non-null PostDetailInfo as a runtime generic type.
 */
package unnamed

import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.m.group.model.PostDetailInfo
import com.google.gson.reflect.TypeToken

class PostDetailListToken : TypeToken<CommonListBean<PostDetailInfo>>()
