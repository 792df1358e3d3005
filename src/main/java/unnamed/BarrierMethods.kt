/*
 * Turns reorder barriers on or off for a Canvas. On Android Q and later it hands the call to
 * CanvasZController. On older versions it calls the Canvas methods insertReorderBarrier or
 * insertInorderBarrier through reflection. The lookup runs once, and the Method objects it finds
 * are cached in the object's fields for every later call.
 */
package unnamed

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.os.Build
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

object BarrierMethods {
    private var reorderBarrierMethod: Method? = null
    private var inorderBarrierMethod: Method? = null

    /**
     * Set after the first lookup even when it failed, so a method that is missing is never looked
     * up again; its field stays null and later calls skip it.
     */
    private var barrierMethodsResolved = false

    @SuppressLint("SoonBlockedPrivateApi")
    fun setBarrierEnabled(canvas: Canvas, enable: Boolean) {
        // Q and later return here, so the reflective fields are never resolved or used on those
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            CanvasZController.setZEnabled(canvas, enable)
            return
        }

        if (!barrierMethodsResolved) {
            try {
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                    // API 28 上通过反射调用 getDeclaredMethod 来获取隐藏方法
                    val getDeclaredMethod = Class::class.java.getDeclaredMethod(
                        "getDeclaredMethod", String::class.java, arrayOf<Class<*>?>::class.java)
                    reorderBarrierMethod = getDeclaredMethod.invoke(
                        Canvas::class.java, "insertReorderBarrier", arrayOf<Class<*>?>()) as Method?
                    inorderBarrierMethod = getDeclaredMethod.invoke(
                        Canvas::class.java, "insertInorderBarrier", arrayOf<Class<*>?>()) as Method?
                } else {
                    reorderBarrierMethod = Canvas::class.java.getDeclaredMethod("insertReorderBarrier")
                    inorderBarrierMethod = Canvas::class.java.getDeclaredMethod("insertInorderBarrier")
                }
                // This lets invoke reach methods Canvas does not expose publicly. A field left
                // null by a failed lookup is skipped by the safe call.
                reorderBarrierMethod?.isAccessible = true
                inorderBarrierMethod?.isAccessible = true
            } catch (ignored: IllegalAccessException) { } catch (ignored: InvocationTargetException) { } catch (ignored: NoSuchMethodException) { }
            barrierMethodsResolved = true
        }

        // Each call runs exactly one of the two methods: true inserts a reorder barrier and false
        // an inorder barrier. Access and invocation failures are swallowed, so the canvas is left
        // unchanged.
        try {
            if (enable) {
                reorderBarrierMethod?.invoke(canvas)
            }
            if (!enable) {
                inorderBarrierMethod?.invoke(canvas)
            }
        } catch (ignored: IllegalAccessException) { } catch (ignored: InvocationTargetException) { }
    }
}
