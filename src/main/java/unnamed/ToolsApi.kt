package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.rentetia.weights.bean.ToolsBean
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The items (fonts, frames, effects) a widget's tool offers, filtered by widgetType and playType
 * in the body the caller has built.
 */
interface ToolsApi {
    @POST("/api/cxy/v2/widget/toolList")
    fun getToolsList(@Body body: RequestBody): Observable<SimpleResponseBean<ToolsBean>>
}
