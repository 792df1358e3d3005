/*
 * Builds and shows a share-and-actions menu dialog for a profile page. showMenu copies the given
 * share parameters into the inherited shareParam and records the id, then buildMenu creates the
 * dialog once and refills its two lists on each call. The top list holds the platforms from
 * shareHandler when more-sharing is asked for, and the bottom list holds action entries chosen by
 * the actionTypes codes. Clicks on report, block, unblock and share-to-view go to menuCallback
 * with codes 1, 2, 3 and 5. Copy-link is handled here, and any other item goes to toShare with a
 * usage report whose first argument depends on whether the id matches the signed-in user.
 */
package com.rentetia.sdprinter.module.izone

import android.content.DialogInterface
import android.widget.Toast
import com.rentetia.baselibrary.events.ThirtyShareType
import com.rentetia.baselibrary.model.bean.SimpleInfoBean
import com.rentetia.libshare.ShareParamBean
import com.rentetia.libthirty.helper.WithShareMenuHelper
import unnamed.AccountManager
import unnamed.FeatureFlags
import unnamed.FileOpenHelper
import unnamed.ApiUrlConfig
import unnamed.AppConfig
import unnamed.ShareHandler
import unnamed.ShareMenuDialog
import unnamed.UserStateManager

/**
 * 分享和举报黑名单菜单对话框
 */
class IZoneMenuHelper(context: IZoneActivity, val menuCallback: DialogInterface.OnClickListener) : WithShareMenuHelper(context, "${ApiUrlConfig.getWebBaseUrl(AppConfig.isDomestic)}/logo/share_logo.png") {

    /**
     * Set on every showMenu; the click listener reads this field at click time, so a reused dialog
     * reports against the latest id.
     */
    private var shareId = ""

    /**
     * Created on the first buildMenu and kept, so later calls only swap its lists and show it
     * again.
     */
    private var menuDialog: ShareMenuDialog? = null
    fun showMenu(id:String,params: ShareParamBean,menuSubMore:Boolean,actionTypes:Array<Int>){

        shareId = id

        shareParam.shareTitle = params.shareTitle
        shareParam.shareContext = params.shareContext
        shareParam.shareUrl = params.shareUrl
        shareParam.shareBitmapUrl = params.shareBitmapUrl
        // Resets the bitmap bytes to an empty array so data from an earlier call is not carried
        // into this share.
        shareParam.shareBitmapData = ByteArray(0)


        buildMenu(menuSubMore,actionTypes)
    }


    private fun buildMenu(menuMore:Boolean,items:Array<Int>){
        // Both shareHandler and the dialog are built only here, on first use; the later
        // shareHandler!! relies on this branch having run once.
        if (menuDialog == null){
            shareHandler = ShareHandler(activity, object : ShareHandler.OnPlatformClickListener {
                override fun onPlatformClick(index: Int) {
                    dialog?.dismiss()
                    if (index == 0) onConfirm()
                }

            })

            menuDialog = ShareMenuDialog(activity).apply {
                setClickListener(object :DialogInterface.OnClickListener{
                    override fun onClick(di: DialogInterface, item: Int) {
                        di.dismiss()
                        // Item ids are the 11 to 55 values assigned when the bottom list is built
                        // below; any other id is handed to toShare as-is and also used as the
                        // report's type argument.
                        when(item){
                            11 ->{menuCallback.onClick(this@apply,1)}//举报
                            22 ->{menuCallback.onClick(this@apply,2)}//拉黑
                            33 ->{menuCallback.onClick(this@apply,3)}//移除黑名单
                            // Copies shareParam.shareUrl as it stands at click time, so it
                            // reflects the most recent showMenu.
                            44 ->{di.dismiss();FileOpenHelper.copyText(context,shareParam.shareUrl);Toast.makeText(activity,
                                com.rentetia.sdprinter.R.string.text_successful_copy,Toast.LENGTH_LONG).show()}//复制链接
                            55 ->{//分享内容到视界
                                menuCallback.onClick(this@apply,5)
                                // With no signed-in session the right side is null, so the
                                // comparison fails and the other-user report is sent.
                                if (shareId == AccountManager.UserSession.current()?.userId){//自己的
                                    UserStateManager.getInstance().report(6, 1, ThirtyShareType.IMAGE.v, shareId, 5)
                                }else{//其他人的
                                    UserStateManager.getInstance().report(7, 1, ThirtyShareType.IMAGE.v, shareId, 5)
                                }
                            }
                            else ->{
                                di.dismiss()
                                toShare(item)
                                if (shareId == AccountManager.UserSession.current()?.userId){//自己的
                                    UserStateManager.getInstance().report(6, 1, item, shareId, 5)
                                }else{//其他人的
                                    UserStateManager.getInstance().report(7, 1, item, shareId, 5)
                                }
                            }
                        }
                    }

                })
            }
        }

        // The bottom list is rebuilt from scratch on every call, in actionTypes order; unknown
        // codes add nothing, so [1, 4, 9] yields report then copy-link.
        val menuItem:ArrayList<SimpleInfoBean> = arrayListOf()

        items.forEach{
            when(it){
                1 -> {//举报
                    menuItem.add(SimpleInfoBean(11,com.rentetia.sdprinter.R.string.m_comment_report, com.rentetia.sdprinter.R.mipmap.ic_report))
                }
                2 -> {//拉黑
                    menuItem.add(SimpleInfoBean(22,com.rentetia.sdprinter.R.string.block, com.rentetia.sdprinter.R.mipmap.ic_block))
                }
                3 -> {//移除黑名单
                    menuItem.add(SimpleInfoBean(33,com.rentetia.sdprinter.R.string.m_user_text_remove_blacklist, com.rentetia.sdprinter.R.mipmap.ic_block))
                }
                4 -> {//复制链接
                    menuItem.add(SimpleInfoBean(44,com.rentetia.sdprinter.R.string.copy_link, com.rentetia.sdprinter.R.mipmap.ic_copy))
                }
                5 -> {//分享内容到视界
                    // Code 5 adds an entry only while the feature flag is on, so a flag turned off
                    // hides it on the next showMenu.
                    if (FeatureFlags.isShareViewEnabled()){
                        menuItem.add(SimpleInfoBean(55,com.rentetia.sdprinter.R.string.text_share_view, com.rentetia.sdprinter.R.mipmap.ic_share_view))

                    }
                }
            }

        }

        // Without menuMore the top list is set to empty rather than left over from a previous
        // call.
        if (menuMore){
            menuDialog?.updateTopList(shareHandler!!.shareItems())
        }else{
            menuDialog?.updateTopList(arrayListOf())
        }

        menuDialog?.updateBottomList(menuItem)
        menuDialog?.show()

    }

    private fun onConfirm() {}

    /** The params of the last showMenu, as the poster share takes them. */
    fun getShareData() = ShareParamBean(shareParam.shareTitle, shareParam.shareContext, shareParam.shareUrl, shareParam.shareBitmapUrl)

    companion object
}
