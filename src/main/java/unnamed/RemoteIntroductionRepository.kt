/*
 * Sends two profile requests through UserProfileApi and turns any failure into a response object
 * instead of an exception. Each call gets the service from ExtendedRetrofitClient and wraps its
 * parameters with createLoginRequestBody from ApiRequestBuilder. On any Throwable it returns a
 * SimpleResponseBean whose code and msg come from RetrofitThrowable.transferThrowable.
 */
package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.modulemodel.model.bean.ProfileInfoBean
import io.reactivex.disposables.CompositeDisposable

class RemoteIntroductionRepository(disposable: CompositeDisposable = CompositeDisposable()) : ApiRequestBuilder(disposable) {
    /**
     * 修改简介
     */
    public suspend fun updateIntroduction(introduction: String?): SimpleResponseBean<Map<String, Any>> {
        val params = HashMap<String, Any?>()
        // A null introduction is still put under the key, because the map's value type allows
        // null.
        params.put("introduction", introduction)

        return try {
            val apiService: UserProfileApi = ExtendedRetrofitClient.getService(UserProfileApi::class.java)
            apiService.editProfile(createLoginRequestBody(params))
        } catch (e: Throwable) {
            // Callers can tell success from failure only by code and msg; a null message becomes
            // an empty msg.
            val retrofitThrowable = RetrofitThrowable.transferThrowable(e)
            SimpleResponseBean<Map<String, Any>>().also {
                it.code = retrofitThrowable.code.v
                it.msg = retrofitThrowable.message.orEmpty()
            }
        }
    }

    /**
     * 获取个人资料
     */
    public suspend fun fetchProfileInfo(): SimpleResponseBean<ProfileInfoBean> {
        return try {
            val apiService: UserProfileApi = ExtendedRetrofitClient.getService(UserProfileApi::class.java)
            // This request sends no parameters, so null is passed to createLoginRequestBody.
            apiService.getProfileInfo(createLoginRequestBody(null))
        } catch (e: Throwable) {
            val retrofitThrowable = RetrofitThrowable.transferThrowable(e)
            SimpleResponseBean<ProfileInfoBean>().also {
                it.code = retrofitThrowable.code.v
                it.msg = retrofitThrowable.message.orEmpty()
            }
        }
    }
}
