/*
 * Contract for a view that toggles progress, receives a selected file path, shows alerts, displays
 * user info and sets region text.
 */
package unnamed

import com.rentetia.account.model.AdminLoginInfoBeanNew
import com.rentetia.moduleuser.module.info.UserEditContract

interface LoginInfoView : BaseView3<UserEditContract> {

    fun showProgress()

    fun onFileSelected(path: String)

    fun hideProgress()

    fun showAlert(any: Any)

    fun updateUserInfo(userInfo: AdminLoginInfoBeanNew, updateArea: Boolean)

    fun setRegionText(regionText: String)
}
