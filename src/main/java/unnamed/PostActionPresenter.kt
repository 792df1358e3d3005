/*
 * Shows one reusable action sheet for a post or circle, turns its item clicks into report, delete,
 * copy, edit, share and removal work, and reports results back through ActionListener. Callers go
 * through updatePost, openShareSheet or reportPostById, which store the post id, type and action
 * codes in shared fields. Those methods then show the sheet, or for reportPostById start the
 * report. The sheet, the share-channel presenter and the dialogs are each built once and reused,
 * and their click lambdas read the fields at click time, so they always act on the latest post.
 * Post type 1 is handled as a post and any other type as a circle. onDestroy dismisses whatever
 * dialogs exist and clears the repository's disposables.
 */
package unnamed

import com.didi.drouter.api.DRouter

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.events.ThirtyShareType
import com.rentetia.baselibrary.model.bean.SimpleInfoBean
import com.rentetia.libshare.ShareParamBean
import com.rentetia.m.group.model.PostInfoBean
import com.rentetia.moduleaide.model.bean.ReportType
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class PostActionPresenter : BaseShareHelper {
    /**
     * Nullable: when it is null, every hide, delete and removal call to the backend is skipped.
     */
    private var repository: CircleRepository? = null

    /**
     * The first four callbacks must be implemented. The last three have empty defaults, so sheet
     * items 88, 99 and 100 do nothing unless they are overridden.
     */
    interface ActionListener {
        fun onPostDeleted(postId: String?)
        fun onPostHidden(postId: String?)

        fun onRemovedFromCircle(postId: String?)

        fun onViewPost(shareParamBean: ShareParamBean?, postInfo: PostInfoBean?)

        fun onAboutTagRequested() {}

        fun onReportRequested() {}

        fun onSecondaryAction() {}
    }

    /**
     * Set by setListener or by openShareSheet. openShareSheet's default null replaces any listener
     * set earlier.
     */
    private var listener: ActionListener? = null
    /**
     * Only the fragment constructor sets this. When it is set, login checks use the fragment
     * instead of the activity.
     */
    private var fragment: Fragment? = null
    /**
     * 1 selects post handling: report type POST, postAction in hidePost, formatted copy-link text
     * and the reward check after a channel share. Any other value takes the other branch in each
     * of these places.
     */
    private var postType = 1
    /**
     * Starts empty. hidePost does nothing while it is still empty.
     */
    private var postId = ""
    /**
     * The caller's codes are copied in with clear plus addAll, so later changes to the caller's
     * list do not reach the sheet.
     */
    private val actions = ArrayList<Int>()
    private var postInfo: PostInfoBean? = null

    /**
     * Created on the first showActionSheet call together with its two listeners. Later calls only
     * refresh its item lists.
     */
    private var actionSheet: ShareMenuDialog? = null
    /**
     * Built once, so its message and button texts stay as they were on the first call.
     */
    private var confirmDialog: MessageDialog2? = null
    private var shareDialog: GroupExitDialogHelper? = null
    private var shareApi: TaskRuleApi? = null
    private var reporter: ReportHelper? = null

    constructor(repository: CircleRepository?, activity: Activity) : super(
        activity,
        AppConfig3.getShareConfig()
    ) {
        this.repository = repository
    }

    /**
     * requireActivity throws IllegalStateException if the fragment is not attached when the
     * presenter is built.
     */
    constructor(repository: CircleRepository?, fragment: Fragment) : super(
        fragment.requireActivity(),
        AppConfig3.getShareConfig()
    ) {
        this.fragment = fragment
        this.repository = repository
    }

    /**
     * Like openShareSheet, but it keeps the current listener and always tries to load people.
     */
    fun updatePost(
        postId: String,
        type: Int,
        actions: ArrayList<Int>,
        share: ShareParamBean
    ) {
        this.postType = type
        this.postId = postId
        this.actions.clear()
        this.actions.addAll(actions)
        // Refreshes the base class's share parameters, which later share, copy, people-picker and
        // view actions all read.
        this.getShareParam().update(share)
        showActionSheet()
    }

    fun setPostInfo(postInfoBean: PostInfoBean) {
        this.postInfo = postInfoBean
    }

    /**
     * Also replaces the listener, even with null. showPeople is passed on to decide whether the
     * people row is loaded.
     */
    fun openShareSheet(
        postId: String,
        type: Int,
        actions: ArrayList<Int>,
        share: ShareParamBean,
        listener: ActionListener? = null,
        showPeople: Boolean = true
    ) {
        this.postType = type
        this.postId = postId
        this.listener = listener
        this.actions.clear()
        this.actions.addAll(actions)
        this.getShareParam().update(share)
        showActionSheet(showPeople)
    }

    /**
     * Sets only the id and type. The stored actions and the sheet are left alone, and the report
     * starts only if the login check passes.
     */
    fun reportPostById(postId: String, type: Int) {
        this.postId = postId
        this.postType = type
        if (LoginManager.ensureLoggedIn(
                fragment ?: activity,
                3
            )
        ) {
            reportPost()
        }
    }

    /**
     * Calls super first, then dismisses the confirm, loading, exit and action dialogs that exist,
     * and clears the repository's disposables.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        if (confirmDialog != null) {
            confirmDialog!!.dismiss()
        }

        if (getLoadingDialog() != null) {
            getLoadingDialog()?.dismiss()
        }

        if (repository != null) {
            repository!!.clearDisposables()
        }

        if (shareDialog != null) {
            shareDialog!!.dismissDialog()
        }
        actionSheet?.dismiss()
    }

    fun setListener(listener: ActionListener) {
        this.listener = listener
    }

    /**
     * Built on first use and then reused. showShareSuccess relies on this for the reward check.
     */
    fun getShareApi(): TaskRuleApi? {
        if (this.shareApi == null) {
            this.shareApi = ModelManagerBuilder().build()
        }
        return this.shareApi
    }

    /**
     * The first call builds the sheet and wires both listeners. Every call rebuilds the top and
     * bottom lists from the current actions and then shows the sheet.
     */
    fun showActionSheet(showPeople: Boolean = true) {
        if (actionSheet == null) {
            initShareChannels()
            actionSheet = ShareMenuDialog(activity)
            // index -1000 opens the full people picker route. Any other index shares straight to
            // that contact through actionSheet.share with share type 4.
            actionSheet!!.setPeopleChooseListener { view: DialogInterface?, index: Long ->
                view!!.dismiss()
                // -1000 opens the full people picker instead of sharing to one contact
                if (index == -1000L) {
                    val bundle = Bundle()
                    bundle.putString(
                        "linkUrl",
                        getShareParam().shareUrl
                    )
                    bundle.putString("title", getShareParam().shareTitle)
                    bundle.putString(
                        "content",
                        getShareParam().shareContext
                    )
                    bundle.putString(
                        "imgUrl",
                        getShareParam().shareBitmapUrl
                    )
                    bundle.putInt("shareType", 4)
                    // The bundle carries the current share url, title, content and image url. Only
                    // a RESULT_OK result shows the share-success toast.
                    DRouter.build("/lib/sharePeople")
                        .putExtras(bundle)
                        .start(
                            activity,
                            object : com.didi.drouter.router.RouterCallback.ActivityCallback() {
                                override fun onActivityResult(resultCode: Int, data: Intent?) {
                                    if (resultCode == Activity.RESULT_OK) {
                                        showShareSuccess(true)
                                    }
                                }
                            })
                } else {
                    (actionSheet)!!.share(
                        index,
                        getShareParam().shareUrl,
                        getShareParam().shareTitle,
                        getShareParam().shareContext,
                        getShareParam().shareBitmapUrl,
                        4,
                        object : ResultCallback2<Any> {
                            // Only success gives feedback. onError is empty, so a failed direct
                            // share shows nothing.
                            override fun onSuccess(any: Any?) {
                                showShareSuccess(true)
                            }

                            override fun onError(code: Int, msg: String?, t: Throwable?) {
                            }
                        })
                }
            }
            // which is either the id given to a bottom item (11 to 111) or, through the else
            // branch, a share-channel id from the top list. Every branch runs after the dialog has
            // been dismissed, and the tracking call at the end runs after every branch except the
            // early return in edit.
            actionSheet!!.setClickListener { dialog: DialogInterface?, which: Int ->
                dialog!!.dismiss()
                when (which) {
                    11 -> {
                        dialog.dismiss()
                        var url: String?
                        if (this@PostActionPresenter.postType == 1) {
                            if (getShareParam().shareContext.length > 0) {
                                val prefix =
                                    actionSheet!!.context.getString(R.string.share_link_content)
                                val body: String?
                                if (this@PostActionPresenter.getShareParam().authorName.length > 0) {
                                    val suffix =
                                        actionSheet!!.context.getString(R.string.share_link_content2)
                                    body = this@PostActionPresenter.getShareParam().shareContext +
                                            " " + suffix + " " +
                                            this@PostActionPresenter.getShareParam().authorName + " " +
                                            this@PostActionPresenter.getShareParam().shareUrl
                                } else {
                                    body = this@PostActionPresenter.getShareParam().shareContext +
                                            " " + getShareParam().shareUrl
                                }
                                // prefix is the format string and body is its single argument.
                                url = String.format(prefix, body)
                            } else {
                                url = getShareParam().shareUrl
                            }
                        } else {
                            url = getShareParam().getCopyLinkStr(activity)
                        }
                        FormatUtils.copyToClipboard(actionSheet!!.context, url)
                        Toast.makeText(activity, R.string.text_successful_copy, Toast.LENGTH_LONG)
                            .show()
                    }

                    // Report needs a passed login check before reportPost runs.
                    22 -> {
                        dialog.dismiss()
                        if (LoginManager.ensureLoggedIn(
                                fragment ?: activity,
                                3
                            )
                        ) {
                            reportPost()
                        }
                    }

                    // After a passed login check, this opens the GroupExitDialogHelper dialog.
                    // Confirming that dialog calls removePostFromCircle.
                    33 -> {
                        dialog.dismiss()
                        if (LoginManager.ensureLoggedIn(
                                fragment ?: activity,
                                3
                            )
                        ) {
                            showShareSheet()
                        }
                    }

                    // Copies only the share content text, without the url.
                    44 -> {
                        dialog.dismiss()
                        FormatUtils.copyToClipboard(actionSheet!!.context, getShareParam().shareContext)
                        Toast.makeText(activity, R.string.text_successful_copy, Toast.LENGTH_LONG)
                            .show()
                    }

                    // Opens the delete confirmation for the current postId.
                    55 -> {
                        dialog.dismiss()
                        showDeleteConfirm()
                    }

                    // Passes the current share parameters and postInfo to onViewPost. postInfo is
                    // null unless setPostInfo was called.
                    66 -> {
                        dialog.dismiss()
                        if (this@PostActionPresenter.postType == 2) {
                            if (listener != null) {
                                listener!!.onViewPost(getShareParam(), postInfo)
                            }
                        } else {
                            if (listener != null) {
                                listener!!.onViewPost(getShareParam(), postInfo)
                            }
                        }
                    }

                    // Edit: mediaType 4 routes to /group/long. Otherwise status 1 shows the
                    // no-edit toast and stops, and anything else routes to /group/feed. A null
                    // postInfo goes to /group/feed without the status check. Both routes carry the
                    // id in extras under "id".
                    77 -> {
                        dialog.dismiss()
                        val postId = postId
                        val extras = Bundle()
                        extras.putString("id", postId)
                        val request: com.didi.drouter.router.Request
                        if (postInfo != null && postInfo!!.mediaType == 4) {
                            request =
                                DRouter.build("/group/long")
                                    .putExtras(extras)
                        } else {
                            if (postInfo != null && postInfo!!.status == 1) {
                                val msg =
                                    actionSheet!!.context.getString(com.rentetia.m.group.R.string.m_group_no_edit)
                                showToast(msg)
                                SensorsDataAutoTrackHelper.trackDialog(
                                    dialog,
                                    which
                                )
                                // The early return leaves only the lambda and skips the shared
                                // tracking call, so this branch tracks itself just before
                                // returning.
                                return@setClickListener
                            }
                            request =
                                DRouter.build("/group/feed")
                                    .putExtras(extras)
                        }
                        // Starts the chosen route with request code 0x69.
                        RouteNavigator.navigateWithRequest(activity, request, 0x69)
                    }

                    88 -> if (listener != null) {
                        listener!!.onSecondaryAction()
                    }

                    99 -> if (listener != null) {
                        listener!!.onReportRequested()
                    }

                    100 -> if (listener != null) {
                        listener!!.onAboutTagRequested()
                    }

                    // Opens the main page through RouteNavigator.openNoTab using the sheet's
                    // context.
                    111 -> {
                        RouteNavigator.openNoTab(actionSheet!!.context)
                    }

                    else -> {
                        // Any id not matched above is treated as a share channel from the top
                        // list.
                        dialog.dismiss()
                        shareToChannel(which)
                    }
                }
                SensorsDataAutoTrackHelper.trackDialog(
                    dialog,
                    which
                )
            }
        }

        // The bottom list is rebuilt on every call in the order of actions. Codes 1 to 8 map to
        // item id 11 times the code (3 gives 33), 10 maps to 100 and 11 maps to 111. A duplicate
        // code adds a duplicate item, and codes with no case, such as 9, add nothing.
        val mFeatures = ArrayList<SimpleInfoBean>()
        var enableLink = false
        var feature: SimpleInfoBean?
        for (each in actions) {
            when (each) {
                // action 0 only turns on the row of share channels
                0 -> {
                    enableLink = true
                }

                1 -> {
                    feature = SimpleInfoBean(
                        11,
                        R.string.copy_link,
                        R.mipmap.ic_copy
                    )
                    mFeatures.add(feature)
                }

                2 -> {
                    feature = SimpleInfoBean(
                        22,
                        R.string.m_comment_report,
                        R.mipmap.ic_report
                    )
                    mFeatures.add(feature)
                }

                3 -> {
                    feature = SimpleInfoBean(
                        33,
                        com.rentetia.m.group.R.string.m_group_text_exit_circle,
                        R.mipmap.ic_exit_circle
                    )
                    mFeatures.add(feature)
                }

                4 -> {
                    feature = SimpleInfoBean(
                        44,
                        R.string.copy,
                        R.mipmap.ic_copy
                    )
                    mFeatures.add(feature)
                }

                5 -> {
                    feature = SimpleInfoBean(
                        55,
                        R.string.delete,
                        com.rentetia.ui.R.mipmap.ic_share_delete
                    )
                    mFeatures.add(feature)
                }

                6 -> {
                    // The view item is added only while FeatureFlags.isShareViewEnabled() is true.
                    if (FeatureFlags.isShareViewEnabled()) {
                        feature = SimpleInfoBean(
                            66,
                            R.string.text_share_view,
                            R.mipmap.ic_share_view
                        )
                        mFeatures.add(feature)
                    }
                }

                7 -> {
                    feature = SimpleInfoBean(
                        77,
                        R.string.text_edit,
                        R.mipmap.ic_edit
                    )
                    mFeatures.add(feature)
                }

                8 -> {
                    feature = SimpleInfoBean(
                        88,
                        R.string.m_group_transfer_2,
                        com.rentetia.m.group.R.mipmap.m_group_transfer
                    )
                    mFeatures.add(feature)
                }

                10 -> {
                    feature = SimpleInfoBean(
                        100,
                        R.string.m_group_about_tag,
                        com.rentetia.ui.R.mipmap.ic_share_link_model
                    )
                    mFeatures.add(feature)
                }

                11 -> {
                    feature = SimpleInfoBean(
                        111,
                        com.rentetia.ui.R.string.app_main_page,
                        com.rentetia.ui.R.mipmap.ic_back_mainpage
                    )
                    mFeatures.add(feature)
                }
            }
        }

        // With code 0 the top row shows the delegate items followed by the more items. Without it
        // the row is set to an empty list, so channels from an earlier call do not stay on the
        // reused sheet.
        if (enableLink) {
            actionSheet!!.updateTopList(getShareCallback()!!.delegateItems + getShareCallback()!!.moreItems)
        } else {
            actionSheet!!.updateTopList(ArrayList<SimpleInfoBean>())
        }
        actionSheet!!.updateBottomList(mFeatures)
        // When showPeople is false, loadPeopleIfEnabled is not called for this showing.
        if (showPeople) {
            actionSheet!!.loadPeopleIfEnabled()
        }
        actionSheet!!.show()
    }

    /**
     * ReportHelper is built once with the activity. Type 1 reports ReportType.POST and any other
     * type reports ReportType.CIRCLE. The success and error messages are both shown as a toast.
     */
    fun reportPost() {
        if (reporter == null) {
            reporter = ReportHelper(this.getActivity(), false)
        }
        reporter!!.report(
            if (this.postType == 1) ReportType.POST else ReportType.CIRCLE,
            postId, object : ReportHelper.ReportCallback {
                override fun onSuccess(msg: String) {
                    showToast(msg)
                }

                override fun onError(msg: String) {
                    showToast(msg)
                }
            })
    }

    /**
     * Runs after a channel share succeeds. The repository call gets a null callback, and
     * onPostHidden fires right away without waiting for any result, even when repository is null.
     */
    fun hidePost() {
        if (postId.length == 0) return
        if (this.postType == 1) {
            if (repository != null) {
                repository!!.postAction(postId, 3, null)
            }
        } else {
            if (repository != null) {
                repository!!.toggleBlogFavorite(postId, null)
            }
        }

        if (listener != null) {
            listener!!.onPostHidden(postId)
        }
    }

    /**
     * Takes an explicit id so the confirm dialog can delete the id it captured. On success the
     * loading dialog is dismissed, a toast is shown and onPostDeleted fires. On error a null or
     * empty message falls back to text_fail.
     */
    fun deletePost(postId: String) {
        if (getLoadingDialog() != null) {
            getLoadingDialog()?.show()
        }
        if (repository != null) {
            repository!!.postAction(
                postId,
                4,
                object : ResultCallback2<Boolean> {
                    override fun onSuccess(aBoolean: Boolean?) {
                        if (getLoadingDialog() != null) {
                            getLoadingDialog()?.dismiss()
                        }
                        showToast(activity.getString(R.string.successfully_deleted))
                        if (listener != null) {
                            listener!!.onPostDeleted(postId)
                        }
                    }

                    override fun onError(code: Int, msg: String?, t: Throwable?) {
                        if (getLoadingDialog() != null) {
                            getLoadingDialog()?.dismiss()
                        }
                        var message = msg
                        if (message == null || message.length <= 0) {
                            message = activity.getString(R.string.text_fail)
                        }
                        showToast(message)
                    }
                })
        }
    }

    fun showToast(m: String?) {
        ToastUtils.show(m)
    }

    /**
     * The default id is read from postId at call time.
     */
    fun showDeleteConfirm(id: String = postId) {
        if (confirmDialog == null) {
            confirmDialog = MessageDialog2(
                activity,
                message = activity.getString(com.rentetia.m.group.R.string.m_group_tip_delete_post),
                leftText = activity.getString(R.string.text_del),
                rightText = activity.getString(com.rentetia.m.group.R.string.m_group_text_think_again)
            )
        }
        if (confirmDialog != null) {
            // The click action is set again on every call, so the reused dialog always deletes the
            // id from the latest call.
            confirmDialog!!.setLeftClickAction { dialog: DialogInterface?, which: Int ->
                dialog!!.dismiss()
                deletePost(id)
                SensorsDataAutoTrackHelper.trackDialog(
                    dialog,
                    which
                )
            }
            confirmDialog!!.show()
        }
    }

    /**
     * An inner share shows the plain success toast. An external share asks the share api's
     * checkRuleTask with 57 and postId and reads "reward" from the result. A non-Int value counts
     * as -1. Example: reward 5 shows m_task_text_reward_share with 5, while 0 or a missing value
     * shows the plain success text.
     */
    fun showShareSuccess(isInnerShare: Boolean) {
        if (isInnerShare) {
            ToastUtils.show(activity.getString(R.string.l_thirty_text_share_success))
        } else {
            if (getShareApi() != null) {
                getShareApi()!!
                    .checkRuleTask(
                        57,
                        postId
                    ) { data: HashMap<String, Any> ->
                        val integer = data!!["reward"]
                        val reward = if (integer is Int) integer else -1
                        if ((reward ?: -1) > 0) {
                            ToastUtils.show(
                                activity.getString(
                                    R.string.m_task_text_reward_share,
                                    reward
                                )
                            )
                        } else {
                            ToastUtils.show(activity.getString(R.string.l_thirty_text_share_success))
                        }
                    }
            } else {
                ToastUtils.show(activity.getString(R.string.l_thirty_text_share_success))
            }
        }
    }

    /**
     * Calls joinGroup with postId and false. On success the listener's onRemovedFromCircle fires
     * and a long success toast is shown. On error a null or empty message falls back to text_fail,
     * the same as deletePost.
     */
    private fun removePostFromCircle() {
        if (getLoadingDialog() != null) {
            getLoadingDialog()?.show()
        }
        if (repository != null) {
            repository!!.joinGroup(postId, false, object : ResultCallback2<Boolean?> {
                override fun onError(code: Int, msg: String?, t: Throwable?) {
                    if (getLoadingDialog() != null) {
                        getLoadingDialog()?.dismiss()
                    }
                    var message = msg
                    if (message == null || message.length <= 0) {
                        message = activity.getString(R.string.text_fail)
                    }
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
                }

                override fun onSuccess(aBoolean: Boolean?) {
                    if (getLoadingDialog() != null) {
                        getLoadingDialog()?.dismiss()
                    }
                    if (listener != null) {
                        listener!!.onRemovedFromCircle(postId)
                    }
                    Toast.makeText(
                        activity,
                        activity.getString(R.string.text_success),
                        Toast.LENGTH_LONG
                    )
                        .show()
                }
            })
        }
    }

    /**
     * The GroupExitDialogHelper is built once. Each show passes a confirm action that starts
     * removePostFromCircle.
     */
    fun showShareSheet() {
        if (shareDialog == null) {
            shareDialog = GroupExitDialogHelper(this.getActivity())
        }

        if (shareDialog != null) {
            shareDialog!!.showDialog { dialog: DialogInterface?, which: Int ->
                removePostFromCircle()
                SensorsDataAutoTrackHelper.trackDialog(
                    dialog,
                    which
                )
            }
        }
    }

    fun initShareChannels() {
        if (getShareCallback() != null) return
        val mShareCallback =
            SharePanelPresenter(
                activity,
                object : SharePanelPresenter.ShareCallback {
                    override fun onShareResult(type: ThirtyShareType, code: Int) {
                        if (getLoadingDialog() != null) {
                            getLoadingDialog()?.dismiss()
                        }
                        if (this@PostActionPresenter.postType == 1 && code == 0) {
                            showShareSuccess(false)
                        }
                        if (code == 0) {
                            hidePost()
                        }
                    }
                }
            )
        // Success feedback for channel shares comes from showShareSuccess in onShareResult.
        mShareCallback.setShowSuccessToast(false)
        setShareCallback(mShareCallback)
    }

    companion object {
        /**
         * Both urls are built once from AppConfig3.getBaseUrl() when the companion object
         * initialises.
         */
        val postContentUrl = AppConfig3.getBaseUrl() + "/post-content/"
        val groupDetailsUrl = AppConfig3.getBaseUrl() + "/group-details/"
    }
}
