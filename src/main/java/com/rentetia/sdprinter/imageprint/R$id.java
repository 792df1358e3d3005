/*
 * Integer ids for the views declared in this module's layouts, used with findViewById or by
 * generated bindings to reach one view. An id names a view, not a layout, so the same id can
 * appear in several layouts. A lookup returns the first matching view found under the view it is
 * called on, so a duplicated id inside one hierarchy reaches only one of the views.
 */
package com.rentetia.sdprinter.imageprint;

public final class R$id {
  /**
   * Values rise in declaration order here, but code must depend only on the constant name and
   * never on a number or its position.
   */
  public static final int bottomView = 2131362249;

  public static final int centerView = 2131362432;

  public static final int container = 2131362757;

  public static final int containerView = 2131362759;

  public static final int coordinator = 2131362792;

  public static final int cropContainer = 2131362844;

  public static final int cropFl = 2131362845;

  public static final int egLContainer = 2131363179;

  public static final int faceTv = 2131363319;

  public static final int homeLayout = 2131363750;

  /**
   * 横
   */
  public static final int horIv = 2131363752;

  public static final int iconIv = 2131363787;

  public static final int image = 2131363809;

  public static final int imageCl = 2131363810;

  public static final int importImage = 2131363862;

  public static final int itemLayout = 2131364012;

  public static final int leftView = 2131364275;

  public static final int liLayout = 2131364289;

  public static final int lineView = 2131364314;

  public static final int linear = 2131364323;

  public static final int nameTv = 2131365494;

  public static final int okTv = 2131365567;

  public static final int rightIv = 2131366195;

  public static final int rightView = 2131366209;

  public static final int rootCv = 2131366228;

  public static final int rootLayout = 2131366229;

  public static final int rv = 2131366248;

  public static final int rv2 = 2131366249;

  public static final int seekBar = 2131366361;

  public static final int selectedIv = 2131366393;

  public static final int selectedView = 2131366395;

  public static final int sizeLayout = 2131366498;

  public static final int sizeTv = 2131366502;

  public static final int spaceView = 2131366584;

  public static final int starIv = 2131366620;

  public static final int stickerView = 2131366668;

  public static final int title = 2131366920;

  /**
   * title2 is a separate id from title. Nothing in the constants links the two views, so each must
   * be looked up on its own.
   */
  public static final int title2 = 2131366923;

  public static final int titleBar = 2131366926;

  public static final int titleIntro = 2131366936;

  public static final int titleTv = 2131366946;

  public static final int topBu = 2131366974;

  public static final int topFrameLayout = 2131366977;

  public static final int touch_outside = 2131367011;

  public static final int verIv = 2131367262;

  public static final int view_hand = 2131367312;
}
