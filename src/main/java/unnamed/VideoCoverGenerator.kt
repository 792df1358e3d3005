/*
 * Drives a video cover picker for the view. start opens the Uri, reads the duration and decodes
 * seven evenly spaced frames on an I/O thread, then adds them on the main thread to frames for the
 * view. seekCover clamps and stores the cover time and shows a quarter-size thumbnail.
 * generateCovers writes a PNG still and a GIF clip at that time in parallel. Each sets its own
 * ready flag, and checkCoverComplete reports to the view only after both flags are set. durationMs
 * and the frame size are filled only by extraction, so seeking and generating depend on it having
 * run. onDestroy disposes the tracked work and releases the shared retriever.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.MediaMetadataRetriever
import android.net.Uri
import androidx.lifecycle.LifecycleOwner
import com.rentetia.libutils.LogUtils
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import android.os.ParcelFileDescriptor
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.ObservableEmitter

class VideoCoverGenerator(
    private val rootView: VideoCoverView,
    private val videoPath: Uri
) : CoverPresenter {
    /**
     * Returned as-is by getFrames and appended on the main thread as extraction emits frames.
     */
    private val frames = ArrayList<Bitmap>()
    private val disposables = CompositeDisposable()
    private val retriever = MediaMetadataRetriever()

    private var staticCoverFile: File? = null
    private var dynamicCoverFile: File? = null
    /**
     * Reset by generateCovers; set on success or failure so that checkCoverComplete can tell when
     * both jobs have finished.
     */
    private var dynamicCoverReady = false
    private var staticCoverReady = false

    /**
     * Video length in milliseconds; stays 0 until extraction parses the metadata.
     */
    private var durationMs = 0
    private var frameWidth = 0
    private var frameHeight = 0
    private var coverTime = 0

    override fun start() {
        startFrameExtraction()
    }

    override fun getFrames(): MutableList<Bitmap> = frames

    override fun seekCover(frameAtTime: Int) {
        // Keeps the stored cover time at least one second before the end. With durationMs 10000, a
        // request of 9500 becomes 9000.
        coverTime = if (frameAtTime > durationMs - 1000) {
            durationMs - 1000
        } else {
            frameAtTime
        }
        // The thumbnail is fetched at the requested time, not the clamped one, converted from
        // milliseconds to the microseconds getFrameAtTime takes.
        Observable.just(frameAtTime).map { second ->
            var frame = retriever.getFrameAtTime(second * 1000L)
            if (frame != null) {
                // Shows a quarter-size copy and recycles the full frame; a 100 by 100 blank bitmap
                // stands in when nothing decodes.
                val scaled = Bitmap.createScaledBitmap(frame, frame.width / 4, frame.height / 4, false)
                frame.recycle()
                frame = scaled
            }
            if (frame == null) {
                frame = Bitmap.createBitmap(100, 100, Bitmap.Config.RGB_565)
            }
            frame
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { bitmap ->
                    rootView.showThumb(bitmap)
                },
                { throwable -> }
            )
            .apply { disposables.add(this) }
    }

    /**
     * Both files share one timestamp in their names. The flags and paths are cleared before either
     * job starts, so an older result cannot satisfy checkCoverComplete.
     */
    override fun generateCovers() {
        rootView.finishCapture()
        val dir = FileUtils.getDir(rootView.getViewContext(), "group")
        val time = System.currentTimeMillis()
        val staticFile = File(dir, "static_cover_$time.png")
        staticCoverReady = false
        dynamicCoverReady = false
        staticCoverFile = null
        dynamicCoverFile = null
        saveStaticCover(staticFile)
        saveDynamicCover(File(dir, "dynamic_cover_$time.gif"))
    }

    private fun saveStaticCover(file: File) {
        Observable.just(coverTime)
            .map { second ->
                var frame: Bitmap? = null
                var offset = 0L
                // Tries at most four positions: offsets 0, 0.5, 1 and 1.5 seconds. The loop stops
                // once the offset magnitude reaches 2 seconds, stepping backwards only when the
                // time is within the last second.
                while (frame == null && Math.abs(offset) < 2_000_000L) {
                    frame = retriever.getFrameAtTime(
                        second * 1000L + offset,
                        MediaMetadataRetriever.OPTION_CLOSEST_SYNC
                    )
                    if (second > durationMs - 1000) {
                        offset -= 500_000L
                    } else {
                        offset += 500_000L
                    }
                }
                if (frame != null) {
                    val matrix =Matrix()
                    // Scales to a quarter with filtering; a 150 by 150 blank bitmap is used if no
                    // frame decoded.
                    matrix.setScale(0.25f, 0.25f)
                    val scaled = Bitmap.createBitmap(frame, 0, 0, frame.width, frame.height, matrix, true)
                    frame.recycle()
                    frame = scaled
                }
                if (frame == null) {
                    frame = Bitmap.createBitmap(150, 150, Bitmap.Config.RGB_565)
                }
                frame!!
            }
            .map { bitmap ->
                if (file.exists()) {
                    file.delete()
                }
                // A write failure is logged and passed on as an error.
                try {
                    FileOutputStream(file).use { stream ->
                        if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)) {
                            throw IOException("PNG compress failed")
                        }
                        stream.flush()
                    }
                } catch (exception: Exception) {
                    exception.printStackTrace()
                    throw exception
                }
                file
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { output ->
                    LogUtils.d("complete saveStaticCover")
                    staticCoverFile = output
                    staticCoverReady = true
                    checkCoverComplete(null)
                },
                { throwable ->
                    LogUtils.d("saveStaticCover error-$throwable")
                    // A failure still counts as finished, and staticCoverFile stays null, so
                    // checkCoverComplete takes the showCoverProgress path.
                    staticCoverReady = true
                    checkCoverComplete(throwable)
                }
            )
            .apply { disposables.add(this) }
    }

    /**
     * Acts only once both jobs have reported. If either path is missing it calls
     * showCoverProgress; otherwise it passes both files with the original frame width and height.
     */
    private fun checkCoverComplete(t: Throwable?) {
        if (dynamicCoverReady && staticCoverReady) {
            val staticPath = staticCoverFile
            val dynamicPath = dynamicCoverFile
            if (staticPath == null || dynamicPath == null) {
                rootView.showCoverProgress()
            } else {
                rootView.onCoverGenerated(staticPath, dynamicPath, frameWidth, frameHeight)
            }
        }
    }

    private fun saveDynamicCover(file: File) {
        val encoder = GifEncoder2(
            rootView.getViewContext(),
            videoPath
        ) {
            // The encoder's completion is moved onto the main thread before the file and flag are
            // set, matching the thread the static job reports on.
            Observable.just(1).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { output ->
                        LogUtils.d("complete saveDynamicCover")
                        dynamicCoverFile = file
                        dynamicCoverReady = true
                        checkCoverComplete(null)
                    },
                    { throwable ->
                        LogUtils.d("saveDynamicCover error-$throwable")
                        dynamicCoverReady = true
                        checkCoverComplete(throwable)
                    }
                )
        }
        try {
            // Encodes from the cover time to one second later, writing to the given path.
            encoder.encode(file.absolutePath, coverTime, coverTime + 1000, 10, 10, -1, -1)
        } catch (exception: Exception) {
            exception.printStackTrace()
            LogUtils.d("saveDynamicCover error-$exception")
            // A synchronous encode failure marks the GIF job done, so the static job can still
            // finish the pair.
            dynamicCoverReady = true
            checkCoverComplete(null)
        }
    }

    override fun getCoverTime(): Int = coverTime

    override fun getVideoPath(): Uri = videoPath

    private fun startFrameExtraction() {
        val parcelFd: ParcelFileDescriptor
        try {
            // A missing context, resolver or descriptor ends extraction silently, leaving
            // durationMs at 0.
            val context = rootView.getViewContext() ?: return
            val resolver = context.contentResolver ?: return
            val fd = resolver.openFileDescriptor(videoPath, "r") ?: return
            parcelFd = fd
        } catch (exception: FileNotFoundException) {
            exception.printStackTrace()
            return
        }
        Observable.create { emitter: ObservableEmitter<Bitmap> ->
            try {
                retriever.setDataSource(parcelFd.fileDescriptor)
            } finally {
                // The descriptor is closed right after setDataSource, whether or not that call
                // succeeded.
                parcelFd.close()
            }
            val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            LogUtils.d("duration = $duration")
            // A null or non-numeric duration makes parseInt throw, and Observable.create routes
            // that to the error callback.
            durationMs = Integer.parseInt(duration)
            var i = 0
            while (true) {
                val startTime = System.nanoTime()
                // Gives seven sample times in microseconds for i from 0 to 6. With durationMs
                // 12000 and i 3, 36000 / 6 = 6000 ms, which is 6,000,000 µs.
                val second = (i * durationMs / 6L * 1000L)
                LogUtils.d("getFrameAtTime time = $i")
                var frame: Bitmap? = null
                var offset = 0L
                while (frame == null && Math.abs(offset) < 2_000_000L) {
                    frame = retriever.getFrameAtTime(second + offset, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                    // The last sample sits at the very end, so its retries move backwards into the
                    // video.
                    if (i == 6) {
                        offset -= 500_000L
                    } else {
                        offset += 500_000L
                    }
                }
                if (frame != null) {
                    // Records the full-size dimensions from the first frame that decodes; these
                    // are later reported with the generated covers.
                    if (frameWidth == 0) frameWidth = frame.width
                    if (frameHeight == 0) frameHeight = frame.height
                    // Keeps a one-eighth copy for the strip and recycles the original; failed
                    // samples become a 150 by 150 blank bitmap.
                    val scaled = Bitmap.createScaledBitmap(frame, frame.width / 8, frame.height / 8, false)
                    frame.recycle()
                    frame = scaled
                } else {
                    frame = Bitmap.createBitmap(150, 150, Bitmap.Config.RGB_565)
                }
                emitter.onNext(frame)
                val elapsed = System.nanoTime() - startTime
                LogUtils.d("cost time in millis = ${elapsed * 1.0f / 1000000}")
                // Completes after the seventh frame; earlier iterations advance i and sample
                // again.
                if (i == 6) {
                    emitter.onComplete()
                } else {
                    i++
                    continue
                }
                return@create
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { bitmap ->
                    val index = frames.size
                    frames.add(bitmap)
                    // index is the new frame's position in frames, and only the first frame also
                    // becomes the thumbnail.
                    rootView.selectCover(index)
                    if (index == 0) {
                        rootView.showThumb(bitmap)
                    }
                },
                { error -> LogUtils.d("frames", error) },
                { rootView.setVideoDuration(durationMs) }
            )
            .apply { disposables.add(this) }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Disposes the tracked subscriptions before releasing the retriever that they read from.
        disposables.clear()
        retriever.release()
    }
}
