/*
 * Publishing stages, each with an integer code v from 0 to 5.
 */
package com.rentetia.m.group.model

/**
 * 发布状态
 */
enum class PostState(val v: Int) {
    IDLE(0),
    START(1),
    PROGRESS_IMG(2),
    PROGRESS_FILE(3),
    PROGRESS_SERVER(4),
    PROGRESS_VIEW(5)
}
