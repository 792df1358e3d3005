// Stand-in for Matisse's CheckRadioView: an on/off radio mark.
package com.zhihu.matisse.internal.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatImageView;

public class CheckRadioView extends AppCompatImageView {
    private boolean checked;
    private int selectedColor = 0xFF1E8AE8;
    private int unselectedColor = Color.GRAY;

    public CheckRadioView(Context context) {
        this(context, null);
    }

    public CheckRadioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChecked(false);
    }

    public void setChecked(boolean enable) {
        checked = enable;
        // Matisse also swaps in its radio on or off drawable here; this stub only tints whatever
        // image the view already has.
        setColor(enable ? selectedColor : unselectedColor);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setColor(int color) {
        if (getDrawable() != null) {
            getDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
        setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}
