package com.rentetia.moduledevices.module.print.cfs

import com.rentetia.entity.SimpleResponseBean
import com.google.gson.JsonObject

/**
 * report send result
 *
 * @param sendResult send result
 */
internal suspend fun FilamentsSelectionPage.ReportSendResultCoroutine(sendResult: SimpleResponseBean<JsonObject>?) {
    // A null response passes a null code and a null message to showSendResult.
    showSendResult(code = sendResult?.code, msg = sendResult?.msg)
}
