/*
 * Maps style and theme names to int IDs that Android accepts wherever a style resource is
 * expected, such as the theme for an activity or a dialog. Names sort as text with uppercase
 * letters before lowercase ones, and the values rise in that same order.
 */
package com.rentetia.baselibrary;

public final class R$style {
    public static final int AppBaseDialog = 2132017166;
    public static final int AppBottomSheet = 2132017169;
    public static final int AppBottomSheetNoAnimation = 2132017170;
    public static final int AppBottomSheetStyle = 2132017171;
    public static final int AppTheme = 2132017176;
    /**
     * A dot is not allowed in a Java field name, so an underscore here can stand for a dot in the
     * declared style name. AppTheme_AppBarOverlay sorts right after AppTheme, and their values are
     * 2132017176 and 2132017177.
     */
    public static final int AppTheme_AppBarOverlay = 2132017177;
    public static final int AppTheme_NoActionBar = 2132017178;
    public static final int AppTheme_PopupOverlay = 2132017179;
    public static final int BDialogActivityTheme = 2132017185;
    public static final int BgWhiteTheme = 2132017466;
    public static final int BottomPopupActivityTheme = 2132017467;
    public static final int BottomPopupAnimation = 2132017468;
    public static final int BottomSheet = 2132017469;
    public static final int CXSW_GroupListSectionView = 2132017474;
    public static final int CXSW_RadiusImageView = 2132017475;
    public static final int DetailPageTheme = 2132017484;
    public static final int ListWhiteTheme = 2132017546;
    public static final int LongPostTheme = 2132017547;
    public static final int MyCheckBoxStyle = 2132017574;
    public static final int MyRadioButtonStyle = 2132017575;
    public static final int SendPostTheme = 2132017690;
    /**
     * dialogActivityTheme sorts after SendPostTheme because lowercase letters come after uppercase
     * ones, so its value, 2132018501, is higher.
     */
    public static final int dialogActivityTheme = 2132018501;
    public static final int m_comment_rating_style = 2132018510;
    public static final int m_comment_send_rating_style = 2132018511;
    public static final int m_model_rating_style = 2132018516;
}
