/*
 * Builds a full-height bottom-sheet dialog that hosts a rich-text web view for editing a
 * description, and hands results back through its lambda properties. show() inflates the layout
 * and loads one of two local HTML pages depending on dialogType. It can also insert a draft, and
 * it wires the cancel and complete buttons. On complete, the bean from the web view is checked
 * against a 10000-word limit, entries whose url starts with "http" are dropped, and then save is
 * called. The editor's image button calls takePhoto. The link button opens a LinkInputDialog whose
 * text is resolved asynchronously behind a loading dialog. Dismissing the dialog clears webView
 * and cancels the coroutine scope.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.imagego.core.utils.RoundType
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.module.addgroup.view.UpLoadModelWebView
import com.rentetia.modulemodel.module.addgroup.view.UpLoadWebBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import com.rentetia.baselibrary.R as BaseR

/**
 * 描述：发布素材 构建界面描述
 */
class DescriptionEditDialog(
    val activity: Activity,
    // 一般类型
    private val dialogType: Int = 0,
) {
    /**
     * Loading dialog, created on the first showDialog call and reused after that; it is shown
     * while link text is being resolved.
     */
    private var dialog: Dialog? = null
    /**
     * Most recent link-input dialog; it stays null until the editor's link button is used, so
     * showImage does nothing before then.
     */
    private var imageDialog: LinkInputDialog? = null
    // 富文本
    var webView: UpLoadModelWebView? = null

    var takePhoto: (() -> Unit)? = null
    var save: ((UpLoadWebBean) -> Unit)? = null
    private var toTakePhotoNeeds: (() -> Unit)? = null
    /**
     * Invoked when the picture view inside the link-input dialog is tapped; showImage updates that
     * same dialog's picture.
     */
    var toLinkPhotoNeeds: (() -> Unit)? = null

    /**
     * The loading dialog can be closed with the back key but not by touching outside it.
     */
    fun showDialog() {
        if (dialog == null) {
            dialog = LoadingDialog(activity)
            dialog?.setCancelable(true)
            dialog?.setCanceledOnTouchOutside(false)
        }

        dialog?.show()
    }

    fun dismissDialog() {
        dialog?.dismiss()
    }

    /**
     * Loads url into the link dialog's picture view with 4dp rounded corners and a placeholder,
     * then stores the url and notifies the dialog.
     */
    fun showImage(url: String) {
        imageDialog?.getPictureView()?.apply {
            ImageLoader.showRound(
                url,
                this,
                DensityUtils2.dpToPx(4F),
                RoundType.ALL,
                BaseR.mipmap.m_model_ic_placeholder_120x120
            )
        }
        imageDialog?.setPictureUrl(url)
        imageDialog?.onPictureChanged()
    }

    /**
     * A non-empty context is inserted as a draft; enableOutDismiss controls both back-key and
     * outside-touch cancelling; dismissListener runs only for the cancel button.
     */
    fun show(context: String? = null, enableOutDismiss: Boolean = true, dismissListener: (() -> Unit)? = null) {
        // One scope per shown dialog; cancelling it on dismiss stops pending launches and link
        // resolution.
        val coroutineScopeProvider = CoroutineScope(Dispatchers.Main)
        // Height is the screen height minus the status bar minus 5dp, e.g. 2340 - 80 - 15 = 2245
        // px at 3x density.
        val dialog = DialogHelper.create(activity)
            .setLayoutRes(R.layout.m_model_dialog_content)
            .setWidthPercent(1f)
            .setHeight(ScreenUtils2.screenHeight() - StatusBarUtils.statusBarHeight(activity) - DensityUtils.dpToPx(5))
            .setDimAmount(0.5f)
            .setGravity(Gravity.BOTTOM)
            .build()

            dialog.findView<View>(R.id.tvCancel).clickWithTrigger {
                dialog.dismiss()
                dismissListener?.invoke()
            }
            dialog.getDialog().window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
            dialog.findView<View>(R.id.tvComplete).clickWithTrigger {
                webView?.requestPublish {
                    // Blank or null content skips the word limit and the url filter and is saved
                    // unchanged.
                    if (it.content.isNullOrBlank()) {
                        save?.invoke(it)
                        dialog.dismiss()
                        return@requestPublish
                    }
                    // A missing or non-numeric word count counts as 0, so only a parseable value
                    // above 10000 blocks saving, e.g. "10001" shows a toast and keeps the dialog
                    // open.
                    if ((it.words?.toIntOrNull()
                            ?: 0) > 10000
                    ) {
                        ToastUtils.showToast(activity.getString(BaseR.string.m_group_text_content_too_much))
                        return@requestPublish
                    }
                    // 只保留非 http 地址的图片
                    it.urlList?.filterNot { picList->
                        picList.url?.startsWith("http",true)==true
                    }?.toList()?.let { list ->
                        it.urlList = ArrayList(list)
                    }
                    save?.invoke(it)
                    dialog.dismiss()
                }
            }
            webView = dialog.findView(R.id.webView) as UpLoadModelWebView?
            if (dialogType==2) {
                webView?.setEmptyText(2)
            }
            // dialogType 1 loads desc_index2.html; every other value, including 2, loads
            // desc_index.html.
            if (dialogType != 1) {
                webView?.setUrl("file:///android_asset/desc_index.html")
            } else {
                webView?.setUrl("file:///android_asset/desc_index2.html")
            }
        webView?.focusEditor()
        // The launch runs the callback on the main thread and is skipped once the scope has been
        // cancelled on dismiss.
        webView?.homePicClickListener = {
            // 添加图片
            coroutineScopeProvider.launch(Dispatchers.Main) {
                takePhoto?.invoke()
            }
        }
        context?.takeIf { it.isNotEmpty() }?.let {
            webView?.insertDraft3(it) {

            }
        }
        webView?.linkClickListener = {
            // 链接
            coroutineScopeProvider.launch(Dispatchers.Main) {
                // Each tap creates a new link dialog and replaces imageDialog, so showImage
                // targets only the latest one.
                imageDialog = LinkInputDialog.create(activity) {
                    it.getPictureView()?.apply {
                        clickWithTrigger {
                            toLinkPhotoNeeds?.invoke()
                        }
                    }
                    it.setOnConfirmListener { name, link, pwd ->
                        if (name.length < 5) {
                            ToastUtils.showToast(activity.getString(BaseR.string.m_group_text_insert_link))
                            return@setOnConfirmListener
                        }
                        it.dismiss()
                        showDialog()
                        // On success the resolved url is inserted with its type; on error the raw
                        // name is inserted with type "0". Both paths hide the loading dialog, and
                        // a null link or pwd becomes an empty string.
                        VideoUrlResolver2(coroutineScopeProvider).apply {
                            success = { type, url ->
                                dismissDialog()
                                webView?.insertLink3(url, link ?: "", pwd ?: "", type)
                            }
                            error = {
                                dismissDialog()
                                webView?.insertLink3(name, link ?: "", pwd ?: "", "0")
                            }
                        }.resolveUrl(name)
                    }
                    it.show()
                }
            }
        }

        // Clearing webView here means that after any dismissal the property is null until show is
        // called again.
        dialog.setOnDismissListener {
            webView = null
            coroutineScopeProvider.cancel()
        }
        dialog.setCancelable(enableOutDismiss)
        dialog.setCanceledOnTouchOutside(enableOutDismiss)
        dialog.show()
    }

}
