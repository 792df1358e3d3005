/*
 * Sets a view's tooltip text, calling View.setTooltipText directly on API 26 and above and
 * delegating to s1j.g on older versions.
 */
package unnamed;

import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TooltipCompat {
    public static void setTooltipCompat(@NonNull final View view, @Nullable final CharSequence tooltipText) {
        if (Build.VERSION.SDK_INT >= 26) {
            Api26Impl.setTooltipText(view, tooltipText);
        } else {
            // View.setTooltipText does not exist below API 26, so the call goes through s1j.g
            // instead.
            s1j.g(view, tooltipText);
        }
    }

    /**
     * The API 26 call sits in its own nested class, which keeps that reference out of
     * TooltipCompat's own method body.
     */
    public static class Api26Impl {
        public static void setTooltipText(@NonNull final View view, @Nullable final CharSequence tooltipText) {
            view.setTooltipText(tooltipText);
        }
    }
}
