/*
 * Implements AccountService, registered through DRouter's @Service, by forwarding each account
 * event to its own FlutterEngineManager call.
 */
package unnamed

import com.rentetia.account.model.AdminLoginInfoBeanNew
import com.didi.drouter.annotation.Service

@Service(function = [AccountService::class])
class AccountServiceImpl : AccountService{
    override fun updateExtraInfo(hashMap: HashMap<String, Any>) {
        // The map is copied first, so later changes to the caller's map don't alter what is passed
        // on.
        FlutterEngineManager.sendNativeCallback(HashMap(hashMap))
    }

    override fun clearExtraInfo() {
        FlutterEngineManager.sendHeaders()
    }

    override fun saveLoginInfo(userInfo: AdminLoginInfoBeanNew?, modelModeration: String?) {
        FlutterEngineManager.sendConfig(userInfo, modelModeration)
    }

    override fun logout() {
        FlutterEngineManager.sendBaseUrl()
    }
}
