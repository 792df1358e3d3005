/*
 * Picks the data binding class for this module's four tagged layouts. getDataBinder maps an
 * R.layout id to a local constant through INTERNAL_LAYOUT_ID_LOOKUP, checks the view's tag against
 * that layout's expected string and builds the binding. getLayoutId goes the other way through
 * InnerLayoutIdLookup. The two static tables must list the same layouts and tag strings, kept in
 * step by hand.
 */
package com.rentetia.tag;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import unnamed.MTagLayoutAddTagAddBindingImpl;
import unnamed.MTagLayoutAddTagBindingImpl;
import unnamed.MTagLayoutAddTagItemBindingImpl;
import unnamed.MTagLayoutAddTagSearchItemBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 means
   * the layout is not one of these four.
   */
  private static final int LAYOUT_MTAGLAYOUTADDTAG = 1;

  private static final int LAYOUT_MTAGLAYOUTADDTAGADD = 2;

  private static final int LAYOUT_MTAGLAYOUTADDTAGITEM = 3;

  private static final int LAYOUT_MTAGLAYOUTADDTAGSEARCHITEM = 4;

  /**
   * The keys are R.layout ids and the values are the local constants above. The capacity of 4
   * matches the four entries put below.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_tag_layout_add_tag, LAYOUT_MTAGLAYOUTADDTAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_tag_layout_add_tag_add, LAYOUT_MTAGLAYOUTADDTAGADD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_tag_layout_add_tag_item, LAYOUT_MTAGLAYOUTADDTAGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_tag_layout_add_tag_search_item, LAYOUT_MTAGLAYOUTADDTAGSEARCHITEM);
  }

  /**
   * Returns null only when layoutId is not one of the four layouts here. For a known layout, a
   * null tag throws RuntimeException and any other wrong tag throws IllegalArgumentException.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.m_tag_layout_add_tag_item gives 3 and selects the third case, while an id
    // from another module gives 0 and falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_MTAGLAYOUTADDTAG: {
          // The match is exact, including the _0 suffix; calling equals on the literal works for a
          // tag of any Object type.
          if ("layout/m_tag_layout_add_tag_0".equals(tag)) {
            return new MTagLayoutAddTagBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for m_tag_layout_add_tag is invalid. Received: " + tag);
        }
        case  LAYOUT_MTAGLAYOUTADDTAGADD: {
          if ("layout/m_tag_layout_add_tag_add_0".equals(tag)) {
            return new MTagLayoutAddTagAddBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for m_tag_layout_add_tag_add is invalid. Received: " + tag);
        }
        case  LAYOUT_MTAGLAYOUTADDTAGITEM: {
          if ("layout/m_tag_layout_add_tag_item_0".equals(tag)) {
            return new MTagLayoutAddTagItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for m_tag_layout_add_tag_item is invalid. Received: " + tag);
        }
        case  LAYOUT_MTAGLAYOUTADDTAGSEARCHITEM: {
          if ("layout/m_tag_layout_add_tag_search_item_0".equals(tag)) {
            return new MTagLayoutAddTagSearchItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for m_tag_layout_add_tag_search_item is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Null or empty views returns null, and so does every other path. For a known layout, the only
   * effect is the RuntimeException when the first view has no tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // No merged layouts here; only the tag of the first view is validated
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Null or unknown tags give 0. A match gives the R.layout id, e.g.
   * layout/m_tag_layout_add_tag_add_0 gives R.layout.m_tag_layout_add_tag_add.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 5 equals the five mappers added below; each call builds new instances.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.rentetia.baselibrary.DataBinderMapperImpl());
    result.add(new com.rentetia.imagego.glide.DataBinderMapperImpl());
    result.add(new com.rentetia.libdialog.DataBinderMapperImpl());
    result.add(new com.rentetia.libuser.DataBinderMapperImpl());
    return result;
  }

  /**
   * This is the reverse of INTERNAL_LAYOUT_ID_LOOKUP, mapping tag strings to R.layout ids. Its
   * keys must equal the strings compared in getDataBinder.
   */
  public static class InnerLayoutIdLookup {
    /**
     * Lookup is by exact string, so a tag with any suffix other than _0 misses and getLayoutId
     * returns 0.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      sKeys.put("layout/m_tag_layout_add_tag_0", R.layout.m_tag_layout_add_tag);
      sKeys.put("layout/m_tag_layout_add_tag_add_0", R.layout.m_tag_layout_add_tag_add);
      sKeys.put("layout/m_tag_layout_add_tag_item_0", R.layout.m_tag_layout_add_tag_item);
      sKeys.put("layout/m_tag_layout_add_tag_search_item_0", R.layout.m_tag_layout_add_tag_search_item);
    }
  }

  /**
   * Returns null for every localId; no BR id is turned into a name here.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
