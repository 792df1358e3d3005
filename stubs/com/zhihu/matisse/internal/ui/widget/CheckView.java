// Stand-in for Matisse's CheckView: a selection mark that is checked, or shows the selection number when countable.
package com.zhihu.matisse.internal.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CheckView extends View {
    public static final int UNCHECKED = Integer.MIN_VALUE;

    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean countable;
    private boolean checked;
    private int checkedNum = UNCHECKED;

    public CheckView(Context context) {
        this(context, null);
    }

    public CheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(3);
        strokePaint.setColor(Color.WHITE);
        fillPaint.setColor(0xFF1E8AE8);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public boolean isCountable() {
        return countable;
    }

    public void setCountable(boolean countable) {
        this.countable = countable;
        invalidate();
    }

    public void setChecked(boolean checked) {
        if (countable) {
            throw new IllegalStateException("CheckView is countable, call setCheckedNum() instead.");
        }
        this.checked = checked;
        invalidate();
    }

    public boolean isChecked() {
        return countable ? checkedNum != UNCHECKED : checked;
    }

    public void setCheckedNum(int checkedNum) {
        if (!countable) {
            throw new IllegalStateException("CheckView is not countable, call setChecked() instead.");
        }
        this.checkedNum = checkedNum;
        invalidate();
    }

    public int getCheckedNum() {
        return checkedNum;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(cx, cy) - 2;
        canvas.drawCircle(cx, cy, r, strokePaint);
        // Nothing fixes the view's size, unlike Matisse's onMeasure, and a non-countable check
        // only fills the circle, without the tick drawable Matisse draws.
        if (isChecked() && isEnabled()) {
            canvas.drawCircle(cx, cy, r, fillPaint);
            if (countable) {
                canvas.drawText(String.valueOf(checkedNum), cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
            }
        }
    }
}
