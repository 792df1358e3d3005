/*
 * Integer codes for the three ID-card photos, reused as picker request codes.
 */
package com.rentetia.moduleuser.module.id.viewmodel

enum class IDCardImage(val v :Int) {
    FRONT(1),
    REVERSE(2),
    HAND(3)
}
