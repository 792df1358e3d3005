// Stand-in for Android-PickerView's OnTimeSelectListener: told the picked date when the picker is confirmed.
package com.bigkoo.pickerview.listener;

import android.view.View;
import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
