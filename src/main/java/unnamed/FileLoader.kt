package unnamed

import android.content.Context

/** Local file work of the home screen: runs between start and stop. */
class FileLoader {
    private var context: Context? = null

    val isRunning: Boolean get() = context != null

    fun start(context: Context) {
        this.context = context.applicationContext
    }

    fun stop() {
        context = null
    }
}
