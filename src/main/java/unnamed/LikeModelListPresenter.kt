package unnamed

import androidx.lifecycle.DefaultLifecycleObserver
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.model.bean.GroupModelSimpleBean

/**
 * The list of models the user liked, page by page, optionally within a time range; it carries the
 * like, update and delete of its rows and follows the page's lifecycle.
 */
interface LikeModelListPresenter : BasePresenter<MultiItemEntity>, DefaultLifecycleObserver {

    /** The list the adapter shows; every change is followed by the matching view call. */
    fun getItemList(): ArrayList<MultiItemEntity>

    /** Bounds in milliseconds; -1 leaves that side open. Applies from the next refresh. */
    fun setTimeRange(startTime: Long, endTime: Long)

    fun like(model: GroupModelSimpleBean<SimpleUserInfo>, position: Int)

    fun update(model: GroupModelSimpleBean<SimpleUserInfo>)

    fun delete(model: GroupModelSimpleBean<SimpleUserInfo>)

    fun setUserVisible(isVisibleToUser: Boolean)
}
