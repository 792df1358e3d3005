package unnamed

import com.rentetia.libutils.LogUtils

/**
 * Traces how long a target (model, post, circle ...) stays open: state 1 is enter, 2 is leave.
 * A leave without times is timed from its enter.
 */
class TraceReporter {
    private val enterTimes = HashMap<String, Long>()

    fun report(id: String, type: Int, state: Int, times: Long?) {
        val key = "$type/$id"
        if (state == 1) {
            enterTimes[key] = System.currentTimeMillis()
            LogUtils.d("trace enter type=$type id=$id")
        } else {
            val start = enterTimes.remove(key)
            val stay = times ?: start?.let { System.currentTimeMillis() - it } ?: 0L
            LogUtils.d("trace leave type=$type id=$id stay=$stay")
        }
    }
}
