// Stand-in for the scan library's capture helper (com.rentetia.zxing, not served): holds the scan settings; no camera here.
package com.rentetia.zxing;

import android.app.Activity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScanning;

public class ScanCaptureHelper implements SurfaceHolder.Callback {
    private final View torchView;
    private final CameraManager cameraManager = new CameraManager();
    private OnScanResultCallback callback;
    private BarcodeScanner barcodeScanner;
    private boolean playBeep, vibrate, verticalCode, fullScreenScan, continuousScan;
    private float framingRectRatio = 0.9f, tooDarkLux = 45f, brightEnoughLux = 100f;
    private int framingRectVerticalOffset;

    public ScanCaptureHelper(Activity activity, SurfaceView surfaceView, ViewfinderView viewfinderView, View torchView) {
        this.torchView = torchView;
    }

    public void setOnScanResultCallback(OnScanResultCallback callback) {
        this.callback = callback;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    /** The decoder for pictures picked from the album (created on first use). */
    public BarcodeScanner getBarcodeScanner() {
        if (barcodeScanner == null) barcodeScanner = BarcodeScanning.getClient();
        return barcodeScanner;
    }

    public void restartPreviewAndDecode() {
        cameraManager.setScanEnabled(true);
    }

    public void onCreate() {
    }

    public void onResume() {
    }

    public void onPause() {
        if (torchView != null) torchView.setSelected(false);
    }

    public void onDestroy() {
        if (barcodeScanner != null) barcodeScanner.close();
        callback = null;
    }

    public ScanCaptureHelper playBeep(boolean playBeep) { this.playBeep = playBeep; return this; }

    public ScanCaptureHelper vibrate(boolean vibrate) { this.vibrate = vibrate; return this; }

    public ScanCaptureHelper supportVerticalCode(boolean support) { this.verticalCode = support; return this; }

    public ScanCaptureHelper framingRectRatio(float ratio) { this.framingRectRatio = ratio; return this; }

    public ScanCaptureHelper framingRectVerticalOffset(int offset) { this.framingRectVerticalOffset = offset; return this; }

    public ScanCaptureHelper tooDarkLux(float lux) { this.tooDarkLux = lux; return this; }

    public ScanCaptureHelper brightEnoughLux(float lux) { this.brightEnoughLux = lux; return this; }

    public ScanCaptureHelper fullScreenScan(boolean fullScreen) { this.fullScreenScan = fullScreen; return this; }

    public ScanCaptureHelper continuousScan(boolean continuous) { this.continuousScan = continuous; return this; }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
