/*
 * Maps the custom view attributes of this library to the form Android's styled-attribute lookup
 * uses. Each int[] lists attribute resource ids for one view, and each index constant named after
 * that view gives a position within it. A view passes the array to obtainStyledAttributes and then
 * reads the returned TypedArray at those index constants. An index constant therefore only has
 * meaning next to the array named by its prefix.
 */
package com.rentetia.baselibrary;

/**
 * All members are static compile-time constants, so callers compiled against them hold copies of
 * the values rather than references to this class.
 */
public final class R$styleable {
    /**
     * Index constants for each view run from 0 upward in the alphabetical order of their attribute
     * names, matching the order of ids in that view's array below.
     */
    public static final int BlurView_blurOverlayColor = 0;
    public static final int CRRadiusImageView_cr_corner_radius = 0;
    public static final int CRRadiusImageView_cr_is_circle = 1;
    public static final int CRRadiusImageView_cr_is_oval = 2;
    public static final int CoverProgressView_coverColor = 0;
    public static final int CoverProgressView_coverRadius = 1;
    public static final int DecimalScaleRulerView_maxLineColor = 0;
    public static final int DecimalScaleRulerView_maxLineHeight = 1;
    public static final int DecimalScaleRulerView_maxLineWidth = 2;
    public static final int DecimalScaleRulerView_mediumLineHeight = 3;
    public static final int DecimalScaleRulerView_mediumLineWidth = 4;
    public static final int DecimalScaleRulerView_minLineHeight = 5;
    public static final int DecimalScaleRulerView_minLineWidth = 6;
    /**
     * The attribute name is kept exactly as declared, so callers must use this spelling.
     */
    public static final int DecimalScaleRulerView_mineLineColor = 7;
    public static final int DecimalScaleRulerView_verticalHeight = 8;
    public static final int DecimalScaleRulerView_verticalWidth = 9;
    public static final int DonutProgress_donut_background_color = 0;
    public static final int DonutProgress_donut_circle_starting_degree = 1;
    public static final int DonutProgress_donut_finished_color = 2;
    public static final int DonutProgress_donut_finished_stroke_width = 3;
    public static final int DonutProgress_donut_inner_bottom_text = 4;
    public static final int DonutProgress_donut_inner_bottom_text_color = 5;
    public static final int DonutProgress_donut_inner_bottom_text_size = 6;
    public static final int DonutProgress_donut_inner_drawable = 7;
    public static final int DonutProgress_donut_max = 8;
    public static final int DonutProgress_donut_prefix_text = 9;
    public static final int DonutProgress_donut_progress = 10;
    public static final int DonutProgress_donut_show_text = 11;
    public static final int DonutProgress_donut_suffix_text = 12;
    public static final int DonutProgress_donut_text = 13;
    public static final int DonutProgress_donut_text_color = 14;
    public static final int DonutProgress_donut_text_size = 15;
    public static final int DonutProgress_donut_unfinished_color = 16;
    public static final int DonutProgress_donut_unfinished_stroke_width = 17;
    public static final int FlutteringLayout_duration = 0;
    public static final int FlutteringLayout_enter_duration = 1;
    public static final int FlutteringLayout_image_size = 2;
    public static final int FlutteringLayout_same_size = 3;
    public static final int FlutteringLayout_scale = 4;
    public static final int FolderTextView_canFoldAgain = 0;
    public static final int FolderTextView_foldImg = 1;
    public static final int FolderTextView_foldLine = 2;
    public static final int FolderTextView_foldText = 3;
    public static final int FolderTextView_tailTextColor = 4;
    public static final int FolderTextView_unFoldImg = 5;
    public static final int FolderTextView_unFoldText = 6;
    /**
     * Both views define an index named maxHeight, but here it is 1, while in MaxHeightScrollView
     * it is 0; the two arrays share the attribute id behind it.
     */
    public static final int MaxHeightRecyclerView_libdialog_maxHeight = 0;
    public static final int MaxHeightRecyclerView_maxHeight = 1;
    public static final int MaxHeightScrollView_maxHeight = 0;
    public static final int MediaSeekBar_pressProgressRatio = 0;
    public static final int MediaSeekBar_progressBgColor = 1;
    public static final int MediaSeekBar_progressColor = 2;
    public static final int MediaSeekBar_progressHeight = 3;
    public static final int MediaSeekBar_progressRound = 4;
    public static final int MediaSeekBar_thumb = 5;
    public static final int PagerIndicator_normalColor = 0;
    public static final int PagerIndicator_selectColor = 1;
    /**
     * A single-attribute view has only index 0, which reads the sole element of its array.
     */
    public static final int SixWayShapeView_sum = 0;
    public static final int SlidingUpPanelLayout_closeHeight = 0;
    public static final int SlidingUpPanelLayout_expansionHeight = 1;
    public static final int StrokeTextView_stv_strokeColor = 0;
    public static final int StrokeTextView_stv_strokeIs = 1;
    public static final int StrokeTextView_stv_strokeNumColor = 2;
    public static final int StrokeTextView_stv_strokeTextColor = 3;
    public static final int StrokeTextView_stv_strokeWidth = 4;
    public static final int SvgLikeView_resource_id = 0;
    public static final int SvgLikeView_select_resource_id = 1;
    /**
     * This view's prefix carries its full declared name, and each attribute name repeats that
     * prefix, so the constants join the two.
     */
    public static final int lib_ui_view_SideBar_lib_ui_view_sidebar_letters = 0;
    public static final int lib_ui_view_SideBar_lib_ui_view_sidebar_maxCount = 1;
    public static final int lib_ui_view_SideBar_lib_ui_view_sidebar_type = 2;
    /**
     * Each array's length equals the number of index constants with the same prefix. For example,
     * BlurView has one entry, read with index 0.
     */
    public static final int[] BlurView = new int[]{2130968759};
    public static final int[] CRRadiusImageView = new int[]{2130969044, 2130969045, 2130969046};
    public static final int[] CoverProgressView = new int[]{2130969042, 2130969043};
    /**
     * The ten ids are listed in ascending order. Index 0, maxLineColor, reads the first id, and
     * index 9, verticalWidth, reads the last.
     */
    public static final int[] DecimalScaleRulerView = new int[]{2130969669, 2130969670, 2130969671, 2130969682, 2130969683, 2130969691, 2130969692, 2130969700, 2130970644, 2130970647};
    /**
     * The eighteen entries line up with the DonutProgress indices 0 through 17. Inserting or
     * removing an id here without renumbering those constants would shift every later lookup.
     */
    public static final int[] DonutProgress = new int[]{2130969106, 2130969107, 2130969108, 2130969109, 2130969110, 2130969111, 2130969112, 2130969113, 2130969114, 2130969115, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120, 2130969121, 2130969122, 2130969123};
    public static final int[] FlutteringLayout = new int[]{2130969151, 2130969176, 2130969346, 2130970166, 2130970168};
    public static final int[] FolderTextView = new int[]{2130968811, 2130969265, 2130969266, 2130969267, 2130970451, 2130970632, 2130970633};
    /**
     * The second id here is the same value as the only entry of MaxHeightScrollView, so both views
     * read the same attribute.
     */
    public static final int[] MaxHeightRecyclerView = new int[]{2130969519, 2130969666};
    /**
     * The single entry is read with MaxHeightScrollView_maxHeight, which is 0.
     */
    public static final int[] MaxHeightScrollView = new int[]{2130969666};
    public static final int[] MediaSeekBar = new int[]{2130969850, 2130969864, 2130969865, 2130969866, 2130969867, 2130970529};
    public static final int[] PagerIndicator = new int[]{2130969770, 2130970197};
    public static final int[] SixWayShapeView = new int[]{2130970403};
    public static final int[] SlidingUpPanelLayout = new int[]{2130968888, 2130969200};
    public static final int[] StrokeTextView = new int[]{2130970379, 2130970380, 2130970381, 2130970382, 2130970383};
    public static final int[] SvgLikeView = new int[]{2130970150, 2130970199};
    /**
     * The three ids correspond to letters, maxCount and type at indices 0, 1 and 2.
     */
    public static final int[] lib_ui_view_SideBar = new int[]{2130969516, 2130969517, 2130969518};
}
