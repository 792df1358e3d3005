/*
 * Holds int constants for sixteen string resources, listed in name order, with values that rise by
 * exactly one from each to the next. As compile-time constants, they are copied into every class
 * that reads them. A changed value reaches those classes only after they are recompiled.
 */
package com.rentetia.model;

public final class R$string {
  public static final int e_model_add_model = 2131952234;

  public static final int e_model_add_share_close = 2131952235;

  public static final int e_model_add_share_open = 2131952236;

  public static final int e_model_create_text_fail = 2131952237;

  public static final int e_model_create_text_progress = 2131952238;

  public static final int e_model_create_title = 2131952239;

  public static final int e_model_create_title_hint = 2131952240;

  public static final int e_model_file_name = 2131952241;

  public static final int e_model_file_name_hint = 2131952242;

  public static final int e_model_goto_purchase_text = 2131952243;

  public static final int e_model_open_tip = 2131952244;

  public static final int e_model_pick_half_purchased_msg = 2131952245;

  public static final int e_model_pick_purchased_text = 2131952246;

  public static final int e_model_text_batch_purchase = 2131952247;

  public static final int e_model_text_kw_tip = 2131952248;

  public static final int e_model_text_privacy_mode = 2131952249;
}
