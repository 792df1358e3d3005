/*
 * A horizontal ruler where the user drags or flings the ticks under a fixed centre mark, and the
 * value under the centre is reported in tenths of a step. Touch moves and Scroller positions both
 * become a scrollDelta. updateScrollPosition applies that delta to scrollPosition, clamps it and
 * recomputes currentValue. On release, snapToStep aligns the nearest tick to the centre, then
 * startFling hands the velocity to the Scroller, and computeScroll feeds its positions back
 * through the same path. onDraw places every tick at centerX plus scrollPosition, optionally adds
 * ticks beyond both ends of the range, and overlays the edge gradients that onSizeChanged builds.
 * setRange must be called before any ticks appear, because tickCount starts at 0, and again after
 * setStyle.
 */
package com.rentetia.baselibrary.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import androidx.core.content.ContextCompat;

import com.rentetia.baselibrary.R;

import unnamed.DensityUtils;

/**
 * 精确到小数的刻度尺
 */
public class DecimalScaleRulerView extends View {
  /**
   * Drives the fling animation; its positions are consumed in computeScroll.
   */
  public Scroller scroller;
  /**
   * Obtained lazily on the first touch event that reaches the enabled-state handling.
   */
  public VelocityTracker velocityTracker;
  /**
   * Last x in pixels, taken from the touch or from the Scroller; snapToStep resets it to 0 because
   * every fling starts at x 0.
   */
  public int lastX;

/** 刻度即最大刻度 */
  public int maxLineHeight;
  /** 刻度即次刻度 */
  public int mediumLineHeight;
  /** 刻度即最小刻度 */
  public int minLineHeight;
  //线宽
  public int maxLineWidth,mediumLineWidth,minLineWidth,currentLineWidth;
  //线颜色
  public int maxLineColor,mediumLineColor;
  /** 文字和刻度间距 */
  public int textOffset;
  /**
   * Pixels between neighbouring ticks, where one tick is a tenth of valueStep.
   */
  public int unitSpacing; // 相邻刻度间的距离
  public Paint linePaint;
  //居中基准线画笔
  public Paint baselinePaint;
  public Paint textPaint;
  public float textHeight;
  public Paint shadowPaint;
  public float currentValue = 0;
  public float maxValue = 100;
  public float minValue = 0;
  public int viewWidth, viewHeight;
  /**
   * Number of ticks from minValue to maxValue inclusive, set by setRange.
   */
  public int tickCount; // 刻度数
  /**
   * Most negative scrollPosition, reached when the last tick sits under the centre.
   */
  public int minScrollOffset; // 最小滑动距离
  /**
   * A positive delta moves the ticks left and raises the value.
   */
  public int scrollDelta; // 一次事件内滑动距离
  /**
   * Kept within [minScrollOffset, 0]; 0 puts minValue under the centre, and each unitSpacing of
   * pixels is one tick.
   */
  public float scrollPosition; // 滑动位置的偏移值
  public int minFlingVelocity; // 惯性滑动的最小速度

  public int valueStep = 1;

  /**
   * 基准线宽度的一半
   */
  public int strokeHalfWidth;

  public LinearGradient leftShadowGradient;

  public LinearGradient rightShadowGradient;

  /**
   * 阴影宽度
   */
  public int shadowWidth;

  /**
   * 两侧是否显示刻度尺，默认true
   */
  public boolean sidesShowRuler=true;
  /**
   * 是否显示两侧阴影，默认true
   */
  public boolean showSideShadow=true;


  public DecimalScaleRulerView(Context context) {
    this(context, null);
  }

  public DecimalScaleRulerView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public DecimalScaleRulerView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initAttributes(context, attrs);
  }


  /**
   * @param changeable  当前值
   * @param minValue    最小值
   * @param maxValue    最大值
   */
  public void setRange(float changeable, float minValue, float maxValue, int valueStep) {

    currentValue = changeable;
    this.maxValue = (int) maxValue;
    this.minValue = (int) minValue;
    this.valueStep = valueStep;
    // Each unit holds ten ticks per step, e.g. min 0, max 10, step 1 gives 101 ticks. The range
    // arguments are truncated to int first.
    tickCount = (int) (this.maxValue * 10 - this.minValue * 10) / valueStep + 1;
    // Example: 101 ticks with unitSpacing 54 gives -5400, so unitSpacing must already hold its
    // final value.
    minScrollOffset = -(tickCount - 1) * unitSpacing;
    // Example: min 0, current 2.5, step 1 and spacing 54 give -1350, which is 25 ticks left of the
    // minimum.
    scrollPosition = (this.minValue - currentValue) / valueStep * unitSpacing * 10;

    invalidate();
    setVisibility(View.VISIBLE);

  }
  /**
   * Fired on every drag or fling frame and again on snap, so listeners can receive the same value
   * more than once.
   */
  public final void notifyValueChanged() {
    if (valueChangeListener != null) {
      valueChangeListener.onValueChanged(currentValue);
    }
  }

  //获取属性信息，初始化画笔
  public void initAttributes(Context context, AttributeSet attrs) {
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DecimalScaleRulerView);

    maxLineColor = typedArray.getColor(R.styleable.DecimalScaleRulerView_maxLineColor, ContextCompat.getColor(context, com.rentetia.ui.R.color.c_d5d5d5));
    mediumLineColor = typedArray.getColor(R.styleable.DecimalScaleRulerView_maxLineColor, ContextCompat.getColor(context, com.rentetia.ui.R.color.c_e5e5e5));
    maxLineHeight = (int) typedArray.getDimension(R.styleable.DecimalScaleRulerView_maxLineHeight, DensityUtils.dp2px(25));
    mediumLineHeight = (int) typedArray.getDimension(R.styleable.DecimalScaleRulerView_mediumLineHeight, DensityUtils.dp2px(15));
    minLineHeight = (int) typedArray.getDimension(R.styleable.DecimalScaleRulerView_minLineHeight, DensityUtils.dp2px(15));
    minLineWidth = (int) typedArray.getDimension(R.styleable.DecimalScaleRulerView_minLineWidth, DensityUtils.dp2px(1));
    maxLineWidth = (int) typedArray.getDimension(R.styleable.DecimalScaleRulerView_maxLineWidth, DensityUtils.dp2px(2));
    mediumLineWidth = (int) typedArray.getDimension(R.styleable.DecimalScaleRulerView_mediumLineWidth, maxLineWidth);
    typedArray.recycle();

    // The fling velocity threshold is scaled to screen density by ViewConfiguration.
    scroller = new Scroller(context);
    ViewConfiguration configuration = ViewConfiguration.get(getContext());
    minFlingVelocity = configuration.getScaledMinimumFlingVelocity();

    //remark setStyle
    unitSpacing = DensityUtils.dp2px(18);
    // This width sets the baseline stroke; drawTick later reuses the field per tick, but
    // baselinePaint keeps the width set here.
    currentLineWidth = DensityUtils.dp2px(2);
    //remark  setStyle
    textOffset = DensityUtils.dp2px(20);
    textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    textPaint.setTextSize(DensityUtils.dp2px(15));
    textPaint.setColor(ContextCompat.getColor(context, com.rentetia.ui.R.color.c_bbbbbb));
    // Cached so that label placement in drawScaleWithLabels does not re-measure the font.
    textHeight = getTextHeight(textPaint);
    shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    //画居中基准线的
    baselinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    baselinePaint.setStrokeWidth(currentLineWidth);
    baselinePaint.setColor(mediumLineColor);

    // Half the baseline width, used to keep the baseline fully below the top padding.
    strokeHalfWidth = currentLineWidth / 2;

    shadowWidth = DensityUtils.dp2px(50);

  }

  // 滚动位置修正
  public final void updateScrollPosition() {
    // Example: spacing 54 and position -1377 give 1377/54 = 25.5, which rounds to 26 ticks, so the
    // value is 0 + 26 * 1 / 10 = 2.6.
    scrollPosition -= scrollDelta;
    scrollDelta = 0;
    if (scrollPosition <= minScrollOffset) {
      scrollPosition = minScrollOffset;
      scrollDelta = 0;
      // Stopping the Scroller here makes a fling end at the range edge instead of running on past
      // it.
      scroller.forceFinished(true);
    } else if (scrollPosition >= 0) {
      scrollPosition = 0;
      scrollDelta = 0;
      scroller.forceFinished(true);
    }
    currentValue = minValue + Math.round((Math.abs(scrollPosition) * 1.0f) / unitSpacing) * valueStep/ 10f;
    notifyValueChanged();
    postInvalidate();
  }

  /**
   * 滚动后调整位置
   */
  public final void snapToStep() {
    // Clamps the same way as updateScrollPosition but leaves the Scroller running.
    scrollPosition -= scrollDelta;
    if (scrollPosition <= minScrollOffset) {
      scrollPosition = minScrollOffset;
    } else if (scrollPosition >= 0) {
      scrollPosition = 0;
    }
    lastX = 0;
    scrollDelta = 0;
    currentValue =minValue + Math.round((Math.abs(scrollPosition) * 1.0f) / unitSpacing) * valueStep/ 10f;
    // Rebuilds the position from the rounded value so that a tick sits exactly under the centre;
    // for example 2.6 with step 1 and spacing 54 gives -1404.
    scrollPosition=(minValue - currentValue)*10/valueStep *unitSpacing;
    notifyValueChanged();
    postInvalidate();
  }

  public final void startFling() {

    // Velocity is in pixels per second; slower releases do not fling.
    velocityTracker.computeCurrentVelocity(1000);
    float velocityX = velocityTracker.getXVelocity();
    if (Math.abs(velocityX) > minFlingVelocity) {
      // The fling starts at x 0 with no bounds, so range limits come only from the clamping in
      // updateScrollPosition.
      scroller.fling(0, 0, (int) velocityX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
    }
  }

  @Override
  public void computeScroll() {

    super.computeScroll();
    if (scroller.computeScrollOffset()) {
      // When the Scroller reaches its final x, the view snaps to a tick; otherwise each frame's
      // movement becomes a delta. Finger-right velocity raises currX, which gives a negative delta
      // and a lower value, matching the drag direction.
      if (scroller.getCurrX() == scroller.getFinalX()) {
        snapToStep();
      } else {
        int currentX = scroller.getCurrX();
        scrollDelta = lastX - currentX;
        updateScrollPosition();
        lastX = currentX;
      }
    }

  }

  /**
   * 绘制左侧刻度
   */
  public final void drawLeftTicks(Canvas canvas, int ticks, int centerX) {
    // Ticks to the left of the minimum: i = 0 falls on the minimum tick, and each later i steps
    // one spacing further left.
    for (int i = 0; i < ticks; i++) {
      int currentTickValue = (int) (i - minValue);
      float leftTickX = centerX + scrollPosition - (unitSpacing * i);
      // Ticks outside the view are skipped but still counted.
      if (leftTickX < 0 || leftTickX > viewWidth) {
        continue;
      }
      drawTick(canvas, leftTickX, currentTickValue);
    }
  }

  /**
   * 绘制右侧刻度
   */
  public final void drawRightTicks(Canvas canvas, int ticks, int centerX) {
    // Starts at the x of the last in-range tick and steps right, inclusive of ticks.
    for (int i = 0; i <= ticks; i++) {
      int currentTickValue = (int) (i + maxValue % valueStep);
      float rightTickX = centerX  + (tickCount - 1) * unitSpacing +scrollPosition+ unitSpacing * i ;
      if (rightTickX < 0 || rightTickX > viewWidth) {
        continue;
      }
      drawTick(canvas, rightTickX, currentTickValue);
    }
  }

  /**
   * 绘制中心刻度线和文字
   */
  public final void drawScaleWithLabels(Canvas canvas, int centerX) {

    for (int i = 0; i < tickCount; i++) {
      // Tick i holds min + i * step / 10; with step 1, tick 10 is 1.0.
      float currentTickValue = minValue + i * valueStep / 10f;
      float currentTickX = centerX + scrollPosition + unitSpacing * i;
      if (currentTickX < 0 || currentTickX > viewWidth) {
        continue;
      }
      float bottom=drawTick(canvas, currentTickX, currentTickValue);
      // A label appears only on whole-step ticks, which is every tenth tick.
      if (currentTickValue % valueStep == 0) {
        String text = String.valueOf((int) (minValue + valueStep*i/10));
        float currentTextWidth = textPaint.measureText(text);
        // The label is centred on the tick and placed below its bottom by textOffset plus the text
        // height, raised by 3dp, then shifted down by the top padding.
        canvas.drawText(text, currentTickX - currentTextWidth / 2, bottom+textOffset  + textHeight-DensityUtils.dp2px(3)+ getPaddingTop(), textPaint);
      }
    }

  }

  /**
   * 绘制刻度线
   */
  public final float drawTick(Canvas canvas, float startX, float currentTickValue) {
    float top = getPaddingTop();
    float bottom = 0;
    // Example with step 1: 2.0 gets the long style, 2.5 the medium style and 2.3 the short style.
    if (currentTickValue % valueStep == 0) {
     bottom  = maxLineHeight;
     linePaint.setColor(maxLineColor);
     currentLineWidth = maxLineWidth;

    } else if (currentTickValue % ((float)valueStep/2) == 0) {
     bottom  = mediumLineHeight;
     linePaint.setColor(mediumLineColor);
     currentLineWidth = mediumLineWidth;
    } else {
      linePaint.setStrokeWidth(1);
     bottom  = minLineHeight;
     linePaint.setColor(mediumLineColor);
     currentLineWidth = minLineWidth;
    }
    float left = startX-currentLineWidth/2f;
    float right = startX+currentLineWidth/2f;
    RectF rectF = new RectF(left, top, right, bottom+top);
    // A corner radius of half the width gives the tick rounded ends.
    canvas.drawRoundRect(rectF, currentLineWidth/2f, currentLineWidth/2f, linePaint);
    // The baseline segment runs from this tick to the next, so the segments join into one
    // continuous line along the top.
    float scaleEnd = startX + unitSpacing;
    float scaleY = getPaddingTop() + strokeHalfWidth;

    //显示两侧刻度时总是绘制基准线，否则只在最小值和最大值之间绘制
      if (sidesShowRuler){
        canvas.drawLine(startX, scaleY, scaleEnd, scaleY, baselinePaint);
      }else{
        // Excluding maxValue stops a segment from sticking out past the last tick.
        if (currentTickValue>=minValue&& currentTickValue<maxValue){
          canvas.drawLine(startX, scaleY, scaleEnd, scaleY, baselinePaint);
        }
      }


    // Only the line height is returned, without the padding; the label code adds the padding
    // itself.
    return bottom;

  }

  /**
   * 获取实际值
   */
  public float getCurrentValue() {
    return currentValue;
  }

  /**
   * 绘制阴影
   */
  public final void drawSideShadow(Canvas canvas) {
    // The gradients exist only after onSizeChanged, so nothing is drawn before the first layout.
    if (shadowPaint != null
        && leftShadowGradient != null
        && rightShadowGradient != null) {
      shadowPaint.setShader(leftShadowGradient);
      canvas.drawRect(0, 0, shadowWidth, viewHeight, shadowPaint);
      shadowPaint.setShader(rightShadowGradient);
      canvas.drawRect(viewWidth - shadowWidth, 0, viewWidth, viewHeight, shadowPaint);
    }
  }

  public final float getTextHeight(Paint paint) {
    float height = 0;
    Paint.FontMetrics fontMetrics = paint.getFontMetrics();
    // Ascent is negative, so this is the full glyph box height.
    height = fontMetrics.descent - fontMetrics.ascent;
    return height;
  }


  @Override
  public void onDraw(Canvas canvas) {

    super.onDraw(canvas);
    //中心点
    int centerX = viewWidth / 2;


    if (sidesShowRuler) {
      //关于中心点左右分别绘制的个数
      int ticksSide = (viewWidth / 2) / unitSpacing;
      drawLeftTicks(canvas, ticksSide, centerX);
      drawRightTicks(canvas, ticksSide, centerX);
    }
    // Labels and ticks are drawn before the shadow so that the white fade covers them at the
    // edges.
    drawScaleWithLabels(canvas, centerX);
    if (showSideShadow) {
      drawSideShadow(canvas);
    }

  }

  @Override
  public void onSizeChanged(int width, int height, int oldw, int oldh) {

    super.onSizeChanged(width, height, oldw, oldh);
    // Zero sizes are ignored so that the shadow bounds never collapse to zero width.
    if (width > 0 && height > 0) {
      viewWidth = width;
      viewHeight = height;
      // The gradients are rebuilt when the width changes, so the edge positions follow the
      // current width.
      if (width != oldw || leftShadowGradient == null
          || rightShadowGradient == null) {
        float shadowStartPosition = shadowWidth;
        leftShadowGradient = new LinearGradient(0, 0, shadowStartPosition, 0,
            ContextCompat.getColor(getContext(), com.rentetia.ui.R.color.white),
            ContextCompat.getColor(getContext(), com.rentetia.ui.R.color.transparent),
            Shader.TileMode.CLAMP);
        int shadowEndPosition = viewWidth-shadowWidth;
         rightShadowGradient = new LinearGradient(shadowEndPosition, 0, viewWidth, 0,
            ContextCompat.getColor(getContext(), com.rentetia.ui.R.color.transparent),
            ContextCompat.getColor(getContext(), com.rentetia.ui.R.color.white),
            Shader.TileMode.CLAMP);
      }
    }

  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (!isEnabled()){
      // While disabled, the listener is notified and the event is consumed; without a listener,
      // default View handling applies.
      if (unableTouchListener!=null){
        unableTouchListener.onUnableTouch();
      }else{
        return super.onTouchEvent(event);
      }
      return true;
    }

    int action = event.getAction();
    int x = (int) event.getX();
    if (null == velocityTracker) {
      velocityTracker = VelocityTracker.obtain();
    }
    velocityTracker.addMovement(event);
    switch (action) {
      case MotionEvent.ACTION_DOWN:
        // A new touch stops any running fling immediately.
        scroller.forceFinished(true);
        lastX = x;
        scrollDelta = 0;
        break;
      case MotionEvent.ACTION_MOVE:
        scrollDelta = lastX - x;
        updateScrollPosition();
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        // The method returns here before lastX is updated, so the 0 set by snapToStep remains as
        // the origin for the fling.
        snapToStep();
        startFling();
        return false;
      default:
        break;
    }
    // Recorded so that the next ACTION_MOVE measures only the movement since this event.
    lastX = x;

    return true;

  }

  /******************listener********************/
  /** 监听刻度是否被改变 */
  public ValueChangeListener valueChangeListener;
  public interface ValueChangeListener {
    /**
     * progress is the value in ruler units, after the division by 10.
     */
    void onValueChanged(float progress);
  }
  public void setValueChangeListener(ValueChangeListener listener) {
    this.valueChangeListener = listener;
  }

  /** 监听刻度是否允许被滚动 */
  public UnableTouchListener unableTouchListener;
  public interface UnableTouchListener {
    void onUnableTouch();
  }
  public void setUnableTouchListener(UnableTouchListener listener) {
    this.unableTouchListener = listener;
  }

  public void setMineValue(float minValueInput){
    // An unchanged minimum returns early without a redraw.
    if (minValue==minValueInput){
      return;
    }
    // The current value is held at no less than the new minimum before the range is rebuilt with
    // it.
    if (currentValue<minValueInput){
      //不能小于最小值
      currentValue=minValueInput;
    }
    // setRange truncates the new minimum and maxValue to whole numbers and rebuilds tickCount and
    // the scroll offsets.
    setRange(currentValue,minValueInput,maxValue,valueStep);
  }

  /****************** setstyle*************************/
  //set 两侧刻度尺是否显示
  public void setSidesShowRuler( boolean showRuler){
    // No invalidate is called; the change shows on the next draw.
    this.sidesShowRuler=showRuler;
  }
  //set 两侧阴影是否显示
  public void setSideShadow(boolean showShadow) {
   // Like the ruler toggle, this waits for the next draw.
   this.showSideShadow=showShadow;
  }
  //设置刻度线值最初值
  public void setCurrentValue(float input){
    // An equal value returns without a redraw or a listener call.
    if (currentValue==input){
      return ;
    }else {
      // Input is clamped to [minValue, maxValue] before setRange is called.
      if ((minValue)>input){
        currentValue = (minValue);
      }else if((maxValue)<input){
        currentValue = (maxValue);
      }else{
        currentValue = input;
      }
      // setRange turns the clamped value back into a scroll position, so the ruler jumps there.
      setRange(currentValue, (minValue), (maxValue),valueStep);
    }

  }

  /**
   * 设置ruler宽度，高度，文字偏移值，颜色
   */
  public void setStyle(int unitSpacing, int maxLineHeight,int mediumLineHeight, int minLineHeight, int textOffset, int textSize, int color, int minLineWidth, int maxLineWidth) {
    // minScrollOffset and scrollPosition depend on unitSpacing, so setRange must be called
    // afterwards. textHeight is recomputed from the new text size.
    this.unitSpacing=unitSpacing;
    this.maxLineHeight=maxLineHeight;
    this.mediumLineHeight=mediumLineHeight;
    this.minLineHeight=minLineHeight;
    this.textOffset=textOffset;
    textPaint.setTextSize(textSize);
    textHeight = getTextHeight(textPaint);
    maxLineColor=color;
    // One colour is used for long, medium and short ticks and for the baseline.
    mediumLineColor=color;
    this.minLineWidth=minLineWidth;
    this.maxLineWidth=maxLineWidth;
    // Medium ticks take the long tick width.
    this.mediumLineWidth=maxLineWidth;
    baselinePaint.setColor(color);

  }

}
