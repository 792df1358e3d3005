/*
 * Builds the collected-models list fragment for the signed-in user. When getUserInfo returns null,
 * the fragment gets null instead of user info.
 */
package unnamed

import android.content.Context
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.modulemodel.module.minestorage.collection.ModelCollectedListFragment

/** The models page of the user's own collection. */
object ModelFragmentFactory {
    fun createFragment(context: Context): BaseFragment =
        ModelCollectedListFragment.newInstance(LoginConstant.getUserInfo()?.getSimpleUserInfo())
}
