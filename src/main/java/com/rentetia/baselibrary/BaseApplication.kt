/*
 * Application base class that, in onCreate, publishes itself through companion fields, starts
 * foreground tracking on the process lifecycle, initializes MMKV and registers a connectivity
 * broadcast receiver. Other code reads instance, appContext and isInForeground statically, so
 * these hold real values only after onCreate has run.
 */
package com.rentetia.baselibrary

import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDexApplication
import com.rentetia.baselibrary.receiver.NetworkReceiver
import com.tencent.mmkv.MMKV
import unnamed.CallbackRegistry
import kotlin.jvm.JvmField
import unnamed.ProcessUtils

/**
 * apk 入口
 * */
open class BaseApplication : MultiDexApplication(), LifecycleObserver{
    companion object{
        /**
         * 当前 App单例
         * */
        lateinit var instance: BaseApplication
        @JvmField
        var appContext:Context? = null
        /**
         * app 是否在前台
         * */
        @JvmField
        var isInForeground = true
    }

    /**
     * 初始化 MMKV
     * */
    private fun initMmkv(){

        println("mmkv path=${MMKV.initialize(this)}")
    }

    override fun onCreate() {
        super.onCreate()
        // instance is set only in the main process, and being lateinit, reading it in any other
        // process throws UninitializedPropertyAccessException; appContext, by contrast, is set in
        // every process.
        if (ProcessUtils.isMainProcess(this)){
            instance = this
        }
        ProcessLifecycleOwner.get().lifecycle.addObserver(ForegroundObserver())
        appContext = this
        initMmkv()
        registerReceiver(NetworkReceiver(CallbackRegistry), IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }


    /**
     * add foreground/background observer.
     * */
    private class ForegroundObserver : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            // Relies on the Lifecycle.Event enum order: ON_START, ON_RESUME and ON_PAUSE give
            // true, while ON_CREATE, ON_STOP and ON_DESTROY give false.
            isInForeground = event >= Lifecycle.Event.ON_START && event < Lifecycle.Event.ON_STOP
            Log.d("YForeground", "isInForeground=$isInForeground, event=$event")
        }

    }
}
