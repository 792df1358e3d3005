package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.rentetia.sdprinter.R;

/** Binding for layout print_home_empty_page: the ad banner and the guide list of the print tab without devices. */
public class PrintHomeEmptyPageBinding implements ViewBinding {
  private final View rootView;
  public final ImageView adBanner;
  public final RecyclerView deviceRecycler;

  private PrintHomeEmptyPageBinding(View rootView) {
    this.rootView = rootView;
    this.adBanner = rootView.findViewById(R.id.adBanner);
    this.deviceRecycler = rootView.findViewById(R.id.deviceRecycler);
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static PrintHomeEmptyPageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.print_home_empty_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PrintHomeEmptyPageBinding bind(View view) {
    return new PrintHomeEmptyPageBinding(view);
  }
}
