/*
 * Maps visible list positions to model ids and reports the new ones in comma-separated batches of
 * at most ten. In home recommendation mode a map callback supplies the ids and their per-id data,
 * and each batch sends two ModelTracker events. Otherwise a list callback supplies the ids and
 * each batch becomes a SensorsData model_exposure event.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import com.rentetia.baselibrary.helper.ListExposureHelper
import com.rentetia.libutils.LogUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONException
import org.json.JSONObject

// 曝光上报
class ExposureReporter(
    source: Int,
    lifecycle: Lifecycle,
    private val isHomeRec: Boolean = false
) : ListExposureHelper<String>(source.toString(), lifecycle) {

    private var getExposureDataIds: ((ids: HashSet<Int>) -> ArrayList<String>)? = null
    private var getRecommendExposureDataIds: ((ids: HashSet<Int>) -> Map<String, String>?)? = null
    private var getExposurePayType: (() -> Int?)? = null

    var recommendMap : Map<String, String>? = null

    fun setGetExposureDataIds(getExposureDataIds: ((ids: HashSet<Int>) -> ArrayList<String>)?) {
        this.getExposureDataIds = getExposureDataIds
    }

    /**
     * 首页推荐专用,获得曝光的数据id,返回map格式数据
     */
    fun setGetRecommendExposureDataIds(getRecommendExposureDataIds: ((ids: HashSet<Int>) -> Map<String, String>?)?) {
        this.getRecommendExposureDataIds = getRecommendExposureDataIds
    }
    fun setGetExposurePayType(getExposurePayType: (() -> Int?)?) {
        this.getExposurePayType = getExposurePayType
    }

    override fun onExposed(visibleRange: java.util.HashSet<Int>) {
        if(isHomeRec){
            // If the callback is unset or returns a null map, nothing is reported. Otherwise the
            // map is stored so onNewItems can look up each id's data.
            val map = getRecommendExposureDataIds?.invoke(visibleRange) ?: return
            this.recommendMap = map
            filterNewItems(
                ArrayList(map.keys.toList())
            ) {
                // The lambda's receiver is the id string, and identityId returns it unchanged, so
                // each id is its own key.
                identityId(this)
            }
        }else{
            val list = getExposureDataIds?.invoke(visibleRange) ?: return
            filterNewItems(list) { identityIdRecommend(this) }
        }
    }


    private fun identityId(id: String) = id
    private fun identityIdRecommend(id: String) = id


    override fun onNewItems(items: List<String>) {
        val count = items.size
        // Both builders are reused instances, so they are cleared here to keep text from an
        // earlier call out of this one.
        val idSb = stringBuilder.clear()
        val idSbRecommend = getRecommendBuilder().clear()

        // 用于计数的变量
        var batchCount = 0

        // 收集数据并批次上报，每满10条或者最后一批时调用上报
        for ((index, id) in items.withIndex()) {

            // A comma goes before every entry except the first in a batch. The recommend builder
            // gets one even when the id has no map entry.
            if (batchCount != 0) {
                idSb.append(",")
                idSbRecommend.append(",")
            }
            batchCount++
            if(isHomeRec){
                idSb.append(id)
                val recommendData = recommendMap?.get(id)
                if (recommendData != null) {
                    // Example: id 7 with data abc appends 7:abc:1, and id 7 with empty data
                    // appends 7::0.
                    val isLocal = if (recommendData.isNotEmpty()) 1 else 0
                    idSbRecommend.append("$id:$recommendData:$isLocal")
                }
            }else{
                idSb.append(id)
            }

            // Example: 23 items are flushed as batches of 10, 10 and 3.
            if (batchCount == 10 || index == count - 1 && batchCount != 0) {
                val ids = idSb.toString()
                val idRecommend = idSbRecommend.toString()
                reportEvent(ids, idRecommend)

                // 调用完成后清空 StringBuilder 和批次计数器
                idSb.clear()
                idSbRecommend.clear()
                batchCount = 0
            }
        }
    }

    /**
     * 上报曝光事件
     * @param idSb String
     */
    private fun reportEvent(idSb: String, idSbRecommend: String) {
        if(isHomeRec) {
            LogUtils.d("isHomeRec ---reportEvent , $source, $idSb ")
            // The pay type falls back to 0 when its callback is unset or returns null, and it is
            // read again for each event.
            ModelTracker.instance.trackModelRecommended(idSb,(getExposurePayType?.invoke()?: 0).toString())
            ModelTracker.instance.trackModelRecommendedExposure(idSbRecommend,(getExposurePayType?.invoke()?: 0).toString())
        } else {
            // A JSONException is printed, and that batch is not tracked.
            try {
                val data = JSONObject()
                data.put("source", source)
                data.put("model_id_list", idSb)
                LogUtils.d("Exposure ---reportEvent, $source, $idSb ")
                SensorsDataAPI.sharedInstance()
                    .track("model_exposure", data)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }
    /**
     * The builder is created on first use and then reused, so getRecommendBuilder always returns
     * the same instance.
     */
    private val builderPool = lazy { newStringBuilder() }

    fun getRecommendBuilder(): StringBuilder {
        return builderPool.value
    }

    private fun newStringBuilder() = StringBuilder()
}
