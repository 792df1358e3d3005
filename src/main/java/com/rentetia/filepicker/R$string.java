/*
 * Int id constants for the file picker's strings: default directory, access error, cancel and
 * submit labels, hint, size tip, title, parent-directory labels and last-edit text.
 */
package com.rentetia.filepicker;

public final class R$string {
    public static final int default_dir = 2131952129;

    public static final int error_dir_access = 2131952256;

    public static final int file_picker_cancel = 2131952351;

    public static final int file_picker_hint = 2131952352;

    public static final int file_picker_submit = 2131952353;

    public static final int file_picker_tips_size_out=2131952354;

    public static final int file_picker_title = 2131952355;

    public static final int label_parent_dir = 2131952464;

    public static final int label_parent_directory = 2131952465;

    public static final int last_edit = 2131952466;
}
