/*
 * Subject kinds with their integer codes: MODEL is 1, POST is 2.
 */
package com.rentetia.libuser.model.bean

enum class UserSubjectType(val v: Int) {
    MODEL(1),

    POST(2),
}
