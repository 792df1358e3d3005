/*
 * Uses view binding, not data binding, to look up the search field, clear icon and search button
 * once by id and keep them in final fields. inflate inflates common_search_layout and passes the
 * root to bind, which calls the private constructor.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.rentetia.baselibrary.R;

/** Binding for layout common_search_layout: search field, clear icon and search button. */
public class CommonSearchLayoutBinding implements ViewBinding {
  private final View rootView;
  public final ImageView clearIv;
  public final EditText mCsPrintEtSearch;
  public final TextView searchBtn;

  private CommonSearchLayoutBinding(View rootView) {
    this.rootView = rootView;
    // findViewById returns null when the id is missing, so these fields may be null.
    this.clearIv = rootView.findViewById(R.id.clearIv);
    this.mCsPrintEtSearch = rootView.findViewById(R.id.m_cs_print_et_search);
    this.searchBtn = rootView.findViewById(R.id.searchBtn);
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static CommonSearchLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.common_search_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A null view makes the constructor throw NullPointerException at the first findViewById.
   */
  public static CommonSearchLayoutBinding bind(View view) {
    return new CommonSearchLayoutBinding(view);
  }
}
