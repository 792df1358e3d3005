/*
 * Builds and drives the "more" menu for a model list item: sharing, copying the link, reporting,
 * deleting, editing and a share view. A caller sets the target with setGroupModel, setShareState
 * and updateModel, which stores the id, actions and share parameters and then opens the menu. A
 * click on a menu row routes by its item code to a confirmation dialog, a presenter request or a
 * listener callback. The fields modelId, shared and index are read when the user acts, not when
 * the menu opens, so later updates apply to clicks still pending. Presenter results come back as
 * toasts, ModelMenuListener calls and, for share changes, an EventBus ModelAttrEvent.
 */
package com.rentetia.modulemodel.helper

import android.app.Activity
import android.content.DialogInterface
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.rentetia.baselibrary.events.ThirtyShareType
import com.rentetia.baselibrary.model.bean.GroupModelSimpleBean
import com.rentetia.baselibrary.model.bean.SimpleInfoBean
import com.rentetia.libthirty.bean.ShareParamBean
import com.rentetia.libthirty.helper.WithShareMenuHelper
import com.rentetia.moduleaide.model.bean.ReportType
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.events.ModelAttrEvent
import com.rentetia.modulemodel.model.bean.GroupModelDelSpaceBean
import unnamed.ApiUrlConfig
import unnamed.AppConfig
import unnamed.FeatureFlags
import unnamed.FileOpenHelper
import unnamed.LoginChecker
import unnamed.ModelMenuListener
import unnamed.MessageDialog2
import unnamed.ModelMenuPresenter
import unnamed.ReportHelper
import unnamed.ResultCallback2 as ResultCallback
import unnamed.ShareHandler
import unnamed.ShareMenuDialog
import unnamed.UserStateManager
import org.greenrobot.eventbus.EventBus
import androidx.lifecycle.LifecycleOwner

/**
 * 模型更多列表菜单帮助类
 */
class ModelMenuHelper : WithShareMenuHelper {

    /**
     * The prefix is built once, when the companion is first loaded, so a later change to
     * AppConfig.isDomestic does not change it.
     */
    companion object {
        /**
         * 模型详情链接前缀
         */
        private val modelDetailsUrl = "${ApiUrlConfig.getWebBaseUrl(AppConfig.isDomestic)}/creality-cloud/model-details/"

        /**
         * 获取模型详情链接前缀
         * @return 详情链接前缀
         */
        fun getDetailsUrl(): String = modelDetailsUrl
    }

    /**
     * Created on the first showShareMenu call and reused after that; only its rows are rebuilt
     * each time.
     */
    private var menuDialog: ShareMenuDialog? = null
    private var reportHelper: ReportHelper? = null
    /**
     * Created lazily and reused; its confirm action is replaced on every confirmUnshare call.
     */
    private var unshareDialog: MessageDialog2? = null
    private var listener: ModelMenuListener? = null
    /**
     * 模型信息
     */
    private var groupModel: GroupModelSimpleBean? = null
    /**
     * 更多菜单支持的功能
     */
    private val actions = ArrayList<Int?>()
    /**
     * 操作菜单出现时，需要处理的模型id
     */
    private var modelId = ""
    /**
     * 当前模型分享状态
     */
    private var shared = true
    /**
     * 列表位置
     */
    private var index = 0
    /**
     * 请求处理
     */
    private var presenter: ModelMenuPresenter? = null
    /**
     * 宿主碎片
     */
    private val fragment: Fragment?

    constructor(presenter: ModelMenuPresenter?, activity: Activity) : super(activity, "${ApiUrlConfig.getWebBaseUrl(AppConfig.isDomestic)}/logo/share_logo.png") {
        // Without a fragment, LoginChecker gets the activity as its host.
        this.fragment = null
        this.presenter = presenter
    }

    /**
     * The !! throws if the fragment is not attached to an activity when the helper is built.
     */
    constructor(presenter: ModelMenuPresenter?, fragment: Fragment) : super(fragment.activity!!, "${ApiUrlConfig.getWebBaseUrl(AppConfig.isDomestic)}/logo/share_logo.png") {
        this.fragment = fragment
        this.presenter = presenter
    }

    /**
     * Closes all three dialogs and then releases the presenter, so no callback opens UI after the
     * owner is destroyed.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        unshareDialog?.dismiss()
        dialog?.dismiss()
        menuDialog?.dismiss()
        presenter?.destroy()
    }

    /**
     * 初始化分享菜单
     */
    private fun ensureShareDialog() {
        // Runs once; showShareMenu calls it only while menuDialog is still null.
        if (shareHandler != null) {
            return
        }
        shareHandler = ShareHandler(activity, object : ShareHandler.OnPlatformClickListener {
            override fun onPlatformClick(platform: Int) {
                dialog?.dismiss()
                // Only platform 0 dispatches the model; for any other platform this callback just
                // closes the dialog.
                if (platform == 0) {
                    dispatchModel()
                }
            }
        })
    }

    /**
     * 设置模板组信息
     *
     * @param postInfoBean 模板组信息
     */
    fun setGroupModel(postInfoBean: GroupModelSimpleBean) {
        groupModel = postInfoBean
    }

    /**
     * 设置模型分享状态
     *
     * @param shared 是否为共享状态
     * @param index  列表位置
     */
    fun setShareState(shared: Boolean, index: Int) {
        this.shared = shared
        this.index = index
    }

    /**
     * 更新当前菜单信息
     *
     * @param id      模型id
     * @param actions 菜单功能
     * @param params  分享参数
     * @param listener 回调
     */
    fun updateModel(
        id: String,
        actions: ArrayList<Int?>,
        params: ShareParamBean,
        listener: ModelMenuListener? = null
    ) {
        // Clearing before addAll replaces the previous action set rather than adding to it. A null
        // listener keeps the one set earlier.
        modelId = id
        this.actions.clear()
        this.actions.addAll(actions)
        this.shareParam.update(params)
        if(listener != null) {
            this.listener = listener
        }
        showShareMenu()
    }

    private fun showShareMenu() {
        // The click listener is attached once, but it reads modelId, shareParam and listener at
        // click time, so each updateModel call retargets it.
        if (menuDialog == null) {
            ensureShareDialog()
            menuDialog = ShareMenuDialog(activity).also { sheet ->
                sheet.setClickListener(DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                    // Codes 22 to 66 match the bottom rows built below. Any other value is treated
                    // as a share target from the top list, passed to toShare and reported.
                    when (which) {
                        11 -> {
                            dialog.dismiss()
                            compressFileBytes()
                        }
                        22 -> {
                            dialog.dismiss()
                            FileOpenHelper.copyText(sheet.context, shareParam.shareUrl)
                            Toast.makeText(
                                activity,
                                R.string.text_successful_copy,
                                Toast.LENGTH_LONG
                            )
                                .show()
                        }
                        33 -> {
                            dialog.dismiss()
                            if (LoginChecker.checkLogin(fragment ?: activity, 3)) {
                                showReportDialog()
                            }
                        }
                        44 -> {
                            dialog.dismiss()
                            scaleBitmapBytes()
                        }
                        55 -> {
                            dialog.dismiss()
                            listener?.onEdit(modelId)
                        }
                        66 -> {
                            dialog.dismiss()
                            listener?.onShareView(groupModel)
                            UserStateManager.getInstance().report(3, 1, ThirtyShareType.IMAGE.v, modelId, 1)
                        }
                        else -> {
                            dialog.dismiss()
                            toShare(which)
                            UserStateManager.getInstance().report(3, 1, which, modelId, 1)
                        }
                    }
                })
            }
        }
        // Rows are rebuilt on every show from the current actions. For example, actions [0, 2, 4]
        // give the share items on top and "copy link" (22) and "delete" (44) at the bottom.
        // Unknown codes are skipped.
        val items = ArrayList<SimpleInfoBean>()
        var hasShare = false
        actions.forEach {
            when(it) {
                0 -> hasShare = true
                2 -> items.add(SimpleInfoBean(22, R.string.copy_link, R.mipmap.ic_copy))
                3 -> items.add(SimpleInfoBean(33, R.string.m_comment_report, R.mipmap.ic_report))
                4 -> items.add(SimpleInfoBean(44, R.string.delete, R.mipmap.ic_share_delete))
                5 -> items.add(SimpleInfoBean(55, R.string.m_model_text_edit, R.mipmap.m_model_ic_edit))
                6 -> {
                    // Action 6 adds no row while the share-view feature flag is off.
                    if (FeatureFlags.isShareViewEnabled()) {
                        items.add(SimpleInfoBean(66, R.string.text_share_view, R.mipmap.ic_share_view))
                    }
                }
            }
        }
        if (hasShare) {
            // Action 0 gives no bottom row; it only decides whether the top share list is filled
            // or emptied.
            menuDialog?.updateTopList(shareHandler!!.shareItems())
        } else {
            menuDialog?.updateTopList(ArrayList())
        }
        menuDialog?.updateBottomList(items)
        menuDialog?.show()
    }

    /**
     * 显示删除确认的提示框
     */
    fun scaleBitmapBytes(id:String? = null) {
        // When id is null, the fallback to modelId is read when confirm is tapped, not when the
        // dialog opens.
        val dialog = MessageDialog2(activity, activity.resources.getString(R.string.m_model_hint_del_model_group), rightClickListener = DialogInterface.OnClickListener { dialog, which ->
            dialog.dismiss()
            deleteModel(id ?: modelId)
        })
        // Neither back nor an outside tap closes it, so only the dialog buttons can dismiss it.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    private fun dispatchModel() {
        // An empty id means no model has been chosen yet, so nothing is sent.
        if (modelId.isEmpty()) {
            return
        }
        presenter?.dispatchModel(modelId, null)
        listener?.onDispatched(modelId)
    }

    /**
     * 打开举报窗口
     */
    private fun showReportDialog() {
        // Built on first use and reused for later reports.
        if (reportHelper == null) {
            reportHelper = ReportHelper(activity, false)
        }
        reportHelper?.showReport(ReportType.MODEL, modelId, object : ReportHelper.ReportCallback {
            override fun onSuccess(key: String) {
                showToast(key)
            }

            override fun onError(info: String) {
                showToast(info)
            }
        })
    }

    /**
     * 执行分享状态更新
     */
    fun compressFileBytes(id:String = modelId) {
        // Stopping a share first asks for confirmation; starting a share goes straight to the
        // request.
        if (shared) {
            confirmUnshare(id)
        } else {
            changeShareState(id)
        }
    }

    /**
     * 显示确认取消分享的弹窗
     */
    private fun confirmUnshare(id:String) {
        if (unshareDialog == null) {
            unshareDialog = MessageDialog2(activity, activity.getString(R.string.m_model_tip_unshare),
                rightText = activity.getString(R.string.text_confirm),
                leftText = activity.getString(R.string.m_model_text_think_again))
        }
        // The action is set again on each call so the reused dialog acts on this call's id, not
        // the id captured the first time.
        unshareDialog?.setRightClickAction(DialogInterface.OnClickListener { dialog, which ->
            dialog.dismiss()
            changeShareState(id)
        })
        unshareDialog?.show()
    }

    /**
     * 执行分享状态变更
     */
    private fun changeShareState(id:String) {
        // The inherited dialog stays up until one of the callbacks below closes it.
        dialog?.show()
        // Requests the opposite of the current state: with shared true, it asks for false. The
        // shared flag changes only after the server confirms.
        presenter?.changeShareState(id, !shared, object : ResultCallback<Boolean> {
            override fun onSuccess(status: Boolean?) {
                // A null or false status is handled as a failure through onError(0, "", null), so
                // the toast is chosen by the unchanged shared flag.
                if (status == true) {
                    dialog?.dismiss()
                    shared = !shared
                    if (shared) {
                        showToast(activity.getString(R.string.m_model_text_tips_share_success))
                    } else {
                        showToast(activity.getString(R.string.m_model_text_tips_unshare_one_success))
                    }
                    listener?.onShareStateChanged(id, shared)
                    // The event carries the new state and the list index, so list screens can
                    // update that row.
                    EventBus.getDefault().post(ModelAttrEvent(id, 3, shared, index))
                    return
                }
                onError(0, "", null)
            }

            override fun onError(code: Int, message: String?, bad: Throwable?) {
                dialog?.dismiss()
                if (!message.isNullOrEmpty()) {
                    showToast(message)
                } else if (!shared) {
                    showToast(activity.getString(R.string.m_model_text_tips_share_failed))
                } else {
                    showToast(activity.getString(R.string.m_model_text_tips_unshare_one_fail))
                }
            }
        })
    }

    /**
     * 执行模型删除
     */
    fun deleteModel(id: String) {
        dialog?.show()
        presenter?.deleteModel(id, object : ResultCallback<GroupModelDelSpaceBean> {
            override fun onSuccess(spaceBean: GroupModelDelSpaceBean?) {
                dialog?.dismiss()
                // A null result counts as a failed delete; only a non-null bean reports its id
                // through onDeleted.
                if (spaceBean != null) {
                    listener?.onDeleted(spaceBean.id)
                } else {
                    showToast(activity.getString(R.string.m_model_info_del_failed_text))
                }
            }

            override fun onError(code: Int, message: String?, bad: Throwable?) {
                dialog?.dismiss()
                // A server message takes priority over the generic failure text.
                showToast(if (message.isNullOrEmpty()) activity.getString(R.string.m_model_info_del_failed_text) else message)
            }
        })
    }

    /**
     * 执行模型举报
     */
    fun reportModel(postId:String) {
        // This overwrites the menu's target id, so a menu action taken later applies to this post.
        modelId = postId
        if (LoginChecker.checkLogin(fragment ?: activity, 3)) {
            showReportDialog()
        }
    }

    /**
     * 设置菜单操作回调
     */
    fun setListener(listener: ModelMenuListener) {
        this.listener = listener
    }

    /**
     * Every message from this helper is shown with Toast.LENGTH_LONG on the helper's activity.
     */
    private fun showToast(key: String) {
        Toast.makeText(activity, key, Toast.LENGTH_LONG).show()
    }

}
