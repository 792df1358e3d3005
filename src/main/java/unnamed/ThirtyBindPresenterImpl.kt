/*
 * The view drives this presenter. bindThirdAccount takes the platform answer and posts it to the
 * account repository. refresh reloads the admin info into LoginConstant. Both report back through
 * the view's loading, data and error methods, and onDestroy releases the repository.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import com.rentetia.account.model.AdminLoginInfoBeanNew
import com.rentetia.account.model.bean.BindAccountEvent
import com.rentetia.libuser.common.LoginConstant

/**
 * Sends the platform's answer (a BindAccountEvent) to the server to bind it; on success the type
 * joins the cached bound logins and the BIND_ACCOUNT observers are told. A refresh reloads the
 * account's info, bound logins included.
 */
class ThirtyBindPresenterImpl(private val view: ThirtyBindView) : ThirtyBindPresenter {
    private val repository = AccountRepository()

    override fun bindThirdAccount(result: Any?) {
        // Anything other than a BindAccountEvent, null included, just closes the loading dialog
        // and sends nothing.
        val event = result as? BindAccountEvent
        if (event == null) {
            view.dismissLoadingDialog()
            return
        }
        view.showLoading(false)
        repository.bindThirdAccount(event.type, event.token, event.msgCode, object : ResultCallback2<Boolean?> {
            override fun onSuccess(result: Boolean?) {
                view.dismissLoadingDialog()
                LoginConstant.getUserInfo()?.profileUserInfo?.base?.bindLogin?.let {
                    // The type is added only once to the cached list. If the cached info or list
                    // is null, nothing is added, but observers are still notified.
                    if (!it.contains(event.type)) it.add(event.type)
                }
                // Nothing is notified without a cached user id.
                LoginConstant.getLoginTokenInfo()?.userId?.let { DataCenter.BIND_ACCOUNT.notifyChanged(it, true) }
            }

            override fun onError(code: Int, errorInfo: String?, throwable: Throwable?) {
                // Bind errors pass false as the last argument; refresh errors pass true.
                view.onRequestError(code, errorInfo ?: "", false)
            }
        })
    }

    override fun refresh() {
        // The id must parse as a Long. For example, "abc" gives null, and the view is then told
        // the load finished without any request.
        val userId = LoginConstant.getLoginTokenInfo()?.userId?.toLongOrNull()
        if (userId == null) {
            view.onDataLoaded(0, 1, true, false)
            return
        }
        repository.requestAdminInfo(userId, object : ResultCallback2<AdminLoginInfoBeanNew> {
            override fun onSuccess(result: AdminLoginInfoBeanNew?) {
                if (result != null) {
                    // A null result keeps the earlier cached info, but the view is still told the
                    // load finished.
                    LoginConstant.setUserInfo(result)
                }
                view.onDataLoaded(0, 1, true, false)
            }

            override fun onError(code: Int, errorInfo: String?, throwable: Throwable?) {
                view.onRequestError(code, errorInfo ?: "", true)
            }
        })
    }

    override fun onDestroy(owner: LifecycleOwner) {
        repository.release()
    }
}
