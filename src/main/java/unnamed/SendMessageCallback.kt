/*
 * Single-method callback that receives a nullable Context and the isSendMsg flag.
 */
package unnamed

import android.content.Context

interface SendMessageCallback {
    fun onSendMessage(context: Context?, isSendMsg: Boolean)
}
