/*
 * Values for the intent's "type" extra that select a form.
 */
package com.rentetia.moduledevices.module.local

enum class DevicesLocalFileForm(val v: Int) {
    SETTING(1),
    PRINT(2),
    SPACE_MANAGER(3);
}
