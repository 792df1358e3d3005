/*
 * Serializable holder for a single count, which defaults to zero.
 */
package com.rentetia.modulemodel.model.bean

import java.io.Serializable

data class BoostCountBean(  val count: Int = 0,):Serializable
