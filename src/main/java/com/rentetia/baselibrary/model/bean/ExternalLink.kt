/*
 * Serializable wrapper for a string whitelist, which defaults to an empty list.
 */
package com.rentetia.baselibrary.model.bean

import java.io.Serializable

data class ExternalLink(val whitelist:List<String> = ArrayList()):Serializable {
}
