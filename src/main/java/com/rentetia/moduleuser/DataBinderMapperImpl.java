/*
 * Turns inflated views of this module's five layouts into their binding objects and turns layout
 * tags back into layout ids. getDataBinder first maps the layout id to a local index from 1 to 5,
 * then checks that the view's tag is the matching string before building the binding. getLayoutId
 * does the reverse lookup through a separate tag map, so both tables must list the same five
 * layouts. collectDependencies hands the data binding runtime the mappers of the libraries this
 * module uses.
 */
package com.rentetia.moduleuser;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ActivityAtUserBinding;
import unnamed.ActivityIdCardBinding;
import unnamed.ActivityUserInfoBinding;
import unnamed.ThirtyPosterShareBinding;
import unnamed.FragmentUserEditBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

public class DataBinderMapperImpl extends DataBinderMapper {
  // Maps a layout resource id to its local binding index (1..5)
  public static final SparseIntArray layoutIdToIndex = new SparseIntArray(5);

  static {
    layoutIdToIndex.put(R.layout.m_user_activity_at_user, 1);
    layoutIdToIndex.put(R.layout.m_user_activity_id_card, 2);
    layoutIdToIndex.put(R.layout.m_user_activity_user_info, 3);
    layoutIdToIndex.put(R.layout.m_user_dialog_poster_share_layout, 4);
    layoutIdToIndex.put(R.layout.m_user_fragment_user_edit, 5);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 8 matches the eight mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(8);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.rentetia.baselibrary.DataBinderMapperImpl());
    result.add(new com.rentetia.imagego.glide.DataBinderMapperImpl());
    result.add(new com.rentetia.libdialog.DataBinderMapperImpl());
    result.add(new com.rentetia.libthirty.DataBinderMapperImpl());
    result.add(new com.rentetia.libuser.DataBinderMapperImpl());
    result.add(new com.rentetia.model.DataBinderMapperImpl());
    result.add(new com.zhihu.matisse.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view,
      int layoutId) {
    // For a layout id it does not hold, SparseIntArray.get returns 0, which is why the indices
    // start at 1. A foreign layout skips the switch and gets null.
    int localizedLayoutId = layoutIdToIndex.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A view with no tag cannot be matched to any layout variant, so this throws instead of
      // returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // Each layout has only its _0 variant. For example, the m_user_activity_at_user layout
          // with tag layout/m_user_activity_at_user_0 gives an ActivityAtUserBinding, and any
          // other tag throws.
          if ("layout/m_user_activity_at_user_0".equals(tag)) {
            return new ActivityAtUserBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_user_activity_at_user is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/m_user_activity_id_card_0".equals(tag)) {
            return new ActivityIdCardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_user_activity_id_card is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/m_user_activity_user_info_0".equals(tag)) {
            return new ActivityUserInfoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_user_activity_user_info is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/m_user_dialog_poster_share_layout_0".equals(tag)) {
            // The poster share dialog layout is bound by ThirtyPosterShareBinding, whose name
            // differs from the layout's.
            return new ThirtyPosterShareBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_user_dialog_poster_share_layout is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/m_user_fragment_user_edit_0".equals(tag)) {
            return new FragmentUserEditBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for m_user_fragment_user_edit is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // Every path returns null; for a known layout it still requires the first view to carry a tag
    // and throws when it has none.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdToIndex.get(layoutId);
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
    // Returns 0 for a null or unknown tag, the same "not mine" value that layoutIdToIndex gives
    // for missing keys.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * The map sits in a nested class, so Java builds it only when getLayoutId first reads sKeys.
   */
  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

    static {
      // Keys must equal the tag strings tested in getDataBinder. A key added here without a case
      // there would resolve to a layout that getDataBinder then returns null for.
      sKeys.put("layout/m_user_activity_at_user_0", R.layout.m_user_activity_at_user);
      sKeys.put("layout/m_user_activity_id_card_0", R.layout.m_user_activity_id_card);
      sKeys.put("layout/m_user_activity_user_info_0", R.layout.m_user_activity_user_info);
      sKeys.put("layout/m_user_dialog_poster_share_layout_0", R.layout.m_user_dialog_poster_share_layout);
      sKeys.put("layout/m_user_fragment_user_edit_0", R.layout.m_user_fragment_user_edit);
    }
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Always null, so this mapper supplies no names for binding variable ids.
    return null;
  }
}
