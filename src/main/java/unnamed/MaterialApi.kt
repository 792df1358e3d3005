package unnamed

import com.rentetia.baselibrary.model.bean.ClassifyBean
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.baselibrary.model.bean.MoonTextureBean
import com.rentetia.baselibrary.model.bean.SmallToolsBean
import com.rentetia.entity.SimpleResponseBean
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Widget materials, the small-tools list, the tool classify list and a tool's use count; each
 * takes a body the caller has already built.
 */
interface MaterialApi {
    @POST("/api/cxy/v2/widget/materialList")
    fun getMaterialList(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<MoonTextureBean>>>

    @POST("/api/cxy/v2/widget/widgetList")
    fun getSmallToolsList(@Body body: RequestBody): Observable<SimpleResponseBean<CommonListBean<SmallToolsBean>>>

    /** The result holds the new count under "count". */
    @POST("/api/cxy/v2/widget/updateCount")
    fun updateCount(@Body body: RequestBody): Observable<SimpleResponseBean<Map<String, Any?>>>

    @POST("/api/cxy/v2/widget/classifyList")
    fun getClassifyList(@Body body: RequestBody): Observable<SimpleResponseBean<ClassifyBean>>
}
