/*
 * Loads frames from a video URI for choosing a cover and saves the chosen covers. start opens the
 * URI through the content resolver and, on an IO thread, reads seven frames spread across the
 * video, shrinks them to an eighth and hands them to the view on the main thread. seekTo clamps
 * the chosen time and shows a quarter-size preview of it. saveCovers writes a PNG still and, on
 * Lollipop and later, a one-second GIF from that time; two done flags let notifyIfDone report once
 * both are finished. seekTo and saveCovers read from the one retriever whose data source start
 * sets, and onDestroy disposes every job before releasing it.
 */
package com.zhihu.matisse.gif.mvpcontract

import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream

import io.reactivex.functions.Action
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import unnamed.FileUtils
import io.reactivex.functions.Function
import androidx.lifecycle.LifecycleOwner
import com.rentetia.libutils.LogUtils
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.schedulers.Schedulers
import unnamed.VideoThumbContract
import unnamed.VideoToGifConverter

class VideoThumbPresenter(val rootView: VideoThumbContract.View, private val videoPath: Uri) :
    VideoThumbContract.Presenter {
    /**
     * Length in milliseconds, set on the IO thread from the video's metadata; it stays 0 until
     * that has been read.
     */
    private var duration = 0

    /**
     * Time in milliseconds chosen through seekTo; both covers start here.
     */
    private var currentPosition = 0

    private var staticCoverFile: File? = null
    private var dynamicCoverFile: File? = null

    /**
     * Set on the main thread by each save path, including failures; notifyIfDone acts only once
     * both are true.
     */
    private var staticCoverDone = false
    private var dynamicCoverDone = false

    /**
     * Full size of the first frame read, kept once and passed to onCoversSaved.
     */
    private var coverWidth = 0
    private var coverHeight = 0

    /**
     * Filled on the main thread in the order frames are read, so the index given to onFrameAdded
     * is the new bitmap's place here.
     */
    private val thumbs = ArrayList<Bitmap>()

    override fun getThumbs(): MutableList<Bitmap> = thumbs

    override fun getSelectedTime(): Int  = currentPosition

    override fun getVideoUri(): Uri = videoPath

    private val disposables = CompositeDisposable()

    private val retriever: MediaMetadataRetriever = MediaMetadataRetriever()


    override fun start() {
        extractFrames()
    }

    private fun extractFrames() {
        // If the context, resolver or descriptor is missing, nothing is loaded and onFramesLoaded
        // is never called.
        val parcelFileDescriptor = try {
            val context = rootView.getViewContext() ?: return
            val resolver = context.contentResolver ?: return
            resolver.openFileDescriptor(videoPath, "r") ?: return
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            return
        }
        // Emits seven evenly spaced frames, from the start to the end of the video
        val disposable = Observable.create(ObservableOnSubscribe<Bitmap> {
            try {
                // The descriptor is closed right after the data source is set, even when setting
                // it throws.
                retriever.setDataSource(parcelFileDescriptor.fileDescriptor)
            } finally {
                parcelFileDescriptor.close()
            }
            val s = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            LogUtils.log("duration = $s")
            // A null or non-numeric duration throws here; create routes it to FrameErrorLogger and
            // the complete action does not run.
            duration = Integer.parseInt(s)
            for (i in 0..6) {
                val cost = System.nanoTime()
                // Integer division runs first, then the result becomes microseconds: for 12000 ms
                // and i = 3, 12000 * 3 / 6 = 6000 ms, so 6,000,000 µs.
                var time = duration * i / 6 * 1000L
                var diff = 0L
                var bitmap: Bitmap? = null
                LogUtils.log("getFrameAtTime time = $i")
                // Up to four tries, at offsets 0, 0.5, 1.0 and 1.5 s; the last frame steps
                // backwards because the very end may yield no frame.
                while (bitmap == null && Math.abs(diff) < 2000_000) {
                    bitmap = retriever.getFrameAtTime(time + diff, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                    if (i == 6) {
                        diff -= 500_000
                    } else {
                        diff += 500_000
                    }
                }
                if (bitmap != null) {
                    // The size comes from the first frame that is found, before scaling.
                    if (coverWidth == 0) {
                        coverWidth = bitmap.width
                    }
                    if (coverHeight == 0) {
                        coverHeight = bitmap.height
                    }
                    // An eighth of each side, e.g. 1920x1080 becomes 240x135; the full frame is
                    // recycled at once.
                    val scaledBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.width / 8, bitmap.height / 8, false)
                    bitmap.recycle()
                    it.onNext(scaledBitmap)
                } else {
                    // A blank placeholder keeps the count at seven when no frame is found.
                    it.onNext(Bitmap.createBitmap(150, 150, Bitmap.Config.RGB_565))
                }
                val costTime= (System.nanoTime() - cost)*1F/1000000
                LogUtils.log("cost time in millis = ${costTime}")
            }
            it.onComplete()
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                // The size before adding is the new frame's index; the first frame also becomes
                // the preview.
                val size = thumbs.size
                thumbs.add(it)
                rootView.onFrameAdded(size)
                if (size == 0) {
                    rootView.showPreview(it)
                }
            }, FrameErrorLogger, Action {
                rootView.onFramesLoaded(duration)
            })
        disposables.add(disposable)
    }

    override fun seekTo(time: Int) {
        // Leave one second before the end for the dynamic cover
        currentPosition = if (time > duration - 1000) {
            duration - 1000
        } else {
            time
        }
        val disposable = Observable.just(currentPosition)
            .map(Function {
                // Milliseconds become microseconds; a quarter-size frame is shown, or a blank
                // 100x100 one if none is found.
                val frame = retriever.getFrameAtTime(it * 1000L)
                if (frame != null) {
                    val scaledBitmap = Bitmap.createScaledBitmap(frame, frame.width / 4, frame.height / 4, false)
                    frame.recycle()
                    scaledBitmap
                } else {
                    Bitmap.createBitmap(100, 100, Bitmap.Config.RGB_565)
                }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                rootView.showPreview(it)
            }, IgnoreErrors)
        disposables.add(disposable)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Jobs are disposed first, so no pending result reaches the view, then the retriever is
        // released.
        disposables.dispose()
        retriever.release()
    }

    override fun saveCovers() {
        rootView.onSaveStart()
        // Both file names share one timestamp.
        val outputDir = FileUtils.getDir(rootView.getViewContext(), "group")
        val currentTimeMillis = System.currentTimeMillis()
        val staticCoverFile = File(outputDir, "static_cover_${currentTimeMillis}.png")
        // Results of an earlier save are cleared so they cannot be reported for this one.
        staticCoverDone = false
        dynamicCoverDone = false
        this.staticCoverFile = null
        dynamicCoverFile = null
        saveStaticCover(staticCoverFile)
        // Below Lollipop no GIF is made and the still's file is reported as both covers.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            dynamicCoverDone = true
            dynamicCoverFile = staticCoverFile
        } else {
            // The field is set only when the converter reports success.
            val dynamicCoverFile = File(outputDir, "dynamic_cover_${currentTimeMillis}.gif")
            saveDynamicCover(dynamicCoverFile)
        }
    }

    private fun saveStaticCover(file: File) {
        val disposable = Observable.just(currentPosition)
            .map(Function {
                var time = it * 1000L
                var diff = 0L
                var bitmap: Bitmap? = null
                // The same four-try search, stepping backwards when the position falls in the
                // final second.
                while (bitmap == null && Math.abs(diff) < 2000_000) {
                    bitmap = retriever.getFrameAtTime(time + diff, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                    if (it > duration - 1000) {
                        diff -= 500_000
                    } else {
                        diff += 500_000
                    }
                }
                if (bitmap != null) {
                    val matrix = Matrix()
                    // A quarter of each side, with filtering, unlike the unfiltered thumbnails.
                    matrix.setScale(0.25F, 0.25F)
                    val scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
                    bitmap.recycle()
                    scaledBitmap
                } else {
                    Bitmap.createBitmap(150, 150, Bitmap.Config.RGB_565)
                }
            })
            .map(Function {
                // Any file left under this name is removed before writing.
                if (file.exists()) {
                    file.delete()
                }
                // Write errors are logged and passed on, so no static cover is reported.
                try {
                    FileOutputStream(file).use { out ->
                        it.compress(Bitmap.CompressFormat.PNG, 100, out)
                        out.flush()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    throw e
                }
                file
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                LogUtils.log("complete saveStaticCover")
                // The field is set only on success; the error path marks the job done without a
                // file, so notifyIfDone reports failure.
                staticCoverFile = it
                staticCoverDone = true
                notifyIfDone(null)
            }, Consumer {
                LogUtils.log("saveStaticCover error-$it")
                staticCoverDone = true
                notifyIfDone(it)
            })
        disposables.add(disposable)
    }

    private fun saveDynamicCover(file: File) {
        // The converter's callback is moved onto the main thread, so these flags change on the
        // same thread as the still's.
        val gifConverter = VideoToGifConverter(rootView.getViewContext(), videoPath, VideoToGifConverter.Callback {
            Observable.just(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    LogUtils.log("complete saveDynamicCover")
                    dynamicCoverFile = file
                    dynamicCoverDone = true
                    notifyIfDone(null)
                }, Consumer {
                    LogUtils.log("saveDynamicCover error-$it")
                    dynamicCoverDone = true
                    notifyIfDone(it)
                })
        })
        try {
            // Converts from the chosen time to one second later into the GIF file.
            gifConverter.convert(file.absolutePath, currentPosition, currentPosition + 1000, 10, 10, -1, -1)
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.log("saveDynamicCover error-$e")
            // No error is passed on. dynamicCoverFile was cleared when the save began, so the save is
            // reported as failed.
            dynamicCoverDone = true
            notifyIfDone(null)
        }
    }

    /**
     * Runs after each result and does nothing until both are done; success needs both files.
     */
    private fun notifyIfDone(throwable: Throwable?) {
        if (dynamicCoverDone && staticCoverDone) {
            val sCover = staticCoverFile
            val dCover = dynamicCoverFile
            if (sCover != null && dCover != null) {
                rootView.onCoversSaved(sCover, dCover, coverWidth, coverHeight)
            } else {
                rootView.onSaveFailed()
            }
        }
    }

    /**
     * Logs frame-loading errors; after one, the view gets no onFramesLoaded.
     */
    private object FrameErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            LogUtils.logError("frames", t)
        }
    }

    /**
     * Preview errors are dropped and the view keeps its last preview.
     */
    private object IgnoreErrors : Consumer<Throwable> {
        override fun accept(t: Throwable) {
        }
    }
}
