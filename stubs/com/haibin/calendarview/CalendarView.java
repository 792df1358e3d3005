// Stand-in for CalendarView's CalendarView: a pager of months within a range, keeps the selected day and the scheme marks, and calls its listeners.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import java.util.HashMap;
import java.util.Map;

public class CalendarView extends FrameLayout {
    public interface OnCalendarInterceptListener {
        boolean onCalendarIntercept(Calendar calendar);

        void onCalendarInterceptClick(Calendar calendar, boolean isClick);
    }

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    private final ViewPager monthViewPager;
    private final String monthViewClass;
    private final Map<String, Calendar> schemes = new HashMap<>();
    private final int curYear;
    private final int curMonth;
    private final int curDay;
    private int minYear = 1971;
    private int minMonth = 1;
    private int minDay = 1;
    private int maxYear = 2055;
    private int maxMonth = 12;
    private int maxDay = 31;
    private int shownYear;
    Calendar selectedCalendar;
    private OnCalendarInterceptListener interceptListener;
    private OnCalendarSelectListener selectListener;
    private OnMonthChangeListener monthChangeListener;
    private OnYearChangeListener yearChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        monthViewClass = attrs == null ? null
                : attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "month_view");
        java.util.Calendar today = java.util.Calendar.getInstance();
        curYear = today.get(java.util.Calendar.YEAR);
        curMonth = today.get(java.util.Calendar.MONTH) + 1;
        curDay = today.get(java.util.Calendar.DAY_OF_MONTH);
        monthViewPager = new ViewPager(context);
        monthViewPager.setId(View.generateViewId());
        addView(monthViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        monthViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int year = yearAt(position);
                int month = monthAt(position);
                if (monthChangeListener != null) {
                    monthChangeListener.onMonthChange(year, month);
                }
                if (year != shownYear && yearChangeListener != null) {
                    yearChangeListener.onYearChange(year);
                }
                shownYear = year;
            }
        });
        shownYear = curYear;
        monthViewPager.setAdapter(new MonthAdapter());
        monthViewPager.setCurrentItem(pageOf(curYear, curMonth), false);
    }

    public int getCurYear() { return curYear; }
    public int getCurMonth() { return curMonth; }
    public int getCurDay() { return curDay; }

    public ViewPager getMonthViewPager() {
        return monthViewPager;
    }

    public Calendar getSelectedCalendar() {
        return selectedCalendar;
    }

    public void setRange(int minYear, int minYearMonth, int minYearDay, int maxYear, int maxYearMonth, int maxYearDay) {
        // This stub takes any range, even one whose minimum comes after its maximum, and then
        // shows a single page; the library's setRange ignores such a range.
        this.minYear = minYear;
        this.minMonth = minYearMonth;
        this.minDay = minYearDay;
        this.maxYear = maxYear;
        this.maxMonth = maxYearMonth;
        this.maxDay = maxYearDay;
        monthViewPager.getAdapter().notifyDataSetChanged();
        monthViewPager.setCurrentItem(pageOf(curYear, curMonth), false);
    }

    /** Shows the current month and selects today. */
    public void scrollToCurrent() {
        // This stub selects today even when today lies outside the range and without asking the
        // intercept listener; the library's scrollToCurrent does nothing when today is out of
        // range and lets the intercept listener stop the selection.
        monthViewPager.setCurrentItem(pageOf(curYear, curMonth), false);
        Calendar today = new Calendar();
        today.setYear(curYear);
        today.setMonth(curMonth);
        today.setDay(curDay);
        today.setCurrentDay(true);
        today.setCurrentMonth(true);
        selectedCalendar = today;
        if (selectListener != null) {
            selectListener.onCalendarSelect(today, false);
        }
        invalidateMonths();
    }

    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        schemes.clear();
        if (schemeDates != null) {
            for (Calendar c : schemeDates.values()) {
                schemes.put(c.toString(), c);
            }
        }
        invalidateMonths();
    }

    public void setOnCalendarInterceptListener(OnCalendarInterceptListener listener) { this.interceptListener = listener; }
    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) { this.selectListener = listener; }
    public void setOnMonthChangeListener(OnMonthChangeListener listener) { this.monthChangeListener = listener; }
    public void setOnYearChangeListener(OnYearChangeListener listener) { this.yearChangeListener = listener; }

    Calendar schemeFor(Calendar day) {
        return schemes.get(day.toString());
    }

    void onDayClicked(Calendar day) {
        if (interceptListener != null && interceptListener.onCalendarIntercept(day)) {
            interceptListener.onCalendarInterceptClick(day, true);
            return;
        }
        if (!inRange(day)) {
            if (selectListener != null) {
                selectListener.onCalendarOutOfRange(day);
            }
            return;
        }
        selectedCalendar = day;
        if (selectListener != null) {
            selectListener.onCalendarSelect(day, true);
        }
        invalidateMonths();
    }

    private boolean inRange(Calendar day) {
        int v = day.getYear() * 10000 + day.getMonth() * 100 + day.getDay();
        return v >= minYear * 10000 + minMonth * 100 + minDay && v <= maxYear * 10000 + maxMonth * 100 + maxDay;
    }

    private void invalidateMonths() {
        for (int i = 0; i < monthViewPager.getChildCount(); i++) {
            monthViewPager.getChildAt(i).invalidate();
        }
    }

    private int pageCount() {
        return Math.max(1, (maxYear - minYear) * 12 + maxMonth - minMonth + 1);
    }

    private int pageOf(int year, int month) {
        return Math.max(0, Math.min(pageCount() - 1, (year - minYear) * 12 + month - minMonth));
    }

    private int yearAt(int position) {
        return minYear + (minMonth - 1 + position) / 12;
    }

    private int monthAt(int position) {
        return (minMonth - 1 + position) % 12 + 1;
    }

    private MonthView newMonthView() {
        if (monthViewClass != null) {
            try {
                return (MonthView) Class.forName(monthViewClass).getConstructor(Context.class).newInstance(getContext());
            } catch (ReflectiveOperationException | ClassCastException e) {
                // falls back to the plain month view
            }
        }
        return new PlainMonthView(getContext());
    }

    private class MonthAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pageCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            MonthView view = newMonthView();
            view.calendarView = CalendarView.this;
            view.setMonth(yearAt(position), monthAt(position));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    private static class PlainMonthView extends MonthView {
        PlainMonthView(Context context) {
            super(context);
        }

        @Override
        protected boolean onDrawSelected(android.graphics.Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
            canvas.drawRect(x, y, x + mItemWidth, y + mItemHeight, mSelectedPaint);
            return true;
        }

        @Override
        protected void onDrawScheme(android.graphics.Canvas canvas, Calendar calendar, int x, int y) {
            canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight - 6, 4, mSchemePaint);
        }

        @Override
        protected void onDrawText(android.graphics.Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), x + mItemWidth / 2f, y + mTextBaseLine,
                    isSelected ? mSelectTextPaint : calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }
}
