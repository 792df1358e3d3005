package unnamed

/**
 * Whether this array holds at least 16 values whose first 16 form a 4x4 identity matrix.
 */
fun FloatArray.isIdentityMatrix() =
    this.size >= 16 &&
            this[0] == 1f && this[1] == 0f && this[2] == 0f && this[3] == 0f &&
            this[4] == 0f && this[5] == 1f && this[6] == 0f && this[7] == 0f &&
            this[8] == 0f && this[9] == 0f && this[10] == 1f && this[11] == 0f &&
            this[12] == 0f && this[13] == 0f && this[14] == 0f && this[15] == 1f
