/*
 * Gson TypeToken capturing the same nullable CommonListBean of PostDetailInfo? as
 * PostDetailPageToken.
 */
package unnamed

import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.m.group.model.PostDetailInfo
import com.google.gson.reflect.TypeToken

class PostDetailPageToken2 : TypeToken<CommonListBean<PostDetailInfo?>?>()
