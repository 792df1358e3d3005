/*
 * Lists three QR page states, each holding a changeable integer code.
 */
package com.rentetia.moduleaccount.model

enum class QRPAGEState(var v: Int) {
    STATE_SCAN(1), STATE_CONFIRM(2), STATE_VALID(3)
}
