/*
 * Builds and shows a share menu for a small tool on top of WithShareMenuHelper, with a share logo
 * taken from the web base URL. setupTools stores the tool, its allowed action codes and the share
 * parameters, then calls showMenu. showMenu creates one ShareMenuDialog lazily and refills its
 * lists from the actions on every call. Menu clicks copy the link, open an image-share dialog from
 * ShareImageHelper, or pass a platform code to toShare, and each is reported through
 * UserStateManager. onDestroy dismisses the dialogs and releases the image helper.
 */
package com.rentetia.sdprinter.module.small

import android.content.DialogInterface
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.rentetia.baselibrary.base.BaseActivity
import com.rentetia.baselibrary.events.ThirtyShareType
import com.rentetia.baselibrary.model.bean.SimpleInfoBean
import com.rentetia.baselibrary.model.bean.SmallToolsBean
import com.rentetia.baselibrary.weight.ShareInfoBean
import com.rentetia.libthirty.bean.ShareParamBean
import com.rentetia.libthirty.helper.WithShareMenuHelper
import com.rentetia.sdprinter.R
import unnamed.AppConfig
import unnamed.FileOpenHelper
import androidx.lifecycle.LifecycleOwner
import unnamed.ApiUrlConfig
import unnamed.ShareHandler
import unnamed.ShareImageHelper
import unnamed.ShareMenuDialog
import unnamed.UserStateManager

class SToolsMenuHelper(private val fragment: Fragment) : WithShareMenuHelper(fragment.requireActivity(),
     "${ApiUrlConfig.getWebBaseUrl(AppConfig.isDomestic)}/logo/share_logo.png") {
    companion object {
        /**
         * Built once when the companion is first used, so a later change to AppConfig.isDomestic
         * does not affect it.
         */
        private val toolsPath = "${ApiUrlConfig.getWebBaseUrl(AppConfig.isDomestic)}${"/example-hub/tools"}"
        /**
         * Adds id and widgetType as path segments: id abc with widgetType 2 gives toolsPath/abc/2,
         * and a null bean gives toolsPath/null/null.
         */
        fun buildToolPath(bean: SmallToolsBean?) : String {
            return StringBuilder(toolsPath).append("/").append(bean?.id).append("/").append(bean?.widgetType).toString()
        }
    }
    private var shareDialog: ShareImageHelper? = null
    private var menuDialog: ShareMenuDialog? = null
    private var listener: OnStateChangeListener? = null
    private var toolsBean: SmallToolsBean? = null
    /**
     * Action codes from setupTools: 1 adds copy link, 6 adds image share when enabled, and 0 turns
     * on the platform row.
     */
    private val actions: ArrayList<Int> = arrayListOf()

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Dismiss the dialogs and release the share dialog so none outlives the host.
        dialog?.dismiss()
        menuDialog?.dismiss()
        shareDialog?.release()
    }

    private fun initPopup() {
        // The ShareHandler is created only once; later calls keep the existing one.
        val get = shareHandler
        if (get != null) return

        shareHandler = ShareHandler(activity, object : ShareHandler.OnPlatformClickListener {
            override fun onPlatformClick(i: Int) {
                dialog?.dismiss()
                // Every platform click closes the base dialog, but only index 0 notifies the state
                // listener.
                if (i == 0) {
                    notifyStateChanged()
                }
            }
        })
    }

    fun setupTools(toolsBean: SmallToolsBean, actions: ArrayList<Int>, share: ShareParamBean) {
        this.toolsBean = toolsBean
        // The codes are copied into the held list, so later changes to the caller's list do not
        // alter the menu.
        this.actions.clear()
        this.actions.addAll(actions)
        shareParam.update(share)

        showMenu()
    }

    private fun showMenu() {
        // The dialog and its click listener are created on the first show only; the lists below
        // are refilled on every call.
        if (null == menuDialog) {
            initPopup()
            menuDialog = ShareMenuDialog(activity).apply {
                // 分享条目点击，弹窗关闭
                setClickListener(object : DialogInterface.OnClickListener {
                    override fun onClick(p0: DialogInterface, p1: Int) {
                        p0.dismiss()
                        // Ids 11 and 66 are the ones given to the bottom list below; any other id
                        // is treated as a platform code from shareItems.
                        when(p1) {
                            11 -> { // 复制链接
                                p0.dismiss()
                                FileOpenHelper.copyToClipboard(context, shareParam.shareUrl)
                                Toast.makeText(activity, R.string.text_successful_copy, Toast.LENGTH_LONG).show()
                            }
                            66 -> { // 分享成图
                                p0.dismiss()
                                shareTools(toolsBean)
                                UserStateManager.getInstance().report(2, 2, ThirtyShareType.IMAGE.v, toolsBean?.id ?: "", 3)
                            }
                            else -> {
                                p0.dismiss()
                                toShare(p1)
                                UserStateManager.getInstance().report(2, 2, p1, toolsBean?.id ?: "", 3)
                            }
                        }
                    }
                })
            }
        }

        val list = arrayListOf<SimpleInfoBean>()
        var hasThirtySHare = false
        // Unknown codes are ignored, and a repeated code adds the same entry twice.
        actions.forEach {
            when(it) {
                1 -> {  // 拷贝链接支持
                    list.add(SimpleInfoBean(11, R.string.copy_link, R.mipmap.ic_copy))
                }
                6 -> { // 图片支持
                    if (AppConfig.isEnabled()) {
                        list.add(SimpleInfoBean(66, R.string.text_share_view, R.mipmap.ic_share_view))
                    }
                }
                0 -> {  // 第三方分享
                    hasThirtySHare = true
                }
            }
        }

        if (hasThirtySHare) { // 存在手机分享
            // The !! relies on initPopup having set shareHandler when the dialog was first
            // created.
            menuDialog?.updateTopList(shareHandler!!.shareItems())
        } else {
            // Without code 0 the platform row is cleared rather than left as it was.
            menuDialog?.updateTopList(arrayListOf())
        }
        menuDialog?.updateBottomList(list)

        menuDialog?.show()
    }

    private fun notifyStateChanged() {
        listener?.onStateChanged(toolsBean)
    }

    private fun shareTools(bean: SmallToolsBean?) {
        val path = buildToolPath(bean)
        val cover = bean?.coverUrl
        // A missing or empty cover means no image, so the share dialog receives null.
        val image = if (cover != null && cover.isNotEmpty()) {
            ShareInfoBean(cover, 1, 1)
        } else {
            null
        }
        val bitmap = scaleBitmapBytes(bean?.id ?: "")
        // If the activity is not a BaseActivity, no helper exists and nothing is shown.
        bitmap?.showShareDialog(image, bean?.name ?: "", path, bean?.creatorInfo)
    }

    private fun scaleBitmapBytes(id: String): ShareImageHelper? {
        val activity = fragment.requireActivity()
        // The helper is created once and then reused. Its callbacks read toolsBean when clicked,
        // so they report whichever tool is current at that moment.
        if (null == shareDialog) {
            activity.takeIf { it is BaseActivity }?.let {
                shareDialog = ShareImageHelper(it as BaseActivity, object : ShareImageHelper.Callback {
                    override fun onSaveRequest() {
                        shareDialog?.saveImage()
                        UserStateManager.getInstance().report(1, 2, ThirtyShareType.IMAGE.v, toolsBean?.id ?: "", 2)
                    }

                    override fun onShareRequest(p1: Int) {
                        shareDialog?.shareImage()
                        UserStateManager.getInstance().report(2, 2, p1, toolsBean?.id ?: "", 3)
                    }

                })
            }
        }

        return shareDialog
    }


    fun setOnStateChangeListener(onStateChangeListener: OnStateChangeListener) {
        this.listener = onStateChangeListener
    }

    interface OnStateChangeListener {
        fun onStateChanged(bean: SmallToolsBean?)
    }
}
