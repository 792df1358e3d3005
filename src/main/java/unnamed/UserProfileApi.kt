package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.rentetia.modulemodel.model.bean.ProfileInfoBean
import okhttp3.RequestBody

/**
 * ************************************************************
 * Description: 用户信息接口
 * ************************************************************
 */
interface UserProfileApi {


    /**
     * 获取用户主页信息
     */
    @ApiPost("/api/cxy/v2/user/profileInfo")
    suspend fun getProfileInfo(@ApiBody body: RequestBody): SimpleResponseBean<ProfileInfoBean>

    /**
     * 编辑用户信息
     */
    @ApiPost("/api/cxy/v2/user/profileEdit")
    suspend fun editProfile(@ApiBody body: RequestBody): SimpleResponseBean<Map<String, Any>>


}
