/*
 * Shows a share and action menu for a G-code item and routes taps to third-party sharing, usage
 * reports or an ActionListener. open stores the item id, listener and action codes, then buildMenu
 * creates the dialog once and rebuilds its lists on every call. The one click listener reads the
 * current listener, gcode and id fields at tap time, so each open's values apply to later taps.
 * setGCode supplies the item passed on a share-image tap.
 */
package com.rentetia.modulecloudslice.helper

import android.app.Activity
import android.content.DialogInterface
import androidx.fragment.app.Fragment
import com.rentetia.baselibrary.events.ThirtyShareType
import com.rentetia.baselibrary.model.bean.SimpleInfoBean
import com.rentetia.libthirty.bean.ShareParamBean
import com.rentetia.libthirty.helper.WithShareMenuHelper
import com.rentetia.modulecloudslice.R
import com.rentetia.modulecloudslice.model.bean.GcodeSimpleBean
import unnamed.ApiUrlConfig
import unnamed.AppConfig
import io.reactivex.disposables.Disposable
import unnamed.FeatureFlags
import unnamed.ShareHandler
import unnamed.ShareMenuDialog
import unnamed.UserStateManager
import androidx.lifecycle.LifecycleOwner

internal class GCodeMenuHelper(activity: Activity) : WithShareMenuHelper(activity, "${ApiUrlConfig.getWebBaseUrl(AppConfig.isDomestic)}/logo/share_logo.png"){
    private var menuDialog: ShareMenuDialog? = null
    private var disposable2: Disposable? = null
    private val fragment:Fragment? = null

    private var listener: ActionListener? = null

    private var gcode:GcodeSimpleBean? = null
    private var sourceType = 1
    private val actions = ArrayList<Int>()
    private var gCodeId = ""

    /**
     * The parent's teardown runs before disposable2 is disposed.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        disposable2?.dispose()
    }

    /**
     * The handler is built once; tapping one of its platforms dismisses the parent's dialog.
     */
    private fun ensureShareDialog() {
        if (null != shareHandler) return
        shareHandler = ShareHandler(activity, object : ShareHandler.OnPlatformClickListener {
            override fun onPlatformClick(id: Int) {
                dialog?.dismiss()
            }
        })
    }

    fun setGCode(gcode: GcodeSimpleBean?) {
        this.gcode = gcode
    }

    fun open(
        gCodeId: String,
        sourceType:Int,
        actions:ArrayList<Int>,
        share: ShareParamBean,
        listener: ActionListener?
    ) {
        this.gCodeId = gCodeId
        this.sourceType = sourceType
        this.listener = listener
        this.actions.clear()
        this.actions.addAll(actions)
        // Updates the inherited share parameters in place before the menu is built.
        shareParam.update(share)
        buildMenu()
    }

    private fun buildMenu() {
        if (null == menuDialog) {
            // The share handler exists before the dialog, which the non-null assertion in the
            // top-list update below relies on.
            ensureShareDialog()
            menuDialog = ShareMenuDialog(activity).also {
                it.setClickListener(object :DialogInterface.OnClickListener{
                    override fun onClick(dialogInterface: DialogInterface, i: Int) {
                        dialogInterface.dismiss()
                        // Ids 11, 55, 66 and 77 are the item ids set below; any other id is
                        // treated as a third-party platform and passed to toShare.
                        when(i){
                            11->{
                                dialogInterface.dismiss()
                                listener?.onCopyLink()
                            }
                            55->{
                                dialogInterface.dismiss()
                                listener?.onDelete()
                            }
                            66->{
                                //打印自定义
                                dialogInterface.dismiss()
                                listener?.onPrint()
                            }
                            77->{
                                dialogInterface.dismiss()
                                listener?.onShareImage(gcode)
                                // The share-image tap is reported under the image share type,
                                // while platform taps below report the tapped id itself.
                                UserStateManager.getInstance().report(5, 1, ThirtyShareType.IMAGE.v, gCodeId, 5)
                            }
                            else->{
                                dialogInterface.dismiss()
                                toShare(i)
                                UserStateManager.getInstance().report(5, 1, i, gCodeId, 5)
                            }
                        }
                    }
                })
            }
        }
        // Bottom items follow the order of the action codes; codes other than 0, 1, 5, 6 and 7 add
        // nothing.
        val menus = ArrayList<SimpleInfoBean>()
        var hasThirty = false
        for (action:Int in actions){
            when(action){
                1->{
                    menus.add(SimpleInfoBean(11, R.string.copy_link,R.mipmap.ic_copy))
                }
                0->{
                    hasThirty = true
                    //三方分享，已在shareMenu
                }
                6->{
                    menus.add(SimpleInfoBean(66, R.string.print_text,R.mipmap.m_cs_icon_print))
                }
                5->{
                    menus.add(SimpleInfoBean(55, R.string.delete,R.mipmap.ic_share_delete))
                }
                // Code 7 adds the share-view entry only while the feature flag is on.
                7->{
                    if (FeatureFlags.isShareViewEnabled()) {
                        menus.add(SimpleInfoBean(77, R.string.text_share_view,R.mipmap.ic_share_view))
                    }
                }
            }
        }
        // Code 0 fills the top row with the handler's platforms; without it the row is cleared so
        // a previous open's platforms do not remain.
        if (hasThirty){
            menuDialog?.updateTopList(shareHandler!!.shareItems())//set others
        } else {
            menuDialog?.updateTopList(ArrayList())//set Empty
        }
        menuDialog?.updateBottomList(menus)
        menuDialog?.show()
    }

    companion object {
        /**
         * Detail page address built from the same web base URL as the share logo passed to the
         * parent.
         */
        val sliceDetailsUrl: String = "${ApiUrlConfig.getWebBaseUrl(AppConfig.isDomestic)}/acme-portal/slices-details/"
    }

    /**
     * Called from the menu's taps; the share-image callback receives whatever gcode was last set,
     * possibly null.
     */
    interface ActionListener{
        fun onCopyLink()
        fun onShareImage(gcode: GcodeSimpleBean?)
        fun onDelete()
        fun onPrint()
    }
}
