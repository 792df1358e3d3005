package unnamed

@JvmInline
public value class PackedSize @PublishedApi internal constructor(@PublishedApi internal val packedValue: Long) {

    // The upper 32 bits hold the width, the lower 32 bits the height.
    override fun toString(): String = "${(packedValue shr 32).toInt()} x ${(packedValue and 0xFFFFFFFFL).toInt()}"

    public companion object {
        /**
         * Zero packs width 0 and height 0, since both halves are zero.
         */
        public val Zero: PackedSize = PackedSize(0L)
    }
}
