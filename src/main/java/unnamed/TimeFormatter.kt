/*
 * Gives TimeFormatUtils a second name; both names refer to one object.
 */
package unnamed

typealias TimeFormatter = TimeFormatUtils
