/*
 * Turns exposed list positions into analytics reports. onExposed maps the position set to pairs
 * through the callback given to setExposurePostIds, then passes them to filterNewItems with first
 * as the key. onNewItems then reports the first values in comma-joined batches of ten through
 * AnalyticsTracker. It also joins every non-empty second value into one SensorsData
 * "model_exposure" event tagged with modelSource.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import com.rentetia.baselibrary.helper.ListExposureHelper
import com.rentetia.libutils.LogUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONException
import org.json.JSONObject

class CommunityExposureReporter : ListExposureHelper<Pair<String, String>> {

    private val modelSource: String
    private var exposurePostIds: ((HashSet<Int>) -> ArrayList<Pair<String, String>>?)? = null
    val idBuffer by lazy { StringBuilder() }

    constructor(modelSource: String, source: String, lifecycle: Lifecycle) : super(
        source,
        lifecycle
    ) {
        this.modelSource = modelSource
    }

    override fun onExposed(set: HashSet<Int>) {
        // With no callback, or a null result from it, nothing is reported.
        val list = exposurePostIds?.invoke(set) ?: return
        filterNewItems(list) { first }
    }

    fun setExposurePostIds(exposurePostIds: ((HashSet<Int>) -> ArrayList<Pair<String, String>>?)?) {
        this.exposurePostIds = exposurePostIds
    }

    override fun onNewItems(list: List<Pair<String, String>>) {
        var i = 0
        val total = list.size
        var count = 0
        // Both builders are cleared up front so text left from an earlier call is not sent again.
        stringBuilder.clear()
        idBuffer.clear()
        while (i < total) {
            if (list[i].second.isNotEmpty()) {
                if (idBuffer.isEmpty()) {
                    idBuffer.append(list[i].second)
                } else {
                    idBuffer.append(",")
                    idBuffer.append(list[i].second)
                }
            }
            // An empty source skips the batch reports, but second values are still gathered for
            // the model event.
            if (source.isEmpty()) {
                ++i
                continue
            }
            if (count != 0) {
                stringBuilder.append(",")
            }
            count++
            stringBuilder.append(list[i].first)
            // Report in batches of 10, plus the remainder at the end
            if (count == 10 || (i == total - 1 && count != 0)) {
                // With 23 items the reports carry 10, 10 and 3 ids.
                val ids = stringBuilder.toString()
                reportExposedIds(ids)
                count = 0
                stringBuilder.clear()
            }
            ++i
        }
        // One event per call holds every non-empty second value; a JSONException is only printed.
        if (idBuffer.isNotEmpty()) {
            try {
                val json = JSONObject().apply {
                    put("source", modelSource)
                    put("model_id_list", idBuffer.toString())
                }
                LogUtils.d("Exposure ---reportEvent, $modelSource, $idBuffer ")
                SensorsDataAPI.sharedInstance()
                    .track("model_exposure", json)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    fun reportExposedIds(idSb: String) {
        LogUtils.d("Exposure ---communityTabView, $source, $idSb ")
        AnalyticsTracker.instance.trackCommunityTabView(source, idSb)
    }
}
