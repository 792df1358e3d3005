/*
 * Static factory wrapping the platform CollectionItemInfo constructor that takes row and column
 * index and span plus a heading flag.
 */
package unnamed;

import android.view.accessibility.AccessibilityNodeInfo;

public final class CollectionItems {
  public static AccessibilityNodeInfo.CollectionItemInfo collectionItemInfo(
      int rowIndex, int rowSpan, int columnIndex, int columnSpan, boolean heading) {
    return new AccessibilityNodeInfo.CollectionItemInfo(rowIndex, rowSpan, columnIndex, columnSpan,
        heading);
  }
}
