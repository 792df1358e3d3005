package unnamed

import com.rentetia.entity.SimpleResponseBean
import okhttp3.RequestBody
import io.reactivex.Observable

interface ActivityApi {
    /**
     * Reports a page view; the body is sent unchanged.
     */
    @vfe("/api/cxy/v2/allActivity/pageView")
    fun reportPageView(@oy0 body: RequestBody): Observable<SimpleResponseBean<Map<String, Any>>>
}
