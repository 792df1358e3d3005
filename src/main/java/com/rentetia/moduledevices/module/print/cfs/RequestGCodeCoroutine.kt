/*
 * Fetches a gcode by the given bean's id, then on the main thread applies it to the page, switches
 * the page to parsing and parses it.
 */
package com.rentetia.moduledevices.module.print.cfs

import com.rentetia.cloudslice.model.bean.BaseSimpleGCodeBean
import com.rentetia.entity.SimpleResponseBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.GCodeService
import com.didi.drouter.api.DRouter

/**
 * request gcode
 *
 * @param bean origin gcode
 */
internal suspend fun FilamentsSelectionPage.RequestGCodeCoroutine(bean: BaseSimpleGCodeBean) {
    val respBean: SimpleResponseBean<BaseSimpleGCodeBean>? =
        DRouter.build(GCodeService::class.java).getService()?.fetchGCode(bean.id)
    // Only code 0 keeps the fetched result, and a missing service, null response or other code
    // falls back to the passed bean.
    val gCode = if (respBean != null && respBean.code == 0) respBean.result else null
    withContext(Dispatchers.Main) {
        if (respBean != null && respBean.code == 0) {
            applyGCodeBean(gCode ?: bean)
        } else {
            applyGCodeBean(bean)
        }
        pageState = FilamentsSelectionPage.PageState.PARSING
        parseGCode(gCode ?: bean)
    }
}
