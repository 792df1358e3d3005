/*
 * Wraps a native-backed 3D photo viewer. It creates the GL view, loads a model folder of plane
 * meshes and a border texture, and pushes bitmap textures onto editable planes. Each texture
 * change turns a bitmap into a raw byte array with a pixel-format code, calls a viewer edit
 * method, then commit, then requests a render. textureIds links caller positions to ids the viewer
 * returns, so edit, visibility and removal calls act only on positions added through addTexture.
 * createView must run first, because every other method goes through the nullable viewer fields
 * and does nothing while they are null.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.opengl.GLSurfaceView
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.rentetia.jni.MultiTouchViewer
import com.rentetia.jni.Photo3DViewer
import com.rentetia.jni.Photo3DViewerListener
import com.rentetia.mainjni.OsgNativeLib
import com.rentetia.mainjni.SimpleNativeListener
import com.rentetia.weights.bean.ToolsItemBean
import java.io.File
import java.nio.ByteBuffer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds the activity for its lifecycle scope, files directory and night-mode check, and passes the
 * listener on to the native library object.
 */
class Photo3DEditor(
    private val activity: AppCompatActivity,
    private val nativeListener: SimpleNativeListener,
) {
    /**
     * Built eagerly when the editor is constructed, using the application context rather than the
     * activity.
     */
    private val osgNativeLib = OsgNativeLib(
        activity.applicationContext,
        AppConfig.isDebug(),
        nativeListener
    )
    /**
     * Both viewer fields are set together in createView, and photoViewer wraps viewer.
     */
    private var viewer: MultiTouchViewer? = null
    private var photoViewer: Photo3DViewer? = null
    /**
     * Reported by getPlaneCount. It stays 1 after loadPlaneFolder and becomes the matched file
     * count after a successful loadPlaneFolderWithMask.
     */
    private var editablePlaneCount = 1
    private var maskPath = ""
    private var imagePath = ""
    /**
     * Set to true only once a border texture has actually been handed to the viewer. Each load
     * call clears it first.
     */
    private var textureLoaded = false
    /**
     * Maps a caller-chosen position to the id that photoViewer.addTexture returned. It holds at
     * most one native texture per position.
     */
    private val textureIds = TreeMap<Long, Int>()

    /**
     * Creates the views lazily, only once. Later calls return the same view and ignore the new
     * listener.
     */
    fun createView(listener: Photo3DViewerListener): View {
        if (viewer == null) {
            viewer = MultiTouchViewer(activity)
            photoViewer = Photo3DViewer(viewer!!, listener)
        }

        return viewer!!
    }

    /**
     * Releases the photo viewer's native side before the view's own native resources. Clearing
     * viewer lets a later createView build a fresh one.
     */
    fun release() {
        viewer?.let {
            photoViewer?.nativeRelease(it)
            viewer?.nativeRelease()
            viewer = null
        }
    }

    fun isTextureLoaded(): Boolean {
        return textureLoaded
    }

    fun loadPlaneFolder(itemBean: ToolsItemBean, isBig: Boolean) {
        photoViewer?.setPreviewState(false)
        photoViewer?.reset()
        textureLoaded = false
        editablePlaneCount = 1
        var bitmapPath = ""
        var count = 0
        // The folder is scanned twice. The first pass appends every "xk_" border model before the
        // second pass adds any plane.
        File(itemBean.local).let { file ->
            if (file.isDirectory) {
                file.listFiles()?.forEach {
                    if (it.name.startsWith("xk_")) {
                        photoViewer?.appendingBorderModel(it.absolutePath)
                    }
                }
                // Plane indexes come from count++ in listing order. File.listFiles gives no
                // guaranteed order, so which mesh gets index 0 depends on the directory listing.
                file.listFiles()?.forEach { file ->
                    if (isBig) {
                        // In big mode only "xp_" meshes that do not end in "simple.obj" are used;
                        // otherwise only "simple.obj" meshes are used.
                        if (file.name.startsWith("xp_") && !file.name.endsWith("simple.obj")) {
                            photoViewer?.addEditablePlane(file.absolutePath, (count++))
                        }
                    } else {
                        if (file.name.endsWith("simple.obj")) {
                            photoViewer?.addEditablePlane(file.absolutePath, (count++))
                        }
                    }
                    if (file.name.endsWith("border_texture.jpg")) {
                        bitmapPath = file.absolutePath
                    }
                }
            }
        }
        // If no border texture is found, the viewer stays in its reset state and textureLoaded
        // stays false.
        if (FileUtils.isFileExists(bitmapPath)) {
            val bitmap = BitmapFactory.decodeFile(bitmapPath)
            // The buffer holds exactly the bitmap's raw pixels. For example, a 100x50 ARGB_8888
            // bitmap gives 20000 bytes, and array() hands the backing array straight to the
            // viewer.
            val buffer =
                ByteBuffer.allocate(bitmap.byteCount)
            bitmap.copyPixelsToBuffer(buffer)
            val data = buffer.array()
            // The format code sent to native is 0x3 for RGB_565 bitmaps and 0x5 for every other
            // config.
            val pixelFormat = if (bitmap.config == Bitmap.Config.RGB_565) {
                0x3
            } else {
                0x5
            }
            photoViewer?.setBorderTexture(
                bitmap.width,
                bitmap.height,
                data,
                pixelFormat
            )
            // This path always declares a single editable plane and normal mode, whatever number
            // of meshes was added above.
            photoViewer?.setNumberOfEditablePlane(1)
            photoViewer?.setNormalMode(true)
            photoViewer?.setPreviewState(!isBig)
            textureLoaded = true
            setGridVisible(false)
            viewer?.requestRender()
        }
    }

    /**
     * Works like loadPlaneFolder, but takes each plane's index from its file name and also
     * requires a mask file.
     */
    fun loadPlaneFolderWithMask(itemBean: ToolsItemBean, isBig: Boolean) {
        photoViewer?.setPreviewState(false)
        photoViewer?.reset()
        textureLoaded = false
        // Cleared up front so that getMaskPath never returns a mask from a previous folder when
        // this folder has none.
        maskPath = ""
        var bitmapPath = ""
        var count = 0
        File(itemBean.local).let { file ->
            if (file.isDirectory) {
                file.listFiles()?.forEach {
                    if (it.name.startsWith("xk_")) {
                        photoViewer?.appendingBorderModel(it.absolutePath)
                    }
                }
                file.listFiles()?.forEach { file ->
                    if (isBig) {
                        if (file.name.startsWith("xp_") && !file.name.endsWith("simple.obj")) {
                            // For big mode, "xp_3.obj" splits on "xp_" into ["", "3.obj"], then
                            // "3" is taken before the dot, giving plane index 2.
                            file.name.split("xp_").let { split ->
                                if (split.size > 1) {
                                    split[1].split(".")[0].toIntOrNull()?.let {
                                        photoViewer?.addEditablePlane(file.absolutePath, it - 1)
                                    }
                                }
                            }
                            // count rises for every matching file, even when its number cannot be
                            // parsed and no plane was added.
                            count++
                        }
                    } else {
                        if (file.name.endsWith("simple.obj")) {
                            // For small mode, "plane_2_simple.obj" splits into ["plane", "2",
                            // "simple.obj"], so "2" gives plane index 1.
                            file.name.split("_").let { split ->
                                if (split.size > 1) {
                                    split[1].toIntOrNull()?.let {
                                        photoViewer?.addEditablePlane(file.absolutePath, it - 1)
                                    }
                                }
                            }
                            count++
                        }
                    }
                    if (file.name.endsWith("mask.png")) {
                        maskPath = file.absolutePath
                    }
                    if (file.name.endsWith("border_texture.jpg")) {
                        bitmapPath = file.absolutePath
                    }
                }
            }
        }
        // Both the border texture and the mask must exist; otherwise nothing is applied and
        // textureLoaded stays false.
        if (FileUtils.isFileExists(bitmapPath) && FileUtils.isFileExists(maskPath)) {
            val bitmap = BitmapFactory.decodeFile(bitmapPath)
            val buffer =
                ByteBuffer.allocate(bitmap.byteCount)
            bitmap.copyPixelsToBuffer(buffer)
            val data = buffer.array()
            val pixelFormat = if (bitmap.config == Bitmap.Config.RGB_565) {
                0x3
            } else {
                0x5
            }
            photoViewer?.setBorderTexture(
                bitmap.width,
                bitmap.height,
                data,
                pixelFormat
            )
            // The plane count here is the number of matched mesh files, and normal mode is turned
            // off, unlike loadPlaneFolder.
            editablePlaneCount = count
            photoViewer?.setNumberOfEditablePlane(count)
            photoViewer?.setNormalMode(false)
            photoViewer?.setPreviewState(!isBig)
            textureLoaded = true
            setGridVisible(false)
            viewer?.requestRender()
        }
    }

    fun getPlaneCount() = editablePlaneCount

    /**
     * The bitmap at list index i becomes the back image of plane i. All planes are written before
     * a single commit and render.
     */
    fun setBackTextures(bitmapList: List<Bitmap>) {
        bitmapList.forEachIndexed { index, bitmap ->
            val buffer =
                ByteBuffer.allocate(bitmap.byteCount)
            bitmap.copyPixelsToBuffer(buffer)
            val data = buffer.array()
            val pixelFormat = if (bitmap.config == Bitmap.Config.RGB_565) {
                0x3
            } else {
                0x5
            }
            photoViewer?.run {
                // The plane must be activated before setBack, which writes to the currently active
                // plane.
                activeEditablePlane(index)
                setBack(
                    bitmap.width,
                    bitmap.height,
                    data,
                    pixelFormat
                )
            }
        }
        photoViewer?.commit()
        viewer?.requestRender()
    }

    fun setGridVisible(check: Boolean) {
        photoViewer?.setGridState(check)
        // run only scopes the block to the activity. The render request still happens on the
        // calling thread.
        activity.run {
            viewer?.requestRender()
        }
    }

    fun setSizeType(sizeType: Int) {
        photoViewer?.setSizeType(sizeType)
    }

    /**
     * Picks one of two fixed colour pairs based on night mode. Both stops of each pair use the
     * same colour.
     */
    fun updateBackground() {
        if (!DensityUtils.isNightMode(activity)) {
            photoViewer?.setBackGradientColor(  // 背景上下渐变色
                floatArrayOf(0f, 1f),
                floatArrayOf(0f, 0.7765f, 0.3176f, 1.0f),
                floatArrayOf(0f, 0.7765f, 0.3176f, 1.0f)
            )
        } else {
            photoViewer?.setBackGradientColor(  // 背景上下渐变色
                floatArrayOf(0f, 1f),
                floatArrayOf(0.04f, 0.043f, 0.051f, 1f),
                floatArrayOf(0.04f, 0.043f, 0.051f, 1f)
            )
        }
        requestRender()
    }

    fun requestRender() {
        viewer?.requestRender()
    }

    fun setHorizontal(horizon: Boolean) {
        photoViewer?.setHorizontalPlace(horizon)
        activity.run {
            viewer?.requestRender()
        }
    }

    /**
     * The edit methods below do nothing for a position that has no entry in textureIds. Each
     * change is committed before a render is requested.
     */
    fun rotateTexture(position: Long, scale: Float) {
        if (textureIds.containsKey(position)) {
            photoViewer?.editRotate(textureIds[position]!!, scale)
            photoViewer?.commit()
            activity.run {
                viewer?.requestRender()
            }
        }
    }

    fun translateTextureX(position: Long, longitude: Float) {
        if (textureIds.containsKey(position)) {
            photoViewer?.editTranslateX(textureIds[position]!!, longitude)
            photoViewer?.commit()
            activity.run {
                viewer?.requestRender()
            }
        }
    }

    fun translateTextureY(position: Long, latitude: Float) {
        if (textureIds.containsKey(position)) {
            photoViewer?.editTranslateY(textureIds[position]!!, latitude)
            photoViewer?.commit()
            activity.run {
                viewer?.requestRender()
            }
        }
    }

    fun scaleTexture(position: Long, scale: Float) {
        if (textureIds.containsKey(position)) {
            photoViewer?.editScale(textureIds[position]!!, scale)
            photoViewer?.commit()
            activity.run {
                viewer?.requestRender()
            }
        }
    }
    /**
     * remove returns the native id only if the position was present, so unknown positions do
     * nothing.
     */
    fun removeTexture(position: Long) {
        textureIds.remove(position)?.let {
            photoViewer?.removeTexture(it)
            photoViewer?.commit()
            activity.run {
                viewer?.requestRender()
            }
        }
    }
    /**
     * Returns 0 when no viewer exists.
     */
    fun getFaceToPlane(): Int {
        return photoViewer?.editablePlaneFaceTo ?: 0
    }

    fun setTextureVisible(position: Long, visibility: Boolean) {
        textureIds[position]?.let {
            photoViewer?.setTextureVisible(it, visibility)
            photoViewer?.commit()
            activity.run {
                viewer?.requestRender()
            }
        }
    }

    /**
     * index selects the plane to activate before the texture's data is replaced. The position must
     * already have been added.
     */
    fun replaceTexture(index: Int, position: Long, bitmap: Bitmap) {
        if (textureIds.containsKey(position)) {
            val buffer =
                ByteBuffer.allocate(bitmap.byteCount)
            bitmap.copyPixelsToBuffer(buffer)
            val data = buffer.array()
            val pixelFormat = if (bitmap.config == Bitmap.Config.RGB_565) {
                0x3
            } else {
                0x5
            }
            photoViewer?.activeEditablePlane(index)
            photoViewer?.editTextureData(textureIds[position]!!, bitmap.width, bitmap.height, data, pixelFormat)
            photoViewer?.commit()
            activity.run {
                viewer?.requestRender()
            }
        }
    }

    /**
     * Re-adding an existing position first removes its old native texture, so only one id per
     * position ever remains.
     */
    fun addTexture(position: Long, bitmap: Bitmap) {
        val buffer =
            ByteBuffer.allocate(bitmap.byteCount)
        bitmap.copyPixelsToBuffer(buffer)
        val data = buffer.array()
        val pixelFormat = if (bitmap.config == Bitmap.Config.RGB_565) {
            0x3
        } else {
            0x5
        }
        textureIds.remove(position)?.let {
            photoViewer?.removeTexture(it)
        }
        // New textures always go onto the plane the camera currently faces, falling back to plane
        // 0.
        photoViewer?.activeEditablePlane(photoViewer?.editablePlaneFaceTo ?: 0)
        // The id falls back to 1 only when photoViewer is null.
        val id = photoViewer?.addTexture() ?: 1
        textureIds[position] = id
        photoViewer?.editTextureData(id, bitmap.width, bitmap.height, data, pixelFormat)
        photoViewer?.commit()
        activity.run {
            viewer?.requestRender()
        }
    }

    fun getMaskPath(): String {
        return maskPath
    }

    fun setSizeMarksVisible(visible: Boolean) {
        photoViewer?.setSizeMarksVisible(visible)
        activity.run {
            viewer?.requestRender()
        }
    }

    /**
     * The width and height arguments are not passed on. The output goes into a new timestamped
     * directory under filesDir.
     */
    fun saveScreenshot(width: Float, height: Float) {
        activity.filesDir.let { pictureFile ->
            val simpleDateFormat = SimpleDateFormat(
                "yyyyMMddHHmmssSSS",
                Locale.getDefault()
            )
            val s = simpleDateFormat.format(Date())
            // The name carries a millisecond timestamp, for example "picture3d_20240101120000123".
            val file = File(pictureFile, "picture3d_$s")
            imagePath = file.absolutePath
            if (file.exists()) {
                file.delete()
            }
            file.mkdirs()
            // imagePath is already set before this background save runs, so getImagePath can
            // return the directory while it is still being written.
            activity.lifecycleScope.launch(Dispatchers.Default) {
                photoViewer?.save(file.absolutePath)
            }
        }
    }

    /**
     * Hands the turn to native, then keeps continuous rendering on for 600 ms.
     */
    fun faceToPlane(planeIndex: Int, len: Float) {
        photoViewer?.faceToEditablePlane(planeIndex, len)
        // Render continuously while turning to the plane, then back to on-demand rendering
        viewer?.renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY
        activity.lifecycleScope.launch(Dispatchers.Default) {
            delay(600)
            // The render mode is switched back on the main thread, because the delay runs on the
            // Default dispatcher.
            withContext(Dispatchers.Main) {
                viewer?.renderMode = GLSurfaceView.RENDERMODE_WHEN_DIRTY
            }
        }
    }

    /**
     * Empty until saveScreenshot has been called.
     */
    fun getImagePath() = imagePath

    fun activatePlane(index: Int) {
        photoViewer?.activeEditablePlane(index)
    }

}
