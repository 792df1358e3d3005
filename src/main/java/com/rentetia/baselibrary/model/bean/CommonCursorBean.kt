/*
 * Serializable page holding one batch of items and the cursor for fetching the next.
 */
package com.rentetia.baselibrary.model.bean

import java.io.Serializable

class CommonCursorBean <T> :Serializable {
    var nextCursor:String? = null
    var list:List<T>? = null
}
