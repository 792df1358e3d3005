package unnamed

import android.content.Context
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.m.group.model.BlogFromType

/** The posts page of the user's own collection: the group post list opened from the collection. */
object PostFragmentFactory {
    fun createFragment(context: Context): BaseFragment =
        GroupRouter.createGroupPostListFragment(context, BlogFromType.FromCollect)
}
