/*
 * Sends analytics events from one shared instance through two channels: a lazily created
 * FirebaseEventTracker for fixed event names, and a reporter found through ServiceLoader for keyed
 * maps. The init block loads the first IReportEventAction and the first EventParamsAction
 * provider. reportEvent then merges the common parameters from the params provider into each map
 * and hands the map to the reporter. Most methods use only the tracker, reportAppStay goes only
 * through reportEvent, and reportPurchase goes through both.
 */
package unnamed

import android.content.Context
import com.rentetia.event.base.EventParamsAction
import com.rentetia.event.base.IReportEventAction
import org.json.JSONObject
import java.util.ServiceLoader

class EventReporter {

    companion object{
        /**
         * SYNCHRONIZED lazy makes threads that race on the first getInstance call share one
         * instance, so the ServiceLoader lookups in init run only once.
         */
        private val lazyInstance: Lazy<EventReporter> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            EventReporter()
        }

        fun getInstance(): EventReporter {
            return lazyInstance.value
        }
    }

    private var reportAction: IReportEventAction? = null

    private var paramsAction: EventParamsAction? = null

    private var eventTracker: FirebaseEventTracker? = null

    init {
        val load = ServiceLoader.load(IReportEventAction::class.java)
        // A loading failure is printed and leaves the field null, and reportEvent then skips that
        // step through its safe calls.
        try {
            reportAction = load?.firstOrNull()
        }catch (throwable: Throwable){
            throwable.printStackTrace()
        }

        val paramsLoad = ServiceLoader.load(EventParamsAction::class.java)
        try {
            paramsAction = paramsLoad?.firstOrNull()
        }catch (throwable: Throwable){
            throwable.printStackTrace()
        }
    }

    /**
     * 上报模型被放到购物车的行为
     */
    fun addModelToCart(jsonObject: JSONObject){
        getEventTracker()?.trackEvent("addmodeltocart", jsonObject)

    }

    fun reportAppStay(context: Context, data:String){
        try {
            val j = JSONObject(data)
            if(j.has("start_time") && j.has("end_time")){
                var message: HashMap<String, Any> = hashMapOf()
                message["start_time"] = j.get("start_time").toString()
                message["end_time"] = j.get("end_time").toString()
                // Times are parsed as Long, and a value that does not parse counts as 0. For
                // start_time 1000 and end_time 1600, stay_time becomes "600". Without both keys
                // nothing is reported, and malformed JSON is caught below.
                var seconds = j.get("end_time").toString().toLongOrNull() ?: 0L
                seconds -= j.get("start_time").toString().toLongOrNull() ?: 0L
                message["stay_time"] = seconds.toString()
                reportEvent(context, "app_stay",message)
            }
        }catch (throwable: Throwable){
            throwable.printStackTrace()
        }
    }

    /**
     * 上报模型下载的行为
     * @param groupId 模型组id
     * @param contentType 类型
     */
    fun reportModelDownload(groupId:String?, contentType: String?){
        // A null groupId is sent as the text "null", because toString on a null reference returns
        // that string.
        getEventTracker()?.trackEvent("download_model",groupId.toString(), "",contentType)
    }

    /**
     * 上报模型分层的行为
     * @param groupId 模型组id
     */
    fun reportModelSlice(groupId: String?){
        getEventTracker()?.trackEvent("model_slice",groupId.toString(), "","")
    }

    /**
     * 上报模型打印的行为
     * @param gcodeId gcode id
     */
    fun reportModelPrint(gcodeId: String?){
        getEventTracker()?.trackEvent("model_print",gcodeId.toString(), "","")
    }

    fun reportPurchase(context:Context, jsonObject: JSONObject){
        getEventTracker()?.trackEvent("purchasemodel", jsonObject)
        // The same JSON is copied into a map so that the ServiceLoader reporter also receives it,
        // with the common parameters added.
        val data = toMap(jsonObject)
        reportEvent(context, "purchasemodel",data)
    }

    /**
     * 上报心愿单收藏模型的行为
     * @param contentId 内容id
     * @param contentType 类型
     */
    fun reportWishList(context: Context,contentId: String? ,contentType: String?){
        getEventTracker()?.let {
            it.trackEvent("WishList", contentId.toString(),"", contentType)
        }
    }

    /**
     * 上报打分的行为
     */
    fun reportScore(context:Context){
        getEventTracker()?.let {
            it.trackEvent("Score", "", "", "")
        }
    }

    fun reportSubmitApply(context:Context){
        getEventTracker()?.let {
            it.trackEvent("SubmitApply", "", "", "")
        }
    }

    fun reportLookContent(context:Context,contentType: String?){
        getEventTracker()?.let {
            it.trackEvent("LookContent", "","",contentType)
        }
    }

    private fun getEventTracker(): FirebaseEventTracker? {
        if(eventTracker  ==  null){
            eventTracker = FirebaseEventTracker()
        }
        return eventTracker
    }

    /**
     * Copies only top-level keys. Nested objects and arrays stay as the values that JSONObject.get
     * returns, and a key whose lookup throws is left out.
     */
    private fun toMap(jsonObject: JSONObject): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        val it: Iterator<String> = jsonObject.keys()
        while (it.hasNext()) {
            val key: String = it.next()
            try {
                map[key] = jsonObject.get(key)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return map
    }

    /**
     * 其他汇报事件
     */
    fun reportEvent(context: Context, eventId: String, map: HashMap<String, Any>){
        // Common parameters are written into the caller's map and replace any keys with the same
        // name, so the map passed in is changed even when no reporter was loaded.
        paramsAction?.let { action ->
            map.putAll(action.eventParams)
        }
        reportAction?.reportEvent(context, eventId,map)
    }
}
