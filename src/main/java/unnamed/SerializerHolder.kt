/*
 * Wraps one serializer in a field that Java callers read directly.
 */
package unnamed

internal class SerializerHolder<T>(@JvmField val serializer: TypedSerializer2<T>)
