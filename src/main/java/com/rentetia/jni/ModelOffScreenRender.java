/*
 * Renders model files off-screen through a native renderer in one of two ways. postOneTaskSync
 * renders once on the caller's thread. Alternatively, postOneTask queues jobs that a worker
 * thread, started by startRender(), drains in FIFO order. After each queued job the worker posts a
 * RENDER_COMPLETE message to the handler, whose looper thread calls CallBack.renderFinish with the
 * job id. Both ways create a fresh ManualEGL context on the rendering thread before
 * nativeGLContextSetup, because a GL context is current only on the thread that bound it.
 */
package com.rentetia.jni;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ModelOffScreenRender implements Runnable {
    /**
     * No Java method in this class assigns it.
     */
    public long mNativePtr = 0;
    /**
     * Volatile so that the worker thread's loop sees a stopRender() call made from another thread.
     */
    public volatile boolean mRunning = false;

    private final static int RENDER_COMPLETE = 1004;
    /**
     * Guards mTasks, which postOneTask writes from caller threads and run() drains on the worker.
     */
    private final Lock mLock = new ReentrantLock();
    private final ArrayList<ModelOSRenderTask> mTasks = new ArrayList<>();
    private final EventHandler mEventHandler;
    private final CallBack callBack;

    public ModelOffScreenRender(CallBack callBack) {
        this.callBack = callBack;
        Looper looper;
        // Completion callbacks run on the constructing thread's looper if it has one; otherwise
        // they run on the main thread.
        if ((looper = Looper.myLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else {
            // With no handler, queued jobs still render but no completion is reported.
            mEventHandler = null;
        }
        nativeSetup();
    }


    public static void dispatchRenderFinish(ModelOffScreenRender mp, Message msg) {
        mp.renderFinish(msg);
    }

    private void renderFinish(Message msg) {
        // Messages with any other what value are ignored.
        if (msg.what == RENDER_COMPLETE) {
            if (callBack != null) {
                Bundle data = msg.getData();
                // For example, a job posted with id 7 arrives here as bundle key "id" = 7 and
                // reaches the callback as 7.
                callBack.renderFinish(data.getLong("id"));
            }
        }
    }

    public void postOneTask(Long id, String fileName, float[] color, String directory,
                            int width, int height) {
        mLock.lock();
        mTasks.add(new ModelOSRenderTask(id, fileName, color, directory, width, height));
        mLock.unlock();
    }

    public void postOneTaskSync(String fileName, float[] color, String directory,
                                int width, int height) {
        ManualEGL egl = new ManualEGL();
        egl.initialize();
        // Must follow egl.initialize(), which has just made a context current on this thread.
        nativeGLContextSetup();
        setModelColor(color);
        setFileName(fileName);
        setOutputDirectory(directory);
        setScreenSize(width, height);
        nativeRender();
        egl.uninitialize();
    }

    public void startRender() {
        mRunning = true;
        // Each call starts another worker thread, and each worker creates its own EGL context.
        new Thread(this).start();
    }

    public void stopRender() {
        // The worker exits after finishing its current job or sleep, and then tears down EGL. Jobs
        // still in the queue stay there.
        mRunning = false;
    }

    @Override
    public void run() {
        ManualEGL egl = new ManualEGL();
        egl.initialize();
        nativeGLContextSetup();

        while (mRunning) {
            ModelOSRenderTask task = null;
            mLock.lock();
            // Takes the oldest job and removes it while holding the lock, so no two workers get
            // the same job.
            if (mTasks.size() > 0) {
                task = mTasks.get(0);
                mTasks.remove(0);
            }
            mLock.unlock();

            if (task == null) {
                try {
                    // Polls the queue every 100 ms while it is empty.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                continue;
            }

            // The four settings are pushed into the native renderer before each nativeRender call,
            // so every job overrides the previous one's settings.
            setModelColor(task.color);
            setFileName(task.fileName);
            setOutputDirectory(task.directory);
            setScreenSize(task.width, task.height);
            nativeRender();
            if (mEventHandler != null) {
                Message m = new Message();
                m.what = RENDER_COMPLETE;
                Bundle data = new Bundle();
                // The job's id is unboxed here, so a job posted with a null id throws a
                // NullPointerException on the worker.
                data.putLong("id", task.id);
                m.setData(data);
                mEventHandler.sendMessage(m);
            }
        }

        // Releases the context on the same worker thread that created it.
        egl.uninitialize();
    }

    public static class EventHandler extends Handler {
        /**
         * The handler holds the renderer only weakly, so pending messages do not keep it alive.
         */
        private final WeakReference<ModelOffScreenRender> mWeakPlayer;

        public EventHandler(ModelOffScreenRender mp, Looper looper) {
            super(looper);
            mWeakPlayer = new WeakReference<>(mp);
        }

        @Override
        public void handleMessage(Message msg) {
            ModelOffScreenRender mp = mWeakPlayer.get();
            if (mp == null) {
                // If the renderer has been collected, its completion message is dropped.
                return;
            }
            dispatchRenderFinish(mp, msg);
        }
    }

    // Called from native code; events are ignored.
    private void postEventFromNative(int what, int arg1, int arg2, Object obj) {
    }

    public interface CallBack {
        void renderFinish(Long id);
    }

    private native void nativeSetup();

    private native void nativeGLContextSetup();

    public native void nativeRelease();

    private native void setModelColor(float[] color);

    /**
     * Applies to both synchronous and queued renders made after it is called.
     */
    public native void setBackColor(float[] backColor);

    private native void setFileName(String name);

    private native void setOutputDirectory(String name);

    private native void setScreenSize(int width, int height);

    private native void nativeRender();
}
