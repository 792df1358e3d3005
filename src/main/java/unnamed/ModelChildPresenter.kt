/*
 * Drives an order's child-model screen by loading pages of children 20 at a time from
 * ModelRepository. It keeps the server cursor and the accumulated list, and reports each page to
 * ModelOrderSignView. Each request gets its own ChildListCallback holding the cursor it was sent
 * with, so a response knows whether it answers a refresh (blank cursor). startDownload asks
 * GroupModelRepository for a signed URL and shows it. downloadModel derives an id from the URL and
 * opens the model info screen. onDestroy clears both disposable stores.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.modulemodel.model.bean.ModeDownBean
import com.rentetia.modulemodel.model.bean.ModelOrderChildBean
import com.rentetia.modulemodel.model.bean.ModelOrderInfoBean
import org.greenrobot.eventbus.EventBus
import io.reactivex.disposables.CompositeDisposable

class ModelChildPresenter(rootView: ModelOrderSignView, orderInfo: ModelOrderInfoBean?): ModelOrderPresenter {

    val view: ModelOrderSignView = rootView

    private val repository : ModelRepository by lazy {
        createRepository()
    }

    private val downloadDisposables = CompositeDisposable()

    private val downloader: GroupModelRepository by lazy {
        createDownloader()
    }

    private val orderInfo : ModelOrderInfoBean? = orderInfo

    private var children = ArrayList<ModelOrderChildBean>()

    /**
     * An empty cursor means the first page. It is replaced by each successful response's
     * nextCursor, and refresh always sends "" regardless.
     */
    private var cursor: String = ""

    private var folderName : String = ""

    private fun createDownloader(): GroupModelRepository {
        return GroupModelRepository(downloadDisposables)
    }

    private fun createRepository(): ModelRepository {
        return ModelRepository()
    }

    override fun getOrderInfo(): ModelOrderInfoBean? {
        return orderInfo
    }

    override fun getFolderName(): String {
        return folderName
    }

    override fun getChildList(): List<ModelOrderChildBean> {
        return children
    }

    private fun loadChildren(currentCursor: String) {
        // A null orderInfo sends an empty order id.
        repository.queryOrderChildren(orderInfo?.orderId ?: "", currentCursor, 20, ChildListCallback(currentCursor, this))
    }

    override fun loadNextPage() {
        loadChildren(cursor)
    }

    override fun downloadModel(model: ModelOrderChildBean, downloadUrl: String) {
        if (downloadUrl.isNullOrBlank()) {
            return
        }
        // For "a/b/abc123.glb", start points at the last "/" and end at the last ".", giving
        // modelId "abc123". Input with no "/", or with its last "." before the last "/", yields ""
        // and the method returns.
        val start = downloadUrl.lastIndexOf("/")
        val end = downloadUrl.lastIndexOf(".")
        val modelId = if (end > start && start != -1) {
            downloadUrl.substring(start + 1, end)
        } else {
            ""
        }
        if (modelId.isNullOrEmpty()) {
            return
        }
        val downloadedFile = ModelFileCache.findDownloadedFile(modelId, model.fileSize, extension = FileNameUtils.getFileName(downloadUrl))
        val featureFlags = AppConfig2
        // The Wi-Fi tip is shown only when no downloaded file was found, mobile data is not
        // allowed, and the flag permits it. The flag is updated before the toast.
        if (downloadedFile == null && !AppConfig3.isMobileDataAllowed() && featureFlags.shouldShowWifiTip()) {
            featureFlags.setWifiTipShown(false)
            view.showToast(R.string.tip_wifi_play)
        }
        val createSimpleModel = model.createSimpleModel(downloadUrl, orderInfo?.modelColor ?: 0, orderInfo?.type ?: 0, orderInfo?.modelId ?: "", orderInfo?.groupName ?: "")
        // This throws if the view currently has no host context.
        RouteNavigator.openModelInfo(view.hostContext()!!, createSimpleModel)
    }

    override fun startDownload(model: ModelOrderChildBean, folderName: String?, blockId: Int) {
        view.showLoading()
        downloader.fetchModeDownOrder(model.fileId, model.orderId, blockId, object : ResultCallback2<ModeDownBean> {
            override fun onSuccess(data: ModeDownBean?) {
                // A null body or a blank signUrl is routed through onError with an empty message,
                // which shows the generic download error and also hides loading.
                if (data == null || data.signUrl.isNullOrBlank()) {
                    onError(0, "", null)
                } else {
                    view.hideLoading()
                    view.showSignedUrl(data.signUrl, data.expire, model, folderName, blockId)
                }
            }
    
            override fun onError(code: Int, msg: String?, error: Throwable?) {
                view.hideLoading()
                view.showToast(if (msg == null || msg.length <= 0) R.string.text_my_download_status_error else msg)
            }
    
        })
    }

    override fun refresh() {
        loadChildren("")
    }

    override fun start() {
        // folderName stays "" until this callback fires, so getFolderName returns "" before then.
        CdnHostProvider.getInstance().fetchCdnHost(object : CdnHostCallback {
                    override fun onCdnHost(name: String) {
                        folderName = name
                    }

                })
    }

    override fun onDestroy(owner: LifecycleOwner) {
        repository.clearDisposables()
        // Disposes the downloader requests registered in this CompositeDisposable.
        downloadDisposables.clear()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Holds the cursor the request was made with, so a slow response is classified by its own
     * request, not by the presenter's current cursor.
     */
    class ChildListCallback(cursor: String, internal val presenter: ModelChildPresenter) : ResultCallback2<CommonListBean<ModelOrderChildBean>> {
            private var cursor = cursor

            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                // The last argument is true when the failed request was a refresh.
                presenter.view.onLoadError(code, msg ?: "", cursor.isNullOrBlank())
            }

            override fun onSuccess(data: CommonListBean<ModelOrderChildBean>?) {
                // Compute refresh based on the requested cursor, not presenter state
                val isRefreshRequest = cursor.isNullOrBlank()
                if (data == null) {
                    // On refresh, also reset presenter.cursor
                    if (isRefreshRequest) {
                        presenter.cursor = ""
                    }
                    presenter.view.onLoadError(0, "", isRefreshRequest)
                    return
                }
                // nextCursor is stored before the list is inspected. A blank value also becomes
                // the "no more pages" flag passed to onDataLoaded.
                presenter.cursor = data.nextCursor
                if (isRefreshRequest) {
                    // start over on refresh
                    presenter.children.clear()
                }
                // The size is read after any clear, so a refresh reports oldSize 0. For example,
                // 40 items followed by a 20-item refresh gives oldSize 0 and addedCount 20, while
                // the next 20-item page gives oldSize 20 and addedCount 20.
                val oldSize = presenter.getChildList().size
                val list = data.list
                val addedCount = if (list != null) list.size else 0
                if (addedCount > 0 && list != null) {
                    presenter.children.addAll(list)
                }
                presenter.view.onDataLoaded(oldSize, addedCount, isRefreshRequest, !data.nextCursor.isNullOrBlank())
            }

        }

    
}
