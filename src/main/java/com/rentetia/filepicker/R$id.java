/*
 * Groups int id constants for the file picker's views, such as the cancel and submit labels, the
 * list views, the file row fields and the status bar spacer.
 */
package com.rentetia.filepicker;

public final class R$id {
    public static final int cancelTv=2131362385;

    public static final int documentRv = 2131363094;

    public static final int fileCheckBox = 2131363399;

    public static final int fileFolderPathTv = 2131363400;

    public static final int fileNameTv = 2131363409;

    public static final int fileTypeImage = 2131363411;

    public static final int fileTypeTv = 2131363412;

    public static final int file_picker_status_bar_space = 2131363413;

    public static final int filesRecyclerView = 2131363414;

    public static final int fullFilePathTv = 2131363551;

    public static final int submitTv = 2131366682;
}
