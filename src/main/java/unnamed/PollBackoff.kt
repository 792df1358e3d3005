/*
 * Tracks how long polling has run and moves a level through 3, 12 and 60 once elapsed time passes
 * 30 and 60 minutes. advance must be called repeatedly. Its first call only records the start
 * time, and later calls return true only when the level changes. peekDelay reports 0 at the lowest
 * level and the level value otherwise. restart resets both the clock and the level.
 */
package unnamed

import java.lang.System.currentTimeMillis

open class PollBackoff {

    /** 重试起始时间*/
    var startTime: Long = 0
        private set

    /** 轮询等级*/
    private var level: Long = 3

    /**
     * 重试增加
     */
    fun advance(): Boolean {
        // The && with run works as an if: while startTime is unset, record now and return false
        // without touching level.
        startTime == 0L && run {
            startTime = currentTimeMillis()
            return false
        }
        val nowTime = currentTimeMillis()
        var newLevel = lowLevel
        // Example: at 45 minutes with level 3, the level becomes 12 and true is returned. Another
        // call at 50 minutes returns false.
        if (nowTime - startTime >= 60L * 30 * 1000 && nowTime - startTime < 60L * 60 * 1000) {
            if (level == midLevel) {
                return false
            }
            newLevel = midLevel
        } else if (nowTime - startTime >= 60L * 60 * 1000) {
            if (level == highLevel) {
                return false
            }
            newLevel = highLevel
        } else {
            if (level == lowLevel) {
                return false
            }
        }
        level = newLevel
        return true
    }

    /**
     * 查看轮询间隔
     */
    fun peekDelay(): Long {
        return when (level) {
            // The lowest level maps to 0. The else branch is reached only if level holds a value
            // outside the three constants.
            lowLevel -> 0
            midLevel -> level
            highLevel -> level
            else -> lowLevel
        }
    }

    /**
     * 当前轮询等级
     */
    fun currentLevel(): Long {
        return level
    }

    /**
     * 设置为第一级轮询
     */
    fun restart(): Boolean {
        startTime = currentTimeMillis()
        if (level != lowLevel) {
            level = lowLevel
            return true
        }
        return false
    }

    companion object {
        /** 轮询 0-30min */
        const val lowLevel = 3L

        /** 轮询 30-60min */
        const val midLevel = 12L

        /** 轮询 > 60min */
        const val highLevel = 60L

    }
}
