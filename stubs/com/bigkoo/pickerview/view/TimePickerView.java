// Stand-in for Android-PickerView's TimePickerView: a top bar (cancel/submit) over number wheels for the shown fields, kept within the range; submit hands the date to the listener.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import java.util.Calendar;

public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final TimePickerBuilder options;
    private final Context context;
    private final ViewGroup dialogContainer;
    private final NumberPicker[] wheels = new NumberPicker[6];
    private final Calendar selected = Calendar.getInstance();
    private Dialog dialog;
    private boolean showing;

    public TimePickerView(TimePickerBuilder options) {
        this.options = options;
        this.context = options.context;
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(options.bgColor);

        RelativeLayout topBar = new RelativeLayout(context);
        int topBarId = context.getResources().getIdentifier("rv_topbar", "id", context.getPackageName());
        topBar.setId(topBarId != 0 ? topBarId : View.generateViewId());
        topBar.setBackgroundColor(options.titleBgColor);
        TextView cancel = button(options.cancelText, options.cancelColor);
        cancel.setOnClickListener(v -> dismiss());
        RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(-2, -2);
        cancelParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        topBar.addView(cancel, cancelParams);
        TextView submit = button(options.submitText, options.submitColor);
        submit.setOnClickListener(v -> returnData());
        RelativeLayout.LayoutParams submitParams = new RelativeLayout.LayoutParams(-2, -2);
        submitParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        topBar.addView(submit, submitParams);
        container.addView(topBar, new LinearLayout.LayoutParams(-1, -2));

        LinearLayout wheelRow = new LinearLayout(context);
        wheelRow.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < 6; i++) {
            // These are plain NumberPicker wheels rather than the library's own wheel view, so the
            // builder's label and text-style settings never reach them.
            NumberPicker wheel = new NumberPicker(context);
            wheel.setWrapSelectorWheel(options.cyclic);
            final int index = i;
            wheel.setOnValueChangedListener((picker, oldVal, newVal) -> onWheelChanged(index, newVal));
            wheel.setVisibility(options.type != null && options.type.length > i && options.type[i] ? View.VISIBLE : View.GONE);
            wheels[i] = wheel;
            wheelRow.addView(wheel, new LinearLayout.LayoutParams(0, -2, 1f));
        }
        container.addView(wheelRow, new LinearLayout.LayoutParams(-1, -2));
        dialogContainer = container;

        if (options.date != null) {
            selected.setTimeInMillis(options.date.getTimeInMillis());
        }
        clampAndShow();
        if (options.dialog) {
            dialog = new Dialog(context);
            dialog.setCancelable(options.outSideCancelable);
            dialog.setCanceledOnTouchOutside(options.outSideCancelable);
            FrameLayout root = new FrameLayout(context);
            root.addView(container, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
            dialog.setContentView(root);
            dialog.setOnDismissListener(d -> showing = false);
        }
    }

    private TextView button(String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(options.titleSize);
        view.setPadding(24, 16, 24, 16);
        return view;
    }

    private void onWheelChanged(int index, int value) {
        selected.set(FIELDS[index], index == 1 ? value - 1 : value);
        clampAndShow();
    }

    /** Keeps the selection within the range and sets each wheel's bounds and value from it. */
    private void clampAndShow() {
        if (options.startDate != null && selected.before(options.startDate)) {
            selected.setTimeInMillis(options.startDate.getTimeInMillis());
        }
        if (options.endDate != null && selected.after(options.endDate)) {
            selected.setTimeInMillis(options.endDate.getTimeInMillis());
        }
        int minYear = options.startDate != null ? options.startDate.get(Calendar.YEAR) : 1900;
        int maxYear = options.endDate != null ? options.endDate.get(Calendar.YEAR) : 2100;
        setWheel(0, minYear, maxYear, selected.get(Calendar.YEAR));
        setWheel(1, 1, 12, selected.get(Calendar.MONTH) + 1);
        setWheel(2, 1, selected.getActualMaximum(Calendar.DAY_OF_MONTH), selected.get(Calendar.DAY_OF_MONTH));
        setWheel(3, 0, 23, selected.get(Calendar.HOUR_OF_DAY));
        setWheel(4, 0, 59, selected.get(Calendar.MINUTE));
        setWheel(5, 0, 59, selected.get(Calendar.SECOND));
    }

    private void setWheel(int index, int min, int max, int value) {
        NumberPicker wheel = wheels[index];
        wheel.setMinValue(Math.min(min, max));
        wheel.setMaxValue(max);
        wheel.setValue(value);
    }

    public void setDate(Calendar date) {
        if (date != null) {
            selected.setTimeInMillis(date.getTimeInMillis());
            clampAndShow();
        }
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        } else if (context instanceof Activity && dialogContainer.getParent() == null) {
            ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
            content.addView(dialogContainer, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        }
        showing = true;
    }

    /** Shows the picker; the view it was asked from is not needed here. */
    public void show(View v) {
        show();
    }

    public boolean isShowing() {
        return showing;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        } else if (dialogContainer.getParent() instanceof ViewGroup) {
            ((ViewGroup) dialogContainer.getParent()).removeView(dialogContainer);
        }
        showing = false;
    }

    /** Hands the selected date to the listener and closes the picker. */
    public void returnData() {
        if (options.listener != null) {
            options.listener.onTimeSelect(selected.getTime(), dialogContainer);
        }
        dismiss();
    }

    public Dialog getDialog() {
        return dialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return dialogContainer;
    }
}
