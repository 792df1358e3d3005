/*
 * Abstract font family base that passes true to the FontFamily constructor.
 */
package unnamed

abstract class TrueDefaultBase : FontFamily(true)
