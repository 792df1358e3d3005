/*
 * Holds int identifiers for views named in this module's layouts. Code refers to a view by its
 * constant here rather than by the bare number. The names are in alphabetical order and the values
 * rise with them.
 */
package com.rentetia.tag;

public final class R$id {
    /**
     * The values have gaps between them, so one id cannot be worked out from another by adding an
     * offset; each view must be looked up by its own constant.
     */
    public static final int addViewLayout = 2131361946;

    public static final int aiView = 2131362004;

    public static final int clearIv = 2131362624;

    public static final int m_model_chip_group = 2131364930;

    public static final int m_model_close = 2131364936;

    public static final int m_model_dialog_et_tag = 2131364941;

    public static final int m_model_divider12 = 2131364945;

    public static final int m_model_imageview15 = 2131364981;

    public static final int m_model_iv_close = 2131365008;

    public static final int m_model_iv_right = 2131365020;

    public static final int m_model_textview45 = 2131365117;

    public static final int m_model_tv_add_tag_hint = 2131365143;

    public static final int m_model_tv_hot = 2131365158;

    public static final int m_model_tv_name = 2131365163;

    public static final int m_model_tv_title = 2131365176;

    public static final int m_model_tv_title_hint = 2131365177;

    public static final int m_tag_iv_hot = 2131365222;

    public static final int m_tag_textview = 2131365223;

    public static final int modelSourceBgFl = 2131365402;

    public static final int modelSourceTv = 2131365406;

    public static final int name = 2131365487;

    public static final int recyclerView = 2131366121;

    public static final int recyclerView_hot = 2131366128;

    public static final int right = 2131366186;

    public static final int sourceCopyrightTv = 2131366578;
}
