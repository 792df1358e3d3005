/*
 * Builds and shows a menu for a web page, with a share row on top and copy-link, open-in-browser
 * and refresh entries below. Data comes in one of two ways: showMenu takes the page values
 * directly, and scaleBitmapBytes parses them from a JSON string. Either way the page type, url and
 * share parameters are stored in fields that later clicks read. The private MenuClickListener maps
 * the clicked id to copying the url, opening a browser chooser, asking the registered listener to
 * refresh, or sharing. A share callback with status 0 on a page of type 1 reports the url to the
 * listener.
 */
package com.rentetia.sdprinter.helper

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.rentetia.baselibrary.model.bean.SimpleInfoBean
import com.rentetia.libthirty.bean.ShareParamBean
import com.rentetia.libthirty.helper.WithShareMenuHelper
import com.rentetia.sdprinter.R
import org.json.JSONObject
import unnamed.ApiUrlConfig
import unnamed.AppConfig
import com.rentetia.libutils.LogUtils
import unnamed.CircleRepository
import unnamed.FileOpenHelper
import unnamed.ShareMenuDialog
import unnamed.ShareHandler
import unnamed.MessageDialog2 as TipDialog
import androidx.lifecycle.LifecycleOwner

class H5MenuHelper(circleRepository: CircleRepository?, activity: Activity) :
    WithShareMenuHelper(activity, "") {
    /**
     * Dismisses all dialogs when the owner is destroyed, so none outlives the activity.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        tipDialog?.dismiss()
        dialog?.dismiss()
        menuDialog?.dismiss()
    }
    interface OnStateChangeListener {
        fun onRefresh()
        fun onUrlChanged(url:String)
    }

    /**
     * Created on the first showMenuDialog call and reused after that, so later calls only replace
     * its two lists.
     */
    private var menuDialog: ShareMenuDialog? = null
    private var listener: OnStateChangeListener? = null

    private var tipDialog: TipDialog? = null

    /**
     * Only the value 1 lets notifyListener report the url. It is overwritten by both showMenu and
     * a parsed JSON payload.
     */
    private var pageType = 1
    private var url = ""
    /**
     * A private copy of the caller's action codes, cleared and refilled on each showMenu call.
     */
    private val menuActions = ArrayList<Int>()
    /**
     * Creates shareHandler once. showMenuDialog relies on it being set before it reads
     * shareHandler!! for share items. The callback dismisses the inherited dialog, and status 0
     * triggers notifyListener.
     */
    private fun ensureShareMenu() {
        if (shareHandler != null) {
            return
        }
        shareHandler = ShareHandler(activity, object : ShareHandler.OnPlatformClickListener {
            override fun onPlatformClick(status: Int) {
                dialog?.dismiss()
                if (status == 0) {
                   notifyListener()
                }
            }
        })
    }

    /**
     * Shares directly, without showing the menu. A result of 0 means parsing failed or the JSON
     * type was 0, and then nothing happens; for example {"type":2,...} passes 2 to toShare.
     */
    fun scaleBitmapBytes(params: String) {
        val type =  compressFileBytes(params)
        if (type != 0) {
            ensureShareMenu()
            toShare(type)
        }
    }
    /**
     * Stores the page type, url, action codes and share values before showing, because the click
     * handlers read them later.
     */
    fun showMenu(h5Url:String, pageType:Int, actions:ArrayList<Int>, share: ShareParamBean){
        this.pageType = pageType
        this.url = h5Url
        this.menuActions.clear()
        this.menuActions.addAll(actions)
        this.shareParam.update(share)
        this.showMenuDialog()
    }
    /**
     * Needs the keys pageType, id, type, title, desc, url and icon. A missing or mistyped key
     * throws and 0 is returned, and any fields assigned before that key keep their new values. The
     * share url is the base url for AppConfig.isDomestic followed by the "url" value, so "/p/5"
     * becomes base + "/p/5".
     */
    private fun compressFileBytes(params: String): Int {
        return try {
            val data = JSONObject(params)
            pageType = data.getInt("pageType")
            url = data.getString("id")
            val type = data.getInt("type")
            shareParam.shareTitle = data.getString("title")
            shareParam.shareContext = data.getString("desc")
            shareParam.shareUrl = ApiUrlConfig.getWebBaseUrl(AppConfig.isDomestic)+data.getString("url")
            shareParam.shareBitmapUrl = data.getString("icon")
            shareParam.shareBitmapData = ByteArray(0)
            type
        }catch (e:Exception) {
            e.printStackTrace()
            LogUtils.logError("CircleMenuHelper show $e")
            0
        }
    }
    private fun showMenuDialog() {
        if (menuDialog == null) {
            ensureShareMenu()
            menuDialog = ShareMenuDialog(activity).apply {
                setClickListener(MenuClickListener(this, this@H5MenuHelper))
            }
        }
        // The ids 11, 22 and 33 must match the cases in MenuClickListener. Entries follow the
        // order of menuActions, unknown codes are ignored and a repeated code adds a repeated
        // entry.
        val ds = ArrayList<SimpleInfoBean>()
        var addShare = false
        // 0: share items, 1: copy link, 4: open in browser, 3: refresh
        this.menuActions.forEach { action ->
            when (action) {
                0 -> {
                    addShare = true
                }
                1 -> {
                    ds.add(
                        SimpleInfoBean(
                            11,
                            R.string.copy_link,
                            R.mipmap.ic_copy
                        )
                    )
                }
                4 -> {
                    ds.add(
                        SimpleInfoBean(
                            22,
                            R.string.text_open_browser,
                            R.mipmap.icon_h5_menu_browser
                        )
                    )
                }
                3 -> {
                    ds.add(
                        SimpleInfoBean(
                            33,
                            R.string.text_refresh,
                            R.mipmap.icon_h5_menu_refresh  )
                    )
                }
            }
        }
        // Without action 0 the top list is set to empty, which removes share items left from an
        // earlier show.
        if (addShare) {
            menuDialog?.updateTopList(shareHandler!!.shareItems())
        } else {
            menuDialog?.updateTopList(ArrayList())
        }
        menuDialog?.updateBottomList(ds)
        menuDialog?.show()
    }

    private fun showToast(tip:String){
        Toast.makeText(activity, tip, Toast.LENGTH_LONG).show()
    }

    /**
     * Reports only for page type 1 with a non-empty url.
     */
    private fun notifyListener(){
        if (pageType != 1) return
        if (url.isEmpty()) return
        listener?.onUrlChanged(url)
    }

    fun setOnStateChangeListener(onStateChangeListener: OnStateChangeListener) {
        listener = onStateChangeListener
    }

    /**
     * Checks resolveActivity first, because starting an intent that no activity can handle would
     * throw. Otherwise the user picks a browser from a chooser.
     */
    private fun openInBrowser(context: Context, url: String) {
        val intent = Intent()
        intent.action = "android.intent.action.VIEW"
        val url2 = Uri.parse(url)
        intent.data = url2
        //需要先判断，再打开
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(Intent.createChooser(intent, "请选择浏览器"))
        } else {
            showToast("链接错误或无浏览器")
        }
    }

    /**
     * Any id other than 11, 22 or 33 is taken as a share platform id from the top list and passed
     * to toShare.
     */
    private class MenuClickListener constructor(private var menuDialog: ShareMenuDialog, private val helper: H5MenuHelper):
        DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, action: Int) {
            dialog.dismiss()
            when (action) {
                11 -> {
                    dialog.dismiss()
                    val data: Context = menuDialog.context
                    FileOpenHelper.copyText(data, helper.url)
                    Toast.makeText(helper.activity, R.string.text_successful_copy, Toast.LENGTH_LONG)
                        .show()
                }
                22 -> {
                    dialog.dismiss()
                    helper.openInBrowser(helper.activity, helper.url)
                }
                33 -> {
                    dialog.dismiss()
                    helper.listener?.onRefresh()
                }
                else -> {
                    dialog.dismiss()
                    helper.toShare(action)
                }
            }
        }
    }

    companion object
}
