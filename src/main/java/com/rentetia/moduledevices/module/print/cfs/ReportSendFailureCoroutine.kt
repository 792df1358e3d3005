/*
 * Reports a send failure to the page as code -1 with an empty message.
 */
package com.rentetia.moduledevices.module.print.cfs

/**
 * report send failure
 *
 */
internal suspend fun FilamentsSelectionPage.ReportSendFailureCoroutine() {
    showSendResult(-1, "")
}
