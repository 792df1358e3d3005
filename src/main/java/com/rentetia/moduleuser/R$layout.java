/*
 * Maps layout names to integer layout resource ids that setContentView or LayoutInflater.inflate
 * accept to build a view tree. Like every field in these classes, each is a compile-time constant
 * that is copied into the classes that read it.
 */
package com.rentetia.moduleuser;

public final
class R$layout {
    public static final int m_user_activity_at_user = 2131559697;

    public static final int m_user_activity_id_card = 2131559698;

    public static final int m_user_activity_user_info = 2131559699;

    public static final int m_user_dialog_poster_share_layout = 2131559700;

    public static final int m_user_fragment_user_edit = 2131559701;

    public static final int m_user_item_common_layout = 2131559702;

    public static final int m_user_item_empty_layout = 2131559703;

    public static final int m_user_item_follow_list = 2131559704;

    public static final int m_user_item_title_layout = 2131559705;

    public static final int m_user_item_transfer_list = 2131559706;

    public static final int m_user_share_model_item = 2131559707;

    public static final int m_user_share_user_data_item = 2131559708;
}
