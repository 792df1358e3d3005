package unnamed

import com.rentetia.baselibrary.model.bean.SimpleInfoBean

/** Binds the social account a platform authorised, and loads the account's bound logins again on refresh. */
interface ThirtyBindPresenter : BaseView2, BasePresenter<SimpleInfoBean> {
    fun bindThirdAccount(result: Any?)
}
