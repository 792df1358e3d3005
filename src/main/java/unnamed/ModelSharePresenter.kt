/*
 * Drives a share-and-action menu for one model group and carries out whatever the user picks in
 * it. bindModel stores the model id, the action codes and the share parameters, then
 * showActionMenu fills one reused ShareMenuDialog. The dialog's top list holds share channels and
 * its bottom list holds action items. Clicks come back through onActionMenuClick and
 * onShareTargetSelected, which copy links, report, delete, toggle sharing, route pages or share,
 * and then notify the ShareCallback listener, EventBus and analytics. setShareState and
 * setPostInfo feed the state that later clicks and menu labels read, and onDestroy dismisses every
 * dialog and clears repository work.
 */
package unnamed

import unnamed.MessageDialog2 as CommonDialog
import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.events.ThirtyShareType
import com.rentetia.baselibrary.model.bean.SimpleInfoBean
import com.rentetia.libshare.ShareParamBean
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.moduleaide.model.bean.ReportType
import com.rentetia.modulemodel.events.ModelAttrEvent
import com.rentetia.modulemodel.model.bean.GroupModelDelSpaceBean
import com.didi.drouter.api.DRouter
import com.didi.drouter.router.RouterCallback
import org.json.JSONObject
import org.greenrobot.eventbus.EventBus
import unnamed.ResultCallback2 as ResultCallback

class ModelSharePresenter : BaseShareHelper {

    /**
     * Every repository call goes through ?. so nothing is requested when this is null.
     */
    private var repository: GroupModelRepository? = null
    private var reportHelper: ReportHelper? = null
    /**
     * Created lazily on the first showActionMenu and reused by later binds, so its listeners stay
     * bound to that first dialog instance.
     */
    private var actionMenuDialog: ShareMenuDialog? = null
    /**
     * Set by setListener, or by bindModel only when that call passes a non-null listener, so an
     * earlier listener survives a bind without one.
     */
    private var listener: ShareCallback? = null
    /**
     * Built lazily by getShareHelper; stays null until a share result needs the task API.
     */
    private var shareHelper: TaskRuleApi? = null

    /**
     * Built once and reused; showUnshareConfirm re-registers its left action on every call so the
     * captured id is always the latest one.
     */
    private var unshareDialog: CommonDialog? = null
    /**
     * Holds only the most recent delete dialog, because showDeleteConfirm builds a new one each
     * time; onDestroy can dismiss only that one.
     */
    private var deleteDialog: Dialog? = null
    /**
     * Replaced wholesale on each bindModel. Code 0 requests share channels, 8 requests share
     * targets, 2 to 7 and 9 add bottom items, and any other code is ignored.
     */
    private val actionIds: ArrayList<Int> = ArrayList()
    private var modelId: String = ""
    /**
     * Starts true, so shareOrUnshare asks for unshare confirmation until setShareState says the
     * model is not shared.
     */
    private var isShare = true
    private var categoryId: String = ""
    /**
     * Chooses the folder item's label and must be non-null for the share-view item (66) to reach
     * the listener.
     */
    private var postInfo: GroupModelSimpleBean<SimpleUserInfo>? = null
    /**
     * Read in onShareResult, where any value above zero makes the reward toast with this count
     * replace every other outcome.
     */
    private var shareRewardCount = 0
    /**
     * Null when built from an Activity; the login check uses the fragment when present and the
     * activity otherwise.
     */
    private val fragment: Fragment?
    private var folderAction: (() -> Unit)? = null

    constructor(repository: GroupModelRepository?, activity: Activity) : super(
        activity,
        AppConfig3.getShareConfig()
    ) {
        this.fragment = null
        this.repository = repository
    }

    /**
     * requireActivity throws if the fragment is not attached, so this must be built after
     * attachment.
     */
    constructor(repository: GroupModelRepository?, fragment: Fragment) : super(
        fragment.requireActivity(), AppConfig3.getShareConfig()
    ) {
        this.fragment = fragment
        this.repository = repository
    }

    fun setFolderAction(folderAction: (() -> Unit)?) {
        this.folderAction = folderAction
    }

    fun setListener(listener: ShareCallback) {
        this.listener = listener
    }

    /**
     * Steps run in order: store the id, replace the action codes, update shareParam, then show the
     * menu. Call setPostInfo beforehand so the folder label reflects the current folder.
     */
    fun bindModel(
        modelId: String, actions: ArrayList<Int>, share: ShareParamBean, listener: ShareCallback? = null
    ) {
        this.modelId = modelId
        actionIds.clear()
        actionIds.addAll(actions)
        shareParam.update(share)
        if (listener != null) {
            this.listener = listener
        }
        showActionMenu()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        unshareDialog?.dismiss()
        actionMenuDialog?.dismiss()
        deleteDialog?.dismiss()
        getLoadingDialog()?.dismiss()
        // Cancels the repository's pending subscriptions, so callbacks for toggles or deletes
        // still in flight should not reach this presenter after destruction.
        repository?.clearDisposables()
    }

    /**
     * Installs the SharePanelPresenter only once. Its callback acts only on code 0, treating the
     * result as an external share and then refreshing the model. The panel's own success toast is
     * switched off so that onShareResult shows the only toast.
     */
    private fun initShareChannel() {
        if (getShareCallback() == null) {
            setShareCallback(SharePanelPresenter(activity, object :
                SharePanelPresenter.ShareCallback {
                override fun onShareResult(type: ThirtyShareType, code: Int) {
                    getLoadingDialog()?.dismiss()
                    if (code == 0) {
                        this@ModelSharePresenter.onShareResult(false)
                        refreshModel()
                    }
                }
            }))
            getShareCallback()?.setShowSuccessToast(false)
        }
    }

    /**
     * Rebuilds both lists from actionIds on every call, so items from a previous bind never linger
     * in the reused dialog.
     */
    private fun showActionMenu() {
        if (actionMenuDialog == null) {
            initShareChannel()
            // Inside these lambdas, it is the new dialog, which the handlers use for context and
            // for sharing to people.
            ShareMenuDialog(activity).also {
                actionMenuDialog = it
                it.setPeopleChooseListener { p, d -> onShareTargetSelected(it, p, d) }
                it.setClickListener { d, which -> onActionMenuClick(it, d, which) }
            }
        }
        val actList = ArrayList<SimpleInfoBean>()
        var hasShareChannel = false
        var hasShareTarget = false
        actionIds.forEach {
            when (it) {
                0 -> hasShareChannel = true
                2 ->
                    actList.add(
                        SimpleInfoBean(
                            22,
                            R.string.copy_link,
                            R.mipmap.ic_copy
                        )
                    )

                3 ->
                    actList.add(
                        SimpleInfoBean(
                            33,
                            R.string.m_comment_report,
                            R.mipmap.ic_report
                        )
                    )

                4 ->
                    actList.add(
                        SimpleInfoBean(
                            44,
                            R.string.delete,
                            com.rentetia.ui.R.mipmap.ic_share_delete
                        )
                    )

                5 ->
                    actList.add(
                        SimpleInfoBean(
                            55,
                            R.string.text_edit,
                            R.mipmap.ic_edit
                        )
                    )

                6 -> {
                    if (FeatureFlags.isShareViewEnabled()) {
                        actList.add(
                            SimpleInfoBean(
                                66,
                                R.string.text_share_view,
                                R.mipmap.ic_share_view
                            )
                        )
                    }
                }

                // The label follows the folder state. With postInfo null or a blank folderId,
                // isNullOrBlank is true and the join-directory text is shown; a folderId such as a
                // non-empty string gives the move-out text.
                7 -> {
                    actList.add(
                        SimpleInfoBean(
                            77,
                            postInfo?.folderId.isNullOrBlank()
                                .let {
                                    if (it) com.rentetia.modulemodel.R.string.m_model_directory_join
                                    else com.rentetia.modulemodel.R.string.m_model_move_out_folder
                                }, com.rentetia.modulemodel.R.mipmap.m_model_icon_menu_folder
                        )
                    )
                }

                8 -> hasShareTarget = true
                9 -> actList.add(
                    SimpleInfoBean(
                        99,
                        com.rentetia.ui.R.string.app_main_page,
                        com.rentetia.ui.R.mipmap.ic_back_mainpage
                    )
                )
            }
        }
        if (hasShareChannel) {
            // initShareChannel runs before the menu dialog is first built, so getShareCallback() is
            // already set when a share channel is requested here.
            actionMenuDialog?.updateTopList(getShareCallback()!!.delegateItems + getShareCallback()!!.shareItems)
        } else {
            // An empty list clears channels left over from an earlier bind that did request them.
            actionMenuDialog?.updateTopList(ArrayList())
        }
        actionMenuDialog?.updateBottomList(actList)
        if (hasShareTarget) {
            // Only code 8 triggers loading of share targets, and whether they appear is left to
            // the dialog.
            actionMenuDialog?.loadPeopleIfEnabled()
        }
        actionMenuDialog?.show()
    }

    /**
     * The dialog is dismissed first for every code. Codes 11, 111 and 222 are not produced by this
     * presenter's bottom list. Any code not matched here is treated as a share channel id, passed
     * to shareToChannel and the listener, and then tracked.
     */
    private fun onActionMenuClick(p: ShareMenuDialog, d: DialogInterface, which: Int) {
        d.dismiss()
        when (which) {
            55 -> {
                d.dismiss()
                listener?.onIdAdded(modelId)
            }
            33 -> {
                d.dismiss()
                // Request code 3 goes to the login check; the report is sent only when it reports
                // a logged-in user.
                if (LoginChecker.ensureLoggedIn(fragment ?: activity, 3)) {
                    reportModel()
                }
            }
            22 -> {
                d.dismiss()
                ClipboardUtils.copyToClipboard(p.context, shareParam.getCopyLinkStr(activity))
                Toast.makeText(activity, R.string.text_successful_copy, Toast.LENGTH_LONG).show()
                // 999 is the copy-link code, which trackShareClick maps to click_type 9.
                trackShareClick(999, modelId)
            }
            44 -> {
                d.dismiss()
                showDeleteConfirm()
            }
            11 -> {
                d.dismiss()
                shareOrUnshare()
            }
            66 -> {
                d.dismiss()
                postInfo?.let { listener?.onShareParamsChanged(this.shareParam, it) }
            }
            77 -> {
                d.dismiss()
                folderAction?.invoke()
            }
            111 -> {
                d.dismiss()
                listener?.onTypeChanged(0)
                trackShareClick(111, modelId)
            }
            222 -> {
                d.dismiss()
                listener?.onTypeChanged(1)
                trackShareClick(222, modelId)
            }
            // Opens the main page without dismissing again or tracking.
            99 -> AppRouter.openNoTab(p.context)
            else -> {
                d.dismiss()
                shareToChannel(which)
                listener?.onOptionSelected(which)
                trackShareClick(which, modelId)
            }
        }
    }

    /**
     * The target id -1000 opens the in-app people picker through the router with a bundle of the
     * share fields. Any other id is shared directly by the dialog. Tracking with 444 runs right
     * away, whatever the share's outcome.
     */
    private fun onShareTargetSelected(
        p: ShareMenuDialog, d: DialogInterface, id: Long
    ) {
        d.dismiss()
        when (id) {
            // 分享给站内用户
            -1000L -> {
                val args = Bundle()
                args.putString("linkUrl", shareParam.shareUrl)
                args.putString("title", shareParam.shareTitle)
                args.putString("content", shareParam.shareContext)
                args.putString("imgUrl", shareParam.shareBitmapUrl)
                args.putInt("shareType", 1)
                args.putString("id", modelId)
                DRouter.build("/lib/sharePeople").putExtras(args)
                    .start(activity, object : RouterCallback.ActivityCallback() {
                        override fun onActivityResult(resultCode: Int, data: Intent?) {
                            // -1 is Activity.RESULT_OK, so a cancelled picker shows no toast.
                            if (resultCode == -1) {
                                onShareResult(true)
                                listener?.onIdClicked("")
                            }
                        }
                    })
            }

            else -> {
                p.share(
                    id,
                    shareParam.shareUrl,
                    shareParam.shareTitle,
                    shareParam.shareContext,
                    shareParam.shareBitmapUrl,
                    1,
                    object : ResultCallback<Any?> {
                        // Failures are ignored: no toast is shown and the listener is not told.
                        override fun onFailure(code: Int, msg: String?, throwable: Throwable?) {}

                        override fun onSuccess(t: Any?) {
                            onShareResult(true)
                            listener?.onIdClicked("")
                        }

                    },
                    modelId
                )
            }
        }
        trackShareClick(444, modelId)
    }

    /**
     * Chooses one toast per share in a fixed order: a positive reward count, then an inner share,
     * then a logged-out user, then the task API, then a plain success. Example: an external share
     * by a logged-in user with a built helper calls doNewTask(56, modelId); a result reward of 5
     * shows the reward toast, while a missing value shows the plain success text.
     */
    private fun onShareResult(isInnerShare: Boolean) {
        if (shareRewardCount > 0) {
            ToastUtils.show(activity.getString(R.string.m_task_text_reward_share, shareRewardCount))
            return
        }
        if (isInnerShare) {
            ToastUtils.show(activity.getString(R.string.l_thirty_text_share_success))
            return
        }
        if (!LoginChecker.isLoggedIn()) {
            ToastUtils.show(activity.getString(R.string.l_thirty_text_share_success))
            return
        }
        val api = getShareHelper()
        if (api != null) {
            // 上报分享任务并提示获得的奖励
            api.doNewTask(56, modelId) { result ->
                val reward = result["reward"] as? Int ?: -1
                if (reward > 0) {
                    ToastUtils.show(activity.getString(R.string.m_task_text_reward_share, reward))
                } else {
                    ToastUtils.show(activity.getString(R.string.l_thirty_text_share_success))
                }
            }
            return
        }
        ToastUtils.show(activity.getString(R.string.l_thirty_text_share_success))
    }

    private fun reportModel() {
        // The helper is created once and reused for later reports.
        if (reportHelper == null) {
            reportHelper = ReportHelper(activity, false)
        }
        reportHelper?.report(ReportType.MODEL, modelId, object : ReportHelper.ReportCallback {
            override fun onError(msg: String) {
                showToast(msg)
            }

            override fun onSuccess(msg: String) {
                showToast(msg)
            }
        })
    }

    private fun showToast(msg: String) {
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show()
    }

    /**
     * 已分享时先确认取消分享，否则直接分享
     */
    fun shareOrUnshare(id: String = this.modelId) {
        if (isShare) showUnshareConfirm(id) else toggleShare(id)
    }

    fun showUnshareConfirm(id: String?) {
        if (unshareDialog == null) {
            unshareDialog = CommonDialog(
                activity,
                message = activity.getString(com.rentetia.modulemodel.R.string.m_model_tip_unshare),
                leftText = activity.getString((R.string.text_confirm)),
                rightText = activity.getString(com.rentetia.modulemodel.R.string.m_model_text_think_again)
            )
        }
        // The action is re-registered each time so that the reused dialog acts on this call's id.
        unshareDialog?.setLeftClickAction { d, _ -> onUnshareConfirmClick(id, d) }
        unshareDialog?.show()
    }

    private fun onUnshareConfirmClick(id: String?, dialog: DialogInterface) {
        dialog.dismiss()
        toggleShare(id)
    }

    /**
     * Requests the opposite of isShare and flips the flag only when the server answers true. It
     * then toasts, tells the listener and posts a ModelAttrEvent of type 3. Any other answer is
     * sent through onFailure with an empty message.
     */
    fun toggleShare(id: String?) {
        getLoadingDialog()?.show()
        repository?.setModelShare(id.orEmpty(), !isShare, object : ResultCallback<Boolean?> {
            override fun onSuccess(t: Boolean?) {
                if (t == true) {
                    getLoadingDialog()?.dismiss()
                    isShare = !isShare
                    if (isShare) showToast(activity.getString(com.rentetia.modulemodel.R.string.m_model_text_tips_share_success))
                    else showToast(
                        activity.getString(
                            com.rentetia.modulemodel.R.string.m_model_text_tips_unshare_one_success
                        )
                    )
                    listener?.onGroupShareChanged(id.orEmpty(), isShare)
                    EventBus.getDefault().post(ModelAttrEvent(id.orEmpty(), 3, isShare, categoryId))
                } else {
                    // An empty message makes onFailure fall back to its built-in text.
                    onFailure(0, "", null)
                }
            }

            override fun onFailure(code: Int, msg: String?, throwable: Throwable?) {
                getLoadingDialog()?.dismiss()
                if (msg != null && msg.isNotEmpty()) {
                    showToast(msg)
                } else {
                    // isShare has not been flipped yet, so false means a share was attempted. For
                    // example, a false result from sharing shows the share-failed text.
                    if (!isShare) showToast(activity.getString(com.rentetia.modulemodel.R.string.m_model_text_tips_share_failed))
                    else {
                        showToast(
                            activity.getString(
                                com.rentetia.modulemodel.R.string.m_model_text_tips_unshare_one_fail
                            )
                        )
                    }
                }
            }
        })
    }

    /**
     * Only stores values; no request is made and the open menu is not refreshed.
     */
    fun setShareState(isShare: Boolean, categoryId: String) {
        this.isShare = isShare
        this.categoryId = categoryId
    }

    fun setPostInfo(postInfoBean: GroupModelSimpleBean<SimpleUserInfo>) {
        this.postInfo = postInfoBean
    }

    /**
     * 模型删除确认弹框
     */
    fun showDeleteConfirm(id: String? = null) {
        val resources: Resources = activity.resources
        val reLogin = DialogInterface.OnClickListener { dialog, _ ->
            onDeleteConfirmClick(id, dialog)
        }
        val dialog: Dialog = CommonDialog(
            activity,
            message = resources.getString(com.rentetia.modulemodel.R.string.m_model_hint_del_model_group),
            rightClickListener = reLogin,
        )
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        deleteDialog = dialog
        dialog.show()
    }

    private fun onDeleteConfirmClick(id: String?, dialog: DialogInterface?) {
        dialog?.dismiss()
        deleteModel(id ?: this.modelId)
    }

    /**
     * A success with a null body counts as a failure and shows the generic delete-failed text. On
     * success, the listener receives the id returned by the server rather than the id that was
     * requested.
     */
    fun deleteModel(id: String) {
        getLoadingDialog()?.show()
        repository?.deleteGroupModel(id, object : ResultCallback<GroupModelDelSpaceBean?> {
            override fun onSuccess(t: GroupModelDelSpaceBean?) {
                getLoadingDialog()?.dismiss()
                if (t != null) {
                    listener?.onIdDeleted(t.id)
                } else {
                    showToast(activity.getString(com.rentetia.modulemodel.R.string.m_model_info_del_failed_text))
                }
            }

            override fun onFailure(code: Int, msg: String?, throwable: Throwable?) {
                getLoadingDialog()?.dismiss()
                // This one server code gets its own message; any other code shows the server's
                // message, or the generic text when that message is empty.
                if (code == 1000103) {
                    showToast(activity.getString(com.rentetia.ui.R.string.tip_model_priced_not_deletable))
                } else {
                    if (!msg.isNullOrEmpty()) {
                        showToast(msg)
                    } else {
                        showToast(activity.getString(com.rentetia.modulemodel.R.string.m_model_info_del_failed_text))
                    }
                }
            }
        })
    }

    /**
     * Does nothing for an empty model id. Otherwise it asks the repository to check the group with
     * no callback and tells the listener the model id.
     */
    private fun refreshModel() {
        if (modelId.isEmpty()) {
            return
        }
        repository?.checkGroupExists(modelId, null)
        listener?.onIdClicked(modelId)
    }

    /**
     * If build() ever returns null, the next call tries again.
     */
    private fun getShareHelper(): TaskRuleApi? {
        if (shareHelper == null) shareHelper = ModelManagerBuilder().build()
        return shareHelper
    }


    /**
     * 模型分享埋点
     */
    fun trackShareClick(shareType: Int, modelId: String?) {
        val json = JSONObject()
        val type = when (shareType) {
            ThirtyShareType.WX_IM.v -> 1
            ThirtyShareType.WX_TL.v -> 2
            ThirtyShareType.QQ_IM.v -> 4
            ThirtyShareType.Q_ZONE.v -> 5
            ThirtyShareType.FACEBOOK.v -> 6
            ThirtyShareType.IMAGE.v -> 8
            ThirtyShareType.SYSTEM.v, 333 -> 13
            999 -> 9
            111 -> 10
            222 -> 11
            444 -> 12
            else -> 13
        }
        // putOpt skips a null modelId, so the event is sent without that key.
        json.putOpt("model_group_id", modelId)
        json.putOpt("click_type", type)
        EventTracker.trackEventWithProps("model_share", json)
    }

    companion object {
        /**
         * Built once when the class loads, from the domestic flag at that moment; later changes to
         * the flag do not change the URL.
         */
        private val modelDetailsUrl = ApiUrlConfig.getWebBaseUrl(AppConfig.isDomestic) + "/model-details/"

        val getModelDetailsUrl: String
            get() = modelDetailsUrl
    }

}
