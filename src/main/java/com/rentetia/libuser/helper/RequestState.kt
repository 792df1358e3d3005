/*
 * Declares three request states with no fields or behavior of their own.
 */
package com.rentetia.libuser.helper

enum class RequestState {
    NONE,
    NOTIFY,
    FORCE
}
