/*
 * SwipeLayout lists the attribute IDs in the same order as R$attr, and each index constant gives
 * an attribute's position in that array; SwipeLayout_drag_edge = 2 selects 2130969133, which is
 * R$attr.drag_edge.
 */
package com.rentetia.lib.swipelayout;

public final class R$styleable
{

    public static final int SwipeLayout[] = {
        2130968765, 2130968883, 2130969133, 2130969507, 2130970155, 2130970241, 2130970585
    };
    public static final int SwipeLayout_bottomEdgeSwipeOffset = 0;
    public static final int SwipeLayout_clickToClose = 1;
    public static final int SwipeLayout_drag_edge = 2;
    public static final int SwipeLayout_leftEdgeSwipeOffset = 3;
    public static final int SwipeLayout_rightEdgeSwipeOffset = 4;
    public static final int SwipeLayout_show_mode = 5;
    public static final int SwipeLayout_topEdgeSwipeOffset = 6;

    public R$styleable()
    {
    }
}
