package unnamed

import com.rentetia.account.model.AdminLoginInfoBeanNew

/**
 * DRouter service through which native code passes login state and events to the Flutter engines.
 */
interface AccountService {
    fun updateExtraInfo(hashMap: HashMap<String, Any>)
    fun clearExtraInfo()
    fun saveLoginInfo(userInfo: AdminLoginInfoBeanNew?, modelModeration: String?)
    fun logout()

    fun postEvent(hashMap: HashMap<String, Any>) = updateExtraInfo(hashMap)
    fun trackEvent(hashMap: HashMap<String, Any>) = updateExtraInfo(hashMap)
    fun notifyTokenChanged() = clearExtraInfo()
    fun clearLoginInfo() = logout()
}
