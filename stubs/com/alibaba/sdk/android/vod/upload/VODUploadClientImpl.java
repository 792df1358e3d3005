// Stand-in for Aliyun VOD upload's VODUploadClientImpl: keeps the file queue; there is no VOD service here, so every started file reports onUploadFailed.
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;
import android.net.Uri;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.alibaba.sdk.android.vod.upload.session.VodHttpClientConfig;
import java.util.ArrayList;
import java.util.List;

public class VODUploadClientImpl {
    private final List<UploadFileInfo> files = new ArrayList<>();
    private VODUploadCallback callback;
    private VodHttpClientConfig httpClientConfig;
    private String region;
    private boolean recordUploadProgress;
    private long partSize;

    public VODUploadClientImpl(Context context) {
    }

    public void init(VODUploadCallback callback) {
        this.callback = callback;
    }

    public void setVodHttpClientConfig(VodHttpClientConfig config) {
        this.httpClientConfig = config;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setRecordUploadProgressEnabled(boolean enabled) {
        this.recordUploadProgress = enabled;
    }

    public void setPartSize(long partSize) {
        this.partSize = partSize;
    }

    public void addFile(Uri fileUri, VodInfo vodInfo) {
        addFile(fileUri.toString(), vodInfo);
    }

    public void addFile(String filePath, VodInfo vodInfo) {
        UploadFileInfo info = new UploadFileInfo();
        info.setFilePath(filePath);
        info.setVodInfo(vodInfo);
        files.add(info);
    }

    public List<UploadFileInfo> listFiles() {
        return new ArrayList<>(files);
    }

    public void cancelFile(int index) {
        files.get(index).setStatus(UploadFileInfo.CANCELED);
    }

    public void clearFiles() {
        files.clear();
    }

    public void setUploadAuthAndAddress(UploadFileInfo info, String uploadAuth, String uploadAddress) {
    }

    /** Starts every queued file; with no VOD service each one fails after it has started. */
    public void start() {
        for (UploadFileInfo info : new ArrayList<>(files)) {
            if (info.getStatus() != UploadFileInfo.INIT) {
                continue;
            }
            info.setStatus(UploadFileInfo.UPLOADING);
            if (callback != null) {
                callback.onUploadStarted(info);
            }
            info.setStatus(UploadFileInfo.FAIlURE);
            if (callback != null) {
                callback.onUploadFailed(info, "ServiceUnavailable", "no VOD upload service");
            }
        }
    }

    public void stop() {
    }
}
