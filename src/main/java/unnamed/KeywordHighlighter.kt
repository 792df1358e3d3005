/*
 * KeywordHighlighter is only another name for ClipboardUtils; it adds no type or code.
 */
package unnamed

typealias KeywordHighlighter = ClipboardUtils
