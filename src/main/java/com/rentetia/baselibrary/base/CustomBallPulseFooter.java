/*
 * Draws a refresh footer showing three balls that pulse in size, one after another, while content
 * loads. The refresh layout calls onStartAnimator to record a start time and switch the paint to
 * the animating color. From then on, dispatchDraw computes each ball's scale from the elapsed time
 * and keeps invalidating itself. onFinish clears that state and goes back to the normal color. The
 * colors come from XML attributes, from the setters, or from setPrimaryColors, and an explicitly
 * set color is never replaced by the primary-color path.
 */
package com.rentetia.baselibrary.base;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.scwang.smartrefresh.layout.R;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;
import com.scwang.smartrefresh.layout.util.SmartUtil;

import androidx.core.graphics.ColorUtils;

/**
 * The shared state is the paint, the animating flag and the start time; the draw loop reads all
 * three, and the callbacks write them.
 */
public class CustomBallPulseFooter extends InternalAbstract implements RefreshFooter {
    /**
     * ARGB colors; the paint takes one or the other depending on isAnimating.
     */
    public int normalColor = 0xffeeeeee;
    public int animatingColor = 0xffe75946;
    public Paint paint;
    public float ballSpacing;
    /**
     * Zero when idle. While idle, dispatchDraw measures elapsed time from zero, so the balls show
     * a fixed, clock-dependent pose and are not redrawn continuously.
     */
    public long animationStartTime = 0;
    public boolean isAnimating = false;
    /**
     * These flags mark explicit choices, which setPrimaryColors then leaves alone.
     */
    public boolean normalColorSet;
    public boolean animatingColorSet;
    public TimeInterpolator interpolator = new AccelerateDecelerateInterpolator();

    public CustomBallPulseFooter(Context context) {
        this(context, null);
    }

    public CustomBallPulseFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomBallPulseFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMinimumHeight(SmartUtil.dp2px(60));
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BallPulseFooter);

        paint = new Paint();
        paint.setColor(0xffffffff);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        mSpinnerStyle = SpinnerStyle.Translate;
        // The attribute value is taken as an ordinal into SpinnerStyle.values, falling back to
        // Translate's ordinal when absent.
        mSpinnerStyle = SpinnerStyle.values[ta.getInt(R.styleable.BallPulseFooter_srlClassicsSpinnerStyle, mSpinnerStyle.ordinal)];

        if (ta.hasValue(R.styleable.BallPulseFooter_srlNormalColor)) {
            setNormalColor(ta.getColor(R.styleable.BallPulseFooter_srlNormalColor, 0));
        }
        // An explicit animating color only resets the footer to its idle state. The paint keeps
        // normalColor until onStartAnimator starts a load.
        if (ta.hasValue(R.styleable.BallPulseFooter_srlAnimatingColor)) {
            setAnimatingColor(ta.getColor(R.styleable.BallPulseFooter_srlAnimatingColor, 0));
            onFinish(null, false);
        }
        ta.recycle();

        // The spacing is only read in dispatchDraw, so setting it after the attributes are read is
        // fine.
        ballSpacing = SmartUtil.dp2px(8);
    }

    public CustomBallPulseFooter setAnimatingColor(int animatingColor) {
        this.animatingColor = animatingColor;
        this.animatingColorSet = true;
        // While idle, only the stored value changes, and it is applied at the next
        // onStartAnimator.
        if (isAnimating) {
            paint.setColor(animatingColor);
        }
        return this;
    }

    public CustomBallPulseFooter setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        this.normalColorSet = true;
        if (!isAnimating) {
            paint.setColor(normalColor);
        }
        return this;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        final int width = getWidth();
        final int height = getHeight();
        final int radius = Math.min(width, height);
        // Example with width 300, height 150 and spacing 24: the smaller side is 150, the radius
        // is (150 - 48) / 6 = 17, the diameter is 34, and the centers are at x = 92, 150 and 208.
        final float ballRadius = (radius - ballSpacing * 2) / 6;
        final float ballDiameter = ballRadius * 2;
        final float cx = width / 2f - (ballDiameter + ballSpacing);
        final float cy = height / 2f;

        long now = System.currentTimeMillis();
        for (int i = 0; i < 3; i++) {
            //控制动画的进度【0,1】
            float percent;
            long time = now - animationStartTime;
            // Each ball lags 120 ms more than the previous one, then repeats every 750 ms. For
            // example, at 500 ms elapsed ball 0 is at (500 - 120) / 750 ≈ 0.51, ball 1 at 0.35,
            // and ball 2 at 0.19.
            time = time - (i + 1) * 120;
            if (time > 0) {
                time = time % 750;
                percent = 1f * time / 750;
            } else {
                percent = 0;
            }
            //当前球的进度，偏移
            percent = interpolator.getInterpolation(percent);
            float translateX = cx + (ballDiameter + ballSpacing) * i;

            canvas.save();
            canvas.translate(translateX, cy);
            //使用差值器，把时间进度转换成球的进度
            //当时间进度在[0,0.5]之间，将当前球的时间进度映射为[0,1]（percent/0.5）
            //然后乘以0.7得到一个[0，0.7]的比例，再用1-就成为[1,0.3]的缩放比例，最终的效果就是当前球由大变小
            if (percent < 0.5) {
                // A percent of 0 gives a scale of 1.0, and a percent just under 0.5 gives about
                // 0.3.
                float scale = 1 - percent / 0.5f * 0.7f;
                canvas.scale(scale, scale);
            }
            //当时间进度在[0.5,1]之间，将当前球的时间进度映射为[1,2]（percent/0.5）
            //然后乘以0.7得到一个[0.7，1.4]的比例，再用-0.4就成为[0.3,1]的缩放比例，最终的效果就是当前球由小变大
            else {
                // A percent of 0.5 gives 0.3, and a percent of 1 gives 1.0, so the size meets the
                // first branch at both ends.
                float scale = (percent / 0.5f * 0.7f) - 0.4f;
                canvas.scale(scale, scale);
            }

            canvas.drawCircle(0, 0, ballRadius, paint);
            canvas.restore();
        }

        // Children are drawn after the balls, so they appear on top.
        super.dispatchDraw(canvas);

        if (isAnimating) {
            // Requesting another frame from inside the draw keeps the animation running until
            // onFinish clears the flag.
            invalidate();
        }
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        isAnimating = false;
        animationStartTime = 0;
        paint.setColor(normalColor);
        // No extra delay is requested here; the state resets immediately.
        return 0;
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int headerHeight, int extendHeight) {
        // The guard stops a repeated start from resetting the timing in the middle of a pulse.
        if (isAnimating) {
            return;
        }
        invalidate();
        isAnimating = true;
        animationStartTime = System.currentTimeMillis();
        paint.setColor(animatingColor);
    }

    @Override
    @Deprecated
    public void setPrimaryColors(int... colors) {
        // The animating color is only taken when at least two colors are given, and colors[0] is
        // used.
        if (!animatingColorSet && colors.length > 1) {
            setAnimatingColor(colors[0]);
            // The flag is reset so that later calls to setPrimaryColors can still replace this
            // color; only the public setter makes it stick.
            animatingColorSet = false;//不做有效标记
        }
        if (!normalColorSet) {
            if (colors.length > 1) {
                setNormalColor(colors[1]);
            } else if (colors.length > 0) {
                // With one color, the normal color is white at alpha 0x99 composited over
                // colors[0], which gives a lighter tint of it.
                setNormalColor(ColorUtils.compositeColors(0x99ffffff, colors[0]));
            }
            normalColorSet = false;//不做有效标记
        }
    }
}
