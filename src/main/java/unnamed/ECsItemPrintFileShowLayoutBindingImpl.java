/*
 * Inflates the print-file show layout and builds its binding through the BottomBarBinding2
 * constructor, which does the view lookup; this class adds only the inflate and bind entry points.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.rentetia.sdprinter.R;

/** Binding for layout e_cs_item_print_file_show_layout as the module's mapper makes it: the views of BottomBarBinding2, which the including layouts name. */
public class ECsItemPrintFileShowLayoutBindingImpl extends BottomBarBinding2 {
  public ECsItemPrintFileShowLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }

  public static ECsItemPrintFileShowLayoutBindingImpl inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ECsItemPrintFileShowLayoutBindingImpl inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the root is attached by hand when requested, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.e_cs_item_print_file_show_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ECsItemPrintFileShowLayoutBindingImpl bind(View view) {
    // Uses the default binding component that DataBindingUtil holds.
    return new ECsItemPrintFileShowLayoutBindingImpl(DataBindingUtil.getDefaultComponent(), view);
  }
}
