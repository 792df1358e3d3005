/*
 * Builds the generated binding object for each of this module's six data-bound layouts.
 * getDataBinder turns a layout resource id into a small index through layoutIndex. It then checks
 * the root view's tag against the one tag that layout should carry and constructs the matching
 * binding class. TagLayoutMap holds the reverse lookup from tag to layout id, which getLayoutId
 * uses. collectDependencies returns the mappers of other modules, and layouts or tags not owned
 * here give null or 0.
 */
package com.rentetia.sdprinter.imageprint;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import unnamed.M3dprintFaceTextBindingImpl;
import unnamed.M3dprintHelpGuideBindingImpl;
import unnamed.M3dprintImage3dFontBindingImpl;
import unnamed.M3dprintImageCropBindingImpl;
import unnamed.M3dprintImagePrintBindingImpl;
import unnamed.M3dprintImageSizeBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper{
    /**
     * Maps a layout resource id to the index of its binding class.
     */
    public static final SparseIntArray layoutIndex;

    static{
        // Indexes start at 1 because SparseIntArray.get returns 0 for a missing key, and
        // getDataBinder reads 0 as a layout not owned here.
        layoutIndex = new SparseIntArray(6);
        layoutIndex.put(R.layout.m_3dprint_face_text, 1);
        layoutIndex.put(R.layout.m_3dprint_help_guide, 2);
        layoutIndex.put(R.layout.m_3dprint_image_3d_font, 3);
        layoutIndex.put(R.layout.m_3dprint_image_crop, 4);
        layoutIndex.put(R.layout.m_3dprint_image_print, 5);
        layoutIndex.put(R.layout.m_3dprint_image_size, 6);
  }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The capacity of 7 matches the seven mappers added below, and each call builds new
        // instances.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(7);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.rentetia.baselibrary.DataBinderMapperImpl());
        result.add(new com.rentetia.imagego.glide.DataBinderMapperImpl());
        result.add(new com.rentetia.libdialog.DataBinderMapperImpl());
        result.add(new com.rentetia.libuser.DataBinderMapperImpl());
        result.add(new com.rentetia.weights.DataBinderMapperImpl());
        result.add(new com.zhihu.matisse.DataBinderMapperImpl());
        return result;
  }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Example: R.layout.m_3dprint_image_crop gives 4, so the tag must equal
        // "layout/m_3dprint_image_crop_0" to build M3dprintImageCropBindingImpl. Any other
        // non-null tag throws IllegalArgumentException, and an unknown layout id gives 0 and falls
        // through to null.
        int localizedLayoutId = layoutIndex.get(layoutId);
        if(localizedLayoutId > 0) {
          final Object tag = view.getTag();
          // For a known layout, a root view with no tag is an error rather than a null result,
          // because the tag is the only thing compared to confirm the view's layout.
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          switch(localizedLayoutId) {
            case  1: {
              if ("layout/m_3dprint_face_text_0".equals(tag)) {
                return new M3dprintFaceTextBindingImpl(component, view);
              }
              throw new IllegalArgumentException("The tag for m_3dprint_face_text is invalid. Received: " + tag);
            }
            case  2: {
              if ("layout/m_3dprint_help_guide_0".equals(tag)) {
                return new M3dprintHelpGuideBindingImpl(component, view);
              }
              throw new IllegalArgumentException("The tag for m_3dprint_help_guide is invalid. Received: " + tag);
            }
            case  3: {
              if ("layout/m_3dprint_image_3d_font_0".equals(tag)) {
                return new M3dprintImage3dFontBindingImpl(component, view);
              }
              throw new IllegalArgumentException("The tag for m_3dprint_image_3d_font is invalid. Received: " + tag);
            }
            case  4: {
              if ("layout/m_3dprint_image_crop_0".equals(tag)) {
                return new M3dprintImageCropBindingImpl(component, view);
              }
              throw new IllegalArgumentException("The tag for m_3dprint_image_crop is invalid. Received: " + tag);
            }
            case  5: {
              if ("layout/m_3dprint_image_print_0".equals(tag)) {
                return new M3dprintImagePrintBindingImpl(component, view);
              }
              throw new IllegalArgumentException("The tag for m_3dprint_image_print is invalid. Received: " + tag);
            }
            case  6: {
              if ("layout/m_3dprint_image_size_0".equals(tag)) {
                return new M3dprintImageSizeBindingImpl(component, view);
              }
              throw new IllegalArgumentException("The tag for m_3dprint_image_size is invalid. Received: " + tag);
            }
          }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array returns null before any lookup, so views[0] below is always in
        // bounds.
        if(views == null || views.length == 0) {
            return null;
          }
        int localizedLayoutId = layoutIndex.get(layoutId);
        // For a known layout only the first view's tag is checked for presence, and this overload
        // still returns null for every layout here.
        if(localizedLayoutId > 0) {
          final Object tag = views[0].getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
        }
        return null;
  }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
          }
        // The null check avoids unboxing a missing entry, which would throw NullPointerException.
        // For example, "layout/m_3dprint_help_guide_0" returns R.layout.m_3dprint_help_guide and
        // any other tag returns 0.
        Integer tmpVal = TagLayoutMap.layoutIds.get(tag);
        return tmpVal == null ? 0 : tmpVal;
  }

    /**
     * Maps a layout tag to its layout resource id.
     */
    public static class TagLayoutMap {
        /**
         * Keys must match the tag strings compared in getDataBinder exactly, or getLayoutId and
         * getDataBinder will disagree about which tag belongs to which layout.
         */
        public static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(6);
        static {
            layoutIds.put("layout/m_3dprint_face_text_0", R.layout.m_3dprint_face_text);
            layoutIds.put("layout/m_3dprint_help_guide_0", R.layout.m_3dprint_help_guide);
            layoutIds.put("layout/m_3dprint_image_3d_font_0", R.layout.m_3dprint_image_3d_font);
            layoutIds.put("layout/m_3dprint_image_crop_0", R.layout.m_3dprint_image_crop);
            layoutIds.put("layout/m_3dprint_image_print_0", R.layout.m_3dprint_image_print);
            layoutIds.put("layout/m_3dprint_image_size_0", R.layout.m_3dprint_image_size);
        }
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
