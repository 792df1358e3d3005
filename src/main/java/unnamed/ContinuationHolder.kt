/*
 * Declares a generic class usable wherever a FlowCollector of T is expected.
 */
package unnamed

class ContinuationHolder<T> : FlowCollector<T>
