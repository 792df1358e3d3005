package unnamed

import android.content.Context
import com.rentetia.moduledevices.model.bean.BoxOwnerInfoBean

/**
 * The page where a box's owner edits what one shared user may do (camera, printer) or removes
 * the user.
 */
interface BoxEditPermissionView {
    var presenter: CommonItemView

    fun requireViewContext(): Context

    fun showOwnerInfo(ownerInfoBean: BoxOwnerInfoBean)

    fun showLoading()

    fun hideLoading()

    fun showMessage(msg: Any)

    /** The user was removed from the box. */
    fun finishWithOwnerInfo(ownerInfoBean: BoxOwnerInfoBean)

    /** The user's new permissions were saved. */
    fun finishWithOwnerInfoAfterSync(ownerInfoBean: BoxOwnerInfoBean)
}
