package unnamed

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.libdb.bean.DownModelInfoBean
import com.rentetia.model.bean.SimpleModelInfo

interface DownloadModelView : BasePresenter<DownModelInfoBean> {

    /**
     * Null when no task id is available.
     */
    val taskId: String?

    fun showModelInfo(data: SimpleModelInfo<SimpleUserInfo>)

    /**
     * Items are passed as DownModelInfoBean instances.
     */
    fun onItemRemoved(item: DownModelInfoBean)

    fun onItemUpdated(item: DownModelInfoBean)

}
