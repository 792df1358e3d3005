/*
 * View contract that lets a handler drive a web page screen's native UI. It covers navigation and
 * title bar styling, the right menu, sharing and posters, orders, permissions, image preview, and
 * page refresh and finish. Most commands take raw strings.
 */
package unnamed

import android.util.SparseIntArray
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.model.bean.SimpleModelInfo

interface WebPageView:BaseHandler {
    fun refreshPage()

    fun setNavStyle(bgColor:String,textColor:String,alpha:Double)

    fun showShareInfo(str:String)


    fun sendJsonData(json:String)

    fun createOrder(id:String,price:String,userId:String,orderType:Int?)

    fun updateData(data:String)

    fun openPage(params:String)
    fun setExitVisible(showExit:Boolean)

    fun callWebMethod(params:String)
    fun setCheckState(isCheck: Boolean)

    override fun showToast(data:String)
    fun requestPermission(params:String)
    fun setFlashEnabled(flash:Boolean)
    fun previewImages(images:MutableList<String>,index:Int)

    fun saveRecord(recordStr:String)

    fun setTitleBarVisible(show:Boolean,backColor:String)
    fun setRightMenu(showMore:Boolean,webHasShareData:Boolean,hasPoster:Boolean,hasRightText:Boolean,rightTextColor:String,rightText:String)


    fun setPosterData(params:String)
    /**
     * The return type allows null, so callers must handle a missing map.
     */
    fun getCountMap():SparseIntArray?

    fun openDesignPage(params: String)
    fun dismissProgress()
    fun setNavBackColor(show:Boolean,backColor:String)
    fun setSum(sum:String)

    fun shareCallback(params:String)

    fun  shareBitmap(shareType:Int, bitmap:String)

    fun  finishPage()

    fun showModelInfo(simpleModelInfo:SimpleModelInfo<SimpleUserInfo>)

}
