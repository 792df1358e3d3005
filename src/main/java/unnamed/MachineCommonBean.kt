/*
 * Immutable holder of a single type string, empty by default.
 */
package unnamed

data class MachineCommonBean(val type: String = "")
