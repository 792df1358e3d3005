/*
 * Shows a bottom sheet that lets the user pick one frame of a GIF as its cover, then writes a new
 * GIF with that frame set as the cover. On create, an IO coroutine reads the file once, parses the
 * header, decodes a sampled set of thumbnail frames and caches the header and bytes. The main
 * thread then shows the animated preview and the thumbnail strip and enables confirm. Tapping a
 * thumbnail sets selectedIndex, and confirm runs generateCover on IO, passing a non-null path to
 * onFrameSelected before dismissing. The frame list, header and bytes are shared between the
 * loader and onDetachedFromWindow under synchronized(this).
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.rentetia.modulemodel.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import kotlin.coroutines.coroutineContext
import com.bumptech.glide.gifdecoder.GifDecoder
import com.bumptech.glide.gifdecoder.GifHeader
import com.bumptech.glide.gifdecoder.GifHeaderParser
import com.bumptech.glide.gifdecoder.StandardGifDecoder

/**
 * GIF 封面选择弹窗。
 * 从 GIF 中提取代表帧，用户选择后生成新的 GIF 封面文件。
 *
 * @param context 上下文
 * @param gifFilePath GIF 文件路径
 * @param onFrameSelected 选择完成后的回调，返回封面 GIF 文件路径
 */
class GifCoverDialog(
    context: Context,
    private val gifFilePath: String,
    private val onFrameSelected: (String?) -> Unit
) : Dialog(context) {

    /** 协程作用域 */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /** 当前提取的帧列表 */
    private var frames: List<Bitmap> = emptyList()

    /** 当前选中的帧索引 */
    private var selectedIndex = 0

    /** 生成封面任务 */
    private var job: Job? = null

    /** 帧列表适配器 */
    private var frameAdapter: FrameAdapter? = null

    /**
     * 保存的 GIF 头信息，供 generateCover 复用（避免重新解析和读文件）。
     */
    private var gifHeader: GifHeader? = null

    /**
     * 保存的 GIF 原始字节数据，供 generateCover 复用。
     */
    private var gifData: ByteArray? = null

    /**
     * GIF 总帧数。
     */
    private var gifFrameCount: Int = 0

    /**
     * The help sheet that is open now, kept so that a second open replaces it and detach dismisses
     * it.
     */
    private var helpDialog: Dialog? = null

    /**
     * 自定义 BitmapProvider：直接分配位图与数组，释放时回收位图。
     */
    private class CoverBitmapProvider : GifDecoder.BitmapProvider {
        /**
         * Allocates a new bitmap on every call with no pooling, and release recycles it, so a
         * bitmap the decoder hands back here can no longer be drawn.
         */
        override fun obtain(width: Int, height: Int, config: Bitmap.Config): Bitmap {
            return Bitmap.createBitmap(width, height, config)
        }
        override fun release(bitmap: Bitmap) {
            bitmap.recycle()
        }
        override fun obtainIntArray(size: Int): IntArray = IntArray(size)
        /**
         * Int and byte arrays are allocated fresh, and their release does nothing, so they are
         * left to garbage collection.
         */
        override fun release(array: IntArray) {}
        override fun obtainByteArray(size: Int): ByteArray = ByteArray(size)
        override fun release(array: ByteArray) {}
    }

    /**
     * Each call returns a new provider; generateCover shares one provider between its two
     * decoders.
     */
    private fun createDecoderProvider(): GifDecoder.BitmapProvider {
        return CoverBitmapProvider()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The no-title feature has to be requested before setContentView, or the request fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.m_model_dialog_gif_cover_picker)
        window?.apply {
            setGravity(Gravity.BOTTOM)
            // 透明背景
            setBackgroundDrawable(android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT))
            setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
            setDimAmount(0.5f)
        }
        // Back presses and outside touches are ignored, so the dialog ends only through close,
        // confirm or an empty load result.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        initViews()

        // If loading leaves frames empty (missing file, zero frames or an exception), the dialog
        // dismisses without calling onFrameSelected.
        scope.launch(Dispatchers.IO) {
            loadFrames()
            withContext(Dispatchers.Main) {
                if (frames.isNotEmpty()) {
                    // 更新中间预览区域
                    findViewById<AppCompatImageView>(R.id.ivPreview)?.let { preview ->
                        Glide.with(context).load(File(gifFilePath)).into(preview)
                    }
                    // 显示底部帧列表
                    findViewById<RecyclerView>(R.id.rvFrames)?.apply {
                        visibility = View.VISIBLE
                        layoutManager = LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false)
                        // The adapter was created in initViews but is attached only here, after
                        // frames has been filled.
                        adapter = frameAdapter
                        frameAdapter?.notifyDataSetChanged()
                    }
                    // 启用确认按钮
                    findViewById<View>(R.id.btnConfirm)?.isEnabled = true
                } else {
                    // 没有可用帧时关闭弹窗
                    dismiss()
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        helpDialog?.dismiss()
        helpDialog = null
        // Uses the same lock as the publish step in loadFrames. Either the loader stored its
        // thumbnails first and they are recycled here, or it later sees the cancelled scope and
        // recycles its own result.
        synchronized(this) {
            scope.cancel(null)
            frames.forEach { bitmap ->
                if (!bitmap.isRecycled) {
                    bitmap.recycle()
                }
            }
            frames = emptyList()
            gifHeader = null
            gifData = null
        }
    }

    /**
     * 从GIF文件中按步长采样提取帧。
     *
     * 使用 GifHeaderParser + GifFrameDecoder：
     * 1. 读文件到 byte[]
     * 2. parser.setData(byte[]) + parser.parseHeader() → 获取 header
     * 3. decoder.setData(header, byte[]) + decoder.advance() → 初始化解码器
     * 4. 快进到各采样帧并解码
     */
    private fun loadFrames() {
        // Any exception lands in the catch below, leaving frames empty so that onCreate dismisses.
        try {
            val file = File(gifFilePath)
            if (!file.exists()) return

            // 1. 读文件 → byte[]
            val gifBytes = file.readBytes()

            // 2. 解析 header
            val parser = GifHeaderParser()
            parser.setData(gifBytes)
            val header = parser.parseHeader()
            // A header with no frames returns before anything is cached, so generateCover later
            // finds gifHeader null.
            if (header.getNumFrames() <= 0) return

            // 保存 header 和原始数据，供 generateCover 复用
            this.gifHeader = header
            this.gifData = gifBytes
            this.gifFrameCount = header.getNumFrames()

            // 3. 初始化帧解码器
            val decoder = StandardGifDecoder(createDecoderProvider())
            decoder.setData(header, gifBytes)
            // The first advance moves the decoder onto frame 0, so getNextFrame has a current
            // frame to decode.
            decoder.advance()

            // 4. 按步长采样解码
            val result = mutableListOf<Bitmap>()
            val totalFrames = header.getNumFrames()

            // 帧数超过 20 时按 帧数/20 的步长采样
            val sampleStep = if (totalFrames > 20) totalFrames / 20 else 1
            val frameIndices = (0 until totalFrames step sampleStep)

            for (targetFrame in frameIndices) {
                // 快进到目标帧
                var safetyCounter = 0
                // Moves forward one frame at a time. It stops at the target, at the last frame, or
                // after twice the frame count in advances.
                while (decoder.getCurrentFrameIndex() < targetFrame && decoder.getCurrentFrameIndex() < totalFrames - 1 && safetyCounter < totalFrames * 2) {
                    decoder.advance()
                    safetyCounter++
                }
                // Decodes the frame the decoder is on. A copy is stored so that the thumbnail does
                // not depend on a bitmap the decoder owns.
                val bmp = decoder.getNextFrame()
                if (bmp != null) {
                    // 保存副本
                    result.add(bmp.copy(bmp.config ?: Bitmap.Config.ARGB_8888, false))
                }
            }

            synchronized(this) {
                // The scope is inactive once the dialog has detached. Its thumbnails are then
                // recycled and the cached data is dropped instead of published.
                if (scope.isActive) {
                    frames = result
                } else {
                    result.forEach { it.recycle() }
                    gifHeader = null
                    gifData = null
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
            frames = emptyList()
        }
    }

    /**
     * 显示/隐藏加载状态。
     * 加载时：按钮文字隐藏，显示转圈，按钮不可点击。
     * 完成时：恢复按钮文字，隐藏转圈。
     */
    private fun showLoading(show: Boolean) {
        // The safe cast leaves the button untouched if the view is not an AppCompatTextView.
        val btnConfirm = findViewById<View>(R.id.btnConfirm) as? AppCompatTextView
        val pbLoading = findViewById<View>(R.id.pbLoading)
        if (show) {
            // The label is blanked while the spinner shows, and the button is disabled so that a
            // second tap cannot start another job.
            btnConfirm?.text = ""
            btnConfirm?.isEnabled = false
            pbLoading?.visibility = View.VISIBLE
        } else {
            btnConfirm?.setText(R.string.m_model_gif_cover_confirm)
            btnConfirm?.isEnabled = true
            pbLoading?.visibility = View.GONE
        }
    }

    /**
     * Binds the views and click handlers. Confirm stays disabled and the strip stays hidden until
     * the load coroutine in onCreate finishes.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun initViews() {
        val ivPreview = findViewById<AppCompatImageView>(R.id.ivPreview)
        val rvFrames = findViewById<RecyclerView>(R.id.rvFrames)
        val btnConfirm = findViewById<View>(R.id.btnConfirm)
        val ivClose = findViewById<View>(R.id.ivClose)

        btnConfirm.isEnabled = false
        rvFrames.visibility = View.GONE

        // 创建 adapter，帧加载完成后再绑定到列表
        frameAdapter = FrameAdapter(
            onClick = { index ->
                selectedIndex = index
                // 更新预览大图（显示 GIF 动画）
                Glide.with(context).load(java.io.File(gifFilePath)).into(ivPreview)
                // 刷新帧列表中的选中状态
                frameAdapter?.notifyDataSetChanged()
                rvFrames.smoothScrollToPosition(index)
            }
        )

        // The job is kept so that close can cancel it. A null cover path skips the callback, but
        // the dialog is still dismissed.
        btnConfirm.onClick {
            if (frames.isEmpty()) return@onClick
            showLoading(true)
            job = scope.launch(Dispatchers.IO) {
                val coverPath = generateCover()
                withContext(Dispatchers.Main) {
                    showLoading(false)
                    coverPath?.let { onFrameSelected(it) }
                    dismiss()
                }
            }
        }

        findViewById<View>(R.id.ivHelp)?.onClick {
            showHelpDialog()
        }

        // Cancelling the job makes the ensureActive check in generateCover throw. Dismissing then
        // detaches the dialog, which cancels the whole scope.
        ivClose.onClick {
            job?.cancel()
            dismiss()
        }
    }

    /**
     * 生成封面 GIF 文件。
     * 以选中帧作为封面帧，再依次写入原始 GIF 的帧（最多 200 帧），
     * 编码为新的 GIF。
     *
     * 使用 loadFrames 中保存的 header 和原始字节数据，
     * 避免重复解析和读文件。
     */
    private suspend fun generateCover(): String? {
        // These are null if loading failed or after detach cleared them, and either case yields no
        // cover.
        val header = gifHeader ?: return null
        val data = gifData ?: return null

        var selectedBitmap: Bitmap? = null
        var outputStream: OutputStream? = null

        return try {
            // 1. 创建解码器
            val provider = createDecoderProvider()

            // 2. 解码选中帧的 Bitmap
            val decoder = StandardGifDecoder(provider)
            decoder.setData(header, data)
            decoder.advance()
            // If no frame can be decoded, this returns null before any file is created.
            selectedBitmap = decodeFrame(decoder, header.getNumFrames()) ?: return null

            // 3. 根据原始 GIF 首帧延迟计算帧率
            val frameDelay = computeFrameDelay(decoder)

            // 4. 创建输出文件
            val coverDir = File(FileUtils.getCacheDirPath(context, "ImageCache"))
            if (!coverDir.exists()) coverDir.mkdirs()
            // The millisecond timestamp gives each run its own file name in the cache folder.
            val coverFile = File(coverDir, "gif_cover_${System.currentTimeMillis()}.gif")

            // 5. 设置帧率与封面帧后开始写入
            val encoder = GifEncoder()
            encoder.setFrameRate(frameDelay)
            encoder.setCoverFrame(selectedBitmap)
            outputStream = BufferedOutputStream(FileOutputStream(coverFile))
            // If start fails, the result is null and the finally block closes the stream.
            if (!encoder.start(outputStream)) {
                return null
            }

            // 6. 复制原始 GIF 帧到输出文件（保留动画，最多复制 200 帧）
            val maxFrames = minOf(header.getNumFrames(), 200)
            // A second decoder starts again from frame 0, because the first one has been moved
            // forward to the selected frame.
            val frameDecoder = StandardGifDecoder(provider)
            frameDecoder.setData(header, data)
            frameDecoder.advance()
            for (i in 0 until maxFrames) {
                // Checks for cancellation once per frame, so close can stop a long copy partway.
                coroutineContext.ensureActive()
                // Each pass decodes the current frame, skips a null one, and then advances.
                val frameBmp = frameDecoder.getNextFrame()
                if (frameBmp != null) {
                    encoder.addFrame(frameBmp)
                }
                frameDecoder.advance()
            }
            encoder.finish()
            // 编码结束后 finally 中不再关闭输出流
            outputStream = null

            // A missing or empty output file counts as failure and yields null.
            if (coverFile.exists() && coverFile.length() > 0) {
                coverFile.absolutePath
            } else {
                null
            }
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
            null
        } finally {
            try {
                outputStream?.close()
            } catch (e: Exception) {
                // 忽略关闭异常
            }
            // The selected frame's copy is recycled on every path, including failures after it was
            // decoded.
            selectedBitmap?.recycle()
        }
    }

    /**
     * 用 GifFrameDecoder 解码到当前选中的帧，返回其副本。
     */
    private fun decodeFrame(decoder: StandardGifDecoder, frameCount: Int): Bitmap? {
        // Uses the same step as loadFrames, so a thumbnail position maps back to its source frame.
        // For example, selectedIndex 3 in a 45-frame GIF gives step 2 and frame 6.
        val step = if (frameCount > 20) frameCount / 20 else 1
        val targetIndex = selectedIndex * step

        var safetyCounter = 0
        // Uses the same bounded forward walk as loadFrames. The caller must pass a decoder that
        // has already been advanced once.
        while (decoder.getCurrentFrameIndex() < targetIndex && decoder.getCurrentFrameIndex() < frameCount - 1 && safetyCounter < frameCount * 2) {
            decoder.advance()
            safetyCounter++
        }

        // 返回当前帧的副本
        val frame = decoder.getNextFrame() ?: return null
        return frame.copy(frame.config ?: Bitmap.Config.ARGB_8888, false)
    }

    /**
     * 根据第 0 帧的延迟计算帧率（每秒帧数），用于编码。
     * 若获取失败，返回 10。
     */
    private fun computeFrameDelay(decoder: GifDecoder): Float {
        return try {
            val delay = decoder.getDelay(0)
            // Converts frame 0's delay in milliseconds to frames per second: 50 ms gives 20. A
            // zero or negative delay gives 10.
            if (delay > 0) (1000f / delay) else 10f
        } catch (e: Exception) {
            10f // default 100ms
        }
    }

    /**
     * Any earlier help sheet is dismissed first, so at most one is open. Unlike the main dialog,
     * this one closes on back or on an outside touch.
     */
    private fun showHelpDialog() {
        helpDialog?.dismiss()
        Dialog(context).also { dialog ->
            helpDialog = dialog
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.m_model_dialog_gif_help)
            dialog.window?.apply {
                setGravity(Gravity.BOTTOM)
                setBackgroundDrawable(android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT))
                setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT
                )
                setDimAmount(0.5f)
            }
            dialog.findViewById<View>(R.id.ivHelpClose)?.setOnClickListener {
                dialog.dismiss()
            }
            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(true)
            dialog.show()
        }
    }

    /** 底部帧列表适配器 */
    private inner class FrameAdapter(
        private val onClick: (Int) -> Unit
    ) : RecyclerView.Adapter<FrameAdapter.FrameViewHolder>() {

        /**
         * The count reads frames directly, so it is zero until loading has published its
         * thumbnails.
         */
        override fun getItemCount(): Int = frames.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FrameViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.m_model_item_gif_frame, parent, false)
            return FrameViewHolder(view)
        }

        override fun onBindViewHolder(holder: FrameViewHolder, position: Int) {
            holder.iv.setImageBitmap(frames[position])
            // Only the selected position shows the border. The click handler rebinds the whole
            // list so that the border moves.
            holder.vBorder.visibility = if (position == selectedIndex) View.VISIBLE else View.GONE
            // The bound position is captured as it is. This relies on frames not changing after
            // loading publishes it.
            holder.itemView.setOnClickListener { onClick(position) }
        }

        inner class FrameViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val iv: AppCompatImageView = itemView.findViewById(R.id.ivFrame)
            val vBorder: View = itemView.findViewById(R.id.vSelectBorder)
        }
    }
}
