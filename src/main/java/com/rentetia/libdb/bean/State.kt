/*
 * Numeric codes for upload or progress states, each held in v.
 */
package com.rentetia.libdb.bean

enum class State(val v: Int) {
    START(0),
    PROGRESS(1),
    COMPLETED(2),
    PAUSE(3),
    ERROR(-1),
    FINISH(4),
    NOTIFY_ERROR(-2),
    IN_PROGRESS(5),
    RENDER_ERROR(6);
}
