/*
 * A RecyclerView subclass whose three constructors pass straight to RecyclerView and whose
 * measuring is left unchanged.
 */
package com.rentetia.baselibrary.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 定制高度的RecyclerView
 */

public class CustomHeightRecyclerView extends RecyclerView {

  public CustomHeightRecyclerView(Context context) {
    super(context);
  }

  public CustomHeightRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CustomHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * No height adjustment is applied here: both measure specs reach RecyclerView exactly as
   * received.
   */
  @Override
  public void onMeasure(int widthSpec, int heightSpec) {
    super.onMeasure(widthSpec, heightSpec);
  }
}
