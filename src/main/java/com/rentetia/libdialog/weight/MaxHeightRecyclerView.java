/*
 * Caps the measured height of a RecyclerView: the XML constructors read a maximum height attribute
 * into maxHeight, and onMeasure swaps the parent's height spec for an AT_MOST spec of that value
 * when it is positive.
 */
package com.rentetia.libdialog.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.rentetia.libdialog.R;

/**
 * 高度能自动适应的RecyclerView
 * <ul>
 *     <li>当列表子项高度总和大于maxHeight时, 高度为maxHeight</li>
 *     <li>当列表子项高度总和小于maxHeight时, 高度为子项高度总和</li>
 * </ul>
 */
public class MaxHeightRecyclerView extends RecyclerView {
    /**
     * Height cap in pixels; 0 or less leaves measuring unchanged. Writing it triggers no layout,
     * so a new value applies from the next measure pass.
     */
    public int maxHeight;

    /**
     * Reads no attributes, so maxHeight stays 0 (no cap) unless assigned.
     */
    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
        // match_parent or wrap_content give -1 or -2, which the positive check in onMeasure treats
        // as no cap.
        maxHeight = a.getLayoutDimension(R.styleable.MaxHeightRecyclerView_libdialog_maxHeight, maxHeight);
        a.recycle();
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        int heightMeasureSpec = heightSpec;
        // The cap replaces even an EXACTLY spec: a 500px exact parent spec with maxHeight 300
        // measures at most 300.
        if (maxHeight > 0)
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, heightMeasureSpec);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(context, attrs);
    }
}
