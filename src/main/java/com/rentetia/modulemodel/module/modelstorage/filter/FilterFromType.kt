/*
 * Lists five filter sources, each holding a fixed integer v.
 */
package com.rentetia.modulemodel.module.modelstorage.filter

enum class FilterFromType(val v: Int) {
    HOME_ALL(0),
    USER_INFO(1),
    FAV(2),
    HOME_OTHER(3),
    SEARCH(4)
}
