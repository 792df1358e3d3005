/*
 * Drives an action sheet for a post or circle: callers pass a post id, a page type, a list of
 * action codes and share parameters, either directly or as a JSON string, and the helper stores
 * them in its fields before building or reusing one ShareMenuDialog. Taps on the sheet are routed
 * by item id to copying, reporting, leaving a circle, deleting a post or the inherited toShare,
 * most behind a login check. Repository results come back through StateListener. The sheet's click
 * handler is built once and reads postId, pageType and shareParam only when tapped, so every show
 * call must set those fields first.
 */
package com.rentetia.m.group.helper

import android.app.Activity
import android.content.DialogInterface
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner

import com.rentetia.baselibrary.events.ThirtyShareType
import com.rentetia.baselibrary.model.bean.SimpleInfoBean
import com.rentetia.libthirty.bean.ShareParamBean
import com.rentetia.libthirty.helper.WithShareMenuHelper
import com.rentetia.m.group.R
import com.rentetia.m.group.model.PostInfoBean
import com.rentetia.m.group.module.index.CircleIndexActivity
import com.rentetia.moduleaide.model.bean.ReportType

import org.json.JSONObject

import unnamed.AnalyticsTracker
import unnamed.ApiUrlConfig
import unnamed.AppConfig
import unnamed.CircleRepository
import unnamed.FeatureFlags
import unnamed.FileOpenHelper
import com.rentetia.libutils.LogUtils
import unnamed.LoginChecker
import unnamed.MessageDialog2
import unnamed.ReportHelper
import unnamed.ResultCallback2 as ResultCallback
import unnamed.ShareHandler
import unnamed.ShareMenuDialog

class CircleMenuHelper : WithShareMenuHelper {

    /**
     * Set only by showShareMenuWithListener or setStateListener; showShareMenu leaves the previous
     * listener in place, so callbacks can reach a listener registered for an earlier post.
     */
    private var stateListener: StateListener? = null
    /**
     * This and the three dialog fields below are created lazily on first use and then reused, so
     * their text is fixed at creation while their click actions are reassigned on each show.
     */
    private var reportHelper: ReportHelper? = null
    private var hintDialog: MessageDialog2? = null
    private var deleteDialog: MessageDialog2? = null
    private var menuDialog: ShareMenuDialog? = null
    private var postRepository: CircleRepository? = null

    /**
     * A value of 1 selects ReportType.POST and lets submit proceed; any other value reports as
     * CIRCLE and makes submit return early.
     */
    private var pageType = 1
    private var postId = ""
    private var postInfo: PostInfoBean? = null
    /**
     * Replaced in full on each show; its order sets the order of the bottom menu items, and a
     * repeated code adds a repeated item.
     */
    private val actionTypes = ArrayList<Int>()
    /**
     * Null when built from an Activity; when set, it is passed to LoginChecker as the context
     * instead of the activity.
     */
    private val fragment: Fragment?

    constructor(repository: CircleRepository?, activity: Activity) : super(
        activity,
        ApiUrlConfig.getWebBaseUrl(AppConfig.isDomestic) + "/logo/share_logo.png"
    ) {
        this.fragment = null
        this.postRepository = repository
    }

    /**
     * requireActivity throws if the fragment is not attached, so this constructor only works once
     * the fragment has an activity.
     */
    constructor(repository: CircleRepository?, fragment: Fragment) : super(
        fragment.requireActivity(),
        ApiUrlConfig.getWebBaseUrl(AppConfig.isDomestic) + "/logo/share_logo.png"
    ) {
        this.fragment = fragment
        this.postRepository = repository
    }

    /**
     * Dismisses the inherited dialog and every lazily built dialog, and clears the repository's
     * disposables.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        deleteDialog?.dismiss()
        dialog?.dismiss()
        menuDialog?.dismiss()
        postRepository?.clearDisposables()
        hintDialog?.dismiss()
    }

    /**
     * Idempotent, because the early return keeps the first handler. Only platform type 0 leads to
     * submit; every other type just dismisses the inherited dialog.
     */
    private fun initShareMenu() {
        if (shareHandler != null) {
            return
        }
        shareHandler = ShareHandler(activity, object : ShareHandler.OnPlatformClickListener {
            override fun onPlatformClick(type: Int) {
                dialog?.dismiss()
                when (type) {
                    0 -> submit()
                }
            }
        })
    }

    /**
     * Expects JSON with pageType, id, actionType, title, desc, url and icon; if any key is missing
     * or the text does not parse, the error is logged and no menu is shown.
     */
    fun scaleBitmapBytes(params: String) {
        if (parseShareJson(params)) {
            buildAndShowMenu()
        }
    }

    fun setPostInfo(postInfoBean: PostInfoBean) {
        this.postInfo = postInfoBean
    }

    /**
     * Shares straight away without the menu. A parse failure and a JSON type of 0 both return 0,
     * so nothing is shared.
     */
    fun compressFileBytes(params: String) {
        val shareType = parseShareType(params)
        if (shareType != 0) {
            initShareMenu()
            toShare(shareType)
        }
    }

    /**
     * Does the same as showShareMenuWithListener but keeps the current listener.
     */
    fun showShareMenu(postId: String, type: Int, actions: ArrayList<Int>, share: ShareParamBean) {
        pageType = type
        this.postId = postId
        actionTypes.clear()
        actionTypes.addAll(actions)
        shareParam.update(share)
        buildAndShowMenu()
    }

    fun showShareMenuWithListener(postId: String, type: Int, actions: ArrayList<Int>, share: ShareParamBean,  listener: StateListener?) {
        pageType = type
        this.postId = postId
        stateListener = listener
        actionTypes.clear()
        actionTypes.addAll(actions)
        shareParam.update(share)
        buildAndShowMenu()
    }

    /**
     * Opens the report flow without the menu, and only after LoginChecker approves.
     */
    fun showReportAction(postId: String, type: Int) {
        this.postId = postId
        pageType = type
        val context = (fragment ?: activity)
        if (LoginChecker.checkLogin(context, 3)) {
            showReportDialog()
        }
    }

    /**
     * Fields are assigned one by one, so a missing key part-way through leaves pageType, postId
     * and possibly actionTypes already overwritten even though false is returned.
     */
    private fun parseShareJson(json: String): Boolean {
        return try {
            val jsonObj = JSONObject(json)
            pageType = jsonObj.getInt("pageType")
            postId = jsonObj.getString("id")

            val actionTypeArray = jsonObj.getJSONArray("actionType");
            actionTypes.clear()
            for (index in 0 until actionTypeArray.length()) {
                actionTypes.add(actionTypeArray.getInt(index))
            }
            val size = actionTypeArray.length()
            shareParam.shareTitle = jsonObj.getString("title")
            shareParam.shareContext = jsonObj.getString("desc")
            // The JSON url is taken as a path: "/p/1" becomes the web base URL followed by "/p/1".
            shareParam.shareUrl = ApiUrlConfig.getWebBaseUrl(AppConfig.isDomestic) + jsonObj.getString("url")
            shareParam.shareBitmapUrl = jsonObj.getString("icon")
            // Resetting to an empty array stops image bytes from an earlier share being reused for
            // this one.
            shareParam.shareBitmapData = ByteArray(0)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.log("CircleMenuHelper show $e")
            false
        }
    }

    /**
     * Returns 0 on any exception, the same value a JSON type of 0 would give, and callers treat
     * both as no share.
     */
    private fun parseShareType(json: String): Int {
        try {
            val jsonObj = JSONObject(json)
            pageType = jsonObj.getInt("pageType")
            postId = jsonObj.getString("id")
            val type = jsonObj.getInt("type")
            shareParam.shareTitle = jsonObj.getString("title")
            shareParam.shareContext = jsonObj.getString("desc")
            shareParam.shareUrl = ApiUrlConfig.getWebBaseUrl(AppConfig.isDomestic) + jsonObj.getString("url")
            shareParam.shareBitmapUrl = jsonObj.getString("icon")
            shareParam.shareBitmapData = ByteArray(0)
            return type
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.log("CircleMenuHelper show $e")
            return 0
        }
    }

    /**
     * The dialog and its click handler are created only on the first call; later calls just refill
     * the top and bottom lists and show the dialog again.
     */
    private fun buildAndShowMenu() {
        if (menuDialog == null) {
            initShareMenu()
            val temp = ShareMenuDialog(activity)
            temp.setClickListener(DialogInterface.OnClickListener { dialog, type ->
                dialog.dismiss()
                when (type) {
                    // Id 22, from action code 2, opens the report flow after a login check.
                    22 -> {
                        dialog.dismiss()
                        val context = (fragment ?: activity)
                        if (LoginChecker.checkLogin(
                                context,
                                3
                            )
                        ) {
                            showReportDialog()
                        }
                    }
                    // Id 33, from action code 3, asks for confirmation before leaving the circle,
                    // also behind a login check.
                    33 -> {
                        dialog.dismiss()
                        val context = (fragment ?: activity)
                        if (LoginChecker.checkLogin(
                                context,
                                3
                            )
                        ) {
                            showDeleteCircleDialog()
                        }
                    }
                    44 -> {
                        dialog.dismiss()
                        //复制
                        FileOpenHelper.copyText(temp.context, shareParam.shareContext)
                        Toast.makeText(
                            activity,
                            R.string.text_successful_copy,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                    // Unlike 22 and 33, delete has no login check here, and it uses the current
                    // postId through the default argument.
                    55 -> {
                        dialog.dismiss()
                        showDeletePostDialog()
                    }
                    66 -> {
                        dialog.dismiss()
                        // Passes whatever setPostInfo last stored, which may be null or belong to
                        // an earlier post.
                        stateListener?.onShare(postInfo)
                        if (activity is CircleIndexActivity) {
                            AnalyticsTracker.getInstance().track(
                                1, 1,
                                ThirtyShareType.IMAGE.v, postId, 2
                            )
                        } else {
                            AnalyticsTracker.getInstance().track(
                                4, 1,
                                ThirtyShareType.IMAGE.v, postId, 2
                            )
                        }
                    }
                    11 -> {
                        dialog.dismiss()
                        //复制链接
                        FileOpenHelper.copyText(temp.context, shareParam.shareUrl)
                        Toast.makeText(
                            activity,
                            R.string.text_successful_copy,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                    else -> {
                        dialog.dismiss()
                        // Any id not matched above goes to the inherited toShare and is tracked
                        // with that same id.
                        toShare(type)
                        if (activity is CircleIndexActivity) {
                            AnalyticsTracker.getInstance().track(
                                1, 1,
                                type, postId, 6
                            )
                        } else {
                            AnalyticsTracker.getInstance().track(
                                4, 1,
                                type, postId, 6
                            )
                        }
                    }
                }
            })
            menuDialog = temp
        }
        // Action codes 1..6 map to menu item ids 11..66; code 0 enables the share channel row
        val actions = ArrayList<SimpleInfoBean>()
        // Code 0 adds no bottom item; it only decides whether the top row gets the share handler's
        // items.
        var hasShare = false
        for (action in actionTypes) {
            when (action) {
                0 -> {
                    hasShare = true
                }
                1 -> {
                    val info = SimpleInfoBean(
                        11,
                        R.string.copy_link,
                        R.mipmap.ic_copy
                    )
                    actions.add(info)
                }
                2 -> {
                    val info = SimpleInfoBean(
                        22,
                        R.string.m_comment_report,
                        R.mipmap.ic_report
                    )
                    actions.add(info)
                }
                3 -> {
                    val info = SimpleInfoBean(
                        33,
                        R.string.m_group_text_exit_circle,
                        R.mipmap.ic_exit_circle
                    )
                    actions.add(info)
                }
                4 -> {
                    val info =
                        SimpleInfoBean(44, R.string.copy, R.mipmap.ic_copy)
                    actions.add(info)
                }
                5 -> {
                    val info = SimpleInfoBean(
                        55,
                        R.string.delete,
                        R.mipmap.ic_share_delete
                    )
                    actions.add(info)
                }
                6 -> {
                    // Code 6 adds nothing while the feature flag is off, so the bottom list can
                    // come out shorter than actionTypes.
                    if (FeatureFlags.isShareViewEnabled()) {
                        val info = SimpleInfoBean(
                            66,
                            R.string.text_share_view,
                            R.mipmap.ic_share_view
                        )
                        actions.add(info)
                    }
                }
            }
        }
        if (hasShare) {
            // shareHandler is non-null here because initShareMenu runs before menuDialog is first
            // assigned, and nothing in this class clears it.
            menuDialog?.updateTopList(shareHandler!!.shareItems())
        } else {
            menuDialog?.updateTopList(ArrayList())
        }
        // Example: actionTypes [0, 1, 5] gives the share items on top and the ids 11 and 55 below.
        menuDialog?.updateBottomList(actions)
        menuDialog?.show()
    }

    private fun showDeleteCircleDialog() {
        if (hintDialog == null) {
            hintDialog = MessageDialog2(activity, activity.getString(R.string.m_group_text_exit_circle))
        }
        // The action is replaced on every show, so it calls deleteCircle, which reads postId when
        // the confirmation is tapped.
        hintDialog?.setRightClickAction { _, _ ->
            deleteCircle()
        }
        hintDialog?.show()
    }

    private fun showReportDialog() {
        if (reportHelper == null) {
            reportHelper = ReportHelper(activity, false)
        }
        reportHelper?.report(
            if (pageType == 1) ReportType.POST else ReportType.CIRCLE,
            postId,
            object : ReportHelper.ReportCallback {
                override fun onSuccess(msg: String) {
                    showToast(msg)
                }

                override fun onError(msg: String) {
                    showToast(msg)
                }
            })
    }

    /**
     * The default is evaluated at call time, so a call from the menu deletes the current postId,
     * while outside callers can pass another id; the action is reset each time so it binds to this
     * call's id.
     */
    fun showDeletePostDialog(id: String = postId) {
        if (deleteDialog == null) {
            deleteDialog = MessageDialog2(
                activity, activity.getString(R.string.m_group_tip_delete_post),
                rightText = activity.getString(R.string.text_del),
                leftText = activity.getString(R.string.m_group_text_think_again)
            )
        }
        deleteDialog?.setRightClickAction(DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
            deletePost(id)
        })
        deleteDialog?.show()
    }

    private fun deletePost(id: String) {
        // The inherited dialog acts as a progress indicator and is dismissed in both callbacks.
        dialog?.show()
        postRepository?.postAction(id, 4, object : ResultCallback<Boolean?> {
            override fun onSuccess(param: Boolean?) {
                dialog?.dismiss()
                val msg = activity.getString(R.string.successfully_deleted)
                showToast(msg)
                stateListener?.onPostDeleted(id)
            }

            override fun onError(code: Int, str: String?, t: Throwable?) {
                dialog?.dismiss()
                var msg = str
                // Falls back to the generic failure text when the server message is null or empty.
                if (null == msg || msg.isEmpty()) {
                    msg = activity.getString(R.string.text_fail)
                }
                showToast(msg)
            }
        })
    }

    private fun showToast(toast: String) {
        Toast.makeText(activity, toast, Toast.LENGTH_LONG).show()
    }

    private fun deleteCircle() {
        dialog?.show()
        // onSuccess reports the id captured when the request started.
        val id = postId
        // Passes false to joinGroup, and reports success to the listener as onCircleDeleted with
        // the captured id.
        postRepository?.joinGroup(id, false, object : ResultCallback<Boolean?> {
            override fun onSuccess(param: Boolean?) {
                dialog?.dismiss()
                stateListener?.onCircleDeleted(id)
                Toast.makeText(
                    activity,
                    activity.getString(R.string.text_success),
                    Toast.LENGTH_LONG
                ).show()
            }

            override fun onError(code: Int, str: String?, t: Throwable?) {
                dialog?.dismiss()
                var msg = str
                if (null == msg || msg.isEmpty()) {
                    msg = activity.getString(R.string.text_fail)
                }
                Toast.makeText(
                    activity,
                    msg,
                    Toast.LENGTH_LONG
                ).show()
            }
        })
    }

    /**
     * Runs only when pageType is 1 and postId is not empty. The request passes a null callback, so
     * its result is ignored and the listener hears onSubmitted at once, before any response.
     */
    private fun submit() {
        if (pageType != 1) {
            return
        }
        if (postId.isEmpty()) {
            return
        }
        if (pageType == 1) {
            postRepository?.postAction(postId, 3, null)
        } else {
            postRepository?.toggleBlogFavorite(postId, null)
        }
        stateListener?.onSubmitted(postId)
    }

    fun setStateListener(onStateChangeListener: StateListener) {
        this.stateListener = onStateChangeListener
    }

    /**
     * Callbacks run on the helper's side after dialogs finish: onShare for id 66, onSubmitted
     * after submit, and the two delete callbacks only on repository success.
     */
    interface StateListener {
        fun onShare(postInfo: PostInfoBean?)
        fun onSubmitted(id: String)
        fun onPostDeleted(id: String)
        fun onCircleDeleted(id: String)
    }

    companion object {
        /**
         * Companion vals are computed once, when the class first loads, so later changes to
         * AppConfig.isDomestic do not affect these paths.
         */
        val shareContentPath = ApiUrlConfig.getWebBaseUrl(AppConfig.isDomestic) + "/creality-cloud/share-content/"
        val circleDetailsPath = ApiUrlConfig.getWebBaseUrl(AppConfig.isDomestic) + "/creality-cloud/circle-details/"
    }
}
