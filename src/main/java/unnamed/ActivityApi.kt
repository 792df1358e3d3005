package unnamed

import com.rentetia.entity.SimpleResponseBean
import okhttp3.RequestBody

interface ActivityApi {
    /**
     * Reports a page view; the body is sent unchanged.
     */
    @vfe("/api/cxy/v2/allActivity/pageView")
    fun reportPageView(@oy0 body: RequestBody): a5e<SimpleResponseBean<Map<String, Any>>>
}
