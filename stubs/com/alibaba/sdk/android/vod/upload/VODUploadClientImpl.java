// Stand-in for Aliyun VOD upload's VODUploadClientImpl: keeps the file queue; a started file goes, as in the real SDK, to
// the OSS bucket/key of its upload address (base64 JSON Endpoint/Bucket/FileName) with the STS credentials of its upload
// auth (base64 JSON AccessKeyId/AccessKeySecret/SecurityToken), through the OSS SDK; without them it reports onUploadFailed.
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

    private final Context context;

    public VODUploadClientImpl(Context context) {
        this.context = context;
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

    /**
     * This only marks the file canceled and does not stop a thread already uploading it. The real
     * SDK's cancelFile also stops the upload of that file.
     */
    public void cancelFile(int index) {
        files.get(index).setStatus(UploadFileInfo.CANCELED);
    }

    public void clearFiles() {
        files.clear();
    }

    private final java.util.Map<UploadFileInfo, String[]> auths = new java.util.HashMap<>();

    public void setUploadAuthAndAddress(UploadFileInfo info, String uploadAuth, String uploadAddress) {
        auths.put(info, new String[]{uploadAuth, uploadAddress});
    }

    /** Starts every queued file; each goes up on its own thread, reporting progress and then success or failure. */
    public void start() {
        for (UploadFileInfo info : new ArrayList<>(files)) {
            if (info.getStatus() != UploadFileInfo.INIT) {
                continue;
            }
            info.setStatus(UploadFileInfo.UPLOADING);
            if (callback != null) {
                callback.onUploadStarted(info);
            }
            final String[] aa = auths.remove(info);
            new Thread(() -> upload(info, aa)).start();
        }
    }

    private void upload(UploadFileInfo info, String[] authAndAddress) {
        try {
            if (authAndAddress == null || authAndAddress[0] == null || authAndAddress[1] == null) {
                throw new IllegalStateException("no upload auth/address");
            }
            org.json.JSONObject auth = new org.json.JSONObject(new String(android.util.Base64.decode(authAndAddress[0], android.util.Base64.DEFAULT), "UTF-8"));
            org.json.JSONObject address = new org.json.JSONObject(new String(android.util.Base64.decode(authAndAddress[1], android.util.Base64.DEFAULT), "UTF-8"));
            // The region and the HTTP client config are never used here. The real SDK applies them
            // to its OSS client.
            com.alibaba.sdk.android.oss.OSSClient oss = new com.alibaba.sdk.android.oss.OSSClient(context, address.getString("Endpoint"),
                    new com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider(auth.getString("AccessKeyId"),
                            auth.getString("AccessKeySecret"), auth.getString("SecurityToken")));
            Uri uri = Uri.parse(info.getFilePath());
            byte[] bytes;
            // The whole file is read into memory and sent with one put. The partSize and
            // recordUploadProgress settings are ignored, unlike the real SDK, which uploads in
            // parts of partSize and can resume.
            try (java.io.InputStream in = "content".equals(uri.getScheme()) ? context.getContentResolver().openInputStream(uri)
                    : new java.io.FileInputStream(uri.getPath())) {
                java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                byte[] b = new byte[8192];
                for (int n; (n = in.read(b)) != -1; ) out.write(b, 0, n);
                bytes = out.toByteArray();
            }
            com.alibaba.sdk.android.oss.model.PutObjectRequest put =
                    new com.alibaba.sdk.android.oss.model.PutObjectRequest(address.getString("Bucket"), address.getString("FileName"), bytes);
            put.setProgressCallback((request, done, total) -> {
                if (callback != null) callback.onUploadProgress(info, done, total);
            });
            oss.putObject(put);
            info.setStatus(UploadFileInfo.SUCCESS);
            if (callback != null) callback.onUploadSucceed(info);
        } catch (Exception e) {
            info.setStatus(UploadFileInfo.FAIlURE);
            if (callback != null) callback.onUploadFailed(info, "UploadFailed", String.valueOf(e.getMessage()));
        }
    }

    /**
     * This does nothing here, while the real SDK's stop halts the upload in progress.
     */
    public void stop() {
    }
}
