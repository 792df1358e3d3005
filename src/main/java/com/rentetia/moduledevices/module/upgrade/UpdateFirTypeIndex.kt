/*
 * Maps each update type to the archive file name held in its value.
 */
package com.rentetia.moduledevices.module.upgrade

enum class UpdateFirTypeIndex(val value: String) {
    TYPE_WIFI("cxsw_update.tar.bz2"),
    TYPE_PRINT("printer_update.tar.bz2"),
    TYPE_SCREEN("diwenscreen_update.tar.bz2"),
    TYPE_IPC("ipc_update.tar.bz2")
}
