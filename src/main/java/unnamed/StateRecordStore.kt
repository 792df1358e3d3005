package unnamed

/**
 * Holds a linked list of [h4i] state records.
 */
interface StateRecordStore {

    /** The first record in the linked list of values. */
    val firstStateRecord: h4i

    /**
     * Prepend the linked list of records with [value].
     */
    fun prependStateRecord(value: h4i)

    /** Merges [previous], [current] and [applied]; returns null unless overridden. */
    fun mergeRecords(
        previous: h4i,
        current: h4i,
        applied: h4i,
    ): h4i? {
        // By default no merge is produced, and null is returned.
        return null
    }
}
