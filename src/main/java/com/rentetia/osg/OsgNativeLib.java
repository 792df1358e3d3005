/*
 * Bridges Java to the native viewer library. The static block loads the library and runs
 * native_init, each instance then calls native_setup, and the native methods take a viewer handle
 * from createViewer. Native code reports back through postEventFromNative, which queues a message
 * on an EventHandler bound to the creating thread's looper or the main looper. The handler turns
 * load requests into file loads and save results into OsgListener callbacks. Loading a content Uri
 * takes two stages: a background thread looks up the MIME type, then a CODE_LOAD_FILE message
 * brings the work back to the handler's thread.
 */
package com.rentetia.osg;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;

import unnamed.OsgListener;

public class OsgNativeLib {
    public final static String TAG = "osgNativeLib";
    private final EventHandler mEventHandler;

    private final Context mContext;
    private OsgListener osgListener;

    /**
     * A CODE_SAVE_MOON_STL message with arg1 1 reports success and any other arg1 failure;
     * CODE_LOAD_FILE is posted by FileLoadTask with arg1 1.
     */
    static final int CODE_SAVE_MOON_STL = 1000;
    static final int CODE_LOAD_FILE = -1;

    /**
     * Holds the library only weakly, so a queued message does not keep it alive; messages that
     * arrive after it is collected are logged and dropped.
     */
    static class EventHandler extends Handler {
        private final WeakReference<OsgNativeLib> mOsgNativeLib;

        public EventHandler(OsgNativeLib cs, Looper looper) {
            super(looper);
            mOsgNativeLib = new WeakReference<OsgNativeLib>(cs);
        }

        @Override
        public void handleMessage(Message msg) {
            OsgNativeLib nativeLib = mOsgNativeLib.get();
            if (nativeLib == null) {
                Log.w(TAG,"osgNativeLib went away with unhandled events");
                return;
            }
            String message = String.format(
                    "Message Type : %d, Arg1 %d, Arg2 %d",
                    msg.what, msg.arg1, msg.arg2);
            Log.e(TAG,message);
            switch (msg.what) {
                case CODE_LOAD_FILE:
                    // Only arg1 1 is handled, and the Bundle keys read here must match the ones
                    // FileLoadTask writes.
                    if (msg.arg1 == 1) {
                        Bundle bundle = (Bundle) msg.obj;
                        nativeLib.loadObjectFile(
                                (Uri)bundle.getParcelable("uri"),
                                bundle.getLong("nativeViewerID"),
                                bundle.getInt("type"),
                                bundle.getString("fileType"));

                    }
                    break;
                case CODE_SAVE_MOON_STL:
                    // msg.obj goes to the listener unchanged in both cases; with no listener set,
                    // the result is only logged.
                    if (msg.arg1 == 1) {
                        Log.e(TAG, "月球灯保存成功 ");
                        if (nativeLib.osgListener != null) {
                            nativeLib.osgListener.onSaveResult(true, msg.obj);
                        }
                    } else {
                        Log.e(TAG, "月球灯保存失败");
                        if (nativeLib.osgListener != null) {
                            nativeLib.osgListener.onSaveResult(false, msg.obj);
                        }
                    }

                    break;
            }
        }
    }

    // Called from native code to post an event onto the handler's looper
    private void postEventFromNative(int what, int arg1, int arg2, Object obj) {
        // No handler exists when neither looper was available at construction, and then the event
        // is dropped.
        EventHandler handler = this.mEventHandler;
        if (handler != null) {
            Message m = handler.obtainMessage(what, arg1, arg2, obj);
            mEventHandler.sendMessage(m);
        }
    }

    /**
     * Returns at once; the MIME lookup runs on a new thread, and the load itself later runs on the
     * handler's thread.
     */
    public void loadObjectFile(final Uri uri, final long nativeViewerId, int type) {
        new Thread(new FileLoadTask(uri, nativeViewerId, type)).start();
    }

    class FileLoadTask implements Runnable {
        private final Uri uri;
        private final long nativeViewerId;
        private final int type;

        public FileLoadTask(Uri uri, long nativeViewerId, int type) {
            this.uri = uri;
            this.nativeViewerId = nativeViewerId;
            this.type = type;
        }

        @Override
        public void run() {
            // Queries all columns for the Uri, but only the mime_type column of the first row is
            // read.
            Cursor returnCursor =
                    mContext.getContentResolver().query(uri, null, null, null, null, null);
            // Stays empty when the provider returns no cursor, no rows or no MIME column.
            String fileTye = "";
            if (returnCursor != null) {
                if (returnCursor.moveToFirst()) {
                    int mimeType = returnCursor.getColumnIndex("mime_type");
                    if (mimeType >= 0) {
                        fileTye = returnCursor.getString(mimeType);
                    }
                }
                returnCursor.close();
            }

            Bundle bundle = new Bundle();
            bundle.putParcelable("uri", uri);
            bundle.putLong("nativeViewerID", nativeViewerId);
            bundle.putInt("type", type);
            bundle.putString("fileType", fileTye);
            // Posting back to the handler moves the descriptor work off this worker thread and
            // onto the handler's looper.
            Message m = mEventHandler.obtainMessage(CODE_LOAD_FILE, 1, 0, bundle);
            mEventHandler.sendMessage(m);
        }
    }

    /**
     * Opens the Uri read-only and passes its raw descriptor on. The AssetFileDescriptor is closed
     * in finally as soon as the callee returns, so the callee must dup the descriptor before then,
     * as the FileDescriptor overload does. Security and missing-file errors are printed, and the
     * load is skipped.
     */
    public void loadObjectFile(final Uri uri, final long nativeViewerId,
                               int type, final String fileType) {
        AssetFileDescriptor assetFileDescriptor = null;
        try {
            assetFileDescriptor =
                    mContext.getContentResolver().openAssetFileDescriptor(uri, "r");
            if (assetFileDescriptor != null) {
                loadObjectFile(assetFileDescriptor.getFileDescriptor(),
                        nativeViewerId, type, fileType);
            }

        } catch (SecurityException | FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (assetFileDescriptor != null) {
                try {
                    assetFileDescriptor.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Dups the descriptor so native code gets its own fd, separate from the caller's. Type 0 loads
     * a model, type 2 a background image, type 1 just closes the dup, and other types do nothing.
     */
    public void loadObjectFile(
            final FileDescriptor _fileDescriptor,
            final long nativeViewerId, int type,final String fileType) {
        try {
            ParcelFileDescriptor parcelFileDescriptor =
                    ParcelFileDescriptor.dup(_fileDescriptor);
            if (parcelFileDescriptor != null) {
                if (type == 0) {
                    //类型为obj
                    viewerLoadObjectByFd(nativeViewerId,
                            parcelFileDescriptor.getFd());

                } else if (type == 1) {
                    Log.e(TAG, "viewerLoadImageByFd 1");
                    parcelFileDescriptor.close();
                    Log.e(TAG, "viewerLoadImageByFd 2");
                } else if (type == 2) {
                    //月球灯背景图片
                    Log.e(TAG, "viewerLoadMoonBgByFd 1 fileTye=" + fileType);
                    // Strips the image/ prefix, so image/png becomes png; a null type becomes an
                    // empty string.
                    String realFileType = fileType == null ? "" : fileType.replace("image/", "");
                    Log.e(TAG, "viewerLoadMoonBgByFd 1 realFileType=" + realFileType);
                    viewerLoadMoonBgByFd(nativeViewerId, parcelFileDescriptor.getFd(), realFileType);
                    Log.e(TAG, "viewerLoadMoonBgByFd 2");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The handler uses the calling thread's looper if it has one, otherwise the main looper.
     * native_setup runs after mEventHandler is assigned, so events posted during setup find the
     * handler.
     */
    public OsgNativeLib(Context c, OsgListener osgListener){
        this.mContext = c;
        this.osgListener = osgListener;
        Looper looper;
        if ((looper = Looper.myLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else {
            mEventHandler = null;
        }

        native_setup();
    }

    public void setOsgListener(OsgListener osgListener) {
        this.osgListener = osgListener;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Native cleanup runs when the object is collected, after super.finalize.
        native_finalize();
    }

    static {
        // Runs once when the class is first loaded, before any instance exists, so native_init
        // comes before every native_setup.
        System.loadLibrary("osgNativeLib");
        native_init();
    }

    private static final native void native_init();
    public final native void native_setup();
    public final native void native_finalize();

    // Viewer 的显示模式 (mode)
    public native long createViewer(int mode);
    public native void initializeViewer(long viewer);

    public native void viewerSetup(long viewer);

    public native void specifyTexture(long viewer, long model, String type);
    public native void viewerScale(long viewer, int mode, int mode2, float ifs);
    public native void viewerTranslate(long viewer, int mode, float a, float b);
    public native void viewerTouchBegin(long viewer, NativeTouchData[] datas);
    public native void viewerTouchEnd(long viewer, NativeTouchData[] datas);
    public native void viewerTouchMove(long viewer, NativeTouchData[] datas);
    public native void viewerTouchCancel(long viewer, NativeTouchData[] datas);
    public native void viewerRotate(long viewer, int state, int x, float y);
    public native void uninitializeViewer(long viewer);
    public native void viewerSetBackground(long viewer, String image,int width,int height);

    public native void viewerKeyboardUp(long viewer, int keyCode);
    public native void viewerKeyboardDown(long viewer, int keyCode);
    public native void viewerMouseMoveEvent(long viewer, float x, float y);
    public native void viewerMouseButtonReleaseEvent(long viewer, float x, float y ,int button);
    public native void viewerMouseButtonPressEvent(long viewer, float x, float y ,int button);
    public native void viewerResize(long viewer, int width,int height);
    public native void releaseViewer(long viewer);

    // 以下为月球灯相关操作
    public native void saveMoonStl(long viewer, String savePath, int modelId);

    public native int viewerLoadObjectByFd(long viewer,int fd);
    public native void viewerLoadImageByFd(long viewer,int fd);
    public native void viewerLoadMoonBgByFd(long viewer,int fd, String fileType);
    public native void viewerLoadBox(long viewer, int type, int width, int height);
    public native void viewerLoadMoonImageByFd(long viewer, int fd);

    public native void viewerSetGradientBackground(long viewer,int r, int g, int b, int alpha);

    public native float[] viewerActionMatrix(long viewer, int modelIndex);

    public native long addTexture(long viewer, byte[] bytes, float[] transform, int width, int height, int index);
    public native void removeTexture(long viewer, long template);
    public native void setTexture(long viewer, long template, float[] floats);

    public native void changeMoonShader(long viewer, int type);

    // 加载文件通过asset file
    public native void viewerLoadFileByAsset(long viewer,
                                             AssetManager assetManager, String file, String suffix);
    // 加载文件通过file descriptor
    public native void viewerLoadFileFd(long viewer, int fd, String filename, int type);

    public native int viewerCurrentObject(long viewer);

    // 步进
    public native void viewerStep(long viewer);
}
