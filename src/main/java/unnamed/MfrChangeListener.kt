package unnamed

/**
 * MFR change listener
 *
 */

interface MfrChangeListener {
    /**
     * Mfr callback
     */
    fun onMfrChanged(newMFR: Boolean)
}
