/*
 * Presents the detail screen of one cloud print record identified by recordId. start and refresh
 * load the record through PrintCloudRepository; on success it is cached, its header shown, an
 * optional 3MF lookup fired and the view bound, while error codes 520, 517 and 22001 mark the
 * record as removed. remove deletes the record remotely and sets the removed flag, after which
 * getData returns a placeholder built only from recordId instead of the cached record. onDestroy
 * clears the disposables of both repositories.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.R
import com.rentetia.cloudslice.model.bean.SliceType
import com.rentetia.cloudslice.model.bean.ThreeMfBean
import com.rentetia.modulecloudslice.model.bean.PrintRecordListBean

class RecordDetailPresenter(rootView: IPrintDetailView, private val recordId: String) : IPrintDetailPresenter {
    private val view: IPrintDetailView = rootView
    /**
     * Created lazily on the first request3mfInfo call, so it stays null, and onDestroy skips it,
     * when no loaded record needed a 3MF rating.
     */
    private var threeMfRepository: CloudSliceRepository?=null//3mf 详情
    // 云打印记录数据
    private var record: PrintRecordListBean? = null
    // 云打印记录已删除
    private var removed = false
    // 切片云打印记录仓库
    private var recordRepository: PrintCloudRepository = PrintCloudRepository()



    /**
     * 加载详情
     *
     * @see start 启动初始化时
     * @see refresh 刷新时
     */
    private fun loadRecord() {
        view.showLoading()
        val callback = object : ResultCallback2<PrintRecordListBean> {
            override fun onSuccess(data: PrintRecordListBean?) {
                // A successful response resets removed even if an earlier error or delete had set
                // it.
                removed  = false
                if (data != null) {
                    view.dismissLoading()
                    record = data
                    showRecord(data)
                    if(data.isNeed3MFRating()){
                        request3mfInfo(data.id3mf)
                    }
                    view.bindRecord(data)
                    return
                }
                // Null data is handled as an error with code 0 and an empty message, which leaves
                // removed false.
                onError(0, "", null)
            }
            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                view.dismissLoading()
                // Only these three codes mark the record as removed; any other code, including 0,
                // clears the flag.
                removed = (code == 520 || code == 517 || code == 22001)
                view.showError(code, msg)
            }
        }
        recordRepository.getPrintRecordDetail(recordId, callback)
    }

    fun setRemoved(removed: Boolean) {
        this.removed = removed
    }
    fun request3mfInfo(id:String){
        if(threeMfRepository==null) threeMfRepository= CloudSliceRepository()
        threeMfRepository?.fetchThreeMf(id,object :ResultCallback2<ThreeMfBean<SimpleUserInfo>?>{
            override fun onError(code: Int , msg: String? , throwable: Throwable?) {
            }
            override fun onSuccess(t: ThreeMfBean<SimpleUserInfo>?) {
                t?.apply {
                    view.showThreeMf(this)
                }
            }

        })
    }

    /**
     * When removed, returns a new PrintRecordListBean holding only recordId; otherwise the last
     * loaded record, or null before the first successful load.
     */
    override fun getData(): PrintRecordListBean? = removed.takeIf { it }?.run { PrintRecordListBean(recordId) } ?: record

    fun isRemoved(): Boolean = removed

    fun getView(): IPrintDetailView = view

    /**
     * 是否为已上传的 GCODE
     */
    fun isUploadedGcode(): Boolean {
        return record?.gcodeInfo?.isUpload == true
    }

    fun showRecord(record: PrintRecordListBean) {
        var thumbnail = record.thumbnailUrl

        // Fallback order: the record's thumbnail URL, then the gcode thumbnail, then the model
        // thumbnail only while isUploadedGcode is false; the result can still be empty.
        if (thumbnail.isEmpty()) {
            thumbnail = record.gcodeInfo?.thumbnail ?: ""
            if (thumbnail.isEmpty() && !isUploadedGcode()) {
                thumbnail = record.gcodeInfo?.getModelInfo()?.thumbnail ?: ""
            }
        }

        // For TF-card records an empty name falls back to the extra info model name; otherwise to
        // the gcode name, with an empty string as the last default.
        val name: String = if (record.tfCard) {
            record.name.takeIf { it.isNotEmpty() } ?: record.extraInfo?.modelName.orEmpty()
        } else {
            record.name.takeIf { it.isNotEmpty() }
                    ?: record.gcodeInfo?.getName("")
                    ?: ""
        }

        view.showHeader(name, thumbnail,record.tfCard)

    }

    override fun onDestroy(owner: LifecycleOwner) {
        recordRepository.clearDisposables()
        threeMfRepository?.clearDisposables()
    }

    override fun refresh() {
        loadRecord()
    }
    override fun remove() {
        view.showLoading()
        recordRepository.deletePrintRecord(recordId,object :ResultCallback2<Boolean>{
            override fun onSuccess(data: Boolean?) {
                view.dismissLoading()
                // Only an explicit true counts as deleted; false or null shows the failure
                // message.
                if(data==true){
                    setRemoved(true)
                    // Uses a recordId-only bean when no record was ever loaded.
                    view.showMessage(record ?: PrintRecordListBean(recordId),R.string.successfully_deleted) // 删除成功
                }else{
                    view.showMsg(R.string.failed_delete)
                }
            }
            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                view.dismissLoading()
                // Passes the server message when it is non-empty, otherwise the failure string
                // resource id, so the argument is either a String or an Int.
                view.showMsg(msg?.takeIf { it.length> 0 }?:R.string.failed_delete)
            }

        })

    }

    override fun start() {
        loadRecord()
    }

    override fun viewPrintProgress() {
        // Does nothing until a record with a device name has been loaded.
        val deviceName = record?.deviceName?:return
        // The first argument is true when the record type equals the FDM slice type value.
        view.toPrintTab(record?.type == SliceType.FDM.v, deviceName)
    }
}
