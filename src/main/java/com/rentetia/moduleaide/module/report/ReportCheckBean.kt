/*
 * Serializable data holder for a single exist flag, which defaults to false.
 */
package com.rentetia.moduleaide.module.report

import java.io.Serializable

data class ReportCheckBean(
    var exist: Boolean = false
) : Serializable {
}
