/*
 * Serializable holder for a single failType code, defaulting to zero.
 */
package com.rentetia.modulemodel.model.bean

import java.io.Serializable

data class BoostResultBean(  val failType: Int = 0,):Serializable
