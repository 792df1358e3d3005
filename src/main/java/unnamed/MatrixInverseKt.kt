/*
 * Inverts a 4x4 matrix held as 16 floats into a second array by cofactor expansion. Six 2x2 minors
 * of the first two rows (s) and six of the last two rows (c) make up the determinant and every
 * cofactor, and each entry is scaled by 1/det.
 */
package unnamed

fun FloatArray.invertMatrix(other: FloatArray): Boolean {
	// An array shorter than 16 returns false before any write, so the target stays untouched.
	if (size < 16 || other.size < 16) {
		return false
	}

	// 1. 预计算所有可能用到的二阶子式 (12个不重复的)
	val s0 = this[0] * this[5] - this[1] * this[4]
	val s1 = this[0] * this[6] - this[2] * this[4]
	val s2 = this[0] * this[7] - this[3] * this[4]
	val s3 = this[1] * this[6] - this[2] * this[5]
	val s4 = this[1] * this[7] - this[3] * this[5]
	val s5 = this[2] * this[7] - this[3] * this[6]

	// For the identity matrix s0 and c5 are 1 and every other minor is 0, so det is 1 and each
	// output equals the input.
	val c5 = this[10] * this[15] - this[11] * this[14]
	val c4 = this[9] * this[15] - this[11] * this[13]
	val c3 = this[9] * this[14] - this[10] * this[13]
	val c2 = this[8] * this[15] - this[11] * this[12]
	val c1 = this[8] * this[14] - this[10] * this[12]
	val c0 = this[8] * this[13] - this[9] * this[12]

	// 2. 计算行列式
	val det = s0 * c5 - s1 * c4 + s2 * c3 + s3 * c2 - s4 * c1 + s5 * c0

	// 检查行列式是否为0（矩阵奇异，不可逆）
	if (det == 0f) return false

	// 3. 计算逆矩阵的每个元素
	val invDet = 1f / det

	// 第一列
	other[0] =
			(this[5] * c5 - this[6] * c4 + this[7] * c3) * invDet  // m00
	other[1] =
			(-this[1] * c5 + this[2] * c4 - this[3] * c3) * invDet // m01
	other[2] =
			(this[13] * s5 - this[14] * s4 + this[15] * s3) * invDet // m02
	other[3] =
			(-this[9] * s5 + this[10] * s4 - this[11] * s3) * invDet // m03

	// 第二列
	other[4] =
			(-this[4] * c5 + this[6] * c2 - this[7] * c1) * invDet  // m10
	other[5] =
			(this[0] * c5 - this[2] * c2 + this[3] * c1) * invDet   // m11
	other[6] =
			(-this[12] * s5 + this[14] * s2 - this[15] * s1) * invDet // m12
	other[7] =
			(this[8] * s5 - this[10] * s2 + this[11] * s1) * invDet  // m13

	// 第三列
	other[8] =
			(this[4] * c4 - this[5] * c2 + this[7] * c0) * invDet   // m20
	other[9] =
			(-this[0] * c4 + this[1] * c2 - this[3] * c0) * invDet   // m21
	other[10] =
			(this[12] * s4 - this[13] * s2 + this[15] * s0) * invDet // m22
	other[11] =
			(-this[8] * s4 + this[9] * s2 - this[11] * s0) * invDet   // m23

	// 第四列
	other[12] =
			(-this[4] * c3 + this[5] * c1 - this[6] * c0) * invDet   // m30
	other[13] =
			(this[0] * c3 - this[1] * c1 + this[2] * c0) * invDet    // m31
	other[14] =
			(-this[12] * s3 + this[13] * s1 - this[14] * s0) * invDet // m32
	other[15] =
			(this[8] * s3 - this[9] * s1 + this[10] * s0) * invDet   // m33

	// True means all 16 entries were written. Only a determinant of exactly 0 is rejected, so tiny
	// determinants give very large entries.
	return true
}
