/*
 * A color-picker flag whose image is tinted with whatever color is currently selected. FlagView
 * calls onRefresh with a ColorEnvelope, and the flag applies that envelope's color to its
 * ImageView.
 */
package com.rentetia.renderlibrary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.ImageView;

import com.skydoves.colorpickerview.flag.FlagView;

import com.skydoves.colorpickerview.ColorEnvelope;
import androidx.core.widget.ImageViewCompat;

@SuppressLint({"ViewConstructor"})
public class BubbleFlag extends FlagView {
    // Field initializers run after super(context, layout) returns, so the lookup sees that view's
    // contents; the field stays null if R.id.imageView is not found.
    public ImageView imageView = findViewById(R.id.imageView);

    public BubbleFlag(Context context, int layout) {
        super(context, layout);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onRefresh(ColorEnvelope colorEnvelope) {
        // A single-color ColorStateList makes every view state show the same tint.
        ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(colorEnvelope.getColor()));
    }
}
