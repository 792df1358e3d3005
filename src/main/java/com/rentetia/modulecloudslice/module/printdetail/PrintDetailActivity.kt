/*
 * Shows the detail page for one print record and lets the user reprint, rate, view or delete it.
 * initView takes a record id from the launching intent, builds a RecordDetailPresenter around it
 * and registers that presenter as a lifecycle observer. onAfterCreate then hides the main layouts
 * and calls presenter.start(). From there the presenter drives the screen through view callbacks
 * such as bindRecord, showHeader, showThreeMf, showError and showMessage. Click handlers read the
 * loaded record back through presenter.getData() and hand off to routed screens, bottom sheets or
 * dialogs. The page closes through finishWithResult, which returns the record and uses the result
 * code to say whether it was deleted.
 */
package com.rentetia.modulecloudslice.module.printdetail

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.base.BaseConfigActivity
import com.rentetia.baselibrary.common.HomeTabIndex
import com.rentetia.cloudslice.model.ParamsFDMKey
import com.rentetia.cloudslice.model.bean.SliceType
import com.rentetia.cloudslice.model.bean.ThreeMfBean
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.imagego.core.utils.RoundType
import com.rentetia.libdialog.bean.LibDialogCommonItemBean
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.model.ModelFromType
import com.rentetia.modulecloudslice.R
import com.rentetia.modulecloudslice.model.bean.PrintRecordListBean
import com.rentetia.modulecloudslice.module.score3mf.Score3mfEditActivity
import com.didi.drouter.annotation.Router
import com.didi.drouter.api.DRouter
import com.didi.drouter.router.Result
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlin.math.PI
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import unnamed.AccountDeletionDialogManager
import unnamed.AppConfig
import unnamed.BottomListDialog
import unnamed.EmptyViewHolder
import unnamed.IPrintDetailPresenter
import unnamed.IPrintDetailView
import unnamed.ImageSizeConfig
import unnamed.LoadingDialog
import unnamed.LoginManager
import unnamed.MessageDialog2
import unnamed.MCsActivityPrintRecordDetailBinding
import unnamed.OnLazyClickListener
import unnamed.PrintFailDialog
import unnamed.RecordDetailPresenter
import unnamed.RelationshipUtil
import unnamed.RemainTimeFormatter
import unnamed.RouteNavigator
import unnamed.SliceCardBinder
import unnamed.TipsDialog
import unnamed.EventTracker
import unnamed.DensityUtils
import unnamed.TimeUtils
import unnamed.clickDebounce

/**
 * Registers the activity with DRouter under this path, so other modules open it by path rather
 * than by class.
 */
@Router(
    path = "/slice/print/detail"
)
/**
 * Acts both as the presenter's view and as the shared lazy-click listener for the four views wired
 * in initView.
 */
class PrintDetailActivity : BaseConfigActivity(), IPrintDetailView, OnLazyClickListener {
    /**
     * Assigned in initView. Every handler that touches it relies on initView having run first, and
     * so do the casts to RecordDetailPresenter in the back handlers, because reading a lateinit
     * property before assignment throws.
     */
    override lateinit var presenter: IPrintDetailPresenter
    /**
     * Built on the first delete request and reused after that; cancelled in onDestroy.
     */
    private var deleteDialog: MessageDialog2? = null
    /**
     * Despite its name, holds the LoadingDialog created by showLoading. It is the dialog that
     * showLoading and dismissLoading toggle and that onDestroy cancels.
     */
    private var moreDialog: Dialog? = null
    /**
     * Despite its name, holds the TipsDialog from showMessage; onDestroy releases it.
     */
    private var loadingDialog: TipsDialog? = null
    /**
     * Stays null until the first error, when showEmptyState inflates the stub and wraps it.
     */
    private var emptyView: EmptyViewHolder? = null
    /**
     * Read from the "pageFrom" extra. The value 1 makes a tap on the printing-state row close this
     * page instead of opening print progress.
     */
    private var pageFrom = 0
    /**
     * Ticker for the elapsed time of a running print. showRecord cancels it on every bind, so a
     * rebind does not leave the previous ticker writing to the duration text.
     */
    private var printTimerJob: Job? = null
    private var requestCodeEdit = 10
    private var requestCodeView = 11
    /**
     * Registered in a property initializer, which meets the Activity Result API rule that
     * registration happens before the activity is started. Results come back to onScoreResult.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onScoreResult(it)
    }
    /**
     * Inflated on first access and then shared by every view lookup in this class.
     */
    internal val binding: MCsActivityPrintRecordDetailBinding by lazy {
        MCsActivityPrintRecordDetailBinding.inflate(layoutInflater)
    }

    /**
     * Sets the bound root as the content view, so the view tree and the binding refer to the same
     * inflated layout.
     */
    override fun setupContentView() {
        setContentView(binding.root)
    }

    override fun getLayoutId(): Int {
        return R.layout.m_cs_activity_print_record_detail
    }

    /**
     * The three main layouts stay hidden until bindRecord reveals them. While loading, or after a
     * failed load, only the title bar and, on error, the empty state are visible.
     */
    override fun onAfterCreate() {
        binding.contentLayout.visibility = View.GONE
        binding.bottomLayout.visibility = View.GONE
        binding.topLayout.visibility = View.GONE
        presenter.start()
    }

    override fun initView() {
        // An explicit "recordId" extra wins. Otherwise the id comes from a serialized record under
        // "printRecord". If neither yields one, an empty string reaches the presenter.
        val recordId = if (intent.hasExtra("recordId")) {
            intent.getStringExtra("recordId") ?: ""
        } else {
            // The safe cast gives null for a missing extra or one of another type, which then
            // becomes an empty id.
            val data = intent.getSerializableExtra("printRecord") as? PrintRecordListBean
            data?.id ?: ""
        }
        pageFrom = intent.getIntExtra("pageFrom", 0)
        // The presenter receives this view and the id, and is added as a lifecycle observer so it
        // follows the activity's lifecycle.
        presenter = RecordDetailPresenter(this, recordId)
            .also {
                addLifecycleObserver(it)
            }
        initToolbar()
        // These four views share onLazyClick, which dispatches on the view id.
        binding.viewPostTv.setOnClickListener(this)
        binding.sendPostTv.setOnClickListener(this)
        binding.viewGcodeDetailTv.setOnClickListener(this)
        binding.otherFilePrintLayout.setOnClickListener(this)
        // 查看切片参数
        binding.gcodeInfoLayout.root.clickDebounce { onGcodeInfoClick(it) }
        // 重新打印
        binding.gcodeInfoLayout.toPrintTv.clickDebounce { onPrintClick(it) }
        // 查看模型
        binding.checkModelTv.clickDebounce { onModelGroupClick(it) }
    }

    /**
     * Configures the shared title bar. The !! throws if titleBar is still null after initTitleBar.
     */
    private fun initToolbar() {
        initTitleBar()
        titleBar!!.run {
            titleTv.visibility = View.VISIBLE
            setTitle(com.rentetia.ui.R.string.ui_text_print_record_detail)
            leftBackIv.visibility = View.VISIBLE
            // 顶部返回
            leftBackIv.clickDebounce { onToolbarBackClick(it) }
            setRightIcon(com.rentetia.baselibrary.R.mipmap.m_group_ic_more_white) { onMoreClick(it) }
            setLineVisible(false)
            // Both right-side buttons start hidden; bindRecord later decides whether rightBtnIv
            // shows, based on print state.
            rightBtnTv.visibility = View.GONE
            rightBtnIv.visibility = View.GONE
        }
    }

    /**
     * Same exit path as a back press after loading: the presenter's removal flag becomes the
     * result code through finishWithResult. The cast holds because initView always assigns a
     * RecordDetailPresenter.
     */
    private fun onToolbarBackClick(it: AppCompatImageView) {
        finishWithResult((presenter as RecordDetailPresenter).isRemoved())
    }

    private fun onMoreClick(view: View) {
        showMoreMenu()
    }

    /**
     * Opens the slicing-parameter sheet. Nothing happens when no data has loaded, or when there is
     * neither explicit gcode info nor any key-value parameters.
     */
    private fun onGcodeInfoClick(it: View) {
        val data = presenter.getData() ?: return
        if (data.explicitGcodeInfo == null && data.gcodeInfo?.parameter?.kvParams.isNullOrEmpty()) {
            return
        }
        val gcodeId: String
        val gcodeName: String
        // Explicit gcode info, when present, supplies the id and name. Otherwise the record's
        // gcodeInfo does, and missing fields are sent as empty strings.
        if (data.explicitGcodeInfo != null) {
            gcodeId = data.explicitGcodeInfo?.gcodeId ?: ""
            gcodeName = data.explicitGcodeInfo?.gcodeName ?: ""
        } else {
            gcodeId = data.gcodeInfo?.id ?: ""
            gcodeName = data.gcodeInfo?.name ?: ""
        }
        // The route hands back its target in a Result, and showGcodeSheet presents it. "5" is
        // passed through as the event source for that route.
        DRouter.build("/slice/record/gcodeView")
            .putExtra("gcodeId", gcodeId)
            .putExtra("gcodeName", gcodeName)
            .putExtra("eventSource", "5")
            .start(this) { showGcodeSheet(it) }
    }

    /**
     * Ignores results with no fragment or with a fragment that is not a bottom sheet.
     */
    private fun showGcodeSheet(it: Result) {
        val fragment = it.fragment ?: return
        if (fragment is BottomSheetDialogFragment) {
            fragment.show(supportFragmentManager, "gcode")
        }
    }

    private fun onPrintClick(it: AppCompatTextView) {
        startPrint()
    }

    /**
     * Opens the model detail only for a non-empty model group id. The id is read from the
     * presenter again when the route is built.
     */
    private fun onModelGroupClick(it: AppCompatTextView) {
        val modelGroupId = presenter.getData()?.getModelGroupId2() ?: return
        if (modelGroupId.isNotEmpty()) {
            RouteNavigator.toModelDetail(
                this,
                presenter.getData()?.getModelGroupId2() ?: "",
                -1,
                ModelFromType.F_PRINT_DETAIL.v
            )
        }
    }

    /**
     * Bound only in the printing state, by showRecord.
     */
    private fun onStateLayoutClick(it: ConstraintLayout) {
        if (pageFrom == 1) {
            finish()
        } else {
            presenter.viewPrintProgress()
        }
    }

    /**
     * Failed (state 3) and error (state 5) records open the same PrintFailDialog bound to the
     * record; this handler and onErrorStateClick differ only in which state binds them.
     */
    private fun onFailedStateClick(bean: PrintRecordListBean, it: ConstraintLayout) {
        PrintFailDialog(this)
            .also {
                it.bindRecord(bean)
            }
            .show()
    }

    private fun onErrorStateClick(bean: PrintRecordListBean, it: ConstraintLayout) {
        PrintFailDialog(this)
            .also {
                it.bindRecord(bean)
            }
            .show()
    }

    /**
     * Same as showGcodeSheet but under the "toPrint" tag; the other-files route uses it.
     */
    private fun showPrintSheet(it: Result) {
        val fragment = it.fragment ?: return
        if (fragment is BottomSheetDialogFragment) {
            fragment.show(supportFragmentManager, "toPrint")
        }
    }

    /**
     * Reprints the record's gcode on its printer. Both the printer and the gcodeId must be
     * present, otherwise it returns silently. The route call runs in lifecycleScope, and the click
     * event is tracked straight away without waiting for that coroutine.
     */
    private fun startPrint() {
        val deviceBean = presenter.getData()?.printer ?: return
        val host = presenter.getData()?.gcodeId ?: return
        lifecycleScope.launch {
            RouteNavigator.openPrintTask(this@PrintDetailActivity, Bundle(), true, host, deviceBean.name)
        }
        EventTracker.trackSliceEvent("model_slice_file_click", "5", "3", null, "0")
    }

    /**
     * Gate for printing from the more menu. A revoked account gets the account-deletion dialog
     * instead of printing.
     */
    private fun checkAndPrint() {
        val userInfo = LoginConstant.userInfo
        if (userInfo != null && userInfo.isRevoke) {
            AccountDeletionDialogManager.showFromComponent(this)
            return
        }
        // A blocked relation with the gcode author shows a toast and stops. The let body ends in
        // an if without else, so it yields Unit, and the trailing elvis return fires only when the
        // data or its gcodeInfo is null. Only otherwise does startPrint run.
        presenter.getData()?.gcodeInfo?.let {
            if (RelationshipUtil.isBlockRelation(it.authorInfo?.blackRelationship ?: 0)) {
                showToast(com.rentetia.libuser.R.string.lib_user_tips_have_been_blocked)
                return
            }
        } ?: return
        startPrint()
    }

    private fun trackPrintClick(clickType: String) {
        EventTracker.trackSliceEvent("print_detail_page_click", null, clickType, null, null)
    }

    /**
     * Only an OK result with both a non-empty recordId and a non-empty commentId updates the
     * loaded record. The stored commentId is what the view-rating click passes on later. Nothing
     * is rebound here, so button visibility changes only on the next bindRecord.
     */
    private fun onScoreResult(it: ActivityResult) {
        if (it.resultCode == RESULT_OK) {
            val recordId = it.data?.getStringExtra("recordId")
            val commendId = it.data?.getStringExtra("commentId")
            if (recordId.isNullOrEmpty()) {
                return
            }
            if (commendId.isNullOrEmpty()) {
                return
            }
            presenter.getData()?.commentId = commendId
        }
    }

    /**
     * Dismisses the confirmation first, then asks the presenter to delete.
     */
    private fun onDeleteConfirmed(di: DialogInterface, i1: Int) {
        di.dismiss()
        presenter.remove()
    }

    /**
     * Fills the page from a loaded record. It reveals the content, styles the title bar and lets
     * showRecord fill the state section. It then fills the config card and the filament grid,
     * skipping the config part entirely for TF card records.
     */
    override fun bindRecord(bean: PrintRecordListBean) {
        if (bean.isNeed3MFRating()) {
            binding.configTitleTv.text = getString(com.rentetia.ui.R.string.t_3mf_print_config)
        }
        emptyView?.setVisibility(View.GONE)
        titleBar?.setBackgroundColor(com.rentetia.ui.R.color.transparent)
        // The more button is hidden while printing (1) and while waiting (6).
        titleBar?.rightBtnIv?.visibility =
            if (bean.printState == 1 || bean.printState == 6) {
                View.GONE
            } else {
                View.VISIBLE
            }
        titleBar?.leftBackIv?.setImageResource(com.rentetia.ui.R.mipmap.icon_back_white)
        titleBar?.titleTv?.setTextColor(ContextCompat.getColor(this, com.rentetia.ui.R.color.white))
        // Only the content and top layouts are revealed here; the bottom bar is decided further
        // down.
        binding.contentLayout.visibility = View.VISIBLE
        binding.topLayout.visibility = View.VISIBLE
        showRecord(bean)
        // TF card records hide the config title, the config card and the other-files row; the
        // bottom rating bar is not touched in this branch.
        if (bean.tfCard) {
            binding.configTitleLayout.visibility = View.GONE
            binding.configLayout.visibility = View.GONE
            binding.otherFilePrintLayout.visibility = View.GONE
        } else {
            // The rating bar is decided in two passes. First it shows only with community features
            // on and either a completed print (2) or a 3MF-rated record that is neither printing
            // nor waiting. For example, a stopped (4) 3MF record passes and a stopped ordinary
            // record does not.
            binding.configTitleLayout.visibility = View.VISIBLE
            binding.configLayout.visibility = View.VISIBLE
            // 是否显示底部评分
            binding.bottomLayout.visibility = if (AppConfig.isCommunityEnabled() && (bean.printState == 2 || (bean.isNeed3MFRating() && bean.printState != 1 && bean.printState != 6))) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // 底部评分
            if (bean.isNeed3MFRating() && bean.isClassic()) {
                // Second pass: reached only when the record is both 3MF-rated and classic, because
                // the else below forces the bar hidden. Here "rate" shows until a 3MF comment
                // exists, and "view rating" shows once one exists and has not been deleted.
                binding.sendPostTv.visibility = if (!bean.isView3MFComment()) View.VISIBLE else View.GONE
                binding.ratePostTv.text = getString(R.string.m_cs_text_rate)
                binding.viewPostTv.visibility = if (bean.isView3MFComment() && !bean.commentIsDel) View.VISIBLE else View.GONE
                binding.viewPostTv.text = getString(R.string.m_cs_text_view_rate)
            } else {
                binding.bottomLayout.visibility = View.GONE
            }
            val sourceData: HashMap<String, String>
            // 参数配置
            if (bean.explicitGcodeInfo != null) {
                // Explicit-info branch: the other-files row appears only when that gcode belongs
                // to more than one print record.
                binding.otherFilePrintLayout.visibility = if ((bean.explicitGcodeInfo?.printRecordCount ?: 0) > 1) View.VISIBLE else View.GONE
                val item = binding.gcodeInfoLayout
                item.downloadTimesTv.visibility = View.GONE
                item.printedTimesTv.visibility = View.GONE
                item.gcodeFileCountTv.visibility = View.GONE
                SliceCardBinder.bindAuthorInfo(
                    item.pDeviceNameTv,
                    bean.explicitGcodeInfo?.printer?.name ?: "",
                    item.pFileAuthorNameTv,
                    bean.explicitGcodeInfo?.userInfo?.nickName ?: "",
                    item.commentItemAuthor,
                    bean.explicitGcodeInfo?.isOwner ?: false
                )
                // With printRecordCount 3 and sort 2, the prefix is the e_cs_text_file string
                // formatted with 2, placed before gcodeName. With a count of 1 the name stands
                // alone. The !! relies on the enclosing null check.
                val sort = if (bean.explicitGcodeInfo!!.printRecordCount > 1) {
                    getString(com.rentetia.cloudslice.R.string.e_cs_text_file, bean.explicitGcodeInfo!!.sort)
                } else {
                    ""
                }
                binding.gcodeNameTv.text = "$sort${bean.explicitGcodeInfo?.gcodeName ?: ""}"
                // The gcode detail link is offered only to the owner. The parameters come straight
                // from explicitParams, or from an empty map.
                binding.viewGcodeDetailTv.visibility = if (bean.explicitGcodeInfo?.isOwner == true) View.VISIBLE else View.GONE
                sourceData = bean.explicitGcodeInfo?.explicitParams ?: hashMapOf()
            } else {
                // Plain-gcode branch: the detail link is always offered and there is no
                // other-files row.
                binding.viewGcodeDetailTv.visibility = View.VISIBLE
                binding.otherFilePrintLayout.visibility = View.GONE
                val item = binding.gcodeInfoLayout
                item.downloadTimesTv.visibility = View.GONE
                item.printedTimesTv.visibility = View.GONE
                item.gcodeFileCountTv.visibility = View.GONE
                // The device name falls back from the gcode's parameter device to the record's
                // printer, then to empty. The last argument tells the binder whether key-value
                // parameters are missing.
                SliceCardBinder.bindAuthorInfo(
                    item.pDeviceNameTv,
                    bean.gcodeInfo?.parameter?.device?.name ?: bean.printer?.name ?: "",
                    item.pFileAuthorNameTv,
                    bean.authorInfo?.nickName ?: "",
                    item.commentItemAuthor,
                    false,
                    bean.gcodeInfo?.parameter?.kvParams.isNullOrEmpty()
                )
                binding.gcodeNameTv.text = bean.gcodeInfo?.name ?: ""
                // Builds the parameter map by hand. materialName is always set, possibly empty,
                // and printTime only when positive. The three FDM keys are added only when
                // kvParams exists, each defaulting to an empty string when absent.
                sourceData = hashMapOf<String, String>().also {
                    it["materialName"] = bean.gcodeInfo?.parameter?.material?.name ?: ""
                    val printTime = bean.gcodeInfo?.printTime ?: 0L
                    if (printTime > 0) {
                        it["printTime"] = "$printTime"
                    }
                    val kvParams = bean.gcodeInfo?.parameter?.kvParams
                    if (kvParams != null) {
                        it[ParamsFDMKey.LAYER_HEIGHT.v] = kvParams[ParamsFDMKey.LAYER_HEIGHT.v] ?: ""
                        it[ParamsFDMKey.INFILL_DENSITY.v] = kvParams[ParamsFDMKey.INFILL_DENSITY.v] ?: ""
                        it[ParamsFDMKey.SPEED_PRINT.v] = kvParams[ParamsFDMKey.SPEED_PRINT.v] ?: ""
                    }
                }
            }
            binding.gcodeInfoLayout.run {
                // The print-again button is restyled on every bind; showRecord sets its visibility
                // per state.
                toPrintTv.setBackgroundResource(com.rentetia.ui.R.drawable.primary_stroke_btn_selector_bg)
                toPrintTv.setTextColor(ContextCompat.getColor(this@PrintDetailActivity, com.rentetia.ui.R.color.primary_stroke_btn_text_color))
                toPrintTv.setText(com.rentetia.cloudslice.R.string.e_cs_text_print_again)
                // 3MF-rated records skip these parameter slots, which showThreeMf fills instead.
                // Any type other than FDM is bound as DLP, with 83dp per item across five slots.
                if (!bean.isNeed3MFRating()) {
                    SliceCardBinder.bindParamViews(
                        DensityUtils.dp2px(83f), if (bean.type != SliceType.FDM.v) SliceType.DLP else SliceType.FDM, sourceData,
                        paramLayout1.root as LinearLayout,
                        paramLayout2.root as LinearLayout,
                        paramLayout3.root as LinearLayout,
                        paramLayout4.root as LinearLayout,
                        paramLayout5.root as LinearLayout
                    )
                }
            }
        }
        // When filaments are present, the single material text gives way to a four-column grid.
        // Its adapter is recreated on each bind and loaded with a copy of the list. Without
        // filaments the grid is hidden and the text stays as showRecord set it.
        if (!bean.filamentsList.isNullOrEmpty()) {
            binding.filamentTypeValueTv.visibility = View.GONE
            binding.mCsPrintRecordRv.visibility = View.VISIBLE
            binding.mCsPrintRecordRv.run {
                layoutManager = GridLayoutManager(this@PrintDetailActivity, 4)
                adapter = object : BaseQuickAdapter<Any?, BaseViewHolder>(R.layout.m_cs_item_print_record_fl) {
                    override fun convert(helper: BaseViewHolder, item: Any?) {
                    }
                }.apply {
                    this.setNewData(bean.filamentsList?.toMutableList<Any?>())
                }
            }
        } else {
            binding.mCsPrintRecordRv.visibility = View.GONE
        }
    }

    /**
     * Creates the loading dialog once and reuses it. Back can cancel it; a tap outside cannot.
     */
    override fun showLoading() {
        if (moreDialog == null) {
            val dialog = LoadingDialog(this)
            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(false)
            moreDialog = dialog
        }
        moreDialog?.show()
    }

    override fun dismissLoading() {
        moreDialog?.dismiss()
    }

    override fun getContextOrSelf(): Context {
        return this
    }

    override fun showMsg(msg: Any) {
        showToast(msg)
    }

    /**
     * 显示错误视图
     *
     * @param msg        显示错误
     */
    override fun showError(code: Int, msg: String?) {
        // Hides the page body before showing the empty state. A null or blank message is replaced
        // by the generic load-failed text.
        resetViews()
        showEmptyState(code, if (msg.isNullOrBlank()) getString(com.rentetia.baselibrary.R.string.load_data_failed_text) else msg)
    }

    /**
     * Shows a tip whose confirm action closes the page with RESULT_OK. A String message is used as
     * is, an Int is looked up as a string resource, and anything else yields an empty message.
     */
    override fun showMessage(bean: PrintRecordListBean, msg: Any) {
        val message = when (msg) {
            is String -> {
                msg
            }

            is Int -> {
                resources.getString(msg)
            }

            else -> ""
        }
        loadingDialog = TipsDialog(this, message, { _ ->
            finishWithResult(true)
        }).also {
            it.show()
        }
    }

    /**
     * Opens the home screen's print tab and passes dn in the bundle.
     */
    override fun toPrintTab(isFdm: Boolean, dn: String) {
        val bundle = Bundle()
        bundle.putString("dn", dn)
        RouteNavigator.openHomeTab(this, HomeTabIndex.TAB_PRINT.index, bundle)
    }

    /**
     * Inflates the empty state from its stub on first use and wires its button to
     * presenter.refresh(). Later calls reuse the same holder.
     */
    private fun showEmptyState(code: Int, msg: String) {
        if (emptyView == null) {
            val stub = binding.emptyStub.viewStub ?: return
            val view = stub.inflate() ?: return
            emptyView = EmptyViewHolder(view).apply {
                this.setButtonClickListener(object : OnLazyClickListener {
                    override fun onLazyClick(v: View) {
                        presenter.refresh()
                    }
                })
            }
        }
        emptyView?.run {
            this.setVisibility(View.VISIBLE)
            // Codes 520, 517 and 22001 show the record-deleted text with the retry button hidden,
            // and ignore msg. Any other code keeps retry visible and shows msg. Network error
            // codes get the no-network image; other codes get the generic empty image.
            if (code == 520 || code == 517 || code == 22001) {
                this.setButton(getString(com.rentetia.baselibrary.R.string.text_retry), View.GONE)
                this.showEmpty(
                    com.rentetia.baselibrary.R.mipmap.bg_list_empty_post, View.VISIBLE,
                    getString(R.string.m_cs_text_print_record_del), View.VISIBLE
                )
            } else {
                this.setButton(getString(com.rentetia.baselibrary.R.string.text_retry), View.VISIBLE)
                if (RetrofitThrowable.isNetworkThrowableCode(code)) {
                    this.showEmpty(com.rentetia.baselibrary.R.mipmap.bg_list_not_network, View.VISIBLE, msg, View.VISIBLE)
                } else {
                    this.showEmpty(com.rentetia.baselibrary.R.mipmap.bg_list_empty_post, View.VISIBLE, msg, View.VISIBLE)
                }
            }
        }
    }

    /**
     * Any activity result arriving here, whatever its result code, triggers a reload.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter.refresh()
    }

    /**
     * Once data has loaded, back goes through finishWithResult, so the caller still receives the
     * record and the deletion flag. Before that, the default back behaviour applies.
     */
    override fun onBackPressed() {
        if (presenter.getData() != null) {
            // 已经加载到数据
            finishWithResult((presenter as RecordDetailPresenter).isRemoved())
            return
        }
        super.onBackPressed()
    }

    /**
     * Builds the more menu. The print entry appears unless the loaded record is a TF card one, and
     * also when nothing has loaded. Delete is always listed.
     */
    fun showMoreMenu() {
        val items = ArrayList<LibDialogCommonItemBean>()
        val data = presenter.getData()
        if (data == null || !data.tfCard) {
            items.add(LibDialogCommonItemBean(name = resources.getString(com.rentetia.ui.R.string.print_text)))
        }
        items.add(LibDialogCommonItemBean(name = resources.getString(com.rentetia.baselibrary.R.string.text_del)))
        BottomListDialog(this)
            .showItems(items) { dialog, which ->
                dialog.dismiss()
                // Positions are normalised so that 0 means print and 1 means delete. Without the
                // print entry the list holds only delete, so a tap at index 0 becomes 1. Both
                // actions first pass the login check.
                when (if (items.size == 1) which + 1 else which) {
                    0 -> {
                        if (LoginManager.checkLogin(this, 3)) {
                            checkAndPrint()
                        }
                    }

                    1 -> {
                        if (LoginManager.checkLogin(this, 3)) {
                            showDeleteDialog()
                        }
                    }
                }
            }
    }

    /**
     * The dialog is built once; the confirm action is attached again on each show and always
     * points at onDeleteConfirmed.
     */
    fun showDeleteDialog() {
        if (deleteDialog == null) {
            deleteDialog = MessageDialog2(
                this,
                resources.getString(com.rentetia.baselibrary.R.string.m_cs_del_print_confirm_tip),
                ""
            )
        }
        deleteDialog?.setRightClickAction { di, which -> onDeleteConfirmed(di, which) }
        deleteDialog?.show()
    }

    /**
     * 关闭页面并带回记录，isDelete 表示记录是否已删除
     */
    fun finishWithResult(isDelete: Boolean) {
        // Returns the loaded record under "printRecord", the same key initView can read. Deletion
        // is encoded in the result code: RESULT_OK when deleted, RESULT_CANCELED otherwise, both
        // carrying this intent.
        val intent = Intent()
        presenter.getData()?.let {
            intent.putExtra("printRecord", it)
        }
        if (isDelete) {
            setResult(Activity.RESULT_OK, intent)
        } else {
            setResult(Activity.RESULT_CANCELED, intent)
        }
        finish()
    }

    /**
     * Tears down the dialogs before the base class finishes destroying.
     */
    override fun onDestroy() {
        cancelDialog()
        super.onDestroy()
    }

    /**
     * Each dialog is optional: loadingDialog is released, the other two are cancelled.
     */
    private fun cancelDialog() {
        loadingDialog?.release()
        deleteDialog?.cancel()
        moreDialog?.cancel()
    }

    /**
     * Dispatch for the four views wired in initView. The other-files row is matched by its binding
     * id rather than an R.id constant.
     */
    override fun onLazyClick(v: View) {
        when (v.id) {
            // Rating applies only to 3MF-rated records. The editor gets the 3MF id, plate index,
            // record id and model group id, plus a maximum rating of 5 for a completed print (2)
            // or 3 for any other state. Its result comes back through resultLauncher to
            // onScoreResult.
            R.id.sendPostTv -> {
                presenter.getData()?.run {
                    if (this.isNeed3MFRating()) {
                        EventTracker.trackSliceEvent("print_his_detail_click", clickType = "1")
                        val bundle = Bundle()
                        bundle.putString("id3mf", this.id3mf)
                        bundle.putInt("plateIndex", this.plateIndex)
                        bundle.putString("recordId", this.id)
                        bundle.putString("modelId", this.getModelGroupId2())
                        bundle.putInt("maxRating", if (printState == 2) 5 else 3)
                        val intent = Intent(this@PrintDetailActivity, Score3mfEditActivity::class.java)
                        intent.putExtras(bundle)
                        resultLauncher.launch(intent)
                    } else {
                        return
                    }
                }
            }

            // Opens the comment detail for the single 3MF rating, using the commentId that
            // onScoreResult may have just stored.
            R.id.viewPostTv -> {
                presenter.getData()?.run {
                    if (this.isNeed3MFRating()) {
                        EventTracker.trackSliceEvent("print_his_detail_click", clickType = "2")
                        val bundle = Bundle()
                        bundle.putString("id3mf", this.id3mf)
                        bundle.putString("recordId", this.id)
                        bundle.putString("modelGroupId", this.getModelGroupId2())
                        bundle.putBoolean("is3mfComment", true)
                        bundle.putBoolean("singleRating", true)
                        bundle.putString("commentId", this.commentId)
                        RouteNavigator.openCommentDetail(this@PrintDetailActivity, bundle)
                    } else {
                        return
                    }
                }
            }

            // Lists the other gcode files of the referenced blog. The route result is shown as a
            // bottom sheet, and the click is tracked as type "3".
            binding.otherFilePrintLayout.id -> {
                DRouter.build("/slice/record/gcodeList")
                    .putExtra("blogId", presenter.getData()?.explicitGcodeInfo?.referBlogId)
                    .putExtra("fromRecord", true)
                    .putExtra("gcodeId", presenter.getData()?.gcodeId)
                    .putExtra("eventSource", "5")
                    .start(this) {
                        showPrintSheet(it)
                    }
                trackPrintClick("3")
            }

            // 3MF-rated records open the model detail with modelGroupId and id3mf. Other records
            // open the gcode detail, or nothing when gcodeId is missing.
            R.id.viewGcodeDetailTv -> {
                if (presenter.getData()?.isNeed3MFRating() == true) {
                    RouteNavigator.toModelDetail(
                        this,
                        presenter.getData()?.modelGroupId ?: "",
                        -1,
                        ModelFromType.F_GCODE_DETAIL.v,
                        threeMfId = presenter.getData()?.id3mf ?: ""
                    )
                } else {
                    val gcodeId = presenter.getData()?.gcodeId ?: return
                    RouteNavigator.toGcodeDetail(this, gcodeId, position = -1)
                }
            }
        }
    }

    /**
     * Formats the material used. Type 2 shows the volume in ml with two decimals, or "--" when it
     * is not positive. Other types show the weight string as given with a g suffix when it parses
     * above zero, else "--", so the result is never empty.
     */
    fun formatConsumables(type: Int?, filamentRealVolume: Double, consumablesWeightStr: String?): String {
        val consumables = consumablesWeightStr?.toDoubleOrNull() ?: 0.0
        return if (type == 2) {
            if (filamentRealVolume > 0) {
                String.format("%.2fml", filamentRealVolume)
            } else {
                "--"
            }
        } else {
            var result = if (consumables > 0.0) {
                "${consumablesWeightStr}g"
            } else {
                "--"
            }
            // When both values are positive, the reported weight is checked against an estimate
            // from filamentRealVolume; above 80 times the estimate, it is divided by 100. Example:
            // 1000 gives an estimate of about 2.98. A reported 300 (ratio about 100) then shows
            // "3.00g", while 20 (ratio about 6.7) stays "20g". String.format uses the default
            // locale for the decimal separator.
            if (filamentRealVolume > 0 && consumables > 0.0) {
                val weight = calcFilamentWeight(filamentRealVolume)
                if (weight > 0 && consumables / weight > 80) {
                    result = String.format("%.2fg", consumables / 100)
                }
            }
            result
        }
    }

    /**
     * Constants read only by calcFilamentWeight; both are public vals on the activity.
     */
    val filamentDensity = 1.24
    val filamentDiameter = 1.75

    // 按线材长度估算重量
    private fun calcFilamentWeight(length: Double): Double {
        // Multiplies a circular cross-section by a length and by the density. The radius is the
        // diameter divided by 20, which is 0.0875 for 1.75, and the length is divided by 10. For
        // 1000 this gives π·0.0875²·100·1.24 ≈ 2.98.
        val radius = filamentDiameter / 20.0
        return PI * radius * radius * (length / 10) * filamentDensity
    }

    /**
     * Returns the page to its pre-load look for the error state: body and more button hidden,
     * title kept visible.
     */
    private fun resetViews() {
        binding.apply {
            contentLayout.visibility = View.GONE
            bottomLayout.visibility = View.GONE
            topLayout.visibility = View.GONE
            titleBar?.rightBtnIv?.visibility = View.GONE
            titleBar?.titleTv?.visibility = View.VISIBLE
        }
    }

    /**
     * With a thumb URL, the image loads into both the large header view and the card thumbnail,
     * each with 8dp rounded corners, and the TF hint is hidden. The large view uses a fixed
     * 540×540 size tag, the card its configured thumb size. Without a URL, both get the default
     * drawable and the TF hint shows only for TF card records. An empty name hides the name view.
     */
    override fun showHeader(name: String, thumb: String?, isTfCard: Boolean) {
        if (!thumb.isNullOrEmpty()) {
            binding.mTfHint.visibility = View.GONE
            val cornerRadius = resources.getDimensionPixelOffset(com.rentetia.ui.R.dimen.dp_8)
            binding.modelThumbIv.setTag(com.rentetia.imagego.core.R.id.load_image_size, "w_540,h_540")
            ImageLoader.showRound(
                thumb, binding.modelThumbIv, cornerRadius, RoundType.ALL, 0,
                com.rentetia.baselibrary.R.drawable.m_cs_upload_gcode_default
            )
            binding.gcodeInfoLayout.pThumbIv.setTag(com.rentetia.imagego.core.R.id.load_image_size, ImageSizeConfig.getThumbSize())
            ImageLoader.showRound(
                thumb, binding.gcodeInfoLayout.pThumbIv, cornerRadius, RoundType.ALL, 0,
                com.rentetia.baselibrary.R.drawable.m_cs_upload_gcode_default
            )
        } else {
            binding.modelThumbIv.setImageResource(com.rentetia.baselibrary.R.drawable.m_cs_upload_gcode_default)
            binding.gcodeInfoLayout.pThumbIv.setImageResource(com.rentetia.baselibrary.R.drawable.m_cs_upload_gcode_default)
            binding.mTfHint.visibility = if (isTfCard) View.VISIBLE else View.GONE
        }
        binding.modelNameTv.visibility = if (name.isNotEmpty()) View.VISIBLE else View.GONE
        binding.modelNameTv.text = name
    }

    /**
     * Fills the gcode card from 3MF data: the first cover image, the name, the author info, and
     * four parameter slots for printer, plate count, print time and filament weight.
     */
    override fun showThreeMf(threeMfBean: ThreeMfBean<SimpleUserInfo>) {
        binding.gcodeInfoLayout.apply {
            pThumbIv.setTag(com.rentetia.imagego.core.R.id.load_image_size, ImageSizeConfig.getThumbSize())
            val cornerRadius = resources.getDimensionPixelOffset(com.rentetia.ui.R.dimen.dp_8)
            ImageLoader.showRound(
                threeMfBean.covers.firstOrNull()?.url, pThumbIv, cornerRadius, RoundType.ALL, 0,
                com.rentetia.baselibrary.R.drawable.m_cs_upload_gcode_default
            )
            binding.gcodeNameTv.text = threeMfBean.name
            pDeviceNameTv.text = threeMfBean.secondName
            SliceCardBinder.bindAuthorInfo(
                pDeviceNameTv, threeMfBean.printerItem.name, pFileAuthorNameTv, threeMfBean.userInfo.nickName,
                commentItemAuthor, LoginManager.isCurrentUser(threeMfBean.userId), true
            )
            // Each item's width is half of paramsContainer's width minus 10, read when this runs.
            SliceCardBinder.bindParamItem(
                paramsContainer.width / 2 - 10,
                paramLayout1.root as LinearLayout,
                threeMfBean.printerItem.name,
                "printType"
            )
            SliceCardBinder.bindParamItem(
                paramsContainer.width / 2 - 10,
                paramLayout2.root as LinearLayout,
                "${threeMfBean.plateCount} ${getString(com.rentetia.ui.R.string.t_3mf_plate)}",
                "plants"
            )
            // printTime is multiplied by 1000 before formatting, matching the millisecond values
            // this formatter receives elsewhere in the class.
            SliceCardBinder.bindParamItem(
                paramsContainer.width / 2 - 10,
                paramLayout3.root as LinearLayout,
                SliceCardBinder.formatRemainTime(threeMfBean.printTime * 1000L),
                "printTime"
            )
            SliceCardBinder.bindParamItem(
                paramsContainer.width / 2 - 10,
                paramLayout4.root as LinearLayout,
                "${String.format("%.2f", threeMfBean.filamentWeight)} g",
                "materialName"
            )
            // Hides print-again on the card; showRecord also sets this view per state, so
            // whichever of the two runs later decides.
            toPrintTv.visibility = View.GONE
        }
    }

    /**
     * Fills the status section by printState: 2 completed, 1 printing, 3 failed, 5 error, 4
     * stopped, 6 waiting. Any other value leaves these views as they were. Timestamps are in
     * seconds and are multiplied by 1000 before formatting.
     */
    fun showRecord(record: PrintRecordListBean) {
        // Cancels any earlier ticker first, so rebinding a printing record restarts from the new
        // data and other states stop ticking.
        printTimerJob?.cancel()
        binding.deviceTypeValueTv.text = record.printer?.name ?: ""
        binding.checkModelTv.visibility = if (AppConfig.isCommunityEnabled() && !record.getModelGroupId2().isNullOrEmpty()) View.VISIBLE else View.GONE
        when (record.printState) {
            2 -> {
                binding.printStateIv.setImageResource(com.rentetia.ui.R.mipmap.ic_radio_yes)
                binding.printStateTv.setText(com.rentetia.baselibrary.R.string.m_cs_text_print_state_completed)
                val materialName = record.material?.name
                binding.filamentTypeGroup.visibility = if (!materialName.isNullOrEmpty() || !record.filamentsList.isNullOrEmpty()) View.VISIBLE else View.GONE
                binding.filamentTypeValueTv.text = materialName ?: ""
                val consume = formatConsumables(record.type, record.filamentRealVolume ?: 0.0, record.consumablesWeight)

                binding.filamentUsedGroup.visibility = if (consume.isNotEmpty()) View.VISIBLE else View.GONE
                binding.filamentUsedValueTv.text = consume
                binding.startEndTimeGroup.visibility = View.VISIBLE

                // A missing start or end time shows "-", and the two are joined as "start-", a
                // newline, then "end".
                val startString = if (record.printStartTime > 0) TimeUtils.formatDate(record.printStartTime * 1000, DATE_FORMAT_TIME) else "-"
                val endString = if (record.printEndTime > 0) TimeUtils.formatDate(record.printEndTime * 1000, DATE_FORMAT_TIME) else "-"
                binding.startEndTimeValueTv.text = "$startString-\n$endString"
                binding.durationGroup.visibility = View.VISIBLE
                binding.durationLabelTv.text = getString(com.rentetia.cloudslice.R.string.e_cs_precord_time_duration)
                // The duration prefers printJobTime. Otherwise it uses end minus start: start 1000
                // and end 4600 give 3600 s, formatted from 3,600,000 ms. If neither is available
                // it shows "-".
                binding.durationValueTv.text = if (record.printJobTime > 0) {
                    RemainTimeFormatter.formatRemainTime(this, record.printJobTime * 1000L)
                } else {
                    if (record.printStartTime > 0 && record.printEndTime > 0) {
                        RemainTimeFormatter.formatRemainTime(this, (record.printEndTime - record.printStartTime) * 1000L)
                    } else {
                        "-"
                    }
                }
                binding.gcodeInfoLayout.toPrintTv.visibility = View.VISIBLE
            }

            1 -> {
                // 打印中
                binding.printStateIv.setImageResource(R.mipmap.m_cs_ic_state_doing)
                binding.printStateTv.setText(R.string.m_cs_text_print_state_doing)
                val materialName = record.material?.name
                binding.filamentTypeGroup.visibility = if (!materialName.isNullOrEmpty() || !record.filamentsList.isNullOrEmpty()) View.VISIBLE else View.GONE
                binding.filamentTypeValueTv.text = materialName ?: ""
                binding.filamentUsedGroup.visibility = View.GONE
                binding.startEndTimeGroup.visibility = View.GONE
                binding.durationGroup.visibility = View.VISIBLE
                binding.durationLabelTv.text = getString(com.rentetia.cloudslice.R.string.e_cs_text_printed_time_2)
                // Elapsed time is now minus the start time. The same value seeds the ticker, which
                // adds one second per tick.
                if (record.printStartTime > 0) {
                    binding.durationValueTv.text = RemainTimeFormatter.formatRemainTime(this, System.currentTimeMillis() - record.printStartTime * 1000L)
                    startPrintTimer(System.currentTimeMillis() - record.printStartTime * 1000L)
                } else binding.durationValueTv.text = "-"
                binding.pFailStateFl.visibility = View.VISIBLE
                binding.pFailStateTv.text = getString(com.rentetia.cloudslice.R.string.e_cs_text_record_view_progress)
                binding.pFailStateTv.setTextColor(ContextCompat.getColor(this, com.rentetia.ui.R.color.dn_666666_999999))
                binding.pFailStateIv.imageTintList = ContextCompat.getColorStateList(this, com.rentetia.ui.R.color.dn_666666_999999)
                // A tap on the state row here either closes the page or opens print progress,
                // depending on pageFrom.
                binding.pFailStateFl.clickDebounce { onStateLayoutClick(it) }
                binding.gcodeInfoLayout.toPrintTv.visibility = View.GONE
            }

            3, 5 -> {
                // 失败 & 错误
                binding.printStateIv.setImageResource(
                    when (record.printState) {
                        3 -> com.rentetia.ui.R.mipmap.ic_mine_down_cancel
                        else -> R.mipmap.m_cs_ic_state_fail
                    }
                )
                binding.printStateTv.setText(
                    when (record.printState) {
                        3 -> R.string.m_cs_text_print_state_failed
                        else -> R.string.m_cs_text_print_state_error
                    }
                )
                // 是否显示失败原因入口
                binding.pFailStateFl.visibility = if (record.type != SliceType.DLP.v) View.VISIBLE else View.GONE
                val color = ContextCompat.getColor(this, com.rentetia.ui.R.color.c_FD5A59)
                binding.pFailStateTv.setTextColor(color)
                binding.pFailStateIv.imageTintList = ContextCompat.getColorStateList(this, com.rentetia.ui.R.color.c_FD5A59)

                binding.pFailStateTv.text = getString(R.string.m_cs_print_fail)
                // Failed and error records bind different handlers, though both open the same
                // dialog. The failure-reason entry above is hidden for DLP records.
                if (record.printState == 3) {
                    binding.pFailStateFl.clickDebounce { onFailedStateClick(record, it) }
                } else {
                    binding.pFailStateFl.clickDebounce { onErrorStateClick(record, it) }
                }
                val materialName = record.material?.name
                binding.filamentTypeGroup.visibility = if (!materialName.isNullOrEmpty() || !record.filamentsList.isNullOrEmpty()) View.VISIBLE else View.GONE
                binding.filamentTypeValueTv.text = materialName ?: ""
                binding.filamentUsedGroup.visibility = View.GONE
                binding.durationGroup.visibility = View.GONE
                binding.startEndTimeGroup.visibility = View.VISIBLE

                val startString = if (record.printStartTime > 0) TimeUtils.formatDate(record.printStartTime * 1000, DATE_FORMAT_TIME) else "-"
                val endString = if (record.printEndTime > 0) TimeUtils.formatDate(record.printEndTime * 1000, DATE_FORMAT_TIME) else "-"
                binding.startEndTimeValueTv.text = "$startString-\n$endString"
                binding.gcodeInfoLayout.toPrintTv.visibility = View.VISIBLE
            }

            4 -> {
                // 终止
                binding.printStateIv.setImageResource(R.mipmap.m_cs_ic_state_terminal)
                binding.printStateTv.setText(R.string.m_cs_text_print_state_stop)
                val materialName = record.material?.name
                binding.filamentTypeGroup.visibility = if (!materialName.isNullOrEmpty() || !record.filamentsList.isNullOrEmpty()) View.VISIBLE else View.GONE
                binding.filamentTypeValueTv.text = materialName ?: ""
                binding.filamentUsedGroup.visibility = View.GONE
                binding.durationGroup.visibility = View.GONE
                binding.startEndTimeGroup.visibility = View.VISIBLE
                // 打印时间
                val startString = if (record.printStartTime > 0) TimeUtils.formatDate(record.printStartTime * 1000, DATE_FORMAT_TIME) else "-"
                val endString = if (record.printEndTime > 0) TimeUtils.formatDate(record.printEndTime * 1000, DATE_FORMAT_TIME) else "-"
                binding.startEndTimeValueTv.text = "$startString-\n$endString"
                binding.gcodeInfoLayout.toPrintTv.visibility = View.VISIBLE
            }

            6 -> {
                // 待打印
                binding.deviceTypeGroup.visibility = View.GONE
                binding.printStateIv.setImageResource(R.mipmap.m_cs_ic_state_waiting)
                binding.printStateTv.setText(com.rentetia.cloudslice.R.string.e_cs_text_record_state_waiting)
                binding.filamentTypeGroup.visibility = View.VISIBLE
                // The material falls back from the record's material to the gcode's. If both are
                // empty, it becomes "PLA" for FDM or a fixed string resource for other types.
                var materialName: String = record.material?.name
                    ?: record.gcodeInfo?.parameter?.material?.name
                    ?: ""
                if (materialName.isEmpty()) {
                    materialName = if (record.type == SliceType.FDM.v) "PLA" else getString(R.string.m_cs_text_toast_14)
                }

                binding.filamentTypeValueTv.text = materialName
                binding.filamentUsedGroup.visibility = View.GONE
                binding.startEndTimeGroup.visibility = View.GONE
                binding.durationGroup.visibility = View.VISIBLE
                binding.durationLabelTv.text = getString(com.rentetia.cloudslice.R.string.e_cs_text_expected_print_time_2)
                // The expected time comes from the gcode's printTime in seconds, shown as "-" when
                // not positive.
                val printTime = record.gcodeInfo?.printTime ?: 0L
                val time = if (printTime > 0) RemainTimeFormatter.formatRemainTime(this, printTime * 1000L) else "-"
                binding.durationValueTv.text = time
                binding.gcodeInfoLayout.toPrintTv.visibility = View.GONE
            }
        }
    }

    // 打印中每秒刷新已打印时长
    fun startPrintTimer(time: Long) {
        // Each second the flow adds 1000 to the captured base and emits it: starting from 65,000
        // ms, the first tick yields 66,000 ms. The loop never ends by itself; it stops only when
        // the job is cancelled.
        var basePrintTime = time
        val timerFlow = flow {
            while (true) {
                delay(1000)
                basePrintTime += 1000
                emit(basePrintTime)
            }
        }
        // Runs in lifecycleScope, so it also ends when the activity is destroyed; the handle is
        // kept for showRecord to cancel. The collector formats basePrintTime, the same variable
        // the flow advances, so it matches the emitted value.
        printTimerJob = lifecycleScope.launch {
            timerFlow.collect {
                binding.durationValueTv.text = RemainTimeFormatter.formatRemainTime(this@PrintDetailActivity, basePrintTime)
            }
        }
    }

    private companion object {
        /**
         * Pattern handed to TimeUtils.formatDate for the start and end times.
         */
        const val DATE_FORMAT_TIME = "yyyy.MM.dd HH:mm:ss"
    }
}
