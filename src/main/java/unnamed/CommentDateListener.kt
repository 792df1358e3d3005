/*
 * Callback for reporting a date change of a given kind, with an optional accompanying value.
 */
package unnamed

import com.rentetia.modulecomment.module.helper.CommentDateChangeEnum

interface CommentDateListener {
    fun onDateChanged(type: CommentDateChangeEnum, value: Any? = null)
}
