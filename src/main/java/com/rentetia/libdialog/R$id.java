/*
 * Constant ids for views in the library's layouts, meant to be referenced by name rather than by
 * number. Listing order matches alphabetical order of the names, and the values rise strictly
 * along it. There are gaps between neighbours, for example 2131362221 then 2131362230, so no id
 * can be computed from another.
 */
package com.rentetia.libdialog;

public final class R$id {
    /**
     * Lowest value in the class; each later field is larger than the one before it.
     */
    public static final int bottomCancelLayout = 2131362221;
    public static final int bottomLayout = 2131362230;
    public static final int bottomLine = 2131362233;
    public static final int bottomMenuQll = 2131362236;
    public static final int bottomSheet = 2131362242;
    public static final int bottomSheetLL = 2131362243;
    public static final int bottomSpace = 2131362244;
    public static final int btnLayout = 2131362320;
    public static final int cancelBtn = 2131362381;
    public static final int cancelTv = 2131362385;
    public static final int cl = 2131362585;
    public static final int closeIv = 2131362639;
    public static final int contentLayout = 2131362769;
    public static final int customLayout = 2131362860;
    /**
     * The dialog-prefixed names from here through dialogTitleTv sit next to each other only
     * through alphabetical order.
     */
    public static final int dialogBottomIconIv = 2131363011;
    public static final int dialogBottomSeetTv = 2131363012;
    public static final int dialogBottomSheetLine = 2131363013;
    public static final int dialogCardCloseIv = 2131363014;
    public static final int dialogCardTitleTv = 2131363015;
    public static final int dialogCostumeFl = 2131363021;
    public static final int dialogIconIv = 2131363024;
    public static final int dialogLineView = 2131363025;
    public static final int dialogNormalMsgTv = 2131363026;
    public static final int dialogSureTv = 2131363049;
    public static final int dialogTitleTv = 2131363050;
    public static final int goBtn = 2131363610;
    public static final int gotBtn = 2131363615;
    public static final int iconIv = 2131363787;
    public static final int leftTv = 2131364274;
    public static final int lineView = 2131364314;
    public static final int rightIv = 2131366195;
    public static final int rightTv = 2131366208;
    public static final int scrollView = 2131366310;
    public static final int secondTextTv = 2131366354;
    public static final int sectionListLayout = 2131366359;
    public static final int sheetLine = 2131366460;
    public static final int text1 = 2131366798;
    public static final int text2 = 2131366799;
    public static final int textTv = 2131366812;
    public static final int titleLineView = 2131366940;
    public static final int titleTv = 2131366946;
    public static final int topIv = 2131366980;
}
