package unnamed

import android.opengl.Matrix
import com.rentetia.renderlibrary.shader.bean.Axis

/** Builds the 4x4 (column-major) matrix that turns a model about one axis. */
class ModelRotator {
    fun rotate(axis: Axis, degrees: Float): FloatArray = FloatArray(16).also {
        Matrix.setRotateM(it, 0, degrees, if (axis == Axis.X) 1f else 0f, if (axis == Axis.Y) 1f else 0f, if (axis == Axis.Z) 1f else 0f)
    }
}
