/*
 * Names three QR states with the integer codes 2, 3 and 4, stored in the mutable v.
 */
package com.rentetia.libuser.model.bean

enum class QRState (var v:Int) {
    STATE_CONFIRM(2),
    STATE_SUCCESS(3),
    STATE_FAIL(4),
}
