package unnamed;

import android.content.Context;
import android.view.PointerIcon;

/**
 * Holds one PointerIcon. a() returns it typed as Object.
 */
public final class vff {

    public final PointerIcon pointerIcon;

    public vff(PointerIcon pointerIcon) {
        this.pointerIcon = pointerIcon;
    }

    /** Returns an instance wrapping the system pointer icon of the given type. */
    public static vff create(Context context, int icon) {
        // PointerIcon.getSystemIcon needs API level 24 or higher.
        return new vff(a.a(context, icon));
    }

    /**
     * Returns the wrapped
     * {@link PointerIcon} instance.
     */
    public Object a() {
        return pointerIcon;
    }

    public static class a {
        public static PointerIcon a(Context context, int icon) {
            // icon is expected to be one of the PointerIcon TYPE_ constants.
            return PointerIcon.getSystemIcon(context, icon);
        }
    }
}
