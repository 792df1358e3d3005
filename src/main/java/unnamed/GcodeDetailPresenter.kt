/*
 * Drives a G-code detail screen: refreshView fetches the record by the constructor record's id,
 * and updateData pushes the result through the view's show methods, including formatted print
 * figures from bindInfo. When a load fails with code 520 the presenter goes offline, and getData
 * then serves the constructor's record instead. start triggers the first load, retains the shared
 * poller and registers for SliceStateEvent, which re-fetches whenever this record's id is
 * reported; onDestroy undoes these steps. Deletion, share data and group-model lookup also report
 * back through the view.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.cloudslice.model.bean.GCodeContentBean
import com.rentetia.cloudslice.model.bean.SliceParamGroupBean
import com.rentetia.cloudslice.model.bean.SliceType
import com.rentetia.libshare.ShareParamBean
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.modulecloudslice.model.bean.GcodeInfoBean
import com.rentetia.modulecloudslice.model.bean.SliceStateEvent
import org.greenrobot.eventbus.ThreadMode
import java.text.DecimalFormat
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class GcodeDetailPresenter(
    val view: GCodeDetailView,
    private val record: GcodeInfoBean?,
    private val pageFrom: Int
): IGCodeDetailPresenter {

    /**
     * Repository behind every network call here; onDestroy cancels its pending requests.
     */
    private var model = CloudSliceRepository()
    /**
     * Last successfully loaded record; null until the first fetch succeeds and left unchanged by
     * failed refreshes.
     */
    private var gcodeInfo: GcodeInfoBean? = null

    override fun getData(): GcodeInfoBean? {
        // Copies pendingNum from the constructor's record on every call, using 0 when that record
        // is null.
        gcodeInfo?.also { it.pendingNum = record?.pendingNum ?: 0 }
        return if (offline) record else gcodeInfo
    }

    /**
     * Set true only by a load failing with code 520; a successful load clears it.
     */
    var offline = false
    private var shareParam: ShareParamBean? = null

    private fun formatSize(size: Float): String {
        return DecimalFormat("0.00").format(size.toDouble())
    }

    fun formatDimensions(contentBean: GCodeContentBean): String? {
        // Returns null when both x and y are zero or negative; e.g. x=10, y=20.5, z=3 gives "10.00
        // x 20.50 x 3.00".
        return if (contentBean.x > 0 || contentBean.y > 0) String.format("%s x %s x %s", formatSize(contentBean.x), formatSize(contentBean.y), formatSize(contentBean.z)) else null
    }

    fun bindParam(param: SliceParamGroupBean?) {
        view.showDeviceAndMaterial(param?.device, param?.material)
        view.showSliceParam(param)
    }

    fun bindInfo(info: GcodeInfoBean?) {
        // Only states 1 and 5, or uploaded records, get the full figures; any other state shows
        // just the description.
        if (info == null || (info.state != 1 && info.state != 5 && !info.isUpload)) {
            view.showPrintInfo(null, info?.description)
            return
        }
        // The array is positional: dimensions, file size, layers, print time, filament,
        // incomplete-analysis marker, generator; missing values become empty strings.
        view.showPrintInfo(arrayOf(
            info.content?.let { formatDimensions(it) } ?: "",
            Format.formatFileSize(info.size),
            info.content?.let { if (it.layerCount > 0) view.getViewContext()!!.getString(com.rentetia.modulecloudslice.R.string.m_cs_text_value_layers, it.layerCount.toString()) else "" }.orEmpty(),
            if (info.printTime > 0) {
                RemainTimeFormatter.formatRemainTime(view.getViewContext()!!, info.printTime * 1000)
            } else "",
            when (getData()?.type) {
                // Type comes from getData, so when offline it is the constructor record's type;
                // FDM shows length, e.g. 1.234 gives "1.23m", while other types show volume in ml.
                SliceType.FDM.v -> if (!(info.filamentLen <= 0.0)) "${String.format("%.2f", info.filamentLen)}m" else ""
                else -> if (!(info.filamentVolume <= 0.0)) "${String.format("%.2f", info.filamentVolume)}ml" else ""
            },
            if (info.incompleteAnalysis()) "-" else "",
            info.generatedBy ?: ""
        ), info.description)
    }

    /**
     * Deletes the given record on the server, choosing the uploaded or sliced endpoint by
     * isUpload, and reports the outcome to the view.
     */
    override fun setData(bean: GcodeInfoBean) {
        view.showLoading()
        val callback = object : ResultCallback2<Boolean> {
            override fun onSuccess(t: Boolean?) {
                view.hideLoading()
                if (t == true) {
                    view.onDeleted(bean, R.string.successfully_deleted)
                } else {
                    view.showMessage(R.string.failed_delete)
                }
            }

            override fun onFailure(code: Int, msg: String?, throwable: Throwable?) {
                view.hideLoading()
                // A null or empty server message falls back to the generic delete-failure text.
                view.showMessage(if (msg == null || msg.isEmpty()) R.string.failed_delete else msg)
            }
        }
        if (bean.isUpload) model.deleteUploadedGcode(bean.id, callback)
        else model.deleteSlicedGcode(bean.id, callback)
    }

    override fun updateData(bean: GcodeInfoBean) {
        gcodeInfo = bean ?: return
        bean.let {
            view.showAuthor(it.authorInfo)
            // An empty or null own thumbnail falls back to the model's thumbnail, then to an empty
            // string.
            view.showTitle(it.getName() ?: "", gcodeInfo?.thumbnail?.takeIf { s -> s.isNotEmpty() } ?: gcodeInfo?.modelInfo?.thumbnail ?: "")
            view.showModelInfo(gcodeInfo?.modelInfo)
            bindParam(gcodeInfo?.parameter)
            bindInfo(gcodeInfo)
            view.showGcodeInfo(gcodeInfo)
            // Poller events for this id lead back here through onMessageEvent and refreshView, so
            // the id is added again on each refresh while a non-uploaded record stays in state 3
            // or 4.
            if ((gcodeInfo?.state == 3 || gcodeInfo?.state == 4) && gcodeInfo?.isUpload == false) {
                // 启动轮询
                SliceStatePoller.getLazyInstance().addGcodeId(gcodeInfo!!.id)
            }
        }
    }

    override fun refreshView() {
        view.showLoading()
        val callback = object : ResultCallback2<GcodeInfoBean> {
            override fun onSuccess(t: GcodeInfoBean?) {
                // A null body is treated as a failure with a blank message, so the default
                // load-failure text is shown.
                t ?: return onFailure(0, "", null)
                view.hideLoading()
                view.showContent()
                offline = false
                updateData(t)
            }

            override fun onFailure(code: Int, msg: String?, throwable: Throwable?) {
                // Any other failure code clears offline mode.
                offline = code == 520
                view.showError(code, if (msg.isNullOrBlank()) (view.getViewContext()?.getString(R.string.load_data_failed_text) ?: "") else msg)
            }
        }
        // A null record requests an empty id.
        model.getGcodeDetail(record?.id ?: "", callback)
    }

    override fun getShareParam(): ShareParamBean? {
        // Built once from getData and cached, so later refreshes do not change it; nothing is
        // cached while getData returns null.
        if (shareParam == null) getData()?.let {
            shareParam = ShareParamBean(
                it.modelInfo?.name ?: "",
                view.getViewContext()?.getString(R.string.share_context_default) ?: "",
                GcodeShareConfig.getShareUrlPrefix() + it.id,
                it.thumbnail ?: "",
                byteArrayOf(),
                nickName = it.authorInfo?.nickName ?: ""
            )
        }
        return shareParam
    }

    override fun isSharable(): Boolean {
        // A missing author is checked as user id 0.
        return LoginManager.isCurrentUser(getData()?.authorInfo?.userId ?: 0L)
    }

    override fun isEditable(): Boolean {
        return gcodeInfo?.isUpload == true
    }

    override fun getSliceCount(): Int {
        return pageFrom
    }

    override fun removeIds(ids: List<String>) {
        view.showLoading()
        model.getGroupModels(ids, object : ResultCallback2<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>> {
            override fun onSuccess(t: CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>?) {
                // An empty or null list is routed to onFailure, which shows an empty message.
                if (t?.list.isNullOrEmpty()) {
                    return onFailure(0, "", null)
                }
                view.hideLoading()
                view.showGroupModels(t?.list!!)
            }

            override fun onFailure(code: Int, msg: String?, throwable: Throwable?) {
                view.hideLoading()
                view.showMessage(msg ?: "")
            }
        })
    }

    /**
     * Undoes start: cancels pending requests, stops event delivery and releases the poller
     * reference retained there.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        model.cancelRequests()
        EventBus.getDefault().unregister(this)
        SliceStatePoller.getLazyInstance().release()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SliceStateEvent) {
        for (Gcode in event.list) {
            // Compares against the string form of the loaded id; before any load succeeds that
            // string is "null".
            if (Gcode.id == gcodeInfo?.id.toString()) {
                // 刷新数据
                refreshView()
                // One refresh is enough even if the id appears several times in the event.
                break
            }
        }
    }

    /**
     * Must be paired with onDestroy so that the poller retain and the EventBus registration are
     * released.
     */
    override fun start() {
        refreshView()
        SliceStatePoller.getLazyInstance().retain()
        // 订阅
        EventBus.getDefault().register(this)
    }
}
