package unnamed

import android.content.Context

/**
 * The page that hosts the scanner and takes what its fragments report back.
 */
interface ScanHostView {
    fun hostContext(): Context
}
