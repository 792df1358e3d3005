/*
 * Declares a source that yields one device value of any type, possibly null.
 */
package unnamed

interface DeviceValueSource : ii4 {
  fun readValue(): Any?
}
