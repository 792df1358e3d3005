/*
 * Runs post publishing on a full-screen overlay window that stays in place while the app is in the
 * background. onStartCommand checks the overlay permission, attaches the overlay (hidden and
 * letting touches through), and creates one PostPublishController around it. The controller's
 * open-state callback switches the overlay between touch-through and touchable. When post details
 * load, they are posted on EventBus and also sent as Bundles to every open activity whose class
 * name matches homeActivityClassName. onDestroy releases the controller and then detaches the
 * overlay.
 */
package com.rentetia.m.group.server

import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Binder
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import com.rentetia.baselibrary.base.BaseActivity
import com.rentetia.libutils.LogUtils
import com.rentetia.libutils.Utils
import com.rentetia.m.group.model.PostDetailInfo
import org.greenrobot.eventbus.EventBus
import unnamed.NewPostsEvent
import unnamed.OverlayPermissions
import unnamed.PostDetailCallback
import unnamed.PostPublishController

/**
 * 描述：群组后台服务
 *
 * 职责：
 * 1. 创建和管理悬浮窗视图。
 * 2. 负责发帖任务调度，调用 [PostPublishController] 进行实际的发帖/发视频逻辑。
 * 3. 当新动态生成时，通过事件总线通知 UI 层更新。
 * 4. 检查已打开的页面是否为主页，确保新数据能正确分发。
 *
 * 说明：
 * - 通过 createOverlayView / obtainWindowManager 封装视图和窗口管理。
 * - createLayoutParams 统一生成 LayoutParams，避免散落各处。
 */
class GroupPostPublishService : Service() {
    companion object {

        private fun createOverlayView(service: GroupPostPublishService): FrameLayout {
            return FrameLayout(service)
        }

        /**
         * The safe cast gives null instead of throwing, so every windowManager call below is
         * skipped when no WindowManager is returned.
         */
        private fun obtainWindowManager(service: GroupPostPublishService): WindowManager? {
            return service.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
        }

        /**
         * 更新发帖中任务view
         */
        private fun refreshOverlayTouch(service: GroupPostPublishService, isOpen: Boolean) {
            // updateViewLayout needs a view that is already attached to the window manager, so a
            // state change before addOverlay, or after removal, does nothing.
            if (service.overlayView.isAttachedToWindow) {
                service.windowManager?.updateViewLayout(service.overlayView, service.createLayoutParams(isOpen))
            }
        }
    }

    /**
     * Lazy, so the same FrameLayout instance is added, updated, handed to the controller and
     * removed.
     */
    val overlayView: FrameLayout by lazy { createOverlayView(this) }
    val windowManager: WindowManager? by lazy { obtainWindowManager(this) }
    /**
     * Null until the first onStartCommand that passes the permission check; created once and
     * reused by later starts.
     */
    var publishTask: PostPublishController? = null
    /**
     * Matched exactly against each activity's componentName.className, so a subclass or another
     * activity with a similar name does not match.
     */
    val homeActivityClassName: String = "com.rentetia.sdprinter.module.home.MainHomeActivity"

    /**
     * 创建参数
     * @param isCanTouch 是否可以点击
     */
    fun createLayoutParams(isCanTouch: Boolean): WindowManager.LayoutParams {
        return WindowManager.LayoutParams().apply {
            type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                WindowManager.LayoutParams.TYPE_PHONE
            }
            format = PixelFormat.RGBA_8888

            // 全屏
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.MATCH_PARENT

            // 不可点击时，触摸事件穿透到下层
            if (!isCanTouch) {
                flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            }
        }
    }

    fun addOverlay() {
        // Makes repeated onStartCommand calls harmless, because adding a view that is already
        // attached would throw.
        if (!overlayView.isAttachedToWindow) {
            windowManager?.addView(overlayView, createLayoutParams(false))
            // Starts invisible and touch-through, so the screen underneath works until the
            // controller changes the open state.
            overlayView.visibility = View.GONE
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        // A bare Binder with no interface, so a bound client gets no methods to call.
        return Binder()
    }

    override fun onCreate() {
        super.onCreate()
    }

    override fun onDestroy() {
        super.onDestroy()

        publishTask?.release()
        if (overlayView.isAttachedToWindow) {
            windowManager?.removeView(overlayView)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Without overlay permission nothing is attached and no task is created; a later start
        // after the grant sets both up.
        if (!OverlayPermissions.canDrawOverlays(this)) {
            return super.onStartCommand(intent, flags, startId)
        }
        addOverlay()

        // The null check keeps one controller and one callback registration across repeated
        // starts.
        if (publishTask == null) {
            // 1. 创建发帖任务
            publishTask = PostPublishController(overlayView, this, object : PostDetailCallback {
                override fun onPostDetailsLoaded(result: ArrayList<PostDetailInfo>) {
                    LogUtils.e("Post_post_step_7_video_success")
                    // Subscribers get the whole list in a single event, while dispatchNewPosts
                    // below sends one Bundle per post.
                    EventBus.getDefault().post(NewPostsEvent(result))

                    dispatchNewPosts(result)
                    publishTask?.getPostTaskList()?.isEmpty()
                }
            }, "all_task")

            // 2. 发帖中，是否可以点击
            publishTask?.setOnOpenStateChange {
                // true makes the overlay touchable and false makes touches pass through, by way of
                // createLayoutParams.
                refreshOverlayTouch(this@GroupPostPublishService, it)
            }
        }

        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * For 3 posts and one open home activity, postBundleToFragments is called 3 times, each with
     * one post under "newPostVideo". An empty list, or a matching activity that is not a
     * BaseActivity, sends nothing.
     */
    fun dispatchNewPosts(result: ArrayList<PostDetailInfo>) {
        val activities = Utils.getActivityList()
        for (activity in activities) {
            // 检查当前 Activity 是否是 MainHomeActivity
            if (activity.componentName.className != homeActivityClassName) {
                continue
            }

            if (activity is BaseActivity && result.isNotEmpty()) {
                // 构造 Bundle，传递最新动态
                result.forEach { postDetailInfo ->
                    val bundle = Bundle().apply {
                        putSerializable("newPostVideo", postDetailInfo)
                    }

                    // 分发给主页
                    activity.postBundleToFragments(bundle)
                }
            }
        }
    }
}
