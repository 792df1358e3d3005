/*
 * Builds and drives the share sheet for a time-lapse video post. setupShare stores the post id,
 * action codes and share parameters, then showShareSheet creates the menu once, fills its top row
 * with share channels and its bottom row with items derived from the codes, and shows it. Picks
 * from the sheet lead to a share channel, the people picker, a publish screen, or the rename,
 * delete and report dialogs. Successful shares end in requestRewardShare, which asks the task API
 * for a reward and toasts the result. Rename, delete and share-view outcomes go to the
 * OnStateChangeListener, and onDestroy dismisses the delete, rename, share and loading dialogs.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner

import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.events.ThirtyShareType
import com.rentetia.baselibrary.helper.PublishFromType
import com.rentetia.baselibrary.model.bean.SimpleInfoBean
import com.rentetia.libshare.ShareParamBean
import com.rentetia.moduleaide.model.bean.ReportType
import com.rentetia.moduledevices.module.print.videodelay.viewmodel.VideoDelayInfoBean
import com.didi.drouter.api.DRouter
import com.didi.drouter.router.RouterCallback
import com.rentetia.libutils.Utils
import unnamed.ResultCallback2 as ResultCallback

class TimeLapseShareDialog : BaseShareHelper {
    /**
     * Caller action codes from the last setupShare call; showShareSheet turns each known code into
     * a menu item every time it runs.
     */
    private val actions = ArrayList<Int>()
    /**
     * Created on the first showShareSheet and reused afterwards, so its listeners keep the
     * shareVideo callback passed on that first call.
     */
    private var shareSheet: ShareMenuDialog? = null
    /**
     * Id of the post being shared; it is the report target and is passed to the reward rule check,
     * and stays empty until setupShare runs.
     */
    private var postId = ""
    private var deleteDialog: MessageDialog2? = null
    /**
     * Set through setPostInfo; rename needs it non-null, while delete and share-view forward it
     * even when it is null.
     */
    private var postInfo: VideoDelayInfoBean? = null
    private var renameDialog: RenameDialog? = null
    private var reportHelper: ReportHelper? = null
    /**
     * Non-null only when built from a Fragment; the login check in the report action then uses it
     * instead of the activity.
     */
    private val fragment: Fragment?
    private var listener: OnStateChangeListener? = null
    /**
     * Cached by getTaskRuleApi on first use and left null while the task feature is off.
     */
    private var shareHelper: TaskRuleApi? = null

    /**
     * Throws if the fragment is not attached, because requireActivity is needed to build the base
     * helper.
     */
    constructor(fragment: Fragment) : super(
        fragment.requireActivity(),
        AppConfig3.getShareConfig()
    ) {
        this.fragment = fragment
    }

    constructor(activity: Activity) : super(activity, AppConfig3.getShareConfig()) {
        this.fragment = null
    }

    fun setStateChangeListener(listener: OnStateChangeListener) {
        this.listener = listener
    }

    fun setPostInfo(info: VideoDelayInfoBean?) {
        postInfo = info
    }

    /**
     * The fields are set before the sheet is shown because the item mapping reads actions and the
     * listeners read shareParam and postId when clicked.
     */
    fun setupShare(
        id: String,
        actionList: ArrayList<Int>,
        share: ShareParamBean,
        shareVideo: ((VideoDelayInfoBean?, Int, ShareParamBean) -> Unit)?
    ) {
        postId = id
        actions.clear()
        actions.addAll(actionList)
        shareParam.update(share)
        showShareSheet(shareVideo)
    }

    // The task API is only created while the task feature is switched on
    private fun getTaskRuleApi(): TaskRuleApi? {
        if (shareHelper == null && FeatureFlags.isTaskEnabled()) {
            shareHelper = ModelManagerBuilder().build()
        }
        return shareHelper
    }

    /**
     * Every path ends in a toast: a reward toast when the task API reports a positive reward,
     * otherwise the plain share-success text.
     */
    fun requestRewardShare() {
        val api = getTaskRuleApi()
        if (api != null) {
            api.checkRuleTask(55, postId) { data ->
                val reward = data["reward"] as? Int ?: -1
                if (reward > 0) {
                    ToastUtils.show(activity.getString(R.string.m_task_text_reward_share, reward))
                } else {
                    ToastUtils.show(activity.getString(R.string.l_thirty_text_share_success))
                }
            }
        } else {
            ToastUtils.show(activity.getString(R.string.l_thirty_text_share_success))
        }
    }

    /**
     * Replaces the stored share parameters before sending, so the channel uses params rather than
     * what setupShare stored.
     */
    fun shareToPlatform(params: ShareParamBean, which: Int) {
        shareParam.update(params)
        shareToChannel(which)
    }

    /**
     * Calling it again rebuilds the top and bottom lists from actions, while the dialog and its
     * listeners are only built the first time.
     */
    fun showShareSheet(shareVideo: ((VideoDelayInfoBean?, Int, ShareParamBean) -> Unit)?) {
        if (shareSheet == null) {
            // Runs before the sheet is built so that a share callback exists; the top-list code
            // below dereferences getShareCallback with !!.
            ensureActionSheet()
            shareSheet = ShareMenuDialog(
                activity
            ).apply {
                setPeopleChooseListener { dialog, which ->
                    dialog.dismiss()
                    // -1000 opens the people picker instead of sharing to a single person
                    if (which == -1000L) {
                        // Passes the current share fields to the people picker route; the reward
                        // check runs only when that screen returns RESULT_OK.
                        val dp = Bundle().apply {
                            putString("linkUrl", shareParam.shareUrl)
                            putString("title", shareParam.shareTitle)
                            putString("content", shareParam.shareContext)
                            putString("imgUrl", shareParam.shareBitmapUrl)
                            putInt(
                                "shareType",
                                8
                            )
                        }
                        DRouter.build("/lib/sharePeople")
                            .putExtras(dp)
                            .start(activity, object : RouterCallback.ActivityCallback() {
                                override fun onActivityResult(resultCode: Int, data: Intent?) {
                                    if (resultCode == Activity.RESULT_OK) {
                                        requestRewardShare()
                                    }
                                }
                            })
                        return@setPeopleChooseListener
                    }
                    // Any other id shares straight to that person; failures are ignored and only
                    // success triggers the reward check.
                    share(
                        which,
                        shareParam.shareUrl,
                        shareParam.shareTitle,
                        shareParam.shareContext,
                        shareParam.shareBitmapUrl,
                        8,
                        object : ResultCallback<Any> {
                            override fun onFailure(code: Int, msg: String?, throwable: Throwable?) {
                            }

                            override fun onSuccess(t: Any?) {
                                requestRewardShare()
                            }
                        })
                }
                setClickListener { dialog, which ->
                    dialog.dismiss()
                    // The ids 11, 22, 55, 66 and 77 are the ones the mapping below gives to action
                    // codes 1, 2, 5, 6 and 7; any id not listed here is treated as a share
                    // channel.
                    when (which) {
                        11 -> {
                            FormatUtils.copyToClipboard(
                                context,
                                shareParam.getCopyLinkStr(activity)
                            )
                            Toast.makeText(
                                activity,
                                R.string.text_successful_copy,
                                Toast.LENGTH_LONG
                            )
                                .show()
                        }
                        22 -> {
                            // The report flow only starts when the login check returns true.
                            if (LoginManager.ensureLoggedIn(fragment ?: activity, 3)) {
                                reportPost()
                            }
                        }
                        55 -> {
                            showDeleteDialog()
                        }
                        66 -> {
                            listener?.let {
                                it.onViewShare(shareParam, postInfo)
                            }
                        }
                        222 -> {
                            val info = postInfo
                            val mmInfo = info?.toEditPostMediaInfo()
                            // The media info is attached only if the post converts to one;
                            // otherwise the publish screen opens with a null bundle.
                            val bundleM = if (mmInfo != null) {
                                Bundle().apply {
                                    putSerializable("mediaInfo", mmInfo)
                                }
                            } else null
                            RouteNavigator.toPublish(
                                activity,
                                "",
                                "",
                                PublishFromType.TYPE_COMM_CIRCLE.index,
                                -1,
                                modelSimpleBean = info?.modelGroup,
                                from = "14",
                                bundle = bundleM
                            )
                        }
                        // Same steps as 222, but publishing opens with the channel type and a
                        // different from value.
                        111 -> {
                            val info = postInfo
                            val mmInfo = info?.toEditPostMediaInfo()
                            val bundleM = if (mmInfo != null) {
                                Bundle().apply {
                                    putSerializable("mediaInfo", mmInfo)
                                }
                            } else null
                            RouteNavigator.toPublish(
                                activity,
                                "",
                                "",
                                PublishFromType.TYPE_CHANNEL.index,
                                -1,
                                modelSimpleBean = info?.modelGroup,
                                from = "13",
                                bundle = bundleM
                            )
                        }
                        77 -> {
                            // Does nothing when no post info has been set.
                            postInfo?.let { showRenameDialog(it) }
                        }
                        333 -> {
                            // 333 is sent on as the SYSTEM share type.
                            dispatchShare(shareVideo, ThirtyShareType.SYSTEM.v)
                            dialog.dismiss()
                        }
                        else -> {
                            dispatchShare(shareVideo, which)
                            dialog.dismiss()
                        }
                    }
                }
            }
        }
        // Map the caller's action codes to the menu items of the sheet
        val otherActions = mutableListOf<SimpleInfoBean>()
        var needShare = false
        // For actions [0, 1, 5] the top row gets the channel items and the bottom row gets copy
        // link (11) and delete (55); code 6 adds its item only while the share-view feature is on,
        // and unmatched codes are skipped.
        actions.forEach {
            when (it) {
                6 -> {
                    if (FeatureFlags.isShareViewEnabled()) {
                        otherActions.add(
                            SimpleInfoBean(
                                66,
                                R.string.text_share_view,
                                R.mipmap.ic_share_view
                            )
                        )
                    }
                }
                0 -> {
                    needShare = true
                }
                1 -> {
                    otherActions.add(
                        SimpleInfoBean(
                            11,
                            R.string.copy_link,
                            R.mipmap.ic_copy
                        )
                    )
                }
                2 -> {
                    otherActions.add(
                        SimpleInfoBean(
                            22,
                            R.string.m_comment_report,
                            R.mipmap.ic_report
                        )
                    )
                }
                5 -> {
                    otherActions.add(
                        SimpleInfoBean(
                            55,
                            R.string.delete,
                            com.rentetia.ui.R.mipmap.ic_share_delete
                        )
                    )
                }
                7 -> {
                    otherActions.add(
                        SimpleInfoBean(
                            77,
                            R.string.rename,
                            R.mipmap.ic_edit
                        )
                    )
                }
            }
        }
        if (needShare) {
            // The top row shows the share callback's delegate items followed by its more items.
            shareSheet?.updateTopList(getShareCallback()!!.delegateItems + getShareCallback()!!.moreItems)
        } else {
            // Without code 0 the top row is emptied, so items from an earlier call do not stay.
            shareSheet?.updateTopList(arrayListOf())
        }
        shareSheet?.updateBottomList(otherActions)
        shareSheet?.loadPeopleIfEnabled()
        shareSheet?.show()
    }

    /**
     * Installs a SharePanelPresenter as the base helper's share callback, but only if none is set
     * yet.
     */
    private fun ensureActionSheet() {
        if (getShareCallback() != null) {
            return
        }
        val presenter = SharePanelPresenter(activity, object : SharePanelPresenter.ShareCallback {
            override fun onShareResult(type: ThirtyShareType, code: Int) {
                getLoadingDialog()?.dismiss()
                // The loading dialog is dismissed for every result, and only code 0 counts as
                // success and leads to the reward check.
                if (code == 0) {
                    requestRewardShare()
                }
            }
        }).apply {
            // The presenter's own success toast is off because requestRewardShare shows a success
            // or reward toast on each of its paths.
            setShowSuccessToast(false)
        }
        setShareCallback(presenter)
    }

    /**
     * With a shareVideo callback, WX_IM, WX_TL, QQ_IM and Q_ZONE still go through shareToChannel
     * and every other channel is handed to the callback with postInfo and shareParam; without one,
     * each channel goes to shareToChannel.
     */
    fun dispatchShare(shareVideo: ((VideoDelayInfoBean?, Int, ShareParamBean) -> Unit)?, which: Int) {
        if (shareVideo != null) {
            when (which) {
                ThirtyShareType.WX_IM.v,
                ThirtyShareType.WX_TL.v,
                ThirtyShareType.QQ_IM.v,
                ThirtyShareType.Q_ZONE.v -> shareToChannel(which)
                else -> shareVideo.invoke(postInfo, which, shareParam)
            }
            return
        }
        shareToChannel(which)
    }

    /**
     * The dialog is reused, but its text and confirm listener are reset on each call so confirming
     * acts on the info passed this time.
     */
    private fun showRenameDialog(info: VideoDelayInfoBean) {
        if (renameDialog == null) {
            renameDialog = RenameDialog(activity)
        }
        renameDialog?.setInputText(info.name)
        renameDialog?.setOnConfirmClickListener(object : LazyClickListener {
            override fun onLazyClick(v: View) {
                val newName = renameDialog?.getInputText()
                // Null or blank input keeps the dialog open and shows a hint toast instead.
                if (newName.isNullOrBlank()) {
                    showMessage(activity.resources.getString(R.string.text_dialog_rename_hint))
                    return
                }
                renameDialog?.dismiss()
                // The new name is written into the passed object itself before onRename receives
                // it.
                info.name = newName
                listener?.onRename(info)
            }
        })
        renameDialog?.show()
    }

    /**
     * The left button is wired once on creation; the message and right button are set on every
     * call, and the right button reads postInfo only when clicked, so onDelete can get null.
     */
    fun showDeleteDialog() {
        if (deleteDialog == null) {
            deleteDialog = MessageDialog2(
                activity,
                "",
                "",
                rightText = activity.getString(R.string.text_confirm)
            )
            deleteDialog?.setLeftClickAction { dialog, _ ->
                dialog.dismiss()
            }
        }
        deleteDialog?.setMessageContent(
            activity.getString(
                com.rentetia.moduledevices.R.string.m_devices_video_del_tip
            )
        )
        deleteDialog?.setRightClickAction { dialog, _ ->
            dialog.dismiss()
            listener?.onDelete(postInfo)
        }
        deleteDialog?.show()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // The base helper's teardown runs before the dialogs held here are dismissed.
        super.onDestroy(owner)
        // All dialogs are closed so they do not outlive the destroyed host.
        deleteDialog?.dismiss()
        renameDialog?.dismiss()
        shareSheet?.dismiss()
        getLoadingDialog()?.dismiss()
    }

    /**
     * The ReportHelper is created once and reused; its success and error messages are both shown
     * as a long toast.
     */
    private fun reportPost() {
        if (reportHelper == null) {
            reportHelper = ReportHelper(activity, false)
        }
        reportHelper?.report(
            ReportType.POST,
            postId,
            object : ReportHelper.ReportCallback {
                override fun onSuccess(msg: String) {
                    showMessage(msg)
                }

                override fun onError(msg: String) {
                    showMessage(msg)
                }
            })
    }

    private fun showMessage(m: String) {
        Toast.makeText(activity, m, Toast.LENGTH_LONG).show()
    }

    /**
     * Hooks for outcomes the sheet hands back to its owner: onDelete may get null, onRename gets
     * the renamed object, and onViewShare gets the current share parameters.
     */
    interface OnStateChangeListener {
        fun onDelete(info: VideoDelayInfoBean?)
        fun onRename(info: VideoDelayInfoBean)
        fun onViewShare(
            share: ShareParamBean,
            info: VideoDelayInfoBean?
        )
    }

    companion object {
        /**
         * Computed once, when the companion is first used, from the app's files directory plus
         * "/time-lapse/", so the path ends in a slash.
         */
        private val timeLapseDir = Utils.getApp().filesDir.absolutePath + "/time-lapse/"
        fun getTimeLapseDir(): String {
            return timeLapseDir
        }

        /** A timelapse's share link is this prefix, its id and "?type=6" ("?type=7" for a playback). */
        fun getShareUrlPrefix(): String = ApiUrlConfig.getWebBaseUrl(AppConfig.isDomesticApp) + "/time-lapse/"
    }

}
