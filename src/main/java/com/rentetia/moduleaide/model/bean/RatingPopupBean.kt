/*
 * Holds two rating-popup flags and an int value; every field has a default, so it can be built
 * with no arguments.
 */
package com.rentetia.moduleaide.model.bean

import java.io.Serializable

data class RatingPopupBean(val hasPop: Boolean= false, val currVal: Int= 0, val canPop: Boolean= false): Serializable
