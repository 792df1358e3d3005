/*
 * Shows a share menu for a small tool and routes its taps. showTools stores the tool, the action
 * codes and the share parameters. showShareDialog then builds the dialog and a SharePanelPresenter
 * on first use and refills the dialog's lists on every call: code 0 fills the top row, and codes 1
 * and 6 add copy-link and, if enabled, SD city items. People-list taps share directly or open the
 * in-app share page, while menu taps copy the link, pass the share to the listener or share to a
 * channel. A successful presenter result reports the stored tool to the listener.
 */
package com.rentetia.sdprinter.module.small

import android.content.DialogInterface
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.rentetia.baselibrary.events.ThirtyShareType
import com.rentetia.baselibrary.model.bean.SimpleInfoBean
import com.rentetia.baselibrary.model.bean.SmallToolsBean
import com.rentetia.libshare.ShareParamBean
import com.rentetia.sdprinter.R
import unnamed.ApiUrlConfig
import unnamed.AppConfig
import unnamed.AppFlags
import unnamed.BaseShareHelper
import unnamed.FormatUtils
import unnamed.RouteNavigator
import unnamed.ShareMenuDialog
import unnamed.SharePanelPresenter

class ShareToolsDialogHelper(private val fragment: Fragment) : BaseShareHelper(
    activity = fragment.requireActivity(),
    defaultBitmapUrl = ApiUrlConfig.getWebBaseUrl(AppConfig.isDomestic) + "/logo/share_logo.png",
) {

    /**
     * Receives the stored tool after a successful presenter share, and the share parameters plus
     * the tool when the SD city item is tapped.
     */
    interface OnStateChangeListener {
        fun onToolSelected(toolsBean: SmallToolsBean?)

        fun onShareRequested(share: ShareParamBean, toolsBean: SmallToolsBean)
    }

    private val selectedActions = ArrayList<Int>()
    private var toolsBean: SmallToolsBean? = null
    private var shareDialog: ShareMenuDialog? = null
    private var stateChangeListener: OnStateChangeListener? = null

    fun setOnStateChangeListener(onStateChangeListener: OnStateChangeListener) {
        this.stateChangeListener = onStateChangeListener
    }

    /**
     * Replaces the stored actions and updates shareParam before showing, so the click handlers
     * read the values from this call.
     */
    fun showTools(toolsBean: SmallToolsBean, actions: ArrayList<Int>, share: ShareParamBean) {
        this.toolsBean = toolsBean
        this.selectedActions.clear()
        this.selectedActions.addAll(actions)
        shareParam.update(share)
        showShareDialog()
    }

    private fun showShareDialog() {
        // The dialog is created once and reused; later calls only rebuild its lists.
        if (shareDialog == null) {
            initSharePresenter()
            val fragment = ShareMenuDialog(activity)
            fragment.setPeopleChooseListener { p, v -> onShareItemClick(fragment, this, p, v) }
            fragment.setClickListener { p, v -> onDialogItemClick(fragment, this, p, v) }
            shareDialog = fragment
        }
        val bottomItems = ArrayList<SimpleInfoBean>()
        var hasTop = false
        // Unknown action codes are ignored, and bottom items follow the order of the actions. For
        // example, [1, 0, 6] with sdCityEnabled off gives a filled top row and only the copy-link
        // item.
        for (action in selectedActions) {
            when (action) {
                ST_ITEM_MAKER_THING -> hasTop = true
                ST_ITEM_COPY_LINK -> bottomItems.add(SimpleInfoBean(COPY_LINK_ID, R.string.string_share_title_copy_link, R.drawable.icon_share_copy_link))
                ST_ITEM_SD_CITY -> if (AppFlags.sdCityEnabled) {
                    bottomItems.add(SimpleInfoBean(SD_CITY_ID, R.string.me_quick_wechat_sdcity, R.drawable.me_quick_wechat_sdcity))
                }
            }
        }
        if (hasTop) {
            // The top row lists the presenter's delegate items followed by its more items.
            shareDialog?.updateTopList(getShareCallback()!!.delegateItems + getShareCallback()!!.moreItems)
        } else {
            shareDialog?.updateTopList(ArrayList())
        }
        shareDialog?.updateBottomList(bottomItems)
        shareDialog?.loadPeopleIfEnabled()
        shareDialog?.show()
    }

    private fun initSharePresenter() {
        // An existing callback is kept, so the presenter is built only once per helper.
        if (getShareCallback() != null) return
        val callback = SharePanelPresenter(activity, object : SharePanelPresenter.ShareCallback {
            override fun onShareResult(type: ThirtyShareType, code: Int) {
                getLoadingDialog()?.dismiss()
                // The loading dialog closes on any result; only code 0 notifies the listener.
                if (0 == code) {
                    notifyListener()
                }
            }
        })
        setShareCallback(callback)
    }

    private fun notifyListener() {
        stateChangeListener?.onToolSelected(toolsBean)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Dismisses both the loading dialog and the share dialog when the lifecycle owner is
        // destroyed.
        super.onDestroy(owner)
        getLoadingDialog()?.dismiss()
        shareDialog?.dismiss()
    }

    companion object {
        private const val ST_ITEM_MAKER_THING = 0
        private const val ST_ITEM_SD_CITY = 6
        private const val ST_ITEM_COPY_LINK = 1
        /**
         * Bottom-item ids, kept distinct from the action codes, that onDialogItemClick switches
         * on.
         */
        private const val COPY_LINK_ID = 11
        private const val SD_CITY_ID = 66
        // Item id that opens the in-app share page instead of a direct share
        private const val IN_APP_SHARE_ID = -1000L
        private const val SHARE_SOURCE_TOOLS = 6
        private val toolsPath: String = ApiUrlConfig.getWebBaseUrl(AppConfig.isDomestic) + "/makers-tools"

        /**
         * For example, tool id 42 gives the web base URL followed by "/makers-tools/42".
         */
        fun buildToolUrl(toolsBean: SmallToolsBean?): String {
            return toolsPath + "/" + toolsBean?.id
        }

        private fun onShareItemClick(dialog: ShareMenuDialog, helper: ShareToolsDialogHelper, p: DialogInterface, v: Long) {
            p.dismiss()
            // Both paths read the current shareParam, and direct shares report success through
            // ToastShareCallback.
            if (v == IN_APP_SHARE_ID) {
                RouteNavigator.startInAppShare(
                    dialog.context, helper.shareParam.shareUrl,
                    helper.shareParam.shareTitle, helper.shareParam.shareContext,
                    helper.shareParam.shareBitmapUrl, SHARE_SOURCE_TOOLS, -1
                )
            } else {
                dialog.share(
                    v,
                    helper.shareParam.shareUrl,
                    helper.shareParam.shareTitle,
                    helper.shareParam.shareContext,
                    helper.shareParam.shareBitmapUrl,
                    SHARE_SOURCE_TOOLS,
                    ToastShareCallback(dialog)
                )
            }
        }

        private fun onDialogItemClick(dialog: ShareMenuDialog, helper: ShareToolsDialogHelper, p: DialogInterface, v: Int) {
            // Every branch closes the dialog first; any id other than copy link and SD city is
            // treated as a share channel.
            p.dismiss()
            when (v) {
                COPY_LINK_ID -> {
                    p.dismiss()
                    FormatUtils.copyToClipboard(
                        dialog.context, helper.shareParam.getCopyLinkStr(helper.activity)
                    )
                    Toast.makeText(helper.activity, R.string.share_copy_link_success, Toast.LENGTH_LONG).show()
                }
                SD_CITY_ID -> {
                    p.dismiss()
                    // Without a stored tool, the tap does nothing further.
                    val t = helper.toolsBean ?: return
                    helper.stateChangeListener?.onShareRequested(helper.shareParam, t)
                }
                else -> {
                    p.dismiss()
                    helper.shareToChannel(v)
                }
            }
        }
    }
}
