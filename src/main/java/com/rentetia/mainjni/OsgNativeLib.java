/*
 * Wraps a native 3D viewer library behind JNI methods and routes events from native code back to a
 * Java listener. The constructor loads the libraries, runs native_init, creates an EventHandler
 * bound to a looper, and only then calls native_setup. Native code calls postEventFromNative,
 * which queues a Message; EventHandler then runs on that looper's thread and forwards the message
 * to the current OsgListener. File loading also goes through the handler: a background thread
 * looks up the URI's MIME type and posts CODE_LOAD_FILE. The handler then calls loadObjectFile,
 * which either loads by path or duplicates a descriptor and picks a native call by type.
 */
package com.rentetia.mainjni;

import com.rentetia.osg.NativeTouchData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;

import com.rentetia.jni.CXJniNative;
import com.rentetia.osg.NativeTouchData;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

public class OsgNativeLib {
    public static final String TAG = "osgNativeLib";
    /**
     * Kept so the file-loading code can reach the ContentResolver from the worker thread and from
     * the handler.
     */
    private final Context mContext;
    /**
     * Not final: setOsgListener can replace it, and each handled message reads it again, so a new
     * listener receives all later events; while it is null, the callbacks are skipped.
     */
    private OsgListener osgListener;

    /**
     * Order matters: the native libraries must be loaded before native_init, and mEventHandler is
     * assigned before native_setup, so postEventFromNative already has a handler once setup runs.
     */
    public OsgNativeLib(Context context,boolean isFilamentBackend,OsgListener Listener) {
        mContext = context;
        osgListener = Listener;

        CXJniNative.loadNativeLib(context,isFilamentBackend);//加载so
        System.loadLibrary("osgNativeLib");

        native_init();

        // Prefers the calling thread's looper, so callbacks run on the thread that built this
        // object; otherwise it uses the main looper, and with neither the handler stays null and
        // native events are dropped.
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

    /**
     * Static accessors that take the instance; EventHandler is a static nested class and reaches
     * the context, handler and listener through these.
     */
    public static Context getContext(OsgNativeLib lib) {
        return lib.mContext;
    }

    public static EventHandler getEventHandler(OsgNativeLib lib) {
        return lib.mEventHandler;
    }

    public static OsgListener getOsgListener(OsgNativeLib lib) {
        return lib.osgListener;
    }


    //region regist callback
    private static final native void native_init();

    public final native void native_setup();

    public final native void native_finalize();
    //endregion regist callback


    public native void saveMoonStl(long viewerID,String filePath,int halfMount);

    public native void previewChangeShader(long viewerID,int value);

    public native void changeMoonShader(long viewerID,int value);




    //region viewer native methods
    public native long createViewer(int viewerTypes);//初始化viewer

    public native void initializeViewer(long viewerID);

    public native void releaseViewer(long viewerID);

    public native void viewerSetup(long viewerID);

    public native void specifyTexture(long viewerID,long texture,String path);

    public native void removeTexture(long viewerID,long textureID);

    public native void setTexture(long viewerID,long Texture ,float [] mtxRotate);

    public native long addTexture(long viewerID,byte [] data ,float [] mtxRotate,int dataLen,int flipState,final int type);

    public native void uninitializeViewer(long viewerID);

    public native void viewerLoadFileByAsset(long viewerID,AssetManager manager,String resourceId,String resourceType );

    public native void viewerSetBackColor(long viewerID,float [] bgColor);

    public native void viewerLoadFileByName(long viewerID, String objectPath,String resourceType,int loadType );

    public native void photoSetTexture(long viewerID, long distTexture, float[] mtxRotate);

    public native void photoRemoveTexture(long viewerID,long texture);

    public native long photoAddTexture(long viewerID, byte[] data, float[] mtxRotate, int dataLen, int flipState, final int textureType);

    public native void viewerLoadFileFd(long viewerID,int fd ,String fileType,int objFileType);

    public native void photoAddBorderMesh(long viewerID, AssetManager assetManager, String cylinderPath);

    public native void photoSetBack(long viewerID, byte[] dataBytes, int outWidth, int outHeight,int dataLen);

    public native void photoSetBorderTexture(long viewerID,int imgWidth,int imgHeight, byte[] datas, int Tag);

    public native void photoSetHatchEffctTexture(long viewerID, int imgWidth, int imgHeight, byte[] datas, int element, int Tag);

    public native void photoSetRenderEffect(long viewerID, int tag);

    public native void photoSetContrast(long viewerID,float alpha);

    public native void photoSave(long viewerID,String filePath,float setSaveWidth,float setSaveHeight);

    public native void viewerSetBackground(long viewerID, String filePath, int flipState, int photoSize);

    public native void viewerSetGradientBackground(long viewerID, int topColor, int Color, int flipState,int dataLen);

    public native void viewerSetModelColor(long viewerID,int glMode,float [] modelColor);

    public native void viewerTranslate(long viewerID,int glMode, float x, float y);

    public native void viewerRotate(long viewerID,int glMode, int method, float angle);

    public native void viewerScale(long viewerID,int glMode, int Mode, float length);

    public native float[] viewerActionMatrix(long viewerID,int glMode);

    public native void viewerKeyboardDown(long pregentity,int keys);

    public native void viewerKeyboardUp(long pregentity,int keys);

    public native void viewerTouchBegin(long preViewer,NativeTouchData event[]);

    public native void viewerTouchEnd(long pregentity, NativeTouchData  event[]);

    public native void viewerTouchMove(long pregentity, NativeTouchData event[]);

    public native void viewerTouchCancel(long pregentity, NativeTouchData event[]);

    public native void setSupportColor(long viewerID,int glMode,float [] colorArray);

    public native void setSupportRadian(long viewerID,int glMode,float radian);

    public native void viewerSetGradient(long viewerID, float angleInRadians, float[]startColor, float[] endColor);

    public native void viewerResetObject(long viewerID,int method);

    public native void viewerStep(long viewerID);

    public native void viewerResize(long viewerID, int w, int h);

    public native void viewerLoadBox(long viewerID, int length, int width, int height, String path);

    public native void viewerLoadMoonBgByFd(long viewerID,int fd ,String fileType);

    public native void viewerLoadMoonImageByFd(long viewerID,int fd);

    public native float[]  viewerObjectBounding(long viewerID, int num);

    public native int viewerCurrentObject(long viewerID);

    public native void viewerMouseMoveEvent(long viewerID,float x, float y);

    public native void viewerMouseButtonReleaseEvent(long viewerID, float x, float y, int button);

    public native void viewerMouseButtonPressEvent(long viewerID, float x, float y, int button);

    public native boolean viewerTestValid(long viewerID,boolean flag);

    //endregion viewer native methods



    //<editor-fold desc="OSG过程回调消息">
    /**
     * OSG过程消息传给java
     */
    public static class EventHandler extends Handler {
        /**
         * A weak reference, so messages still queued do not keep the library object alive;
         * handleMessage drops them once it has been collected.
         */
        private final WeakReference<OsgNativeLib> mWeakPlayer;

        public EventHandler(OsgNativeLib mp, Looper looper) {
            super(looper);
            mWeakPlayer = new WeakReference<OsgNativeLib>(mp);
        }

        @Override
        public void handleMessage(Message msg) {
            OsgNativeLib player = mWeakPlayer.get();
            if (player == null) {
                Log.w(TAG, "osgNativeLib went away with unhandled events");
                return;
            }

            // Every message is logged with its what, arg1 and arg2 before dispatch, including
            // unknown codes that fall to default.
            Log.e(TAG, String.format("Message Type : %d, Arg1 %d, Arg2 %d",
                    msg.what, msg.arg1, msg.arg2));
            switch (msg.what) {
                case CODE_LOAD_FILE:
                    // FileRunnable always posts this code with arg1 = 1 and a Bundle whose keys
                    // match the reads below; any other arg1 is ignored.
                    if (msg.arg1 == 1) {
                        Bundle data = (Bundle) msg.obj;
                        player.loadObjectFile((Uri) data.getParcelable("uri"), data.getLong("nativeViewerID"),
                                data.getInt("type"), data.getString("fileType"));
                    }
                    break;
                case CODE_SAVE_MOON_STL:
                    if(msg.arg1 == 1){
                        Log.e(TAG,"月球灯保存成功 " );
                        // The listener is fetched again for each call, so a null listener leaves
                        // the saveFile callback out while the log line still runs.
                        if(getOsgListener(player) !=null){
                            getOsgListener(player).saveFile(true,msg.obj);
                        }
                    }else {
                        Log.e(TAG,"月球灯保存失败");
                        if(getOsgListener(player) !=null){
                            getOsgListener(player).saveFile(false,msg.obj);
                        }
                    }
                    // 继续执行加载完成回调
                case CODE_SLICE_LOAD_FILE:
                    // Also reached from CODE_SAVE_MOON_STL, so after a save loadFileComplete
                    // receives the same arg1 and arg2 that saveFile's message carried.
                    Log.e(TAG, "模型加载完成: code=" + msg.arg1 + ", obj=" + msg.arg2);
                    if (getOsgListener(player) != null) {
                        getOsgListener(player).loadFileComplete(msg.arg1, msg.arg2);
                    }
                    break;
                case CODE_LOAD_FILE_PROGRESS:
                    // arg1 is logged as a percentage; arg2 is passed to the listener as is.
                    Log.e(TAG, "模型加载中..." + msg.arg1 + "%");
                    if (getOsgListener(player) != null) {
                        getOsgListener(player).loadFileProgress(msg.arg1, msg.arg2);
                    }
                    break;
                case CODE_PHOTO_LOAD_FILE: {
                    Log.e(TAG, "3D照片加载完成: code=" + msg.arg1 + ", obj=" + msg.arg2);
                    if(getOsgListener(player) !=null){
                        getOsgListener(player).loadFileComplete(msg.arg1, msg.arg2);
                    }
                    break;
                }
                case CODE_SAVE_PHOTO_STL:
                    // arg1 and arg2 go straight through to savePicture3DFile without being checked
                    // here.
                    if (getOsgListener(player) != null) {
                        getOsgListener(player).savePicture3DFile(msg.arg1, msg.arg2);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 加载文件请求
     */
    static final int CODE_LOAD_FILE = -1;

    /**
     * 月球灯保存完成
     */
    static final int CODE_SAVE_MOON_STL = 1000;

    /**
     * 模型加载-切片引擎
     */
    static final int CODE_SLICE_LOAD_FILE = 1001;

    /**
     * 模型加载进度
     */
    static final int CODE_LOAD_FILE_PROGRESS = 2;

    /**
     * 3D照片加载完成
     */
    static final int CODE_PHOTO_LOAD_FILE = 1002;

    /**
     * 3D照片保存
     */
    static final int CODE_SAVE_PHOTO_STL = 1003;

    /**
     * Null only when neither the current looper nor the main looper is found; each sender checks
     * for that.
     */
    private final EventHandler mEventHandler;

    /**
     * Builds the message from the four arguments and queues it, so listener code runs on the
     * handler's thread, not the calling thread; with no handler, the event is dropped without
     * notice.
     */
    private void postEventFromNative(int what, int arg1, int arg2, Object obj) {//native 调用此方法.
        if (mEventHandler != null) {
            Message m = mEventHandler.obtainMessage(what, arg1, arg2, obj);
            mEventHandler.sendMessage(m);
        }
    }
    //</editor-fold>

    @Override
    public void finalize() throws Throwable {
        // Calls native_finalize after the superclass finalizer, so native teardown is the last
        // step of collection.
        super.finalize();
        native_finalize();
    }

    /**
     * Starts a new thread for each call, so the MIME query does not block the caller; the result
     * comes back through the handler and not as a return value.
     */
    public void loadObjectFile(Uri uri,long nativeViewerID,int type){
        new Thread(new FileRunnable(uri,nativeViewerID,type)).start();
    }

    /**
     * Takes effect on the next message handled, because EventHandler reads the listener each time.
     */
    public void setOsgListener(OsgListener osgListener) {
        this.osgListener = osgListener;
    }
    /**
     * An inner (non-static) class, so it reaches the outer instance through OsgNativeLib.this to
     * get the context and handler.
     */
    public class FileRunnable implements Runnable{

        private final Uri uri;
        private final long nativeViewerID;
        private final int type;

        public FileRunnable(Uri uri, long nativeViewerID, int type) {
            this.uri = uri;
            this.nativeViewerID = nativeViewerID;
            this.type = type;
        }

        @Override
        public void run() {
            // A query with no projection, selection or sort returns all columns of the row for
            // this URI.
            Cursor returnCursor = getContext(OsgNativeLib.this).getContentResolver().query(uri, null, null, null, null, null);
            // mime stays "" when the cursor is null, has no first row, or lacks the MIME_TYPE
            // column.
            String mime ="";
            if (returnCursor != null) {
                if(returnCursor.moveToFirst()){
                    int nameIndex = returnCursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE);
                    if (nameIndex >= 0) {
                        mime = returnCursor.getString(nameIndex);
                    }
                }
                returnCursor.close();
            }
            Bundle data = new Bundle();
            data.putParcelable("uri",uri);
            data.putLong("nativeViewerID",nativeViewerID);
            data.putInt("type",type);
            data.putString("fileType",mime);
            // With no handler the request is dropped and nothing is loaded.
            if(getEventHandler(OsgNativeLib.this) ==null){
                return;
            }
            // arg1 = 1 is the flag handleMessage requires before it reads the Bundle.
            Message m = getEventHandler(OsgNativeLib.this).obtainMessage(CODE_LOAD_FILE, 1, 0,data);
            getEventHandler(OsgNativeLib.this).sendMessage(m);
        }
    }

    public void loadObjectFile(Uri uri,long nativeViewerID,int type,String fileType){
        if(uri.getScheme().equals(ContentResolver.SCHEME_FILE)) {
            //获取本地文件路径
            String path = uri.getPath();
            // This branch calls viewerLoadFileByName with loadType 0 and does not use type, so the
            // type-based choice below applies only to non-file URIs.
            viewerLoadFileByName(nativeViewerID, path,fileType,0);
        }else {
            AssetFileDescriptor assetFileDescriptor = null;
            try {
                // SecurityException and FileNotFoundException are caught and printed, so a failed
                // open loads nothing and reports nothing to the listener.
                assetFileDescriptor = getContext(this).getContentResolver().openAssetFileDescriptor(uri,"r");
                if(assetFileDescriptor !=null){
                    loadObjectFile(assetFileDescriptor.getFileDescriptor(),nativeViewerID,type,fileType);
                }
            }catch (SecurityException | FileNotFoundException e){
                e.printStackTrace();
            }finally {
                // Closed in all cases once the private loader returns, which is why that loader
                // duplicates the descriptor before passing it on.
                if(assetFileDescriptor !=null){
                    try {
                        assetFileDescriptor.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void loadObjectFile(FileDescriptor fileDescriptor,long nativeViewerID,int type,String fileType){
        try {
            // The duplicate is a separate descriptor, so it stays open after the caller closes the
            // AssetFileDescriptor. Type 1 does not use it and closes it at once.
            ParcelFileDescriptor fileDescriptor1 = ParcelFileDescriptor.dup(fileDescriptor);
             if (fileDescriptor1 !=null){
                 // type 0 or 3 passes the duplicated descriptor's integer fd to viewerLoadFileFd
                 // with objFileType 0.
                 if(type == 0||type == 3){
                     Log.e(TAG,"3  viewerLoadObjectByFd ----->");
                     viewerLoadFileFd(nativeViewerID,fileDescriptor1.getFd(),fileType,0);
                 }else if(type == 1){
                     Log.e(TAG,"viewerLoadImageByFd 1");
                     fileDescriptor1.close();
                     // Requests ARGB_8888 decoding; the decode reads from the original descriptor,
                     // which stays open until the caller's finally block.
                     BitmapFactory.Options options = new BitmapFactory.Options();
                     options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                     Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor,null,options);
                     if (bitmap == null) {
                         Log.e(TAG,"viewerLoadImageByFd decode failed");
                         return;
                     }
                     // getByteCount gives row bytes times height, e.g. 100×50 in ARGB_8888 is
                     // 100*4*50 = 20000 bytes, and the buffer is sized to match.
                     int byteCount = bitmap.getByteCount();
                     ByteBuffer byteBuffer = ByteBuffer.allocate(byteCount);
                     bitmap.copyPixelsToBuffer(byteBuffer);
                     byte[] array = byteBuffer.array();
                     // Defaults to 5 and becomes 3 only when the decoded config is RGB_565.
                     int matFormat = 5;
                     switch (bitmap.getConfig()){
                         case RGB_565:
                             matFormat = 3;
                             break;
                         default:
                     }

                     Log.e(TAG,"Photo Viewer data length_" + array.length);
                     // matFormat is passed in the final argument, the one the native declaration
                     // names dataLen.
                     photoSetBack(nativeViewerID,array,bitmap.getWidth(),bitmap.getHeight(),matFormat);
                     Log.e(TAG,"viewerLoadImageByFd 2");
                 }else  if(type == 2){
                     Log.e(TAG,"viewerLoadMoonBgByFd 1 fileTye=" + fileType);
                     // Removes the "image/" prefix from the MIME type, e.g. "image/png" becomes
                     // "png"; a null type becomes "".
                     fileType = fileType == null ? "" : fileType.replace("image/","");
                     Log.e(TAG,"viewerLoadMoonBgByFd 1 realFileType=" + fileType);
                     viewerLoadMoonBgByFd(nativeViewerID,fileDescriptor1.getFd(),fileType);
                     Log.e(TAG,"viewerLoadMoonBgByFd 2");
                 }
             }
        }catch (IOException e){
            e.printStackTrace();
        }
    }
}
