/*
 * Receives FCM messages and turns those that carry a notification payload into system
 * notifications. Each notification opens the activity registered under the router path
 * "/main/pull". onMessageReceived filters each message, handleDataMessage packs the data fields
 * into a Bundle and optionally loads the image, and showNotification builds the intent, channel
 * and notification. Each PendingIntent takes its request code from a per-service counter.
 */
package com.rentetia.push.en

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.ui.R
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.util.concurrent.atomic.AtomicInteger
import unnamed.AppConfig
import unnamed.ChannelHelper
import unnamed.ImageCallback2
import androidx.core.app.NotificationCompat.Builder as NotificationBuilder
import com.didi.drouter.store.RouterStore

/**
 * Firebase 消息处理服务
 * 职责：接收并处理来自 FCM 的消息通知
 * 功能：支持通知展示、数据消息处理、令牌更新
 */
class MyFirebaseMessagingService : FirebaseMessagingService() {

    // 请求码计数器，用于确保每个 PendingIntent 的唯一性
    private val requestCodeCounter = AtomicInteger(1)

    companion object {
        // 标签常量
        private const val TAG = "MyFirebaseMsgService"

        // The presence of this data key makes onMessageReceived drop the message without showing
        // anything.
        private const val WITHOUT_NOTIFICATION = "af-uinstall-tracking"
    }

    /**
     * 当接收到来自 FCM 的远程消息时触发
     * @param remoteMessage 接收到的消息对象，包含通知内容和数据
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        if (remoteMessage.data.containsKey(WITHOUT_NOTIFICATION)) return

        // Only messages with a notification payload are shown, so data-only messages end here. A
        // missing message id becomes "0".
        remoteMessage.notification?.let {
            val id = remoteMessage.messageId ?: "0"
            val notification = remoteMessage.data
            handleDataMessage(id, notification, it)
        }
    }

    /**
     * 当 FCM 令牌更新时触发
     * @param token 新的设备令牌
     */
    override fun onNewToken(token: String) {
        Log.d(TAG, "Refreshed token")
        sendRegistrationTokenToServer(token)
    }

    /**
     * 处理数据消息
     * 根据消息内容创建并显示通知
     *
     * @param messageId 消息唯一标识符
     * @param data 消息数据映射
     * @param notification 通知内容对象
     */
    private fun handleDataMessage(
        messageId: String,
        data: Map<String, String>,
        notification: RemoteMessage.Notification
    ) {
        // 提取并转换数据字段
        val linkType = data["linkType"]?.toIntOrNull() ?: 0
        // As with linkType, a missing or non-numeric value becomes 0; for example, "msgType":"x"
        // yields 0. A missing category becomes an empty string.
        val msgType = data["msgType"]?.toIntOrNull() ?: 0
        val msgTypeId = data["msgTypeId"]?.toIntOrNull() ?: 0
        val category = data["category"] ?: ""

        // 创建 Bundle 并添加扩展数据
        val b = Bundle().apply {
            putInt("linkType", linkType)
            putInt("msgType", msgType)
            putInt("msgTypeId", msgTypeId)
            putString("linkUrl", data["linkUrl"])
        }

        // 如果有图片URL，异步加载图片后显示通知
        if (notification.imageUrl != null) {
            // Both callbacks end in showNotification, so the notification still appears when
            // loading fails, only without a large icon. A null bitmap from onImage is treated the
            // same way.
            ImageLoader.load(
                this,
                notification.imageUrl.toString(),
                object : ImageCallback2 {
                    override fun onImage(bitmap: Bitmap?) {
                        showNotification(b, notification, bitmap, category)
                    }

                    override fun onMessage(url: String?) {
                        showNotification(b, notification, null, category)
                    }
                })
        } else {
            // 无图片直接显示通知
            showNotification(b, notification, null, category)
        }
    }

    /**
     * 将注册令牌发送到服务器
     * @param token 设备注册令牌
     */
    private fun sendRegistrationTokenToServer(token: String?) {
        Log.d(TAG, "sendRegistrationTokenToServer()")
    }

    /**
     * 创建并显示通知
     *
     * @param bundle 包含通知数据的Bundle对象
     * @param notification 通知内容对象
     * @param bitmap 通知图标位图，可选
     * @param category 通知分类
     */
    @SuppressLint("RestrictedApi")
    private fun showNotification(
        bundle: Bundle,
        notification: RemoteMessage.Notification,
        bitmap: Bitmap?,
        category: String
    ) {
        // 获取通知管理器
        val mNotificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        // 解析路由信息
        var url = ""
        // If several route entries match, the class name of the last one wins. With no entries,
        // url stays empty.
        val metas = RouterStore.getRouterMetas(Uri.parse("/main/pull"))
        metas.forEach {
            url = it?.getActivityClassName().toString()
        }

        // 创建跳转Intent并添加数据
        val intent = Intent()
        intent.setClassName(this, url)
        intent.putExtras(bundle)
        // CLEAR_TOP removes any activities above the target if it already runs in the task. The
        // PendingIntent below takes a fresh request code, starting at 2, so it is not merged with
        // an earlier one for the same component. Above API R a mutability flag is required, while
        // older versions use FLAG_ONE_SHOT.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        // 创建PendingIntent
        val pending = PendingIntent.getActivity(
            this,
            requestCodeCounter.incrementAndGet(),
            intent,
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) PendingIntent.FLAG_MUTABLE else PendingIntent.FLAG_ONE_SHOT
        )

        // 获取通知渠道ID
        val channelId: String
        // Notification channels exist only from Android O, so a channel is created for the
        // category there. Older versions only need the id from the helper's pair.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelId = ChannelHelper.createChannel(applicationContext, category).id
        } else {
            channelId = ChannelHelper.getChannelIdPair(applicationContext, category).first
        }

        // 获取提示音URI
        val sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        // 构建通知对象
        val notificationBuilder =
            NotificationBuilder(this, channelId)
                .setSmallIcon(if (AppConfig.isMainApp()) R.mipmap.ic_app_logo else R.mipmap.ic_app_logo_lite)
                .setContentTitle(notification.title)
                .setContentText(notification.body)
                .setAutoCancel(true)
                .setSound(sound)
                .setContentIntent(pending)

        // 如果有图标，添加到通知中
        bitmap?.let {
            // The large icon is set only for a loaded bitmap. The notification id below is the sum
            // of the title and body hash codes, with 0 for a missing one and wrap-around on
            // overflow. A message with the same title and body therefore replaces the earlier
            // notification instead of adding another.
            notificationBuilder.setLargeIcon(it)
        }

        // 发送通知
        mNotificationManager.notify(
            (notification.title?.hashCode() ?: 0) + (notification.body?.hashCode() ?: 0),
            notificationBuilder.build()
        )
    }
}
