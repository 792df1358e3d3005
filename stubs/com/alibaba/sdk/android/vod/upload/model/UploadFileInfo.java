// Stand-in for Aliyun VOD upload's UploadFileInfo: one queued file, its VodInfo and its state.
package com.alibaba.sdk.android.vod.upload.model;

public class UploadFileInfo {
    /**
     * The states are int constants here. In the real SDK, getStatus returns an UploadStateType
     * enum, which also has paused and deleted states.
     */
    public static final int INIT = 0;
    public static final int UPLOADING = 1;
    public static final int SUCCESS = 2;
    public static final int FAIlURE = 3;
    public static final int CANCELED = 4;

    private String filePath;
    private VodInfo vodInfo;
    private int status = INIT;

    public String getFilePath() { return filePath; }
    public void setFilePath(String filePath) { this.filePath = filePath; }
    public VodInfo getVodInfo() { return vodInfo; }
    public void setVodInfo(VodInfo vodInfo) { this.vodInfo = vodInfo; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
}
