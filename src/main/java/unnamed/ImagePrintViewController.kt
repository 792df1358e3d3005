/*
 * Manages an overlay inflated from one layout that holds two containers: the crop panel lives in
 * the container view and the sticker render panel in the cropContainer view. showImages and
 * showData attach the overlay to parentView and feed the crop panel, which gets this controller as
 * its listener. showBitmaps then hides the crop panel's container and passes the bitmaps to the
 * render panel. showRenderView discards the render panel and shows the crop panel's container
 * again, and release detaches everything. The obtain methods create both panels lazily and cache
 * them in fields until those fields are reset to null.
 */
package unnamed

import android.graphics.Bitmap
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.rentetia.sdprinter.imageprint.ImagePrint3DActivity
import com.rentetia.sdprinter.imageprint.R

/**
 * 定制图片打印
 * 管理所有定制图片打印的View
 */
class ImagePrintViewController(
    private val activity: ImagePrint3DActivity,
    private val parentView: ViewGroup,
    private var renderController: Photo3DEditor?
) : ImagePrintListener {

    private var renderView: ImagePrintToolPanel? = null // 编辑贴图Panel
    private var cropView: ImageCropPanel? = null // 裁剪Panel
    private var callBack: ImagePrintCallBack? = null // 回调
    private var getLifecycle: Disposable? = null // 获取订阅的回调
    /**
     * The view is inflated without a parent, so the layout params passed to addView decide its
     * size.
     */
    private val rootView = lazy { LayoutInflater.from(activity).inflate(R.layout.m_3dprint_image_index, null) } // 根布局

    /**
     * Reading rootView.value here forces inflation as soon as the controller is constructed, so
     * the lazy delegate does not defer it.
     */
    private val containerLayout = rootView.value.findViewById<FrameLayout>(R.id.container)
    private val cropContainerLayout = rootView.value.findViewById<FrameLayout>(R.id.cropContainer)

    /**
     * 设置回调
     */
    fun setCallBack(callBack: ImagePrintCallBack?) {
        this.callBack = callBack
    }

    fun showImages(imageUriList: List<Uri>) {
        // 移除之前插入的View
        if (rootView.value.parent != null) {
            (rootView.value.parent as ViewGroup).removeView(rootView.value)
        }
        // 加入新的View
        val layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT
        )
        // Detaching first avoids adding a view that already has a parent. Index childCount - 1
        // puts the overlay just below the last child: with three children it goes to index 2, and
        // with no children the index is -1, which appends.
        parentView.addView(rootView.value, parentView.childCount - 1, layoutParams)
        obtainCropView()?.setImageUris(imageUriList)
        containerLayout?.visibility = View.VISIBLE
    }

    fun showData(any: Any?, type: String?) {
        // 移除之前插入的View
        if (rootView.value.parent != null) {
            (rootView.value.parent as ViewGroup).removeView(rootView.value)
        }
        // 加入新的View
        val layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT
        )
        parentView.addView(rootView.value, parentView.childCount - 1, layoutParams)
        obtainCropView()?.setData(any, type)
        containerLayout?.visibility = View.VISIBLE
    }

    /**
     * Switches from crop to render: cropContainerLayout holds the render panel, so it is shown
     * while the crop panel's container is hidden.
     */
    override fun showBitmaps(bitmapList: List<Bitmap>) {
        cropContainerLayout?.visibility = View.VISIBLE
        containerLayout?.visibility = View.GONE
        obtainRenderView()?.setBitmaps(bitmapList)
    }

    private fun dispatchCrop(callBack: ImagePrintViewController, enable: Boolean) {
        // There is no ?. here, so the block runs whether or not callBack is set; only a null
        // renderController skips setHorizontal.
        this.callBack.let {
            callBack.renderController?.setHorizontal(enable)
        }
    }

    fun obtainRenderView():ImagePrintToolPanel?{
        // Without a renderController no panel is built and this keeps returning null, so the
        // callers that use ?. skip their work.
        if (renderView == null) {
            renderView = renderController?.let { ImagePrintToolPanel(activity, cropContainerLayout!!, it) }
        }
        return renderView
    }

    fun obtainCropView():ImageCropPanel?{
        // The crop panel is built once. Its horizontal toggles reach the render controller through
        // dispatchCrop, and this controller is registered as its listener.
        if (cropView == null) {
            cropView = ImageCropPanel(activity, containerLayout!!)
            cropView!!.setOnHorizontalChangeListener{
                    enable ->
                dispatchCrop(this, enable)
            }
            cropView!!.setListener(this)
        }
        return cropView
    }

    fun clearCrop() {
        obtainCropView()?.clear()
    }

    fun getControllerName(): String {
        return renderController?.getImagePath() ?: ""
    }

    fun getRootView(): View {
        return rootView.value
    }

    fun isRenderShowing(): Boolean {
        return obtainRenderView()?.hasStickerSelected() ?: false
    }

    /**
     * 将裁剪图片的宽高交给渲染控制器
     */
    fun reportImageSize() {
        renderController?.let {

            // Width and height stay zero when there is no crop panel or image info, and
            // saveScreenshot is still called with 0 by 0.
            var width = 0f
            var height = 0f
            obtainCropView()?.getImageInfo()?.let { bean ->
                width = bean.imageWidth.toFloat()
                height = bean.imageHeight.toFloat()
            }
            it.saveScreenshot(width, height)
        }
    }

    /**
     * 显示贴图
     */
    fun showRenderView() {
        cropContainerLayout?.visibility = View.GONE
        containerLayout?.visibility = View.VISIBLE
        // If no render panel exists, obtainRenderView builds one just to release it. Resetting the
        // field to null makes the next showBitmaps build a fresh panel.
        obtainRenderView()?.release()
        obtainRenderView()?.removeFromParent()
        renderView = null
    }

    fun notifyClose() {
        renderController?.release()
    }

    fun release() {
        // After release both panel fields are null, so a later showImages or showData recreates
        // the crop panel through obtainCropView.
        cropView?.release()
        if (rootView.value.parent != null) {
            (rootView.value.parent as ViewGroup).removeView(rootView.value)
        }
        cropContainerLayout?.visibility = View.GONE
        containerLayout?.visibility = View.GONE
        renderView?.release()
        renderView?.removeFromParent()
        renderView = null
        cropView = null
        getLifecycle?.dispose()
    }

    /**
     * 切换贴纸平面
     * @param planeIndex 平面索引
     */
    fun switchPlane(planeIndex: Int) {
        obtainRenderView()?.applyPlaneSelection(planeIndex, false)
    }

    fun reportToolsState(toolsId: String) {
        // 打印层级
        val stringBuilder = StringBuilder()
        // The !! throws NullPointerException when no render panel can be obtained, and the same
        // calls below do too.
        val layerNames = obtainRenderView()?.getImageView()!!.getLayerNames(false)
        if (!layerNames.isEmpty()) {
            val size = layerNames.size
            // Walks the list three at a time, so the result is all the names joined by commas.
            // Example: a,b,c,d,e appends "a,b,c" and then ",d,e".
            var currentIndex = 0
            while (true) {
                if (currentIndex < size) {
                    // Each group of three is appended after the previous ones, separated by commas.
                    if (stringBuilder.isNotEmpty()) stringBuilder.append(",")
                    stringBuilder.append(layerNames[currentIndex])
                    if (currentIndex + 1 < size) {
                        stringBuilder.append(",")
                        stringBuilder.append(layerNames[currentIndex + 1])
                    }
                    if (currentIndex + 2 < size) {
                        stringBuilder.append(",")
                        stringBuilder.append(layerNames[currentIndex + 2])
                    }
                    currentIndex += 3
                } else {
                    break
                }
            }
        }

        // Same grouping as the layer names: every group of up to three codes is reported.
        val aligningItems = obtainRenderView()?.getImageView()!!.getAlignCodes()
        val alignmentBuilder = java.lang.StringBuilder()
        // An empty list leaves the string empty.
        if (aligningItems.isNotEmpty()) {
            val rowSize = aligningItems.size
            var currentIndex = 0
            while (true) {
                if (currentIndex < rowSize) {
                    if (alignmentBuilder.isNotEmpty()) alignmentBuilder.append(",")
                    alignmentBuilder.append(aligningItems[currentIndex])
                    if (currentIndex + 1 < rowSize) {
                        alignmentBuilder.append(",")
                        alignmentBuilder.append(aligningItems[currentIndex + 1])
                    }
                    if (currentIndex + 2 < rowSize) {
                        alignmentBuilder.append(",")
                        alignmentBuilder.append(aligningItems[currentIndex + 2])
                    }
                    currentIndex += 3
                } else {
                    break
                }
            }
        }

        // Every value is read from the render panel at call time, so the event reflects the
        // panel's current state.
        SensorsTracker2.getInstance().trackPhotos3dFullClick(
            id = toolsId,
            font_types = stringBuilder.toString(),
            font_align = alignmentBuilder.toString(),
            font_horizontal = obtainRenderView()?.getImageView()!!.getXOffsetFlag(false),
            font_vertical = obtainRenderView()?.getImageView()!!.getYOffsetFlag(false),
            font_zoom = obtainRenderView()?.getImageView()!!.getScaleFlag(false),
            font_revolve = obtainRenderView()?.getImageView()!!.getRotateFlag(false),
            size = obtainRenderView()?.getSizeCount().toString()
        )
    }
}
