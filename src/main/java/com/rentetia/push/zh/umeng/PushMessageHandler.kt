/*
 * Keeps the "category" extra of the latest notification message between two SDK callbacks. On API
 * 26 and above, getNotificationChannel builds a channel for that category and then clears it. The
 * category must be captured by dealWithNotificationMessage before the channel is requested, or the
 * fallback is used.
 */
package com.rentetia.push.zh.umeng

import android.app.Notification
import android.app.NotificationChannel
import android.content.Context
import android.os.Build
import com.rentetia.push.library.PushType
import com.umeng.message.UmengMessageHandler
import com.umeng.message.entity.UMessage
import unnamed.ChannelHelper
import unnamed.NoOpHelper

class PushMessageHandler(private val appContext: Context) : UmengMessageHandler() {

    /**
     * Holds the category only until the next channel request consumes it.
     */
    private var category: String? = null

    override fun dealWithNotificationMessage(context: Context?, msg: UMessage?) {
        category = msg?.extra?.get("category")
        super.dealWithNotificationMessage(context, msg)
    }

    override fun getNotification(context: Context?, msg: UMessage?): Notification? {
        NoOpHelper.doNothing()
        return super.getNotification(context, msg)
    }

    fun getNotificationChannel(): NotificationChannel? {
        return if (Build.VERSION.SDK_INT >= 26) {
            // A blank or missing category, for example "" or null, falls back to PushType.OTHER.v.
            val categoryId = category?.takeIf { it.isNotBlank() } ?: PushType.OTHER.v
            ChannelHelper.createChannel(appContext, categoryId).also {
                category = null
            }
        } else {
            null
        }
    }

}
