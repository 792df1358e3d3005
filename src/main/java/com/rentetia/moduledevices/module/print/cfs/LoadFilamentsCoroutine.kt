/*
 * Hands filaments read from gcode to the page, or reports result code 0 with no message when there
 * is no list.
 */
package com.rentetia.moduledevices.module.print.cfs

import com.rentetia.cloudslice.model.bean.GCodeFilamentsItemBean

/**
 * load filaments from gcode
 *
 * @param filamentsList filaments
 */
internal suspend fun FilamentsSelectionPage.LoadFilamentsCoroutine(filamentsList: ArrayList<GCodeFilamentsItemBean>?) {
    if (filamentsList != null) {
        setFilaments(filamentsList)
    } else {
        showSendResult(code = 0, msg = null)
    }
}
