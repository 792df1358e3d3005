/*
 * Draws one text block and, when given a new text, can slide it in from below while the old block
 * slides upward and fades, or swap them at once. The view attributes set the first text, color and
 * size, from which the paint is built. setText puts the incoming text in nextText and drives
 * animationProgress from 0 to 1, either with an animator or at once. onDraw renders both texts at
 * offsets derived from that progress. onMeasure caches the width used for line wrapping and the
 * height used to centre both texts.
 */
package com.rentetia.moduledevices.weight

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.content.ContextCompat
import com.rentetia.moduledevices.R
import com.rentetia.ui.R.color
import unnamed.DensityUtils2
import kotlin.math.abs
import kotlin.math.max

/**
 * 过渡式文本切换视图
 */
@SuppressLint("CustomViewStyleable")
class ScrollReplaceTextView@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : View(context, attrs, defStyleAttr){
    //当前文本
    private var currentText:String = ""
    //下一个文本
    private var nextText:String = ""
    //文本颜色
    private var textColor:Int = 0
    //文本尺寸
    private var textSize:Int = 0
    //动画进度
    private var animationProgress:Float = 0f
    private lateinit var textPaint:Paint
    //动画
    private var animator:ValueAnimator? = null
    //缓存测量的宽度
    private var measuredWidth:Int = 0
    //缓存测量的高度
    private var measuredHeight:Int = 0
    //切换朝向
    private var orientation:Int = 0

    /**
     * Attribute values must be read before initPaint, because the paint copies the color and size
     * from these fields.
     */
    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.m_devices_ScrollReplaceTextView, defStyleAttr, 0)
        currentText = typedArray.getString(R.styleable.m_devices_ScrollReplaceTextView_m_devices_text) ?: ""
        textColor = typedArray.getColor(R.styleable.m_devices_ScrollReplaceTextView_m_devices_textColor, ContextCompat.getColor(context,
            color.textNormalColor))
        textSize = typedArray.getDimensionPixelSize(R.styleable.m_devices_ScrollReplaceTextView_m_devices_textSize, DensityUtils2.dp2px(14f))
        orientation = typedArray.getInt(R.styleable.m_devices_ScrollReplaceTextView_m_devices_orientation, 0)
        typedArray.recycle()
        initPaint()
    }

    /**
     * 绘制下一个文本
     * @param canvas 画布
     */
    private fun drawNextText(canvas:Canvas?){
        if (nextText.isNotBlank()){
            val textLines = layoutLines(nextText)
            val textHeight = textLines.last().third
            // Rise distance that moves the incoming text from the bottom edge up to its centred
            // position, plus one dp; e.g. height 100 px and text height 40 px gives 70 px plus one
            // dp.
            val verticalOffset = measuredHeight - (measuredHeight - textHeight) / 2 + DensityUtils2.dp2px(1f)
            // At progress 0 the offset equals the view height, so the text sits below the view; at
            // 1 it is (100 − 40) / 2 minus one dp, i.e. centred.
            val finalOffset = measuredHeight - verticalOffset * animationProgress
            textPaint.alpha = 255
            // Each line is drawn at its own baseline, shifted by the shared offset.
            textLines.forEach { (start, end, lineHeight) ->
                canvas?.drawText(nextText, start, end, 0f, lineHeight + finalOffset, textPaint)
            }
        }
    }

    /**
     * 绘制当前文本
     * @param canvas 画布
     */
    private fun drawCurrentText(canvas:Canvas?){
        if (currentText.isNotBlank()){
            val textLines = layoutLines(currentText)
            val textHeight = textLines.last().third
            // Distance from the centred position to just above the top edge; for height 100 and
            // text height 40 it is 40 + 30 + one dp.
            val verticalOffset = textHeight + (measuredHeight - textHeight) / 2 + DensityUtils2.dp2px(1f)
            // Starts at the centring offset (30 in the example) and ends at about −41, which
            // places the whole block above the view.
            val finalOffset = (measuredHeight - textHeight) / 2 - verticalOffset * animationProgress
            // Fades with the same progress, fully transparent at 1.
            textPaint.alpha = (255 * (1 - animationProgress)).toInt()

            textLines.forEach { (start, end, lineHeight) ->
                canvas?.drawText(currentText, start, end, 0f, lineHeight + finalOffset, textPaint)
            }
        }
    }

    /**
     * 初始化画笔
     */
    private fun initPaint(){
        textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        textPaint.isAntiAlias = true
        textPaint.color = textColor
        textPaint.textSize = textSize.toFloat()
    }

    /**
     * 包装文本 处理成每行起始结束坐标和文字高度的三元组的列表
     * @param content 文本内容
     * @return 文本每行起始结束坐标和文字高度的三元组的列表
     */
    private fun layoutLines(content:String):ArrayList<Triple<Int, Int, Float>>{
        val layoutList:ArrayList<Triple<Int, Int, Float>> = ArrayList()
        //getFontMetrics 为空时退回使用 ascent
        val top = textPaint.fontMetrics?.top ?: textPaint.ascent()
        //文本的起始高度
        var currentTextHeight:Float = abs(top)
        var index:Int = 0
        // Each pass consumes at least one character, so the loop always ends; an empty string
        // yields an empty list.
        while (index < content.length){
            //当前行能有效绘制的文本长度，至少一个字符以免宽度为0时死循环
            val drawCount = textPaint.breakText(content, index, content.length, true, measuredWidth.toFloat(), FloatArray(1)).coerceAtLeast(1)
            var endIndex = index + drawCount
            if (endIndex > content.length){
                endIndex = content.length
            }
            layoutList.add(Triple(index, endIndex, currentTextHeight))
            //根据字体度量指标计算下一行的位置
            currentTextHeight += textPaint.fontSpacing
            index = endIndex
        }
        return layoutList
    }

    /**
     * 设置文本
     * @param content 待显示的文本
     * @param anim 是否需要动画切换
     */
    fun setText(content: String?, anim:Boolean) {
        // Resetting progress to 0 makes the current text appear fully visible and centred before
        // any new switch.
        animationProgress = 0f
        //当前文本为空串时直接显示
        if (currentText.isBlank()){
            currentText = content ?: ""
            invalidate()
            return
        }
        //下一个文本不是空串时，吧上一个文本切换为直接显示
        if (nextText.isNotBlank()){
            currentText = nextText
        }
        //与当前文本不同时才需要动画切换
        if (currentText != content){
            nextText = content ?: ""
            // Without animation, progress 1 shows only the new text, with the old one moved off
            // the top and transparent.
            if (anim){
                startAnimation()
            }else{
                animationProgress = 1f
                invalidate()
            }
        }
    }

    /**
     * 开始动画
     */
    private fun startAnimation(){
         // A running transition is cancelled so two animators never write animationProgress at
         // once.
         animator?.cancel()
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 400L
            repeatCount = 0
            //加速减速
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener {
                animationProgress = it.animatedValue as Float
                invalidate()
            }
        }
        animator?.start()
    }

    /**
     * 绘制内容
     * @param canvas 画布
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The outgoing text is drawn first, so the incoming text is painted on top of it.
        drawCurrentText(canvas)
        drawNextText(canvas)
    }

    /**
     * 测量View大小
     * @param widthMeasureSpec 宽的测量模式和测量尺寸
     * @param heightMeasureSpec 高的测量模式和测量尺寸
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The width has to be cached before layoutLines is called below, since wrapping depends on
        // it.
        measuredWidth = getMeasuredWidth()
        val measuredHeight = when(MeasureSpec.getMode(heightMeasureSpec)){
            MeasureSpec.EXACTLY -> MeasureSpec.getSize(heightMeasureSpec)
            else -> {
                //heightMeasureSpec的测量模式不是EXACTLY 则自行计算本View的高度
                val currentTextHeight = if (currentText.isBlank()) 0f else layoutLines(currentText).last().third
                val nextTextHeight = if (nextText.isBlank()) 0f else layoutLines(nextText).last().third
                val textHeight = max(currentTextHeight, nextTextHeight)
                //上下各留5dp的差
                val desiredHeight = (textHeight + DensityUtils2.dp2px(10f)).toInt()
                //期望高度不能小于下面的值
                desiredHeight.coerceAtLeast(DensityUtils2.dp2px(40f))
            }
        }
        // The draw methods read this field for centring, so it must be updated on every measure
        // pass.
        this.measuredHeight = measuredHeight
        setMeasuredDimension(getMeasuredWidth(), measuredHeight)

    }
}
