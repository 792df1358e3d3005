package unnamed

import com.rentetia.entity.SimpleResponseBean
import okhttp3.RequestBody

/**
 * 注销账号接口
 **/
interface RevokeApi {
    /**
     * The body is sent as given, and the response data is an untyped map.
     */
    @ApiPost("/api/cxy/v2/user/revoke")
    fun revokeAccount(@ApiBody requestBody: RequestBody): ApiObservable<SimpleResponseBean<Map<String, Any>>>
}
