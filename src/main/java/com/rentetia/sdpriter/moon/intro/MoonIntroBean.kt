/*
 * Serializable holder pairing a description string with an integer resId.
 */
package com.rentetia.sdpriter.moon.intro

import java.io.Serializable

data class MoonIntroBean(var des: String = "", var resId: Int):Serializable
