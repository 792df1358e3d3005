package unnamed

import androidx.compose.foundation.gestures.Orientation

// 低 32 位为纵向尺寸，高 32 位为横向尺寸
fun PagerLayoutInfo.mainAxisViewportSize(): Int = if (orientation == Orientation.Vertical) {
    (pagerSize() and 0xffffffffL).toInt()
} else {
    (pagerSize() shr 32).toInt()
}
