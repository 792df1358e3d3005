/*
 * Finds the name of the running process and checks whether it is the app's main process.
 * getCurrentProcessName tries three sources in order: Application.getProcessName on API 28 and
 * above, then this process's /proc cmdline through readProcessNameByPid, then the ActivityManager
 * list of running processes. The first non-empty result goes into the shared cachedProcessName.
 * isMainProcess builds on that name by comparing it with the application's package name.
 */
package unnamed

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import android.text.TextUtils
import java.io.BufferedReader
import java.io.FileReader

/**
 * Utilities for process name access and process-type checks.
 */
public object ProcessUtils {

    /**
     * Stays empty until a lookup succeeds. While it is empty, every call to getCurrentProcessName
     * repeats the full lookup. Because it is a public mutable field, callers outside this object
     * can also overwrite it.
     */
    @JvmField
    public var cachedProcessName: String = ""

    /**
     * Resolves the current process name once, then returns a cached value.
     */
    public fun getCurrentProcessName(context: Context): String {
        try {
            if (TextUtils.isEmpty(cachedProcessName)) {
                val processName: String = if (Build.VERSION.SDK_INT >= 28) {
                    Application.getProcessName()
                } else {
                    ""
                }
                if (TextUtils.isEmpty(processName)) {
                    // Fall back to reading /proc and then ActivityManager.
                    val pid = Process.myPid()
                    // A failed read returns null, which becomes an empty string here so that the
                    // ActivityManager fallback runs.
                    val pidProcessName = readProcessNameByPid(pid) ?: ""
                    if (!TextUtils.isEmpty(pidProcessName)) {
                        cachedProcessName = pidProcessName
                    } else {
                        val am = context
                            .getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
                        val runningProcesses = am?.runningAppProcesses
                        if (!runningProcesses.isNullOrEmpty()) {
                            // Only the entry whose pid matches this process is used. If no entry
                            // matches, the cache stays empty and an empty string is returned.
                            for (info in runningProcesses) {
                                if (info.pid == pid) {
                                    cachedProcessName = info.processName
                                    break
                                }
                            }
                        }
                    }
                } else {
                    cachedProcessName = processName
                }
            }
        } catch (e: Throwable) {
            // Any failure is printed, and whatever is cached is returned, which may still be
            // empty.
            e.printStackTrace()
        }
        return cachedProcessName
    }

    /**
     * Reads process name from /proc/<pid>/cmdline.
     */
    public fun readProcessNameByPid(pid: Int): String? {
        var bufferedReader: BufferedReader? = null
        var processName: String? = null
        try {
            bufferedReader = BufferedReader(FileReader("/proc/$pid/cmdline"))
            // The cmdline file separates arguments with NUL bytes and has no newline, so readLine
            // normally returns all of them as one line. A missing file throws, and the method then
            // returns null.
            processName = bufferedReader.readLine()
            if (!TextUtils.isEmpty(processName)) {
                val text = processName!!
                var start = 0
                var end = text.length - 1
                var trimming = true
                // Strips characters with code 32 or below, NUL included, from both ends. First
                // start moves past leading ones; after the first visible character, end moves back
                // instead. Example: "com.app:push" followed by two NULs has length 14; end goes
                // from 13 down to 11, giving "com.app:push". A line that is entirely blank leaves
                // start past end and yields an empty string.
                while (start <= end) {
                    val ch = text[if (trimming) start else end]
                    if (ch.code <= 32) {
                        if (trimming) {
                            start++
                        } else {
                            end--
                        }
                    } else if (trimming) {
                        trimming = false
                    } else {
                        break
                    }
                }
                processName = text.subSequence(start, end + 1).toString()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            return null
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
        return processName
    }

    /**
     * Returns true if current process name equals app package name.
     */
    public fun isMainProcess(context: Context): Boolean {
        try {
            val processName = getCurrentProcessName(context)
            val packageName = context.applicationContext.packageName
            // Returns false when either name is empty, so an unresolved process name never counts
            // as the main process.
            if (!TextUtils.isEmpty(processName) && !TextUtils.isEmpty(packageName) &&
                processName == packageName
            ) {
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }
}
