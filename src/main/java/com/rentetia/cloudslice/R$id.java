/*
 * Holds view ids as compile-time int constants, so callers carry the value itself. Values rise as
 * the names sort by character code, which is why pDeviceNameTv comes before paramIconIv.
 */
package com.rentetia.cloudslice;

public final class R$id {
    public static final int commentItemAuthor = 2131362708;
    public static final int downloadTimesTv = 2131363106;
    public static final int gcodeFileCountTv = 2131363592;
    public static final int itemGCodeCl = 2131363993;
    public static final int pDeviceNameTv = 2131365655;
    public static final int pFileAuthorNameTv = 2131365660;
    public static final int pModelIv = 2131365666;
    public static final int paramIconIv = 2131365695;
    /**
     * paramKey1 through paramKey5 hold five consecutive values, 2131365696 to 2131365700, each one
     * above the previous key number.
     */
    public static final int paramKey1 = 2131365696;
    public static final int paramKey2 = 2131365697;
    public static final int paramKey3 = 2131365698;
    public static final int paramKey4 = 2131365699;
    public static final int paramKey5 = 2131365700;
    public static final int paramNameTv = 2131365702;
    public static final int paramsFlow = 2131365705;
    public static final int printFileInfoLayout = 2131365884;
    public static final int printFileNameTv = 2131365887;
    public static final int printedFileInfoLayout = 2131365920;
    public static final int printedTimesTv = 2131365924;
    public static final int titleTv = 2131366946;
    public static final int toPrintTv = 2131366960;
}
