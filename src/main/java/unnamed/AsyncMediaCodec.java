/*
 * Moves MediaCodec input-buffer queuing and parameter updates off the caller's thread. Queue and
 * setParameters calls first rethrow any earlier failure, then post a message to a
 * CodecMessageHandler on the dedicated HandlerThread; queue calls pack their arguments into a
 * pooled InputBufferParams. handleMessage carries out the posted codes and stores codec exceptions
 * in pendingError for the caller's next call. start must run first, because handler stays null
 * until then. flush discards queued work and waits for a marker message to be reached.
 */
package unnamed;

import android.media.MediaCodec;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

public final class AsyncMediaCodec implements vjt {

    /**
     * Shared by every instance and guarded by synchronizing on itself; obtainInfo takes from it
     * and recycle returns to it, so params objects and their CryptoInfo arrays are reused rather
     * than allocated per buffer.
     */
    public static final ArrayDeque<InputBufferParams> framePool = new ArrayDeque<>();
    /**
     * Static, so queueSecureInputBuffer calls on the codec are serialized across all instances,
     * not only within one.
     */
    public static final Object lock = new Object();

    public final MediaCodec codec;

    public final HandlerThread thread;

    public Handler handler;

    public final AtomicReference<RuntimeException> pendingError;

    public final WaitableFlag conditionVariable;

    public boolean started;

    public AsyncMediaCodec(MediaCodec codec, HandlerThread thread) {
        this.codec = codec;
        this.thread = thread;
        this.conditionVariable = new WaitableFlag(HandlerClock.FACTORY);
        this.pendingError = new AtomicReference<>();
    }

    public static void handleMessage(AsyncMediaCodec asyncMediaCodec,
                                     Message msg
    ) {
        // Stays null for codes 3, 4 and unknown codes, so only the two input-buffer cases return a
        // params object to the pool.
        InputBufferParams frame = null;
        switch (msg.what) {
            case 1: {
                frame = (InputBufferParams) msg.obj;
                int index = frame.index;
                int size = frame.size;
                long presentationTimeUs = frame.presentationTimeUs;
                int flags = frame.flags;
                try {
                    asyncMediaCodec.codec.queueInputBuffer(
                            index, 0, size, presentationTimeUs, flags);
                } catch (RuntimeException e) {
                    AtomicReferences.compareAndSet(asyncMediaCodec.pendingError, null, e);
                }
                break;
            }
            case 2: {
                frame = (InputBufferParams) msg.obj;
                int index = frame.index;
                MediaCodec.CryptoInfo cryptoInfo = frame.cryptoInfo;
                long presentationTimeUs = frame.presentationTimeUs;
                int flags = frame.flags;
                try {
                    synchronized (lock) {
                        asyncMediaCodec.codec.queueSecureInputBuffer(
                                index, 0, cryptoInfo, presentationTimeUs, flags);
                    }
                } catch (RuntimeException e) {
                    AtomicReferences.compareAndSet(asyncMediaCodec.pendingError, null, e);
                }
                break;
            }
            case 3: {
                asyncMediaCodec.conditionVariable.signal();
                break;
            }
            case 4: {
                Bundle parameters = (Bundle) msg.obj;
                try {
                    asyncMediaCodec.codec.setParameters(parameters);
                } catch (RuntimeException e) {
                    AtomicReferences.compareAndSet(asyncMediaCodec.pendingError, null, e);
                }
                break;
            }
            default: {
                // An unknown code is recorded as an IllegalStateException whose message is the
                // code, surfacing on the next caller-side call.
                AtomicReferences.compareAndSet(asyncMediaCodec.pendingError, null, new IllegalStateException(String.valueOf(msg.what)));
                break;
            }
        }
        if (frame != null) {
            recycle(frame);
        }
    }

    /**
     * Reuses target when it can hold source, else allocates an exact copy; a null source returns
     * target unchanged. Example: a 16-byte source with an 8-byte target yields a new 16-byte
     * array, while a 32-byte target has its first 16 bytes overwritten and is returned.
     */
    public static byte[] copyBytes(byte[] source, byte[] target) {
        if (source == null) {
            return target;
        }
        if (target == null || target.length < source.length) {
            return Arrays.copyOf(source, source.length);
        }
        System.arraycopy(source, 0, target, 0, source.length);
        return target;
    }

    /**
     * Same reuse rule as copyBytes, for the subsample size arrays.
     */
    public static int[] copyInts(int[] source, int[] target) {
        if (source == null) {
            return target;
        }
        if (target == null || target.length < source.length) {
            return Arrays.copyOf(source, source.length);
        }
        System.arraycopy(source, 0, target, 0, source.length);
        return target;
    }


    public static InputBufferParams obtainInfo() {
        synchronized (framePool) {
            if (!framePool.isEmpty()) {
                return framePool.removeFirst();
            }
        }
        return new InputBufferParams();
    }

    private static void recycle(InputBufferParams outputInfo) {
        synchronized (framePool) {
            framePool.add(outputInfo);
        }
    }

    @Override
    public void maybeThrowError() {
        // getAndSet clears the error, so each stored failure is thrown at most once.
        RuntimeException error = pendingError.getAndSet(null);
        if (error != null) {
            throw error;
        }
    }

    @Override
    public void start() {
        // After release, a second start would call Thread.start again, which throws
        // IllegalThreadStateException.
        if (!started) {
            thread.start();
            handler = new CodecMessageHandler(this, thread.getLooper());
            started = true;
        }
    }

    @Override
    public void queueInputBuffer(
            int index,
            int offset,
            int size,
            long presentationTimeUs,
            int flags
    ) {
        maybeThrowError();
        InputBufferParams frame = obtainInfo();
        frame.set(index, 0, size, presentationTimeUs, flags);
        Handler handler = this.handler;
        int i = SdkUtil.SDK_INT;
        handler.obtainMessage(1, frame).sendToTarget();
    }

    @Override
    public void queueSecureInputBuffer(int index, int offset, CryptoData info, long presentationTimeUs, int flags) {
        maybeThrowError();
        InputBufferParams frame = obtainInfo();
        frame.set(index, 0, 0, presentationTimeUs, 0);
        // The pooled frame's own CryptoInfo is filled in place so its arrays can be reused through
        // copyInts and copyBytes.
        MediaCodec.CryptoInfo cryptoInfo = frame.cryptoInfo;
        cryptoInfo.numSubSamples = info.numSubSamples;
        cryptoInfo.numBytesOfClearData =
                copyInts(info.numBytesOfClearData, cryptoInfo.numBytesOfClearData);
        cryptoInfo.numBytesOfEncryptedData =
                copyInts(info.numBytesOfEncryptedData, cryptoInfo.numBytesOfEncryptedData);
        byte[] key = copyBytes(info.key, cryptoInfo.key);
        cryptoInfo.key = key;
        byte[] iv = copyBytes(info.iv, cryptoInfo.iv);
        cryptoInfo.iv = iv;
        cryptoInfo.mode = info.mode;
        // CryptoInfo.Pattern exists only from API 24, so older devices get no encryption pattern.
        if (SdkUtil.SDK_INT >= 24) {
            cryptoInfo.setPattern(
                    new MediaCodec.CryptoInfo.Pattern(info.blocksToEncrypt, info.blocksToSkip));
        }
        handler.obtainMessage(2, frame).sendToTarget();
    }

    @Override
    public void setParameters(Bundle bundle) {
        maybeThrowError();
        Handler handler = this.handler;
        int i = SdkUtil.SDK_INT;
        handler.obtainMessage(4, bundle).sendToTarget();
    }

    @Override
    public void flush() {
        if (started) {
            try {
                // Drops every pending message, then posts code 3 and blocks until handleMessage
                // signals conditionVariable for it, so a message already running has finished when
                // flush returns.
                handler.removeCallbacksAndMessages(null);
                conditionVariable.consumeSignal();
                handler.obtainMessage(3)
                        .sendToTarget();
                conditionVariable.awaitSignal();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IllegalStateException(e);
            }
        }
    }

    @Override
    public void release() {
        if (started) {
            flush();
            // Flushing first means no posted codec call is still running when the looper is quit.
            thread.quit();
        }
        started = false;
    }

}
