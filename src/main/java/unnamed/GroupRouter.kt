/*
 * Builds DRouter requests for group-module pages and packs the arguments into a Bundle under fixed
 * keys. Each page is then started directly, started for a result through RouteNavigator, or turned
 * into the Fragment that the route produces. The index and info pages both read their main
 * argument from key_params_group_index: an id string for one, any Serializable for the other.
 * Opening the create page is blocked with an account-deletion dialog when the logged-in admin
 * account is revoked. Post detail and user profile navigation go straight to RouteNavigator.
 */
package unnamed

import com.didi.drouter.api.DRouter

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.m.group.model.BlogFromType
import com.rentetia.model.ModelFromType
import java.io.Serializable

/**
 * 作用：group 模块统一路由入口，封装讨论组相关页面的跳转逻辑。
 * 功能：拼装路由并附加必要参数，直接触发跳转或返回目标 Fragment。
 * 使用场景：需要跳转到 group 模块页面时统一调用，避免调用方直接拼路由路径。
 */
object GroupRouter {

    /**
     * 打开讨论组首页。
     */
    fun openGroupIndex(context: Context?, id: String) {
        val bundle = Bundle().apply {
            // The id is stored with putSerializable rather than putString, so it travels as a
            // serializable extra under this key.
            putSerializable("key_params_group_index", id)
        }
        DRouter.build("/group/index")
            .putExtras(bundle)
            .start(context)
    }

    /**
     * 打开讨论组首页并等待返回结果。
     */
    fun openGroupIndexForResult(context: Fragment?, id: String?, requestCode: Int) {
        val bundle = Bundle().apply {
            putSerializable("key_params_group_index", id)
        }
        // Unlike openGroupIndex, the id may be null here. The route goes to RouteNavigator along
        // with the Fragment and requestCode, and the !! throws if putExtras returned null.
        RouteNavigator.startForResult(
            context,
            DRouter.build("/group/index").putExtras(bundle)!!,
            requestCode
        )
    }

    /**
     * 打开讨论组详情页。
     *
     * @param context 调用方上下文。
     * @param groupInfoBean 讨论组详情参数。
     * @param tabIndex 默认 0，指定打开的标签页。
     */
    fun openGroupInfo(
        context: Context?,
        groupInfoBean: Serializable,
        tabIndex: Int = 0
    ) {
        val bundle = Bundle().apply {
            putSerializable("key_params_group_index", groupInfoBean)
            putInt("key_params_group_index_tab", tabIndex)
        }
        DRouter.build("/group/info")
            .putExtras(bundle)
            .start(context)
    }

    /**
     * 打开创建讨论组页面；已登录且账号处于注销状态时改为弹出提示。
     */
    fun openGroupCreate(context: Any, requestCode: Int) {
        // The dialog branch runs only when the login is valid, admin info is present, and that
        // info reports revoked. Otherwise control falls through to the create route.
        LoginSession.takeIf { it.hasValidLogin() }?.fetchAdminLoginInfo()?.takeIf { it.isRevoke() }?.let {
            // A Fragment shows the dialog from its host activity, and requireActivity throws if
            // the Fragment is detached. A plain Context, or any other type, shows nothing, yet the
            // route is still skipped.
            when (context) {
                is FragmentActivity -> AccountDeletionDialogManager.Companion.showFromComponent(context)
                is Fragment -> AccountDeletionDialogManager.Companion.showFromComponent(context.requireActivity())
                is Context -> Unit
            }
            return
        }

        RouteNavigator.startForResult(
            context,
            DRouter.build("/group/create"),
            requestCode
        )
    }

    /**
     * 创建讨论组首页 Fragment。
     */
    fun createGroupHomeFragment(
        context: Context?,
        fromPage: BlogFromType = BlogFromType.FromHome,
        id: String? = "",
        circleId: String? = ""
    ): BaseFragment? {
        val bundle = Bundle().apply {
            putSerializable("key_params_from", fromPage)
            putString("key_common_id", id)
            putString("key_common_circle_id", circleId)
        }
        var result: BaseFragment? = null
        // result holds the fragment only if the callback has run by the time start returns;
        // otherwise null is returned.
        DRouter.build("/group/home").putExtras(bundle).start(context) { route ->
            result = route.fragment as? BaseFragment
        }

        return result
    }

    /**
     * 跳转到帖子详情页。
     */
    fun openPostDetail(
        id: String,
        context: Any?,
        requestCode: Int = -1,
        isShowCommentDialog: Boolean = false
    ) {
        // A null context does nothing. requestCode defaults to -1, and the source type is always
        // F_POST_RELATE.
        if (context == null) {
            return
        }

        RouteNavigator.startPostDetail(
            context,
            id,
            isShowCommentDialog,
            requestCode,
            ModelFromType.F_POST_RELATE.v
        )
    }

    /**
     * 创建讨论组帖子列表 Fragment。
     */
    fun createGroupPostListFragment(
        context: Context?,
        fromPage: BlogFromType = BlogFromType.FromHome,
        id: String? = "",
        circleId: String? = "",
        columnId: String? = "",
        keyword: String? = null
    ): BaseFragment {
        val bundle = Bundle().apply {
            putSerializable("key_params_from", fromPage)
            putString("key_common_id", id)
            putString("key_common_circle_id", circleId)
            putString("key_column_id", columnId)
            // The keyword key is added only when non-null, so the list page finds no key at all
            // rather than a null value.
            if (keyword != null) {
                putString("keyword", keyword)
            }
        }
        var result: BaseFragment? = null
        DRouter.build("/group/postList").putExtras(bundle).start(context) { route ->
            result = route.fragment as? BaseFragment
        }

        // Unlike createGroupHomeFragment, this throws NullPointerException when the callback did
        // not run or the route's fragment is not a BaseFragment.
        return result!!
    }

    /**
     * 打开用户主页。
     */
    fun openUserProfile(context: Context?, info: SimpleUserInfo?) {
        // Either null argument ends the call without navigating. The userId is passed in its
        // string form.
        context ?: return
        info ?: return
        RouteNavigator.openUserHome(context, info.userId.toString())
    }
}
