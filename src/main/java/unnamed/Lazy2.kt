package unnamed

/**
 * resolve keeps the previous holder when it still fits the new value and otherwise builds one;
 * calculations match only by identity, so an equal but distinct lambda makes a new holder.
 */
abstract class Lazy2<T>(defaultFactory: () -> T) : LocalValue<T>(defaultFactory) {

    // Checks the type of the previous value and the new value and if they are the same, reuses the
    // previous, otherwise creates a new value based on the new value.
    override fun resolve(
        value: ProvidedValue<T>,
        previous: ValueHolder<T>?
    ): ValueHolder<T> = when (previous) {
        is ValueState<T> -> if (value.isStateful) {
            // Writes into the existing state, so readers of that state see the new value.
            previous.apply {
                this.state.value = value.value
            }
        } else null

        is ConstantState<T> -> if (
            value.isConstant && value.value ==
            previous.value
        ) previous else null

        is ValueProvider<*> -> if (
            value.calculation ===
            previous.calculation
        ) previous as ValueProvider<T> else null

        else -> null
    } ?: createState(value)

    // Factory methods

    /**
     * Creates a [ProvidedValue] for [value].
     *
     * @see ofValueTransient
     */
    fun ofValue(value: T): ProvidedValue<T> = wrapValue(value)

    /**
     * Creates a [ProvidedValue] for [value] and marks it as transient.
     *
     * @see ofValue
     */
    fun ofValueTransient(value: T): ProvidedValue<T> = wrapValue(value).asTransient()

    /**
     * Order matters: a value that has both a calculation and a mutable state gets a ValueProvider.
     */
    private fun createState(value: ProvidedValue<T>): ValueHolder<T> {
        return when {
            // Creates a state and set its value.
            value.isStateful -> ValueState(
                value.mutableState ?: createMutableState(
                    value.stateValue,
                    value.mergePolicy ?: defaultPolicy()
                )
            )
            // Computes the value from a calculation.
            value.calculation != null -> ValueProvider(value.calculation!!)
            // Wraps an existing state.
            value.mutableState != null -> ValueState(value.mutableState!!)
            // Capture a value not from a state or a provider.
            else -> ConstantState(value.value)
        }
    }

    /**
     * Subclasses decide how a raw value becomes a ProvidedValue.
     */
    protected abstract fun wrapValue(value: T): ProvidedValue<T>
}
