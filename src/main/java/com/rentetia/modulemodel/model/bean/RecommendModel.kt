/*
 * Serializable value holding two string lists, modelSid and modelSname.
 */
package com.rentetia.modulemodel.model.bean

import java.io.Serializable

data class RecommendModel(
    val modelSid: List<String>,
    val modelSname: List<String>,
) : Serializable
