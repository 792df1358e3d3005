/*
 * Declares a KParceler for Long values with no body of its own.
 */
package unnamed

class LongParceler : KParceler<Long>
