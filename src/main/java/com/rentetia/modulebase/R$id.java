/*
 * Holds integer view ids for this module. Three fields are assigned inline and are compile-time
 * constants. The rest are blank finals set once in the static initializer, so Java does not treat
 * them as constant expressions. They cannot be used as switch case labels, and their reads are not
 * inlined into the calling code.
 */
package com.rentetia.modulebase;

public final class R$id {
  public static final int background_layout = 2131362128;

  public static final int searchAndFilterLL = 2131366315;

  public static final int searchLayout = 2131366332;

  public static final int appBarLayout;

  public static final int filterCl;

  public static final int filterBtn;

  public static final int filterTv;

  public static final int signalProgressView;

  public static final int bgView;

  public static final int smartRefreshLayout;

  public static final int scrollContentLayout;

  public static final int leftLayout;

  public static final int topMarginView;

  public static final int spaceView;

  public static final int tipTv2;

  public static final int tipTv;

  public static final int comTv;

  public static final int recyclerView;

  public static final int searchbarBinding;

  static {
    appBarLayout = 2131362043;
    filterCl = 2131363424;
    filterBtn = 2131363423;
    filterTv = 2131363439;
    signalProgressView = 2131366485;
    bgView = 2131362174;
    smartRefreshLayout = 2131366540;
    scrollContentLayout = 2131366307;
    leftLayout = 2131364265;
    topMarginView = 2131366987;
    spaceView = 2131366584;
    tipTv2 = 2131366913;
    tipTv = 2131366912;
    comTv = 2131362695;
    recyclerView = 2131366121;
    searchbarBinding = 2131366350;
  }
}
