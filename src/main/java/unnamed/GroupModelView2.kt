/*
 * Contract for a presenter of MultiItemEntity rows that also listens for post actions and
 * lifecycle events, exposing start, the current list and callbacks to update or show group model
 * data and serializable details.
 */
package unnamed

import androidx.lifecycle.DefaultLifecycleObserver
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.model.bean.GroupModelSimpleBean
import java.io.Serializable

interface GroupModelView2 : BasePresenter<MultiItemEntity>, PostActionListener, DefaultLifecycleObserver {

    fun start()

    val list: List<MultiItemEntity>

    fun updateGroupModel(data: GroupModelSimpleBean<SimpleUserInfo>)
    
    fun showGroupModel(data: GroupModelSimpleBean<SimpleUserInfo>)

    fun showDetails(info: Serializable?)

    fun onInfo(info: Serializable?)


}
