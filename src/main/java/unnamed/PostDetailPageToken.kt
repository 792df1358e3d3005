/*
 * Gson TypeToken for a nullable CommonListBean holding nullable PostDetailInfo entries.
 */
package unnamed

import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.m.group.model.PostDetailInfo
import com.google.gson.reflect.TypeToken

class PostDetailPageToken : TypeToken<CommonListBean<PostDetailInfo?>?>()
