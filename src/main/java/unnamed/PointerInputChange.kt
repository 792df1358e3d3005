package unnamed

/**
 * Represents a pointer input change event.
 *
 * @property id The ID of the pointer.
 * @property uptimeMillis The time of this pointer change.
 * @property position The current [Offset2] of this pointer.
 * @property pressed The current pressed state of this pointer.
 * @property pressure The current pressure of the contact.
 * @property previousUptimeMillis The time of the previous pointer change.
 * @property previousPosition The previous [Offset2] of this pointer.
 * @property previousPressed The previous pressed state of this pointer.
 * @property isInitiallyConsumed The initial consumed state.
 * @property type The pointer type of this input.
 * @property historical The historical changes attached to this change.
 * @property scrollDelta A scroll delta associated with the change.
 * @property originalEventPosition The position of the original event.
 */
class PointerInputChange internal constructor(
    val id: PointerId,
    val uptimeMillis: Long,
    val position: Offset2,
    val pressed: Boolean,
    val pressure: Float,
    val previousUptimeMillis: Long,
    val previousPosition: Offset2,
    val previousPressed: Boolean,
    val isInitiallyConsumed: Boolean,
    val type: PointerType = PointerType.Unknown,
    val scrollDelta: Offset2 = Offset2.Unspecified
) {
    /**
     * Stays null unless the secondary constructor sets it; historical then reads as an empty list.
     */
    private var historicalChanges: List<HistoricalChange>? = null
    val historical: List<HistoricalChange>
        get() = this.historicalChanges ?: emptyList()

    /**
     * Always the root change, never a child. createChild and copyWith take parent ?: this, so
     * chains are at most one level deep and consumption state lives only on the root.
     */
    private var parent: PointerInputChange? = null
    var originalEventPosition: Offset2 = Offset2.Unspecified
        private set

    var consumed: Boolean = isInitiallyConsumed
        private set
    var initiallyConsumed: Boolean = isInitiallyConsumed
        private set

    /**
     * The primary constructor leaves historical empty and originalEventPosition Unspecified; this
     * one sets both.
     */
    internal constructor(
        id: PointerId,
        uptimeMillis: Long,
        position: Offset2,
        pressed: Boolean,
        pressure: Float,
        previousUptimeMillis: Long,
        previousPosition: Offset2,
        previousPressed: Boolean,
        isInitiallyConsumed: Boolean,
        type: PointerType,
        historical: List<HistoricalChange>,
        scrollDelta: Offset2,
        originalEventPosition: Offset2
    ) : this(
        id,
        uptimeMillis,
        position,
        pressed,
        pressure,
        previousUptimeMillis,
        previousPosition,
        previousPressed,
        isInitiallyConsumed,
        type,
        scrollDelta
    ) {
        this.historicalChanges = historical
        this.originalEventPosition = originalEventPosition
    }

    /**
     * Returns whether this pointer change, or the change it was derived from, has been consumed.
     */
    fun isConsumed(): Boolean =
        this.parent?.isConsumed() ?: (this.consumed || this.initiallyConsumed)

    /**
     * Consume the change such that [isConsumed] returns true.
     */
    fun markConsumed() {
        // A child forwards to its root and never sets its own flags. Both flags only ever become
        // true, so a change cannot be un-consumed.
        if (this.parent == null) {
            this.consumed = true
            this.initiallyConsumed = true
        } else {
            this.parent?.markConsumed()
        }
    }

    /**
     * pressure is always copied from this change, and historical must be passed explicitly.
     */
    fun copyWith(
        id: PointerId = this.id,
        currentTime: Long = this.uptimeMillis,
        currentPosition: Offset2 = this.position,
        currentPressed: Boolean = this.pressed,
        previousTime: Long = this.previousUptimeMillis,
        previousPosition: Offset2 = this.previousPosition,
        previousPressed: Boolean = this.previousPressed,
        type: PointerType = this.type,
        historical: List<HistoricalChange>,
        scrollDelta: Offset2 = this.scrollDelta
    ): PointerInputChange = this.createChild(
        id = id,
        currentTime = currentTime,
        currentPosition = currentPosition,
        currentPressed = currentPressed,
        pressure = this.pressure,
        previousTime = previousTime,
        previousPosition = previousPosition,
        previousPressed = previousPressed,
        type = type,
        historical = historical,
        scrollDelta = scrollDelta
    ).apply {
        parent = this@PointerInputChange.parent ?: this@PointerInputChange
    }

    /**
     * The child starts with isInitiallyConsumed false, but isConsumed reads the root anyway.
     * originalEventPosition is carried over from this change.
     */
    internal fun createChild(
        id: PointerId,
        currentTime: Long,
        currentPosition: Offset2,
        currentPressed: Boolean,
        pressure: Float,
        previousTime: Long,
        previousPosition: Offset2,
        previousPressed: Boolean,
        type: PointerType,
        historical: List<HistoricalChange>,
        scrollDelta: Offset2
    ): PointerInputChange = PointerInputChange(
        id = id,
        uptimeMillis = currentTime,
        position = currentPosition,
        pressed = currentPressed,
        pressure = pressure,
        previousUptimeMillis = previousTime,
        previousPosition = previousPosition,
        previousPressed = previousPressed,
        isInitiallyConsumed = false,
        type = type,
        historical = historical,
        scrollDelta = scrollDelta,
        originalEventPosition = originalEventPosition
    ).also {
        it.parent = parent ?: this
    }

    override fun toString(): String {
        return buildString {
            append("PointerInputChange(id=")
            append(id)
            append(", uptimeMillis=")
            append(uptimeMillis)
            append(", position=")
            append(position)
            append(", pressed=")
            append(pressed)
            append(", pressure=")
            append(pressure)
            append(", previousUptimeMillis=")
            append(previousUptimeMillis)
            append(", previousPosition=")
            append(previousPosition)
            append(", previousPressed=")
            append(previousPressed)
            append(", isConsumed=")
            // Reports the root's consumption, which can differ from this object's own consumed
            // field.
            append(this@PointerInputChange.isConsumed())
            append(", type=")
            append(type)
            append(", historical=")
            append(historical)
            append(",scrollDelta=")
            append(scrollDelta)
            append(")")
        }
    }
}
