package unnamed

/**
 * Holder that exposes its current [Builder] and the [policy] applied to its values.
 *
 * @param T The type of data being held
 */
interface PolicyHolder<T> : ValueSource<T> {
    /**
     * Returns the current builder.
     */
    val builder: Builder<T>

    /**
     * The policy applied to the held values.
     */
    val policy: MergeResolver<T>

    /**
     * Pairs the value produced by build() with the Action over StateRecordStore it came from.
     */
    interface Builder<T> {

        /**
         * Returns the built value.
         */
        fun build(): T

        /**
         * Returns the source the value was built from.
         */
        fun getSource(): Action<StateRecordStore>
    }
}
