package com.rentetia.baselibrary.weight.sort

/** The category sort window: which list's categories it orders. */
object CategoryShortWindow {
    enum class FromType {
        TYPE_MODEL,
        TYPE_CIRCLE
    }
}
