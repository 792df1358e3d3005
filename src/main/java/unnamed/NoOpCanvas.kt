/*
 * A singleton `DrawScope` in which every operation, including save, restore, transforms, clips,
 * layers and all draw calls, throws `UnsupportedOperationException`. It fills places that need a
 * `DrawScope` where any drawing or state call should fail immediately instead of being silently
 * ignored.
 */
package unnamed

import androidx.compose.ui.graphics.Path

object NoOpCanvas : DrawScope {
  /**
   * Even paired save/restore calls throw, so no canvas state operation can run against this
   * object.
   */
  override fun save(): Unit = throw UnsupportedOperationException()
  override fun restore(): Unit = throw UnsupportedOperationException()
  override fun concat(matrix: FloatArray): Unit = throw UnsupportedOperationException()
  override fun drawRectFromBounds(bounds: Rect2, paint: PaintSettings): Unit = throw UnsupportedOperationException()
  override fun clipRect(
    left: Float,
    top: Float,
    right: Float,
    bottom: Float,
    clipOp: Int
  ): Unit = throw UnsupportedOperationException()

  override fun translate(dx: Float, dy: Float): Unit = throw UnsupportedOperationException()
  override fun clipPath(
    path: Path,
    clipOp: Int
  ): Unit = throw UnsupportedOperationException()
  override fun beginLayer(): Unit = throw UnsupportedOperationException()
  override fun drawImage(image: SizedItem, srcOffset: Long, srcSize: Long, dstOffset: Long, dstSize: Long, paint: PaintSettings): Unit = throw UnsupportedOperationException()
  override fun drawRoundRect(left: Float, top: Float, right: Float, bottom: Float, radiusX: Float, radiusY: Float, paint: PaintSettings): Unit = throw UnsupportedOperationException()
  override fun endLayer(): Unit = throw UnsupportedOperationException()
  override fun drawRect(left: Float, top: Float, right: Float, bottom: Float, paint: PaintSettings): Unit = throw UnsupportedOperationException()
  override fun drawPath(path: Path, paint: PaintSettings): Unit = throw UnsupportedOperationException()
  override fun scale(sx: Float, sy: Float): Unit = throw UnsupportedOperationException()
}
