/*
 * Fixed integer resource IDs for the custom attributes of the swipe layout, which code uses to
 * look up attribute values.
 */
package com.rentetia.lib.swipelayout;

public final class R$attr
{

    public static final int bottomEdgeSwipeOffset = 2130968765;
    public static final int clickToClose = 2130968883;
    public static final int drag_edge = 2130969133;
    public static final int leftEdgeSwipeOffset = 2130969507;
    public static final int rightEdgeSwipeOffset = 2130970155;
    public static final int show_mode = 2130970241;
    public static final int topEdgeSwipeOffset = 2130970585;

    public R$attr()
    {
    }
}
