/*
 * Shows downloaded models for one owner on a DownloadListView. It reads the local list from
 * DownloadModelManager and resolves a CDN host name in the background. It opens model details, and
 * on an item action it fetches download info before letting the view continue. Network requests go
 * through GroupModelRepository, which receives this presenter's CompositeDisposable, so clearing
 * that container in onDestroy also cancels them.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.R
import com.rentetia.libdb.bean.DownModelInfoBean
import com.rentetia.model.bean.SimpleModelInfo
import com.rentetia.modulemodel.model.bean.ModeDownBean
import io.reactivex.disposables.CompositeDisposable

class ModelListPresenter(val rootView: DownloadListView, private val modelInfo: SimpleModelInfo<SimpleUserInfo>?) : DownloadModelView {
    /**
     * Replaced wholesale by each local load, while onItemUpdated removes entries in place;
     * getModels returns this same list object.
     */
    private var models = arrayListOf<DownModelInfoBean>()
    private val disposables = CompositeDisposable()
    private val repository = GroupModelRepository(disposables)
    private var page = 1
    private var modelName = ""

    /**
     * Loads the local list synchronously first and then asks for the CDN host. Until that callback
     * arrives, getTaskId returns the previous name, or the initial empty one.
     */
    override fun refresh() {
        loadLocalModels()
        CdnHostProvider.getInstance().fetchCdnHost(object : CdnHostCallback {
            override fun onCdnHost(name: String) {
                modelName = name
            }
        })
    }

    private fun loadLocalModels() {
        rootView.showLoading()
        // A null modelInfo passes a null id to the manager.
        models = DownloadModelManager.getModelList(this.modelInfo?.id)
        rootView.onModelsLoaded(0, models.size, true, false)
        page = 0
    }

    override fun getModels(): List<DownModelInfoBean> = models

    override fun getTaskId() = modelName

    /**
     * Disposes the CDN provider singleton obtained through getInstance(), then clears the
     * disposables, which cancels repository requests still in flight; clear() leaves the container
     * reusable.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        CdnHostProvider.getInstance().dispose()
        disposables.clear()
    }

    override fun onViewDetached() {

    }

    /**
     * Does nothing for a model without a URL. The Wi-Fi tip is considered only when no cached file
     * matches the model's key, size and URL-derived name and mobile-data playback is off. The
     * detail screen opens either way.
     */
    override fun showModelInfo(model: SimpleModelInfo<SimpleUserInfo>) {
        if (model.url.isNotEmpty()) {
            val file = ModelFileCache.resolveFile(model.fileKey, model.fileSize, DownloadNameHelper.fileNameFromUrl(model.url))
            if (file == null && !AppConfig3.isMobileDataPlayAllowed()) {
                // The mobile-data playback tip is shown only once
                if (AppConfig2.shouldShowWifiTip()) {
                    AppConfig2.setWifiTipShown(false)
                    rootView.showMessage(R.string.tip_wifi_play)
                }
            }
            RouteNavigator.openModelDetail(rootView.getViewContext()!!, model)
        }
    }

    /**
     * Requests download info for the item's model, passing 0 as the second argument; on success it
     * tells the view to continue downloading that item.
     */
    override fun onItemRemoved(item: DownModelInfoBean) {
        rootView.showLoading()
        this.repository.fetchModeDown(item.modelId, 0, object : ResultCallback2<ModeDownBean> {
            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                rootView.hideLoading()
                // Error code 1000048 switches the view to its empty state; any other code shows
                // the message, or an empty string when msg is null.
                if (code == 1000048) {
                    rootView.showEmpty()
                } else {
                    rootView.showMessage(msg ?: "")
                }
            }

            override fun onSuccess(result: ModeDownBean?) {
                if (result != null) {
                    val signUrl = result.signUrl
                    // A present but blank signUrl is routed to onError with code 0 and an empty
                    // message, which hides loading and shows that message. A null result or a null
                    // signUrl still continues the download.
                    if (signUrl != null && signUrl.isBlank()) {
                        onError(0, "", null)
                        return
                    }
                }
                rootView.hideLoading()
                rootView.continueDownload(item)
            }
        })
    }

    /**
     * Removes the item by equality from the shared list before notifying the view, so getModels
     * stops returning it.
     */
    override fun onItemUpdated(item: DownModelInfoBean) {
        this.models.remove(item)
        rootView.onItemDeleted(item)
    }
}
