// Stand-in for SmartRefreshLayout 1.1.x constant.SpinnerStyle: how a header or footer moves against the content.
package com.scwang.smartrefresh.layout.constant;

public class SpinnerStyle {
    /** Moves with the content. */
    public static final SpinnerStyle Translate = new SpinnerStyle(0, true);
    /** Stretches with the drag. */
    public static final SpinnerStyle Scale = new SpinnerStyle(1, true);
    /** Stays behind the content, which slides off it. */
    public static final SpinnerStyle FixedBehind = new SpinnerStyle(2, false);
    /** Stays in place in front of the content. */
    public static final SpinnerStyle FixedFront = new SpinnerStyle(3, true);
    /** Fills the layout. */
    public static final SpinnerStyle MatchLayout = new SpinnerStyle(4, true);

    public static final SpinnerStyle[] values = new SpinnerStyle[]{Translate, Scale, FixedBehind, FixedFront, MatchLayout};

    public final int ordinal;
    public final boolean front;

    protected SpinnerStyle(int ordinal, boolean front) {
        this.ordinal = ordinal;
        this.front = front;
    }
}
