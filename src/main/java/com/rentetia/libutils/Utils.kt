/*
 * Gets the running Application through ActivityThread.currentApplication on first use and keeps
 * it. On that first lookup it registers lifecycle callbacks, which keep a list of activities
 * ordered most recent first. Every context and top-activity getter reads that list, skipping
 * activities that are finishing, and falls back to the Application where it can. Activities
 * created before the first getApp call are not listed until they are next started or resumed.
 */
package com.rentetia.libutils

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.os.Bundle
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The running Application (read from ActivityThread) and the stack of its started activities.
 */
@SuppressLint("PrivateApi")
object Utils {

    interface OnAppStatusChangedListener {
        fun onForeground()
        fun onBackground()
    }

    /**
     * Set once by init and kept for the life of the process.
     */
    private var app: Application? = null
    // Read from worker threads (getContext) while the main thread changes it.
    private val activities = CopyOnWriteArrayList<Activity>()

    @JvmStatic
    fun getApp(): Application {
        app?.let { return it }
        // Reflection on ActivityThread; any failure here, including a null result failing the
        // cast, throws to the caller.
        val current = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application
        init(current)
        return current
    }

    private fun init(application: Application) {
        // The guard keeps the callbacks from being registered twice.
        if (app != null) return
        app = application
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            // Create, start and resume each move the activity to the front, so the last one to
            // change state counts as the top.
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = setTop(activity)
            override fun onActivityStarted(activity: Activity) = setTop(activity)
            override fun onActivityResumed(activity: Activity) = setTop(activity)
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {
                // Only destroy removes an activity; stopped ones stay in the list.
                activities.remove(activity)
            }
        })
    }

    private fun setTop(activity: Activity) {
        // Removing first keeps each activity in the list once.
        activities.remove(activity)
        activities.add(0, activity)
    }

    /** Started activities, the top one first. */
    @JvmStatic
    fun getActivityList(): List<Activity> {
        getApp()
        // getApp runs first so tracking is set up; finishing activities are filtered out, not
        // removed.
        return activities.filter { !it.isFinishing }
    }

    @JvmStatic
    fun getTopActivity(): Activity? = getActivityList().firstOrNull()

    @JvmStatic
    fun getTopContext(): Context? = getTopActivity()

    @JvmStatic
    fun getCurrentContext(): Context? = getTopActivity() ?: getApp()

    /** The top activity, else the Application. */
    @JvmStatic
    fun getContext(): Context = getTopActivity() ?: getApp()

    @JvmStatic
    fun getAppContext(): Context = getApp().applicationContext

    @JvmStatic
    fun getTopComponent(): ComponentName? = getTopActivity()?.componentName

    @JvmStatic
    fun getTopActivityComponent(): ComponentName? = getTopComponent()

    @JvmStatic
    fun getString(context: Context?, resId: Int): String = (context ?: getApp()).getString(resId)
}
