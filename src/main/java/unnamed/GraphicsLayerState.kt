/*
 * Keeps a mutable copy of nine layer transform values, so it can be filled from scope e, copied
 * from another instance and compared for change.
 */
package unnamed

import androidx.compose.ui.graphics.e
import androidx.compose.ui.graphics.m

/**
 * 图形变换状态持有者
 */
class GraphicsLayerState {
    var alpha: Float = 1f
    var scaleX: Float = 1f
    var translationX: Float = 0f
    var translationY: Float = 0f
    var shadowElevation: Float = 0f

    var rotationX: Float = 0f
    var rotationY: Float = 0f
    var cameraDistance: Float = 8f
    var transformOrigin: Long = m.a.a()

    /**
     * 从另一个实例复制状态
     */
    fun copyFrom(other: GraphicsLayerState) {
        // copyFrom, updateFrom and isSameAs all cover the same nine fields, so a new field must be
        // added to all three.
        alpha = other.alpha
        scaleX = other.scaleX
        translationX = other.translationX
        translationY = other.translationY
        shadowElevation = other.shadowElevation
        rotationX = other.rotationX
        rotationY = other.rotationY
        cameraDistance = other.cameraDistance
        transformOrigin = other.transformOrigin
    }

    /**
     * 从 [scope] 更新状态
     */
    fun updateFrom(scope: e) {
        // Each getter of scope feeds exactly one field, in the same order as copyFrom.
        alpha = scope.J()
        scaleX = scope.N()
        translationX = scope.z()
        translationY = scope.x()
        shadowElevation = scope.M()
        rotationX = scope.D()
        rotationY = scope.F()
        cameraDistance = scope.q()
        transformOrigin = scope.U0()
    }

    /**
     * 检查状态是否相同
     */
    fun isSameAs(other: GraphicsLayerState): Boolean {
        // Float == here follows IEEE rules: 0f equals -0f, and a NaN field makes two instances
        // never equal; transformOrigin is compared through m.c instead.
        return alpha == other.alpha &&
                scaleX == other.scaleX &&
                translationX == other.translationX &&
                translationY == other.translationY &&
                shadowElevation == other.shadowElevation &&
                rotationX == other.rotationX &&
                rotationY == other.rotationY &&
                cameraDistance == other.cameraDistance &&
                m.c(transformOrigin, other.transformOrigin)
    }
}
