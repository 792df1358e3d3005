/*
 * Page origins of a print, each tagged with an integer code from 0 to 3.
 */
package com.rentetia.cloudslice.model.bean

enum class DevicePrintFrom(val v: Int) {
    PAGE_FROM_BOX_LIST(0),
    PAGE_FROM_GCODE(1),
    PAGE_FROM_PRINT_RECORD(2),
    PAGE_FROM_TF_File(3)
}
