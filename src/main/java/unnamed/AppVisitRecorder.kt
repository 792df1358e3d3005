package unnamed

import android.content.Context

/** Counts the visits of each page (by its code) in the app's preferences. */
class AppVisitRecorder private constructor() {

    fun record(context: Context, page: String) {
        val prefs = context.getSharedPreferences("app_visit", Context.MODE_PRIVATE)
        prefs.edit().putInt(page, prefs.getInt(page, 0) + 1).apply()
    }

    companion object {
        private val instance = AppVisitRecorder()

        @JvmStatic
        fun getInstance(): AppVisitRecorder = instance
    }
}
