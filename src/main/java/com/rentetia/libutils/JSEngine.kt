/*
 * Evaluates a JavaScript string with Mozilla Rhino and returns the result as a string, or null if
 * evaluation throws.
 */
package com.rentetia.libutils

import org.mozilla.javascript.Context

class JSEngine {
    private val clazz: Class<*> = javaClass

    /**
     * 运行js脚本
     *
     * @param js
     * @return 执行结果，失败时为null
     */
    fun runScript(
        js: String
    ): String? {
        var re: String? = null
        val jscontext = Context.enter()
        // Level -1 runs Rhino in interpreted mode instead of compiling scripts to JVM bytecode.
        jscontext.optimizationLevel = -1
        runCatching{

            val scope = jscontext.initStandardObjects()
            val result =jscontext.evaluateString(
                scope,
                js,
                clazz.simpleName,
                1,
                null
            )//执行js脚本
            result
        }.onSuccess {
            re=it.toString()
            LogUtils.e("JSEngine  evaluateString success ${it}")
            // Each branch releases the context that was entered above.
            Context.exit()
        }.onFailure {
            LogUtils.e("JSEngine  evaluateString  error:${it.message}")
            Context.exit()
        }

        return re
    }
}
