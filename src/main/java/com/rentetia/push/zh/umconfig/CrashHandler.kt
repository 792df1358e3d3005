/*
 * A process-wide uncaught-exception handler, kept as a lazily created singleton. install stores
 * the context and the previous default handler, then registers this instance. On a crash,
 * handleException marks the crash state, saves a shortened stack trace, sends a custom log to
 * UMCrash, shows a toast from a new thread with its own Looper, and logs the error.
 */
package com.rentetia.push.zh.umconfig

import android.content.Context
import android.os.Looper
import android.util.Log
import android.widget.Toast
import com.rentetia.baselibrary.R
import com.rentetia.libutils.LogUtils
import com.umeng.umcrash.UMCrash
import java.io.InterruptedIOException
import unnamed.AppConfig2
import unnamed.AppInit

class CrashHandler constructor() : Thread.UncaughtExceptionHandler {
    // 默认异常处理器
    private var defaultHandler: Thread.UncaughtExceptionHandler? = null

    // 上下文对象
    private var context: Context? = null
    private val tag: String = "CrashHandler"

    companion object {
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            CrashHandler()
        }

        //单例模式 获取实例
        val instance: CrashHandler
            get() = instanceLazy.value
    }


    /**
     * @param ex
     * @return true代表已处理该异常，不再向上层抛异常
     */
    fun handleException(ex: Throwable?): Boolean {
        // A null throwable counts as unhandled.
        if (ex == null) {
            return false
        }
        AppConfig2.apply {
            markCrashState(1)
            var crashLog = Log.getStackTraceString(ex)
            // Keeps only the first 50 characters of the stack trace; for example, a 900-character
            // trace is saved as characters 0 to 49.
            if (crashLog.length > 50) {
                crashLog = crashLog.substring(0, 50)
            }
            saveCrashStack(crashLog)

        }
        UMCrash.generateCustomLog(ex, tag)
        //使用Toast提示崩溃
        object : Thread() {
            override fun run() {
                Looper.prepare()
                Toast.makeText(context, R.string.text_tips_app_crash, Toast.LENGTH_LONG).show()
                Looper.loop()
            }
        }.start()
        LogUtils.e(tag, ex)

        return true
    }

    // 初始化方法
    fun install(context: Context) {
        this.context = context
        // 获取系统默认崩溃处理器对象
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        // 设置当前类为系统默认异常处理器
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        // 未处理时交给系统默认处理器
        if(!handleException(e)){
            if (defaultHandler != null) {
                defaultHandler!!.uncaughtException(t, e)
                return
            }
        }

        try {
            Thread.sleep(1300)
        } catch (e: InterruptedIOException) {
        }
        AppInit.initApp()
    }
}
