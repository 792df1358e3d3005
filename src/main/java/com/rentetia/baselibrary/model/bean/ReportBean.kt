/*
 * Serializable report data: a mutable reason id plus description and name.
 */
package com.rentetia.baselibrary.model.bean

import java.io.Serializable

data class ReportBean (var reasonId: String, val description: String, val name: String): Serializable
