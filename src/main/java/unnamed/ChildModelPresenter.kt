package unnamed

import androidx.lifecycle.DefaultLifecycleObserver
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.model.bean.ChildModelInfoBean

/**
 * Presenter side of ModelDownloadView: the child models of one group, their downloads and edits.
 */
interface ChildModelPresenter : BasePresenter<ChildModelInfoBean>, DefaultLifecycleObserver {

    fun start()

    fun getModels(): List<ChildModelInfoBean>

    fun getGroupModel(): GroupModelSimpleBean<SimpleUserInfo>?

    fun loadNextPage()

    /** The list's load-more asks for the next page. */
    override fun loadMore() = loadNextPage()

    fun updateModelCount(modelCount: Int)

    fun renameModel(model: ChildModelInfoBean, text: String, coverUrl: String?)

    fun ensurePurchased(model: ChildModelInfoBean)

    /** Whether the group or its list changed while the page was open. */
    fun isDirty(): Boolean

    fun handleDownloadError(model: ChildModelInfoBean, errorCode: Int)

    fun addToCart(): GroupModelSimpleBean<SimpleUserInfo>?

    fun deleteModel(model: ChildModelInfoBean)

    fun updateModel(bean: ChildModelInfoBean): Int?

    fun findModel(modelId: String): ChildModelInfoBean?

    fun refreshGroup()

    fun isBlocked(): Boolean

    fun isOwnModel(): Boolean

    fun downloadModel(model: ChildModelInfoBean, type: String?, fragmentType: Int, pus: () -> Unit, vipDownloadLimit: () -> Unit)

    fun currentName(): String

    fun openModelDetail(model: ChildModelInfoBean)
}
