/*
 * Lets FileOpenHelper name the same type as ClipboardUtils, with identical members.
 */
package unnamed

typealias FileOpenHelper = ClipboardUtils
