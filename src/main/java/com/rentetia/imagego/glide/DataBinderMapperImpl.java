package com.rentetia.imagego.glide;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.i;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.n14;
import unnamed.o14;

/**
 * Empty mapper: no layouts are registered, so b and c always return null and d always returns 0.
 */
public class DataBinderMapperImpl extends n14 {

  public static final SparseIntArray layoutIds = new SparseIntArray(0);

  @Override
  public i b(o14 component, View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public i c(o14 component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int d(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public List<n14> a() {
    // Chains only the base adapters mapper. The file picker mapper also adds the base library
    // mapper.
    ArrayList<n14> result = new ArrayList<n14>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
  }
}
