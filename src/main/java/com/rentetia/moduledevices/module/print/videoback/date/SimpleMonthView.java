/*
 * Draws each day cell of a calendar month grid. onPreviewHook sets the circle radius from the cell
 * size before drawing. onDrawSelected draws that circle around a selected day unless the day is
 * today. onDrawText picks the paint for the day number from the selection, scheme, today and
 * current-month state.
 */
package com.rentetia.moduledevices.module.print.videoback.date;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.core.content.ContextCompat;

import com.rentetia.ui.R;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;

public class SimpleMonthView extends MonthView {

    /**
     * 圆形半径
     */
    public int circleRadius;

    public SimpleMonthView(Context context) {
        super(context);
    }

    @Override
    public void onPreviewHook() {
        // Integer division runs before the multiply, so for an 81x100 cell the minimum is 81, 81/5
        // = 16 and the radius is 32, about two fifths of the shorter side.
        circleRadius = Math.min(mItemWidth,mItemHeight) / 5 * 2;
        mSchemePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        if(calendar.isCurrentDay()){
            return  false;
        }
        // Adding half the cell width and height to x and y puts the circle at the cell centre.
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight / 2,  circleRadius, mSelectedPaint);
        return  false;
    }

    @Override
    public void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {

    }

    @Override
    public void onLoopStart(int x, int y) {

    }

    @Override
    public void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        int cy = y + mTextBaseLine;
        if(isSelected){
            // 选中日期：今天用绿色，其他用白色
            if(calendar.isCurrentDay()){
                // mSelectTextPaint is shared by every cell, so both branches set its color; if
                // only one did, the color left from the previous selected cell would carry over.
                mSelectTextPaint.setColor(ContextCompat.getColor(getContext(),R.color.c00C651));
            }else{
                mSelectTextPaint.setColor(ContextCompat.getColor(getContext(),R.color.white));
            }
            canvas.drawText(String.valueOf(calendar.getDay()), cx, cy, mSelectTextPaint);
        }else if(hasScheme){
            // 判断当前日期是否为今天
            canvas.drawText(String.valueOf(calendar.getDay()), cx, cy, calendar.isCurrentDay() ? mCurDayTextPaint : mSchemeTextPaint);
        }else{
            canvas.drawText(String.valueOf(calendar.getDay()), cx, cy, calendar.isCurrentDay() ? mCurDayTextPaint :
                    calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }

}
