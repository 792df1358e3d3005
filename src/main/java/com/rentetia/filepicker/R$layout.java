/*
 * Int id constants for the file picker screen layout and its two list-item layouts.
 */
package com.rentetia.filepicker;

public final class R$layout {
    public static final int activity_file_picker = 2131558442;

    public static final int item_document_list = 2131558618;

    public static final int item_file_list = 2131558620;
}
