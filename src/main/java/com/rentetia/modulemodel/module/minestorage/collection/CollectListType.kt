/*
 * Three list kinds, each paired with a fixed integer code `v`.
 */
package com.rentetia.modulemodel.module.minestorage.collection

enum class CollectListType(val v: Int) {
    MINE(0x01),
    IZONE(0x02),
    IZONE_SEARCH(0x03)
    }
