package unnamed

// Width goes into the high 32 bits, height into the low 32 bits.
fun packInt(width: Int, height: Int): Long {
    // Masking keeps a negative height from sign-extending over the width bits.
    return qz8.c(
        (width.toLong() shl 32) or (height.toLong() and 0xFFFFFFFFL)
    )
}

// Halves both packed 32-bit components.
fun Long.halve(): Long {
    // Arithmetic shifts halve each half rounding down, e.g. 7 becomes 3 and -3 becomes -2.
    val packedInt = hz8.d(
        ((this shl 32 shr 33 and 0xFFFFFFFFL) or (this shr 33 shl 32))
    )
    return packedInt
}

// Rounds both packed float components to ints.
fun Long.roundToPackedLong(): Long {
    // Math.round rounds half up, e.g. 2.5 gives 3 and -2.5 gives -2.
    return qz8.c(
        (Math.round(
            Float.fromBits((this and 0xFFFFFFFFL).toInt())
        ).toLong() and 0xFFFFFFFFL) or (Math.round(
            Float.fromBits((this shr 32).toInt())
        ).toLong() shl 32)
    )
}

// Converts both packed int components to floats.
val Long.floatSize: Long
    get() {
        return akh.d(
            ((this and 0xFFFFFFFFL).toInt().toFloat().toRawBits().toLong() and 0xFFFFFFFFL) or
                    ((this shr 32).toInt().toFloat().toRawBits().toLong() shl 32)
        )
    }
