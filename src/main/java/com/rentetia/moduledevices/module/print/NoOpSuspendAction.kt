/*
 * A suspend action that returns at once and does nothing.
 */
package com.rentetia.moduledevices.module.print

/**
 * 占位方法,它只起空函数体的作用.
 */
class NoOpSuspendAction {
    suspend fun run() {
    }
}
