/*
 * Holds three layout resource ID constants for the add, more and picked picture items.
 */
package com.rentetia.libpicture;

public final class R$layout {
    public static final int l_file_item_picture_add = 2131558647;

    public static final int l_file_item_picture_more_new = 2131558648;

    public static final int l_file_item_picture_picked_new = 2131558649;
}
