/*
 * Empty abstract base type that only code in this module can subclass.
 */
package unnamed

abstract class AbstractDefaults internal constructor() {

}
