/*
 * Names upload stages by the integer codes listed for uploadState.
 */
package com.rentetia.moduleaide.module.log

enum class State(val v: Int) {
    START(0),
    PROGRESS(1),
    COMPLETED(2),
    PAUSE(3),
    ERROR(-1),
    FINISH(4),
    NOTIFY_ERROR(-2),
    IN_PROGRESS(5),
}
