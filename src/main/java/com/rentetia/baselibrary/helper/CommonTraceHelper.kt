/*
 * Shared lazy singleton that turns a target's enter or leave into numeric codes and forwards them
 * to a TraceReporter.
 */
package com.rentetia.baselibrary.helper

import unnamed.TraceReporter

class CommonTraceHelper {
    enum class TargetType(val type:Int){
        MODEL(1),CONTENT(2),CIRCLE(3),STL(4),AD(5)
    }

    private var traceReporter = TraceReporter()

    fun report(type: TargetType, id:String, isEnter:Boolean,times:Long? = null){
        // 1 = enter, 2 = leave
        val state = if (isEnter) 1 else 2
        // Sends the enum's own code rather than its ordinal, and times may be null.
        traceReporter.report(id,type.type,state,times)
    }
    companion object {
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED, ::CommonTraceHelper)
    }
}
