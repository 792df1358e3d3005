/*
 * Shows the objects of a print model as filled outlines on the printer bed, and lets the user
 * pinch-zoom, pan and tap one object to pick it for exclusion. bindData stores the model and turns
 * each object's polygon, or a small square at its centre when it has none, into a Path and a
 * matching Region. Drawing and hit testing read these lists by the same index as the model's
 * objects. dispatchTouchEvent feeds the gesture detectors and maps the down point back into bed
 * units to find the touched Region, and onTouchEvent turns that into the single selection on
 * release. Zoom, pivot and offset are shared by drawing and hit testing, so both must apply the
 * same transform.
 */
package com.rentetia.moduledevices.weight

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Region
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import androidx.core.content.ContextCompat
import com.rentetia.moduledevices.R.styleable
import com.rentetia.moduledevices.model.bean.DeviceExcludeModelBean
import com.rentetia.moduledevices.model.bean.ModelPolygonInfoBean
import com.rentetia.ui.R.color
import kotlin.math.min

/**
 *自定义view可视化选择要排除的物体
 */
@SuppressLint("MissingPermission", "ClickableViewAccessibility")
class MDevicesExcludeObjView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    // 模型对象信息集合
    private var modelBean: DeviceExcludeModelBean? = null

    // 模型总共的对象数量
    var objCount = 0
        /**
         * Set from the model's object list size in bindData; onTouchEvent compares the
         * excluded-name count against it.
         */
        private set

    // 每个对象对应的多边形 Path
    private val objPaths = ArrayList<Path>()
    // Path对应Region对象（点击区域）
    private val objRegions = ArrayList<Region>()

    // 当前选中的对象 index
    private val selectedIndexes = ArrayList<Int>()

    // 绘制内容坐标系的宽高
    private var contentWidth: Float = 200f
    /**
     * Only contentWidth feeds baseScale, for both axes; contentHeight is used to flip Y when Paths
     * are built.
     */
    private var contentHeight: Float = 200f

    /** The printer's bed size (mm), the drawing's coordinate space. */
    fun setPrintSize(width: Int, height: Int) {
        // Paths already built keep their old Y flip; only later buildPaths calls use the new
        // height.
        contentWidth = width.toFloat()
        contentHeight = height.toFloat()
        invalidate()
    }

    // 基础绘制缩放
    private var baseScale = 1f

    // 用户手势缩放比例及平移
    private var zoomScale = 1f
    /**
     * Screen-pixel pan applied outside the zoom; panBy keeps each axis within ±maxShift.
     */
    private var offsetX = 0f
    private var offsetY = 0f
    /**
     * Screen point the zoom is centred on; applyScale moves it to each pinch focus.
     */
    private var pivotX = 0f
    private var pivotY = 0f

    // 按下时触摸到的Path位置
    private var touchedIndex = -1

    // 缩放检测
    private val scaleDetector: ScaleGestureDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            return applyScale(detector)
        }

        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            // The pivot moves to the focus in applyScale, which keeps the offset in step with it.
            return true
        }
    })

    // 移动检测
    private val gestureDetector: GestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            // Scrolls are ignored while a pinch runs, so a two-finger zoom does not also pan.
            if (!scaleDetector.isInProgress) {
                panBy(distanceX, distanceY)
            }
            return true
        }
    })

    // 排除的物体颜色
    private val excludeColor: Int

    // 未选中未排除物体层字体颜色
    private val undoTextColor: Int

    // 未选中未排除物体层颜色
    private val defaultColor: Int

    // 选中的物体颜色
    private val selectColor: Int

    // 绘制 Paint
    private val paint: Paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
    }

    /**
     * Receives the selection size (0 or 1) after changes, or -1 when a tap is refused in
     * onTouchEvent.
     */
    private var selectExcludeListener:((Int)->Unit)?=null
    // 标记为点物体时的标记大小
    private val markerSize = 5

    init {
        val typedArray = context.obtainStyledAttributes(attrs, styleable.MDevicesExcludeObjView, defStyle, 0)
        excludeColor = typedArray.getColor(styleable.MDevicesExcludeObjView_m_devices_eo_exclude_color, ContextCompat.getColor(context, color.c_33999999))
        undoTextColor = typedArray.getColor(styleable.MDevicesLevelPointView_m_devices_lp_undo_text_color, ContextCompat.getColor(context, color.c_FF999999))
        defaultColor = typedArray.getColor(styleable.MDevicesLevelPointView_m_devices_lp_done_bg_color, ContextCompat.getColor(context, color.c_FF999999))
        selectColor = typedArray.getColor(styleable.MDevicesExcludeObjView_m_devices_eo_select_color, ContextCompat.getColor(context, color.colorPrimary))
        typedArray.recycle()
    }

    // 处理缩放和移动手势，并在按下时记录触摸到的对象
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        // 将触摸点换算到绘制内容坐标系
        val touchX = ((event.x - offsetX) / baseScale - pivotX / baseScale) / zoomScale + pivotX / baseScale
        val touchY = ((event.y - offsetY) / baseScale - pivotY / baseScale) / zoomScale + pivotY / baseScale
        // Keeps a scrolling parent from taking the gesture until ACTION_UP or ACTION_CANCEL hands
        // it back.
        parent.requestDisallowInterceptTouchEvent(true)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchedIndex = -1
                // The first Region in list order that contains the point wins, so where outlines
                // overlap the earlier object is picked.
                for ((index, region) in objRegions.withIndex()) {
                    if (region.contains(touchX.toInt(), touchY.toInt())) {
                        touchedIndex = index
                        break
                    }
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        return super.dispatchTouchEvent(event)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Any exception while drawing is dropped, leaving the frame partly drawn instead of
        // crashing.
        runCatching {
            drawObjects(canvas)
        }
    }

    // 绘制所有对象
    private fun drawObjects(canvas: Canvas) {
        modelBean ?: return
        if (width <= 0 || height <= 0) return
        val tmpModel = modelBean ?: return
        // Fits contentWidth bed units into the shorter view side, e.g. 800 px / 200 = 4 px per
        // unit; hit testing uses the value set by the last frame.
        baseScale = min(width, height) / contentWidth
        canvas.save()
        canvas.translate(offsetX, offsetY)
        // Base scale innermost, then zoom about a screen pivot, then the pan; dispatchTouchEvent
        // undoes them in reverse order.
        canvas.scale(zoomScale, zoomScale, pivotX, pivotY)
        canvas.scale(baseScale, baseScale)

        // 遍历每个对象，绘制路径和是否选中状态
        for ((index, bean) in tmpModel.objects.withIndex()) {
            // Selection outranks exclusion, and exclusion outranks the default colour.
            val color = when {
                selectedIndexes.contains(index) -> selectColor
                tmpModel.excludedObjs.contains(bean.name) -> excludeColor
                else -> defaultColor
            }
            paint.color = color
            // Relies on objPaths being indexed in step with tmpModel.objects.
            canvas.drawPath(objPaths[index], paint)
        }
        canvas.restore()
    }

    /**
     * 获取选定排除对象名称
     */
    fun getSelectExcludeObj(): ArrayList<String>? {
        // Returns null rather than an empty list when nothing is selected; otherwise the names
        // come in object order.
        if (selectedIndexes.isEmpty()) {
            return null
        }
        val objIds = ArrayList<String>()
        modelBean?.objects?.let {
            for (bean in it.withIndex()) {
                if (selectedIndexes.contains(bean.index)) {
                    objIds.add(bean.value.name)
                }
            }
        }
        return objIds
    }

    fun setExcludeListener(cb: (Int)->Unit){
        selectExcludeListener = cb
    }

    fun addExcludedObjs(newExcludeObj:ArrayList<String>){
        // The selection is dropped and reported as 0 before the names are appended, so callers see
        // an empty selection once objects become excluded.
        selectedIndexes.clear()
        selectExcludeListener?.invoke(selectedIndexes.size)
        modelBean?.excludedObjs?.let {
            it.addAll(newExcludeObj)
        }
        invalidate()
    }

    private var paging = false
    /**
     * 传入模型数据、clearSelect：是否重新设置数据，page：本次数据在对象列表中的起始位置(从1开始)
     * return 有多边形点的对象个数加上起始偏移
     * */
    fun bindData(data: DeviceExcludeModelBean, clearSelect:Boolean, page:Int): Int {
        // With clearSelect the whole model is replaced; otherwise data is one page whose polygons
        // are copied into the stored objects from index page - 1.
        if (clearSelect){
            // 第一次进入或者重新设置数据的情况
            modelBean = data
            objCount = modelBean?.objects?.size?:0
            paging = false
        }else{
            // A repeated first page while paging only refreshes current and excluded objects and
            // clears the selection; no Paths are rebuilt and objCount is returned.
            if (paging && page == 1){
                // 分页中再次收到第一页时只更新当前对象和已排除对象
                modelBean?.currentObj = data.currentObj
                modelBean?.excludedObjs = data.excludedObjs
                selectedIndexes.clear()
                selectExcludeListener?.invoke(selectedIndexes.size)
                invalidate()
                return objCount
            }else if (page == 1){
                paging = true
                objCount = modelBean?.objects?.size?: 0
                modelBean?.currentObj = data.currentObj
                modelBean?.excludedObjs = data.excludedObjs
            }
            // page is a 1-based start position: page 21 with 10 objects fills stored indices 20 to
            // 29.
            for (index in 0 until  data.objects.size){
                val bean = data.objects[index]
                modelBean?.objects?.get(index + page - 1)?.polygon = bean.polygon
            }
        }
        // Paths are reused in place for any page, and for a full load with the same object count
        // as the existing Paths; otherwise both lists are cleared and rebuilt by appending.
        val refactor = !clearSelect || objCount == objPaths.size
        if (!refactor){
            objPaths.clear()
            objRegions.clear()
        }
        // When reusing, buildPaths writes at indices from page - 1, so those Paths must already
        // exist from a full load.
        val hasPolygonObjCount = buildPaths(data.objects,refactor,page-1)
        if (clearSelect || page == 1) {
            selectedIndexes.clear()
            selectExcludeListener?.invoke(selectedIndexes.size)
        }
        invalidate()
        return hasPolygonObjCount
    }

    /**
     * 将多边形点集合数据生成 Path 和 Region 对象，以便后续的点击和绘制操作
     * return 有效多边形个数加上 preIndex
     * */
    private fun buildPaths(objects: List<ModelPolygonInfoBean>,flush:Boolean,preIndex:Int): Int {
        // Counts only objects with polygon points: with preIndex 20 and 8 of 10 objects having
        // polygons it returns 28.
        var validPathCount = 0
        for ((index,bean) in objects.withIndex()) {
            val objPath: Path
            if (flush){
                objPath = objPaths[index+preIndex]
                objPath.reset()
            } else{
                objPath = Path()
                objPaths.add(objPath)
            }
            // 如果没有多边形点，那么以中心点创建1个矩形
             val usePolygonPath = objects[index].polygon.isNotEmpty()
            // polygon is flat x,y pairs; each Y is flipped against contentHeight so the bed's
            // upward Y draws downward on screen.
            if (usePolygonPath){
                validPathCount++
                objPath.moveTo(bean.polygon[0], contentHeight - bean.polygon[1])
                for (i in 2 until  bean.polygon.size step(2)){
                    objPath.lineTo(bean.polygon[i], contentHeight - bean.polygon[i+1])
                }
                objPath.close()
            }else{
                // The marker is a square 2 × markerSize = 10 bed units wide around center, flipped
                // the same way.
                objPath.moveTo(bean.center[0]-markerSize, contentHeight - (bean.center[1]-markerSize))
                objPath.lineTo(bean.center[0]+markerSize, contentHeight - (bean.center[1]-markerSize))
                objPath.lineTo(bean.center[0]+markerSize, contentHeight - (bean.center[1]+markerSize))
                objPath.lineTo(bean.center[0]-markerSize, contentHeight - (bean.center[1]+markerSize))
                objPath.close()
            }

            // 计算Path的边界，更新点击区域 Region
            val rectF = RectF()
            objPath.computeBounds(rectF, true)
            val region: Region
            if (flush){
                region = objRegions[index+preIndex]
            } else{
                region = Region()
                objRegions.add(region)
            }
            // The Region is the Path clipped to its bounds truncated to ints, so taps follow the
            // outline rather than its box.
            region.setPath(objPath, Region(rectF.left.toInt(), rectF.top.toInt(), rectF.right.toInt(), rectF.bottom.toInt()))
        }
        return validPathCount+preIndex
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Claiming ACTION_DOWN is what makes the view receive the matching ACTION_UP.
        if (event.action == MotionEvent.ACTION_DOWN) {
            return true
        }
        if (event.action == MotionEvent.ACTION_UP && touchedIndex != -1) {
            if (!selectedIndexes.contains(touchedIndex)){
                val pathId = modelBean?.objects?.get(touchedIndex)?.name ?: ""
                // Objects whose name is already in excludedObjs cannot be selected; a tap on one
                // does nothing.
                val hasBeenSelect = pathId.isNotEmpty() && modelBean?.excludedObjs != null && modelBean!!.excludedObjs.contains(pathId)
                if (!hasBeenSelect){
                    // When excludedObjs holds objCount - 1 names, e.g. 4 of 5, the tap is refused
                    // and reported as -1 instead of selecting.
                    val onlyExcludeCurrentObj = (modelBean?.excludedObjs != null && modelBean!!.excludedObjs.size == objCount -1)
                    if (onlyExcludeCurrentObj){
                        selectExcludeListener?.invoke(-1)
                    }else{
                        // At most one index is kept: a new tap replaces the previous selection.
                        if (selectedIndexes.isEmpty()) {
                            selectedIndexes.add(touchedIndex)
                        } else {
                            selectedIndexes[0] = touchedIndex
                        }
                        selectExcludeListener?.invoke(selectedIndexes.size)
                        postInvalidate()
                    }
                }
            }
        }
        return super.onTouchEvent(event)
    }

    private fun applyScale(detector: ScaleGestureDetector): Boolean {
        val oldScale = zoomScale
        // Zoom stays within 1 to 4: at 3.5 a factor of 1.5 proposes 5.25, clamped to 4, so ratio
        // is about 1.14.
        val proposed = (oldScale * detector.scaleFactor).coerceIn(1f, 4f)
        val ratio = proposed / oldScale
        zoomScale = proposed

        val focusX = detector.focusX
        val focusY = detector.focusY
        val dx = pivotX - focusX
        val dy = pivotY - focusY
        // When the focus equals the current pivot the offset is only scaled by ratio. The pivot then
        // follows the focus for the next step.
        offsetX = ratio * (offsetX + dx * (1 - oldScale))
        offsetY = ratio * (offsetY + dy * (1 - oldScale))

        pivotX = focusX
        pivotY = focusY
        invalidate()
        return true
    }

    /**
     * Unlike setPrintSize it does not redraw; the new size shows on the next invalidate.
     */
    fun setContentSize(contentWidth: Float, contentHeight: Float) {
        this.contentWidth = contentWidth
        this.contentHeight = contentHeight
    }

    private fun panBy(dx: Float, dy: Float) {
        // Allows half the extra size from zooming: on an 800 px short side at zoom 2, offsets stay
        // within ±400; at zoom 1 panning is locked at 0.
        val maxShift = (min(width, height) * (zoomScale - 1f)).coerceAtLeast(0f) / 2
        // Scroll distance is old minus new position, so subtracting moves the content with the
        // finger.
        offsetX = (offsetX - dx).coerceIn(-maxShift, maxShift)
        offsetY = (offsetY - dy).coerceIn(-maxShift, maxShift)
        invalidate()
    }
}
