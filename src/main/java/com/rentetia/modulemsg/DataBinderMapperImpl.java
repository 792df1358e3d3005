/*
 * Maps this module's three data-binding layouts to their generated binding classes, and maps their
 * view tags back to layout ids. A layout resource id is first turned into a small local constant
 * through INTERNAL_LAYOUT_ID_LOOKUP. getDataBinder then checks the root view's tag against the
 * expected "layout/<name>_0" string before it builds the binding. collectDependencies supplies the
 * other modules' mappers so that layouts this one does not know can be resolved elsewhere.
 * LayoutIds.idByTag holds the same three tags in the reverse direction for getLayoutId.
 */
package com.rentetia.modulemsg;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.MMsgFragmentMainBindingImpl;
import unnamed.MMsgItemAtBindingImpl;
import unnamed.MMsgItemDataBindingCommentPictureBindingImpl;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_MMSGFRAGMENTMAIN = 1;

  private static final int LAYOUT_MMSGITEMAT = 2;

  private static final int LAYOUT_MMSGITEMDATABINDINGCOMMENTPICTURE = 3;

  /**
   * The local values start at 1 because SparseIntArray.get returns 0 for an absent key, and
   * getDataBinder treats 0 as a layout that is not one of these three.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_msg_fragment_main, LAYOUT_MMSGFRAGMENTMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_msg_item_at, LAYOUT_MMSGITEMAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.m_msg_item_data_binding_comment_picture, LAYOUT_MMSGITEMDATABINDINGCOMMENTPICTURE);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 7 matches the seven mappers added below, one for the base adapters and six
    // from other modules.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(7);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.rentetia.baselibrary.DataBinderMapperImpl());
    result.add(new com.rentetia.cloudslice.DataBinderMapperImpl());
    result.add(new com.rentetia.imagego.glide.DataBinderMapperImpl());
    result.add(new com.rentetia.libdialog.DataBinderMapperImpl());
    result.add(new com.rentetia.libuser.DataBinderMapperImpl());
    result.add(new com.rentetia.model.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, a layout id from another module is not in the table, so get yields 0, the
    // branch is skipped and null is returned.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A null tag fails at once with RuntimeException, while a non-null tag that differs from the
      // expected string fails with IllegalArgumentException in its case.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_MMSGFRAGMENTMAIN: {
          if ("layout/m_msg_fragment_main_0".equals(tag)) {
            return new MMsgFragmentMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for m_msg_fragment_main is invalid. Received: " + tag);
        }
        case  LAYOUT_MMSGITEMAT: {
          if ("layout/m_msg_item_at_0".equals(tag)) {
            return new MMsgItemAtBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for m_msg_item_at is invalid. Received: " + tag);
        }
        case  LAYOUT_MMSGITEMDATABINDINGCOMMENTPICTURE: {
          if ("layout/m_msg_item_data_binding_comment_picture_0".equals(tag)) {
            return new MMsgItemDataBindingCommentPictureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for m_msg_item_data_binding_comment_picture is invalid. Received: " + tag);
        }
      }
    }
    // Null tells the caller this mapper has no binding for the layout.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup is done.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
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
    // A null tag gives 0, the same result as a tag that is not in the map.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIds.idByTag.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  public static class LayoutIds {
    /**
     * These tag strings must stay identical to the ones getDataBinder compares against, or a tag
     * found here would be rejected there.
     */
    public static final HashMap<String, Integer> idByTag = new HashMap<String, Integer>(3);

    static {
      idByTag.put("layout/m_msg_fragment_main_0", R.layout.m_msg_fragment_main);
      idByTag.put("layout/m_msg_item_at_0", R.layout.m_msg_item_at);
      idByTag.put("layout/m_msg_item_data_binding_comment_picture_0", R.layout.m_msg_item_data_binding_comment_picture);
    }
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for every id, so no name is ever given for a binding resource id.
    return null;
  }
}
