/*
 * Payment options, each with integer code v: beans 1, credits 2.
 */
package com.rentetia.model.bean

enum class PayMethod(val v: Int) {
    PAY_BEANS(1),
    PAY_CREDITS(2),
}
