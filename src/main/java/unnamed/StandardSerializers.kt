package unnamed

import kotlin.time.Duration

/**
 * Retrieves default serializer for type [UShort]
 */
public fun UShort.Companion.ushortCompanionSerializer(): xd9<UShort> = fcj.a

/**
 * Retrieves default serializer for type [Unit]
 */
public fun Unit.unitSerializer(): xd9<Unit> = fdj.b

/**
 * Retrieves default serializer for type [Nothing]
 */
public fun nothingSerializer(): xd9<Nothing> = r2e.a

/**
 * Retrieves default serializer for type [UInt]
 */
public fun UInt.Companion.uintCompanionSerializer(): xd9<UInt> = vbj.a

/**
 * Retrieves default serializer for type [ULong]
 */
public fun ULong.Companion.ulongCompanionSerializer(): xd9<ULong> = ybj.a

/**
 * Retrieves default serializer for type [UByte]
 */
public fun UByte.Companion.ubyteCompanionSerializer(): xd9<UByte> = pbj.a

/**
 * Retrieves default serializer for type [Int]
 */
public fun Int.Companion.intSerializer(): xd9<Int> = nz8.a

/**
 * Retrieves default serializer for type [Boolean]
 */
public fun Boolean.Companion.booleanSerializer(): xd9<Boolean> = sy0.a_5

/**
 * Retrieves default serializer for type [BooleanArray]
 */
public fun booleanArraySerializer(): xd9<BooleanArray> = ry0.c

/**
 * Retrieves default serializer for type [ByteArray]
 */
public fun byteArraySerializer(): xd9<ByteArray> = vd1.c

/**
 * Retrieves default serializer for type [CharArray]
 */
public fun charArraySerializer(): xd9<CharArray> = yz1.c

/**
 * Retrieves default serializer for type [DoubleArray]
 */
public fun doubleArraySerializer(): xd9<DoubleArray> = oj5.c

/**
 * Retrieves default serializer for type [FloatArray]
 */
public fun floatArraySerializer(): xd9<FloatArray> = ov6.c

/**
 * Retrieves default serializer for type [IntArray]
 */
public fun intArraySerializer(): xd9<IntArray> = az8.c

/**
 * Retrieves default serializer for type [LongArray]
 */
public fun longArraySerializer(): xd9<LongArray> = i5a.c

/**
 * Retrieves default serializer for type [ShortArray]
 */
public fun shortArraySerializer(): xd9<ShortArray> = ehh.c

/**
 * Retrieves default serializer for type [UByteArray]. Callers must opt in to
 * ExperimentalUnsignedTypes because the array type itself is experimental.
 */
@ExperimentalUnsignedTypes
public fun ubyteArraySerializer(): xd9<UByteArray> = obj.c

/**
 * Retrieves default serializer for type [UIntArray]. Callers must opt in to
 * ExperimentalUnsignedTypes, as with the other unsigned array serializers here.
 */
@ExperimentalUnsignedTypes
public fun uintArraySerializer(): xd9<UIntArray> = ubj.c

/**
 * Retrieves default serializer for type [ULongArray]. Callers must opt in to
 * ExperimentalUnsignedTypes; the element serializer is not chosen by the caller.
 */
@ExperimentalUnsignedTypes
public fun ulongArraySerializer(): xd9<ULongArray> = xbj.c

/**
 * Retrieves default serializer for type [UShortArray]. Callers must opt in to
 * ExperimentalUnsignedTypes before calling it.
 */
@ExperimentalUnsignedTypes
public fun ushortArraySerializer(): xd9<UShortArray> = ecj.c


/**
 * Retrieves default serializer for type [String]
 */
public fun String.Companion.stringSerializer(): xd9<String> = r9i.a

/**
 * Retrieves default serializer for type [Double]
 */
public fun Double.Companion.doubleSerializer(): xd9<Double> = sj5.a

/**
 * Retrieves default serializer for type [Float]
 */
public fun Float.Companion.floatSerializer(): xd9<Float> = tv6.a

/**
 * Retrieves default serializer for type [Long]
 */
public fun Long.Companion.longSerializer(): xd9<Long> = q8a.a

/**
 * Retrieves a nullable serializer for type [T]; returns this serializer itself
 * if its descriptor already allows null.
 */
public fun <T : Any> xd9<T>.nullableSerializer(): xd9<T?> =
    if (descriptor.b()) this as xd9<T?> else p3e(this)

/**
 * Retrieves default serializer for type [Char]
 */
public fun Char.Companion.charSerializer(): xd9<Char> = e02.a

/**
 * Retrieves default serializer for type [Short]
 */
public fun Short.Companion.shortSerializer(): xd9<Short> = fhh.a

/**
 * Retrieves default serializer for type [Byte]
 */
public fun Byte.Companion.byteSerializer(): xd9<Byte> = ne1.a

/**
 * Retrieves a serializer for [List] whose elements use [elementSerializer].
 */
public fun <T> listSerializer(elementSerializer: xd9<T>): xd9<List<T>> =
    m70(elementSerializer)

/**
 * Retrieves a serializer for [Map] whose keys use [keySerializer] and values use [valueSerializer].
 */
public fun <K, V> mapSerializer(keySerializer: xd9<K>, valueSerializer: xd9<V>): xd9<Map<K, V>> =
    qx9(keySerializer, valueSerializer)

/**
 * Retrieves default serializer for type [Duration].
 */
public fun Duration.Companion.durationSerializer(): xd9<Duration> = yu5.a
