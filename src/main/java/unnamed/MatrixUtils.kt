package unnamed

import android.graphics.Matrix

/**
 * Loads a 4x4 column-major matrix, without its z row and column, into this matrix.
 */
internal fun Matrix.applyTransposedValues(values: FloatArray) {
    val v0 = values[0]
    val v1 = values[1]
    val v2 = values[2]
    val v3 = values[3]
    val v4 = values[4]
    val v5 = values[5]
    val v6 = values[6]
    val v7 = values[7]
    val v8 = values[8]
    val v12 = values[12]
    val v13 = values[13]
    val v15 = values[15]
    // Column-major 4x4 indices 0,1,3 / 4,5,7 / 12,13,15 become the row-major 3x3 that setValues
    // reads, e.g. translation 12,13 becomes 2,5.
    values[0] = v0
    values[1] = v4
    values[2] = v12
    values[3] = v1
    values[4] = v5
    values[5] = v13
    values[6] = v3
    values[7] = v7
    values[8] = v15
    setValues(values)

    // Reset the first nine values to their original ordering so that this function
    // has no visible side effects on the array
    values[0] = v0
    values[1] = v1
    values[2] = v2
    values[3] = v3
    values[4] = v4
    values[5] = v5
    values[6] = v6
    values[7] = v7
    values[8] = v8
}

/**
 * Fills this 16-entry array as a 4x4 column-major matrix from [matrix], with an identity z axis.
 */
internal fun FloatArray.fillFromMatrix(matrix: Matrix) {
    // getValues writes nine row-major values into entries 0 to 8; the array needs at least
    // sixteen.
    matrix.getValues(this)
    val a1 = this[0]
    val b1 = this[1]
    val c1 = this[2]
    val a2 = this[3]
    val b2 = this[4]
    val c2 = this[5]
    val a3 = this[6]
    val b3 = this[7]
    val c3 = this[8]
    this[0] = a1
    this[1] = a2
    this[2] = 0f
    this[3] = a3
    this[4] = b1
    this[5] = b2
    this[6] = 0f
    this[7] = b3
    this[8] = 0f
    this[9] = 0f
    this[10] = 1f
    this[11] = 0f
    this[12] = c1
    this[13] = c2
    this[14] = 0f
    this[15] = c3
}
