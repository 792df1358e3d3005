/*
 * Int id constants for the parent-directory, file and folder icons.
 */
package com.rentetia.filepicker;

public final class R$mipmap {
    public static final int ic_directory_parent = 2131755110;

    public static final int ic_type_file = 2131755270;

    public static final int ic_type_folder = 2131755271;
}
