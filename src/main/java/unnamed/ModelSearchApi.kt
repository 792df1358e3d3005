/*
 * Declares the POST call for model smart search: the caller supplies the raw request body and gets
 * a response bean wrapping a list of group models with user info.
 */
package unnamed

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.model.bean.GroupModelSimpleBean
import okhttp3.RequestBody

interface ModelSearchApi {
    @PostEndpoint("/api/cxy/smart_search/v1/model")
    fun searchModel(@RequestBodyParam requestBody: RequestBody): ApiCall<SimpleResponseBean<CommonListBean<GroupModelSimpleBean<SimpleUserInfo >>>>
}
