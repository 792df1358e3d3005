/*
 * Selects which of four popup menus the workbench window builds.
 */
package com.rentetia.moduledevices.module.boxlist

enum class WorkBenchPopType {
    LIST_MENU,
    LIST_ADD,
    DETAIL_MENU,
    DETAIL_ADD
}
