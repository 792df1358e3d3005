/*
 * Gives each layout of the comment module an int ID that Android inflation calls accept. The 25
 * values run without gaps from 2131558763 to 2131558787 in name order, so each layout name maps to
 * one ID and no two share one.
 */
package com.rentetia.modulecomment;

public final class R$layout {
    public static final int m_comment_activity_3mf_rating = 2131558763;
    public static final int m_comment_activity_comment = 2131558764;
    /**
     * The name ends in mian, and code must use that exact spelling; its ID sits between the two
     * other activity layouts.
     */
    public static final int m_comment_activity_comment_mian = 2131558765;
    public static final int m_comment_activity_model_comment = 2131558766;
    public static final int m_comment_dialog_comment = 2131558767;
    public static final int m_comment_dialog_comment_reply = 2131558768;
    public static final int m_comment_filter = 2131558769;
    public static final int m_comment_fragment_send_rating = 2131558770;
    public static final int m_comment_item_comment_group = 2131558771;
    public static final int m_comment_item_comment_header = 2131558772;
    /**
     * This name and m_comment_item_iteam_end both spell iteam, so a search for item_end or
     * comment_item finds neither.
     */
    public static final int m_comment_item_comment_iteam = 2131558773;
    public static final int m_comment_item_comment_picture = 2131558774;
    public static final int m_comment_item_comment_reply = 2131558775;
    public static final int m_comment_item_filter = 2131558776;
    public static final int m_comment_item_iteam_end = 2131558777;
    public static final int m_comment_item_reply_picture_picked = 2131558778;
    public static final int m_comment_item_section_header = 2131558779;
    public static final int m_comment_layout_3mf_header = 2131558780;
    public static final int m_comment_layout_3mf_rating = 2131558781;
    public static final int m_comment_layout_model_header = 2131558782;
    public static final int m_comment_layout_model_title = 2131558783;
    public static final int m_comment_layout_rating = 2131558784;
    public static final int m_comment_popup_comment_copy = 2131558785;
    public static final int m_comment_refresh_footer = 2131558786;
    public static final int m_comment_v3_list = 2131558787;
}
