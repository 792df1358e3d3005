/*
 * Calls View.transformMatrixToGlobal and transformMatrixToLocal directly, and on the first
 * NoSuchMethodError for either direction clears that direction's static flag, so later calls skip
 * the platform call and leave the matrix unchanged. The two flags are independent and shared by
 * all instances.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Matrix;
import android.view.View;

public class ViewTransformCompat extends ViewTransformBase {
    public static boolean globalTransformAllowed = true;
    public static boolean localTransformAllowed = true;

    /**
     * Keeps the direct platform calls in their own class, apart from the fallback logic.
     */
    public static class ViewApi {

        public static void setAnimationMatrix(View view, Matrix matrix) {
            view.setAnimationMatrix(matrix);
        }

        public static void transformMatrixToGlobal(View view, Matrix matrix) {
            view.transformMatrixToGlobal(matrix);
        }

        public static void transformMatrixToLocal(View view, Matrix matrix) {
            view.transformMatrixToLocal(matrix);
        }

    }

    @Override
    @SuppressLint("NewApi")
    public void transformMatrixToGlobal(View view, Matrix matrix) {
        if (globalTransformAllowed) {
            try {
                ViewApi.transformMatrixToGlobal(view, matrix);
            } catch (NoSuchMethodError e) {
                // Once cleared, the flag stays false for the life of the process, and no later
                // call retries.
                globalTransformAllowed = false;
            }
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void transformMatrixToLocal(View view, Matrix matrix) {
        if (localTransformAllowed) {
            try {
                ViewApi.transformMatrixToLocal(view, matrix);
            } catch (NoSuchMethodError e) {
                localTransformAllowed = false;
            }
        }
    }

}
