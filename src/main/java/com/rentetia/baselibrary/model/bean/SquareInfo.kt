/*
 * Serializable wrapper carrying a single channel id string.
 */
package com.rentetia.baselibrary.model.bean

import java.io.Serializable

data class SquareInfo(val channelId:String):Serializable
