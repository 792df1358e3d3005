package unnamed

import android.os.Bundle

/** A screen that takes the messages its lists send up and hands them on to its pages. */
interface MessageReceiver {
    fun dispatchMsg(bundle: Bundle)
}
