/*
 * Combines BasePresenter over DownModelInfoBean with lifecycle observation, and adds the task id,
 * the model list and callbacks for detach, model info, removal and item updates.
 */
package unnamed

import androidx.lifecycle.DefaultLifecycleObserver
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.libdb.bean.DownModelInfoBean
import com.rentetia.model.bean.SimpleModelInfo

interface DownloadModelView : BasePresenter<DownModelInfoBean>, DefaultLifecycleObserver {

    fun getTaskId(): String?

    fun getModels(): List<DownModelInfoBean>

    fun onViewDetached()

    fun showModelInfo(data: SimpleModelInfo<SimpleUserInfo>)

    fun onItemRemoved(item: DownModelInfoBean)

    fun onItemUpdated(item: DownModelInfoBean)

}
