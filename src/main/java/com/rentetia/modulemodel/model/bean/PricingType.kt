/*
 * Names three pricing kinds, each paired with an integer code v.
 */
package com.rentetia.modulemodel.model.bean

enum class PricingType(val v:Int) {
    TYPE_FREE(0),
    TYPE_PACKAGE(1),
    TYPE_SINGLE(2),
}
