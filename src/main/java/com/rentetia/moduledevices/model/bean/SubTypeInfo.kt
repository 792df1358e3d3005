/*
 * Sub-type fields are nullable but default to empty strings, so callers may see either.
 */
package com.rentetia.moduledevices.model.bean

import java.io.Serializable

data class SubTypeInfo(var subtype:String? = "",var subName:String? = "",var internalName:String? = ""):Serializable
