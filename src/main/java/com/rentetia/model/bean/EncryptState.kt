/*
 * Encryption status stages; v holds each stage's integer code, 0 through 4.
 */
package com.rentetia.model.bean

enum class EncryptState(val v: Int) {
    PREPARE(0),
    QUEUE(1),// 加密中的等待
    PROGRESS(2),// 加密中
    SUC(3),
    FAIL(4)
}
