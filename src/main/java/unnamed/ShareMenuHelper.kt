/*
 * Drives a share panel for a host activity and handles share requests sent as JSON from web pages.
 * openShareMenu stores the link, type, action codes and share parameters. rebuildShareMenu then
 * builds a ShareMenuDialog whose top row lists share channels and whose bottom row holds copy,
 * browser, refresh and share-view items, and clicks come back through the companion handlers.
 * handleJsShare and handleShare parse or download content, then copy the link, save a poster or
 * call shareToChannel. onDestroy cancels the background jobs and closes the dialogs.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import androidx.lifecycle.LifecycleOwner
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.events.H5ThirtyShareType
import com.rentetia.baselibrary.events.ThirtyShareType
import com.rentetia.baselibrary.model.bean.SimpleInfoBean
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.libshare.ShareParamBean
import com.rentetia.libutils.ImageUtils
import com.rentetia.libutils.LogUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Hands the host activity and the configuration from AppConfig3.getShareConfig() to the base
 * helper.
 */
class ShareMenuHelper(activity: Activity) : BaseShareHelper(activity, AppConfig3.getShareConfig()) {

    companion object {

        /**
         * Handles a tap in the dialog's channel row and always closes the dialog first. The
         * channel value -1000 passes the current share fields to RouteNavigator.startShare. Any
         * other channel is shared through the dialog itself, and a toast is shown only on success
         * because onFailure does nothing.
         */
        private fun onPlatformSelected(
            helper: ShareMenuHelper,
            menu: ShareMenuDialog,
            dialogInterface: DialogInterface,
            channel: Long,
        ) {
            dialogInterface.dismiss()
            if (channel == -1000L) {
                RouteNavigator.startShare(
                    helper.activity,
                    helper.shareParam.shareUrl,
                    helper.shareParam.shareTitle,
                    helper.shareParam.shareContext,
                    helper.shareParam.shareBitmapUrl,
                    9,
                    -1,
                )
            } else {
                menu.share(
                    channel,
                    helper.shareParam.shareUrl,
                    helper.shareParam.shareTitle,
                    helper.shareParam.shareContext,
                    helper.shareParam.shareBitmapUrl,
                    9,
                    object : ResultCallback2<Any> {
                        override fun onSuccess(t: Any?) {
                            ToastUtils.showText(menu.context.getString(com.rentetia.baselibrary.R.string.l_thirty_text_share_success))
                        }

                        override fun onFailure(i: Int, e: String?, t: Throwable?) {
                        }
                    },
                )
            }
        }

        /**
         * Routes bottom-row clicks by the ids assigned in rebuildShareMenu: 11 copies the link, 22
         * opens it in a browser, 33 asks the listener to refresh and 44 asks it to show the share
         * view. Any other value is passed to shareToChannel as a channel.
         */
        private fun onShareMenuItemClick(helper: ShareMenuHelper, di: DialogInterface, i: Int) {
            di.dismiss()
            when (i) {
                // 复制链接
                11 -> {
                    di.dismiss()
                    // With a title, the title and the helper's shareUrl are joined by a space and
                    // inserted into share_link_content. For example, title Sale and url U yield
                    // Sale U inside that string. A blank title copies the bare URL.
                    val content = if (helper.shareParam.shareTitle.isNotBlank()) {
                        String.format(
                            helper.activity.getString(com.rentetia.baselibrary.R.string.share_link_content),
                            "${helper.shareParam.shareTitle} ${helper.shareUrl}"
                        )
                    } else helper.shareUrl
                    FormatUtils.copyToClipboard(helper.activity, content)
                    ToastUtils.showTextRes(com.rentetia.baselibrary.R.string.text_successful_copy)
                }

                // 浏览器打开
                22 -> {
                    di.dismiss()
                    openInBrowser(helper.activity, helper.shareUrl)
                }

                // 刷新
                33 -> {
                    di.dismiss()
                    helper.stateListener?.onRefresh()
                }

                // 分享视图
                44 -> {
                    helper.stateListener?.onShareView()
                }

                else -> {
                    di.dismiss()
                    helper.shareToChannel(i)
                }
            }
        }

        /**
         * On API 30 and later, FLAG_ACTIVITY_REQUIRE_NON_BROWSER starts the link only when a
         * non-browser app handles it. When none does, ActivityNotFoundException falls back to the
         * chooser, which is also the only path on older versions. NEW_TASK allows a non-activity
         * context.
         */
        @SuppressLint("WrongConstant")
        fun openInBrowser(context: Context, url: String) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    intent.flags =
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REQUIRE_NON_BROWSER
                    context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    openBrowserChooser(context, url)
                }
            } else {
                openBrowserChooser(context, url)
            }
        }

        /**
         * Shows a system chooser over the apps that can view the URL. If nothing resolves, or
         * starting throws any Throwable, a no-browser toast is shown instead.
         */
        private fun openBrowserChooser(context: Context, url: String) {
            try {
                val openBrowserIntent = Intent()
                openBrowserIntent.action = Intent.ACTION_VIEW
                openBrowserIntent.data = Uri.parse(url)
                if (openBrowserIntent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(
                        Intent.createChooser(
                            openBrowserIntent,
                            context.getString(com.rentetia.m.h5.R.string.m_h5_text_please_select_browser)
                        )
                    )
                } else {
                    ToastUtils.showText(context.getString(com.rentetia.m.h5.R.string.m_h5_text_link_error_no_browser))
                }
            } catch (e: Throwable) {
                ToastUtils.showText(context.getString(com.rentetia.m.h5.R.string.m_h5_text_link_error_no_browser))
            }
        }

        /**
         * 解析前端分享图、文案 JSON 为 [ShareParamBean]（不包含 shareType 字段）。
         */
        fun parseShareBean(params: String): ShareParamBean {
            val shareParams = ShareParamBean()
            // Missing keys keep the bean's defaults. Malformed JSON is logged, and the partly
            // filled bean is still returned, so the result is never null.
            try {
                val objStr = JSONObject(params)
                if (objStr.has("title")) {
                    shareParams.shareTitle = objStr.getString("title")
                }
                if (objStr.has("desc")) {
                    shareParams.shareContext = objStr.getString("desc")
                }
                if (objStr.has("url")) {
                    shareParams.shareUrl = objStr.getString("url")
                }
                if (objStr.has("icon")) {
                    shareParams.shareBitmapUrl = objStr.getString("icon")
                }
                shareParams.shareBitmapData = byteArrayOf()
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtils.d("CircleMenuHelper show $e")
            }
            return shareParams
        }

    }

    /**
     * 解析分享图片并保存为本地文件后写入分享参数，返回平台类型，失败为 0。
     */
    private fun shareBitmapFile(shareType: Int, shareBitmap: String): Int {
        return try {
            if (shareBitmap.isNotEmpty()) {
                ImageLoader.loadBitmap(activity, shareBitmap).let {
                    // A null or zero-sized bitmap counts as failure and returns 0, which makes
                    // handleShare skip sharing.
                    if (it != null && it.width > 0 && it.height > 0) {
                        val file = saveQrCodeToFile(it)
                        // The saved file path goes into a fresh ShareParamBean handed to
                        // setShareParam. The caller gets shareType back unchanged as the platform
                        // to share to.
                        setShareParam(
                            ShareParamBean().also { shareParams ->
                                shareParams.shareBitmapUrl = file.absolutePath
                            },
                        )
                        shareType
                    } else 0
                }
            } else 0
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.d("CircleMenuHelper show $e")
            0
        }
    }

    /**
     * Every image uses the one fixed cache path ImageCache/qr_code.png. If FileUtils returns null,
     * the !! throws a NullPointerException, which the catch in shareBitmapFile turns into 0.
     */
    private fun saveQrCodeToFile(qrShareBitMap: Bitmap): File {
        return FileUtils.getCacheFile(activity, "ImageCache/qr_code.png")!!.also {
            ImageUtils.saveBitmapToFileMaxQuality(qrShareBitMap, it, Bitmap.CompressFormat.PNG, false)
        }
    }

    /**
     * 解析 JS 传入的分享字段写入分享参数，并记录分享链接，返回 `shareType`，失败为 0。
     */
    private fun parseShareParams(params: String): Int {
        try {
            val objStr = JSONObject(params)
            // getInt throws when shareType is missing or not a number. That happens before any
            // field is written, so the shared parameters stay untouched and the method returns 0.
            val mShareType = objStr.getInt("shareType")
            if (objStr.has("title")) {
                shareParam.shareTitle = objStr.getString("title")
            }
            if (objStr.has("desc")) {
                shareParam.shareContext = objStr.getString("desc")
            }
            if (objStr.has("url")) {
                shareParam.shareUrl = objStr.getString("url")
                // Keeps the helper's shareUrl in step with the page-supplied url, because
                // copy-link and notifyLinkSelected read shareUrl rather than shareParam.
                shareUrl = shareParam.shareUrl
            }
            if (objStr.has("icon")) {
                shareParam.shareBitmapUrl = objStr.getString("icon")
            }
            shareParam.shareBitmapData = byteArrayOf()
            return mShareType
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.d("CircleMenuHelper show $e")
        }
        return 0
    }

    /**
     * Callbacks to the host. onLinkSelected receives shareUrl after a successful link share, and
     * onRefresh and onShareView are fired by bottom-row items 33 and 44.
     */
    interface ShareStateListener {
        fun onLinkSelected(mId: String)

        fun onRefresh()

        fun onShareView()
    }

    private var stateListener: ShareStateListener? = null
    private var shareDialog: ShareMenuDialog? = null
    private var dialog: MessageDialog2? = null
    /**
     * Handles to coroutines launched by handleShare, kept so onDestroy can cancel them. Each new
     * launch replaces the stored job.
     */
    private var saveJob: Job? = null
    private var shareJob: Job? = null
    /**
     * Set by openShareMenu. Only the value 1 lets notifyLinkSelected report the link.
     */
    private var shareType = 1
    private var shareUrl = ""
    /**
     * Action codes from openShareMenu. Code 0 shows the channel row; codes 1, 4, 3 and 5 add copy,
     * browser, refresh and share-view items in list order; any other code is ignored.
     */
    private val shareActions = ArrayList<Int>()

    /**
     * Cancels the jobs first, so any withContext(Main) step not yet entered is skipped. It then
     * closes every dialog this helper may have shown.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        saveJob?.cancel()
        shareJob?.cancel()
        shareDialog?.dismiss()
        dialog?.dismiss()
        getLoadingDialog()?.dismiss()
    }

    /**
     * Builds the dialog once, calling ensureShareHelper first so the share callback used by the !!
     * below is set, and wires its listeners to the companion handlers. Every call then refills
     * both rows from the current shareActions and shows the same dialog instance.
     */
    private fun rebuildShareMenu() {
        if (shareDialog == null) {
            ensureShareHelper()
            shareDialog = ShareMenuDialog(activity).apply {
                setPeopleChooseListener { dialog, platform ->
                    onPlatformSelected(this@ShareMenuHelper, this, dialog, platform)
                }
                setClickListener { dialog, which ->
                    onShareMenuItemClick(this@ShareMenuHelper, dialog, which)
                }
            }
        }

        // For example, actions [0, 3, 1] fill the top row with channels and put refresh, then copy
        // link, in the bottom row.
        var needSendBeanList = arrayListOf<SimpleInfoBean>()
        // 0：展示分享渠道
        if (shareActions.contains(0)) {
            // The top row holds the callback's delegate items followed by its more items. Without
            // action 0 it is emptied, so a reused dialog drops channels from an earlier call.
            val shareBeanList = getShareCallback()!!.delegateItems + getShareCallback()!!.moreItems
            shareDialog!!.updateTopList(shareBeanList)
        } else {
            shareDialog!!.updateTopList(ArrayList())
        }

        shareActions.forEach { it ->
            when (it) {
                0 -> {}
                1 -> {
                    needSendBeanList.add(
                        SimpleInfoBean(
                            11,
                            R.string.copy_link, com.rentetia.baselibrary.R.mipmap.ic_copy
                        )
                    )
                }

                4 -> {
                    needSendBeanList.add(
                        SimpleInfoBean(
                            22,
                            R.string.text_open_browser, com.rentetia.m.h5.R.mipmap.m_h5_ic_menu_browser
                        )
                    )
                }

                3 -> {
                    needSendBeanList.add(
                        SimpleInfoBean(
                            33,
                            R.string.text_refresh, com.rentetia.m.h5.R.mipmap.m_h5_ic_menu_refresh
                        )
                    )
                }

                5 -> {
                    needSendBeanList.add(
                        SimpleInfoBean(
                            44,
                            R.string.text_share_view, com.rentetia.baselibrary.R.mipmap.ic_share_view
                        )
                    )
                }
            }
        }
        shareDialog!!.updateBottomList(needSendBeanList)
        shareDialog!!.loadPeopleIfEnabled()
        shareDialog!!.show()
    }

    /**
     * Installs a SharePanelPresenter at most once. Its result callback hides the loading dialog
     * and, when the code is 0, reports the link through notifyLinkSelected.
     */
    private fun ensureShareHelper() {
        if (getShareCallback() != null) {
            return
        }
        setShareCallback(SharePanelPresenter(
            activity,
            object : SharePanelPresenter.ShareCallback {
                override fun onShareResult(type: ThirtyShareType, code: Int) {
                    getLoadingDialog()?.dismiss()
                    if (code == 0) {
                        notifyLinkSelected()
                    }
                }
            },
        ))
    }

    /**
     * 分享类型为链接且链接不为空时，通知 [ShareStateListener.onLinkSelected]。
     */
    private fun notifyLinkSelected() {
        // For example, after openShareMenu with type 2, or with an empty URL, a successful share
        // sends nothing to the listener.
        if (shareType != 1 || shareUrl.isEmpty()) {
            return
        }
        stateListener?.onLinkSelected(shareUrl)
    }

    private fun showToast(message: String) {
        ToastUtils.showText(message)
    }

    fun setOnStateChangeListener(onStateChangeListener: ShareStateListener) {
        stateListener = onStateChangeListener
    }

    /**
     * Type 0 does nothing. The poster type downloads the image to the gallery and shows a toast.
     * Any other type writes the image to a cache file and shares it, and when formH5 is true the
     * code is first mapped through H5ShareTypeMapper.
     */
    fun handleShare(shareType: Int, shareBitmap: String, formH5: Boolean) {
        when (shareType) {
            0 -> {}
            H5ThirtyShareType.POSTER.v -> {
                // Loading and saving run on the IO dispatcher; only the toast switches back to
                // Main.
                saveJob = GlobalScope.launch(Dispatchers.IO) {
                    var saveSuc = saveImageFromUrl(shareBitmap)
                    withContext(Dispatchers.Main) {
                        val message = if (saveSuc) {
                            activity.getString(R.string.matisse_save_success)
                        } else {
                            activity.getString(R.string.matisse_save_fail)
                        }
                        showToast(message)
                    }
                }
            }

            else -> {
                shareJob = GlobalScope.launch(Dispatchers.IO) {
                    val resultType = shareBitmapFile(shareType, shareBitmap)
                    withContext(Dispatchers.Main) {
                        // A resultType of 0 means the image could not be loaded or saved, so
                        // nothing is shared.
                        if (resultType != 0) {
                            ensureShareHelper()
                            val shareChannel =
                                if (formH5) H5ShareTypeMapper.toThirtyShareType(resultType)
                                else resultType
                            shareToChannel(shareChannel)
                        }
                    }
                }
            }
        }
    }

    /**
     * 保存逻辑提取在后台Coroutine
     */
    private fun saveImageFromUrl(params: String): Boolean {
        // Returns true only when a non-empty URL loads into a non-empty bitmap and
        // saveBitmapToGallery does not throw. Its IllegalStateExceptions land in the catch and
        // give false.
        try {
            if (params.isNotEmpty()) {
                ImageLoader.loadBitmap(activity, params).let {
                    if (it != null && it.width > 0 && it.height > 0) {
                        saveBitmapToGallery(it)
                        return true
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.d("CircleMenuHelper show $e")
        }
        return false
    }

    /**
     * The link type code depends on the caller: H5ThirtyShareType.LINK.v for web-page requests and
     * 1 otherwise.
     */
    private fun getLinkShareType(formH5: Boolean): Int {
        return if (formH5) H5ThirtyShareType.LINK.v else 1
    }

    /**
     * Copies the helper's shareUrl, not shareParam.shareUrl, then shows the toast for the given
     * string resource id.
     */
    fun copyLinkAndToast(id: Int) {
        FormatUtils.copyToClipboard(activity, shareUrl)
        ToastUtils.showTextRes(id)
    }

    /**
     * Replaces the type, URL and action list before rebuilding, so actions from an earlier call
     * never carry over.
     */
    fun openShareMenu(h5Url: String, type: Int, actions: ArrayList<Int>, share: ShareParamBean) {
        shareType = type
        shareUrl = h5Url
        shareActions.clear()
        shareActions.addAll(actions)
        shareParam.update(share)
        rebuildShareMenu()
    }

    /**
     * The local shareType shadows the field, so notifyLinkSelected still sees the value set by
     * openShareMenu. A result of 0 stops here. The link type only copies shareUrl, which
     * parseShareParams has just updated when the JSON holds a url.
     */
    fun handleJsShare(params: String, formH5: Boolean) {
        val shareType = parseShareParams(params)
        if (shareType == 0) {
            return
        } else if (shareType == getLinkShareType(formH5)) {
            copyLinkAndToast(com.rentetia.ui.R.string.m_invite_copy_suc)
        } else {
            ensureShareHelper()
            val shareChannel =
                if (formH5) H5ShareTypeMapper.toThirtyShareType(shareType)
                else shareType
            shareToChannel(shareChannel)
        }
    }

    /**
     * 将位图以 PNG 格式保存到相册。
     */
    private fun saveBitmapToGallery(currentBitmap: Bitmap) {
        // ImageUtils may return a File or a Uri. A missing file, an invalid Uri or any other
        // result throws IllegalStateException, which saveImageFromUrl turns into false.
        when (val saveResult = ImageUtils.saveBitmapToGallery(
            currentBitmap,
            Bitmap.CompressFormat.PNG,
            100,
            false,
        )) {
            is File -> {
                if (FileUtils.isFileExists(saveResult)) {
                    saveResult.length()
                } else {
                    throw IllegalStateException("Saved image file does not exist")
                }
            }

            is Uri -> {
                if (!FileUtils.isUriValid(saveResult)) {
                    throw IllegalStateException("Saved image uri is invalid")
                }
            }

            else -> throw IllegalStateException("Image was not saved")
        }
    }
}
