/*
 * Serializable holder for the single Int printable flag of a printer check.
 */
package com.rentetia.cloudslice.model.bean

import java.io.Serializable

data class PrinterCheckResultBean(
    val printable: Int //是否可以打印
):Serializable
