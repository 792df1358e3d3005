package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.rentetia.modulemodel.model.bean.ProfileInfoBean
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * ************************************************************
 * Description: 用户信息接口
 * ************************************************************
 */
interface UserProfileApi {


    /**
     * 获取用户主页信息
     */
    @POST("/api/cxy/v2/user/profileInfo")
    suspend fun getProfileInfo(@Body body: RequestBody): SimpleResponseBean<ProfileInfoBean>

    /**
     * 编辑用户信息
     */
    @POST("/api/cxy/v2/user/profileEdit")
    suspend fun editProfile(@Body body: RequestBody): SimpleResponseBean<Map<String, Any>>


}
