/*
 * Constant ids for the library's fourteen layout resources. Four of them, medal_wear, model,
 * normal_message and task_finished, are the ones DataBinderMapperImpl registers for data binding.
 * The other ten are absent from its tables, so getDataBinder returns null for them.
 */
package com.rentetia.libdialog;

public final class R$layout {
    public static final int libdialog_comment_bottom_menu = 2131558692;
    public static final int libdialog_common_layout_loading = 2131558693;
    public static final int libdialog_dialog_comment_bottom_sheet = 2131558694;
    public static final int libdialog_dialog_comment_card = 2131558695;
    public static final int libdialog_dialog_create_tip_message = 2131558696;
    public static final int libdialog_dialog_custom_layout = 2131558697;
    public static final int libdialog_dialog_icon_tip_message = 2131558698;
    public static final int libdialog_dialog_like_tip_message = 2131558699;
    public static final int libdialog_dialog_medal_wear = 2131558700;
    public static final int libdialog_dialog_model = 2131558701;
    public static final int libdialog_dialog_normal_message = 2131558702;
    public static final int libdialog_dialog_section_item_layout = 2131558703;
    public static final int libdialog_dialog_task_finished = 2131558704;
    public static final int libdialog_item_bottom_seet = 2131558705;
}
