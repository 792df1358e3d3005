/*
 * Names the view identifiers of the parking-sign module's layouts. They are used in view lookups
 * and by the module's binding classes to reach widgets. Several names, such as image, rv and
 * titleTv, carry the same values as in the moon module's id class. The value, not the class that
 * declares it, decides which view is found.
 */
package com.rentetia.sdpriter.parkingsign;

public final class R$id {
    public static final int back = 2131362121;
    public static final int bottomLine = 2131362233;
    public static final int bottomNavigationBar = 2131362237;
    public static final int centerView = 2131362432;
    public static final int container = 2131362757;
    public static final int fl_content = 2131363465;
    public static final int image = 2131363809;
    public static final int imageDown = 2131363811;
    public static final int imageSelect = 2131363821;
    public static final int invisibleTextView = 2131363951;
    public static final int leftView = 2131364275;
    public static final int m_pc_constraintlayout = 2131365189;
    public static final int m_ps_iv_clean = 2131365209;
    public static final int m_ps_rl_stl = 2131365210;
    public static final int m_ps_rl_type = 2131365211;
    public static final int m_ps_textview = 2131365212;
    public static final int m_ps_textview2 = 2131365213;
    public static final int m_ps_textview3 = 2131365214;
    public static final int m_ps_textview4 = 2131365215;
    public static final int m_ps_title = 2131365216;
    public static final int m_ps_tv_device_name = 2131365217;
    public static final int m_ps_tv_head_title = 2131365218;
    public static final int nextStepTv = 2131365518;
    public static final int pictureLayout = 2131365769;
    public static final int progressBar = 2131365989;
    public static final int resizableEditText = 2131366166;
    public static final int rightView = 2131366209;
    public static final int rootLayout = 2131366229;
    /**
     * rootLayout and rootView are different identifiers, 2131366229 and 2131366231. They name two
     * separate views and cannot be used in place of each other.
     */
    public static final int rootView = 2131366231;
    public static final int rv = 2131366248;
    public static final int seekBar = 2131366361;
    public static final int statusBarView = 2131366652;
    public static final int text = 2131366797;
    public static final int textView5 = 2131366842;
    public static final int text_bottom = 2131366848;
    public static final int titleTv = 2131366946;
}
