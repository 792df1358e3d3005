/*
 * Draws a vertical ruler of integer values between a minimum and a maximum and lets the user drag
 * or fling it to pick one. onDraw rotates the canvas, so drawTicks and drawTick lay ticks along a
 * horizontal axis placed by scrollOffset, which is 0 at minValue and drops by tickSpacing per
 * value. Touch moves and Scroller fling frames both feed scrollDelta into applyScrollDelta, which
 * clamps scrollOffset and recomputes currentValue. settleScroll snaps to the nearest tick on
 * release and when a fling ends. tickCount and minOffset stay zero until setScaleRange runs, so
 * nothing is drawn before then.
 */
package com.rentetia.baselibrary.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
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
 * 竖直的标尺控件
 */
public class VerticalDecimalScaleRulerView extends View {
    /**
     * 最大值
     */
    public float maxValue = 100;
    /**
     * 最小值
     */
    public float minValue = 0;
    /**
     * 当前选中的值
     */
    public float currentValue = 0;


    /**
     * 速度追踪器
     */
    public VelocityTracker velocityTracker;
    /**
     * 最小滑动速度
     */
    public int minFlingVelocity;
    /**
     * 刻度之间的间距
     */
    public int tickSpacing;

    /**
     * 刻度的个数
     */
    public int tickCount;

    /**
     * 画笔
     */
    public Paint linePaint, textPaint, baselinePaint;
    /**
     * 线粗
     */
    public int lineWidth;
    /**
     * 线的y轴偏移量
     */
    public int lineOffset;

    /**
     * 线的最大粗细
     */
    public int maxLineWidth;
    /**
     * Width of the ticks between long ones whose value is a multiple of half the long-tick
     * interval; it falls back to maxLineWidth when the attribute is absent.
     */
    public int mediumLineWidth;
    /**
     * Width of every other short tick.
     */
    public int minLineWidth;

    /**
     * 线的颜色
     */
    public int lineColor;

    /**
     * 线的最大颜色
     */
    public int maxLineColor;

    /**
     * 线的高
     */
    public int maxLineHeight;
    /**
     * Heights measured from the top padding, matching the medium and short widths above.
     */
    public int mediumLineHeight;
    public int minLineHeight;

    /**
     * 值变化监听
     */
    public ValueChangeListener valueChangeListener;

    /**
     * 滑动辅助
     */
    public Scroller scroller;

    /**
     * 滑动的坐标
     */
    public int lastY;
    /**
     * 滑动的偏差
     */
    public int scrollDelta;

    /**
     * 长刻度的间隔
     */
    public int scaleInterval = 1;

    /**
     * 文字的高度
     */
    public float textHeight;
    /**
     * 文字和线的实际距离
     */
    public int labelOffset;

    /**
     * 最小滚动偏移量
     */
    public int minOffset;

    /**
     * 刻度移动的距离
     */
    public float scrollOffset;

    /**
     * 控件的宽高
     */
    public int verticalWidth;
    /**
     * Read from attributes along with verticalWidth. verticalWidth sets both the centre of the
     * tick axis and its culling limit, so with its default of 0 almost no ticks are drawn.
     */
    public int verticalHeight;

    public VerticalDecimalScaleRulerView(Context context) {
        // Both shorter constructors chain to the three-argument one, so initAttributes runs
        // exactly once.
        this(context, null);
    }

    public VerticalDecimalScaleRulerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalDecimalScaleRulerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public void initAttributes(Context context, AttributeSet attrs) {
        // Tick colours, lengths and widths come from the DecimalScaleRulerView styleable, with dp
        // defaults converted to pixels.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DecimalScaleRulerView);

        maxLineColor = a.getColor(R.styleable.DecimalScaleRulerView_maxLineColor, ContextCompat.getColor(context, com.rentetia.ui.R.color.c_d5d5d5));
        lineColor = a.getColor(R.styleable.DecimalScaleRulerView_maxLineColor, ContextCompat.getColor(context, com.rentetia.ui.R.color.c_e5e5e5));

        maxLineHeight = (int) a.getDimension(R.styleable.DecimalScaleRulerView_maxLineHeight, DensityUtils.dp2px(25.0F));
        mediumLineHeight = (int) a.getDimension(R.styleable.DecimalScaleRulerView_mediumLineHeight, DensityUtils.dp2px(15.0F));
        minLineHeight = (int) a.getDimension(R.styleable.DecimalScaleRulerView_minLineHeight, DensityUtils.dp2px(15.0F));

        minLineWidth = (int) a.getDimension(R.styleable.DecimalScaleRulerView_minLineWidth, DensityUtils.dp2px(1.0F));
        maxLineWidth = (int) a.getDimension(R.styleable.DecimalScaleRulerView_maxLineWidth, DensityUtils.dp2px(2.0F));
        mediumLineWidth = (int) a.getDimension(R.styleable.DecimalScaleRulerView_mediumLineWidth,maxLineWidth);
        verticalWidth = (int) a.getDimension(R.styleable.DecimalScaleRulerView_verticalWidth, 0);
        verticalHeight = (int) a.getDimension(R.styleable.DecimalScaleRulerView_verticalHeight,0);
        a.recycle();

        scroller = new Scroller(context);
        minFlingVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();

        // tickSpacing is the pixel distance between adjacent integer values, and every offset and
        // value conversion below divides or multiplies by it.
        tickSpacing = DensityUtils.dp2px(18.0F);
        lineWidth = DensityUtils.dp2px(1.0F);
        labelOffset = DensityUtils.dp2px(13.0F);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(DensityUtils.dp2px(9.0F));

        textPaint.setColor(ContextCompat.getColor(context,com.rentetia.ui.R.color.white));
        textHeight = getTextHeight(textPaint);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        baselinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        baselinePaint.setStrokeWidth(lineWidth);
        baselinePaint.setColor(lineColor);
        // lineOffset is fixed here from the initial 1dp width, so it keeps the baseline half a
        // stroke below the top padding even after drawTick overwrites lineWidth.
        lineOffset = lineWidth / 2;
    }

    public float getCurrentValue() {
        return currentValue;
    }

    public void setScaleRange(float currentValue, float minValue, float maxValue, int scaleInterval) {

        // All three values are truncated to whole numbers, so 12.7 becomes 12, because each tick
        // stands for one integer.
        this.currentValue = (int) currentValue;
        this.maxValue = (int) maxValue;
        this.minValue = (int) minValue;

        this.scaleInterval = scaleInterval;
        // Example: min 0, max 100 gives 101 ticks. With a 54 px spacing, minOffset is -5400, and
        // current 30 gives scrollOffset -1620, putting tick 30 at the axis centre.
        tickCount = (int) (this.maxValue - this.minValue) + 1;

        minOffset = -(int) (this.maxValue - this.minValue) * tickSpacing;
        scrollOffset = (this.minValue - this.currentValue) * tickSpacing;

        invalidate();
        setVisibility(VISIBLE);
    }


    /**
     * This fires on every scroll step, not only on change, so listeners can receive the same value
     * many times in a row.
     */
    public final void notifyValueChanged() {
        if (valueChangeListener != null) {
            valueChangeListener.onValueChanged(currentValue);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 旋转画布，把横向绘制的刻度显示为竖直方向
        canvas.rotate(-90);
        // Taken together, the rotation and translation map drawing x to screen height measured
        // upward from the bottom edge, and drawing y to screen x. Larger values therefore lie
        // further up.
        canvas.translate(-getHeight(), 0);
        drawTicks(canvas, verticalWidth / 2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }
        int action = event.getAction();
        int y = (int) event.getY();

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // Stops any running fling so the new drag starts from the offset that is showing
                // now.
                scroller.forceFinished(true);
                lastY = y;
                scrollDelta = 0;
                break;
            }
            case MotionEvent.ACTION_UP: {
                settleScroll();
                startFling();
                // Both release cases snap first, which also resets lastY to 0 so computeScroll can
                // measure fling positions from the Scroller's starting y of 0.
                return false;
            }
            case MotionEvent.ACTION_CANCEL: {
                settleScroll();
                startFling();
                return false;
            }
            case MotionEvent.ACTION_MOVE: {
                // lastY is updated after the switch, so each move applies only the distance since
                // the previous event; a downward finger move lowers scrollOffset and raises the
                // value.
                scrollDelta = y - lastY;
                applyScrollDelta();
                break;
            }
            default: {
                break;
            }
        }
        lastY = y;
        return true;
    }

    public final void settleScroll() {
        // Keeps scrollOffset within [minOffset, 0], the offsets of maxValue and minValue.
        if (scrollOffset <= minOffset) {
            scrollOffset = minOffset;
        } else if (scrollOffset >= 0) {
            scrollOffset = 0;
        }
        lastY = 0;
        scrollDelta = 0;
        // Example with 54 px spacing: offset -1650 gives 30.55, which rounds to 31, and the next
        // line snaps the offset to -1674 so tick 31 sits exactly at the centre.
        currentValue = minValue + Math.round(Math.abs(scrollOffset) / tickSpacing);
        scrollOffset = (minValue - currentValue) * tickSpacing;
        notifyValueChanged();
        postInvalidate();
    }

    public final void startFling() {
        velocityTracker.computeCurrentVelocity(1000);
        float yVelocity = velocityTracker.getYVelocity();
        if (Math.abs(yVelocity) > minFlingVelocity) {
            // The fling starts at y 0 with no bounds; the ruler's limits are enforced by
            // applyScrollDelta, which stops the Scroller on reaching either end.
            scroller.fling(0, 0, 0, (int) yVelocity, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
        }
    }

    public final void applyScrollDelta() {
        scrollOffset -= scrollDelta;
        if (scrollOffset <= minOffset) {
            scrollOffset = minOffset;
            scrollDelta = 0;
            // Ending at either clamp leaves the offset on an exact tick, 0 or minOffset, so no
            // settle is needed after the forced stop.
            scroller.forceFinished(true);
        } else if (scrollOffset >= 0) {
            scrollOffset = 0;
            scrollDelta = 0;
            scroller.forceFinished(true);
        }
        currentValue = minValue + Math.round(Math.abs(scrollOffset) / tickSpacing);
        notifyValueChanged();
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Each postInvalidate from applyScrollDelta redraws the view and brings the next call
        // here, which keeps the fling animating until the Scroller reports its final y.
        if (scroller.computeScrollOffset()) {
            if (scroller.getCurrY() == scroller.getFinalY()) {
                settleScroll();
            } else {
                int nowY = scroller.getCurrY();
                scrollDelta = nowY - lastY;
                applyScrollDelta();
                lastY = nowY;
            }
        }
    }


    public final float drawTick(Canvas canvas, float value, float number) {
        float lineHeight = 0;
        // Long ticks fall on multiples of scaleInterval, medium ones on other multiples of half of
        // it. With interval 10, 5 and 15 are medium; with an odd interval such as 5, no integer
        // qualifies, so none are medium.
        if (number % scaleInterval == 0) {
            lineHeight = maxLineHeight;
            linePaint.setColor(maxLineColor);
            // lineWidth serves as a per-tick scratch value, so after drawing it holds the width of
            // the last tick drawn.
            lineWidth = maxLineWidth;
        } else if ((number % (scaleInterval / 2.0f)) == 0) {
            lineHeight = mediumLineHeight;
            linePaint.setColor(lineColor);
            lineWidth = mediumLineWidth;
        } else {
            linePaint.setStrokeWidth(1);
            lineHeight = minLineHeight;
            linePaint.setColor(lineColor);
            lineWidth = minLineWidth;
        }


        RectF rectF = new RectF(value - lineWidth / 2.0f, getPaddingTop(), value + lineWidth / 2.0f, getPaddingTop() + lineHeight);
        // A corner radius of half the width gives each tick rounded ends.
        canvas.drawRoundRect(rectF, lineWidth / 2.0f, lineWidth / 2.0f, linePaint);
        float y = getPaddingTop() + lineOffset;

        // 在实际范围内画线
        if (number >= minValue && number < maxValue) {
            // The baseline segment runs from this tick to the next, so limiting it to [minValue,
            // maxValue) stops the line exactly at the last tick.
            canvas.drawLine(value, y, value + tickSpacing, y, baselinePaint);
        }

        return lineHeight;
    }

    public final void drawTicks(Canvas canvas, int centerX) {
        for (int i = 0; i < tickCount; ++i) {

            int number = (int) (minValue + (i));
            float x = centerX + scrollOffset + i * tickSpacing;
            // Skips ticks outside the visible axis, keeping one spacing to the left so a segment
            // entering from that side is still drawn.
            if (x < -tickSpacing || x > verticalWidth) {
                continue;
            }
            float lineHeight = drawTick(canvas, x, number);

            // scaleInterval must be non-zero here, since integer modulo by zero throws
            // ArithmeticException.
            if (number % scaleInterval == 0) {
                String scaleString = String.valueOf((int) (minValue + (i)));
                canvas.save();
                // The counter-rotation about the label anchor makes the number read upright
                // despite the -90 degree canvas rotation.
                canvas.rotate(90, x, lineHeight + labelOffset + getPaddingTop());
                // Half the measured width centres the text on the tick; adding 30% of the text
                // height lowers the baseline so the glyphs sit near the anchor.
                canvas.drawText(scaleString, x - textPaint.measureText(scaleString) / 2.0f, lineHeight + labelOffset + getPaddingTop() + textHeight * 0.30f, textPaint);//在刻度下显示数字
                canvas.restore();
            }
        }
    }

    public final float getTextHeight(Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Ascent is negative, so this is the full glyph height, excluding leading.
        return fontMetrics.descent - fontMetrics.ascent;
    }

    public void setMineValue(float mineValue) {
        if (minValue != mineValue) {
            // Raises the selected value to the new minimum so it stays in range; the current max
            // and interval are reused.
            if (currentValue < mineValue) {
                currentValue = mineValue;
            }
            setScaleRange(currentValue, mineValue, maxValue, scaleInterval);
        }
    }

    public void setValueChangeListener(ValueChangeListener valueChangeListener) {
        this.valueChangeListener = valueChangeListener;
    }
    public void setUnableTouchListener(UnableTouchListener unableTouchListener){
    }

    public interface ValueChangeListener {
        void onValueChanged(float value);
    }

    public interface UnableTouchListener{

    }
}
