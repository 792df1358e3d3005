/*
 * Drives a native moon-sphere renderer: each sticker is keyed by a Long position, and
 * sortedPositionMap binds that key to the texture id the engine returned from addTexture. Each
 * edit method looks up the id, forwards the change to the projector, marks the scene dirty and
 * asks the viewer to redraw, while calls for unbound positions change nothing in the engine. The
 * dirty flag and exportPath together decide whether startExport must launch a new asynchronous
 * export or whether the previous output is still current. Layer order is reapplied after every
 * texture replacement so newly created ids get their place in the stack.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PointF
import com.rentetia.baselibrary.model.bean.MoonTextureBean
import com.rentetia.jni.MultiTouchViewer
import com.rentetia.jni.PlanetaryLamp
import com.rentetia.libutils.LogUtils
import com.rentetia.sdpriter.moon.R
import java.io.File
import java.io.FileNotFoundException
import java.nio.ByteBuffer
import java.util.TreeMap

/**
 *月球贴图管理
 * */
class MoonTextureController(
    private val context: Context,
    private val viewer: MultiTouchViewer,
    private val projector: PlanetaryLamp,
    val layerHelper: LayerPanel?
) {
    var viewHeight = 0
    var currentTexture: MoonTextureBean? = null
    var exportIndex = 0
    var dirty = false
    var exporting = false
    private val positionMap = HashMap<Long, Int>()
    private val sortedPositionMap = TreeMap<Long, Int>() // 位置与引擎贴图id的绑定
    private var exportPath = ""
    private var scale = 1f
    private val centerPoint = PointF()
    private val offsetPoint = PointF()
    private var exportQuality = 80

    init {
        // The centre point is (screen width, half the screen width); with a 1080 px wide screen
        // the offset becomes (432, 216) and scale becomes 0.54.
        centerPoint.set(ScreenUtils.getScreenWidth().toFloat(), ScreenUtils.getScreenWidth() / 2.0f)
        offsetPoint.x = (centerPoint.x * 0.4f)
        offsetPoint.y = (offsetPoint.x * 0.5f)
        scale = centerPoint.x / 2000.0F
        // Posting defers the read until the view has been laid out, so viewHeight stays 0 until
        // then.
        viewer.post {
            viewHeight = viewer.height
        }
    }

    fun setBackColor(color: FloatArray) {
        projector.setBackSceneColor(color)
    }

    fun getExportPath(): String {
        return exportPath
    }

    /** True once an export has finished and nothing changed since. */
    val isExported: Boolean get() = !dirty && !exporting && exportPath.isNotBlank()

    fun getExportQuality(): Int {
        return exportQuality
    }

    /**
     * 1.图层顺序与贴图的绑定
     */
    fun applyLayerOrder(dataList: List<Sticker>) {
        dirty = true
        // Walks the list from last to first and gives item i the order size-1-i, so with three
        // stickers the last one gets order 0 and the first gets order 2; stickers with no bound
        // texture are skipped, but a redraw is still requested on every pass.
        for (i in dataList.size - 1 downTo 0) {
            val index = sortedPositionMap[dataList[i].id]
            index?.let {
                projector.setTextureOrder(it, dataList.size - 1 - i)
                projector.updateOrder()
            }
            viewer.requestRender()
        }
    }

    /**
     * 2.查看当前贴图
     */
    fun focusTexture(position: Long): Boolean {
        // The scene is marked dirty even when the position is unknown and false is returned.
        dirty = true
        val id: Int? = sortedPositionMap[position]
        return id?.let {
            projector.viewTexture(it, 0.3f)
            true
        } ?: false
    }

    fun startExport(): Boolean {
        // Returns true only when nothing changed since the last export and a path exists, meaning
        // the earlier output can be reused; otherwise it launches an asynchronous export and
        // returns false.
        if (dirty || exportPath.isBlank()) {
            if (exportPath.isEmpty()) {
                // The default output directory is "create" under the app's private files
                // directory.
                exportPath = "${context.filesDir.absolutePath}${File.separator}create"
            }
            val exportFile = File(exportPath)
            // The old directory is deleted and recreated so no files from a previous export remain
            // mixed with the new output.
            if (exportFile.exists()) {
                FileUtils.deleteFile(exportFile)
            }
            exportFile.mkdirs()
            val minSize = 7
            exporting = true
            projector.ansycExport(
                exportFile.absolutePath,
                exportQuality.toFloat(),
                minSize,
                exportIndex
            )
            return false
        }
        return true
    }

    fun refresh() {
        viewer.requestRender()
    }

    //3.贴图纬度变换
    fun setLatitudeAt(position: Long, latitude: Float) {
        // The containsKey check makes the later !! lookup safe; an unbound position is ignored and
        // does not mark the scene dirty.
        if (sortedPositionMap.containsKey(position)) {
            projector.editLatitude(sortedPositionMap[position]!!, latitude, true)
            dirty = true
            viewer.requestRender()
        }
    }

    //4.贴图经度变换
    fun setLongitudeAt(position: Long, longitude: Float) {
        if (sortedPositionMap.containsKey(position)) {
            projector.editLongitude(sortedPositionMap[position]!!, longitude, true)
            dirty = true
            viewer.requestRender()
        }
    }

    //5.贴图旋转
    fun setRotationAt(position: Long, rotation: Float) {
        if (sortedPositionMap.containsKey(position)) {
            projector.editRotate(sortedPositionMap[position]!!, rotation, true)
            dirty = true
            viewer.requestRender()
        }
    }

    //6.贴图缩放
    fun setScaleAt(position: Long, scale: Float) {
        if (sortedPositionMap.containsKey(position)) {
            LogUtils.e("first")
            projector.editScale(sortedPositionMap[position]!!, scale, true)
            dirty = true
            viewer.requestRender()
        }
    }

    //7.更新贴图
    fun replaceTexture(position: Long, bitmap: Bitmap, textureType: Int) {

        // The engine image type is picked from the bitmap's pixel config: one code for RGB_565 and
        // another for every other config.
        val imageType = if (bitmap.config == Bitmap.Config.RGB_565) {
            3
        } else {
            5
        }
        // The raw pixels are copied into a heap buffer whose backing array is handed to the
        // engine.
        val buffer = ByteBuffer.allocate(bitmap.byteCount)
        bitmap.copyPixelsToBuffer(buffer)
        val array = buffer.array()
        var noRemoved = false
        // A bound position has its old engine texture removed first; only a position seen for the
        // first time sets noRemoved.
        val pid = sortedPositionMap.remove(position)
        if (pid != null) {
            sortedPositionMap.remove(position)
            projector.removeTexture(pid)
            viewer.requestRender()
        } else {
            noRemoved = true
        }

        //引擎创建新贴图
        val id = projector.addTexture()
        // Only a brand-new texture is placed at the camera's current longitude and latitude;
        // currentPosition() returning null would throw here.
        if (noRemoved) {
            //采用相机视角创建
            val points = projector.currentPosition()
            projector.editLongitude(id, points!![0], false)
            projector.editLatitude(id, points[1], false)
        }

        //贴图资源添加
        projector.editData(id, bitmap.width, bitmap.height, array, imageType, textureType)
        sortedPositionMap[position] = id
        viewer.requestRender()

        //添加完成后同步图层顺序
        layerHelper?.getLayers()?.let {
            applyLayerOrder(it)
        }
        LogUtils.d("YYY", "8 time=${System.currentTimeMillis()}")

    }

    fun release() {
        projector.nativeRelease(viewer)
    }

    fun clearTextures() {
        // Every engine texture is removed before both maps are cleared; this does not set dirty.
        sortedPositionMap.keys.forEach {
            sortedPositionMap[it]?.let { id ->
                projector.removeTexture(id)
            }
        }
        sortedPositionMap.clear()
        positionMap.clear()
        viewer.requestRender()
    }

    fun removeTexture(position: Long) {
        // The scene is marked dirty even if the position was never bound.
        dirty = true
        val pid: Int? = sortedPositionMap.remove(position)
        pid?.let {
            positionMap.remove(position)
            projector.removeTexture(it)
            viewer.requestRender()
        }
    }

    fun setExportQuality(quality: Int) {
        exportQuality = quality
    }

    fun setRenderMode(mode: Int) {
        viewer.setRenderMode(mode)
    }

    fun setAxisRotation(axis: Int, rotate: Float) {
    }

    fun setGridVisible(visible: Boolean) {
        projector.setGridState(visible)
        viewer.requestRender()
    }

    fun setBackground(texture: MoonTextureBean) {
        // Textures are compared by hashCode only, so an equal-hash texture skips the reload, while
        // the view-state reset and grid hiding below always run.
        if ((currentTexture == null) || (currentTexture.hashCode() != texture.hashCode())) {
            dirty = true
            // currentTexture is updated before decoding, so if decoding or upload fails, a later
            // call with the same texture is treated as already applied.
            this.currentTexture = texture
            try {

                val options = BitmapFactory.Options()
                // Decoding is forced to ARGB_8888 so the copied buffer always has the same pixel
                // layout for setBack; a blank local path falls back to the bundled default image.
                options.inPreferredConfig = Bitmap.Config.ARGB_8888
                val bitmap = if (texture.local.isBlank()) {
                    BitmapFactory.decodeResource(context.resources, R.mipmap.m_moon_default_bg, options)
                } else {
                    BitmapFactory.decodeFile(texture.local, options)
                }
                val buffer = ByteBuffer.allocate(bitmap.byteCount)
                bitmap.copyPixelsToBuffer(buffer)
                val array = buffer.array()
                projector.setBack(bitmap.width, bitmap.height, array, 5)
                viewer.requestRender()
            } catch (e: SecurityException) {
                e.printStackTrace()
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        projector.setViewState()
        setGridVisible(false)
    }

    fun setTextVisibility(visibility: Boolean) {
        projector.setTextVisible(visibility)
        viewer.requestRender()
    }

    fun setTextureVisibility(position: Long, visibility: Boolean) {
        // Marks the scene dirty regardless of whether the position is bound.
        dirty = true
        val id: Int? = sortedPositionMap[position]
        id?.let {
            projector.setTextureVisible(it, visibility)
            viewer.requestRender()
        }
    }
}
