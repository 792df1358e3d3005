/*
 * Holds int constants for view ids in this package, listed in name order, with values that rise in
 * that same order. Each field is a compile-time constant, so Java copies its value into any class
 * that reads it. A changed value therefore reaches such classes only when they are recompiled.
 */
package com.rentetia.model;

public final class R$id {
  public static final int addChildCl = 2131361915;

  public static final int addGroupLayout = 2131361924;

  public static final int addGroupShareCloseRb = 2131361932;

  public static final int addGroupShareOpenRb = 2131361933;

  public static final int addGroupShareRg = 2131361934;

  public static final int addGroupShareTitleTv = 2131361936;

  public static final int addGroupSubmitBtn = 2131361937;

  public static final int cancelGroupSubmitBtn = 2131362383;

  public static final int kwTv = 2131364136;

  public static final int m_model_progress = 2131365051;

  public static final int m_model_textview20 = 2131365090;

  public static final int m_model_textview7 = 2131365139;

  public static final int m_model_tv_progress = 2131365169;

  public static final int nameEditView = 2131365489;

  public static final int nameTitleTv = 2131365493;

  public static final int progressBar = 2131365989;

  public static final int shareTip = 2131366457;

  public static final int titleTv = 2131366946;

  public static final int tvCancel = 2131367039;
}
