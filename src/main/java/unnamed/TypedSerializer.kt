/*
 * Serializer exposing its child serializers; type-parameter serializers default to a shared empty
 * array.
 */
package unnamed

interface TypedSerializer<T> : DataSerializer<T> {

    public fun childSerializers(): Array<DataSerializer<*>>

    public fun typeParametersSerializers(): Array<DataSerializer<*>> = SerializerArrays.EMPTY
}
