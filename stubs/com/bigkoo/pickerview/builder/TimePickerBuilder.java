// Stand-in for Android-PickerView's TimePickerBuilder: collects the picker options and builds a TimePickerView.
package com.bigkoo.pickerview.builder;

import android.content.Context;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import java.util.Calendar;

public class TimePickerBuilder {
    public final Context context;
    public final OnTimeSelectListener listener;
    public boolean[] type = {true, true, true, false, false, false};
    /**
     * The labels, text offsets, visible count, line spacing, content text size, centre and outer
     * text colours and divider colour are stored, but this TimePickerView never reads them. The
     * library draws the labels beside the wheel items and styles its wheels with these values.
     */
    public String[] labels = {"", "", "", "", "", ""};
    public int[] textXOffsets = new int[6];
    public Calendar startDate;
    public Calendar endDate;
    public Calendar date;
    public boolean cyclic;
    public boolean dialog;
    public boolean outSideCancelable = true;
    public int itemVisibleCount = 7;
    public float lineSpacingMultiplier = 1.6f;
    public int contentTextSize = 18;
    public int titleSize = 18;
    public String cancelText = "Cancel";
    public String submitText = "OK";
    public int bgColor = 0xFFFFFFFF;
    public int titleBgColor = 0xFFF5F5F5;
    public int textColorCenter = 0xFF2A2A2A;
    public int textColorOut = 0xFFA8A8A8;
    public int dividerColor = 0xFFD5D5D5;
    public int submitColor = 0xFF057DFF;
    public int cancelColor = 0xFF057DFF;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimePickerBuilder setType(boolean[] type) { this.type = type; return this; }
    public TimePickerBuilder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
        this.labels = new String[] {year, month, day, hours, mins, seconds};
        return this;
    }
    public TimePickerBuilder setTextXOffset(int year, int month, int day, int hours, int mins, int seconds) {
        this.textXOffsets = new int[] {year, month, day, hours, mins, seconds};
        return this;
    }
    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) { this.startDate = startDate; this.endDate = endDate; return this; }
    public TimePickerBuilder setDate(Calendar date) { this.date = date; return this; }
    public TimePickerBuilder isCyclic(boolean cyclic) { this.cyclic = cyclic; return this; }
    public TimePickerBuilder isDialog(boolean dialog) { this.dialog = dialog; return this; }
    public TimePickerBuilder setOutSideCancelable(boolean cancelable) { this.outSideCancelable = cancelable; return this; }
    public TimePickerBuilder setItemVisibleCount(int count) { this.itemVisibleCount = count; return this; }
    public TimePickerBuilder setLineSpacingMultiplier(float multiplier) { this.lineSpacingMultiplier = multiplier; return this; }
    public TimePickerBuilder setContentTextSize(int size) { this.contentTextSize = size; return this; }
    public TimePickerBuilder setTitleSize(int size) { this.titleSize = size; return this; }
    public TimePickerBuilder setCancelText(String text) { this.cancelText = text; return this; }
    public TimePickerBuilder setSubmitText(String text) { this.submitText = text; return this; }
    public TimePickerBuilder setBgColor(int color) { this.bgColor = color; return this; }
    public TimePickerBuilder setTitleBgColor(int color) { this.titleBgColor = color; return this; }
    public TimePickerBuilder setTextColorCenter(int color) { this.textColorCenter = color; return this; }
    public TimePickerBuilder setTextColorOut(int color) { this.textColorOut = color; return this; }
    public TimePickerBuilder setDividerColor(int color) { this.dividerColor = color; return this; }
    public TimePickerBuilder setSubmitColor(int color) { this.submitColor = color; return this; }
    public TimePickerBuilder setCancelColor(int color) { this.cancelColor = color; return this; }

    public TimePickerView build() {
        return new TimePickerView(this);
    }
}
