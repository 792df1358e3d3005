/*
 * Holds integer identifiers for custom attributes as compile-time constants. Because the Java
 * compiler copies such constants into every class that reads them, changing a value here without
 * recompiling those readers leaves them holding the old number. The class is final and holds only
 * static fields, so nothing ever instantiates it; callers use the constants directly as lookup
 * keys.
 */
package com.rentetia.baselibrary;

public final class R$attr {
    /**
     * The values strictly increase down the listing, which also follows name order, but they are
     * not consecutive: canFoldAgain minus blurOverlayColor is 2130968811 - 2130968759 = 52.
     */
    public static final int blurOverlayColor = 2130968759;
    public static final int canFoldAgain = 2130968811;
    public static final int closeHeight = 2130968888;
    public static final int coverColor = 2130969042;
    public static final int coverRadius = 2130969043;
    public static final int cr_corner_radius = 2130969044;
    public static final int cr_is_circle = 2130969045;
    public static final int cr_is_oval = 2130969046;
    /**
     * The eighteen donut_ constants form one unbroken run, from 2130969106 to 2130969123, with
     * each value exactly one above the constant before it.
     */
    public static final int donut_background_color = 2130969106;
    public static final int donut_circle_starting_degree = 2130969107;
    public static final int donut_finished_color = 2130969108;
    public static final int donut_finished_stroke_width = 2130969109;
    public static final int donut_inner_bottom_text = 2130969110;
    public static final int donut_inner_bottom_text_color = 2130969111;
    public static final int donut_inner_bottom_text_size = 2130969112;
    public static final int donut_inner_drawable = 2130969113;
    public static final int donut_max = 2130969114;
    public static final int donut_prefix_text = 2130969115;
    public static final int donut_progress = 2130969116;
    public static final int donut_show_text = 2130969117;
    public static final int donut_suffix_text = 2130969118;
    public static final int donut_text = 2130969119;
    public static final int donut_text_color = 2130969120;
    public static final int donut_text_size = 2130969121;
    public static final int donut_unfinished_color = 2130969122;
    public static final int donut_unfinished_stroke_width = 2130969123;
    /**
     * Both duration and enter_duration are separate identifiers, so code reading one never
     * receives the value set through the other.
     */
    public static final int duration = 2130969151;
    public static final int enter_duration = 2130969176;
    public static final int expansionHeight = 2130969200;
    public static final int foldImg = 2130969265;
    public static final int foldLine = 2130969266;
    public static final int foldText = 2130969267;
    public static final int image_size = 2130969346;
    /**
     * The three lib_ui_view_sidebar_ constants are consecutive values, 2130969516 to 2130969518.
     */
    public static final int lib_ui_view_sidebar_letters = 2130969516;
    public static final int lib_ui_view_sidebar_maxCount = 2130969517;
    public static final int lib_ui_view_sidebar_type = 2130969518;
    /**
     * maxHeight sits three below maxLineColor, and the three maxLine constants that follow are
     * consecutive.
     */
    public static final int maxHeight = 2130969666;
    public static final int maxLineColor = 2130969669;
    public static final int maxLineHeight = 2130969670;
    public static final int maxLineWidth = 2130969671;
    public static final int mediumLineHeight = 2130969682;
    public static final int mediumLineWidth = 2130969683;
    /**
     * mineLineColor comes after both minLine constants because an uppercase L sorts before a
     * lowercase e; its value, 2130969700, is eight above minLineWidth.
     */
    public static final int minLineHeight = 2130969691;
    public static final int minLineWidth = 2130969692;
    public static final int mineLineColor = 2130969700;
    public static final int normalColor = 2130969770;
    public static final int pressProgressRatio = 2130969850;
    public static final int progressBgColor = 2130969864;
    public static final int progressColor = 2130969865;
    public static final int progressHeight = 2130969866;
    public static final int progressRound = 2130969867;
    public static final int resource_id = 2130970150;
    public static final int rippleBackground = 2130970160;
    public static final int same_size = 2130970166;
    public static final int scale = 2130970168;
    public static final int selectColor = 2130970197;
    public static final int select_resource_id = 2130970199;
    /**
     * The five stv_ constants run consecutively from 2130970379 to 2130970383.
     */
    public static final int stv_strokeColor = 2130970379;
    public static final int stv_strokeIs = 2130970380;
    public static final int stv_strokeNumColor = 2130970381;
    public static final int stv_strokeTextColor = 2130970382;
    public static final int stv_strokeWidth = 2130970383;
    public static final int sum = 2130970403;
    public static final int tailTextColor = 2130970451;
    /**
     * thumb is the largest gap in this run, 2130970529 - 2130970451 = 78 above tailTextColor.
     */
    public static final int thumb = 2130970529;
    public static final int unFoldImg = 2130970632;
    public static final int unFoldText = 2130970633;
    public static final int verticalHeight = 2130970644;
    public static final int verticalWidth = 2130970647;
}
