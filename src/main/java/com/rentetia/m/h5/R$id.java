/*
 * Integer identifiers for views in this module's layouts, one fixed value per name. Because each
 * is a compile-time constant, Java inlines the value wherever it is used.
 */
package com.rentetia.m.h5;

public final class R$id {
  public static final int closeIv = 2131362639;

  public static final int containerLayout = 2131362758;

  public static final int iv_icon = 2131364119;

  public static final int loadingView = 2131364372;

  public static final int progress_bar = 2131365998;

  public static final int recycleView = 2131366120;

  public static final int rootCLayout = 2131366226;

  public static final int titleBar = 2131366926;

  public static final int titleTv = 2131366946;

  public static final int tv_country = 2131367108;

  public static final int tv_currency = 2131367109;

  public static final int tv_language = 2131367119;

  public static final int line = 2131364302;

  public static final int refreshContentLayout = 2131366133;

  public static final int rootLayout = 2131366229;

  public static final int smartRefreshLayout = 2131366540;
}
