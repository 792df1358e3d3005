/*
 * Gives typed access to the inner tab's root and three of its child views, found once by id.
 * inflate always inflates detached, adds the root to parent itself when asked, and then hands it
 * to bind, so both entry points end in the same lookups.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rentetia.sdprinter.R;

/** Binding for layout m_devices_layout_inner_tab: the parameter sheet's inner tab, the container its pages show in. */
public class MDevicesLayoutInnerTabBinding implements ViewBinding {
  private final View rootView;
  public final ConstraintLayout innerTabLayout;
  public final ImageView backIv;
  public final AppCompatTextView innerTabTitle;

  private MDevicesLayoutInnerTabBinding(View rootView, ConstraintLayout innerTabLayout, ImageView backIv,
      AppCompatTextView innerTabTitle) {
    this.rootView = rootView;
    this.innerTabLayout = innerTabLayout;
    this.backIv = backIv;
    this.innerTabTitle = innerTabTitle;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static MDevicesLayoutInnerTabBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout's own root rather than parent, which bind needs;
    // attachToParent true requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.m_devices_layout_inner_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MDevicesLayoutInnerTabBinding bind(View view) {
    // An id missing from the layout leaves its field null.
    return new MDevicesLayoutInnerTabBinding(view, view.findViewById(R.id.innerTabLayout),
        view.findViewById(R.id.backIv), view.findViewById(R.id.innerTabTitle));
  }
}
