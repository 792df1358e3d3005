package unnamed;

import android.content.Context;

/**
 * Method to decide how many columns to use.
 */
public class ColumnCounter {
    /**
     * Returns the screen width divided by {@code columnWidthInDp}, rounded, and at least 1.
     */
    public static int calculateColumnCount(Context context, int columnWidthInDp) {
        int cols = Math.round(context.getResources().getDisplayMetrics().widthPixels / context.getResources().getDisplayMetrics().density / columnWidthInDp);
        // Rounding gives 0 when the width is under half a column, for example 300 / 720 ≈ 0.42, so
        // 1 is the floor.
        return cols == 0 ? 1 : cols;
    }
}
